/*
 * LinearLayout that wraps an AdapterView between two hidden tip views and turns vertical drags
 * into refresh requests. onInterceptTouchEvent lets taps through to the list but takes over a move
 * that pulls down at the top or up at the bottom; onTouchEvent then judges the drag on release and
 * shows the header or footer tip before calling its listener. One mRefreshing flag covers both
 * ends, so a started refresh blocks the other until either complete method is called. The tip
 * views are added in onFinishInflate, so the layout is meant to be inflated from XML.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载: 包住一个列表; 列表在顶部时下拉、在底部时上拉, 松手后通知监听者,
 * 刷新期间显示提示, 直到调用 onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** 松手时至少拉动的距离 (dp) **/
	private static final int PULL_DISTANCE = 60;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	/**
	 * Y of the last ACTION_DOWN, set in both touch methods; every drag distance is measured from
	 * it.
	 */
	private float mDownY;
	/**
	 * Shared by header and footer, so both complete methods clear it.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mHeaderView = tipView();
		mFooterView = tipView();
	}

	private TextView tipView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		// Header and footer show the same text; only their visibility changes.
		tv.setText("正在刷新...");
		tv.setVisibility(View.GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header goes in front of the inflated children at index 0 and the footer after them.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mHeaderView.setVisibility(View.GONE);
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mFooterView.setVisibility(View.GONE);
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			// Never intercepts the down event, so the list still gets taps and its own scrolling.
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - mDownY;
			// Positive dy is a downward pull; once this returns true, the rest of the gesture goes
			// to onTouchEvent.
			return (dy > 0 && atTop()) || (dy < 0 && atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
			float dy = e.getY() - mDownY;
			// Converts 60dp to pixels, e.g. 180px at density 3.
			float min = PULL_DISTANCE * getResources().getDisplayMetrics().density;
			// The header takes priority; a pull at the wrong end, too short a pull or a missing
			// listener does nothing.
			if (dy > min && atTop() && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				mHeaderView.setVisibility(View.VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (-dy > min && atBottom() && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				mFooterView.setVisibility(View.VISIBLE);
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		}
		// Consumes every event so the gesture keeps arriving here until release.
		return true;
	}

	/**
	 * Returns the first AdapterView child; the TextView tips are skipped.
	 */
	private AdapterView<?> list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		AdapterView<?> list = list();
		// No list or an empty one counts as at the top; otherwise the first item must be position
		// 0 and not scrolled above the top padding.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom() {
		AdapterView<?> list = list();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter item must be visible and end within the bottom padding.
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}

/*
 * ListView with a text header used as a pull indicator: drags starting at the top grow the
 * header's top padding, and a long enough release calls the listener and blocks further pulls
 * until onRefreshComplete.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：在列表顶部下拉超过头部高度后松开，回调 OnRefreshListener，刷新完调用 onRefreshComplete
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * In raw pixels, not scaled by screen density.
	 */
	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener refreshListener;
	private TextView headView;
	/**
	 * Must be kept current by the owner's scroll listener; only 0 lets a pull start.
	 */
	private int firstItemIndex;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float startY = -1;
	private boolean isRefreshing;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(android.view.Gravity.CENTER);
		headView.setPadding(0, 0, 0, 0);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 列表滚动时传入第一个可见项的位置，只有在顶部才能下拉 */
	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		headView.setText("");
		headView.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = firstItemIndex == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !isRefreshing) {
				int distance = (int) (ev.getY() - startY);
				// Header padding grows at half finger speed, e.g. a 200px drag gives 100px; upward
				// drags clamp to 0.
				headView.setPadding(0, Math.max(0, distance / 2), 0, 0);
				headView.setText(distance >= PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release short of 120px, or with no listener, falls to the reset branch.
			if (startY >= 0 && !isRefreshing && ev.getY() - startY >= PULL_DISTANCE && refreshListener != null) {
				isRefreshing = true;
				headView.setText("正在刷新...");
				refreshListener.onRefresh();
			} else if (!isRefreshing) {
				onRefreshComplete();
			}
			startY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!isRefreshing) {
				onRefreshComplete();
			}
			startY = -1;
			break;
		}
		// Events still reach ListView, so normal scrolling carries on during a pull.
		return super.onTouchEvent(ev);
	}
}

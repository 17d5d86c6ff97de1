/*
 * Scroll wheel that draws up to DEF_VISIBLE_ITEMS adapter items centred on currentItem. A drag
 * only shifts the drawn rows by scrollY; on release the offset is rounded to whole items,
 * setCurrentItem wraps or clamps the new index, and scrollY resets. Scroll listeners hear of each
 * drag when it starts and when it ends, not of each index change.
 */
package com.jalnotia.manager.wheel.widget;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮: 竖直排列 adapter 的各项, 上下拖动选择, 中间一项为当前项
 */
public class WheelView extends View {

	/** 每项高度 (dp) */
	private static final int ITEM_HEIGHT = 36;
	/**
	 * Sets the measured height and how many rows onDraw tries to draw.
	 */
	private int DEF_VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private float lastY;
	/**
	 * Finger offset in pixels since the last down; only onDraw and the release logic read it.
	 */
	private float scrollY;
	private Paint paint;
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is 18dp, scaled by screen density.
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public void setDEF_VISIBLE_ITEMS(int count) {
		DEF_VISIBLE_ITEMS = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored and currentItem stays as it was.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// Wraps negatives too, e.g. 10 items and index -1: ((-1 % 10) + 10) % 10 = 9.
			index = ((index % count) + count) % count;
		} else {
			// A non-cyclic wheel stops at the first and last item.
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return (int) (ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height is one item height per visible row, e.g. 36dp at density 2 times 5 rows
		// = 360px, limited by the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * DEF_VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Each drag starts from zero offset.
			scrollY = 0;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollY += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollY += event.getY() - lastY;
			// 向上拖动选下面的项
			setCurrentItem(currentItem - Math.round(scrollY / itemHeight()));
			scrollY = 0;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight();
		int count = adapter.getItemsCount();
		int center = getHeight() / 2;
		// Draws the rows from -V/2 to V/2 around the centre, with V = DEF_VISIBLE_ITEMS; an even
		// count such as 4 still draws 5 rows.
		for (int i = -DEF_VISIBLE_ITEMS / 2; i <= DEF_VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// A non-cyclic wheel leaves rows past either end blank.
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			String text = adapter.getItem(index);
			// Rows sit one item height apart, shifted live by scrollY; the h/4 offset lowers the
			// baseline so the text looks centred in its row.
			canvas.drawText(text == null ? "" : text, getWidth() / 2, center + i * h + scrollY + h / 4, paint);
		}
	}
}

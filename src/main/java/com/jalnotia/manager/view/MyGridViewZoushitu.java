/*
 * GridView for one trend-chart row that measures every row of its content instead of scrolling.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 走势图一行的号码格子：不滚动，按全部内容的高度测量
 */
public class MyGridViewZoushitu extends GridView {

	public MyGridViewZoushitu(Context context) {
		super(context);
	}

	public MyGridViewZoushitu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViewZoushitu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height limit with a huge AT_MOST size, so the grid's height
		// becomes the sum of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

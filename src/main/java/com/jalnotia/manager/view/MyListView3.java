/*
 * ListView for the trend-chart list that measures all its items and leaves scrolling to its
 * container.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部内容的高度测量（走势图列表）
 */
public class MyListView3 extends ListView {

	public MyListView3(Context context) {
		super(context);
	}

	public MyListView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same full-height measuring as MyListView2.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

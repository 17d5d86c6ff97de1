/*
 * ListView for use inside a ScrollView: it reports the height of all its items so the outer view
 * scrolls.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部内容的高度测量，不自己滚动
 */
public class MyListView2 extends ListView {

	public MyListView2(Context context) {
		super(context);
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The huge AT_MOST size lets ListView measure every item instead of a single screen.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

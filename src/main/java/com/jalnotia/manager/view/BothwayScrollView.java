/*
 * A plain FrameLayout subclass with the three standard view constructors and no behaviour of its
 * own, so moving its child depends entirely on the inherited scrollTo and scrollBy.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 走势图的可视区域：唯一的子布局可以比它宽也可以比它高，只由代码滚动（scrollBy/scrollTo）。
 * 它自己不处理触摸事件，由 Activity 的 onTouchEvent 同时滚动标题、期号和号码三块区域。
 */
public class BothwayScrollView extends FrameLayout {

	public BothwayScrollView(Context context) {
		super(context);
	}

	public BothwayScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BothwayScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * ScrollView subclass adding only two constructors, so it behaves as the platform ScrollView.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 选号区的ScrollView，放在FrameLayout里，盖在走势图上面（上边距露出走势图）
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

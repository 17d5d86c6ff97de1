/*
 * Adds only two constructors to MyGridView, so it measures to full content height the same way.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * QQ 充值业务格: 放在滚动面板中, 按全部内容展开 (同 MyGridView)
 */
public class GridViewScroll extends MyGridView {

	public GridViewScroll(Context context) {
		super(context);
	}

	public GridViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

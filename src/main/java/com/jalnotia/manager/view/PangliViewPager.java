/*
 * ViewPager that, whenever it checks for interception, asks its parent not to take over the
 * gesture.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告栏 ViewPager: 滑动时不让外层滚动视图拦截
 */
public class PangliViewPager extends ViewPager {

	public PangliViewPager(Context context) {
		super(context);
	}

	public PangliViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// Repeated on each event, since a parent ViewGroup clears this flag when a new gesture
			// starts.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}

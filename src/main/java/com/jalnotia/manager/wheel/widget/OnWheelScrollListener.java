package com.jalnotia.manager.wheel.widget;

/**
 * Wheel scrolled listener interface. The onScrollingStarted() and
 * onScrollingFinished() method is called when respective actions is performed
 */
public interface OnWheelScrollListener {

	public abstract void onScrollingStarted(WheelView wheel);

	public abstract void onScrollingFinished(WheelView wheel);
}

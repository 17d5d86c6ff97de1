package com.jalnotia.manager.wheel.widget;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

	public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Registers a shake listener on the accelerometer only while the user setting allows it, and
 * removes it again.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalnotia.manager.utils.AppTools;

/**
 * 摇一摇：注册、注销加速度传感器的监听
 */
public class SmanagerView {

	/** 设置里打开了摇一摇时，注册加速度传感器 */
	public static void registerSensorManager(SensorManager sm, Context context, SensorEventListener listener) {
		// Reads the setting on each call, defaulting to on, and stores it in the shared
		// AppTools.isSensor before anything else is checked.
		AppTools.isSensor = context.getSharedPreferences("app_user", 0).getBoolean("isSensor", true);
		if (sm == null || !AppTools.isSensor) {
			return;
		}
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered.
		if (sensor != null) {
			sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** 注销监听 */
	public static void unregisterSmanager(SensorManager sm, SensorEventListener listener) {
		if (sm != null) {
			// Removes the listener from every sensor it was registered with.
			sm.unregisterListener(listener);
		}
	}
}

/*
 * Singleton wrapper over the "app_setting" preferences that holds one flag, whether the hint dot
 * is shown; the flag reads true until it is set to false.
 */
package com.jalnotia.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 选号界面的设置
 */
public class AppSettingSharedPreferences {

	private static AppSettingSharedPreferences instance;
	private SharedPreferences sp;

	private AppSettingSharedPreferences(Context context) {
		// Using the application context keeps the singleton from holding on to an Activity.
		sp = context.getApplicationContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; once it exists, the
	 * context passed in is ignored.
	 */
	public static synchronized AppSettingSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettingSharedPreferences(context);
		}
		return instance;
	}

	/** 是否在"隐号选号"上显示提示红点（打开过隐号选号后不再显示） */
	public boolean getShowHideDot() {
		return sp.getBoolean("showHideDot", true);
	}

	public void setShowHideDot(boolean show) {
		// commit writes synchronously, so the next read sees the new value.
		sp.edit().putBoolean("showHideDot", show).commit();
	}
}

/*
 * Singleton over the "change_view" preferences that stores the hall layout (0 list, 1 grid) and
 * the voice setting (0 on, 1 off); both read 0 until set. HallFragmentNew reads the layout each
 * time it builds the hall.
 */
package com.jalnotia.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用设置：大厅显示方式与声音
 */
public class ChangeViewPreferences {

	private static final String PREFS_NAME = "change_view";
	private static final String KEY_WHICH = "which";
	private static final String KEY_VOICE = "voice";

	private static ChangeViewPreferences instance;
	private SharedPreferences preferences;

	private ChangeViewPreferences(Context context) {
		// Using the application context keeps the singleton from holding on to an Activity.
		preferences = context.getApplicationContext().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; the context is used
	 * only on the first call.
	 */
	public static synchronized ChangeViewPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ChangeViewPreferences(context);
		}
		return instance;
	}

	/** 大厅显示方式 0 列表 1 九宫格 **/
	public int getWhich() {
		return preferences.getInt(KEY_WHICH, 0);
	}

	public void setWhich(int which) {
		// commit writes synchronously, so the next hall rebuild sees the new layout.
		preferences.edit().putInt(KEY_WHICH, which).commit();
	}

	/** 声音 0 开启 1 关闭 **/
	public int getVoice() {
		return preferences.getInt(KEY_VOICE, 0);
	}

	public void setVoice(int voice) {
		preferences.edit().putInt(KEY_VOICE, voice).commit();
	}
}

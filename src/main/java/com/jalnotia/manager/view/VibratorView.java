/*
 * Keeps one cached system Vibrator and hands it out only while the saved setting allows vibration.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.os.Vibrator;

import com.jalnotia.manager.utils.AppTools;

/**
 * 震动管理类,可以控制是否震动
 */
public class VibratorView 
{
	private static Vibrator EffectVibrator;
	
	/**初始化震动*/
	public static void init(Context context)
	{
		//从本地读取保存设置
		AppTools.isVibrator = context.getSharedPreferences("app_user", 0).getBoolean("isVibrator", true);
	}
	
	/**
	 * 如果设置为震动返回Vibrator，否则返回null
	 * @param context
	 * @return
	 */
	public static synchronized Vibrator getVibrator(Context context)
	{
		//向本地读出保存设置是否震动
		init(context);
		// The setting is read again on every call, so a change applies on the next request;
		// callers must handle null.
		if(AppTools.isVibrator == false)
			return null;
		// Fetched once; the class-level lock keeps concurrent first calls from fetching it twice.
		if(EffectVibrator == null)
		{
			EffectVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return EffectVibrator;
	}
}

/*
 * Shows long-duration toast messages centered on the screen, always built from the application
 * context. getToast keeps one static Toast and reuses it, changing only its text, while the show
 * methods replace that same field with a fresh toast. A getToast call after any show method
 * therefore updates the most recently shown toast.
 */
package com.jalnotia.manager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Long, centered toasts. getToast reuses a single shared instance and only updates its text.
 */
@SuppressLint("ShowToast") public class MyToast {
	private static Toast toast = null;

	public static Toast getToast(Context context, String text){
		if (toast==null) {
			// The application context lets the static field outlive any Activity that passed
			// itself in.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			// A reused toast keeps its centered gravity from creation, and the caller must still
			// call show().
			toast.setText(text);
		}

		return toast;
	}
	public static void showToast(Context context, String text) {
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void noMore2W(Context context) {
		toast = Toast.makeText(context.getApplicationContext(), "单次投注总金额不能大于2万元！", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void serverNoResponse(Context context) {
		toast = Toast.makeText(context.getApplicationContext(), "服务器开小差啦~一会回来！", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

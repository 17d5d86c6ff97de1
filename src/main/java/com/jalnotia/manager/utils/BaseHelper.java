/*
 * Small UI helpers: build and show a progress dialog, show an alert with only an OK button, and
 * pass a log line to ZzyLogUtils.d.
 */
package com.jalnotia.manager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 界面辅助
 */
public class BaseHelper {

	/** 显示并返回进度框, 由调用者关闭 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		// The dialog is returned already showing; the caller must dismiss it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/** 提示框（确定） */
	public static void showDialog(Activity context, String title, String message, int icon) {
		// A null listener means OK simply closes the alert.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void log(String tag, String info) {
		ZzyLogUtils.d(tag, info);
	}
}

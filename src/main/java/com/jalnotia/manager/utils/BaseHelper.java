package com.jalnotia.manager.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 界面辅助
 */
public class BaseHelper {

	/** 显示并返回进度框, 由调用者关闭 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}

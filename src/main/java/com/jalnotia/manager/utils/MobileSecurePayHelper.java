/*
 * Checks whether the secure-pay plugin is installed. If it is not, shows a dialog whose confirm
 * button starts the install, then returns the installed flag.
 */
package com.jalnotia.manager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnotia.manager.R;
import com.jalnotia.securepay.SecurePayPlugin;

/**
 * 快捷支付控件检查：没有安装时提示安装
 */
public class MobileSecurePayHelper {
	private Activity mActivity;

	public MobileSecurePayHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 快捷支付控件是否已安装；未安装时弹出安装提示，返回 false
	 */
	public boolean detectMobile_sp() {
		// The check runs once per call; the result is not cached.
		boolean isExist = SecurePayPlugin.isInstalled(mActivity);
		if (!isExist) {
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage(R.string.confirm_install_hint)
					.setPositiveButton(R.string.confirm_install, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SecurePayPlugin.install(mActivity);
						}
					}).setNegativeButton("取消", null).show();
		}
		// The return does not wait for the dialog, so installing from it leaves this call's false
		// result unchanged.
		return isExist;
	}
}

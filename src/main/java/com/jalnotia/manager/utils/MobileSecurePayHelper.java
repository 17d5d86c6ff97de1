package com.jalnotia.manager.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 快捷支付控件检测：控件未安装时提示安装
 */
public class MobileSecurePayHelper {

	/** 快捷支付控件的包名 */
	public static final String PLUGIN_PACKAGE = "com.jalnotia.securepay";

	private Activity mContext;

	public MobileSecurePayHelper(Activity context) {
		mContext = context;
	}

	/**
	 * @return 控件已安装
	 */
	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			BaseHelper.showDialog(mContext, "提示",
					mContext.getString(com.jalnotia.manager.R.string.confirm_install_hint), android.R.drawable.ic_dialog_info);
			return false;
		}
	}
}

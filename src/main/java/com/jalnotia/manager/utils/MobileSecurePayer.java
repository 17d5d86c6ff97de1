/*
 * Passes an order string to the secure-pay plugin, blocking the calling thread, and forwards the
 * plugin's returned text to the caller's Handler under the given what code.
 */
package com.jalnotia.manager.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.securepay.SecurePayPlugin;

/**
 * 把订单交给快捷支付控件（在调用方的后台线程中）；结果 "resultStatus={..};memo={..};result={..}" 以 what 发给 handler
 */
public class MobileSecurePayer {

	public boolean pay(final String strOrderInfo, final Handler callback, final int myWhat, final Activity activity) {
		// 调用方已在后台线程中（AsyncTask）
		String result = SecurePayPlugin.pay(strOrderInfo);
		Message msg = callback.obtainMessage(myWhat, result);
		return callback.sendMessage(msg);
	}
}

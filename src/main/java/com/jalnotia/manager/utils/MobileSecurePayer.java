package com.jalnotia.manager.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 调用快捷支付控件付款；结果以 "resultStatus={状态};memo={说明};result={内容}" 发给 handler
 */
public class MobileSecurePayer {

	/** 控件的付款接口（由控件设置；未设置时付款不成功） */
	public interface Plugin {
		String pay(String orderInfo);
	}

	public static Plugin plugin;

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		Plugin p = plugin;
		String result = p == null ? "resultStatus={4000};memo={系统异常};result={}" : p.pay(orderInfo);
		Message msg = callback.obtainMessage(what, result);
		callback.sendMessage(msg);
		return p != null;
	}
}

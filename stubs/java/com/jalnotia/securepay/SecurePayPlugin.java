package com.jalnotia.securepay;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;

import com.jalnotia.manager.protocol.MD5;

/**
 * Plain stand-in for the secure-pay plugin (a separate app on a phone) that MobileSecurePayHelper
 * looks for and MobileSecurePayer hands the order to. Billing: it answers unpaid
 * (resultStatus 4000) unless a test's own call to {@link #answerPaid(boolean)} says otherwise;
 * then it tells the order's notify_url that the order is paid (the server credits the account)
 * and answers resultStatus 9000 with the order signed (MD5 of the order text, which ResultChecker
 * checks).
 */
public class SecurePayPlugin {
	private static volatile boolean installed = true;
	private static volatile boolean pays;

	/** Billing: a test's own call makes the plugin answer paid. */
	public static void answerPaid(boolean paid) {
		pays = paid;
	}

	/** Whether the plugin is on this device (a test may take it away). */
	public static void setInstalled(boolean on) {
		installed = on;
	}

	public static boolean isInstalled(Context context) {
		return installed;
	}

	/** Installing from the app: the stand-in is then present. */
	public static void install(Context context) {
		installed = true;
	}

	/** Pays the order (text of key="value" pairs joined by &amp;); answers the plugin's result text. */
	public static String pay(String orderInfo) {
		String content = orderInfo.contains("&sign=") ? orderInfo.substring(0, orderInfo.indexOf("&sign=")) : orderInfo;
		if (!pays || !content.contains("out_trade_no=")) {
			return "resultStatus={4000};memo={未支付};result={}";
		}
		String notify = value(content, "notify_url");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(notify).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("out_trade_no=" + value(content, "out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			}
			if (c.getResponseCode() != 200) {
				return "resultStatus={4000};memo={支付失败};result={}";
			}
		} catch (Exception e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		String result = content + "&success=\"true\"";
		return "resultStatus={9000};memo={};result={" + result + "&sign_type=\"MD5\"&sign=\"" + MD5.md5(result) + "\"}";
	}

	private static String value(String text, String key) {
		int i = text.indexOf(key + "=\"");
		return i < 0 ? "" : text.substring(i + key.length() + 2, text.indexOf('"', i + key.length() + 2));
	}
}

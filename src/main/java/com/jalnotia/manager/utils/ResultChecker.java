/*
 * Verifies a payment result string by recomputing an MD5 over its signed part and comparing it
 * with the embedded sign, mapping each outcome to one of three codes.
 */
package com.jalnotia.manager.utils;

import com.jalnotia.manager.protocol.MD5;

/**
 * 检查快捷支付返回结果的签名
 */
public class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/**
	 * 结果中带签名时核对签名（订单内容的 MD5）；没有签名的结果（如未支付）为 RESULT_INVALID_PARAM
	 */
	public int checkSign() {
		try {
			int start = mContent.indexOf("result={") + "result={".length();
			String result = mContent.substring(start, mContent.lastIndexOf("}"));
			int signType = result.indexOf("&sign_type=");
			if (signType < 0) {
				return RESULT_INVALID_PARAM;
			}
			// The signed part ends before "&sign_type="; the sign runs from after the 7-character
			// &sign=" to the final quote.
			String sign = result.substring(result.indexOf("&sign=\"") + 7, result.lastIndexOf("\""));
			return MD5.md5(result.substring(0, signType)).equals(sign) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_INVALID_PARAM;
		}
	}
}

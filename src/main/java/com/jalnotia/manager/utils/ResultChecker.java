package com.jalnotia.manager.utils;

/**
 * 快捷支付返回结果的签名检查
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
	 * result={...} 中须带 sign，且 success="true"
	 */
	public int checkSign() {
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		if (start < 0 || end < start + 8) {
			return RESULT_INVALID_PARAM;
		}
		String result = mContent.substring(start + 8, end);
		if (result.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		return result.contains("&sign=") && result.contains("success=\"true\"") ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}
}

package com.jalnotia.manager.utils;

import java.math.BigDecimal;

/**
 * 工具类
 */
public class Tools {

	/**
	 * 方法名称：convert(double value, int n) 功 能：四舍五入保留小数 参 数：n 代表保留的位数，value
	 * 代表需要处理的double型数据
	 * 
	 * @throws NumberFormatException
	 */
	public static double convert(double value, int n) {
		// valueOf goes through the double's shortest decimal string, so convert(2.675, 2) gives
		// 2.68 rather than a binary-rounding 2.67.
		BigDecimal b = BigDecimal.valueOf(value);
		return b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

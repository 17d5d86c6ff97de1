/*
 * Keeps the trend text in a static field set elsewhere; getData never returns null.
 */
package com.jalnotia.manager.utils;

/**
 * 11选5走势数据：服务器原样返回的内容
 */
public class ZoushituResult {

	/** 服务器返回的走势内容 */
	public static String sResult;

	/** 各期记录，用 "&" 分隔，每条为 "qihao:期号,rxyl:遗漏1|遗漏2|...|遗漏11" */
	public static String getData() {
		return sResult == null ? "" : sResult.trim();
	}
}

/*
 * Static state shared between the betting screens (current lottery, bet count, bet list, multiple,
 * number of issues and several switches), plus two helpers: the last day of a month and a sorted
 * list from a set. Every field is static, so a value set by one screen stays in place for the next
 * until it is reassigned.
 */
package com.jalnotia.manager.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.SelectedNumbers;

/**
 * 全局状态与通用工具
 */
public class AppTools {

	/** 当前选择的彩种 **/
	public static Lottery lottery;
	/** 当前选号的总注数 **/
	public static int totalCount = 0;
	/** 投注列表（Bet 界面的号码） **/
	public static List<SelectedNumbers> list_numbers = new ArrayList<SelectedNumbers>();
	/** 倍数 **/
	public static int bei = 1;
	/** 追号期数 **/
	public static int qi = 1;

	/** 摇一摇选号 **/
	public static boolean isSensor = true;
	/** 震动 **/
	public static boolean isVibrator = true;
	/** 声音 **/
	public static boolean isVoice = true;
	/** 大厅切换显示方式 **/
	public static boolean isChangeView = false;

	/** 是否经过网页支付 **/
	public static boolean isWapPay = false;
	/** 11选5 走势图是否展开 **/
	public static boolean isZoushitushow = false;
	/** 11选5 当前期是否可投注 **/
	public static boolean isCanBet = false;
	/** 11选5 胆拖玩法胆码加拖码个数是否够投注 **/
	public static boolean isGouMai = false;

	/**
	 * 某年某月的最后一天
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月（1-12）
	 */
	public static int getLastDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, and day 1 is set before the maximum is read, so
		// leftover values from now cannot shift the month.
		c.clear();
		c.set(Calendar.YEAR, year);
		// Calendar months count from 0, so month 1-12 becomes 0-11; for example month 2 in a leap
		// year yields 29.
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 把号码集合按升序排好，toString() 为 "[01, 05, 11]"
	 */
	public static List<String> sortSet(Set<String> set) {
		// A null set gives an empty list.
		List<String> list = new ArrayList<String>();
		if (set != null) {
			list.addAll(set);
		}
		// This is a string sort: "02" comes before "10", but "2" would come after "10", so the
		// order is numeric only when all numbers have the same width.
		Collections.sort(list);
		return list;
	}
}

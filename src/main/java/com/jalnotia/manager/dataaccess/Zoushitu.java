/*
 * Holds one row of draw history: issue number, miss counts overall and for red and blue balls,
 * winning numbers, and per-digit and sum values, all as text. Unlike the other holders here it
 * does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.jalnotia.manager.dataaccess;

public class Zoushitu {
	/**
	 * 期号
	 **/
	private String qihao;
	/** 遗漏 **/
	private String missNumber;
	/**
	 * 遗漏--红球
	 **/
	private String missRedNumber;

	/**
	 * 遗漏--蓝球
	 **/
	private String missBlueNumber;

	/**
	 * 开奖号码
	 **/
	private String winLotteryNumber;

	/**
	 * 十
	 **/
	private String shiwei;

	/**
	 * 个
	 **/
	private String gewei;
	/**
	 * 和 和值
	 **/
	private String housan;

	public String getQihao() {
		return qihao;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public String getMissNumber() {
		return missNumber;
	}

	public void setMissNumber(String missNumber) {
		this.missNumber = missNumber;
	}

	public String getMissRedNumber() {
		return missRedNumber;
	}

	public void setMissRedNumber(String missRedNumber) {
		this.missRedNumber = missRedNumber;
	}

	public String getMissBlueNumber() {
		return missBlueNumber;
	}

	public void setMissBlueNumber(String missBlueNumber) {
		this.missBlueNumber = missBlueNumber;
	}

	public String getWinLotteryNumber() {
		return winLotteryNumber;
	}

	public void setWinLotteryNumber(String winLotteryNumber) {
		this.winLotteryNumber = winLotteryNumber;
	}

	public String getShiwei() {
		return shiwei;
	}

	public void setShiwei(String shiwei) {
		this.shiwei = shiwei;
	}

	public String getGewei() {
		return gewei;
	}

	public void setGewei(String gewei) {
		this.gewei = gewei;
	}

	public String getHousan() {
		return housan;
	}

	/**
	 * The sum is kept as supplied text; nothing recomputes it from shiwei and gewei.
	 */
	public void setHousan(String housan) {
		this.housan = housan;
	}
}

/*
 * Holds one drawn issue of a lottery: dates, jackpot and sales as text, the winning number both
 * whole and split into red and blue parts, and the per-tier WinDetail list. It and WinDetail are
 * serializable, so the whole draw, tiers included, can be passed as one object.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;
import java.util.List;

/**
 * 一期开奖信息（作为 "wLottery" 传递）
 */
public class WinLottery implements Serializable {

	/**
	 * Fixed at 1, so passed draws deserialize only while fields stay serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 彩种ID **/
	private String lotteryId;
	/** 期号 **/
	private String name;
	/** 开奖日期 **/
	private String kjDate;
	/** 兑奖截止日期 **/
	private String djDate;
	/** 奖池 **/
	private String totalMoney;
	/** 本期销量 **/
	private String sales;
	/** 开奖号码 **/
	private String winNumber;
	/** 红球（前区） **/
	private String redNum;
	/** 蓝球（后区） **/
	private String blueNum;
	/** 各奖级中奖详情 **/
	private List<WinDetail> listWinDetail;

	public String getLotteryId() {
		return lotteryId;
	}

	public void setLotteryId(String lotteryId) {
		this.lotteryId = lotteryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKjDate() {
		return kjDate;
	}

	public void setKjDate(String kjDate) {
		this.kjDate = kjDate;
	}

	public String getDjDate() {
		return djDate;
	}

	public void setDjDate(String djDate) {
		this.djDate = djDate;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getWinNumber() {
		return winNumber;
	}

	public void setWinNumber(String winNumber) {
		this.winNumber = winNumber;
	}

	/**
	 * Red and blue parts are stored apart from winNumber and are not derived from it here, so each
	 * of the three is set on its own.
	 */
	public String getRedNum() {
		return redNum;
	}

	public void setRedNum(String redNum) {
		this.redNum = redNum;
	}

	public String getBlueNum() {
		return blueNum;
	}

	public void setBlueNum(String blueNum) {
		this.blueNum = blueNum;
	}

	/**
	 * There is no default list, so this is null until setListWinDetail is called; the setter keeps
	 * the caller's list without copying it.
	 */
	public List<WinDetail> getListWinDetail() {
		return listWinDetail;
	}

	public void setListWinDetail(List<WinDetail> listWinDetail) {
		this.listWinDetail = listWinDetail;
	}

}

/*
 * Serializable holder for one lottery bet order: lottery and issue identifiers, play type, bet
 * numbers, counts, chase settings and amounts. Nothing is derived inside the class, and each
 * setter stores its argument as given, so totals, counts and amounts stay consistent only if the
 * caller sets them together. Amounts use three types, double, long and int, so moving a value
 * between fields needs an explicit conversion.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * Pinned stream version, so serialized orders still deserialize after changes that Java treats
	 * as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 彩种ID **/
	private String lotteryID;
	/** 期号 **/
	private String issueId;

	/**
	 * Int level stored as given, with no range check in this class.
	 */
	private int secrecyLevel;

	/** 宝单期数 */
	private int baoCount = 0;

	/** 彩种名称 **/
	private String lotteryName;
	/** 玩法ID **/
	private int playTypeID;
	/** 注码 **/
	private String lotteryNumber;
	/** 佣金金额 **/
	private double shareMoney;
	/** 份数 **/
	private int buyCount;
	/**
	 * Stored and returned as given; nothing ties it to buyCount or shareMoney.
	 */
	private int shareCount;
	/**
	 * A double, unlike the long joinTotalMoney, so a decimal amount such as 0.1 may not be held
	 * exactly here.
	 */
	private double totalMoney;
	/** 投注次数 **/
	private int totalCount;
	/**
	 * Stored independently of totalCount and totalMoney; the class never multiplies them together.
	 */
	private int multiple;
	/** 奖金 **/
	private int bonus;
	/** 追赏的期数 **/
	private int followCount;
	/** 是否追停 **/
	private int isStopChase;
	/** 期号名称 **/
	private String issueName;
	/** 投注总金额 **/
	private long joinTotalMoney;
	/** 标题 **/
	private String title;

	private String content;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getLotteryID() {
		return lotteryID;
	}

	public void setLotteryID(String lotteryID) {
		this.lotteryID = lotteryID;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getIsStopChase() {
		return isStopChase;
	}

	public void setIsStopChase(int isStopChase) {
		this.isStopChase = isStopChase;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getIssueName() {
		return issueName;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public String getLotteryName() {
		return lotteryName;
	}

	public void setLotteryName(String lotteryName) {
		this.lotteryName = lotteryName;
	}

	public int getPlayTypeID() {
		return playTypeID;
	}

	public void setPlayTypeID(int playTypeID) {
		this.playTypeID = playTypeID;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public double getShareMoney() {
		return shareMoney;
	}

	public void setShareMoney(double shareMoney) {
		this.shareMoney = shareMoney;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getSecrecyLevel() {
		return secrecyLevel;
	}

	public void setSecrecyLevel(int secrecyLevel) {
		this.secrecyLevel = secrecyLevel;
	}

	public int getBaoCount() {
		return baoCount;
	}

	public void setBaoCount(int baoCount) {
		this.baoCount = baoCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getJoinTotalMoney() {
		return joinTotalMoney;
	}

	public void setJoinTotalMoney(long joinTotalMoney) {
		this.joinTotalMoney = joinTotalMoney;
	}

	public String getLotteryNumber() {
		return lotteryNumber;
	}

	public void setLotteryNumber(String lotteryNumber) {
		this.lotteryNumber = lotteryNumber;
	}


}

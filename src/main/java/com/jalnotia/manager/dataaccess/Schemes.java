/*
 * Describes one betting scheme record as used in bet history, group-buy and chase lists, covering
 * the bet itself, money, group-buy shares, chase progress and draw results. It is serializable, so
 * one record can be stored or passed as a single object. Status values mix types: some are int
 * codes and some are text such as "True" or "0", and money is split between doubles and one
 * string, so each needs its own kind of comparison. The public isSelected field is list display
 * state carried with the data.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

/**
 * 方案（投注记录 / 合买方案 / 追号记录）
 */
public class Schemes implements Serializable {

	/**
	 * Fixed at 1, so serialized schemes stay readable across builds only while field changes
	 * remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 方案ID **/
	private String schemeID;
	/** 方案编号 **/
	private String schemeNumber;
	/** 彩种ID **/
	private String lotteryID;
	/** 彩种名称 **/
	private String lotteryName;
	/** 期号 **/
	private String isuseName;
	/** 投注内容（多行以换行分隔） **/
	private String lotteryNumber;
	/** 开奖号码 **/
	private String winNumber;
	/** 玩法ID **/
	private int playTypeID;
	/** 玩法名称 **/
	private String playTypeName;
	/** 倍数 **/
	private int multiple;
	/** 方案总金额 **/
	private double schemeTotalMoney;
	/** 撤单状态 "0" 未撤单 **/
	private String quashStatus;
	/** 追号方案撤单状态 "0" / "2" **/
	private String schQuashStatus;
	/** 是否已开奖 "True" / "False" **/
	private String schemeIsOpened;
	/** 是否出票 "True" / "False" **/
	private String buyed;
	/** 是否追号 大于0 为追号 **/
	private int isChase;
	/** 是否合买 "1" 合买 "0" 代购 **/
	private String isPurchasing;
	/** 保密级别 **/
	private int secrecyLevel;
	/** 发起人 **/
	private String initiateName;
	/** 发起人ID **/
	private String initiateUserID;
	/** 方案发起时间 **/
	private String schemeCreateTime;
	/** 我的认购时间 **/
	private String myBuyTime;
	/** 标题 **/
	private String title;
	/** 方案描述 **/
	private String description;
	/** 保底金额 **/
	private double assureMoney;
	/** 保底份数 **/
	private int assureShare;
	/** 截止时间 **/
	private String stopBuyTime;
	/** 方案进度 **/
	private int schedule;
	/** 佣金比例 **/
	private double schemeBonusScale;
	/** 总份数 **/
	private int share;
	/** 每份金额 **/
	private int shareMoney;
	/** 剩余份数 **/
	private int surplusShare;
	/** 方案中奖金额 **/
	private double schemeWinMoney;
	/** 税后中奖金额 **/
	private double winMoneyNoWithTax;
	/** 我的认购金额 **/
	private String myBuyMoney;
	/** 我的认购份数 **/
	private int myBuyShare;
	/** 发起人等级 **/
	private int myLevel;
	/** 追号总期数 **/
	private int sumChaseCount;
	/** 已完成期数 **/
	private int sumCompletedCount;
	/** 已撤销期数 **/
	private int quashedIsuseNum;
	/** 列表中是否展开（追号详情） **/
	public boolean isSelected;

	/**
	 * The accessors below are plain get/set pairs with no checks; isSelected alone is a public
	 * field without them and, not being transient, is serialized too.
	 */
	public String getSchemeID() {
		return schemeID;
	}

	public void setSchemeID(String schemeID) {
		this.schemeID = schemeID;
	}

	public String getSchemeNumber() {
		return schemeNumber;
	}

	public void setSchemeNumber(String schemeNumber) {
		this.schemeNumber = schemeNumber;
	}

	public String getLotteryID() {
		return lotteryID;
	}

	public void setLotteryID(String lotteryID) {
		this.lotteryID = lotteryID;
	}

	public String getLotteryName() {
		return lotteryName;
	}

	public void setLotteryName(String lotteryName) {
		this.lotteryName = lotteryName;
	}

	public String getIsuseName() {
		return isuseName;
	}

	public void setIsuseName(String isuseName) {
		this.isuseName = isuseName;
	}

	/**
	 * Multi-line bet text; split it on the newline to get one bet per line.
	 */
	public String getLotteryNumber() {
		return lotteryNumber;
	}

	public void setLotteryNumber(String lotteryNumber) {
		this.lotteryNumber = lotteryNumber;
	}

	public String getWinNumber() {
		return winNumber;
	}

	public void setWinNumber(String winNumber) {
		this.winNumber = winNumber;
	}

	/**
	 * Numeric play id, kept apart from the display name held in playTypeName.
	 */
	public int getPlayTypeID() {
		return playTypeID;
	}

	public void setPlayTypeID(int playTypeID) {
		this.playTypeID = playTypeID;
	}

	public String getPlayTypeName() {
		return playTypeName;
	}

	public void setPlayTypeName(String playTypeName) {
		this.playTypeName = playTypeName;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	/**
	 * Money amounts here are doubles, so sums can carry rounding error, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004; format before display.
	 */
	public double getSchemeTotalMoney() {
		return schemeTotalMoney;
	}

	public void setSchemeTotalMoney(double schemeTotalMoney) {
		this.schemeTotalMoney = schemeTotalMoney;
	}

	/**
	 * Cancel states are text, so compare with "0".equals(...) rather than parsing; quashStatus and
	 * schQuashStatus are separate flags, one for the scheme and one for a chase.
	 */
	public String getQuashStatus() {
		return quashStatus;
	}

	public void setQuashStatus(String quashStatus) {
		this.quashStatus = quashStatus;
	}

	public String getSchQuashStatus() {
		return schQuashStatus;
	}

	public void setSchQuashStatus(String schQuashStatus) {
		this.schQuashStatus = schQuashStatus;
	}

	/**
	 * Holds "True" or "False" as text; Boolean.parseBoolean ignores case, so it reads "True" as
	 * true and any other text, null included, as false.
	 */
	public String getSchemeIsOpened() {
		return schemeIsOpened;
	}

	public void setSchemeIsOpened(String schemeIsOpened) {
		this.schemeIsOpened = schemeIsOpened;
	}

	/**
	 * Same "True"/"False" text form as schemeIsOpened.
	 */
	public String getBuyed() {
		return buyed;
	}

	public void setBuyed(String buyed) {
		this.buyed = buyed;
	}

	/**
	 * An int rather than a boolean: any value above 0 marks a chase, so test with > 0 rather than
	 * == 1.
	 */
	public int getIsChase() {
		return isChase;
	}

	public void setIsChase(int isChase) {
		this.isChase = isChase;
	}

	/**
	 * Text "1" or "0", unlike isChase, which is an int.
	 */
	public String getIsPurchasing() {
		return isPurchasing;
	}

	public void setIsPurchasing(String isPurchasing) {
		this.isPurchasing = isPurchasing;
	}

	public int getSecrecyLevel() {
		return secrecyLevel;
	}

	public void setSecrecyLevel(int secrecyLevel) {
		this.secrecyLevel = secrecyLevel;
	}

	public String getInitiateName() {
		return initiateName;
	}

	public void setInitiateName(String initiateName) {
		this.initiateName = initiateName;
	}

	public String getInitiateUserID() {
		return initiateUserID;
	}

	public void setInitiateUserID(String initiateUserID) {
		this.initiateUserID = initiateUserID;
	}

	public String getSchemeCreateTime() {
		return schemeCreateTime;
	}

	public void setSchemeCreateTime(String schemeCreateTime) {
		this.schemeCreateTime = schemeCreateTime;
	}

	public String getMyBuyTime() {
		return myBuyTime;
	}

	public void setMyBuyTime(String myBuyTime) {
		this.myBuyTime = myBuyTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The guarantee is held both as money (double) and as shares (int), and the two setters are
	 * independent, so neither value is derived from the other.
	 */
	public double getAssureMoney() {
		return assureMoney;
	}

	public void setAssureMoney(double assureMoney) {
		this.assureMoney = assureMoney;
	}

	public int getAssureShare() {
		return assureShare;
	}

	public void setAssureShare(int assureShare) {
		this.assureShare = assureShare;
	}

	public String getStopBuyTime() {
		return stopBuyTime;
	}

	public void setStopBuyTime(String stopBuyTime) {
		this.stopBuyTime = stopBuyTime;
	}

	/**
	 * Progress as an int; it is not computed from share and surplusShare here, so it is only as
	 * current as the last call to its setter.
	 */
	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public double getSchemeBonusScale() {
		return schemeBonusScale;
	}

	public void setSchemeBonusScale(double schemeBonusScale) {
		this.schemeBonusScale = schemeBonusScale;
	}

	/**
	 * Total shares, money per share and remaining shares are ints set independently; surplusShare
	 * does not change here when myBuyShare does.
	 */
	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getShareMoney() {
		return shareMoney;
	}

	public void setShareMoney(int shareMoney) {
		this.shareMoney = shareMoney;
	}

	public int getSurplusShare() {
		return surplusShare;
	}

	public void setSurplusShare(int surplusShare) {
		this.surplusShare = surplusShare;
	}

	/**
	 * Pre-tax and after-tax winnings are separate doubles, both 0.0 until set.
	 */
	public double getSchemeWinMoney() {
		return schemeWinMoney;
	}

	public void setSchemeWinMoney(double schemeWinMoney) {
		this.schemeWinMoney = schemeWinMoney;
	}

	public double getWinMoneyNoWithTax() {
		return winMoneyNoWithTax;
	}

	public void setWinMoneyNoWithTax(double winMoneyNoWithTax) {
		this.winMoneyNoWithTax = winMoneyNoWithTax;
	}

	/**
	 * Own purchase money is text while the scheme's other money fields are doubles, so parse it
	 * before comparing it with them.
	 */
	public String getMyBuyMoney() {
		return myBuyMoney;
	}

	public void setMyBuyMoney(String myBuyMoney) {
		this.myBuyMoney = myBuyMoney;
	}

	public int getMyBuyShare() {
		return myBuyShare;
	}

	public void setMyBuyShare(int myBuyShare) {
		this.myBuyShare = myBuyShare;
	}

	public int getMyLevel() {
		return myLevel;
	}

	public void setMyLevel(int myLevel) {
		this.myLevel = myLevel;
	}

	/**
	 * Chase counters are independent ints; none of them is derived from another here.
	 */
	public int getSumChaseCount() {
		return sumChaseCount;
	}

	public void setSumChaseCount(int sumChaseCount) {
		this.sumChaseCount = sumChaseCount;
	}

	public int getSumCompletedCount() {
		return sumCompletedCount;
	}

	public void setSumCompletedCount(int sumCompletedCount) {
		this.sumCompletedCount = sumCompletedCount;
	}

	public int getQuashedIsuseNum() {
		return quashedIsuseNum;
	}

	public void setQuashedIsuseNum(int quashedIsuseNum) {
		this.quashedIsuseNum = quashedIsuseNum;
	}

}

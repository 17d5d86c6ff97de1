/*
 * Serializable record of one phone-credit top-up order that keeps amount, time, type, account,
 * number and status as text, with bare accessors that apply no checks. It has the same fields and
 * accessor names as QQRechargeOrderInfo but no type relation to it, so one cannot stand in for the
 * other.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

public class MobileRechargeOrderInfo implements Serializable {

	/**
	 * 充值金额
	 */
	private String actualPrice;
	/**
	 * 充值时间
	 */
	private String createDatetime;
	/**
	 * 充值类型
	 */
	private String billValue;

	/** *充值账号 */
	private String userName;
	/** 充值手机号码**/
	private String userNumber;

	/** 状态 **/
	private String reqStatus;

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	/**
	 * Named getCreateDatetime with a lowercase t, unlike FlowOrderInfo's getCreateDateTime, so
	 * name-based mapping must use this spelling.
	 */
	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getBillValue() {
		return billValue;
	}

	public void setBillValue(String billValue) {
		this.billValue = billValue;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReqStatus() {
		return reqStatus;
	}

	public void setReqStatus(String reqStatus) {
		this.reqStatus = reqStatus;
	}
}

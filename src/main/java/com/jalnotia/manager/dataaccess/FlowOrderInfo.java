/*
 * Serializable holder for one data-traffic top-up order, with every value kept as unparsed text,
 * including sizes, amounts, times and statuses, so callers parse or format them themselves. Each
 * field has a plain getter and setter with no checks, so null and empty values pass through
 * unchanged.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

public class FlowOrderInfo implements Serializable {
	/**
	 * Identifier of the ordering user, kept separate from userName, which holds the account being
	 * topped up.
	 */
	private String userId;
	/** *充值账号 */
	private String userName;
	/** 充值手机号码**/
	private String userNumber;
	/** 流量流量包详细描述：1G **/
	private String flowDesc;
	/** 产品名称**/
	private String proName;
	/** 订单号 **/
	private String reqNo;
	/** 流量流量包（MB）：512 **/
	private String flowNum;
	/** 实际支付金额 **/
	private String actualPrice;
	/** 创建订单时间 **/
	private String createDateTime;
	/** 流量撤单状态 **/
	private String quashStatus;
	/** 流量查单状态 **/
	private String status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getFlowDesc() {
		return flowDesc;
	}

	public void setFlowDesc(String flowDesc) {
		this.flowDesc = flowDesc;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getReqNo() {
		return reqNo;
	}

	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getQuashStatus() {
		return quashStatus;
	}

	/**
	 * quashStatus and status are independent fields; setting one never changes the other, so both
	 * must be read to know the order's full state.
	 */
	public void setQuashStatus(String quashStatus) {
		this.quashStatus = quashStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFlowNum() {
		return flowNum;
	}

	/**
	 * flowNum holds the size in megabytes as text, for example "512", while flowDesc carries the
	 * display form such as "1G"; setting one does not update the other.
	 */
	public void setFlowNum(String flowNum) {
		this.flowNum = flowNum;
	}
}

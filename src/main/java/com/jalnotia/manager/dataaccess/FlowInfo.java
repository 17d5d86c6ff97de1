/*
 * Plain holder for one data-traffic package offer: an id, the traffic amount, the face value and
 * the amount actually charged, all as text that callers parse before comparing or adding.
 */
package com.jalnotia.manager.dataaccess;

/**
 * 流量套餐
 */
public class FlowInfo {
	/** 套餐 id **/
	private String id;
	/** 流量, 如 100M **/
	private String flowNum;
	/** 面值 **/
	private String faceValue;
	/** 实付金额 **/
	private String actualPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlowNum() {
		return flowNum;
	}

	public void setFlowNum(String flowNum) {
		this.flowNum = flowNum;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}
}

/*
 * Plain holder for one phone top-up option: face value and amount actually paid, plus the number's
 * home region and carrier, all as text.
 */
package com.jalnotia.manager.dataaccess;

/**
 * 话费充值面值
 */
public class MobilePlanInfo {
	/** 面值 id **/
	private String id;
	/** 面值 (元) **/
	private String faceValue;
	/** 实付金额 **/
	private String actualValue;
	/** 号码归属地 **/
	private String proName;
	/** 运营商 **/
	private String optName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Face value and actual value are separate strings, so any discount is their difference after
	 * parsing, e.g. "50" and "49.5" gives 0.5.
	 */
	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getActualValue() {
		return actualValue;
	}

	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}
}

/*
 * Holds one priced QQ service: text id, type, name and price, plus an int count of the units that
 * price covers.
 */
package com.jalnotia.manager.dataaccess;

/**
 * QQ 业务价格: ChargeCount 个单位共 ActualPrice 元
 */
public class QQRechargeInfo {
	/** 业务 id **/
	private String id;
	/** 业务类型, 01 Q币, 02 Q点, 04 起为各种会员 **/
	private String typeId;
	/** 业务名称 **/
	private String typeName;
	/** ChargeCount 个单位的价格 **/
	private String actualPrice;
	/** 计价单位数 **/
	private int chargeCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	/**
	 * The price covers this many units, so a per-unit price is actualPrice parsed and divided by
	 * it, e.g. "30" over 3 units is 10; the count is 0 until set.
	 */
	public int getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}
}

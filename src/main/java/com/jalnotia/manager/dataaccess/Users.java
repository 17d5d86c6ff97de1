/*
 * Holds the logged-in user's id, name, phone and money amounts; balance and freeze are kept as
 * text that starts at "0" and can be set from either a string or a double.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

/**
 * 登录用户（App.user，未登录时为 null）
 */
public class Users implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户ID **/
	private String uid;
	/** 用户名 **/
	private String name;
	/** 手机号 **/
	private String mobile;
	/** 账户余额（文本，可用 Double.parseDouble 解析） **/
	private String balance = "0";
	/** 冻结金额（文本） **/
	private String freeze = "0";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFreeze() {
		return freeze;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

	/** 余额以文本保存，服务器返回的数值经此转换 **/
	public void setBalance(double balance) {
		// String.valueOf writes 12 as "12.0" and 10000000 as "1.0E7"; Double.parseDouble reads
		// both back, but they need formatting before display.
		this.balance = String.valueOf(balance);
	}

	public void setFreeze(double freeze) {
		this.freeze = String.valueOf(freeze);
	}

}

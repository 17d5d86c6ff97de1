/*
 * Plain holder for one phone contact's id, name and number, all kept as text and null until set.
 */
package com.jalnotia.manager.dataaccess;

/**
 * 手机联系人
 */
public class ContactsInfo {
	/** 联系人 id **/
	private String id;
	/** 姓名 **/
	private String name;
	/** 电话号码 **/
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

/*
 * Holds one message or promotion list row as three text values, all null until set.
 */
package com.jalnotia.manager.dataaccess;

/**
 * 消息、推广列表项
 */
public class MainBean {
	private String id;
	private String title;
	/** "0" 不显示最新标记 **/
	private String isNew;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Compare as text, e.g. "0".equals(getIsNew()), which does not throw when the value is null.
	 */
	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}

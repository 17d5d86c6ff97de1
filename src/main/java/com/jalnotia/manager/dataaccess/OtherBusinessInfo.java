/*
 * Holds one extra QQ service option for a selectable list, where only the selection flag can
 * change after construction.
 */
package com.jalnotia.manager.dataaccess;

/**
 * QQ 其他业务 (会员、各种钻): 名称、图片 (drawable id 的十进制文本) 与是否选中
 */
public class OtherBusinessInfo {
	private boolean isSelected;
	private String businessName;
	private String businessPic;

	/**
	 * Name and picture have no setters, so this constructor is the only place they are set.
	 */
	public OtherBusinessInfo(boolean isSelected, String businessName, String businessPic) {
		this.isSelected = isSelected;
		this.businessName = businessName;
		this.businessPic = businessPic;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getBusinessName() {
		return businessName;
	}

	/**
	 * Decimal text, so Integer.parseInt turns it back into the int a resource lookup expects;
	 * non-numeric text throws NumberFormatException.
	 */
	public String getBusinessPic() {
		return businessPic;
	}
}

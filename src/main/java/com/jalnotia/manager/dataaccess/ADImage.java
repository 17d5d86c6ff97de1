/*
 * Holds one home-page advertisement: the image to show, its file name, and what a tap leads to,
 * with Type deciding how RespondUrl is read.
 */
package com.jalnotia.manager.dataaccess;

/**
 * 首页广告
 */
public class ADImage {
	/** 图片文件名 (地址最后一个 "/" 之后) **/
	private String ImageName;
	/** 图片地址 **/
	private String ImageUrl;
	/** 点击后的目标: 彩种 id 或网页地址 **/
	private String RespondUrl;
	/** 1 彩种, 2 公告, 3 网页 **/
	private String Type;
	/**
	 * Caption text; like every field here it stays null until its setter is called.
	 */
	private String Title;

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		ImageName = imageName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getRespondUrl() {
		return RespondUrl;
	}

	public void setRespondUrl(String respondUrl) {
		RespondUrl = respondUrl;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}

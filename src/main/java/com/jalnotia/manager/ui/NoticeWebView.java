package com.jalnotia.manager.ui;

/**
 * 公告网页 (首页广告类型 2): 参数 "url" 地址, "title" 标题
 */
public class NoticeWebView extends HotPointDetailActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected String getTitleText() {
		return getIntent().getStringExtra("title");
	}
}

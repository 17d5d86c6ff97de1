/*
 * Web page for ad links: it loads the "url" extra and supplies no fixed title text.
 */
package com.jalnotia.manager.ui;

/**
 * 广告网页 (首页广告类型 3): 参数 "url"; 标题取网页自己的标题
 */
public class ADWebView extends HotPointDetailActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected String getTitleText() {
		return null;
	}
}

/*
 * Shows the page named by the "strurl" extra in a full-screen WebView; a plain WebViewClient keeps
 * followed links inside it, and the "logtop" extra is not read here.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 玩法说明：网页显示 "strurl"（"logtop" 为打开它的界面）
 */
public class PangliServeBook extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		setContentView(webView);
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("strurl"));
	}
}

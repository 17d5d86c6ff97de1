/*
 * Shows the community web page full-screen inside a WebView, with scripts enabled, and closes on
 * the back button.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager.R;

/**
 * 微社区: 社区网页
 */
public class WeishequWebView extends PangliActivity {

	public static final String URL = "http://m.lottery.example/weishequ/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weishequ);
		findViewById(R.id.ll_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.wv_weishequ);
		// Scripts are off by default in a WebView, so this line is what lets the page's JavaScript
		// run.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(URL);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}

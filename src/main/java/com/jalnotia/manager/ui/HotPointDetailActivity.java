/*
 * Shows a web page in a WebView under a title bar: the address and optional title come from getUrl
 * and getTitleText, which read intent extras and which NoticeWebView overrides to read other keys.
 * Links clicked in the page load in the same view, the page's own title fills the bar only when no
 * title was passed, and the back key steps back through the page history before it leaves the
 * screen.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 网页详情 (热点、消息、首页模块、游戏): 参数 "mUrl" 地址, "mTitle" 标题
 */
public class HotPointDetailActivity extends PangliActivity {

	private TextView tv_title_name;
	private LinearLayout ll_back;
	protected WebView wv_hotpoint_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotpoint_detail);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		wv_hotpoint_detail = (WebView) findViewById(R.id.wv_hotpoint_detail);
		wv_hotpoint_detail.getSettings().setJavaScriptEnabled(true);
		// 页内链接在本界面打开
		wv_hotpoint_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});
		wv_hotpoint_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (getTitleText() == null) {
					tv_title_name.setText(title);
				}
			}
		});
		tv_title_name.setText(getTitleText());
		wv_hotpoint_detail.loadUrl(getUrl());
	}

	/** 要打开的地址 **/
	protected String getUrl() {
		return getIntent().getStringExtra("mUrl");
	}

	/** 标题, 为 null 时用网页的标题 **/
	protected String getTitleText() {
		return getIntent().getStringExtra("mTitle");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_hotpoint_detail.canGoBack()) {
			wv_hotpoint_detail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

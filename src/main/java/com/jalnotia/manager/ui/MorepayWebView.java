/*
 * Opens the more-payment-methods page in a full-screen WebView with JavaScript on. The current
 * user's uid goes in the query string, or an empty uid when nobody is logged in; the plain
 * WebViewClient keeps links inside the view.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager.utils.App;

/**
 * 更多充值方式：网页
 */
public class MorepayWebView extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		App pangliApp = (App) getApplication();
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://m.lottery-pay.example/OnlinePay/MorePay.aspx?uid="
				+ (pangliApp.user == null ? "" : pangliApp.user.getUid()));
	}
}

/*
 * Opens a wireless payment top-up page in a full-screen WebView with JavaScript on, putting the
 * "uid" and "et_money" extras into the query string.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 无线支付充值页面（extras "uid"、"et_money"）
 */
public class AlipayWebView extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// et_money defaults to 10 when the extra is missing. A double is printed with a decimal,
		// so 50 becomes "50.0" in the query.
		webView.loadUrl("https://m.lottery-pay.example/OnlinePay/AlipayWap/Trade.aspx?uid="
				+ getIntent().getStringExtra("uid") + "&payMoney=" + getIntent().getDoubleExtra("et_money", 10));
	}
}

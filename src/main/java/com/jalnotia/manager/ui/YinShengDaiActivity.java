/*
 * Opens a fixed registration page in a WebView built in code rather than from a layout. JavaScript
 * is on, the cache is bypassed, and every link the page follows stays inside that same view.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;

public class YinShengDaiActivity extends PangliActivity {

	private WebView webView;
	private App pangliApp;

	String uid;
	Double money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pangliApp = (App) getApplication();
		webView = new WebView(this);
		setContentView(webView);
		// Resets the shared static flag in AppTools each time this screen is created.
		AppTools.isWapPay = false;
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String baseUrl="https://p2p-partner.example/appweb/reg.do?param=YOUR_PARAM&isCompany=true";
		Log.e("银盛支付", "银盛支付网页支付参数请求" + baseUrl);
		webView.getSettings().setJavaScriptEnabled(true); // 支持h5
		webView.loadUrl(baseUrl);
		webView.setWebViewClient(new ViewClient());// 链接在本WebView内打开

	}

	private class ViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps the link from being handed to another
			// app.
			view.loadUrl(url);
			return true;
		}
	}

}

/*
 * Shows the play-rules page for the current lottery in a WebView. init reads the lotteryId intent
 * extra, builds the page address from it, turns off caching so each load fetches a fresh copy, and
 * loads the page. ViewClient keeps link navigation inside the same WebView.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ZzyLogUtils;

/**
 * 双色球玩法主页面
 * 
 */
public class SelectNumberWanfa {
	private App pangliApp;
	private Activity mActivity;
	private String lotteryID;
	private View view;
	private WebView wv_wanfa;

	public SelectNumberWanfa(Activity activity, View view) {
		this.mActivity = activity;
		this.view = view;
	}

	public void init() {
		lotteryID = mActivity.getIntent().getStringExtra("lotteryId");
		pangliApp = (App) mActivity.getApplication();
		wv_wanfa = (WebView) view.findViewById(R.id.wv_wanfa);

		wv_wanfa.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String initUrl = "http://m.lottery.example"+ "/clientsoft/html/"+lotteryID+".html";
		ZzyLogUtils.d("x", "----initUrl-------" + initUrl);
		wv_wanfa.loadUrl(initUrl);
		wv_wanfa.setWebViewClient(new ViewClient());
	}

	private class ViewClient extends WebViewClient {// 处理网页导航变化时不在调
													// 用系统默认浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true marks the navigation as handled, so links
			// open in this view and not in an outside browser.
			view.loadUrl(url);
			return true;
		}
	}
}

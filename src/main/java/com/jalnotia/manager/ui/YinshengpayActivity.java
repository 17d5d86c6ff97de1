/*
 * Runs a web payment page inside the layout's WebView, building its query from the uid and amount
 * in the launching intent. The page can end the flow by calling clickOnAndroid through the
 * JavaScript object named "android", while the WebViewClient routes navigation. Both set the
 * shared AppTools.isWapPay flag, which onCreate first resets to false. The back button opens the
 * main activity rather than returning to the previous screen.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;

public class YinshengpayActivity extends PangliActivity {

	private WebView webView;
	private App pangliApp;

	String uid;
	Double money;
	private RelativeLayout rl_top;
	private TextView tv_title_name;
	private LinearLayout ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pangliApp = (App) getApplication();
		setContentView(R.layout.activity_hotpoint_detail);
		// Must run first: webView comes from the layout and is used by the settings calls below.
		findView();
		AppTools.isWapPay = false;
		uid = getIntent().getStringExtra("uid");
		// Without an "et_money" extra the amount is 10, and a double appends with a decimal point,
		// so the query ends "payMoney=10.0".
		money = getIntent().getDoubleExtra("et_money", 10);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String baseUrl = "https://m.pay-site.example/YsPay/YS3001.aspx?BankTypeId=20&BankAccountTypeId=11&YsPayType=android&";
		baseUrl += "uid=" + uid + "&payMoney=" + money;
		Log.e("银盛支付", "银盛支付网页支付参数请求" + baseUrl);
		webView.getSettings().setJavaScriptEnabled(true); // 支持h5
		// Page scripts reach JSNotify as window.android; only methods marked @JavascriptInterface
		// are callable.
		webView.addJavascriptInterface(new JSNotify(), "android");
		webView.loadUrl(baseUrl);
		webView.setWebViewClient(new ViewClient());// 链接在本WebView内打开

	}

	private class ViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only this one fixed URL is passed to the system as an ACTION_VIEW intent; every
			// other URL loads in this view and sets isWapPay to true.
			if (url.equals("znn://aa.bb:80/test?p=12&d=1")) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
				AppTools.isWapPay = true;
			}

			return true;
		}
	}

	private void findView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_title_name = (TextView) rl_top.findViewById(R.id.tv_title_name);
		ll_back = (LinearLayout) rl_top.findViewById(R.id.ll_back);
		tv_title_name.setText("银盛支付");
		ll_back.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.wv_hotpoint_detail);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.ll_back:
			Intent intent = new Intent(YinshengpayActivity.this, JalnotiaAppMainActivity.class);
			// Passes fragment_page 4 to the main activity, then finishes this screen so it is not
			// left on the back stack.
			intent.putExtra("fragment_page", 4);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	public class JSNotify {
		@JavascriptInterface
		public void clickOnAndroid(int result) {
			Log.e("result1111", result + "");
			if(result == 5)
				AppTools.isWapPay = true;
			finish();
		}
	}


}

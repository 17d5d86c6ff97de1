/*
 * Shows a payment web page that fills the whole window. onCreate builds the page address from the
 * uid and et_money intent extras and loads it with JavaScript on and caching off. It also exposes
 * a JSNotify object to the page under the name android. The page closes the screen by calling
 * clickOnAndroid, which sets the shared AppTools.isWapPay flag when its result is 5 and then
 * finishes the activity. onCreate clears that flag first, so it stays false unless the page
 * reports 5.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

/**
 * 宜钱宝支付界面
 */
public class YiqianbaoWebView extends PangliActivity {
    private WebView webView;
    private App pangliApp;
    String uid;
    Double money;
    MyHandler myHandler;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; the framework rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        pangliApp = (App)getApplication();
        myHandler = new MyHandler();
        webView = new WebView(this);

        setContentView(webView);
        AppTools.isWapPay = false;

        uid = getIntent().getStringExtra("uid");
        // With no et_money extra the amount defaults to 10, and a Double is concatenated with its
        // decimal part, so the query then carries payMoney=10.0.
        money = getIntent().getDoubleExtra("et_money", 10);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        String url = "https://m.lottery-pay.example/OnlinePay/AlipayWap/Trade.aspx";

        String initUrl = url+"?uid="+uid+"&payMoney="+money;

        ZzyLogUtils.d("initUrl",initUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window.android, and clickOnAndroid is the single
        // annotated method it can call.
        webView.addJavascriptInterface(new JSNotify(), "android");
        webView.loadUrl(initUrl);
        webView.setWebViewClient(new ViewClient());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -200:
                    MyToast.getToast(YiqianbaoWebView.this, "最低充值1元").show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    private class ViewClient extends WebViewClient {

        // 重写这个方法才不会调用系统浏览器初始化一个新的页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // 点击返回页面 关闭当前网页 JS调用Android方法
    public class JSNotify {
        @JavascriptInterface
        public void clickOnAndroid(int result) {
            // Calls from page JavaScript arrive on a WebView background thread, so the flag is
            // written off the UI thread just before finish closes the screen.
            if(result == 5)
                AppTools.isWapPay = true;
            finish();
        }
    }
}

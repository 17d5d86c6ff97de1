package com.jalnotia.gateway;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

import com.nortetix.pay.sdk.PAPaySDK;

/**
 * Plays the wallet's cashier page (WalletGateway's index.html) under Robolectric, where no page
 * script runs (a plain stand-in): it loads the page the SDK's WebView was pointed at from the
 * gateway, finishes the page load (the SDK then calls window.deviceready()), and does what the
 * page's script does, through the PAPaySDK object the SDK exposed to it.
 */
public class CashierPage {
	public final WebView webView;
	public final PAPaySDK sdk;
	public final String url;
	/** The order as the page reads it with PAPaySDK.getOrder(). */
	public JSONObject order;

	public CashierPage(WebView webView) throws Exception {
		this.webView = webView;
		ShadowWebView shadow = shadowOf(webView);
		url = shadow.getLastLoadedUrl();
		sdk = (PAPaySDK) shadow.getJavascriptInterface("PAPaySDK");
		request(url, null);
		shadow.getWebViewClient().onPageStarted(webView, url, null);
		shadow.getWebViewClient().onPageFinished(webView, url);
		if ("javascript:window.deviceready()".equals(shadow.getLastLoadedUrl())) {
			order = new JSONObject(sdk.getOrder());
		}
	}

	/** The "支付" button with the pay password typed in. */
	public void pay(String password) throws Exception {
		sdk.loading("show", "支付中...");
		String ts = String.valueOf(System.currentTimeMillis());
		String cipher = sdk.encry(password, ts, WalletGateway.SECURITY_KEY, WalletGateway.CONTROLLER_KEY);
		JSONObject a = new JSONObject(request(url.replace("index.html", "pay"), "order="
				+ URLEncoder.encode(order.toString(), "UTF-8") + "&timestamp=" + ts + "&cipher=" + cipher));
		sdk.loading("hide", "");
		if (a.optBoolean("paid")) {
			sdk.notify("success", "支付成功", a.optString("msg"), "");
		} else {
			sdk.notify("alert", "支付失败", a.optString("msg"), "");
		}
	}

	/** The "取消" button. */
	public void cancel() {
		sdk.close();
	}

	private static String request(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toString("UTF-8");
		}
	}
}

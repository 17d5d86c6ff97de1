/*
 * Exposes methods to a payment page's JavaScript. The getters hand back the order JSON, device
 * data and session string. toast, loading, notify, close and openWebView post their work to the
 * activity's UI thread and return null at once, because JavaScript-interface calls do not arrive
 * on that thread. They reach the activity, host dialog and pay callback through the shared bridge
 * context, and loading keeps its spinner in a field between calls.
 */
package com.nortetix.pay.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garnonia.zhifu.wallet.activity.db.sqlite3sec;
import com.nortetix.pay.sdk.utils.PABridgeContext;
import com.nortetix.pay.sdk.utils.PADeviceInfoUtil;
import com.nortetix.pay.sdk.utils.PAResource;
import com.nortetix.pay.sdk.utils.PASession;
import com.nortetix.pay.sdk.utils.PAUtils;
import com.nortetix.pay.sdk.utils.PAWebViewBridge;
import com.nortetix.pay.sdk.widget.PADialog;
import com.nortetix.pay.sdk.widget.PALoading;
import com.nortetix.pay.sdk.widget.PAWebViewContainer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给WebView使用的SDK
 */
public class PAPaySDK {

	public static final String SHOW_LOADING = "show";
	public static final String HIDE_LOADING = "hide";
	public static final String SHOW_ALERT = "alert";
	public static final String SHOW_CONFIRM = "confirm";
	public static final String SHOW_SUCCESS = "success";
	/**
	 * Static, so it is shared by every instance; each constructor clears it back to null.
	 */
	public static String COOKIE;
	/**
	 * The spinner opened by loading("show"), kept so a later "hide" can dismiss it; null when none
	 * is up.
	 */
	private PALoading mPaLoading;
	private PABridgeContext mPAContext;
	private String mOrderInfo;
	private boolean mSetCookieSuccess = false;

	public PAPaySDK(PABridgeContext context, String orderInfo) {
		this.mPAContext = context;
		PAPaySDK.COOKIE = null;
		this.mOrderInfo = orderInfo;

	}

	@JavascriptInterface
	public String getOrder() {
		return mOrderInfo;
	}

	@JavascriptInterface
	public String getDeviceInfo() {
		return PADeviceInfoUtil.getDataCollectionInfo(mPAContext.parentActivity);
	}

	@JavascriptInterface
	public String getSession() {
		PAUtils.e("PASession requested");
		return PASession.session;
	}

	@JavascriptInterface
	public String toast(final String content) {

		mPAContext.parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PAUtils.showToast(mPAContext.parentActivity, content);
			}
		});
		return null;
	}

	/**
	 * An unknown or empty func does nothing. A show while the spinner is already up is ignored, so
	 * repeated shows never stack. Otherwise the page's own loading indicator is hidden first, and
	 * a new spinner opens with content as its text when given. hide dismisses and clears the
	 * field, so the next show builds a fresh spinner.
	 */
	@JavascriptInterface
	/**
	 * @param func:"show"/"hide"
	 */
	public String loading(final String func, final String content) {

		mPAContext.parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PAUtils.e("func:" + func + ", content:" + content);
				if (!TextUtils.isEmpty(func)) {
					if (func.equals(SHOW_LOADING)) {
						if (mPaLoading != null && mPaLoading.isShowing()) {
						} else {
							// 如果webview页面正在显示加载中
							PAWebViewBridge.hideLoading();
							mPaLoading = new PALoading(mPAContext.parentActivity);
							if (!TextUtils.isEmpty(content)) {
								mPaLoading.show(content, false);
							} else {
								mPaLoading.show();
							}
						}
					} else if (func.equals(HIDE_LOADING)) {
						if (mPaLoading != null && mPaLoading.isShowing()) {
							mPaLoading.dismiss();
							mPaLoading = null;
						}
					}
				}
			}
		});
		return null;
	}

	/**
	 * Opens a dialog over the host dialog, and function picks what OK does. For "success", OK
	 * closes both dialogs and the dismiss listener reports success. For any other value, OK closes
	 * both and reports failure; "confirm" then also runs js in the host web view as a javascript:
	 * URL.
	 */
	@JavascriptInterface
	public String notify(final String function, final String title,
						 final String content, final String js) {
		mPAContext.parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final PADialog paDialog = new PADialog(mPAContext.parentActivity, PAResource.getIdByName(mPAContext.parentActivity, "style", "paf_dialog"));
				paDialog.setParentDialog(mPAContext.dialog);
				paDialog.setOnPayListener(mPAContext.successCallback);
				paDialog.setFunction(function);
				paDialog.show(title, content);
				paDialog.findViewById(PAResource.getIdByName(mPAContext.parentActivity, "id", "paf_btn_ok")).setOnClickListener(new View.OnClickListener() {

					@SuppressLint("SetJavaScriptEnabled")
					@Override
					public void onClick(View v) {
						paDialog.dismiss();
						Dialog parentDialog = mPAContext.dialog;
						if (parentDialog != null) {
							parentDialog.dismiss();
						}
						if (!function.equals(SHOW_SUCCESS)) {
							mPAContext.successCallback.onPayFailed();
							if (function.equals(SHOW_CONFIRM)) {
								if (parentDialog instanceof PAWebViewContainer) {
									String injectJS = "javascript:" + js;
									PAUtils.e("args4: " + injectJS);
									((PAWebViewContainer) parentDialog).getWebView().loadUrl(injectJS);
								}
							}
						}

					}
				});
				// Fires on every dismissal of this dialog, including the one done by OK.
				paDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (function.equals(SHOW_SUCCESS)) {
							mPAContext.successCallback.onPaySuccessed();
						}
					}
				});
			}
		});
		return null;
	}

	/**
	 * Reports failure only when the host dialog is still showing, so a second close call, or one
	 * after the dialog is gone, does nothing.
	 */
	@JavascriptInterface
	public String close() {

		mPAContext.parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPAContext.dialog != null && mPAContext.dialog.isShowing()) {
					mPAContext.dialog.dismiss();
					mPAContext.successCallback.onPayFailed();
				}
			}
		});
		return null;
	}

	/**
	 * Returns an empty string unless all four arguments are non-empty, and also when the
	 * encryption call throws. Arguments holding the text "null" pass the emptiness check and are
	 * then turned into empty strings, so pwd="null" reaches the encryption as "". The encryption
	 * call takes timestamp before pwd.
	 */
	@JavascriptInterface
	public String encry(String pwd, String timestamp, String securityPublicKey, String controllerPublicKey) {
		String entryResult = "";
		try {
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(securityPublicKey) && !TextUtils.isEmpty(controllerPublicKey)) {
				pwd = pwd.equals("null") ? "" : pwd;
				timestamp = timestamp.equals("null") ? "" : timestamp;
				securityPublicKey = securityPublicKey.equals("null") ? "" : securityPublicKey;
				controllerPublicKey = controllerPublicKey.equals("null") ? "" : controllerPublicKey;
				entryResult = sqlite3sec.Encry(timestamp, pwd, securityPublicKey, controllerPublicKey);
			} else {
				entryResult = "";
			}
		} catch (Exception e) {
		}
		return entryResult;
	}

	/**
	 * Builds a separate full-screen web dialog titled title and loads url into it with the
	 * optional headers; the host dialog stays as it is. Form data is not saved, and any existing
	 * form data is cleared.
	 */
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public String openWebView(final String url, final String header, final String title) {
		PAUtils.e("load: url:" + url + ", header:" + header + ", title:" + title);
		mPAContext.parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final PAWebViewContainer mAlertDialog = new PAWebViewContainer(mPAContext.parentActivity);
				mAlertDialog.setTitle(title);
				final WebView webView = mAlertDialog.getWebView();

				webView.setVerticalScrollBarEnabled(true);
				webView.setHorizontalScrollBarEnabled(false);
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSaveFormData(false);
				webView.clearFormData();

				final PALoading loading = new PALoading(mPAContext.parentActivity);

				webView.setWebViewClient(new WebViewClient() {
					boolean loadingFinished = true;
					boolean redirect = false;

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
															String urlNewString) {
						PAUtils.e("shouldOverrideUrlLoading url:" + urlNewString);

						// Either success URL ends the flow: a centered toast shows, loading stops
						// and only this full-screen dialog closes.
						if (urlNewString.startsWith("ewap://wallet.example/forgetPassword/success") || forgetPayPwdSuccess(urlNewString)) {
							Toast toast = Toast.makeText(mPAContext.parentActivity, "密码修改成功", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							webView.stopLoading();
							mAlertDialog.dismiss();
						} else {
							// Every other URL is loaded in this same view, and true is returned so
							// the webview does not load it a second time. A new URL that arrives
							// before the previous page finished marks a redirect.
							if (!loadingFinished) {
								redirect = true;
							}
							loadingFinished = false;
							PAUtils.e("reload: " + urlNewString);
							webView.loadUrl(urlNewString);
						}
						return true;
					}

					@Override
					public void onReceivedSslError(WebView view,
												   SslErrorHandler handler, SslError error) {
						// Any certificate error cancels the load instead of proceeding.
						handler.cancel();
					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {
						PAUtils.e("onPageStarted");
						loadingFinished = false;
						loading.show();
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						PAUtils.e("onPageEnded");
						// Keeps the spinner up through redirects. Page A starts and
						// loadingFinished becomes false, then B is requested before A ends and
						// redirect becomes true. When A finishes, loadingFinished stays false and
						// only redirect is reset. When B finishes, loadingFinished becomes true
						// and the spinner is dismissed.
						if (!redirect) {
							loadingFinished = true;
						}
						if (loadingFinished && !redirect) {
							loading.dismiss();
						} else {
							redirect = false;
						}
						super.onPageFinished(view, url);
					}

				});
				// header is a JSON object of header names to values, each read with optString;
				// malformed JSON leaves the map null, and null is what gets passed on.
				HashMap<String,String> headerMap = null;
				if (!TextUtils.isEmpty(header)) {
					try {
						headerMap = new HashMap<String,String>();
						JSONObject json = new JSONObject(header);
						String key = null;
						String value = null;
						for (Iterator iter = json.keys(); iter.hasNext();) {
							key = (String) iter.next();
							value = json.optString(key);
							PAUtils.e("key:" + key + ",value:" + value);
							headerMap.put(key, value);
						}
					} catch (JSONException e) {
						headerMap = null;
					}

				}

				mAlertDialog.showFullScreen(url,headerMap);
			}
		});
		return null;
	}

	/**
	 * True only for the forgotten pay-password success URL whose code query value is exactly "00":
	 * ...?code=00 gives true, while code=01 or no code gives false.
	 */
	private boolean forgetPayPwdSuccess(String url) {
		boolean success = false;
		if (url.startsWith("ewap://wallet.example/forgetPayPassword/success")) {
			Uri uri = Uri.parse(url);
			String code = uri.getQueryParameter("code");
			if ("00".equals(code)) {
				success = true;
			}
		}
		return success;
	}
}

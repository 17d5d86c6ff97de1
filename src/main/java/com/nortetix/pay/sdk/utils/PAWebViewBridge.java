/*
 * Sets up a WebView that hosts the payment pages inside a dialog and links it to native code. The
 * constructor starts a 15 second timeout that closes the dialog unless a page finishes first. It
 * then enables JavaScript and exposes a PAPaySDK object to the pages. Its chrome and view clients
 * show a loading indicator during loads, keep navigation on the pay server, and call
 * window.deviceready() once after the first finished page. Cancelling the dialog reports a failed
 * payment through the callback.
 */
package com.nortetix.pay.sdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nortetix.pay.sdk.PAPayEngine;
import com.nortetix.pay.sdk.PAPaySDK;
import com.nortetix.pay.sdk.widget.PALoading;

public class PAWebViewBridge {

	public final PABridgeContext bridgeContext;

	private Handler mHandler = null;

	/**
	 * Starts true, so the zepto.js injection in the constructor is skipped.
	 */
	private boolean mIsInjected = true;

	/**
	 * Set once deviceready has been sent, so later page loads do not send it again.
	 */
	private boolean mIsDeviceReady = false;

	/**
	 * Static and shared by every bridge; each constructor replaces it and hideLoading clears it,
	 * so after one hide the same bridge shows no indicator on later loads.
	 */
	private static PALoading mLoading;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public PAWebViewBridge(final WebView webview, final PABridgeContext bridgeContext, String orderInfo) {
		this.bridgeContext = bridgeContext;
		this.mLoading = new PALoading(bridgeContext.parentActivity);

		if (mHandler == null) {
			mHandler = new Handler();
		}

		// Timeout action: hides the loading indicator and closes the dialog if it is still
		// showing.
		mDismissRunnable = new Runnable() {

			@Override
			public void run() {
				PAUtils.e("dismiss dialog");
				hideLoading();
				if (bridgeContext.dialog != null && bridgeContext.dialog.isShowing()) {
					PAUtils.e("dismiss dialog: true");
					bridgeContext.dialog.dismiss();

				} else {
					PAUtils.e("dismiss dialog: false");
				}
			}
		};

		// Removes the pending timeout whenever the dialog closes, by any path, so it cannot fire
		// after the close.
		bridgeContext.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.removeCallbacks(mDismissRunnable);
			}
		});

		bridgeContext.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Only a cancel, such as the back key, reports a failed payment; a plain dismiss
				// does not call the callback.
				bridgeContext.successCallback.onPayFailed();
			}
		});

		// Posted before any page loads; onPageFinished removes it once a load completes without a
		// redirect.
		mHandler.postDelayed(mDismissRunnable, 15 * 1000);

		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// EnableHTML5
		webview.getSettings().setDomStorageEnabled(true);
		// HTML5 hybrid app run on local: no universal access from file URLs
		if (Build.VERSION.SDK_INT >= 16) {
			webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webview.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		// 以名字PAPaySDK暴露本地java对象给js
		webview.addJavascriptInterface(new PAPaySDK(bridgeContext, orderInfo), "PAPaySDK");
		if (!mIsInjected) {
			// load our zepto.js
			webview.loadUrl("javascript:" + PAUtils.getAssertContent(bridgeContext.parentActivity, "zepto.js"));
			PAUtils.e("js load success:");
			mIsInjected = true;
		}
		
		
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setAllowFileAccess(true);

		webview.setWebChromeClient(new WebChromeClient() {
			
            @Override
            public boolean onJsAlert (WebView view, String url, String message, final JsResult result) {
                // Shows page alerts as a native dialog that cannot be cancelled, and returns true
                // so the page waits until OK confirms the JsResult.
                AlertDialog.Builder b = new AlertDialog.Builder(bridgeContext.parentActivity).setTitle("test").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }

			@Override
			public void onCloseWindow(WebView window) {
				// window.close() from the page closes the whole payment dialog.
				bridgeContext.dialog.dismiss();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					PAUtils.e("progress:" + newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		webview.setWebViewClient(new WebViewClient() {

			// Together with redirect, tells the final page of a navigation apart from an
			// intermediate redirect.
			boolean loadingFinished = true;
			boolean redirect = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				PAUtils.d("onPageStarted:" + url);

				loadingFinished = false;

				showLoading();

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Only the pay site's own pages load here, where PAPaySDK is exposed; the system opens the rest
				Uri target = Uri.parse(url);
				Uri paySite = Uri.parse(PAPayEngine.SERVERL_URL);
				if (!TextUtils.equals(target.getScheme(), paySite.getScheme()) || !TextUtils.equals(target.getAuthority(), paySite.getAuthority())) {
					// Links off the pay server are handed to another app; if none can open them
					// they are dropped, and returning true keeps the WebView from loading them.
					try {
						bridgeContext.parentActivity.startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}

				// A new URL arriving before the previous page has finished marks this navigation
				// as a redirect.
				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;
				PAUtils.d("OverrideUrlLoading:" + url);
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				PAUtils.d("onPageFinished");
				// Example: page A redirects to B before it finishes. The finish with redirect set
				// only clears the flag, and B's finish then hides the indicator, cancels the
				// timeout and shows the WebView.
				if (!redirect) {
					loadingFinished = true;
				}

				if (loadingFinished && !redirect) {
					if (mHandler != null) {
						mHandler.removeCallbacks(mDismissRunnable);
					}
					hideLoading();
					webview.setVisibility(View.VISIBLE);
				} else {
					redirect = false;
				}
				// Called on every finish, but deviceReady only sends the event the first time.
				deviceReady(view);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any reported load error shows a toast saying the network cannot connect and
				// closes the whole payment dialog.
				Toast.makeText(bridgeContext.parentActivity, "网络无法连接", Toast.LENGTH_SHORT).show();
				PAUtils.e("errorCode:" + errorCode + ", des:" + description + ", failingUrl:" + failingUrl);
				bridgeContext.dialog.dismiss();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				PAUtils.e("process received ssl error");
				// An SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});
	}

	/**
	 * Expects the page to define window.deviceready; it is called at most once per bridge.
	 */
	private void deviceReady(WebView webview) {
		if (!mIsDeviceReady) {
			mIsDeviceReady = true;
			webview.loadUrl("javascript:window.deviceready()");
		}
	}

	/**
	 * 显示等待进度
	 */
	private void showLoading() {
		// Only shows an indicator that exists and is hidden, and makes cancelling it close the
		// payment dialog as well.
		if (mLoading != null && !mLoading.isShowing()) {
			mLoading.show();
			if (mLoading.getDialog() != null) {
				mLoading.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						bridgeContext.dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * 隐藏等待进度， 该方法调用后，mLoading会被置空
	 */
	public static void hideLoading() {
		// Dismisses and drops the shared indicator; after this, showLoading does nothing until a
		// constructor creates a new one.
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
			mLoading = null;
		}
	}

	/**
	 * Assigned in the constructor; the dismiss listener and onPageFinished use this reference to
	 * cancel the timeout.
	 */
	private Runnable mDismissRunnable;

}

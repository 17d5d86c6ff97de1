/*
 * Starts a checkout: pay packs the order fields into a JSON object, then opens a half-screen web
 * dialog on SERVERL_URL with a bridge context that ties the activity, that dialog and the caller's
 * callback together. The dialog is built before the context and the bridge, and the page is shown
 * last, once the bridge holds the order JSON. An empty order number shows a toast and opens
 * nothing.
 */
package com.nortetix.pay.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.nortetix.pay.sdk.utils.PABridgeContext;
import com.nortetix.pay.sdk.utils.PAResource;
import com.nortetix.pay.sdk.utils.PAUDIDUtil;
import com.nortetix.pay.sdk.utils.PAUtils;
import com.nortetix.pay.sdk.utils.PAWebViewBridge;
import com.nortetix.pay.sdk.widget.PAWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class PAPayEngine {

	public static final int PA_PAY_SUCCESS = 0;
	public static final int PA_PAY_FAILED = -1;

	public interface PASuccessCallback {
		public void onPaySuccessed();

		public void onPayFailed();
	}

	private static final String PRO_URL = "https://ms.wallet.example/cashiersdk/index.html";
	private static final String TEST_URL = "https://test-ms.wallet.example:1443/cashiersdk/cashsdk/index.html";
	public static final String SERVERL_URL;

	static {
		// Assigned once at class load; every pay call loads whichever URL is set here.
		SERVERL_URL = TEST_URL;
	}

	/**
	 * @param activity
	 *            需要使用sdk的activity
	 * @param tradeAmount
	 *            需要交易的金额
	 * @param mercName
	 *            商品名称
	 * @param orderTraceNo
	 *            订单号
	 * @param onPayListener
	 *            成功失败后的回调
	 */
	public static void pay(Activity activity, double tradeAmount,
			String mercName, String orderTraceNo,
			final PASuccessCallback onPayListener) {

		JSONObject jsObj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(orderTraceNo)) {
				jsObj.put("tradeId", orderTraceNo);
				jsObj.put("tradeType", 1);
				jsObj.put("tradeName", mercName);
				// 金额以分为单位
				int amount = (int) Math.round(100 * tradeAmount);
				// The amount is sent in cents; rounding rather than casting keeps 19.99 at 1999,
				// where the double product sits just under it and a bare cast would give 1998.
				jsObj.put("tradeAmount", amount);
				jsObj.put("appId", 200000);
				jsObj.put("clientId", PAUDIDUtil.uuid(activity));
				jsObj.put("customType", 1);

				PAWebViewContainer dialog = new PAWebViewContainer(activity,
						PAResource.getIdByName(activity, "style", "paf_dialog"));
				PABridgeContext bridgeContext = new PABridgeContext(activity, dialog, onPayListener);
				new PAWebViewBridge(dialog.getWebView(), bridgeContext, jsObj.toString());
				dialog.showHalfScreen(SERVERL_URL, null);
			} else {
				PAUtils.showToast(activity,
						"订单号或交易号不能为空");
			}

		} catch (JSONException e) {
		}

	}

}

/*
 * Bundles the host activity, the web view container shown as a dialog, and the payment success
 * callback, so bridge code can reach all three through one mutable object.
 */
package com.nortetix.pay.sdk.utils;

import android.app.Activity;

import com.nortetix.pay.sdk.PAPayEngine;
import com.nortetix.pay.sdk.widget.PAWebViewContainer;

public class PABridgeContext {

	public PAWebViewContainer dialog;
	public Activity parentActivity;
	public PAPayEngine.PASuccessCallback successCallback;

	public PABridgeContext(Activity parentActivity, PAWebViewContainer dialog, PAPayEngine.PASuccessCallback successCallback) {
		this.dialog = dialog;
		this.parentActivity = parentActivity;
		this.successCallback = successCallback;
	}

}

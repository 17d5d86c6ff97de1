package com.jalnotia.manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalnotia.gateway.CashierPage;
import com.jalnotia.gateway.WalletGateway;
import com.nortetix.pay.sdk.PAPayEngine;
import com.nortetix.pay.sdk.utils.PAResource;
import com.nortetix.pay.sdk.widget.PAWebViewContainer;

/**
 * The pay SDK's example (not a test: surefire runs it only when asked with -Dtest=PayExample): an
 * activity calls PAPayEngine.pay, the cashier page stand-in (CashierPage, served by WalletGateway)
 * reads the order, encrypts the pay password through the native libsecsqlite3 stand-in and pays;
 * the SDK's dialog is confirmed and the callback's answer printed. The wallet answers unpaid
 * (billing stand-in); -Dpassword= types another pay password.
 */
public class PayExample extends GatewayTest {
	protected Activity host;
	protected CashierPage page;
	protected String result = "no callback";

	@Test
	public void example() throws Exception {
		open(19.99);
		System.out.println("== the cashier page reads the order: " + page.order);
		page.pay(System.getProperty("password", WalletGateway.PAY_PASSWORD));
		System.out.println("== the wallet says: " + ((TextView) find("paf_text_title")).getText() + " / "
				+ ((TextView) find("paf_text_content")).getText());
		click("paf_btn_ok");
		System.out.println("== PASuccessCallback: " + result);
	}

	/** An activity pays an order of this amount; the cashier page opens. */
	protected void open(double amount) throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		PAPayEngine.pay(host, amount, "彩票充值", "T" + System.nanoTime(), new PAPayEngine.PASuccessCallback() {
			public void onPaySuccessed() {
				result = "onPaySuccessed";
			}

			public void onPayFailed() {
				result = "onPayFailed";
			}
		});
		idle();
		page = new CashierPage(((PAWebViewContainer) ShadowDialog.getLatestDialog()).getWebView());
		idle();
	}

	protected android.view.View find(String id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.findViewById(PAResource.getIdByName(host, "id", id));
	}

	protected void click(String id) {
		find(id).performClick();
		idle();
	}
}

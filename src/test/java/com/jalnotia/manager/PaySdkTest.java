/*
 * Drives the pay SDK through PayExample's open, pay and click helpers against WalletGateway. Each
 * test checks what the cashier page read from the order, which PASuccessCallback method ran and
 * what trades the wallet recorded. The cases are a wallet set to pay, the default unpaid answer
 * and a wrong password, a cancel, and links that point to another site.
 */
package com.jalnotia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.jalnotia.gateway.WalletGateway;

/** The pay SDK through the example's path: the page reads the order, pays or is cancelled. */
public class PaySdkTest extends PayExample {

	@Test
	public void paidWhenTheWalletPays() throws Exception {
		// Switches the wallet to answer paid before the page opens.
		WalletGateway.answerPaid(true);
		open(19.99);
		// The amount reaches the page in hundredths: 19.99 becomes 1999, and 0.29 below becomes
		// 29.
		assertEquals(1999, page.order.getInt("tradeAmount"));
		assertEquals("彩票充值", page.order.getString("tradeName"));
		assertEquals(200000, page.order.getInt("appId"));
		page.pay(WalletGateway.PAY_PASSWORD);
		click("paf_btn_ok");
		assertEquals("onPaySuccessed", result);
		// WalletGateway.trades maps a trade id to its paid amount, so a paid order leaves 1999
		// under the page's tradeId.
		assertEquals(Integer.valueOf(1999), WalletGateway.trades.get(page.order.getString("tradeId")));
	}

	@Test
	public void unpaidByDefaultAndOnAWrongPassword() throws Exception {
		open(0.29);
		assertEquals(29, page.order.getInt("tradeAmount"));
		page.pay("000000");
		click("paf_btn_ok");
		assertEquals("onPayFailed", result);
		// A second order in the same test. find now reads the newest dialog, which belongs to this
		// order.
		open(5);
		page.pay(WalletGateway.PAY_PASSWORD);
		// Even with the right password the default wallet answers unpaid and records no trade.
		assertEquals("未支付", ((android.widget.TextView) find("paf_text_content")).getText().toString());
		assertTrue(WalletGateway.trades.isEmpty());
	}

	@Test
	public void cancelReportsFailure() throws Exception {
		open(10);
		page.cancel();
		// Cancel reports back through the main looper, so the callback and the dialog dismissal
		// only show after idle().
		idle();
		assertEquals("onPayFailed", result);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLinkToAnotherSiteOpensOutsideTheCashier() throws Exception {
		open(10);
		ShadowWebView web = shadowOf(page.webView);
		String other = "https://www.example.com/help.html";
		// Calls the client directly, as the WebView would when the page navigates.
		web.getWebViewClient().shouldOverrideUrlLoading(page.webView, other);
		assertNotEquals(other, web.getLastLoadedUrl());
		// A foreign URL is not loaded in the cashier. It leaves as a started activity whose data
		// is that URL.
		assertEquals(other, shadowOf(host).getNextStartedActivity().getDataString());
		// A URL under the page's own base, made by swapping index.html for pay, stays inside the
		// web view.
		String own = page.url.replace("index.html", "pay");
		web.getWebViewClient().shouldOverrideUrlLoading(page.webView, own);
		assertEquals(own, web.getLastLoadedUrl());
	}
}

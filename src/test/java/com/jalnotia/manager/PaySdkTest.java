package com.jalnotia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.jalnotia.gateway.WalletGateway;

/** The pay SDK through the example's path: the page reads the order, pays or is cancelled. */
public class PaySdkTest extends PayExample {

	@Test
	public void paidWhenTheWalletPays() throws Exception {
		WalletGateway.answerPaid(true);
		open(19.99);
		assertEquals(1999, page.order.getInt("tradeAmount"));
		assertEquals("彩票充值", page.order.getString("tradeName"));
		assertEquals(200000, page.order.getInt("appId"));
		page.pay(WalletGateway.PAY_PASSWORD);
		click("paf_btn_ok");
		assertEquals("onPaySuccessed", result);
		assertEquals(Integer.valueOf(1999), WalletGateway.trades.get(page.order.getString("tradeId")));
	}

	@Test
	public void unpaidByDefaultAndOnAWrongPassword() throws Exception {
		open(0.29);
		assertEquals(29, page.order.getInt("tradeAmount"));
		page.pay("000000");
		click("paf_btn_ok");
		assertEquals("onPayFailed", result);
		open(5);
		page.pay(WalletGateway.PAY_PASSWORD);
		assertEquals("未支付", ((android.widget.TextView) find("paf_text_content")).getText().toString());
		assertTrue(WalletGateway.trades.isEmpty());
	}

	@Test
	public void cancelReportsFailure() throws Exception {
		open(10);
		page.cancel();
		idle();
		assertEquals("onPayFailed", result);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

/*
 * Pays for one ticket on ConfirmOrderPayActivity when the balance is too low, so SecurePayPlugin
 * must recharge first. First the two pay-way boxes are checked to exclude each other. With the
 * plugin's default unpaid answer the screen shows an alert and nothing changes. Once the plugin
 * answers paid, the order is stored, the balance moves and the result screen starts.
 */
package com.jalnotia.manager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.CheckBox;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;
import com.jalnotia.manager.ui.OrderBuyResultActivity;
import com.jalnotia.securepay.SecurePayPlugin;

/** ConfirmOrderPayActivity with too little balance: recharge first through the secure-pay plugin. */
public class RechargeFirstTest extends GatewayTest {

	@Test
	public void pluginEndsUnpaidThenPaidBuysTheOrder() {
		// Set on both app().user and the store because signIn copies the balance. 1 is below the
		// 2-yuan ticket.
		signIn().setBalance(1.0);
		gateway.store.user("10001").balance = 1;
		ConfirmOrderPayActivity a = payOneSsqTicket(1);
		CheckBox fast = (CheckBox) a.findViewById(R.id.cb_select_fast), wap = (CheckBox) a.findViewById(R.id.cb_select_wap);

		// the boxes themselves keep one way chosen
		wap.performClick();
		assertTrue(wap.isChecked());
		assertFalse(fast.isChecked());
		fast.performClick();
		assertTrue(fast.isChecked());
		assertFalse(wap.isChecked());

		a.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		// With the default answer the alert shows status 4000, no money moves and no order is
		// stored.
		assertEquals("支付失败。交易状态码：4000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1.0, gateway.store.user("10001").balance, 0.001);
		assertEquals(0, gateway.store.orders.size());

		// The plugin's answer is shared beyond this test, so finally puts it back to unpaid even
		// if the click throws.
		try {
			SecurePayPlugin.answerPaid(true);
			a.findViewById(R.id.tv_order_pay_ok).performClick();
			idle();
		} finally {
			SecurePayPlugin.answerPaid(false);
		}
		assertEquals(1, gateway.store.orders.size());
		// Starting at 1 and paying 2 for the ticket leaves 9, so the plugin's recharge added 10.
		assertEquals(9.0, gateway.store.user("10001").balance, 0.001);
		assertEquals(OrderBuyResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Covers ConfirmOrderPayActivity for a signed-in user, in three cases. A server balance that is
 * too small refuses the payment. A small local balance swaps balance pay for recharge. Quick pay
 * stays retryable when SecurePayPlugin reports it is not installed.
 */
package com.jalnotia.manager.ssq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.View;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;

/** Paying an order from the balance (ConfirmOrderPayActivity → opt 11 → OrderBuyResultActivity). */
public class PayTest extends GatewayTest {

	@Test
	public void refusedWhenTheServerBalanceIsShort() {
		signIn();
		// Only the gateway's stored balance is cut, so the app's copy still lets the pay request
		// reach the server.
		gateway.store.users.get(app().user.getUid()).balance = 1;
		ConfirmOrderPayActivity a = payOneSsqTicket(1);
		a.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		assertEquals("服务器开小差啦~一会回来！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, gateway.store.orders.size());
		// No order is stored and no result screen starts.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void shortLocalBalanceOffersRecharge() {
		// This time the app's own balance is cut, so the screen makes its choice before any
		// request.
		signIn().setBalance(1.0);
		ConfirmOrderPayActivity a = payOneSsqTicket(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_recharge).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_balance_pay).getVisibility());
	}

	@Test
	public void quickPayCanBeTriedAgainWhenThePluginIsMissing() {
		signIn().setBalance(1.0);
		ConfirmOrderPayActivity a = payOneSsqTicket(1);
		// setInstalled is static, so the finally block restores it for the tests that follow.
		com.jalnotia.securepay.SecurePayPlugin.setInstalled(false);
		try {
			a.findViewById(R.id.cb_select_fast).performClick();
			a.findViewById(R.id.tv_order_pay_ok).performClick();
			// The OK button stays enabled after the failed quick-pay attempt, so it can be pressed
			// again.
			org.junit.Assert.assertTrue(a.findViewById(R.id.tv_order_pay_ok).isEnabled());
		} finally {
			com.jalnotia.securepay.SecurePayPlugin.setInstalled(true);
		}
	}
}

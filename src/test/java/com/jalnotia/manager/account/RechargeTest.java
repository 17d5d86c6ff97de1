/*
 * Recharges a signed-in account from my center in three ways. A card code raises the balance once
 * and is refused on reuse. Web ways open pages carrying the uid and amount, and one page's JS
 * bridge closes its screen. SecurePayPlugin fails by default and adds the amount once told to
 * answer paid.
 */
package com.jalnotia.manager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.RechargeActivity;
import com.jalnotia.manager.ui.RechargeListActivity;
import com.jalnotia.manager.ui.YiqianbaoWebView;
import com.jalnotia.manager.ui.YinshengpayActivity;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.securepay.SecurePayPlugin;

/** Account recharge from my center: the way list, card codes, the web pages and the plugin. */
public class RechargeTest extends GatewayTest {

	/** Clicks a view and opens the screen that click started. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
		// Clicks the view, checks that the recorded intent targets type, then builds that screen
		// from it, because Robolectric does not launch started activities itself.
		from.findViewById(viewId).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return a;
	}

	static RechargeActivity way(int rowId) {
		// Starts from the way list directly, without going through my center. rowId chooses the
		// way.
		RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
		return open(list, rowId, RechargeActivity.class);
	}

	static void type(Activity a, int viewId, String text) {
		((EditText) a.findViewById(viewId)).setText(text);
	}

	@Test
	public void cardCodeRaisesTheBalance() {
		signIn();
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		RechargeListActivity list = open(pl, R.id.ll_recharge, RechargeListActivity.class);
		RechargeActivity r = open(list, R.id.rl_cardPass, RechargeActivity.class);
		assertEquals("彩金券充值", ((TextView) r.findViewById(R.id.tv_title_name)).getText().toString());
		type(r, R.id.et_rechange_caijin, "8800000000000002");
		type(r, R.id.et_rechange_caijin_pass, "222222");
		r.findViewById(R.id.btn_recharge_ok).performClick();
		idle();
		// The code adds 100, taking the stored 500 to 600.
		assertEquals("充值成功，充入100.00元", ShadowToast.getTextOfLatestToast());
		assertEquals(600.0, gateway.store.user("10001").balance, 0.001);
		// The balance label shows the store's new value with a unit.
		assertEquals("600.0元", ((TextView) r.findViewById(R.id.tv_balance)).getText().toString());
		type(r, R.id.et_rechange_caijin, "8800000000000002");
		type(r, R.id.et_rechange_caijin_pass, "222222");
		r.findViewById(R.id.btn_recharge_ok).performClick();
		idle();
		// The same code and password a second time are refused.
		assertEquals("该彩金券已使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webWaysOpenTheirPagesWithUidAndAmount() {
		signIn();
		RechargeActivity r = way(R.id.rl_yiqianbao);
		assertEquals("易钱包", ((TextView) r.findViewById(R.id.tv_title_name)).getText().toString());
		// "." is refused with the minimum-amount toast, and no page opens.
		type(r, R.id.et_recharge_money, ".");
		r.findViewById(R.id.btn_recharge_ok).performClick();
		assertEquals("最低充值1元", ShadowToast.getTextOfLatestToast());
		type(r, R.id.et_recharge_money, "20");
		YiqianbaoWebView y = open(r, R.id.btn_recharge_ok, YiqianbaoWebView.class);
		WebView web = (WebView) ((android.view.ViewGroup) y.findViewById(android.R.id.content)).getChildAt(0);
		// The URL carries the signed-in uid 10001 and the amount as a double, so 20 is sent as
		// 20.0.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Trade.aspx?uid=10001&payMoney=20.0"));

		r = way(R.id.rl_yinsheng);
		type(r, R.id.et_recharge_money, "30");
		YinshengpayActivity ys = open(r, R.id.btn_recharge_ok, YinshengpayActivity.class);
		WebView page = (WebView) ys.findViewById(R.id.wv_hotpoint_detail);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("uid=10001&payMoney=30.0"));
		ys.findViewById(R.id.ll_back).performClick();
		Intent back = shadowOf(ys).getNextStartedActivity();
		assertEquals("com.jalnotia.manager.ui.JalnotiaAppMainActivity", back.getComponent().getClassName());
		// Back on the page starts the main activity with fragment_page 4.
		assertEquals(4, back.getIntExtra("fragment_page", 0));
		// the page's JS bridge is registered: its "done" (5) marks the web pay and closes the screen
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		((YinshengpayActivity.JSNotify) bridge).clickOnAndroid(5);
		assertTrue(AppTools.isWapPay);
		assertTrue(ys.isFinishing());
	}

	@Test
	public void pluginEndsUnpaidUnlessTheTestSaysPaid() {
		signIn();
		RechargeActivity r = way(R.id.rl_alipay_fast);
		type(r, R.id.et_recharge_money, "50");
		r.findViewById(R.id.btn_recharge_ok).performClick();
		idle();
		// With the plugin's default answer an alert shows status 4000, the 500 balance stays and
		// the screen stays open.
		assertEquals("支付失败。交易状态码：4000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(500.0, gateway.store.user("10001").balance, 0.001);
		assertFalse(r.isFinishing());
		// The plugin's answer is shared beyond this test, so finally restores unpaid whatever
		// happens.
		try {
			SecurePayPlugin.answerPaid(true);
			r.findViewById(R.id.btn_recharge_ok).performClick();
			idle();
		} finally {
			SecurePayPlugin.answerPaid(false);
		}
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// 500 plus the 50 recharged gives 550.
		assertEquals(550.0, gateway.store.user("10001").balance, 0.001);
	}
}

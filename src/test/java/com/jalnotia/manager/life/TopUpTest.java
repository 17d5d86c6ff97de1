/*
 * Drives the top-up screens end to end against the test gateway, the way a user would. Each test
 * signs in, opens a business from the home grid, types a number and picks a plan or face value. It
 * then answers the latest dialog and checks the latest toast, the balance on the store's user
 * record and the first row of the history screen. open and next turn each started intent into a
 * live activity, so one test can follow the user from screen to screen. The worked balances assume
 * the signed-in user starts with 500.
 */
package com.jalnotia.manager.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.JalnotiaAppMainActivity;
import com.jalnotia.manager.ui.LoginActivity;
import com.jalnotia.manager.ui.RechargeListActivity;
import com.jalnotia.manager.utils.App;

public class TopUpTest extends GatewayTest {

	/** Taps a business of the home grid and opens the screen it starts. */
	private Activity open(int position) {
		// A new home screen is built on every call, so each open starts from the home grid and not
		// from an earlier screen.
		JalnotiaAppMainActivity home = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_main_business);
		// Only the position matters, so the view is null. The tests use 0 for phone credit, 1 for
		// data plans and 4 for QQ.
		grid.performItemClick(null, position, 0);
		return next(home);
	}

	/**
	 * Takes the intent that from most recently started, loads its target class by name and builds
	 * that activity with the same intent so its extras reach the new screen. If nothing was
	 * started the intent is null and getComponent throws.
	 */
	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			// Turning the checked exception into an AssertionError fails the test without every
			// caller declaring throws.
			throw new AssertionError(e);
		}
	}

	/** Types a number digit by digit (the screens fetch plans when the 11th digit arrives). */
	private static void type(Activity a, int id, String number) {
		EditText et = (EditText) a.findViewById(id);
		// Sets all but the last digit, then appends the last one, so "13912345678" arrives as
		// "1391234567" followed by "8". An empty number makes substring(0, -1) throw, so callers
		// must pass at least one digit.
		et.setText(number.substring(0, number.length() - 1));
		et.append(number.substring(number.length() - 1));
		idle();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String firstRow(Activity history) {
		ListView list = (ListView) history.findViewById(R.id.lv_flow_history);
		// The row is built straight from the adapter, so the list needs no layout, but the adapter
		// must hold at least one item.
		View row = list.getAdapter().getView(0, null, list);
		// Joins number, amount and status with single spaces, giving strings such as "13912345678
		// 充值100.00元 支付98.50元 正在处理".
		return ((TextView) row.findViewById(R.id.tv_recharge_mobileNum)).getText() + " " + ((TextView) row.findViewById(R.id.tv_recharge_money)).getText()
				+ " " + ((TextView) row.findViewById(R.id.tv_recharge_stauts)).getText();
	}

	@Test
	public void topsUpAPhone() {
		// u is the store's record for the signed-in user, and later asserts read its balance after
		// the screens have paid.
		Store.User u = gateway.store.user(signIn().getUid());
		Activity mobile = open(0);
		type(mobile, R.id.et_cellphone, "13912345678");
		AdapterView<?> faces = (AdapterView<?>) mobile.findViewById(R.id.gv_recharge_type);
		assertEquals(6, faces.getAdapter().getCount());
		// Position 2 is the 100 face, which the dialog prices at 98.50.
		faces.performItemClick(null, 2, 0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("充值100元,支付98.50元"));
		confirm();
		assertEquals("数据录入成功", ShadowToast.getTextOfLatestToast());
		// 500 − 98.50 = 401.5.
		assertEquals(401.5, u.balance, 0.001);
		// Confirming the order started the history screen, and next builds it from that intent.
		Activity history = next(mobile);
		assertEquals("13912345678 充值100.00元 支付98.50元 正在处理", firstRow(history));
		// "refresh" loads the history anew instead of adding it again
		history.findViewById(R.id.ll_right).performClick();
		idle();
		// Still one row after refresh, so refresh replaced the list rather than appending the same
		// record again.
		assertEquals(1, ((ListView) history.findViewById(R.id.lv_flow_history)).getAdapter().getCount());
	}

	@Test
	public void topsUpADataPlanForTheNumberConfirmed() {
		Store.User u = gateway.store.user(signIn().getUid());
		Activity flow = open(1);
		// the user's own number is filled in; paying before a plan is chosen asks for one
		flow.findViewById(R.id.btn_comfirm_phone).performClick();
		idle();
		AdapterView<?> plans = (AdapterView<?>) flow.findViewById(R.id.fl_flow_liuliang);
		// Tapping confirm on the prefilled own number loads five plans.
		assertEquals(5, plans.getAdapter().getCount());
		flow.findViewById(R.id.btn_buy_now).performClick();
		confirm();
		// The toast shows that buy now with no plan chosen charged nothing and asked for a plan.
		assertEquals("请先选择流量套餐", ShadowToast.getTextOfLatestToast());
		plans.performItemClick(null, 2, 0);
		confirm();
		assertEquals("数据提交成功，请留意手机短信", ShadowToast.getTextOfLatestToast());
		// Plan 2 costs 9.60, so 500 − 9.60 = 490.4.
		assertEquals(490.4, u.balance, 0.001);
		Activity history = next(flow);
		// With no number typed, the order is for the user's own mobile.
		assertEquals(u.mobile + " 充值100M流量 支付9.60元 正在处理", firstRow(history));

		// "buy now" charges the number on screen
		type(flow, R.id.et_cellphone, "13912345679");
		plans.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		((EditText) flow.findViewById(R.id.et_cellphone)).setText("13700000000");
		flow.findViewById(R.id.btn_buy_now).performClick();
		confirm();
		assertTrue(firstRow(next(flow)).startsWith("13700000000 充值10M流量"));
	}

	@Test
	public void aNumberWhosePlansAreRefusedLeavesNoPlanToTap() {
		signIn();
		Activity mobile = open(0);
		type(mobile, R.id.et_cellphone, "13912345678");
		// a number pasted over it passes the screen's check but the gateway refuses it
		((EditText) mobile.findViewById(R.id.et_cellphone)).setText("12012345678");
		idle();
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		// performItemClick returns false only when no item-click listener is set, so a refused
		// number must leave the grid without one.
		assertFalse(((AdapterView<?>) mobile.findViewById(R.id.gv_recharge_type)).performItemClick(null, 2, 0));

		Activity flow = open(1);
		flow.findViewById(R.id.btn_comfirm_phone).performClick();
		idle();
		((EditText) flow.findViewById(R.id.et_cellphone)).setText("12012345678");
		idle();
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		// The data plan screen must react to the refused number the same way.
		assertFalse(((AdapterView<?>) flow.findViewById(R.id.fl_flow_liuliang)).performItemClick(null, 0, 0));
	}

	@Test
	public void theEmptyHistoryNoteGoesOnceRecordsArrive() {
		signIn();
		Activity mobile = open(0);
		// With no purchases yet, this opens history straight from the phone credit screen.
		mobile.findViewById(R.id.ll_right).performClick();
		Activity history = next(mobile);
		// No records yet, so the empty note is shown.
		assertEquals(View.VISIBLE, history.findViewById(R.id.rl_recharge_his).getVisibility());
		type(mobile, R.id.et_cellphone, "13912345678");
		((AdapterView<?>) mobile.findViewById(R.id.gv_recharge_type)).performItemClick(null, 2, 0);
		confirm();
		// Refresh on the open history screen picks up the order just paid from the other screen.
		history.findViewById(R.id.ll_right).performClick();
		idle();
		assertEquals(View.GONE, history.findViewById(R.id.rl_recharge_his).getVisibility());
	}

	@Test
	public void buysQqCoinsAndAMembership() {
		Store.User u = gateway.store.user(signIn().getUid());
		Activity qq = open(4);
		// The price is shown before any number is entered: 9.7 for the default 10 coins.
		assertEquals("9.7", ((TextView) qq.findViewById(R.id.tv_zhifu_show)).getText().toString());
		((EditText) qq.findViewById(R.id.et_recharge_number_desc)).setText("10001234");
		qq.findViewById(R.id.btn_zhifu).performClick();
		idle();
		assertEquals("Q币充值成功,花费了9.70元", ShadowToast.getTextOfLatestToast());
		assertEquals("10001234 充值10.00元 支付9.70元 正在处理", firstRow(next(qq)));

		// 黄钻 for 3 months
		((AdapterView<?>) qq.findViewById(R.id.gv_others_business)).performItemClick(null, 1, 0);
		assertEquals("开通黄钻", ((TextView) qq.findViewById(R.id.tv_recharge_desc)).getText().toString());
		qq.findViewById(R.id.rbtn_1).performClick();
		// rbtn_1 picks 3 months, priced 29.1.
		assertEquals("29.1", ((TextView) qq.findViewById(R.id.tv_zhifu_show)).getText().toString());
		((EditText) qq.findViewById(R.id.et_recharge_number_desc)).setText("10001234");
		qq.findViewById(R.id.btn_zhifu).performClick();
		idle();
		assertEquals("黄钻充值成功,花费了29.10元", ShadowToast.getTextOfLatestToast());
		// 500 − 9.7 − 29.1 = 461.2; both purchases came off the same balance.
		assertEquals(500 - 9.7 - 29.1, u.balance, 0.001);
	}

	@Test
	public void theQqScreenSurvivesAFailedPriceQuery() {
		signIn();
		// Every opt 6 request now gets retcode -1, which the QQ screen reports as a failed price
		// query.
		gateway.onOpt("6", r -> new JSONObject().put("retcode", "-1").put("retmsg", "系统繁忙"));
		Activity qq = open(4);
		assertEquals("价格查询失败！", ShadowToast.getTextOfLatestToast());
		((AdapterView<?>) qq.findViewById(R.id.gv_others_business)).performItemClick(null, 1, 0);
		((EditText) qq.findViewById(R.id.et_recharge_number_desc)).setText("10001234");
		// Paying with no price reports the missing price in a toast, and the screen stays usable.
		qq.findViewById(R.id.btn_zhifu).performClick();
		idle();
		assertEquals("充值失败：价格获取失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLowBalanceLeadsToRechargeAndAnExpiredLoginSignsOut() {
		Store.User u = gateway.store.user(signIn().getUid());
		// 20 is below the price of the face at position 1, so confirming must not charge.
		u.balance = 20;
		Activity mobile = open(0);
		type(mobile, R.id.et_cellphone, "13912345678");
		((AdapterView<?>) mobile.findViewById(R.id.gv_recharge_type)).performItemClick(null, 1, 0);
		confirm();
		// A short balance sends the user to RechargeListActivity instead of paying.
		assertEquals(RechargeListActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
		assertEquals(20, u.balance, 0.001);

		// another device signed in: the key no longer matches
		App.loginKey = "old";
		try {
			mobile.findViewById(R.id.btn_comfirm_phone).performClick();
			idle();
		} finally {
			App.loginKey = "";
		}
		// The mismatched key signs the user out: login opens with safe_exit set, the push alias is
		// cleared and the screen finishes.
		Intent login = shadowOf(mobile).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("safe_exit", false));
		assertEquals("", JPushInterface.alias);
		assertTrue(mobile.isFinishing());
	}
}

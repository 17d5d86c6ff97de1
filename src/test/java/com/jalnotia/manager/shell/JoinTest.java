/*
 * Exercises the join hall, where schemes are filtered by lottery, opened, and bought by shares,
 * and also the share fields of the confirm-join screen. The filter is a wheel inside a dialog. The
 * tests drive it with raw touch events, moving one item per step of 36 dp converted to pixels with
 * the screen density. Purchase checks compare the scheme and user balance in the gateway store
 * with what the app shows, so both sides of a buy must agree.
 */
package com.jalnotia.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.ui.FollowInfoActivity;
import com.jalnotia.manager.ui.PLActivity;

public class JoinTest extends GatewayTest {

	@Test
	public void filterTheJoinHallOpenASchemeAndBuyShares() {
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		pl.findViewById(R.id.ll_join).performClick();
		idle();
		ListView list = (ListView) pl.findViewById(R.id.follow_listView);
		assertEquals(gateway.store.schemes.size(), list.getAdapter().getCount());

		// the wheel starts on "全部"; one item up is the first lottery, 双色球
		pl.findViewById(R.id.follow_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.view.View wheel = dialog.findViewById(R.id.luck_wheel);
		// One wheel item is 36 dp; multiplying by the density gives the pixel length of a one-item
		// drag, for example 72 pixels at density 2.
		float step = 36 * pl.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Press and release share one timestamp and differ only by one step upward, which moves
		// the wheel by one item.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - step, 0));
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
		assertEquals("双色球", ((Button) pl.findViewById(R.id.follow_btn)).getText().toString());
		// Counts the store's schemes for lottery 5, which is what the 双色球 filter must leave in the
		// list.
		int ssq = 0;
		for (Store.Scheme c : gateway.store.schemes) {
			ssq += "5".equals(c.lotteryId) ? 1 : 0;
		}
		assertEquals(ssq, list.getAdapter().getCount());

		Schemes row = (Schemes) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(pl).getNextStartedActivity();
		assertEquals(FollowInfoActivity.class.getName(), next.getComponent().getClassName());
		// Sign-in comes after the hall list was checked and before the scheme screen is built,
		// because buying needs a user.
		signIn();
		// A user with no balance string counts as 0 before paying.
		double before = app().user.getBalance() == null ? 0 : Double.parseDouble(app().user.getBalance());
		FollowInfoActivity info = Robolectric.buildActivity(FollowInfoActivity.class, next).setup().get();
		((EditText) info.findViewById(R.id.et_share)).setText("2");
		info.findViewById(R.id.info_bottom_pay).performClick();
		idle();
		Store.Scheme c = gateway.store.scheme(row.getSchemeID());
		assertEquals(2, (int) c.bought.get(app().user.getUid()));
		// Two shares at the scheme's share price: with a shareMoney of 1.5, the user pays 3.
		double paid = 2 * c.shareMoney;
		assertEquals(before - paid, gateway.store.user(app().user.getUid()).balance, 0.001);
		assertEquals(before - paid, Double.parseDouble(app().user.getBalance()), 0.001);
		// The remaining count is the scheme's total shares minus those sold, read from the store
		// after the buy.
		assertTrue(((android.widget.TextView) info.findViewById(R.id.info_tv_order)).getText().toString()
				.contains("剩余" + (c.share - c.sold()) + "份"));
	}

	/** Drags the finger on the wheel by dy pixels (negative is up) and lets go. */
	private static void drag(android.view.View wheel, float dy) {
		// Both events carry the same time, so the drag is defined only by its distance, from y 200
		// to 200 plus dy.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	@Test
	public void theFilterWheelKeepsTheConfirmedLotteryAcrossScrolls() {
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		pl.findViewById(R.id.ll_join).performClick();
		idle();
		Button filter = (Button) pl.findViewById(R.id.follow_btn);
		String before = filter.getText().toString();
		filter.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.view.View wheel = dialog.findViewById(R.id.luck_wheel);
		float step = 36 * pl.getResources().getDisplayMetrics().density;
		// a scroll to the next lottery, then a touch that ends on it: OK applies it
		drag(wheel, -step);
		drag(wheel, 0);
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
		String picked = filter.getText().toString();
		assertNotEquals(before, picked);
		// two scrolls, then cancel: back to the lottery confirmed, not the first scroll's
		filter.performClick();
		drag(wheel, -step);
		drag(wheel, -step);
		dialog.findViewById(R.id.btn_no).performClick();
		assertEquals(picked, filter.getText().toString());
	}

	@Test
	public void emptyShareFieldsCountAsOneShareAndNoGuarantee() {
		app().getDate("5", app());
		com.jalnotia.manager.dataaccess.OrderInfo o = new com.jalnotia.manager.dataaccess.OrderInfo();
		o.setLotteryID("5");
		o.setTotalMoney(20);
		// A 20 yuan order for lottery 5 opens the confirm-join screen directly, without going
		// through a picker.
		Intent i = new Intent(app(), com.jalnotia.manager.ui.ConfirmJoinActivity.class).putExtra("orderInfo", o);
		com.jalnotia.manager.ui.ConfirmJoinActivity a = Robolectric.buildActivity(com.jalnotia.manager.ui.ConfirmJoinActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.join_et_bao_count)).setText("");
		// Each field is emptied before its plus or minus is pressed, so those handlers must work
		// with an empty number.
		a.findViewById(R.id.tv_bao_count_add).performClick();
		((EditText) a.findViewById(R.id.join_et_count)).setText("");
		a.findViewById(R.id.tv_count_minus).performClick();
		((EditText) a.findViewById(R.id.join_et_count)).setText("");
		// 1 bought share (empty field) and 1 guaranteed share at 1 yuan each
		assertTrue(((android.widget.TextView) a.findViewById(R.id.bottom_tv)).getText().toString().endsWith("×2=2元"));
	}

	@Test
	public void aCountBelowTheMinimumCanBeTypedOnToALargerOne() {
		app().getDate("5", app());
		com.jalnotia.manager.dataaccess.OrderInfo o = new com.jalnotia.manager.dataaccess.OrderInfo();
		o.setLotteryID("5");
		o.setTotalMoney(100);
		Intent i = new Intent(app(), com.jalnotia.manager.ui.ConfirmJoinActivity.class).putExtra("orderInfo", o);
		com.jalnotia.manager.ui.ConfirmJoinActivity a = Robolectric.buildActivity(com.jalnotia.manager.ui.ConfirmJoinActivity.class, i).setup().get();
		// at least 5 of 100 shares; 12 is typed key by key
		EditText count = (EditText) a.findViewById(R.id.join_et_count);
		// setText followed by append imitates typing 1 and then 2; the field must keep the 1 even
		// though it is below the minimum of 5.
		count.setText("1");
		count.append("2");
		assertEquals("12", count.getText().toString());
		// Twelve shares at 1 yuan each give a total of 12元 in the summary.
		assertTrue(((android.widget.TextView) a.findViewById(R.id.bottom_tv)).getText().toString().endsWith("x12=12元"));
		// a count left below the minimum is refused at paying
		count.setText("3");
		a.findViewById(R.id.bottom_btn_pay).performClick();
		assertEquals("至少购买5份", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}

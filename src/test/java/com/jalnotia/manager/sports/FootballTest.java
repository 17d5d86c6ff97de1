package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import android.app.Activity;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.ConfirmOrderJCZQActivity;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;
import com.jalnotia.manager.ui.SelectJCZQActivity;

public class FootballTest extends JcFlow {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newUserBuysA2x1FromTheHallAndTheBalanceFalls() throws Exception {
		double before = Double.parseDouble(signIn().getBalance());
		Activity picker = openFromHall("72");
		assertTrue(picker instanceof SelectJCZQActivity);
		tap(picker, 0, R.id.ll_win);
		tap(picker, 1, R.id.ll_win);
		tap(picker, 1, R.id.ll_lose);
		assertEquals("您已选择2场比赛", text(picker, R.id.tv_select_count));
		click(picker, R.id.tv_bottom_right);

		Activity confirm = next(picker);
		assertTrue(confirm instanceof ConfirmOrderJCZQActivity);
		// 2 matches: 2串1 is chosen for the user; 1 x 2 picks = 2 bets
		assertTrue(text(confirm, R.id.tv_bottom_tishi), text(confirm, R.id.tv_bottom_tishi).contains("4元"));
		click(confirm, R.id.tv_bottom_right);

		Activity pay = next(confirm);
		assertTrue(pay instanceof ConfirmOrderPayActivity);
		click(pay, R.id.tv_order_pay_ok);
		assertEquals(before - 4, Double.parseDouble(app().user.getBalance()), 0.001);
		assertEquals(before - 4, gateway.store.user(app().user.getUid()).balance, 0.001);
	}
}

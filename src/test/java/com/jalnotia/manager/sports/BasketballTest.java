/*
 * Buys a basketball ticket (lottery 73) by going through the hall, picker, confirm and pay screens
 * with JcFlow's steps. It also checks that picks made under one play are no longer counted after
 * the play is switched. The money check compares the store's balance after paying with the balance
 * returned by signIn.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.ConfirmOrderJCLQActivity;
import com.jalnotia.manager.ui.SelectJCLQActivity;

public class BasketballTest extends JcFlow {

	@Test
	public void newUserBuysABasketballTicketFromTheHall() throws Exception {
		double before = Double.parseDouble(signIn().getBalance());
		Activity picker = openFromHall("73");
		assertTrue(picker instanceof SelectJCLQActivity);
		tap(picker, 0, R.id.ll_main_win);
		tap(picker, 1, R.id.ll_main_lose);
		tap(picker, 2, R.id.ll_main_win);
		click(picker, R.id.tv_bottom_right);

		Activity confirm = next(picker);
		assertTrue(confirm instanceof ConfirmOrderJCLQActivity);
		// 3 matches: choose 3串1 in the pass-type panel
		click(confirm, R.id.tv_pass);
		android.widget.GridView g = (android.widget.GridView) confirm.findViewById(R.id.gv_duo_cuan_1);
		// The tv_pass of item 1 in the single-pass grid is clicked on a view built from the
		// adapter; the test relies on that item being 3串1 for three matches.
		g.getAdapter().getView(1, null, g).findViewById(R.id.tv_pass).performClick();
		idle();
		click(confirm, R.id.tv_bottom_right);
		Activity pay = next(confirm);
		click(pay, R.id.tv_order_pay_ok);
		// One pick on each of three matches in 3串1 is a single bet of 2 yuan, so the balance falls
		// by 2.
		assertEquals(before - 2, gateway.store.user(app().user.getUid()).balance, 0.001);
	}

	@Test
	public void switchingThePlayDropsThePicksFromTheCount() throws Exception {
		Activity picker = openFromHall("73");
		tap(picker, 0, R.id.ll_main_win);
		tap(picker, 1, R.id.ll_main_win);
		click(picker, R.id.ll_title);
		// rl_dx in the play popup switches to another play, and the picks made before it stop
		// counting.
		org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_dx).performClick();
		idle();
		click(picker, R.id.tv_bottom_right);
		// With no picks counted, the next button starts no screen.
		assertNull(org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity());
	}
}

/*
 * Drives the basketball picker through Robolectric. The first test signs in, filters leagues,
 * picks one result on each of two matches, sets the pass way on the bet screen and pays, then
 * compares the gateway's stored balance with the balance before. The second test drops every task
 * handed to the AsyncTask executor, so the match list never arrives, and checks that the picker's
 * buttons and title popup still leave it open. The click, next, matchRow and idle helpers come
 * from JcFlow.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Bet_JCLQ_Activity;
import com.jalnotia.manager.ui.Select_jclqActivity;

/** The older basketball flow: Select_jclqActivity → Bet_JCLQ_Activity with its pass-way dialog → pay. */
public class OlderBasketballTest extends JcFlow {

	@Test
	public void olderPickerPlacesAnOrderThroughItsOwnScreens() throws Exception {
		// The starting balance is parsed from the signed-in user so the final check can subtract
		// what one bet costs.
		double before = Double.parseDouble(signIn().getBalance());
		Intent intent = new Intent(app(), Select_jclqActivity.class).putExtra("lotteryId", "73");
		Activity picker = Robolectric.buildActivity(Select_jclqActivity.class, intent).setup().get();
		// idle lets the match download and its UI updates run before any row is read.
		idle();
		// league filter: with every league unticked it refuses, with all ticked it keeps the list
		click(picker, R.id.tv_helper);
		// The helper popup's tv_select item opens the league filter, which is then fetched as the
		// latest dialog.
		org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.btn_notAllSelect).performClick();
		filter.findViewById(R.id.btn_ok).performClick();
		assertEquals("请至少选择一个赛事", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		filter.findViewById(R.id.btn_allSelect).performClick();
		filter.findViewById(R.id.btn_ok).performClick();
		// Row 0 gets a win pick and row 1 a lose pick, so the footer reports two matches.
		matchRow(picker, 0, R.id.jclq_exListView).findViewById(R.id.ll_main_win).performClick();
		matchRow(picker, 1, R.id.jclq_exListView).findViewById(R.id.ll_main_lose).performClick();
		assertEquals("你已经选择了2场", ((TextView) picker.findViewById(R.id.jclq_bottom_tv_money)).getText().toString());
		click(picker, R.id.jclq_bottom_btn_ok);

		Activity bet = next(picker);
		assertTrue(bet instanceof Bet_JCLQ_Activity);
		click(bet, R.id.tv_bet_pass);
		Dialog d = ShadowDialog.getLatestDialog();
		GridView checks = (GridView) d.findViewById(R.id.gv_checkbox);
		// Clicking the view built for position 0 of the pass-way grid and confirming sets the pass
		// label to 2串1.
		checks.getAdapter().getView(0, null, checks).performClick();
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("2串1", ((TextView) bet.findViewById(R.id.tv_bet_pass)).getText().toString());
		click(bet, R.id.tv_bet_pay);
		Activity pay = next(bet);
		click(pay, R.id.tv_order_pay_ok);
		// One 2串1 ticket with a single pick per match is one bet, so the gateway's balance drops
		// by exactly 2.
		assertEquals(before - 2, gateway.store.user(app().user.getUid()).balance, 0.001);
	}

	@Test
	public void clearAndTheOverUnderPlayWhileTheMatchesAreStillLoadingKeepThePickerOpen() throws Exception {
		// The executor swallows every runnable, so the match list stays empty for the rest of this
		// test.
		ShadowPausedAsyncTask.overrideExecutor(r -> { }); // the match download has not finished
		Intent intent = new Intent(app(), Select_jclqActivity.class).putExtra("lotteryId", "73");
		Activity picker = Robolectric.buildActivity(Select_jclqActivity.class, intent).setup().get();
		click(picker, R.id.jclq_bottom_btn_clear);
		click(picker, R.id.ll_title);
		org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.select_spinner_item2).performClick();
		// Neither clear nor the second title item may close the picker while it has no matches.
		assertFalse(picker.isFinishing());
	}
}

/*
 * Runs the football picker and its score dialog end to end. Scores are ticked per match, and the
 * first match is reopened to check its ticks stayed on the right tab. The bet screen's pass-way
 * dialog then makes the ticket a 2串1, and paying debits the gateway's balance. The second test
 * drops every AsyncTask so the matches never load, and checks that clear still resets the footer
 * count to zero. pickScores wraps the open, tick and confirm steps used for each match.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Bet_JCZQ_Activity;
import com.jalnotia.manager.ui.Select_jczqActivity;

/** The older football flow: Select_jczqActivity with SelectScoreDialog → Bet_JCZQ_Activity with BetPassWayDialog → pay. */
public class OlderFootballTest extends JcFlow {

	/** Opens the score dialog of the n-th match, ticks the given cells of the given tab, confirms. */
	private static Dialog pickScores(Activity picker, int n, int tab, int... cells) {
		// The dialog is found as the latest one shown, so this must run with no other dialog
		// opened in between.
		matchRow(picker, n, R.id.jczq_exListView).findViewById(R.id.tv_score_open).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The tab is clicked before check_gridview is read, so the grid's adapter holds that tab's
		// cells.
		d.findViewById(tab).performClick();
		GridView grid = (GridView) d.findViewById(R.id.check_gridview);
		// Cells are ticked with setChecked on the views the adapter returns, not by clicking them.
		for (int c : cells) {
			((CheckBox) grid.getAdapter().getView(c, null, grid)).setChecked(true);
		}
		d.findViewById(R.id.btn_ok).performClick();
		// idle after OK lets the picker update its count before the caller asserts.
		idle();
		return d;
	}

	@Test
	public void scorePickerAndPassWayDialogPlaceAnOrder() throws Exception {
		double before = Double.parseDouble(signIn().getBalance());
		// This picker takes the int extra "type", where the basketball picker takes a string
		// lotteryId.
		Intent intent = new Intent(app(), Select_jczqActivity.class).putExtra("type", 7202);
		Activity picker = Robolectric.buildActivity(Select_jczqActivity.class, intent).setup().get();
		idle();
		// "5:0" (code 10) and 胜其他 (13) on the first match, 0:1 (19, lose tab) on the second
		pickScores(picker, 0, R.id.btn_win_scroll, 9, 12);
		pickScores(picker, 1, R.id.btn_lose_scroll, 0);
		assertEquals("你已经选择了2场", ((TextView) picker.findViewById(R.id.jczq_bottom_tv_count)).getText().toString());
		// reopening keeps 胜其他 in the win tab (not the draw tab)
		matchRow(picker, 0, R.id.jczq_exListView).findViewById(R.id.tv_score_open).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_win_scroll).performClick();
		GridView grid = (GridView) d.findViewById(R.id.check_gridview);
		// Position 12 of the win tab is the 胜其他 cell ticked earlier, so finding it checked shows
		// the choice was kept under the win tab.
		assertTrue(((CheckBox) grid.getAdapter().getView(12, null, grid)).isChecked());
		// btn_quit leaves the dialog without confirming again, which keeps the two picks.
		d.findViewById(R.id.btn_quit).performClick();
		click(picker, R.id.jczq_bottom_btn_ok);

		Activity bet = next(picker);
		assertTrue(bet instanceof Bet_JCZQ_Activity);
		click(bet, R.id.tv_bet_pass);
		Dialog pass = ShadowDialog.getLatestDialog();
		GridView checks = (GridView) pass.findViewById(R.id.gv_checkbox);
		// Position 0 of the pass-way grid is clicked and confirmed, as on the basketball bet
		// screen.
		checks.getAdapter().getView(0, null, checks).performClick();
		pass.findViewById(R.id.btn_ok).performClick();
		// 2 x 1 picks in 2串1: 2 bets
		assertTrue(((TextView) bet.findViewById(R.id.tv_bet_count)).getText().toString().startsWith("2注"));
		click(bet, R.id.tv_bet_pay);
		Activity pay = next(bet);
		click(pay, R.id.tv_order_pay_ok);
		// Two bets at 2 each take 4 off the gateway's stored balance.
		assertEquals(before - 4, gateway.store.user(app().user.getUid()).balance, 0.001);
	}

	@Test
	public void clearWhileTheMatchesAreStillLoadingEmptiesTheCount() throws Exception {
		// Every runnable is dropped, so the match download never runs.
		ShadowPausedAsyncTask.overrideExecutor(r -> { }); // the match download has not finished
		Intent intent = new Intent(app(), Select_jczqActivity.class).putExtra("type", 7202);
		Activity picker = Robolectric.buildActivity(Select_jczqActivity.class, intent).setup().get();
		click(picker, R.id.jczq_bottom_btn_clear);
		// The count reads 0 even though no match list was ever loaded.
		assertEquals("你已经选择了0场", ((TextView) picker.findViewById(R.id.jczq_bottom_tv_count)).getText().toString());
	}
}

/*
 * Runs football purchases (lottery 72) through the hall, picker, confirm and pay screens with
 * JcFlow's steps, then checks the order or scheme that reaches the gateway store. Tests cover the
 * league filter and the match order in the order string, a pass type chosen in its panel, the
 * score popup, starting a join scheme, and dropping picks when the play changes. Money checks
 * follow the 2 yuan per bet that the assertions use: two bets cost 4 yuan, and nine bets at a
 * multiple of 2 cost 36.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
		// The 4 yuan drop must show both in the app's user and in the store's user.
		assertEquals(before - 4, gateway.store.user(app().user.getUid()).balance, 0.001);
	}

	/** The popup window last shown. */
	private static android.view.View popup() {
		// Robolectric records the most recently shown popup window on the application's shadow, so
		// each call returns whichever popup opened last.
		return org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void leagueFilterKeepsTheChosenLeagueAndOrdersItsMatches() throws Exception {
		signIn();
		Activity picker = openFromHall("72");
		click(picker, R.id.ll_right);
		android.widget.GridView chips = (android.widget.GridView) popup().findViewById(R.id.gv_filter);
		// chip 0 is 全部, chip 1 the league of the first match
		String league = chips.getAdapter().getItem(1).toString();
		// The chip's own text view is clicked on a view built from the adapter, and idle lets the
		// popup take the choice before OK is pressed.
		chips.getAdapter().getView(1, null, chips).findViewById(R.id.tv_content).performClick();
		idle();
		popup().findViewById(R.id.tv_OK).performClick();
		idle();
		java.util.List<String> ids = new java.util.ArrayList<String>();
		// selectMatchesList holds the filtered matches grouped by day; every match must be in the
		// chosen league, and their ids in list order match the positions tap counts by.
		for (java.util.List<com.jalnotia.manager.dataaccess.DtMatch> day : app().selectMatchesList) {
			for (com.jalnotia.manager.dataaccess.DtMatch m : day) {
				assertEquals(league, m.getGame());
				ids.add(m.getMatchId());
			}
		}
		assertTrue(ids.size() >= 2);
		// The last two filtered matches each get an ll_flat pick.
		tap(picker, ids.size() - 2, R.id.ll_flat);
		tap(picker, ids.size() - 1, R.id.ll_flat);
		click(picker, R.id.tv_bottom_right);
		Activity confirm = next(picker);
		click(confirm, R.id.tv_bottom_right);
		click(next(confirm), R.id.tv_order_pay_ok);
		String number = gateway.store.orders.get(gateway.store.orders.size() - 1).lotteryNumber;
		// The expected string is 7206, the two ids each followed by (2) and joined by a bar, then
		// AA1; for example, ids 101 and 102 give 7206;[101(2)|102(2)];[AA1].
		assertEquals("7206;[" + ids.get(ids.size() - 2) + "(2)|" + ids.get(ids.size() - 1) + "(2)];[AA1]", number);
	}

	@Test
	public void aPassTypeChosenInThePanelSurvivesClosingItAndGoesWithTheOrder() throws Exception {
		signIn();
		Activity picker = openFromHall("72");
		for (int n = 0; n < 3; n++) {
			tap(picker, n, R.id.ll_win);
		}
		click(picker, R.id.tv_bottom_right);
		Activity confirm = next(picker);
		click(confirm, R.id.tv_pass);
		android.widget.GridView duo = (android.widget.GridView) confirm.findViewById(R.id.gv_duo_cuan_duo);
		duo.getAdapter().getView(1, null, duo).findViewById(R.id.tv_pass).performClick(); // 3串4
		idle();
		click(confirm, R.id.tv_pass); // the panel closes by its own bar
		click(confirm, R.id.tv_bottom_right);
		click(next(confirm), R.id.tv_order_pay_ok);
		String number = gateway.store.orders.get(gateway.store.orders.size() - 1).lotteryNumber;
		// The pass type chosen in the panel must reach the order as its final bracket, AD1.
		assertTrue(number, number.endsWith(";[AD1]"));
	}

	@Test
	public void scorePopupCountsEachScoreOnceAndIgnoresAnEmptyPick() throws Exception {
		Activity picker = openFromHall("72");
		click(picker, R.id.ll_title);
		popup().findViewById(R.id.rl_bf).performClick();
		idle();
		for (int n = 0; n < 3; n++) {
			// tv_score_open on match n opens its score popup; the third match gets OK with nothing
			// picked, which must not add a match to the count.
			tap(picker, n, R.id.tv_score_open);
			if (n < 2) {
				// "5:0" is code 10: one score, not two
				android.widget.GridView win = (android.widget.GridView) popup().findViewById(R.id.gv_select_win);
				win.performItemClick(null, 9, 9);
			}
			popup().findViewById(R.id.tv_OK).performClick();
			idle();
		}
		assertEquals("您已选择2场比赛", text(picker, R.id.tv_select_count));
		click(picker, R.id.tv_bottom_right);
		Activity confirm = next(picker);
		// One score on each of two matches under 2串1 makes 1注.
		assertTrue(text(confirm, R.id.tv_bottom_tishi), text(confirm, R.id.tv_bottom_tishi).contains("1注"));
	}

	@Test
	public void joinAsksForAMultipleAndThenStartsAScheme() throws Exception {
		signIn();
		Activity picker = openFromHall("72");
		for (int n = 0; n < 2; n++) {
			tap(picker, n, R.id.ll_win);
			tap(picker, n, R.id.ll_flat);
			tap(picker, n, R.id.ll_lose);
		}
		click(picker, R.id.tv_bottom_right);
		Activity confirm = next(picker);
		((android.widget.EditText) confirm.findViewById(R.id.bet_et_bei)).setText("");
		// With the multiple field emptied, joining is refused with a toast.
		click(confirm, R.id.tv_bottom_join);
		assertEquals("至少购买1倍", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) confirm.findViewById(R.id.bet_et_bei)).setText("2");
		click(confirm, R.id.tv_bottom_join); // 9注2倍 共36元
		Activity join = next(confirm);
		click(join, R.id.bottom_btn_pay);
		click(next(join), R.id.tv_order_pay_ok);
		com.jalnotia.gateway.Store.Scheme c = gateway.store.schemes.get(gateway.store.schemes.size() - 1);
		assertEquals("72", c.lotteryId);
		// The scheme's shares times its share price must equal the order total: 3 picks on each of
		// 2 matches give 9 bets, times a multiple of 2, times 2 yuan, which is 36.
		assertEquals(36, c.share * c.shareMoney, 0.001);
	}

	@Test
	public void switchingThePlayDropsThePicksFromTheCount() throws Exception {
		Activity picker = openFromHall("72");
		tap(picker, 0, R.id.ll_win);
		tap(picker, 1, R.id.ll_win);
		click(picker, R.id.ll_title);
		// rl_zjq switches the play from the popup; the picks made under the first play stop
		// counting, so the next button starts nothing.
		popup().findViewById(R.id.rl_zjq).performClick();
		idle();
		click(picker, R.id.tv_bottom_right);
		assertNull(org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity());
	}
}

/*
 * Covers the newer screens for lotteries 5 and 39 opened from the hall: self-picked and dan-tuo
 * red and blue balls with their bet and money line, hidden numbers, the cart, the confirm screen
 * with multiple and follow periods, payment, a join scheme, the draw list and the prediction line.
 * Its own click, tap and text helpers call idle after acting and take balls as ints, so ball n is
 * adapter item n - 1; openFromHall and next come from ElevenFiveTest. Tests that pay call signIn
 * first and check the gateway store's orders, schemes and the user's balance, which starts at 500.
 */
package com.jalnotia.manager.ui;

import static com.jalnotia.manager.ui.ElevenFiveTest.next;
import static com.jalnotia.manager.ui.ElevenFiveTest.openFromHall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;

/** SSQ (5) and DLT (39): pick, cart, confirm, pay, join, quick ticket, draws. */
public class SsqDltTest extends GatewayTest {

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Unlike ElevenFiveTest.tap, balls are ints, and idle runs once after all the taps.
	 */
	static void tap(Activity a, int grid, int... numbers) {
		GridView gv = (GridView) a.findViewById(grid);
		for (int n : numbers) {
			gv.performItemClick(gv.getAdapter().getView(n - 1, null, gv), n - 1, n - 1);
		}
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newUserBuysAnSsqTicketFromTheHall() {
		signIn();
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom); // 展开自选
		tap(picker, R.id.red_ball, 1, 5, 9, 16, 22, 30, 33);
		tap(picker, R.id.blue_ball, 7);
		// Seven reds with one blue: C(7,6) × 1 = 7 bets at 2 each, 14.
		assertEquals("7注14元", text(picker, R.id.tv_bottom_tishi));
		click(picker, R.id.tv_bottom_right); // 添加
		// The first press of the right button adds the pick to app().selectNumbersList, reds and
		// blue joined by '+'; the next press on the same button moves on.
		assertEquals("01 05 09 16 22 30 33+07", app().selectNumbersList.get(0).getLotteryNumber());
		click(picker, R.id.tv_bottom_right); // 下一步
		Activity confirm = next(picker);
		// The shown text is passed as the message, so a failure reports what the total line
		// actually says.
		assertTrue(text(confirm, R.id.tv_bottom_tishi), text(confirm, R.id.tv_bottom_tishi).contains("共14元"));
		click(confirm, R.id.tv_bottom_right); // 去付款
		Activity pay = next(confirm);
		click(pay, R.id.tv_order_pay_ok);
		Store.User u = gateway.store.users.get(app().user.getUid());
		// 500 - 14 = 486.
		assertEquals(486.0, u.balance, 0.001);
		// The order number ends with '|' and the plain play type 501.
		assertEquals("01 05 09 16 22 30 33+07|501", gateway.store.orders.get(0).lotteryNumber);
		Activity result = next(pay);
		// The result screen shows the balance left after payment.
		assertEquals("486.0元", text(result, R.id.tv_balance));
	}

	@Test
	public void dltDrawsQuickTicketWithChaseMultipleAndZhuijia() {
		signIn();
		Activity picker = openFromHall("39");
		click(picker, R.id.rl_kaijiang); // 开奖: the last 30 draws from Agent.ashx action 3
		android.widget.ListView draws = (android.widget.ListView) picker.findViewById(R.id.lv_win_number);
		assertEquals(31, draws.getAdapter().getCount()); // + pull-to-refresh header
		// The newest draw is the issue before the one on sale, at item 1 after the header, with
		// its numbers as the gateway drew them.
		Store.Issue last = gateway.store.issue("39", gateway.store.current("39", gateway.store.now()).index - 1);
		com.jalnotia.manager.dataaccess.WinLottery w = (com.jalnotia.manager.dataaccess.WinLottery) draws.getAdapter().getItem(1);
		assertEquals(last.name, w.getName());
		assertEquals(gateway.store.draw("39", last.index), w.getWinNumber());
		// Clicking a draw row opens the DLT draw detail screen.
		draws.performItemClick(null, 1, 1);
		assertTrue(next(picker) instanceof WinLottery_dlt_Activity);

		click(picker, R.id.rl_touzhu); // 投注: a quick ticket of 5 + 2
		// Both labels of the quick ticket shown here must be numbers no higher than 12.
		for (int id : new int[] { R.id.tv_six, R.id.tv_seven }) {
			assertTrue(text(picker, id), Integer.parseInt(text(picker, id)) <= 12);
		}
		click(picker, R.id.tv_buy);
		Activity confirm = next(picker);
		// Ticking this box is what makes the order's play type 3903, checked below.
		click(confirm, R.id.cb_zhuijia);
		click(confirm, R.id.tv_select_myself); // 添加自选: a second ticket, back on a new confirm screen
		Activity more = next(confirm);
		tap(more, R.id.red_ball, 1, 2, 3, 4, 5);
		tap(more, R.id.blue_ball, 1, 2);
		click(more, R.id.tv_bottom_right); // 添加
		click(more, R.id.tv_bottom_right); // 下一步
		confirm = next(more);
		((TextView) confirm.findViewById(R.id.bet_et_bei)).setText("2");
		((TextView) confirm.findViewById(R.id.bet_et_follow)).setText("3");
		// Two tickets of one bet each, × 2 multiple × 3 periods, make 12 bets; 36 means 3 per bet
		// with the box ticked.
		assertTrue(text(confirm, R.id.tv_bottom_tishi), text(confirm, R.id.tv_bottom_tishi).contains("共36元"));
		click(confirm, R.id.tv_bottom_right);
		Activity pay = next(confirm);
		click(pay, R.id.tv_order_pay_ok);
		Store.Order o = gateway.store.orders.get(0);
		assertEquals(3903, o.playTypeId);
		assertEquals(3, o.chaseCount);
		// 500 - 36 = 464.
		assertEquals(464.0, gateway.store.users.get(app().user.getUid()).balance, 0.001);
	}

	@Test
	public void predictionNamesTheMostDrawnNumbers() {
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_yuce);
		assertEquals("根据近30期开奖号码出现的次数推荐", text(picker, R.id.tv_yuce_title));
		// Counts every red over the 30 issues before the one on sale, from the red part of each
		// draw before '|'.
		java.util.Map<String, Integer> drawn = new java.util.HashMap<String, Integer>();
		long cur = gateway.store.current("5", gateway.store.now()).index;
		for (long n = cur - 30; n < cur; n++) {
			for (String red : gateway.store.draw("5", n).split("\\|")[0].split(",")) {
				drawn.put(red, drawn.containsKey(red) ? drawn.get(red) + 1 : 1);
			}
		}
		String[] shown = text(picker, R.id.tv_yuce_red).replace("红球：", "").split(" ");
		assertEquals(6, shown.length);
		// Starts from the first shown red and lowers to the smallest count among the six shown.
		int least = drawn.get(shown[0]);
		for (String red : shown) {
			least = Math.min(least, drawn.get(red));
		}
		for (java.util.Map.Entry<String, Integer> e : drawn.entrySet()) {
			// Any red left out may not have been drawn more often than the least drawn shown red,
			// so ties at that count may fall either way.
			assertTrue(e.getKey(), java.util.Arrays.asList(shown).contains(e.getKey()) || e.getValue() <= least);
		}
	}

	@Test
	public void danTuoCountsTheTuoAgainstTheDans() {
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom);
		click(picker, R.id.tv_dan);
		// The first tv_dan click makes taps into dans and the second switches back, so reds 1 and
		// 2 are dans and 3 to 7 are tuos.
		tap(picker, R.id.red_ball, 1, 2);
		click(picker, R.id.tv_dan);
		tap(picker, R.id.red_ball, 3, 4, 5, 6, 7);
		tap(picker, R.id.blue_ball, 1);
		// Two dans need four of the five tuos: C(5,4) = 5 bets, 10.
		assertEquals("5注10元", text(picker, R.id.tv_bottom_tishi));
		click(picker, R.id.tv_bottom_right);
		assertEquals(503, app().selectNumbersList.get(0).getPlayType());
		// A dan-tuo ticket has type 503 and a number with the dans, a comma, the tuos, then '+'
		// and the blue.
		assertEquals("01 02,03 04 05 06 07+01", app().selectNumbersList.get(0).getLotteryNumber());
	}

	@Test
	public void aSixthDanKeepsThePlainRed() {
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom);
		click(picker, R.id.tv_dan);
		tap(picker, R.id.red_ball, 1, 2, 3, 4, 5);
		click(picker, R.id.tv_dan);
		tap(picker, R.id.red_ball, 6, 7);
		click(picker, R.id.tv_dan);
		tap(picker, R.id.red_ball, 6); // only five dans are allowed: 06 stays a tuo
		tap(picker, R.id.blue_ball, 1, 2);
		// Dans 1 to 5 need one of the two tuos: C(2,1) × 2 blues = 4 bets, 8.
		assertEquals("4注8元", text(picker, R.id.tv_bottom_tishi));
	}

	@Test
	public void hiddenNumbersKeepOnlyTheShape() {
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom);
		click(picker, R.id.rl_hide_number);
		tap(picker, R.id.red_ball, 1, 2, 3, 4, 5, 6, 7);
		tap(picker, R.id.blue_ball, 1);
		click(picker, R.id.tv_bottom_right);
		com.jalnotia.manager.dataaccess.SelectedNumbers n = app().selectNumbersList.get(0);
		assertEquals(7, n.getRedNumbers().size());
		assertEquals(501, n.getPlayType());
		// Hiding changes only what is shown: seven reds, plain type 501 and C(7,6) = 7 bets are
		// stored as usual.
		assertEquals(7, n.getCount());
		assertEquals(false, com.jalnotia.manager.utils.AppSettingSharedPreferences.getInstance(picker).getShowHideDot());
		click(picker, R.id.tv_bottom_gwc);
		android.widget.ListView cart = (android.widget.ListView) picker.findViewById(R.id.lv_gwc_select);
		TextView row = (TextView) cart.getAdapter().getView(0, null, cart).findViewById(R.id.tv_gwc_number);
		// The cart row keeps only the shape, one mark for each of the seven reds and one for the
		// blue.
		assertEquals("？ ？ ？ ？ ？ ？ ？+？", row.getText().toString());
	}

	@Test
	public void payingWithoutSigningInOpensSignIn() {
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom);
		click(picker, R.id.tv_bottom_right); // 随机
		click(picker, R.id.tv_bottom_right); // 添加
		click(picker, R.id.tv_bottom_right); // 下一步
		Activity confirm = next(picker);
		// Without signIn, the confirm screen's pay button starts LoginActivity instead of the pay
		// screen.
		click(confirm, R.id.tv_bottom_right);
		assertEquals(LoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startAJoinScheme() {
		signIn();
		Activity picker = openFromHall("5");
		click(picker, R.id.rl_bottom);
		tap(picker, R.id.red_ball, 1, 2, 3, 4, 5, 6, 7, 8);
		tap(picker, R.id.blue_ball, 1, 2);
		click(picker, R.id.tv_bottom_right); // 56注112元
		click(picker, R.id.tv_bottom_right);
		Activity confirm = next(picker);
		click(confirm, R.id.tv_bottom_join);
		Activity join = next(confirm);
		click(join, R.id.bottom_btn_pay);
		Activity pay = next(join);
		click(pay, R.id.tv_order_pay_ok);
		// The newest scheme is the last one in the store's list.
		Store.Scheme c = gateway.store.schemes.get(gateway.store.schemes.size() - 1);
		assertEquals(app().user.getUid(), c.initiatorUid);
		// Shares times share money equal the 112 of the ticket: C(8,6) × 2 blues = 56 bets at 2
		// each.
		assertEquals(112, c.share * c.shareMoney);
		int bought = c.bought.get(c.initiatorUid);
		assertTrue(bought >= 6); // at least 5% of the shares
		// The initiator's shares bought plus the assured shares, at share money each, are taken
		// from the starting 500.
		assertEquals(500.0 - (bought + c.assureShare) * c.shareMoney, gateway.store.users.get(c.initiatorUid).balance, 0.001);
	}
}

/*
 * Drives the eleven-choose-five pickers for lotteries 62 and 70 from the hall list through the
 * play-type popup and ball grids to the bet list, the pay confirmation and the order the gateway
 * stores. The static helpers chain together: openFromHall builds the hall and clicks a row, next
 * turns the last started intent into a live activity, playType and tap act on a picker, and pay
 * checks that exactly one order was added. The bet list is the static AppTools.list_numbers,
 * shared by every screen and test, so most tests clear it first. signIn, gateway, app and idle
 * come from GatewayTest, and the other picker tests reuse these helpers.
 */
package com.jalnotia.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.AppTools;

/** 11选5 (62, 70): pick in the picker opened from the hall, play types, dan-tuo, bet list, edit, trend. */
public class ElevenFiveTest extends GatewayTest {

	/** Opens the picker of a lottery from its hall row. */
	static Activity openFromHall(String lotteryId) {
		// setup() runs the hall through create, start and resume, and idle() then lets queued
		// main-looper work finish, so listLottery is filled before rows are searched.
		PLActivity hall = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		ListView list = (ListView) hall.findViewById(R.id.vp_list_lottery);
		// Stays -1 when the id is not in listLottery; with a duplicate id the last matching index
		// wins.
		int row = -1;
		for (int i = 0; i < app().listLottery.size(); i++) {
			if (app().listLottery.get(i).getLotteryID().equals(lotteryId)) {
				row = i;
			}
		}
		// The index found in listLottery is passed as both position and id, and the hall's click
		// handler starts the picker that next then builds.
		list.performItemClick(null, row, row);
		return next(hall);
	}

	/**
	 * Turns the latest intent started by from into a running activity of the class it names, built
	 * with that intent, so each screen hop is one call. getNextStartedActivity consumes the intent
	 * it returns, and when nothing was started it returns null, so getComponent fails with a
	 * NullPointerException rather than an assertion.
	 */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is loaded by name and checked with asSubclass, so an intent naming a
			// non-activity class fails with ClassCastException.
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			// An unloadable class becomes a test failure, so callers need not declare the checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** Chooses play type `position` (0-11 plain, 12-19 dan-tuo) in the title popup. */
	static void playType(Activity picker, int position) {
		picker.findViewById(R.id.ll_title).performClick();
		// The title click shows the popup, which is fetched as the application's latest
		// PopupWindow rather than through the picker.
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		// Positions below 12 are in the plain grid and 12 and above in the dan-tuo grid, shifted
		// down by 12: position 13 is dan-tuo item 1, position 10 is plain item 10.
		GridView gv = (GridView) pw.getContentView().findViewById(position < 12 ? R.id.gv_putong : R.id.gv_dantuo);
		int p = position < 12 ? position : position - 12;
		// A fresh item view is built from the adapter and clicked directly, so whatever click
		// listener the adapter puts on that view runs, not the GridView's item click.
		gv.getAdapter().getView(p, null, gv).performClick();
		idle();
	}

	/**
	 * Picks balls by their two-digit labels, so "01" is adapter position 0 and "11" is 10. It
	 * fires the GridView's item click with a freshly built item view and, unlike playType, does
	 * not call idle afterwards.
	 */
	static void tap(Activity picker, int grid, String... balls) {
		GridView gv = (GridView) picker.findViewById(grid);
		for (String b : balls) {
			int p = Integer.parseInt(b) - 1;
			gv.performItemClick(gv.getAdapter().getView(p, null, gv), p, p);
		}
	}

	/** Pays the bet list from the signed-in user's balance; returns the order the gateway keeps. */
	static com.jalnotia.gateway.Store.Order pay(com.jalnotia.gateway.Gateway gateway, Bet_11x5Activity bet) {
		// Counting orders first lets the new order be read by index instead of being searched for.
		int before = gateway.store.orders.size();
		bet.findViewById(R.id.bet_btn_pay).performClick();
		// The pay button opens the confirmation screen; its OK button submits the order, and idle
		// lets the reply be handled before the store is checked.
		Activity confirm = next(bet);
		confirm.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		assertEquals(before + 1, gateway.store.orders.size());
		return gateway.store.orders.get(before);
	}

	/**
	 * The id must name a TextView, or the cast fails.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Two any-5 tickets into the bet list of the given lottery; the second added from the bet list. */
	private Bet_11x5Activity anyFiveTickets(String lotteryId, int code) {
		// The static list outlives activities, so it is emptied before this helper builds its own
		// tickets.
		AppTools.list_numbers.clear();
		Activity picker = openFromHall(lotteryId);
		playType(picker, 3); // 任选五
		// Six balls on any-5 give C(6,5) = 6 bets, the count the bottom bar must show.
		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02", "03", "04", "05", "06");
		assertEquals("6注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Bet_11x5Activity bet = (Bet_11x5Activity) next(picker);
		assertEquals(1, AppTools.list_numbers.size());
		// The play type is the lottery's base code plus 5, for example 6200 + 5 = 6205 for lottery
		// 62.
		assertEquals(code + 5, AppTools.list_numbers.get(0).getPlayType());

		// Adding from the bet list opens a new picker, which next builds from the started intent.
		bet.findViewById(R.id.bet_btn_add).performClick();
		picker = next(bet);
		// mixing play types is refused while the list has bets: the list's type is kept
		picker.findViewById(R.id.ll_title).performClick();
		// Five balls make exactly one any-5 bet, which the calling test checks as the second
		// ticket's count.
		tap(picker, R.id.number_sv_center_gv_showOne, "07", "08", "09", "10", "11");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (Bet_11x5Activity) next(picker);
		// The static list and the bet screen's adapter both hold two tickets, so the screen shows
		// the whole shared list.
		assertEquals(2, AppTools.list_numbers.size());
		assertEquals(2, bet.adapter.getCount());
		return bet;
	}

	@Test
	public void buyAny5Front3DirectAndDanTuoOn62() throws Exception {
		Bet_11x5Activity bet = anyFiveTickets("62", 6200);
		// Ticket numbers are the picked labels joined by single spaces.
		assertEquals("01 02 03 04 05 06", AppTools.list_numbers.get(0).getLotteryNumber());
		assertEquals(1, AppTools.list_numbers.get(1).getCount());
		// Emptying the list drops the any-5 tickets, so only the front-3 direct ticket is paid
		// below.
		AppTools.list_numbers.clear();
		bet.findViewById(R.id.bet_btn_add).performClick();
		Activity picker = next(bet);
		playType(picker, 10); // 前三直选
		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02");
		tap(picker, R.id.number_sv_center_gv_showTwo, "03");
		tap(picker, R.id.number_sv_center_gv_showThree, "04", "05");
		// The three positions take 2, 1 and 2 balls: 2 × 1 × 2 = 4 bets.
		assertEquals("4注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (Bet_11x5Activity) next(picker);
		signIn();
		// The stored order number is the positions separated by '|', then '|' and the play type
		// 6210.
		assertEquals("01 02|03|04 05|6210", pay(gateway, bet).lotteryNumber);
		// Four bets at 2 each take 8 from the starting 500, leaving 492.
		assertEquals(492.0, gateway.store.users.get(app().user.getUid()).balance, 0.001);
	}

	@Test
	public void danTuoEditRoundTripOn70() throws Exception {
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("70");
		playType(picker, 13); // 任选三胆拖
		// The dan row keeps at most two balls, so only 01 and 02 become dans.
		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02", "03"); // dan at most 2
		tap(picker, R.id.number_sv_center_gv_showTwo, "04", "05", "06");
		// Any-3 with two dans needs one of the three tuos: C(3,1) = 3 bets.
		assertEquals("3注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Bet_11x5Activity bet = (Bet_11x5Activity) next(picker);
		// Lottery 70 opens its own subclass of the bet screen.
		assertTrue(bet instanceof Bet_JiangXi11x5Activity);
		// The stored form separates dans and tuos with a comma, while the shown form brackets the
		// dans.
		assertEquals("01 02,04 05 06", AppTools.list_numbers.get(0).getLotteryNumber());
		assertEquals("(01 02)04 05 06", AppTools.list_numbers.get(0).getShowLotteryNumber());
		ListView lv = (ListView) bet.findViewById(R.id.bet_lv_numbers);
		View row = bet.adapter.getView(0, null, lv);
		assertEquals("胆拖--任选三", ((TextView) row.findViewById(R.id.bet_tv_type)).getText().toString());

		// editing restores the rows and the count in the picker, and replaces the bet
		lv.performItemClick(row, 0, 0);
		picker = next(bet);
		// The picker opened for editing shows the same 3-bet count as before.
		assertEquals("3注", text(picker, R.id.number_bottom_zhu_tv_count));
		// A fourth tuo against the two dans gives C(4,1) = 4 bets.
		tap(picker, R.id.number_sv_center_gv_showTwo, "07");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (Bet_11x5Activity) next(picker);
		// Still one ticket: the edited bet replaces the original instead of being appended.
		assertEquals(1, AppTools.list_numbers.size());
		assertEquals(4, AppTools.list_numbers.get(0).getCount());
		signIn();
		// The paid number carries the edited tuos and ends with '|' and play type 70031.
		assertEquals("01 02,04 05 06 07|70031", pay(gateway, bet).lotteryNumber);
	}

	@Test
	public void theBetListKeepsEveryBetWhenTheScreenIsRebuilt() {
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("62");
		// No play type is chosen, so the picker's default any-2 is used, one bet per two balls.
		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Bet_11x5Activity bet = (Bet_11x5Activity) next(picker);
		bet.findViewById(R.id.bet_btn_add).performClick();
		picker = next(bet);
		tap(picker, R.id.number_sv_center_gv_showOne, "03", "04");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		// Taking the intent directly instead of calling next keeps the ActivityController, which
		// recreate needs.
		Intent intent = shadowOf(picker).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<Bet_11x5Activity> c = Robolectric.buildActivity(Bet_11x5Activity.class, intent).setup();
		assertEquals(2, c.get().adapter.getCount());
		c.recreate(); // e.g. a rotation
		// The recreated screen is read through c.get() again, because recreate replaces the
		// activity instance.
		assertEquals(2, c.get().adapter.getCount());
		assertEquals("03 04", AppTools.list_numbers.get(1).getLotteryNumber());
	}

	@Test
	public void trendShowsTheDrawsOfTheGateway() throws Exception {
		Activity picker = openFromHall("62");
		picker.findViewById(R.id.tv_helper).performClick();
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.tv_trend).performClick();
		idle();
		ListView lv = (ListView) picker.findViewById(R.id.lv_zoushitu);
		// header, the issue on sale, and five drawn issues
		assertEquals(7, lv.getAdapter().getCount());
		// The issue on sale at the gateway's clock; cur.index - 1 is the last drawn issue, shown
		// at adapter position 2, right after the header and the issue on sale.
		com.jalnotia.gateway.Store.Issue cur = gateway.store.current("62", gateway.store.now());
		com.jalnotia.manager.dataaccess.Zoushitu last = (com.jalnotia.manager.dataaccess.Zoushitu) lv.getAdapter().getItem(2);
		// The miss string holds one '|'-separated field per ball, at index ball - 1, and each ball
		// drawn in that issue must read 0.
		String[] miss = last.getMissNumber().split("\\|");
		for (String ball : gateway.store.draw("62", cur.index - 1).split(",")) {
			assertEquals("0", miss[Integer.parseInt(ball) - 1]);
		}
	}

	@Test
	public void shakePicksAgainAfterTheScreenWasStopped() throws Exception {
		android.hardware.SensorManager sm = (android.hardware.SensorManager) app().getSystemService(android.content.Context.SENSOR_SERVICE);
		// An accelerometer has to be registered on the shadow sensor manager, or the picker has no
		// sensor to listen on.
		shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
		Robolectric.buildActivity(PLActivity.class).setup(); // loads the lotteries
		idle();
		// The picker is started straight from an intent carrying the lotteryId extra, without
		// going through the hall.
		Intent intent = new Intent(app(), Select_11X5Activity.class).putExtra("lotteryId", "62");
		org.robolectric.android.controller.ActivityController<Select_11X5Activity> c = Robolectric.buildActivity(Select_11X5Activity.class, intent).setup();
		// Stopping and restarting checks that the picker registers as a sensor listener again when
		// it comes back.
		c.pause().stop().restart().start().resume();
		assertTrue(shadowOf(sm).hasListener(c.get()));
		// Two events with x of 0 and then 40 make the change the test relies on as a shake.
		for (int i = 0; i < 2; i++) {
			android.hardware.SensorEvent e = org.robolectric.shadows.SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { i * 40f, 0f, 0f }).build();
			// Both real time and main-looper time advance 400 ms before each event, so a time gap
			// between readings holds on either clock.
			Thread.sleep(400);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
			shadowOf(sm).sendSensorEventToListeners(e);
		}
		assertEquals("1注", text(c.get(), R.id.number_bottom_zhu_tv_count)); // any-2: two random numbers
	}

	@Test
	public void hugeMultipleAndPeriodsStillMeetTheMoneyLimit() {
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("62");
		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02"); // any-2: 1 bet, 2 yuan
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Bet_11x5Activity bet = (Bet_11x5Activity) next(picker);
		signIn();
		// 2 × 65536 × 32768 yuan, 0 in int arithmetic
		((android.widget.EditText) bet.findViewById(R.id.bet_et_bei)).setText("65536");
		((android.widget.EditText) bet.findViewById(R.id.bet_et_qi)).setText("32768");
		// Null means the pay click started no screen, so the order is refused even though its int
		// product wraps to 0.
		bet.findViewById(R.id.bet_btn_pay).performClick();
		org.junit.Assert.assertNull(shadowOf(bet).getNextStartedActivity());
	}

	@Test
	public void picksAndTrendOn70SurviveLeavingAndReturning() {
		Robolectric.buildActivity(PLActivity.class).setup(); // loads the lotteries
		idle();
		AppTools.list_numbers.clear();
		Intent intent = new Intent(app(), JiangXi_11X5Activity.class).putExtra("lotteryId", "70");
		org.robolectric.android.controller.ActivityController<JiangXi_11X5Activity> c = Robolectric.buildActivity(JiangXi_11X5Activity.class, intent).setup();
		Activity picker = c.get();
		// The helper popup's trend item is clicked three times, ending with the trend shown.
		for (int i = 0; i < 3; i++) { // trend on, off, on
			picker.findViewById(R.id.tv_helper).performClick();
			shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_trend).performClick();
			idle();
		}
		// After on, off, on, ll_trend holds a single child, so showing the trend again does not
		// stack a second view.
		assertEquals(1, ((android.view.ViewGroup) picker.findViewById(R.id.ll_trend)).getChildCount());

		tap(picker, R.id.number_sv_center_gv_showOne, "01", "02", "03");
		c.pause().stop().restart().start().resume(); // e.g. back from the play explanation
		// The same picker instance is checked after the lifecycle calls, and its count still
		// reflects the three balls.
		assertEquals("3注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		next(picker);
		// The three picks reach the static list unchanged after the screen was stopped and
		// resumed.
		assertEquals("01 02 03", AppTools.list_numbers.get(0).getLotteryNumber());
	}
}

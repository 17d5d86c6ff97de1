/*
 * Runs digit lotteries end to end through pickers opened from the hall. It covers random tickets,
 * play-type bet counts, the bet list in AppTools.list_numbers, paying from the balance, issue
 * refresh against the gateway's clock, the shake sensor and a draw detail page. list_numbers is
 * static and shared by the pickers and bet lists used here, so tests that count entries clear it
 * first. tap, choose and refresh drive picker controls, pay confirms from a bet list and returns
 * the gateway's balance, and shake feeds the picker accelerometer readings.
 */
package com.jalnotia.manager.ui;

import static com.jalnotia.manager.ui.ElevenFiveTest.next;
import static com.jalnotia.manager.ui.ElevenFiveTest.openFromHall;
import static com.jalnotia.manager.ui.ElevenFiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.MyGridViewAdapterFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.jalnotia.manager.utils.AppTools;

/** 3D/PL3, PL5/QXC and QLC: pick in the picker opened from the hall, bet list, pay from the balance. */
public class DigitTest extends GatewayTest {

	static void tap(Activity picker, int grid, String... digits) {
		GridView gv = (GridView) picker.findViewById(grid);
		for (String d : digits) {
			// A grid of 10 cells holds digits 0-9, so "4" is at position 4. Any other grid starts
			// at 1, so "05" is at position 4.
			int p = Integer.parseInt(d) - (gv.getAdapter().getCount() == 10 ? 0 : 1);
			// Each tap builds a fresh cell view from the adapter and clicks its btn_showNum.
			gv.getAdapter().getView(p, null, gv).findViewById(R.id.btn_showNum).performClick();
		}
	}

	/** OK on the bet list's pay button, then the balance pay: returns the balance the gateway keeps. */
	private double pay(BetBaseActivity bet) {
		bet.findViewById(R.id.bet_btn_pay).performClick();
		Activity pay = next(bet);
		pay.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		// Reads the balance the gateway stores, not the app's copy.
		return gateway.store.users.get(app().user.getUid()).balance;
	}

	@Test
	public void buyEachDigitLotteryFromTheHall() {
		signIn();
		double balance = gateway.store.users.get(app().user.getUid()).balance;
		String[] ids = { "6", "64", "3", "13" };
		// With the static list cleared, the first bet list starts empty.
		AppTools.list_numbers.clear();
		for (String id : ids) {
			Activity picker = openFromHall(id);
			// OK with nothing picked draws one random ticket, the second OK goes to the bet list
			picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
			assertEquals("共1注", text(picker, R.id.number_bottom_zhu_tv_count));
			picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
			BetBaseActivity bet = (BetBaseActivity) next(picker);
			// After each payment the next bet list shows only the new ticket. The id serves as the
			// assertion message.
			assertEquals(id, 1, bet.adapter.getCount()); // the order paid before is not listed again
			double now = pay(bet);
			// One random ticket costs 2 for every id.
			assertEquals(id, balance - 2, now, 0.001);
			balance = now;
			// The latest stored order carries the lottery id just bought.
			assertEquals(id, gateway.store.orders.get(gateway.store.orders.size() - 1).lotteryId);
		}
	}

	@Test
	public void fc3dPlayTypeCountsAndTheBetList() {
		signIn();
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("6");
		int bai = R.id.number_sv_center_gv_showBai, shi = R.id.number_sv_center_gv_showShi;
		tap(picker, bai, "1", "2");
		tap(picker, shi, "3");
		tap(picker, R.id.number_sv_center_gv_showGe, "4");
		// Two hundreds digits × one tens digit × one ones digit make 2 bets.
		assertEquals("共2注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		// That direct compound selection is refused at OK with this toast.
		assertEquals("暂不支持直选复式投注，请选单式投注！", ShadowToast.getTextOfLatestToast());

		choose(picker, R.id.select_spinner_item4); // 组六复式 C(4,3)
		tap(picker, bai, "1", "2", "3", "4");
		assertEquals("共4注", text(picker, R.id.number_bottom_zhu_tv_count));
		choose(picker, R.id.select_spinner_item3); // 组三复式 3*2
		// Three digits give 3 choices for the repeated digit × 2 for the single one = 6.
		tap(picker, bai, "1", "2", "3");
		assertEquals("共6注", text(picker, R.id.number_bottom_zhu_tv_count));
		choose(picker, R.id.select_spinner_item2); // 组三单式: 重 and 单 differ
		tap(picker, bai, "1");
		tap(picker, shi, "1");
		// The same digit 1 in both grids is not a valid pair, so there are 0 bets.
		assertEquals("共0注", text(picker, R.id.number_bottom_zhu_tv_count));
		tap(picker, bai, "2");
		// With 2 in the first grid and 1 in the second there is one bet. It is stored as "221",
		// the repeated digit twice and then the single one, under play type 603.
		assertEquals("共1注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		BetActivityFC3D bet = (BetActivityFC3D) next(picker);
		assertEquals("221", AppTools.list_numbers.get(0).getLotteryNumber());
		assertEquals(603, AppTools.list_numbers.get(0).getPlayType());
		// add more goes back to the picker, the list keeps the first ticket
		bet.findViewById(R.id.bet_btn_add).performClick();
		picker = next(bet);
		assertTrue(picker instanceof SelectNumberActivityFC3D);
		// The first OK draws a random ticket and the second opens the bet list, which now holds
		// both tickets.
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (BetActivityFC3D) next(picker);
		assertEquals(2, bet.adapter.getCount());
		// the row's delete button
		View row = bet.adapter.getView(0, null, null);
		// A row's bet_item_img removes that entry from list_numbers itself, not only from the
		// adapter.
		row.findViewById(R.id.bet_item_img).performClick();
		assertEquals(1, AppTools.list_numbers.size());
	}

	@Test
	public void backFromThePl5PickerAddsNoCancelledTicket() {
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("64");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick(); // a random ticket
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		BetBaseActivity bet = (BetBaseActivity) next(picker);
		bet.findViewById(R.id.bet_btn_add).performClick();
		picker = next(bet);
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick(); // a full selection, then Back
		assertEquals("共1注", text(picker, R.id.number_bottom_zhu_tv_count));
		// Back is sent straight to onKeyDown. The bet list it returns to still has one entry, so
		// the unconfirmed selection was not added.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bet = (BetBaseActivity) next(picker);
		assertEquals(1, bet.adapter.getCount());
	}

	@Test
	public void aRefreshThatFindsAnOpenIssueAllowsBuyingAgain() throws Exception {
		Activity picker = openFromHall("6");
		com.jalnotia.gateway.Store.Issue cur = gateway.store.current("6", gateway.store.now());
		// the server's clock just past the last issue's deadline: it still sells that closed issue
		gateway.store.clockOffset = gateway.store.issue("6", cur.index - 1).deadline + 1000 - System.currentTimeMillis();
		refresh(picker, "本奖期已截止购买，请等下一奖期！");
		// With clockOffset back to 0, the refresh shows the current issue's name plus 期, and a
		// random ticket can be drawn again.
		gateway.store.clockOffset = 0;
		refresh(picker, cur.name + "期");
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick(); // a random ticket
		assertEquals("共1注", text(picker, R.id.number_bottom_zhu_tv_count));
	}

	private static void refresh(Activity picker, String issue) throws InterruptedException {
		picker.findViewById(R.id.number_ll_lottery).performClick();
		// Polls up to 50 × 100 ms, about 5 s, idling the main looper each round so the background
		// refresh can post its result. The final assert reports the last text seen.
		for (int i = 0; i < 50 && !issue.equals(text(picker, R.id.tv_qihao)); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(issue, text(picker, R.id.tv_qihao));
	}

	private static void choose(Activity picker, int item) {
		picker.findViewById(R.id.ll_title).performClick();
		// The title popup is fetched as the app's latest popup window.
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		pw.getContentView().findViewById(item).performClick();
	}

	@Test
	public void qlcRandomButtonKeepsTheChosenCount() {
		Activity picker = openFromHall("13");
		picker.findViewById(R.id.ll_red_number_count).performClick();
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		GridView gv = (GridView) pw.getContentView().findViewById(R.id.number_sv_center_showRedNum);
		gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2); // 9 numbers
		// Nine red numbers give C(9,7) = 36 bets. At 2 each that is 72元.
		assertEquals("共36注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.select_img_red).performClick();
		// The random button keeps the chosen count of 9, so the count stays at 36.
		assertEquals("共36注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("72元", text(picker, R.id.number_bottom_zhu_tv_money));
	}

	@Test
	public void shakePicksOncePerPauseAndHonoursTheSetting() throws Exception {
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		SelectNumberActivityFC3D picker = (SelectNumberActivityFC3D) openFromHall("6");
		// With an accelerometer present, the picker registers itself as its listener.
		assertTrue(shadowOf(sm).hasListener(picker));
		shake(picker, acc, 0);
		Thread.sleep(app().vibrateSpeed + 100);
		// A reading of 0, then 30 more than vibrateSpeed ms later, counts as one shake and draws
		// one random ticket.
		shake(picker, acc, 30);
		assertEquals("共1注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_clear).performClick();
		Thread.sleep(160);
		shake(picker, acc, 0); // fast again, but within vibrateSpeed ms of the last pick
		// baiSet is static on the adapter. It stays empty because the second shake made no new
		// pick.
		assertTrue(MyGridViewAdapterFC3D.baiSet.isEmpty());

		// With isSensor false in app_user, the next picker registers no listener. The cast assumes
		// that picker implements SensorEventListener.
		app().getSharedPreferences("app_user", 0).edit().putBoolean("isSensor", false).commit();
		Activity other = openFromHall("63");
		assertFalse(shadowOf(sm).hasListener((android.hardware.SensorEventListener) other));
	}

	private static void shake(SelectNumberActivityFC3D picker, Sensor acc, float x) {
		picker.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] { x, 0, 0 }).build());
	}

	@Test
	public void drawDetailGoesToThePicker() {
		app().getDate("", app());
		WinLottery w = new WinLottery();
		w.setLotteryId("13");
		w.setName("2026001");
		// Seven red numbers, separated by spaces.
		w.setRedNum("01 02 03 04 05 06 07");
		Intent i = new Intent(app(), WinLottery_qlc_Activity.class).putExtra("wLottery", w);
		Activity a = Robolectric.buildActivity(WinLottery_qlc_Activity.class, i).setup().get();
		assertEquals("七乐彩", text(a, R.id.lottery_name));
		a.findViewById(R.id.btn_to_bet).performClick();
		// The page shows 七乐彩 as its name, and its bet button starts Select_QlcActivity.
		assertEquals(Select_QlcActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

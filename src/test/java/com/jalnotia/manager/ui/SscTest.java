/*
 * Walks the 时时彩 picker for lottery 28 through play types chosen from an AlertDialog list, bet
 * counts, the shared bet screen and payment, then checks that the issue countdown reloads the
 * issue name when it runs out. It reuses the hall, screen-hop, tap, text and pay helpers of
 * ElevenFiveTest and reads the dialog through ShadowAlertDialog.
 */
package com.jalnotia.manager.ui;

import static com.jalnotia.manager.ui.ElevenFiveTest.next;
import static com.jalnotia.manager.ui.ElevenFiveTest.openFromHall;
import static com.jalnotia.manager.ui.ElevenFiveTest.tap;
import static com.jalnotia.manager.ui.ElevenFiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.AppTools;

/** 时时彩 (28): play types, counts, bet list. */
public class SscTest extends GatewayTest {

	@Test
	public void buyAThreeStarDirectAndAGroupSixTicket() throws Exception {
		AppTools.list_numbers.clear();
		Activity picker = openFromHall("28");
		picker.findViewById(R.id.ll_title).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3); // 三星复式
		idle();
		tap(picker, R.id.gv_bai, "01", "02"); // digits 0 and 1
		tap(picker, R.id.gv_shi, "03");
		tap(picker, R.id.gv_ge, "05", "06", "07");
		// Three positions with 2, 1 and 3 digits: 2 × 1 × 3 = 6 bets.
		assertEquals("6注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Bet_11x5Activity bet = (Bet_11x5Activity) next(picker);
		// One slot per position: the two unpicked leading positions as '-', a single digit bare,
		// several digits in brackets; 2803 is the three-star type.
		assertEquals("--(01)2(456)", AppTools.list_numbers.get(0).getLotteryNumber());
		assertEquals(2803, AppTools.list_numbers.get(0).getPlayType());
		ListView lv = (ListView) bet.findViewById(R.id.bet_lv_numbers);
		assertEquals("三星复式", ((TextView) bet.adapter.getView(0, null, lv).findViewById(R.id.bet_tv_type)).getText().toString());

		// a second ticket keeps the list's play type; group six needs no positions
		AppTools.list_numbers.clear();
		bet.findViewById(R.id.bet_btn_add).performClick();
		picker = next(bet);
		picker.findViewById(R.id.ll_title).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 5, 5); // 三星组六
		idle();
		tap(picker, R.id.gv_ge, "01", "02", "03", "04");
		// Four digits in group six give C(4,3) = 4 bets.
		assertEquals("4注", text(picker, R.id.number_bottom_zhu_tv_count));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (Bet_11x5Activity) next(picker);
		assertEquals("0123", AppTools.list_numbers.get(0).getLotteryNumber());
		signIn();
		// The order's number is the digits, then '|' and the group-six type 2812.
		assertEquals("0123|2812", ElevenFiveTest.pay(gateway, bet).lotteryNumber);
	}

	@Test
	public void theCountdownFetchesTheIssueAgainAtTheDeadline() {
		Activity picker = openFromHall("28");
		// The cached issue name is emptied, so the name checked below has to come from the
		// gateway.
		AppTools.lottery.setIsuseName("");
		((com.jalnotia.manager.view.CustomDigitalClock) picker.findViewById(R.id.bet_tv_lotteryEnd))
				.setEndTime(System.currentTimeMillis() + 200);
		// Running the main looper for two seconds of its clock lets the countdown's ticks pass the
		// end time set 200 ms ahead.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(gateway.store.current("28", gateway.store.now()).name + "期", text(picker, R.id.tv_qihao));
	}
}

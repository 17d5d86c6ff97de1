/*
 * Buys an SFC ticket and an RX9 ticket from the hall and checks each screen's bet count and the
 * gateway's debit. It then opens the draw page of the last finished "75" issue and follows its bet
 * button. pick taps one option of a match row, count reads the footer, and pay confirms the order
 * and checks the balance. pay returns the new expected balance so the next purchase can check
 * against it.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Buy_RX9_Activit;
import com.jalnotia.manager.ui.Buy_SFC_Activity;
import com.jalnotia.manager.ui.WinLottery_sfc_Activity;

public class SfcTest extends JcFlow {

	/** Taps option view id of the n-th match row. */
	private static void pick(Activity a, int n, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lv_sfc_matches);
		// A fresh row view is built from the adapter for each tap, so the click goes to a view
		// that is not attached to the list. idle then lets the screen recount.
		View row = lv.getAdapter().getView(n, null, lv);
		row.findViewById(id).performClick();
		idle();
	}

	private static String count(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_sfc_count)).getText().toString();
	}

	private double pay(Activity buy, double before, double money) {
		click(buy, R.id.tv_sfc_ok);
		Activity pay = next(buy);
		click(pay, R.id.tv_order_pay_ok);
		// The gateway's stored balance must have dropped by exactly the given money.
		assertEquals(before - money, gateway.store.user(app().user.getUid()).balance, 0.001);
		return before - money;
	}

	@Test
	public void newUserBuysAnSfcAndAnRx9TicketFromTheHall() throws Exception {
		double balance = Double.parseDouble(signIn().getBalance());
		Activity sfc = openFromHall("74");
		assertTrue(sfc instanceof Buy_SFC_Activity);
		// The SFC list holds 14 matches.
		assertEquals(14, ((ListView) sfc.findViewById(R.id.lv_sfc_matches)).getAdapter().getCount());
		for (int i = 0; i < 13; i++) {
			pick(sfc, i, R.id.tv_sfc_3);
		}
		// With 13 of the 14 matches picked there is still no bet.
		assertTrue(count(sfc), count(sfc).startsWith("0注"));
		pick(sfc, 13, R.id.tv_sfc_3);
		pick(sfc, 13, R.id.tv_sfc_0);
		pick(sfc, 0, R.id.tv_sfc_1);
		// 2 x 2 = 4 bets
		assertTrue(count(sfc), count(sfc).startsWith("4注"));
		// Four bets cost 8, so each bet costs 2.
		balance = pay(sfc, balance, 8);

		Activity rx9 = openFromHall("75");
		assertTrue(rx9 instanceof Buy_RX9_Activit);
		for (int i = 0; i < 10; i++) {
			pick(rx9, i, R.id.tv_sfc_3);
		}
		// any 9 of the 10 chosen matches: 10 bets
		assertTrue(count(rx9), count(rx9).startsWith("10注"));
		// Ten bets at 2 each cost 20, checked against the balance left after the SFC purchase.
		pay(rx9, balance, 20);
	}

	@Test
	public void drawPageShowsTheFourteenResultsAndLeadsToTheTicket() throws Exception {
		com.jalnotia.gateway.Store.Issue last = gateway.store.issue("75",
				gateway.store.current("75", gateway.store.now()).index - 1);
		com.jalnotia.manager.dataaccess.WinLottery w = new com.jalnotia.manager.dataaccess.WinLottery();
		w.setLotteryId("75");
		w.setName(last.name);
		w.setWinNumber(gateway.store.draw("75", last.index));
		Intent intent = new Intent(app(), WinLottery_sfc_Activity.class).putExtra("wLottery", w);
		Activity a = Robolectric.buildActivity(WinLottery_sfc_Activity.class, intent).setup().get();
		// The drawn result must split into 14 comma-separated results on the page.
		assertEquals(14, ((TextView) a.findViewById(R.id.lottery_num_red)).getText().toString().split(",").length);
		click(a, R.id.btn_to_bet);
		// For lottery "75" the bet button starts Buy_RX9_Activit.
		assertTrue(next(a) instanceof Buy_RX9_Activit);
	}
}

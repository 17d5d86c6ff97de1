/*
 * Exercises the older two-colour ball picker for lottery 5 and the big-lotto picker and bet screen
 * for lottery 39: a random red or blue count chosen from a popup, blue picks, adding and deleting
 * bets, and payment against the gateway balance. These pickers set their random balls from a
 * background thread, so waitForCount polls the shown count instead of reading it once. The DLT
 * tests reset the statics GridViewCJDLTAdapter.playType, AppTools.totalCount and AppTools.lottery
 * themselves, since those values carry over between screens, and each test loads the lottery's
 * data with app().getDate first. next and text come from ElevenFiveTest.
 */
package com.jalnotia.manager.ui;

import static com.jalnotia.manager.ui.ElevenFiveTest.next;
import static com.jalnotia.manager.ui.ElevenFiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.GridViewCJDLTAdapter;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;

/** The older SSQ/DLT pickers: SelectNumberActivity → BetActivity, Buy_DLT_Activity ↔ Bet_DLT_Activity, pay. */
public class OlderPickerTest extends GatewayTest {

	/** Waits for a picker's random replay thread (one ball per 100 ms) to put the count back. */
	static void waitForCount(Activity picker, String count) throws InterruptedException {
		// Polls at most 60 times, 100 ms of real sleep plus an idle each, about six seconds, and
		// stops early once the text matches; if it never does, the final assertEquals reports the
		// last shown text.
		for (int i = 0; i < 60 && !count.equals(text(picker, R.id.number_bottom_zhu_tv_count)); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(count, text(picker, R.id.number_bottom_zhu_tv_count));
	}

	/**
	 * Pays through the confirmation screen and returns the user's balance in the gateway store, so
	 * callers compare it with the balance read before; the user must already be signed in.
	 */
	private double pay(BetBaseActivity bet) {
		bet.findViewById(R.id.bet_btn_pay).performClick();
		next(bet).findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		return gateway.store.users.get(app().user.getUid()).balance;
	}

	@Test
	public void ssqRandomCountPickReachesBetActivityAndPays() throws Exception {
		signIn();
		double balance = gateway.store.users.get(app().user.getUid()).balance;
		AppTools.list_numbers.clear();
		// Loads lottery 5's data into the application before the picker is built.
		app().getDate("5", app());
		// the host's audio: the ball beep is a 100 ms sound
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Intent i = new Intent(app(), SelectNumberActivity.class).putExtra("lotteryId", "5");
		Activity picker = Robolectric.buildActivity(SelectNumberActivity.class, i).setup().get();
		picker.findViewById(R.id.ll_red_number_count).performClick();
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		GridView gv = (GridView) pw.getContentView().findViewById(R.id.number_sv_center_showRedNum);
		// Picking a red count starts random reds; with no blue yet the count settles at 0.
		gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2); // 8 reds
		waitForCount(picker, "共0注");
		GridView blue = (GridView) picker.findViewById(R.id.number_sv_center_gv_showBlue);
		// The blue's inner button is clicked, not the grid item; item 6 is blue 07, as the stored
		// blue numbers confirm.
		blue.getAdapter().getView(6, null, blue).findViewById(R.id.btn_showNum).performClick();
		waitForCount(picker, "共28注"); // C(8,6) × 1
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		BetActivity bet = (BetActivity) next(picker);
		assertEquals(1, bet.adapter.getCount());
		SelectedNumbers n = AppTools.list_numbers.get(0);
		assertEquals(8, n.getRedNumbers().size());
		assertEquals(Arrays.asList("07"), n.getBlueNumbers());
		// 28 bets at 2 each take 56 from the balance.
		assertEquals(balance - 56, pay(bet), 0.001);
	}

	@Test
	public void dltRandomBlueCountBelowTheCapIsKept() throws Exception {
		app().getDate("39", app());
		// These statics carry over between screens and tests, so they are reset to the plain type
		// 3901 and a zero total before the picker is built.
		GridViewCJDLTAdapter.playType = 3901;
		AppTools.totalCount = 0;
		Intent i = new Intent(app(), Buy_DLT_Activity.class).putExtra("lotteryId", "39");
		Activity picker = Robolectric.buildActivity(Buy_DLT_Activity.class, i).setup().get();
		DigitTest.tap(picker, R.id.number_sv_center_gv_showRed, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
		picker.findViewById(R.id.ll_blue_number_count).performClick(); // 2 blues: with 12 reds the cap is 5
		GridView gv = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.number_sv_center_showRedNum);
		// Item 0 chooses the smallest blue count; being under the cap it is kept, so blueSet ends
		// with two balls.
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		waitForCount(picker, "共792注"); // C(12,5) × C(2,2)
		assertEquals(2, GridViewCJDLTAdapter.blueSet.size());
	}

	@Test
	public void dltBuyAgainAddsARandomTicketDeletesOneAndPays() throws Exception {
		signIn();
		double balance = gateway.store.users.get(app().user.getUid()).balance;
		app().getDate("39", app());
		// as the bet records' "buy again" leaves it
		AppTools.lottery = app().mapLottery.get("39");
		GridViewCJDLTAdapter.playType = 3901;
		AppTools.totalCount = 0; // the last picker's onStop left it so
		AppTools.list_numbers.clear();
		// Builds one 5 + 2 ticket by hand, one bet costing 2, with its number made by
		// NumberTools.changeDLT as a picker would store it.
		SelectedNumbers n = new SelectedNumbers();
		n.setRedNumbers(Arrays.asList("01", "02", "03", "04", "05"));
		n.setBlueNumbers(Arrays.asList("01", "02"));
		n.setPlayType(3901);
		n.setLotteryNumber(NumberTools.changeDLT(n.getRedNumbers(), null, n.getBlueNumbers(), 3901));
		n.setCount(1);
		n.setMoney(2);
		AppTools.list_numbers.add(n);
		// The bet screen is built without an intent and shows the one ticket from the static list.
		Bet_DLT_Activity bet = Robolectric.buildActivity(Bet_DLT_Activity.class).setup().get();
		assertEquals(1, bet.adapter.getCount());

		bet.findViewById(R.id.bet_btn_add).performClick();
		Activity picker = next(bet);
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick(); // random 5 + 2
		// Waits until the random thread has set every ball, when the count reads one bet.
		waitForCount(picker, "共1注");
		assertEquals(5, GridViewCJDLTAdapter.redSet.size());
		// The second OK press, now with balls chosen, adds the ticket and opens the bet screen.
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		bet = (Bet_DLT_Activity) next(picker);
		assertEquals(2, bet.adapter.getCount());
		assertEquals(2, AppTools.list_numbers.get(1).getBlueNumbers().size());
		bet.adapter.getView(0, null, null).findViewById(R.id.bet_item_img).performClick(); // the row's delete
		assertEquals(1, bet.adapter.getCount());
		// The total line lists bets, multiple, periods and money for the one remaining ticket: 1 ×
		// 1 × 1 × 2 = 2.
		assertEquals("共1注 1倍 1期 2元", text(bet, R.id.bet_tv_total));
		// Only the remaining ticket is paid, so 2 leaves the balance.
		assertEquals(balance - 2, pay(bet), 0.001);
	}
}

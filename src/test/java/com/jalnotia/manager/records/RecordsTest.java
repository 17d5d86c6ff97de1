/*
 * Checks the purchase records screens against the test gateway. Orders are made either through the
 * pay screen (pay) or by posting opt 11 straight through HttpUtils (buyAgain and the paging test).
 * records then walks from PLActivity's center into AllBetLotteryActivity, and tab switches its
 * ViewPager pages and lays out the list so rows can be read. Each test signs in and calls
 * app().getDate before building orders, because pay and buyAgain read issue data from
 * app().mapLottery. Setting gateway.store.clockOffset past an issue's end is how a test moves past
 * a draw.
 */
package com.jalnotia.manager.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.BetActivityPL5_QXC;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.AllBetLotteryActivity;
import com.jalnotia.manager.ui.Bet_11x5Activity;
import com.jalnotia.manager.ui.Bet_DLT_Activity;
import com.jalnotia.manager.ui.BuyRecordsCommonInfo;
import com.jalnotia.manager.ui.Buy_SFC_Activity;
import com.jalnotia.manager.ui.BuyRecordsFollowInfo;
import com.jalnotia.manager.ui.BuyRecordsJionInfo;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;
import com.jalnotia.manager.ui.ConfirmOrderSSQActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.SelectSSQActivity;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;

/** A user who bought SSQ tickets finds them under the record tabs, opens one, buys it again and continues a chase. */
public class RecordsTest extends GatewayTest {

	/**
	 * Builds the activity with the given intent and returns it typed, so callers can call
	 * findViewById without casts.
	 */
	private <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/** Pays SSQ lines ("01 02 03 04 05 06+07") from the balance on the pay screen. */
	private void pay(int chase, int share, String... lines) {
		// The selection list lives on the app, so it is cleared first to keep earlier picks out of
		// this order.
		app().selectNumbersList.clear();
		for (String line : lines) {
			// A line must contain "+"; without it rb[1] throws. Each side is then split on single
			// spaces.
			String[] rb = line.split("\\+");
			SelectedNumbers n = new SelectedNumbers();
			n.setRedNumbers(Arrays.asList(rb[0].split(" ")));
			n.setBlueNumbers(Arrays.asList(rb[1].split(" ")));
			n.setPlayType(501);
			n.setLotteryNumber(NumberTools.changeSSQ(n.getRedNumbers(), null, n.getBlueNumbers(), 501));
			app().selectNumbersList.add(n);
		}
		// Only the inputs the tests use are counted. Two lines are 1 bet for the six-red line plus
		// C(7,6) = 7 for the seven-red one, 8 in all; anything else counts as 1.
		int count = lines.length == 2 ? 8 : 1;
		OrderInfo o = new OrderInfo();
		o.setLotteryID("5");
		o.setLotteryName("双色球");
		o.setIssueId(app().mapLottery.get("5").getIsuseId());
		o.setIssueName(app().mapLottery.get("5").getIsuseName());
		o.setMultiple(1);
		// share > 1 makes it a joint order with no chase; otherwise chase is the number of issues
		// followed.
		o.setFollowCount(share > 1 ? 0 : chase);
		o.setShareCount(share);
		o.setBuyCount(share);
		o.setTotalCount(count);
		// 2 per bet for every chased issue, so chase 3 with one line is 6.
		o.setTotalMoney(2 * count * chase);
		o.setJoinTotalMoney(2 * count);
		o.setPlayTypeID(501);
		open(ConfirmOrderPayActivity.class, new Intent(app(), ConfirmOrderPayActivity.class).putExtra("orderInfo", o))
				.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
	}

	/** Opens my center's records and returns the list of the given tab. */
	private AllBetLotteryActivity records() {
		// A fresh PLActivity on every call makes the records screen load again, which the tests
		// rely on after the clock moves.
		PLActivity pl = open(PLActivity.class, new Intent());
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		pl.findViewById(R.id.ll_all_lottery).performClick();
		// The records screen is built from the intent the center started.
		return open(AllBetLotteryActivity.class, shadowOf(pl).getNextStartedActivity());
	}

	private static ListView tab(AllBetLotteryActivity a, int index) {
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_myViewPager);
		vp.setCurrentItem(index);
		idle();
		// Pages are tagged, and index maps to tag as 0 all, 1 follow, 2 win, 3 wait, 4 join; any
		// index outside 0 to 4 throws.
		ListView lv = (ListView) vp.findViewWithTag(new String[] { "all", "follow", "win", "wait", "join" }[index])
				.findViewById(R.id.ll_all_listView);
		// A list that has not been laid out has no child views, so it is measured and laid out at
		// 480 by 2000 to make getChildAt return rows.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv;
	}

	private static String text(Activity a, View row, int id) {
		// A null row means the view is looked up on the whole screen, as for detail screens.
		return ((TextView) (row == null ? a.findViewById(id) : row.findViewById(id))).getText().toString();
	}

	@Test
	public void ticketsShowUnderTheirTabsThenBuyAgainAndWin() throws Exception {
		signIn();
		app().getDate("", app());
		// The current issue of lottery 5 at the store's own time, which can differ from the wall
		// clock.
		Store.Issue cur = gateway.store.current("5", gateway.store.now());
		// Turns the store's draw format, with commas and a bar, into the "reds+blue" form that pay
		// splits.
		String draw = gateway.store.draw("5", cur.index).replace(",", " ").replace("|", "+");
		// One order holding the winning line and a seven-red line, 8 bets.
		pay(1, 1, draw, "01 02 03 04 05 06 07+16");

		AllBetLotteryActivity a = records();
		ListView all = tab(a, 0);
		// Both lines belong to one order, so the all tab shows one row.
		assertEquals(1, all.getAdapter().getCount());
		assertEquals("等待开奖", text(a, all.getChildAt(0), R.id.tv_isWin));
		assertEquals(1, tab(a, 3).getAdapter().getCount());
		assertEquals(0, tab(a, 2).getAdapter().getCount());
		assertEquals(0, tab(a, 1).getAdapter().getCount());

		ListView first = tab(a, 0);
		first.performItemClick(first.getChildAt(0), 0, 0);
		BuyRecordsCommonInfo info = open(BuyRecordsCommonInfo.class, shadowOf(a).getNextStartedActivity());
		assertEquals("等待开奖", text(info, null, R.id.tv_state2));
		// The detail lists both lines of the order.
		assertEquals(2, ((ListView) info.findViewById(R.id.lv_betInfo)).getAdapter().getCount());
		info.findViewById(R.id.tv_share).performClick();
		// Sharing writes an image file, and its path is read from what OnekeyShare was last given.
		assertTrue(new File((String) OnekeyShare.lastShown.get("imagePath")).exists());

		// buy again: both lines (split on the "\n" the list keeps) go to the SSQ confirmation
		info.findViewById(R.id.btn_buyAgain).performClick();
		idle();
		assertEquals(ConfirmOrderSSQActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, app().selectNumbersList.size());
		// The second line keeps all seven reds after the split.
		assertEquals(7, app().selectNumbersList.get(1).getRedNumbers().size());

		// after the draw the ticket that holds the draw has won the first prize
		gateway.store.clockOffset = cur.end - System.currentTimeMillis() + 1000;
		AllBetLotteryActivity later = records();
		ListView won = tab(later, 2);
		assertEquals(1, won.getAdapter().getCount());
		// The row text is passed as the failure message so a wrong status shows up in the report.
		assertTrue(text(later, won.getChildAt(0), R.id.tv_isWin), text(later, won.getChildAt(0), R.id.tv_isWin).startsWith("中奖500"));
		// The won ticket has left the wait tab.
		assertEquals(0, tab(later, 3).getAdapter().getCount());
	}

	@Test
	public void chaseListsItsIssuesAndContinuesInThePicker() throws Exception {
		signIn();
		app().getDate("", app());
		// One line chased over 3 issues, 6 in all.
		pay(3, 1, "01 02 03 04 05 06+07");
		// the first chased issue is drawn
		gateway.store.clockOffset = gateway.store.current("5", gateway.store.now()).end - System.currentTimeMillis() + 1000;
		AllBetLotteryActivity a = records();
		ListView chase = tab(a, 1);
		// One of the three chased issues has been drawn.
		assertEquals("追号 1/3期", text(a, chase.getChildAt(0), R.id.tv_chase));
		// The chase order is not listed under the all tab.
		assertEquals(0, tab(a, 0).getAdapter().getCount());
		chase = tab(a, 1);
		chase.performItemClick(chase.getChildAt(0), 0, 0);
		BuyRecordsFollowInfo info = open(BuyRecordsFollowInfo.class, shadowOf(a).getNextStartedActivity());
		assertEquals(3, ((ListView) info.findViewById(R.id.lv_chase)).getAdapter().getCount());
		// Seven balls for the line: six reds and one blue.
		assertEquals(7, ((GridView) info.findViewById(R.id.gv_balls)).getAdapter().getCount());
		info.findViewById(R.id.btn_continue_buy).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(SelectSSQActivity.class.getName(), next.getComponent().getClassName());
		// Continuing a chase opens the SSQ picker for lottery 5.
		assertEquals("5", next.getStringExtra("lotteryId"));
	}

	@Test
	public void jointOrderShowsUnderJoinWithItsMultiple() throws Exception {
		signIn();
		app().getDate("", app());
		// 3 shares of a seed user's scheme, bought as FollowInfoActivity buys them (opt 3)
		String share = HttpUtils.setAuthOrInfo(null, new String[] { "schemeId", "share" }, new String[] { "900001", "3" });
		// Posted straight to the gateway with the user's auth, without opening the follow screen.
		HttpUtils.doPost(app().names, new String[] { "3", RspBodyBaseBean.getAuthNew(app().user.getUid()), share }, App.GATEWAY);
		// share 2 makes this a joint order of the user's own.
		pay(1, 2, "01 02 03 04 05 06+07");
		AllBetLotteryActivity a = records();
		ListView join = tab(a, 4);
		// Two rows: the shares bought in the scheme and the joint order just paid.
		assertEquals(2, join.getAdapter().getCount());
		assertEquals("6元", text(a, join.getChildAt(1), R.id.tv_money));
		assertEquals("合买订单", text(a, join.getChildAt(0), R.id.tv_playType));
		join.performItemClick(join.getChildAt(0), 0, 0);
		BuyRecordsJionInfo info = open(BuyRecordsJionInfo.class, shadowOf(a).getNextStartedActivity());
		ListView lines = (ListView) info.findViewById(R.id.lv_betInfo);
		View row = lines.getAdapter().getView(0, null, lines);
		assertEquals("01 02 03 04 05 06+07", text(info, row, R.id.tv_number));
		// The line keeps its multiple of 1 in the join detail.
		assertEquals("1倍", text(info, row, R.id.tv_bei));
	}

	/** Opens the detail of the newest order of the 普通 tab and buys it again. */
	private BuyRecordsCommonInfo buyAgain(String lotteryId, int playType, String line) throws Exception {
		SelectedNumbers n = new SelectedNumbers();
		n.setLotteryNumber(line);
		n.setPlayType(playType);
		// Builds the order info for one line of the given play type in the lottery's current
		// issue, read from mapLottery.
		String info = RspBodyBaseBean.getOrderPayInfo(lotteryId, app().mapLottery.get(lotteryId).getIsuseId(), 1, 1, 1, 0, 0,
				"", "", 0, 8, 4, 0, 0, Arrays.asList(n), 0, playType);
		// Posts opt 11 with the user's auth, then opens the newest row of the all tab, its detail
		// and buy again.
		HttpUtils.doPost(app().names, new String[] { "11", RspBodyBaseBean.getAuthNew(app().user.getUid()), info }, App.GATEWAY);
		AllBetLotteryActivity a = records();
		ListView all = tab(a, 0);
		all.performItemClick(all.getChildAt(0), 0, 0);
		BuyRecordsCommonInfo d = open(BuyRecordsCommonInfo.class, shadowOf(a).getNextStartedActivity());
		d.findViewById(R.id.btn_buyAgain).performClick();
		idle();
		return d;
	}

	@Test
	public void buyAgainCountsSevenStarAndPositional11x5LinesPricesDltZhuijiaAndOpensTheSfcPicker() throws Exception {
		signIn();
		app().getDate("", app());
		// "12345(67)(89)" is 1×1×1×1×1×2×2 = 4 bets, which is the count asserted on the selection.
		BuyRecordsCommonInfo qxc = buyAgain("3", 301, "12345(67)(89)");
		assertEquals(BetActivityPL5_QXC.class.getName(), shadowOf(qxc).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, AppTools.list_numbers.get(0).getCount());

		// 前三直选: positions split by "|", the play type is the last field
		BuyRecordsCommonInfo eleven = buyAgain("62", 6210, "01 02|03|04");
		assertEquals(Bet_11x5Activity.class.getName(), shadowOf(eleven).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppTools.list_numbers.size());
		assertEquals(6210, AppTools.list_numbers.get(0).getPlayType());
		// "01 02|03|04" is 2×1×1 = 2 bets in one selection.
		assertEquals(2, AppTools.list_numbers.get(0).getCount());

		// 大乐透追加 (3903): the bet list pays 3 元 a bet
		BuyRecordsCommonInfo dlt = buyAgain("39", 3903, "01 02 03 04 05+01 02");
		Bet_DLT_Activity bet = open(Bet_DLT_Activity.class, shadowOf(dlt).getNextStartedActivity());
		bet.findViewById(R.id.bet_btn_pay).performClick();
		open(ConfirmOrderPayActivity.class, shadowOf(bet).getNextStartedActivity()).findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		// One bet, 5 reds and 2 blues, paid at 3 元 shows as 3.0 on the newest store order.
		assertEquals(3.0, gateway.store.orders.get(gateway.store.orders.size() - 1).money, 0.001);

		// 胜负彩 has no bet list: buying again opens its picker
		BuyRecordsCommonInfo sfc = buyAgain("74", 7401, "3,1,0,3,1,0,3,1,0,3,1,0,3,1");
		assertEquals(Buy_SFC_Activity.class.getName(), shadowOf(sfc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTheLoadingRowUnderAFullPageOpensNothing() throws Exception {
		signIn();
		app().getDate("", app());
		SelectedNumbers n = new SelectedNumbers();
		n.setLotteryNumber("01 02 03 04 05 06+07");
		n.setPlayType(501);
		String info = RspBodyBaseBean.getOrderPayInfo("5", app().mapLottery.get("5").getIsuseId(), 1, 1, 1, 0, 0,
				"", "", 0, 2, 1, 0, 0, Arrays.asList(n), 0, 501);
		// Fifteen orders posted straight to the gateway fill the first page.
		for (int i = 0; i < 15; i++) {
			HttpUtils.doPost(app().names, new String[] { "11", RspBodyBaseBean.getAuthNew(app().user.getUid()), info }, App.GATEWAY);
		}
		AllBetLotteryActivity a = records();
		ListView all = tab(a, 0);
		// 15 orders plus one loading row at index 15.
		assertEquals(16, all.getAdapter().getCount());
		all.performItemClick(null, 15, 15);
		// Tapping the loading row starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void buyAgainWhoseIssueFetchFailsClosesTheLoadingDialog() throws Exception {
		signIn();
		app().getDate("", app());
		pay(1, 1, "01 02 03 04 05 06+07");
		AllBetLotteryActivity a = records();
		ListView all = tab(a, 0);
		all.performItemClick(all.getChildAt(0), 0, 0);
		BuyRecordsCommonInfo info = open(BuyRecordsCommonInfo.class, shadowOf(a).getNextStartedActivity());
		// Setting the lottery's distance time to 0 and failing every opt 29 request makes the
		// issue fetch behind buy again fail.
		app().mapLottery.get("5").setDistanceTime(0);
		gateway.onOpt("29", r -> "{\"error\":\"-1\"}");
		info.findViewById(R.id.btn_buyAgain).performClick();
		idle();
		// The loading dialog must be closed even though the fetch failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theRecordsQueryStampsItsAuth() throws Exception {
		signIn();
		app().getDate("", app());
		final StringBuilder stamps = new StringBuilder();
		// Records each opt 18 request's auth timestamp and answers with an empty scheme list.
		gateway.onOpt("18", r -> {
			stamps.append(r.auth().optString("timestamp")).append(',');
			return "{\"error\":\"0\",\"schemeList\":[]}";
		});
		tab(records(), 0);
		// At least one request was made, and every stamp is exactly 14 digits.
		assertTrue(stamps.toString(), stamps.toString().matches("(\\d{14},)+"));
	}
}

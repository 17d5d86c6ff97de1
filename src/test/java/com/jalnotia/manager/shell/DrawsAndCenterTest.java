/*
 * Covers the draws tab, the draw detail screens, refreshing a picker's draw list, and my center,
 * all against the gateway store. Expected values come from the store itself: the last draw is the
 * issue just before the current one at the store's clock, and its numbers come from store.draw.
 * Lists either get a fixed layout through layout or are read through their adapters, because
 * Robolectric does not measure views. Two tests control timing: one holds AsyncTask work in a
 * list, and the other cuts the network, so the order of loads and refreshes is known.
 */
package com.jalnotia.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.SelectSSQActivity;
import com.jalnotia.manager.ui.WinLottery_sfc_Activity;
import com.jalnotia.manager.ui.WinLottery_ssq_Activity;
import com.jalnotia.manager.ui.SettingActivity;

public class DrawsAndCenterTest extends GatewayTest {

	/**
	 * An exact 480 by 4000 pass makes the list create its child rows, so getChildAt can return
	 * them.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	/** A screen that sets currentFragment = 4 brings the shell back on the draws tab: SSQ's last draw as balls. */
	@Test
	public void drawsTabShowsEachLotterysLastDraw() {
		ActivityController<PLActivity> c = Robolectric.buildActivity(PLActivity.class).setup();
		idle();
		// The shell is paused and stopped before the flag is set, then brought back with a new
		// intent, so the flag is read on return the way it would be after another screen set it.
		c.pause().stop();
		app().currentFragment = 4;
		c.newIntent(new Intent()).restart().start().resume();
		idle();
		ListView list = (ListView) c.get().findViewById(R.id.win_listView_lottery);
		assertEquals(gateway.store.lotteries.size(), list.getAdapter().getCount());
		layout(list);
		// Row 0 is taken as lottery 5, and the expected issue and balls below are computed for
		// that id.
		View row = list.getChildAt(0);
		// The last drawn issue is the current issue's index minus one at the store's now; its name
		// plus 期 is the row's title.
		Store.Issue last = gateway.store.issue("5", gateway.store.current("5", gateway.store.now()).index - 1);
		assertEquals(last.name + "期", ((TextView) row.findViewById(R.id.win_tv_lotteryQi)).getText().toString());
		GridView balls = (GridView) row.findViewById(R.id.winGridView);
		// Splitting on either a comma or the bar gives each ball on its own, seven in all, with
		// item 6 the number after the bar.
		String[] draw = gateway.store.draw("5", last.index).split("[,|]");
		assertEquals(7, balls.getAdapter().getCount());
		assertEquals(draw[6], balls.getAdapter().getItem(6));
	}

	/** A row of the draws tab opens its lottery's draw detail with that last draw: 3D and 胜负彩. */
	@Test
	public void aDrawsRowOpensItsLotterysDrawDetail() {
		ActivityController<PLActivity> c = Robolectric.buildActivity(PLActivity.class).setup();
		idle();
		c.get().findViewById(R.id.ll_look).performClick();
		idle();
		ListView list = (ListView) c.get().findViewById(R.id.win_listView_lottery);
		for (Class<? extends Activity> screen : Arrays.asList(WinLottery_fc3d_pl3_pl5_Activity.class, WinLottery_sfc_Activity.class)) {
			// The 胜负彩 detail is expected for lottery 74 and the 3D detail for lottery 6.
			String id = screen == WinLottery_sfc_Activity.class ? "74" : "6";
			Store.Issue last = gateway.store.issue(id, gateway.store.current(id, gateway.store.now()).index - 1);
			// The clicked position is the lottery's index in the app's listLottery, so the click
			// follows whatever order the app built its list in.
			list.performItemClick(null, app().listLottery.indexOf(app().mapLottery.get(id)), 0);
			Intent i = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(screen.getName(), i.getComponent().getClassName());
			Activity detail = Robolectric.buildActivity(screen, i).setup().get();
			assertTrue(((TextView) detail.findViewById(R.id.lottery_qi)).getText().toString().endsWith("第" + last.name + "期"));
			// The detail shows the draw with its commas removed, so a stored draw 1,2,3 must read
			// 123.
			assertEquals(gateway.store.draw(id, last.index).replace(",", ""),
					((TextView) detail.findViewById(R.id.lottery_num_red)).getText().toString());
		}
		// 竞彩足球 has no draw: its row opens nothing
		list.performItemClick(null, app().listLottery.indexOf(app().mapLottery.get("72")), 0);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/** A draw's "go bet" opens the picker only once the lottery is in the hall's list; never the draw page again. */
	@Test
	public void aDrawOpensItsPickerOnlyWhenTheLotteryIsOnSale() {
		// A WinLottery with only its lottery id and issue name set is enough for the SSQ draw
		// screen to build.
		WinLottery w = new WinLottery();
		w.setLotteryId("5");
		w.setName("2026001");
		Intent i = new Intent(app(), WinLottery_ssq_Activity.class).putExtra("wLottery", w);
		WinLottery_ssq_Activity a = Robolectric.buildActivity(WinLottery_ssq_Activity.class, i).setup().get();
		a.findViewById(R.id.btn_to_bet).performClick();
		// No hall has loaded yet, so lottery 5 is not in the hall's list and go bet starts
		// nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Building a hall and idling fills the lottery list; after that the same button starts the
		// SSQ picker.
		Robolectric.buildActivity(PLActivity.class).setup();
		idle();
		a.findViewById(R.id.btn_to_bet).performClick();
		assertEquals(SelectSSQActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A pull to refresh while a picker's draws (开奖 tab) still load keeps the rows tappable and lists each draw once. */
	@Test
	public void aPullWhileTheDrawsLoadKeepsTheRowsTappableAndListsEachDrawOnce() {
		app().getDate("5", app());
		Intent i = new Intent(app(), SelectSSQActivity.class).putExtra("lotteryId", "5");
		Activity picker = Robolectric.buildActivity(SelectSSQActivity.class, i).setup().get();
		idle();
		List<Runnable> loads = new ArrayList<Runnable>();
		// From here on, every AsyncTask is only added to loads and not run, so the test decides
		// when the draws from the tab and from the pull arrive.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		picker.findViewById(R.id.rl_kaijiang).performClick();
		ListView draws = (ListView) picker.findViewById(R.id.lv_win_number);
		pull(draws);
		// Two tasks are waiting: the load started by the tab click and the one the pull started
		// while the first was still pending.
		assertEquals(2, loads.size());
		loads.forEach(Runnable::run);
		idle();
		assertEquals(31, draws.getAdapter().getCount()); // 30 draws + the pull-to-refresh header
		// The executor is still overridden, so this pull's load stays queued while the rows from
		// the earlier loads stay in the adapter.
		pull(draws);
		draws.performItemClick(null, 1, 1); // a row tapped before the refetched draws arrive
		assertEquals(WinLottery_ssq_Activity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	private static void pull(ListView list) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// DOWN at y 0, then MOVE and UP at y 300, all at x 10, make a 300 pixel downward drag
			// that the list treats as a pull.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 300, 0));
		}
	}

	/** A pull to refresh with no network keeps the draws and closes the refresh header again. */
	@Test
	public void aPullWithNoNetworkKeepsTheDrawsAndClosesTheHeader() {
		app().getDate("5", app());
		Intent i = new Intent(app(), SelectSSQActivity.class).putExtra("lotteryId", "5");
		Activity picker = Robolectric.buildActivity(SelectSSQActivity.class, i).setup().get();
		idle();
		picker.findViewById(R.id.rl_kaijiang).performClick();
		idle();
		ListView draws = (ListView) picker.findViewById(R.id.lv_win_number);
		// Clearing the active network info makes the device report no connection before the pull.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(draws);
		idle();
		assertEquals(31, draws.getAdapter().getCount());
		// Position 0 is the pull-to-refresh header; its empty text after the pull shows it was
		// closed again.
		assertEquals("", ((TextView) draws.getAdapter().getView(0, null, draws)).getText().toString());
	}

	/** My center shows the gateway's balance, opens the settings and signs out back to the hall. */
	@Test
	public void myCenterShowsTheBalanceAndSignsOut() {
		signIn();
		// The balance is set in the store before the hall is built, so 321.5元 on screen can only
		// have come from the gateway.
		gateway.store.user(app().user.getUid()).balance = 321.5;
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		assertEquals(app().user.getName(), ((TextView) pl.findViewById(R.id.center_tv_userName)).getText().toString());
		assertEquals("321.5元", ((TextView) pl.findViewById(R.id.tv_balance)).getText().toString());

		pl.findViewById(R.id.ll_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(pl).getNextStartedActivity().getComponent().getClassName());

		pl.findViewById(R.id.tv_safe_exit).performClick();
		// Signing out clears the app's user, starts PLActivity again, and sets currentFragment to
		// 1.
		assertNull(app().user);
		assertEquals(PLActivity.class.getName(), shadowOf(pl).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, app().currentFragment);
	}
}

/*
 * Drives the shell's discover tab and its settings screens through real activities that
 * Robolectric builds, and checks the results against the gateway store inherited from GatewayTest.
 * The helper open clicks a view, checks which activity that click started, and builds that
 * activity from the same intent so any extras carry over. Each test chains open calls to walk from
 * screen to screen. The settings test changes a stored view choice that the next hall reads, so it
 * puts the choice back in a finally block.
 */
package com.jalnotia.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.AppUseSettingActivity;
import com.jalnotia.manager.ui.InformationActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.PushActivity;
import com.jalnotia.manager.ui.SettingActivity;
import com.jalnotia.manager.ui.SuggestActivity;
import com.jalnotia.manager.ui.WeishequWebView;
import com.jalnotia.manager.ui.fragment.LuckyNumberFragment;
import com.jalnotia.manager.utils.ChangeViewPreferences;
import com.jalnotia.manager.view.VibratorView;

public class DiscoverAndSettingsTest extends GatewayTest {

	/** Clicks a view of the activity and builds the screen it starts. */
	private static Activity open(Activity from, int id, Class<? extends Activity> expected) {
		from.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
		// click is matched to its own start; if nothing started, getComponent fails on null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Building from next rather than a new intent keeps what the click put on it; idle then
		// runs the work the new screen posted during setup.
		Activity a = Robolectric.buildActivity(expected, next).setup().get();
		idle();
		return a;
	}

	@Test
	public void eachDiscoverEntryOpensItsScreen() {
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		// The discover entries are clicked on pl after this tab switch, and open finds each entry
		// by id in that same activity.
		pl.findViewById(R.id.ll_open).performClick();
		idle();

		Activity info = open(pl, R.id.findlook_l1, InformationActivity.class);
		assertEquals(3, ((ListView) info.findViewById(R.id.info_listView)).getAdapter().getCount());

		Activity luck = open(pl, R.id.findlook_l2, LuckyNumberFragment.class);
		// The red-ball text is split on single spaces, so six parts means six numbers with one
		// space between each.
		assertEquals(6, ((TextView) luck.findViewById(R.id.tv_luck_red)).getText().toString().split(" ").length);

		Activity wsq = open(pl, R.id.findlook_l3, WeishequWebView.class);
		// The shadow records the last URL the web view was asked to load without fetching it, so
		// this checks that the URL constant was requested.
		assertEquals(WeishequWebView.URL, shadowOf((WebView) wsq.findViewById(R.id.wv_weishequ)).getLastLoadedUrl());

		Activity suggest = open(pl, R.id.findlook_l5, SuggestActivity.class);
		((EditText) suggest.findViewById(R.id.et_suggest_content)).setText("希望增加开奖提醒");
		suggest.findViewById(R.id.btn_suggest).performClick();
		idle();
		// The store keeps each suggestion as an array whose index 1 holds the text, so this shows
		// the typed content reached the gateway unchanged.
		assertEquals("希望增加开奖提醒", gateway.store.suggestions.get(0)[1]);
		assertTrue(suggest.isFinishing());
	}

	/** The usage settings switch the hall to the grid and turn vibration off; push settings keep the chosen lotteries. */
	@Test
	public void settingsChangeTheHallAndThePickersVibration() {
		// Without a user, my center opens the sign-in screen instead, as SignInTest shows, so
		// ll_setting would not be there.
		signIn();
		PLActivity center = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		center.findViewById(R.id.ll_center).performClick();
		idle();
		Activity setting = open(center, R.id.ll_setting, SettingActivity.class);
		Activity use = open(setting, R.id.rl_use_setting, AppUseSettingActivity.class);
		// Both toggles act inside AppUseSettingActivity itself and start no screen, so they are
		// clicked directly rather than through open.
		use.findViewById(R.id.tv_view_switch).performClick();
		use.findViewById(R.id.tb_vibrator).performClick();
		// With vibration switched off, VibratorView hands back null instead of a vibrator.
		assertNull(VibratorView.getVibrator(use));
		try {
			// A hall built after the switch shows the grid, with one cell for each lottery in the
			// store.
			PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
			idle();
			GridView grid = (GridView) pl.findViewById(R.id.gv_main_lottery);
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(gateway.store.lotteries.size(), grid.getAdapter().getCount());
		} finally {
			// The choice outlives the activity, so it is reset to 0 in finally; a failed assertion
			// then cannot leave later tests on the grid view.
			ChangeViewPreferences.getInstance(use).setWhich(0);
		}

		// open is called on setting again; the settings intent it started earlier was already
		// taken from the queue, so the next one is the push screen.
		Activity push = open(setting, R.id.rl_push_setting, PushActivity.class);
		push.findViewById(R.id.tb_push).performClick();
		push.findViewById(R.id.rl_open).performClick();
		GridView gv = (GridView) push.findViewById(R.id.gv_open);
		// Robolectric lays out nothing by itself; without this exact 480 by 2000 pass,
		// getChildAt(0) would be null.
		gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 480, 2000);
		gv.getChildAt(0).performClick();
		idle();
		SharedPreferences prefs = push.getSharedPreferences("app_user", 0);
		assertFalse(prefs.getBoolean("isPush", true));
		assertTrue(JPushInterface.stopped);
		// Commas around both the stored list and the id make contains match whole entries only, so
		// id 5 is not found inside an entry such as 15.
		assertFalse(("," + prefs.getString("push_open", "") + ",").contains("," + app().allLotteryList.get(0) + ","));
	}
}

/*
 * Starts the lottery hall PLActivity against the gateway. One test checks that the lottery list
 * and the App's lottery data match the store, including the current issue's deadline and name, and
 * that a countdown text changes between two readings. The other checks that back on the first hall
 * finishes the activity.
 */
package com.jalnotia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.ui.PLActivity;

public class StartTest extends GatewayTest {

	@Test
	public void hallShowsTheGatewaysLotteriesWithLiveCountdowns() throws Exception {
		PLActivity a = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		ListView list = (ListView) a.findViewById(R.id.vp_list_lottery);
		// One row per stored lottery, and app().listLottery holds the same number.
		assertEquals(gateway.store.lotteries.size(), list.getAdapter().getCount());
		assertEquals(gateway.store.lotteries.size(), app().listLottery.size());

		// The list is laid out 4000 px tall so that rows further down, such as lottery "28", get
		// child views. getChildAt only returns rows that have been laid out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		View row = list.getChildAt(0);
		// The first row must show the store's first lottery, so row order follows the store's key
		// order.
		Store.LotteryDef first = gateway.store.lotteries.values().iterator().next();
		assertEquals(first.name, ((TextView) row.findViewById(R.id.tv_lottery_name)).getText().toString());
		// The store's issue current at this moment must match the deadline and name the app
		// loaded.
		Store.Issue cur = gateway.store.current(first.id, System.currentTimeMillis());
		assertEquals(cur.deadline, app().mapLottery.get(first.id).getDistanceTime());
		assertEquals(cur.name, app().mapLottery.get(first.id).getIsuseName());

		// the ten-minute lottery's clock counts down second by second
		int ssc = new java.util.ArrayList<String>(gateway.store.lotteries.keySet()).indexOf("28");
		TextView clock = (TextView) list.getChildAt(ssc).findViewById(R.id.tv_lottery_countdown_time);
		// Both the looper's clock and real time move a second between the two readings, so the
		// text changes whichever clock the countdown follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String before = clock.getText().toString();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// before is passed as the message, so a failure shows the text that was read.
		assertTrue(before, before.length() > 0);
		assertNotEquals(before, clock.getText().toString());
	}

	@Test
	public void backOnTheOpeningHallLeavesTheApp() throws Exception {
		PLActivity a = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		a.onBackPressed();
		idle();
		assertTrue(a.isFinishing());
	}
}

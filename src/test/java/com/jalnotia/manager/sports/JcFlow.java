package com.jalnotia.manager.sports;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.PLActivity;

/** Steps of the JC flows through the real screens: hall row, match rows, next screen. */
public abstract class JcFlow extends GatewayTest {

	/** Opens the hall and taps the row of the lottery; returns the picker it starts. */
	protected Activity openFromHall(String lotteryId) {
		PLActivity hall = Robolectric.buildActivity(PLActivity.class).setup().get();
		idle();
		ListView list = (ListView) hall.findViewById(R.id.vp_list_lottery);
		int pos = new java.util.ArrayList<String>(gateway.store.lotteries.keySet()).indexOf(lotteryId);
		list.performItemClick(null, pos, pos);
		return next(hall);
	}

	/** The activity that a started, created and shown. */
	protected static Activity next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull(intent);
		Activity b = (Activity) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
		idle();
		// the screens anchor their popups on the focused view: the layout's root asks for focus,
		// which Robolectric's activity does not report by itself
		shadowOf(b).setCurrentFocus(((android.view.ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0));
		return b;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> intentClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The row view of the n-th match of the picker's list (over all days). */
	protected static View matchRow(Activity picker, int n) {
		return matchRow(picker, n, R.id.exlv_matches);
	}

	/** The row view of the n-th match of the list of that id. */
	protected static View matchRow(Activity picker, int n, int listId) {
		ExpandableListView lv = (ExpandableListView) picker.findViewById(listId);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			if (n < ad.getChildrenCount(g)) {
				return ad.getChildView(g, n, false, null, lv);
			}
			n -= ad.getChildrenCount(g);
		}
		throw new AssertionError("no match " + n);
	}

	/** Taps the view of that id in the n-th match row, then runs the picker's handler. */
	protected static void tap(Activity picker, int n, int id) {
		matchRow(picker, n).findViewById(id).performClick();
		idle();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}
}

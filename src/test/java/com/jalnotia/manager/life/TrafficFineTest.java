/*
 * Queries traffic fines through the screen opened from position 3 of the home grid. Each query
 * picks a province and a city from dialog pickers, fills in plate, frame and engine numbers and
 * reads the tip line, the latest toast or the result list. The single test walks a car with no
 * fines, a frame or engine number that doesn't match, and a car with three fines whose late fees
 * are checked on the beans the list holds.
 */
package com.jalnotia.manager.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.TrafficBean;
import com.jalnotia.manager.ui.JalnotiaAppMainActivity;
import com.jalnotia.manager.ui.TrafficFineActivity;

public class TrafficFineTest extends GatewayTest {

	/** Opens the picker behind a field and taps the row with the given name. */
	private static void pick(TextView field, String name) {
		// The picker must be a dialog opened by this click, since the rows are read from the
		// latest dialog.
		field.performClick();
		idle();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dialog_listView);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are maps keyed by "name". Every matching row is clicked, and if none matches
			// the field keeps its old text and the assert below fails.
			if (name.equals(((java.util.Map<?, ?>) rows.getAdapter().getItem(i)).get("name"))) {
				rows.performItemClick(null, i, 0);
			}
		}
		assertEquals(name, field.getText().toString());
	}

	@Test
	public void queriesTheFinesOfACarWithLateFeesFromTheClock() {
		signIn();
		JalnotiaAppMainActivity home = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		((AdapterView<?>) home.findViewById(R.id.gv_main_business)).performItemClick(null, 3, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		// Built from the intent the grid started, so the screen gets the same extras it would get
		// from a real tap.
		TrafficFineActivity a = Robolectric.buildActivity(TrafficFineActivity.class, open).setup().get();
		// a car of Guangdong queried in Shenzhen has no fines
		pick(a.mCarName, "粤");
		pick(a.mCarCityName, "深圳");
		((EditText) a.findViewById(R.id.et_car_number)).setText("b12345");
		((EditText) a.findViewById(R.id.et_frame_number)).setText("123456");
		((EditText) a.findViewById(R.id.et_engine_number)).setText("654321");
		a.findViewById(R.id.btn_query).performClick();
		idle();
		assertEquals("恭喜，没有查到违章记录", ((TextView) a.findViewById(R.id.tv_traffic_tips)).getText().toString());

		pick(a.mCarName, "京");
		pick(a.mCarCityName, "北京");
		// Picking 北京 leaves the screen's mIndex at 0.
		assertEquals(0, a.mIndex);
		((EditText) a.findViewById(R.id.et_car_number)).setText("a88888");
		((EditText) a.findViewById(R.id.et_frame_number)).setText("888888");
		((EditText) a.findViewById(R.id.et_engine_number)).setText("000000");
		a.findViewById(R.id.btn_query).performClick();
		idle();
		// Plate and province match but the engine number doesn't, so the gateway's refusal shows
		// as a toast instead of a list.
		assertEquals("车架号或发动机号不符", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_engine_number)).setText("666666");
		a.findViewById(R.id.btn_query).performClick();
		idle();
		ListView list = (ListView) a.findViewById(R.id.lv_traffic);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("共查到3条违章记录", ((TextView) a.findViewById(R.id.tv_traffic_tips)).getText().toString());
		// 40 days ago, due after 15: 25 days late at 3% of 200 a day
		TrafficBean late = (TrafficBean) list.getAdapter().getItem(0);
		assertEquals("150", late.getLateFee());
		assertEquals("350", late.getTotalFee());
		// 5 days ago: not yet due; 90 days ago but handled: no late fee
		assertEquals("0", ((TrafficBean) list.getAdapter().getItem(1)).getLateFee());
		assertEquals("0", ((TrafficBean) list.getAdapter().getItem(2)).getLateFee());
		// The row view is built from the adapter to check the fine text the list shows.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.tv_traffic_fee)).getText().toString().startsWith("罚款200元"));
	}
}

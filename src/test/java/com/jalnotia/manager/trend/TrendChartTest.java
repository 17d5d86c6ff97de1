/*
 * Opens each trend chart with the intent its picker starts, reads the rows its TrendMissNumberView
 * holds, and recomputes the expected cells from the gateway's draws. rows returns '|'-separated
 * rows: four statistics rows, then one per period, newest first. cell parses one value. miss walks
 * back through the gateway's draws until a predicate matches, and ball and digit build those
 * predicates for zoned and positional draw strings. Most tests compare the newest row with miss
 * for each column, and the SSQ test also recomputes the statistics rows.
 */
package com.jalnotia.manager.trend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.SelectDLTActivity;
import com.jalnotia.manager.ui.SelectSSQActivity;
import com.jalnotia.manager.ui.Select_SSCActivity;
import com.jalnotia.manager.ui.TrendChartDLT;
import com.jalnotia.manager.ui.TrendChartFC3D;
import com.jalnotia.manager.ui.TrendChartPL5;
import com.jalnotia.manager.ui.TrendChartSSC;
import com.jalnotia.manager.ui.TrendChartSSQ;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.view.TrendMissNumberView;

/** Each chart, started with the extras its picker puts, shows the miss counts of the stand-in's draws. */
public class TrendChartTest extends GatewayTest {

	private <T extends Activity> T open(Class<T> c, Intent extras) {
		// setup runs the activity to its resumed state, and idle then lets queued loading and UI
		// work finish before the caller reads it.
		T a = Robolectric.buildActivity(c, extras).setup().get();
		idle();
		return a;
	}

	/** The intent the picker's title-bar trend button (ll_right) starts. */
	private Intent fromTitle(Class<? extends Activity> picker, String lotteryId) {
		// PLActivity is set up before the picker. The intent returned is the one the trend button
		// asked to start; it is not run here.
		open(PLActivity.class, new Intent());
		Activity p = open(picker, new Intent().putExtra("lotteryId", lotteryId));
		p.findViewById(R.id.ll_right).performClick();
		return shadowOf(p).getNextStartedActivity();
	}

	/** The rows the grid in the given container draws (rows 0-3 statistics, row 4 the newest period). */
	@SuppressWarnings("unchecked")
	private static List<String> rows(Activity a, int container) throws Exception {
		View v = ((ViewGroup) a.findViewById(container)).getChildAt(0);
		// numberList is private, so reflection reads it after the view has been drawn onto an
		// off-screen 400×400 bitmap.
		Field f = TrendMissNumberView.class.getDeclaredField("numberList");
		f.setAccessible(true);
		v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		return (List<String>) f.get(v);
	}

	/** Periods since the column was last drawn, counted back from the newest draw. */
	private int miss(String lotteryId, Predicate<String> hit) {
		// The newest drawn issue is the one just below the current issue at the gateway's now.
		long last = gateway.store.current(lotteryId, gateway.store.now()).index - 1;
		int k = 0;
		// k counts back from that issue, so it is 0 when the newest draw already matches.
		while (!hit.test(gateway.store.draw(lotteryId, last - k))) {
			k++;
		}
		return k;
	}

	private static Predicate<String> ball(int part, int n) {
		// Zones are split on '|' and balls on ',', and each ball is compared as two digits: ball 7
		// becomes "07".
		return d -> Arrays.asList(d.split("\\|")[part].split(",")).contains(String.format("%02d", n));
	}

	private static Predicate<String> digit(int pos, int n) {
		// Digit draws are comma-separated single digits, and pos selects the position.
		return d -> d.split(",")[pos].equals(String.valueOf(n));
	}

	private static int cell(List<String> rows, int row, int col) {
		// Cells in a row are separated by '|'. In the ball charts, column col holds ball col+1.
		return Integer.parseInt(rows.get(row).split("\\|")[col]);
	}

	@Test
	public void ssqOpensFromItsPickerWithMissesAndStatistics() throws Exception {
		TrendChartSSQ a = open(TrendChartSSQ.class, fromTitle(SelectSSQActivity.class, "5"));
		List<String> red = rows(a, R.id.ll_red_number), blue = rows(a, R.id.ll_blue_number);
		// 34 rows means the four statistics rows plus 30 periods.
		assertEquals(34, red.size());
		for (int b = 1; b <= 33; b++) {
			// Row 4 is the newest period, so its cell is the column's current miss count.
			assertEquals(miss("5", ball(0, b)), cell(red, 4, b - 1));
		}
		for (int b = 1; b <= 16; b++) {
			assertEquals(miss("5", ball(1, b)), cell(blue, 4, b - 1));
		}
		// statistics of each column over the 30 periods (rows 4..33, newest first)
		for (int c = 0; c < 33; c++) {
			// Recomputes each statistic from the 30 period cells. maxRun is the longest run of 0
			// (hit) cells, max is the largest miss, span is the largest value within each gap
			// between hits, and appear is the number of hits.
			int appear = 0, max = 0, run = 0, maxRun = 0, span = 0, spans = 0, sum = 0;
			for (int r = 4; r < 34; r++) {
				int v = cell(red, r, c);
				max = Math.max(max, v);
				run = v == 0 ? run + 1 : 0;
				maxRun = Math.max(maxRun, run);
				if (v == 0) {
					appear++;
					if (span > 0) {
						sum += span;
						spans++;
					}
					span = 0;
				} else {
					span = Math.max(span, v);
				}
			}
			// A gap still open at the oldest period is counted too.
			if (span > 0) {
				sum += span;
				spans++;
			}
			assertEquals(maxRun, cell(red, 0, c));
			assertEquals(max, cell(red, 1, c));
			// Example cells 2,1,0,0,3,2,1,0: maxRun 2, max 3, gaps 2 and 3 averaging (2+3)/2 = 2
			// by integer division, appear 3. With no nonzero cell, spans is 0 and the expected
			// value falls back to max.
			assertEquals(spans == 0 ? max : sum / spans, cell(red, 2, c));
			assertEquals(appear, cell(red, 3, c));
		}
	}

	@Test
	public void dltOpensFromItsPickerWithFrontAndBackMisses() throws Exception {
		TrendChartDLT a = open(TrendChartDLT.class, fromTitle(SelectDLTActivity.class, "39"));
		List<String> front = rows(a, R.id.ll_red_number), back = rows(a, R.id.ll_blue_number);
		// DLT's front zone has balls 1-35 and its back zone 1-12, each checked against the newest
		// row as for SSQ.
		for (int b = 1; b <= 35; b++) {
			assertEquals(miss("39", ball(0, b)), cell(front, 4, b - 1));
		}
		for (int b = 1; b <= 12; b++) {
			assertEquals(miss("39", ball(1, b)), cell(back, 4, b - 1));
		}
	}

	@Test
	public void aChoiceCancelledInTheSettingsPopupIsNotApplied() throws Exception {
		// Opened with an empty intent rather than through the picker.
		TrendChartDLT a = open(TrendChartDLT.class, new Intent());
		a.findViewById(R.id.rl_setting).performClick();
		View win = shadowOf(app()).getLatestPopupWindow().getContentView();
		// btn_yibai is chosen and then cancelled. Pressing OK later, without a new choice, must
		// leave the default 34 rows.
		win.findViewById(R.id.btn_yibai).performClick();
		win.findViewById(R.id.btn_cancel).performClick();
		a.findViewById(R.id.rl_setting).performClick();
		// OK is pressed on the content view found for the first popup.
		win.findViewById(R.id.btn_ok).performClick();
		idle();
		assertEquals(34, rows(a, R.id.ll_red_number).size());
	}

	private static void lottery(String id) {
		// Stores a Lottery carrying only its id in the static AppTools.lottery, for charts opened
		// directly with an intent.
		Lottery l = new Lottery();
		l.setLotteryID(id);
		AppTools.lottery = l;
	}

	@Test
	public void fc3dDirectOpensFromItsPickerAndShowsEachPosition() throws Exception {
		open(PLActivity.class, new Intent());
		SelectNumberActivityFC3D picker = open(SelectNumberActivityFC3D.class, new Intent().putExtra("lotteryId", "6"));
		picker.findViewById(R.id.btn_helper).performClick();
		// The helper popup's tv_trend item starts the chart, and the intent is read back rather
		// than run.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_trend).performClick();
		Intent started = shadowOf(picker).getNextStartedActivity();
		// The FC3D picker passes play type 601 in its extras.
		assertEquals(601, started.getIntExtra("playType", 0));
		TrendChartFC3D a = open(TrendChartFC3D.class, started);
		// Draw positions 0-2 map onto the hundreds, tens and ones containers.
		int[] ids = { R.id.ll_baiwei_number, R.id.ll_shiwei_number, R.id.ll_gewei_number };
		for (int p = 0; p < 3; p++) {
			List<String> rows = rows(a, ids[p]);
			for (int d = 0; d < 10; d++) {
				assertEquals(miss("6", digit(p, d)), cell(rows, 4, d));
			}
		}
	}

	@Test
	public void pl3GroupThreeShowsDigitsInAnyPosition() throws Exception {
		lottery("63");
		// Play type 6304, with AppTools.lottery set to "63", opens the chart directly.
		TrendChartFC3D a = open(TrendChartFC3D.class, new Intent().putExtra("playType", 6304));
		List<String> rows = rows(a, R.id.ll_gewei_number);
		String newest = gateway.store.draw("63", gateway.store.current("63", gateway.store.now()).index - 1);
		for (int d = 0; d < 10; d++) {
			final String s = String.valueOf(d);
			int times = (int) Arrays.stream(newest.split(",")).filter(s::equals).count();
			// A digit drawn twice in the newest draw expects -2, and any other digit expects a
			// miss that counts a hit in any position. With newest draw 3,3,5, digit 3 expects -2
			// and digit 5 expects 0.
			assertEquals(times == 2 ? -2 : miss("63", x -> Arrays.asList(x.split(",")).contains(s)), cell(rows, 4, d));
			// 出现次数: a period where the digit was drawn twice (-2) counts as well
			int appear = 0;
			for (int r = 4; r < rows.size(); r++) {
				appear += cell(rows, r, d) <= 0 ? 1 : 0;
			}
			assertEquals(appear, cell(rows, 3, d));
		}
	}

	@Test
	public void pl5OpensFromItsPickerWithFivePositionsAndTheHundredsTab() throws Exception {
		open(PLActivity.class, new Intent());
		SelectNumberActivityPL5_QXC picker = open(SelectNumberActivityPL5_QXC.class, new Intent().putExtra("lotteryId", "64"));
		picker.findViewById(R.id.btn_helper).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_trend).performClick();
		TrendChartPL5 a = open(TrendChartPL5.class, shadowOf(picker).getNextStartedActivity());
		// The five positions map left to right onto these containers, matching digit positions
		// 0-4.
		int[] ids = { R.id.ll_wanwei_number, R.id.ll_qianwei_number, R.id.ll_baiwei_number, R.id.ll_shiwei_number, R.id.ll_gewei_number };
		for (int p = 0; p < 5; p++) {
			List<String> rows = rows(a, ids[p]);
			for (int d = 0; d < 10; d++) {
				assertEquals(miss("64", digit(p, d)), cell(rows, 4, d));
			}
		}
		// Selecting the hundreds tab swaps its normal line for the selected one. The ten-thousands
		// tab keeps its normal line, and the hundreds grid stays visible.
		a.findViewById(R.id.rl_baiwei).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.line_baiwei_normal).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_baiwei_select).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_wanwei_normal).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bsl_baiwei_number).getVisibility());
	}

	@Test
	public void sscOpensFromItsPickerAndShowsFiveStarMisses() throws Exception {
		Select_SSCActivity picker = open(Select_SSCActivity.class, new Intent().putExtra("lotteryId", "28"));
		picker.findViewById(R.id.tv_helper).performClick();
		// The helper opens an AlertDialog whose first item starts the SSC chart.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent started = shadowOf(picker).getNextStartedActivity();
		assertEquals(TrendChartSSC.class.getName(), started.getComponent().getClassName());
		TrendChartSSC a = open(TrendChartSSC.class, started);
		List<String> rows = rows(a, R.id.ll_gewei_number);
		for (int d = 0; d < 10; d++) {
			// Only the last position, digit index 4, is checked, in the ones container.
			assertEquals(miss("28", digit(4, d)), cell(rows, 4, d));
		}
	}
}

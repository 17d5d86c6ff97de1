/*
 * Opens funds details from my center for a signed-in user and chooses, in the year/month dialog,
 * the month of the newest stored movement. It then checks the header and the first row's summary,
 * type and amount. The dialog's wheel indexes are set directly before its OK button applies them.
 */
package com.jalnotia.manager.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.FundsInfoActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.view.MyFundsInfoDialog;

/** From my center, the funds of a month chosen in the year/month dialog. */
public class FundsTest extends GatewayTest {

	@Test
	public void monthChosenInTheDialog() {
		signIn();
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		pl.findViewById(R.id.ll_funds).performClick();
		Intent next = shadowOf(pl).getNextStartedActivity();
		FundsInfoActivity f = Robolectric.buildActivity(FundsInfoActivity.class, next).setup().get();
		idle();

		// the newest seeded movement (funds.tsv: 购彩 双色球, 10 yuan, 2 days ago) heads its month
		Calendar c = Calendar.getInstance();
		// The newest movement is two days before the store's clock. Its year and month decide what
		// to pick, so the test still holds when those two days cross a month boundary.
		c.setTimeInMillis(gateway.store.now() - 2 * 86400000L);
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;
		f.findViewById(R.id.funds_btn_date).performClick();
		MyFundsInfoDialog d = (MyFundsInfoDialog) ShadowDialog.getLatestDialog();
		// Index 4 is the current year and each step down is one year earlier. A movement from last
		// year gives 4 - 1 = 3.
		d.year_currentId = 4 - (Calendar.getInstance().get(Calendar.YEAR) - year);
		// Months are indexed from zero, so March is 2.
		d.month_currentId = month - 1;
		// OK reads the two indexes set above and then reloads the list, which idle() completes.
		d.findViewById(R.id.funds_btn_ok).performClick();
		idle();

		assertEquals(year + "年" + month + "月份账户明细：", f.tv_year.getText().toString());
		ListView list = (ListView) f.findViewById(R.id.fundsinfo_listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购彩 双色球", ((TextView) row.findViewById(R.id.fundsinfo_detail_tv_zhaiyao)).getText().toString());
		assertEquals("支出", ((TextView) row.findViewById(R.id.fundsinfo_detail_tv_type)).getText().toString());
		// The amount is shown with two decimals and a unit, so 10 appears as 10.00 followed by the
		// unit.
		assertEquals("10.00元", ((TextView) row.findViewById(R.id.fundsinfo_detail_tv_money)).getText().toString());
	}
}

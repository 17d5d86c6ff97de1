/*
 * On start, adds a bet from Qlc_Gridview_Adapter's static selection to the shared list, then shows
 * the generic list; continuing returns to Select_QlcActivity.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotia.manager.ui.adapter.Qlc_Gridview_Adapter;
import com.jalnotia.manager.utils.AppTools;

/**
 * 七乐彩 投注列表
 */
public class Bet_QLC_Activity extends BetBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 选号界面选好的号码（买过的记录“继续购买”时列表已填好，选号为空）
		if (AppTools.totalCount > 0 && Qlc_Gridview_Adapter.mSelected_numbers.size() >= 7) {
			// Numbers are joined with single spaces in sortSet order, and trim removes the
			// trailing space.
			String number = "";
			for (String n : AppTools.sortSet(Qlc_Gridview_Adapter.mSelected_numbers)) {
				number += n + " ";
			}
			addNumber(number.trim(), number.trim(), 1301, AppTools.totalCount);
			// Clearing the selection and the count keeps a later start from adding the same bet
			// twice.
			Qlc_Gridview_Adapter.mSelected_numbers.clear();
			AppTools.totalCount = 0;
		}
		showList();
	}

	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, Select_QlcActivity.class);
		intent.putExtra("lotteryId", "13");
		return intent;
	}
}

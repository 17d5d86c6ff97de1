/*
 * Variant of BetActivity that reads its bet from another bundle key and play-type source, returns
 * to Buy_DLT_Activity, and adds up money from each bet's stored amount.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;

import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.GridViewCJDLTAdapter;
import com.jalnotia.manager.utils.AppTools;

/**
 * 大乐透投注列表（旧版选号 Buy_DLT_Activity）："lotteryBundle"{red, blue, redTuo} 为选好的一注；
 * 买过的记录“继续购买”时列表已填好
 */
public class Bet_DLT_Activity extends BetActivity {

	@Override
	protected String getBundleKey() {
		return "lotteryBundle";
	}

	@Override
	protected int getPlayType() {
		return GridViewCJDLTAdapter.playType;
	}

	/** 各注的金额之和：追加（3903、3908）每注 3 元 **/
	@Override
	protected int getMoney() {
		// For example, bets stored at 2 and 6 yuan give 8, which changeTextShow then multiplies by
		// the multiple and the period count.
		int money = 0;
		for (SelectedNumbers n : AppTools.list_numbers) {
			money += n.getMoney();
		}
		return money;
	}

	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, Buy_DLT_Activity.class);
		intent.putExtra("lotteryId", "39");
		return intent;
	}
}

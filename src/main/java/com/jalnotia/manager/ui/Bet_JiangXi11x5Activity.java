/*
 * Reuses the whole 11-pick-5 bet flow and changes only the row adapter and the picker screen that
 * getSelectIntent and toPicker open.
 */
package com.jalnotia.manager.ui;

import android.widget.BaseAdapter;

import com.jalnotia.manager.ui.adapter.MyBetLotteryListJiangXi11X5Adapter;
import com.jalnotia.manager.utils.AppTools;

/**
 * 江西11选5投注列表：同十一运夺金，选号界面为 JiangXi_11X5Activity
 */
public class Bet_JiangXi11x5Activity extends Bet_11x5Activity {

	@Override
	protected BaseAdapter createAdapter() {
		return new MyBetLotteryListJiangXi11X5Adapter(this, AppTools.list_numbers);
	}

	@Override
	protected Class<?> getPicker() {
		return JiangXi_11X5Activity.class;
	}
}

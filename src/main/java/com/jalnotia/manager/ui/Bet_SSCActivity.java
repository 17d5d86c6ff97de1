/*
 * Reuses the 11-pick-5 bet flow with its own row adapter and picker, but tapping a row does
 * nothing.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.jalnotia.manager.ui.adapter.MyBetLotterySSCAdapter;
import com.jalnotia.manager.utils.AppTools;

/**
 * 时时彩投注列表："type" 为玩法 1-9；号码在 AppTools.list_numbers 里（选号界面或购买记录放入）
 */
public class Bet_SSCActivity extends Bet_11x5Activity {

	@Override
	protected BaseAdapter createAdapter() {
		return new MyBetLotterySSCAdapter(this, AppTools.list_numbers);
	}

	@Override
	protected Class<?> getPicker() {
		return Select_SSCActivity.class;
	}

	/** 继续选号（沿用列表的玩法） */
	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, Select_SSCActivity.class);
		intent.putExtra("lotteryId", "28");
		// The play type comes from the first bet's getType; when the list is empty it comes from
		// the intent's type extra, defaulting to 7.
		intent.putExtra("type", AppTools.list_numbers.isEmpty() ? getIntent().getIntExtra("type", 7)
				: AppTools.list_numbers.get(0).getType());
		return intent;
	}

	/** 点某一注不做修改 */
	@Override
	protected void toPicker(int position) {
	}
}

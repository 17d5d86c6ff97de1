/*
 * Fills the parent's detail screen with its own layout and texts; lotteryId "74" selects 胜负彩 and
 * Buy_SFC_Activity, any other id 任选九 and Buy_RX9_Activit.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;

import com.jalnotia.manager.R;

/**
 * 胜负彩 / 任选九开奖详情："wLottery" 为该期开奖, 号码为 14 场的赛果 (3 胜, 1 平, 0 负)；
 * 界面同时时彩开奖详情
 */
public class WinLottery_sfc_Activity extends WinLottery_ssc_Activity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_winlottery_number_sfc;
	}

	@Override
	protected String getIssueText() {
		// For example lotteryId "74" and name "123" give "胜负彩 第123期".
		return ("74".equals(winLottery.getLotteryId()) ? "胜负彩" : "任选九") + " 第" + winLottery.getName() + "期";
	}

	@Override
	protected String getNumber() {
		// Falls back to the red number when winNumber is null or empty.
		return winLottery.getWinNumber() == null || winLottery.getWinNumber().length() == 0
				? winLottery.getRedNum() : winLottery.getWinNumber();
	}

	@Override
	protected Intent getBetIntent() {
		boolean sfc = "74".equals(winLottery.getLotteryId());
		Intent intent = new Intent(this, sfc ? Buy_SFC_Activity.class : Buy_RX9_Activit.class);
		intent.putExtra("lotteryId", winLottery.getLotteryId());
		return intent;
	}
}

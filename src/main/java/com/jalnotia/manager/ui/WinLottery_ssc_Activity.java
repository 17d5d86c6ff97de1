/*
 * Shows one draw's details from the "wLottery" extra and offers a bet button. onCreate fills the
 * views through four overridable hooks, so subclasses change only those; the screen registers
 * itself in pangliApp.activityS on create and removes itself in onDestroy.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.utils.App;

/**
 * 时时彩开奖详情："wLottery" 为该期开奖
 */
public class WinLottery_ssc_Activity extends PangliActivity {
	private App pangliApp;
	protected WinLottery winLottery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getLayoutId runs before winLottery is read, so an override must not use it; the text
		// hooks run after and may.
		setContentView(getLayoutId());
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		winLottery = (WinLottery) getIntent().getSerializableExtra("wLottery");
		((TextView) findViewById(R.id.lottery_qi)).setText(getIssueText());
		((TextView) findViewById(R.id.lottery_time)).setText("开奖时间:" + winLottery.getKjDate());
		((TextView) findViewById(R.id.lottery_num_red)).setText(getNumber());
		((TextView) findViewById(R.id.center_tv_payCount2)).setText("本期销量:" + winLottery.getSales());
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_to_bet).setOnClickListener(this);
	}

	protected int getLayoutId() {
		return R.layout.activity_winlottery_number_ssc;
	}

	/** 期号一行 */
	protected String getIssueText() {
		return "第" + winLottery.getName() + "期";
	}

	/** 开奖号码 */
	protected String getNumber() {
		return winLottery.getRedNum();
	}

	/** 去投注：该彩种的选号界面 */
	protected Intent getBetIntent() {
		Intent intent = new Intent(this, Select_SSCActivity.class);
		intent.putExtra("lotteryId", "28");
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:
			// The bet screen replaces this one instead of stacking on top of it.
			startActivity(getBetIntent());
			finish();
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the add in onCreate so activityS does not keep a finished screen.
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
}

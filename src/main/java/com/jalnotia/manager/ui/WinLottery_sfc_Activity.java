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
 * 胜负彩 / 任选九开奖详情："wLottery" 为该期开奖, 号码为 14 场的赛果 (3 胜, 1 平, 0 负)
 */
public class WinLottery_sfc_Activity extends PangliActivity {
	private App pangliApp;
	private WinLottery winLottery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_sfc);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		winLottery = (WinLottery) getIntent().getSerializableExtra("wLottery");
		((TextView) findViewById(R.id.lottery_qi)).setText(("74".equals(winLottery.getLotteryId()) ? "胜负彩" : "任选九")
				+ " 第" + winLottery.getName() + "期");
		((TextView) findViewById(R.id.lottery_time)).setText("开奖时间:" + winLottery.getKjDate());
		String number = winLottery.getWinNumber() == null || winLottery.getWinNumber().length() == 0
				? winLottery.getRedNum() : winLottery.getWinNumber();
		((TextView) findViewById(R.id.lottery_num_red)).setText(number);
		((TextView) findViewById(R.id.center_tv_payCount2)).setText("本期销量:" + winLottery.getSales());
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_to_bet).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:
			boolean sfc = "74".equals(winLottery.getLotteryId());
			Intent intent = new Intent(this, sfc ? Buy_SFC_Activity.class : Buy_RX9_Activit.class);
			intent.putExtra("lotteryId", winLottery.getLotteryId());
			startActivity(intent);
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
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
}

/*
 * Shows one draw's result from the "wLottery" extra. It displays the lottery name, looked up by ID
 * in the app's lottery map, along with the period, draw time, numbers, sales, pool and, when
 * details are present, a prize-level table. The bet button opens the picker that
 * HallFragmentNew.getPicker returns for that lottery ID, passing the ID as "lotteryId", which is
 * where the pickers here read it. The activity adds itself to the app's activity list on create
 * and removes itself on destroy.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.ui.PangliActivity;
import com.jalnotia.manager.ui.adapter.WinDetailAdapter;
import com.jalnotia.manager.ui.fragment.HallFragmentNew;
import com.jalnotia.manager.utils.App;

/**
 * 3D/排列3/排列5 开奖详情（七星彩、七乐彩同样显示）："wLottery" 为该期开奖
 */
public class WinLottery_fc3d_pl3_pl5_Activity extends PangliActivity {
	private App pangliApp;
	private WinLottery winLottery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_fc3d_pl3);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		winLottery = (WinLottery) getIntent().getSerializableExtra("wLottery");
		// A lottery missing from the map leaves the name blank instead of failing.
		Lottery lottery = pangliApp.mapLottery.get(winLottery.getLotteryId());
		((TextView) findViewById(R.id.lottery_name)).setText(lottery == null ? "" : lottery.getLotteryName());
		((TextView) findViewById(R.id.lottery_qi)).setText("第" + winLottery.getName() + "期");
		((TextView) findViewById(R.id.lottery_time)).setText("开奖时间:" + winLottery.getKjDate());
		((TextView) findViewById(R.id.lottery_num_red)).setText(winLottery.getRedNum());
		((TextView) findViewById(R.id.center_tv_payCount2)).setText(winLottery.getSales());
		((TextView) findViewById(R.id.center_tv_lotteryMoney2)).setText(winLottery.getTotalMoney());
		// Without a details list no adapter is set, and the prize list stays empty.
		if (winLottery.getListWinDetail() != null) {
			((ListView) findViewById(R.id.lv_win_detail)).setAdapter(new WinDetailAdapter(this,
					winLottery.getLotteryId(), winLottery.getListWinDetail()));
		}
		findViewById(R.id.btn_to_bet).setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:
			// 去该彩种的选号界面
			Class<?> picker = HallFragmentNew.getPicker(winLottery.getLotteryId());
			// When no picker is found for the lottery ID, the tap does nothing.
			if (picker != null) {
				Intent intent = new Intent(this, picker);
				intent.putExtra("lotteryId", winLottery.getLotteryId());
				startActivity(intent);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
}

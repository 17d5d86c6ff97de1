/*
 * Reuses the parent detail screen, rewriting only the number line as front area plus back area.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;

/**
 * 大乐透开奖详情：前区 + 后区
 */
public class WinLottery_dlt_Activity extends WinLottery_fc3d_pl3_pl5_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so it overrides the parent's text in lottery_num_red, e.g.
		// red "01 02" and blue "03" give "01 02 + 03".
		WinLottery winLottery = (WinLottery) getIntent().getSerializableExtra("wLottery");
		((TextView) findViewById(R.id.lottery_num_red)).setText(winLottery.getRedNum() + " + " + winLottery.getBlueNum());
	}
}

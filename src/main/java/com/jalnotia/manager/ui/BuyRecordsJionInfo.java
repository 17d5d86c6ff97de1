/*
 * Joint-buy order detail: after the parent builds the screen, the bet list is reset to show each
 * "\n"-separated line of the bet content together with the scheme's multiple.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.ui.adapter.MyFollowNumberAdapter;
import com.jalnotia.manager.view.MyListView2;

/**
 * 合买订单详情：订单信息同普通订单，投注内容每注带方案倍数
 */
public class BuyRecordsJionInfo extends BuyRecordsCommonInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Schemes scheme = (Schemes) getIntent().getSerializableExtra("scheme");
		MyListView2 lv_betInfo = (MyListView2) findViewById(R.id.lv_betInfo);
		// Each line of the bet content becomes one row.
		lv_betInfo.setAdapter(new MyFollowNumberAdapter(this, scheme.getLotteryNumber().split("\n"), scheme.getMultiple()));
	}
}

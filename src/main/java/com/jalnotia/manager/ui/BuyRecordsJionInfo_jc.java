/*
 * Joint-buy detail for competitive betting: runs the numeric joint-buy setup, then showMatches
 * replaces that bet list with match rows.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.dataaccess.Schemes;

/**
 * 竞彩（72 足球 / 73 篮球）合买订单详情：同数字彩的合买订单详情，投注内容同竞彩自购订单详情
 */
public class BuyRecordsJionInfo_jc extends BuyRecordsJionInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BuyRecordsCommonInfo_jc.showMatches(this, (Schemes) getIntent().getSerializableExtra("scheme"));
	}
}

/*
 * Winning-records tab: the parent's paged list with only the filter category (3) and title
 * changed.
 */
package com.jalnotia.manager.ui;

import android.content.Context;
import android.view.View;

/**
 * 投注记录 - 中奖记录（同普通订单的分页列表，按记录类别 3 过滤）
 */
public class BuyRecordsOpen extends BuyRecordsCommon {

	public BuyRecordsOpen(Context context, View view) {
		super(context, view);
		status = 3;
		title = "中奖订单";
	}
}

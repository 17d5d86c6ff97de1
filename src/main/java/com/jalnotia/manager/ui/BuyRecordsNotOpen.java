/*
 * Awaiting-draw tab: the parent's paged list with only the filter category (4) and title changed.
 */
package com.jalnotia.manager.ui;

import android.content.Context;
import android.view.View;

/**
 * 投注记录 - 等待开奖的记录（同普通订单的分页列表，按记录类别 4 过滤）
 */
public class BuyRecordsNotOpen extends BuyRecordsCommon {

	public BuyRecordsNotOpen(Context context, View view) {
		super(context, view);
		status = 4;
		title = "等待开奖订单";
	}
}

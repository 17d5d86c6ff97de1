/*
 * Joint-buy tab: the parent's paged list with only the filter category (5) and title changed.
 */
package com.jalnotia.manager.ui;

import android.content.Context;
import android.view.View;

/**
 * 投注记录 - 合买记录（同普通订单的分页列表，按记录类别 5 过滤）
 */
public class BuyRecordsJoin extends BuyRecordsCommon {

	public BuyRecordsJoin(Context context, View view) {
		super(context, view);
		status = 5;
		title = "合买订单";
	}
}

/*
 * Chase-order tab of the bet records: reuses the parent's paged list with record category 2, but
 * draws rows with a chase-progress adapter. After super.init builds the list, init takes the
 * parent's adapter out of its header wrapper and watches it. On each change it copies that
 * adapter's items into the chase adapter, so the parent's paging keeps supplying data while the
 * chase adapter draws it.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.ui.adapter.CenterLotteryAdapter50;

/**
 * 投注记录 - 追号（按记录类别 2 过滤的分页列表，每行显示追号进度）
 */
public class BuyRecordsFollow extends BuyRecordsCommon {

	private Context context;
	private View view;

	public BuyRecordsFollow(Context context, View view) {
		super(context, view);
		this.context = context;
		this.view = view;
		status = 2;
		title = "追号订单";
	}

	@Override
	public void init() {
		super.init();
		// 列表换成追号行：普通订单的适配器每次刷新后，把它的记录交给追号适配器
		ListView listView = (ListView) view.findViewById(R.id.ll_all_listView);
		// This must run after super.init. The cast works only when the ListView holds header or
		// footer views, since only then is its adapter a HeaderViewListAdapter.
		final BaseAdapter common = (BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		final CenterLotteryAdapter50 chase = new CenterLotteryAdapter50(context, new ArrayList<Schemes>());
		// The parent's adapter is no longer shown but is still the data source: each change copies
		// all of its items into a fresh list for the chase adapter.
		common.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				List<Schemes> list = new ArrayList<Schemes>();
				for (int i = 0; i < common.getCount(); i++) {
					list.add((Schemes) common.getItem(i));
				}
				chase.setDate(list);
				chase.notifyDataSetChanged();
			}
		});
		// This replaces the displayed adapter; the observer above stays registered on the parent's
		// adapter.
		listView.setAdapter(chase);
	}
}

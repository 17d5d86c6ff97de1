/*
 * The cart list on a number-picking screen. Each row shows a ticket's numbers with its count and
 * amount. Delete removes that entry from the app-wide selectNumbersList, refreshes the list and
 * sends message 10 to the given Handler so the screen can update its cart total.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.utils.App;

/**
 * 选号界面的购物车列表：删除一注后发消息 10 更新购物车数量
 */
public class GWCListViewAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<SelectedNumbers> list;
	private Handler mHandler;
	private App pangliApp;
	/**
	 * When false, getView masks the numbers. It takes effect on the next refresh.
	 */
	private boolean isShowNumber = true;

	public GWCListViewAdapter(Activity mActivity, List<SelectedNumbers> list, Handler mHandler) {
		this.mActivity = mActivity;
		this.list = list;
		this.mHandler = mHandler;
		pangliApp = (App) mActivity.getApplication();
	}

	public void setIsShowNumber(boolean isShowNumber) {
		this.isShowNumber = isShowNumber;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.gwc_item, null);
		}
		SelectedNumbers num = list.get(position);
		String text = num.getLotteryNumber();
		// 隐号时用问号代替号码
		if (!isShowNumber) {
			// Each pair of digits becomes one "？". For example, "01 05" becomes "？ ？". A lone
			// digit is left as it is.
			text = text.replaceAll("\\d\\d", "？");
		}
		((TextView) view.findViewById(R.id.tv_gwc_number)).setText(text);
		((TextView) view.findViewById(R.id.tv_gwc_count)).setText(num.getCount() + "注" + (int) num.getMoney() + "元");
		// The listener is set again on every bind, so a recycled row deletes its current position.
		view.findViewById(R.id.tv_gwc_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time. The row is removed from the app's
				// selection list, not from the adapter's own list reference.
				pangliApp.selectNumbersList.remove(position);
				notifyDataSetChanged();
				// Sent after the list changes so the receiver sees the new count.
				mHandler.sendEmptyMessage(10);
			}
		});
		return view;
	}
}

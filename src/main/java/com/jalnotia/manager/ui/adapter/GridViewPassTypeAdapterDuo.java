/*
 * Adapter for a single-select grid of multi-combination pass types ("m串n"), limited to those whose
 * leading digit does not exceed the number of selected matches. `initView` must be called before
 * use, because `showNameList` starts null. One selected position is held in `select`, which the
 * caller sets through `setPassTypeSelect` and then redraws. A tap sends message 2 with `arg1` = 2
 * and the position in `arg2`, leaving the choice to the handler.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewPassTypeAdapterDuo extends BaseAdapter {

	private Activity mActivity;
	private int selectTotalMatches;
	private Handler mHandler;
	private String lotteryID;
	private List<String> showNameList;
	/**
	 * -1 means nothing is selected, because positions start at 0.
	 */
	private int select = -1;

	public String[] str = new String[] { "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6", "5串10",
			"5串16", "5串20", "5串26", "6串6", "6串7", "6串15", "6串20", "6串22", "6串35", "6串42", "6串50", "6串57",
			"7串7", "7串8", "7串21", "7串35", "7串120", "8串8", "8串9", "8串28", "8串56", "8串70", "8串247" };

	public GridViewPassTypeAdapterDuo(Activity mActivity, int selectTotalMatches, Handler mHandler, String lotteryID) {
		this.mActivity = mActivity;
		this.selectTotalMatches = selectTotalMatches;
		this.mHandler = mHandler;
		this.lotteryID = lotteryID;
	}

	public void initView() {
		showNameList = new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			// Only the first character is parsed, which works because every label starts with a
			// single digit from 3 to 8. For example, `selectTotalMatches` = 4 keeps the first six
			// labels, "3串3" through "4串11", and a value of 2 keeps none.
			if (Integer.parseInt(str[i].substring(0, 1)) <= selectTotalMatches) {
				showNameList.add(str[i]);
			}
		}
	}

	/**
	 * This only stores the position; the caller must call `notifyDataSetChanged` to redraw. The
	 * index refers to the current `showNameList`, so it may point at a different label after
	 * `initView` rebuilds that list with another match count.
	 */
	public void setPassTypeSelect(int select) {
		this.select = select;
	}

	public int getPassTypeSelect() {
		return select;
	}

	@Override
	public int getCount() {
		return showNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return showNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_items_passtype, null);
			holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
			holder.tv_pass_gou = (TextView) convertView.findViewById(R.id.tv_pass_gou);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int items = position;

		holder.tv_pass.setText(showNameList.get(position));

		// Unlike `GridViewPassTypeAdapter1`, at most one cell is highlighted, and unselected cells
		// use the gray border with rounded corners.
		if (select == position) {

			// For a `lotteryID` other than "72" or "73", the background and icon are left
			// unchanged and only the check view is shown.
			if (lotteryID.equals("72")) {
				convertView.setBackgroundResource(R.drawable.bg_white_bd_green);
				holder.tv_pass_gou.setBackgroundResource(R.drawable.icon_gou_green);
			} else if (lotteryID.equals("73")) {
				convertView.setBackgroundResource(R.drawable.bg_white_bd_basket);
				holder.tv_pass_gou.setBackgroundResource(R.drawable.icon_gou_basket);
			}

			holder.tv_pass_gou.setVisibility(View.VISIBLE);

		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_bd_gray_corner);
			holder.tv_pass_gou.setVisibility(View.GONE);
		}

		holder.tv_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				// `arg1` = 2 tells the shared handler the tap came from this combination grid
				// rather than the "n串1" grid.
				msg.arg1 = 2;
				msg.arg2 = items;
				mHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_pass;
		TextView tv_pass_gou;
	}

}

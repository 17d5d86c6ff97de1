/*
 * Gives the same play-type grid as the plain adapter, but for eight 胆拖 plays taken from three
 * parallel arrays. Tapping a cell posts what 1 with arg1 set to the position plus 12, so these ids
 * run 12–19 and do not overlap the plain grid's 0–11. The highlight still compares select with the
 * unshifted position.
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

/**
 * 玩法选择 胆拖 界面展示
 */
public class GridViewPlayTypeAdapter_dan extends BaseAdapter {
	/** 上下文 */
	private Activity mActivity;

	/** 选择的玩法 */
	private int select;

	/** 传递handler用 */
	private Handler mHandler;

	/** 胆拖--玩法名称 */
	public String[] putongName = { "任选二", "任选三", "任选四", "任选五", "任选六",
			"任选七", "前二组选", "前三组选" };

	/** 胆拖--玩法金额 */ 
	public String[] putongMoney = {  "奖金6元", "奖金19元", "奖金78元", "奖金540元", "奖金90元",
			"奖金26元", "奖金65元", "奖金195元" };

	/** 胆拖--玩法赢多少x分之一 */
	public String[] putongWin = { "1/5.5", "1/16", "1/66", "1/462",
			"1/77", "1/22", "1/55", "1/165" };

	public GridViewPlayTypeAdapter_dan(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	/** 设置选择的玩法id */
	public void setSelectPlayType(int playtype) {
		// Must be the 0-based cell index (0–7), not the shifted id sent on click. For example, id
		// 14 from a click corresponds to passing 2 here.
		this.select = playtype;
	}

	@Override
	public int getCount() {
		// The other two arrays must match putongName's length of eight, index for index.
		return putongName.length;
	}

	@Override
	public Object getItem(int position) {
		return putongName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is cached in the view's tag so that recycled views skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.gridview_items_playtype, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_pass_gou = (TextView) convertView
					.findViewById(R.id.tv_pass_gou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A final copy lets the per-bind listener report this cell's current position.
		final int items = position;
		holder.tv_name.setText(putongName[position]);
		holder.tv_money.setText(putongMoney[position] + " "
				+ putongWin[position]);

		// Both branches reset the border and the tick so that a recycled view does not keep an old
		// highlight.
		if (select == position) {
			convertView.setBackgroundResource(R.drawable.bg_white_bd_red);
			holder.tv_pass_gou.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_bd_gray);
			holder.tv_pass_gou.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// For example, cell 0 (任选二) sends 12 and cell 7 (前三组选) sends 19.
				msg.arg1 = items + 12;// （胆拖从12开始）
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_money;
		TextView tv_pass_gou;
	}

}

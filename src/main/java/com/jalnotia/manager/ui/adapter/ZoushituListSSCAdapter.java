/*
 * Shows a trend table in which each Zoushitu record fills one zoushitu_item_ssc row of text
 * columns. The columns are the issue, the winning number and three more values read from the
 * record. Rows reuse their views through a ViewHolder tag. Backgrounds alternate by position, and
 * row 0 always gets the title color.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Zoushitu;

import java.util.List;

public class ZoushituListSSCAdapter extends BaseAdapter {

	private List<Zoushitu> list;
	private Context context;

	static class ViewHolder {
		TextView tv_qihao, tv_showNum, tv_line, tv_shiwei, tv_gewei, tv_housan;
	}

	public ZoushituListSSCAdapter(Context context, List<Zoushitu> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zoushitu_item_ssc, null);

			holder = new ViewHolder();

			holder.tv_qihao = (TextView) convertView.findViewById(R.id.tv_qihao);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			holder.tv_showNum = (TextView) convertView.findViewById(R.id.tv_showNum);
			holder.tv_shiwei = (TextView) convertView.findViewById(R.id.tv_shiwei);
			holder.tv_gewei = (TextView) convertView.findViewById(R.id.tv_gewei);
			holder.tv_housan = (TextView) convertView.findViewById(R.id.tv_housan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Zoushitu zst = list.get(position);
		// Every column is rewritten on each bind, so a recycled row never shows another record's
		// values.
		holder.tv_qihao.setText(zst.getQihao());
		holder.tv_showNum.setText(zst.getWinLotteryNumber());
		holder.tv_shiwei.setText(zst.getShiwei());
		holder.tv_gewei.setText(zst.getGewei());
		holder.tv_housan.setText(zst.getHousan());

		// Even positions get zst_bg1 and odd ones white; all five columns are set in both branches
		// so no stale color is left behind.
		if (position % 2 == 0) {
			holder.tv_qihao.setBackgroundResource(R.color.zst_bg1);
			holder.tv_showNum.setBackgroundResource(R.color.zst_bg1);
			holder.tv_shiwei.setBackgroundResource(R.color.zst_bg1);
			holder.tv_gewei.setBackgroundResource(R.color.zst_bg1);
			holder.tv_housan.setBackgroundResource(R.color.zst_bg1);
		} else {
			holder.tv_shiwei.setBackgroundResource(R.color.white);
			holder.tv_gewei.setBackgroundResource(R.color.white);
			holder.tv_housan.setBackgroundResource(R.color.white);
			holder.tv_qihao.setBackgroundResource(R.color.white);
			holder.tv_showNum.setBackgroundResource(R.color.white);
		}

		// Applied after the alternation so position 0 ends with zst_title rather than the zst_bg1
		// it just received.
		if (position == 0) {
			holder.tv_qihao.setBackgroundResource(R.color.zst_title);
			holder.tv_showNum.setBackgroundResource(R.color.zst_title);
			holder.tv_shiwei.setBackgroundResource(R.color.zst_title);
			holder.tv_gewei.setBackgroundResource(R.color.zst_title);
			holder.tv_housan.setBackgroundResource(R.color.zst_title);
		 
		}

		return convertView;

	}

}

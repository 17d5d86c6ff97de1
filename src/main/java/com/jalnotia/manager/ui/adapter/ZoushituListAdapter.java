/*
 * Lays out a trend chart as a list. Each Zoushitu row shows its issue number beside a grid of miss
 * values, or a line and text instead of the grid when the row has no data. The miss string is
 * split at '|' and handed to a new ZoushituShowAdapter on each bind, along with the row position
 * and a cell size computed here. This way the inner cells and the row height share one size. Row 0
 * takes the title color; the other rows alternate two backgrounds.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Zoushitu;
import com.jalnotia.manager.view.MyGridViewZoushitu;

import java.util.List;

public class ZoushituListAdapter extends BaseAdapter {

	private List<Zoushitu> list;
	private Context context;
	private WindowManager wm;
	private int wm_with; // 屏幕宽度
	/**
	 * Shared cell size: recomputed whenever a new row is inflated, then read on every bind and
	 * passed to the inner adapter.
	 */
	private int dp; // 格宽度

	static class ViewHolder {
		TextView tvQihao;
		TextView tvLine;
		TextView tvShow;
		MyGridViewZoushitu gvNumber;
	}

	public ZoushituListAdapter(Context context, List<Zoushitu> list) {
		this.context = context;
		this.list = list;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Screen width is read once at construction and reused for every cell size.
		wm_with = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zoushitu_item, null);

			holder = new ViewHolder();

			holder.tvQihao = (TextView) convertView.findViewById(R.id.tv_qihao);
			holder.tvLine = (TextView) convertView.findViewById(R.id.tv_line);
			holder.tvShow = (TextView) convertView.findViewById(R.id.tv_show);
			holder.gvNumber = (MyGridViewZoushitu) convertView
					.findViewById(R.id.gv_winNumber);

			// 单元格宽度
			dp = (wm_with - holder.tvQihao.getWidth()) / 13;
			// The width left beside the issue column is split into 13 cells with integer division,
			// e.g. (1080 − 171) / 13 = 69.
			holder.gvNumber.setColumnWidth(dp);

			// The row height is set to the same size, so each row is one cell tall; AbsListView
			// params are used because the row sits in a list.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, dp);
			convertView.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset on every bind because a recycled row may last have shown the no-data
		// line and text.
		holder.gvNumber.setVisibility(View.VISIBLE);
		holder.tvShow.setVisibility(View.GONE);
		holder.tvLine.setVisibility(View.GONE);

		Zoushitu zst = list.get(position);
		holder.tvQihao.setText(zst.getQihao());

		// The literal text "null" marks a row without miss data, while a Java null here would
		// throw; otherwise "3|0|12" gives three cells.
		if (!zst.getMissNumber().equals("null")) {
			String[] numbers = zst.getMissNumber().split("\\|");

			// A fresh inner adapter per bind carries the row position so the cells can use the
			// title text color in row 0.
			ZoushituShowAdapter adapter = new ZoushituShowAdapter(context,
					numbers, position, dp);
			holder.gvNumber.setAdapter(adapter);
		} else {
			holder.gvNumber.setVisibility(View.GONE);
			holder.tvLine.setVisibility(View.VISIBLE);
			holder.tvShow.setVisibility(View.VISIBLE);
		}

		if (position % 2 == 0) {
			holder.tvQihao.setBackgroundResource(R.color.zst_bg1);
			holder.gvNumber.setBackgroundResource(R.color.zst_bg1);
		} else {
			holder.gvNumber.setBackgroundResource(R.color.white);
			holder.tvQihao.setBackgroundResource(R.color.white);
		}

		// Runs after the alternation so row 0 ends with the title color: position 0 first gets
		// zst_bg1, then zst_title.
		if (position == 0) {
			holder.tvQihao.setBackgroundResource(R.color.zst_title);
			holder.gvNumber.setBackgroundResource(R.color.zst_title);
		}

		holder.gvNumber.setEnabled(false);

		return convertView;

	}

}

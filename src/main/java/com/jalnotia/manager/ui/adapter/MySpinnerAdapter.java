/*
 * Builds the rows of a drop-down selection list. Each row shows the map's "name" value, and a
 * marker is visible only on the row at index.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 下拉选择框的列表：每行显示 "name"，index 行为选中行
 */
public class MySpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	/**
	 * The position of the marked row. A value outside the list marks no row.
	 */
	private int index;

	public MySpinnerAdapter(Context context, List<Map<String, String>> list, int index) {
		this.context = context;
		this.list = list;
		this.index = index;
	}

	/**
	 * This does not refresh the list on its own; the caller has to notify afterwards.
	 */
	public void setIndex(int index) {
		this.index = index;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bankinfo_dialog_items, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_spinner_name);
		TextView tv_selected = (TextView) convertView.findViewById(R.id.tv_spinner_selected);
		tv_name.setText(list.get(position).get("name"));
		// INVISIBLE rather than GONE, so every row keeps the marker's space and the names stay
		// aligned.
		tv_selected.setVisibility(position == index ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}

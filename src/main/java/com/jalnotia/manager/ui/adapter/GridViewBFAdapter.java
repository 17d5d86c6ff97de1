/*
 * Adapter for a grid in which each cell shows two texts taken from the same index: one from
 * `items` and one from `list`. A cell is highlighted in green when its position, shifted by an
 * offset that depends on `type`, appears in `selectList`. All three inputs belong to the caller.
 * After changing `selectList`, the caller must refresh the grid before the highlight changes.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

import java.util.List;

public class GridViewBFAdapter extends BaseAdapter {

	private Activity mActivity;
	private String[] items;
	private List<String> list;
	private List<Integer> selectList;
	/**
	 * This chooses the offset that maps a grid position into the index space of `selectList`.
	 */
	private int type;

	public GridViewBFAdapter(Activity mActivity, String[] items, List<String> list, List<Integer> selectList, int type) {
		this.mActivity = mActivity;
		this.items = items;
		this.list = list;
		this.selectList = selectList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The count comes from `items` alone, so `list` needs at least as many entries, or
		// `list.get` at the same position throws.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled cells keep their `ViewHolder` in the tag, so the `findViewById` lookups run
		// only once per inflated cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_items_bf, null);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_pei = (TextView) convertView.findViewById(R.id.tv_pei);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_count.setText(items[position]);
		holder.tv_pei.setText(list.get(position));
		
		// Type 1 adds 1, type 2 adds 14, type 3 adds 19, and any other type adds 0. For example,
		// type 2 at position 3 looks up 17 in `selectList`.
		int add = 0;
		switch (type) {
		case 1:
			add = 1;
			break;
		case 2:
			add = 14;
			break;
		case 3:
			add = 19;
			break;
		default:
			break;
		}

		int select = position+add;

		// Both branches set the background and both text colours, because a recycled cell still
		// carries the colours of whatever it showed last.
		if (selectList.contains(select)) {
			convertView.setBackgroundResource(R.color.main_green);
			holder.tv_count.setTextColor(mActivity.getResources().getColor(R.color.white));
			holder.tv_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		} else {
			convertView.setBackgroundResource(R.color.white);
			holder.tv_count.setTextColor(mActivity.getResources().getColor(R.color.main_green));
			holder.tv_pei.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_count;
		TextView tv_pei;
	}

}

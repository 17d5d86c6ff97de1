package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 胜负彩开奖结果: 每场一个字符 (3 胜 1 平 0 负), 显示前 count 场
 */
public class WinShowFootballAdapter extends BaseAdapter {

	private Context context;
	private char[] items;
	private int count;
	private int layoutRes;

	public WinShowFootballAdapter(Context context, char[] items, int count, int layoutRes) {
		this.context = context;
		this.items = items;
		this.count = count;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return Math.min(count, items.length);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
		}
		((TextView) convertView.findViewById(R.id.tv_winball)).setText(String.valueOf(items[position]));
		return convertView;
	}
}

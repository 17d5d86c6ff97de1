/*
 * Shows drawn numbers as balls. The first redCount entries get the red drawable and the rest get
 * the blue one. getView delegates to showBall so a subclass can change how one entry is drawn.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 开奖号码: 前 redCount 个为红球, 其余为蓝球
 */
public class WinShowAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	/**
	 * With 0 every ball is blue. With redCount at least the item count every ball is red.
	 */
	private int redCount;
	private int layoutRes;

	public WinShowAdapter(Context context, String[] items, int redCount, int layoutRes) {
		this.context = context;
		this.items = items;
		this.redCount = redCount;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			// The layout must contain tv_winball, which showBall fills.
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
		}
		showBall((TextView) convertView.findViewById(R.id.tv_winball), position);
		return convertView;
	}

	/** 一个号码: 前 redCount 个为红球, 其余为蓝球 */
	protected void showBall(TextView tv, int position) {
		tv.setText(items[position]);
		// With redCount 6 and seven items, positions 0 to 5 are red and position 6 is blue.
		tv.setBackgroundResource(position < redCount ? R.drawable.ball_red : R.drawable.ball_blue);
	}
}

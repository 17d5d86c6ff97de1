/*
 * A grid for choosing how many numbers to pick at random. type picks whether redIndex or blueIndex
 * marks the highlighted position, and whether color equals Color.RED picks the red or blue
 * drawables and text colour.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 机选个数选择框：列出可选的个数，上次选中的个数高亮
 */
public class RandomGridViewAdapter extends BaseAdapter {
	private Context context;
	private Integer[] items;
	/**
	 * Only compared with Color.RED. Any other value gives the blue style.
	 */
	private int color;
	private int type;// 1=红球 2=蓝球
	/**
	 * Positions in items, not counts. redIndex applies when type is 1 and blueIndex otherwise.
	 */
	private int redIndex;
	private int blueIndex;

	public RandomGridViewAdapter(Context context, Integer[] items, int color, int type, int redIndex,
			int blueIndex) {
		this.context = context;
		this.items = items;
		this.color = color;
		this.type = type;
		this.redIndex = redIndex;
		this.blueIndex = blueIndex;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
		}
		TextView btn = (TextView) view.findViewById(R.id.btn_showNum);
		btn.setText(items[position] + "");
		// 当前选中的个数
		if ((type == 1 ? redIndex : blueIndex) == position) {
			btn.setBackgroundResource(Color.RED == color ? R.drawable.bg_circle_red : R.drawable.bg_circle_blue);
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundResource(Color.RED == color ? R.drawable.bg_circle_border_red
					: R.drawable.bg_circle_border_blue);
			// Both branches set the background and the text colour, so a recycled cell loses its
			// earlier highlight.
			btn.setTextColor(context.getResources().getColor(
					Color.RED == color ? R.color.main_red : R.color.main_blue));
		}
		return view;
	}
}

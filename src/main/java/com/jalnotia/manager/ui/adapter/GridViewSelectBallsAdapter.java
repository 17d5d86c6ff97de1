/*
 * Shows numbered balls from 01 up to numbers and colours them by the colour resource id given. A
 * ball is drawn filled when its two-digit label is in selectBalls, and in red mode an entry with a
 * trailing "#" shows as the number followed by 胆. The set is kept by reference, not copied, so the
 * caller's later changes appear on the next redraw. With isShowNumber false, every label becomes
 * "?".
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

import java.util.HashSet;

/**
 * 号码选择 GridView 适配
 */
public class GridViewSelectBallsAdapter extends BaseAdapter {

	private int numbers;
	private Context context;
	private boolean isShowNumber;
	private HashSet<String> selectBalls;
	private int color;

	public GridViewSelectBallsAdapter(Context context, int numbers,
			HashSet<String> selectBalls, int color, boolean isShowNumber) {
		super();
		this.context = context;
		this.numbers = numbers;
		this.selectBalls = selectBalls;
		this.color = color;
		this.isShowNumber = isShowNumber;
	}

	@Override
	public int getCount() {
		// The number of balls is numbers, so 0 gives an empty grid.
		return numbers;
	}

	@Override
	public Object getItem(int arg0) {
		// The item is just the position, not a label.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_items_new, null);
			holder.btn = (TextView) convertView.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String str;
		// Zero-pads to two digits: position 0 gives "01" and position 9 gives "10". These labels
		// are the keys looked up in selectBalls.
		if (position < 9) {
			str = "0" + (position + 1);
		} else {
			str = "" + (position + 1);
		}

		holder.btn.setText(str);
		holder.btn.setTextColor(context.getResources().getColor(color));

		// The switch is on the resource id itself. For any id other than the two listed, no
		// background is set here.
		switch (color) {
		case R.color.main_red:
			// The border is set first and then replaced if the ball is selected, which resets
			// recycled views.
			holder.btn.setBackgroundResource(R.drawable.bg_circle_border_red);
			if (selectBalls.contains(str)) {
				holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
				holder.btn.setTextColor(Color.WHITE);
			} else if (selectBalls.contains(str + "#")) {
				holder.btn.setText(str + "胆");
				holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
				holder.btn.setTextColor(Color.WHITE);
			}
			break;

		// Blue balls have no "#" case.
		case R.color.main_blue:
			holder.btn.setBackgroundResource(R.drawable.bg_circle_border_blue);
			if (selectBalls.contains(str)) {
				holder.btn.setBackgroundResource(R.drawable.bg_circle_blue);
				holder.btn.setTextColor(Color.WHITE);
			}
			break;
		}

		// This runs last, so it overrides both the number and the 胆 label while keeping the
		// selection colours.
		if (!isShowNumber) {
			holder.btn.setText("?");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView btn;
	}

}

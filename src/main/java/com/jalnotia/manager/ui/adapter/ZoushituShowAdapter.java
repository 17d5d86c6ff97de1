/*
 * Fills one list row's inner grid with one cell per miss value. A value of "0" draws a ball
 * showing the one-based column number, padded to two digits. Other values are shown as they are,
 * in gray. Each cell is a dp-by-dp square, and in list row 0 the text takes the title color.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

public class ZoushituShowAdapter extends BaseAdapter {

	private String[] numbers;
	private Context context;
	private int listPosition; // 所在list item
	private int dp; // 格宽度

	public ZoushituShowAdapter(Context context) {
		this.context = context;
	}

	public ZoushituShowAdapter(Context context, String[] numbers, int position,
			int dp) {
		this.context = context;
		this.numbers = numbers;
		listPosition = position;
		this.dp = dp;
	}

	@Override
	public int getCount() {
		return numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated for every cell and convertView is not reused, so each cell starts
		// from the layout's defaults.
		View view = LayoutInflater.from(context).inflate(
				R.layout.zoushitu_number, null);

		TextView tv_ball = (TextView) view.findViewById(R.id.btn_showNum);
		tv_ball.setText(numbers[position]);

		// A zero becomes a ball labelled with its column, e.g. position 4 shows "05" and position
		// 11 shows "12".
		if (numbers[position].equals("0")) {
			String num = (position + 1) + "";
			if (num.length() == 1) {
				num = "0" + num;
			}
			tv_ball.setText(num);
			tv_ball.setBackgroundResource(R.drawable.red_ball);
			tv_ball.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv_ball.setTextColor(context.getResources()
					.getColor(R.color.gray3));
		}

		// Checked last so the title row's text color overrides both branches above.
		if (listPosition == 0) {
			tv_ball.setTextColor(context.getResources().getColor(R.color.zst_title_text));
		}
		
		// Square cells using the size computed by the list adapter, matching that row's height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(dp, dp);
		view.setLayoutParams(params);

		return view;

	}

}

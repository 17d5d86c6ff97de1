package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 排列5/七星彩 选号：每个实例是一位（0 起），所选数字放在共用的静态集合里
 */
public class MyGridViewAdapterPL5_QXC extends BaseAdapter {
	public static int playType = 6401;
	/** 各位已选数字，排列5 用前 5 位，七星彩 7 位 **/
	public static List<HashSet<String>> sets = new ArrayList<HashSet<String>>();
	static {
		for (int i = 0; i < 7; i++) {
			sets.add(new HashSet<String>());
		}
	}

	private Context context;
	private Integer[] numbers;
	private int color;
	private int row;

	public MyGridViewAdapterPL5_QXC(Context context, Integer[] numbers, int color, int row) {
		this.context = context;
		this.numbers = numbers;
		this.color = color;
		this.row = row;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
		}
		TextView btn = (TextView) view.findViewById(R.id.btn_showNum);
		final String num = numbers[position] + "";
		btn.setText(num);
		if (sets.get(row).contains(num)) {
			btn.setBackgroundResource(R.drawable.bg_circle_red);
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundResource(R.drawable.bg_circle_border_red);
			btn.setTextColor(context.getResources().getColor(R.color.main_red));
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sets.get(row).remove(num)) {
					sets.get(row).add(num);
				}
				((SelectNumberActivityPL5_QXC) context).updateCount();
			}
		});
		return view;
	}
}

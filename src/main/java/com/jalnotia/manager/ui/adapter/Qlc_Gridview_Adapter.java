package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Select_QlcActivity;
import com.jalnotia.manager.utils.AppTools;

import java.util.HashSet;

/**
 * 七乐彩选号：1-30 任选 7 个以上，注数 C(n,7)
 */
public class Qlc_Gridview_Adapter extends BaseAdapter {
	/** 已选号码，如 "07" **/
	public static HashSet<String> mSelected_numbers = new HashSet<String>();

	private Context context;
	private Integer[] numbers;
	private int color;
	private Select_QlcActivity activity;

	public Qlc_Gridview_Adapter(Context context, Integer[] numbers, int color) {
		this.context = context;
		this.numbers = numbers;
		this.color = color;
		activity = (Select_QlcActivity) context;
	}

	/** 机选的号码替换当前选号 **/
	public void setMSelectedNumber(HashSet<String> numbers) {
		mSelected_numbers.clear();
		mSelected_numbers.addAll(numbers);
	}

	/** 注数 C(n,7) **/
	public int getInvestmentCount() {
		int n = mSelected_numbers.size();
		long c = n < 7 ? 0 : 1;
		for (int i = 1; i <= 7 && n >= 7; i++) {
			c = c * (n - 7 + i) / i;
		}
		return (int) c;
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
		final TextView btn = (TextView) view.findViewById(R.id.btn_showNum);
		final String num = numbers[position] < 10 ? "0" + numbers[position] : "" + numbers[position];
		btn.setText(num);
		if (mSelected_numbers.contains(num)) {
			btn.setBackgroundResource(R.drawable.bg_circle_red);
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundResource(R.drawable.bg_circle_border_red);
			btn.setTextColor(context.getResources().getColor(R.color.main_red));
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mSelected_numbers.remove(num)) {
					mSelected_numbers.add(num);
				}
				AppTools.totalCount = getInvestmentCount();
				activity.updateAdapter();
			}
		});
		return view;
	}
}

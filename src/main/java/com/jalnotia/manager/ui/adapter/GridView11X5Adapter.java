package com.jalnotia.manager.ui.adapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 11选5 一行号码（01-11）的选号格子，选中的号码存在 oneSet 里
 */
public class GridView11X5Adapter extends BaseAdapter {
	private Context context;
	/** 号码的显示文字 "1".."11" */
	private String[] numbers;
	/** 是否红球样式 */
	private boolean isRed;
	/** 选中的号码 "01".."11" */
	private Set<String> oneSet = new HashSet<String>();

	public GridView11X5Adapter(Context context, String[] numbers, boolean isRed) {
		this.context = context;
		this.numbers = numbers;
		this.isRed = isRed;
	}

	/** 清空选中 */
	public void clear() {
		oneSet.clear();
	}

	public Set<String> getOneSet() {
		return oneSet;
	}

	public int getOneSetSize() {
		return oneSet.size();
	}

	public void addOne(String num) {
		oneSet.add(num);
	}

	public void removeOne(String num) {
		oneSet.remove(num);
	}

	/** 用给定的号码替换选中（null 为清空） */
	public void setOneSet(List<String> list) {
		oneSet.clear();
		if (list != null) {
			oneSet.addAll(list);
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items_11x5, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.btn_showNum);
		String str = position < 9 ? "0" + (position + 1) : "" + (position + 1);
		tv.setText(str);
		if (oneSet.contains(str)) {
			tv.setBackgroundResource(R.drawable.bg_circle_red);
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setBackgroundResource(R.drawable.bg_circle_border_red);
			tv.setTextColor(context.getResources().getColor(R.color.main_red));
		}
		return convertView;
	}
}

/*
 * Shows each bet-content string of a followed scheme in its own row, beside a label carrying the
 * same multiple bei on every row; rows are reused through a ViewHolder.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.ZzyLogUtils;

/**
 * 跟单投注 内容
 */
public class MyFollowNumberAdapter extends BaseAdapter {
	
	private Context mContext;
	private String [] number;
	private int bei;
	
	public MyFollowNumberAdapter(Context context,String [] list,int bei){
		mContext=context;
		// The array is kept by reference, so later changes to the caller's array appear on the
		// next redraw.
		this.number=list;
		this.bei=bei;
	}

	@Override
	public int getCount() {
		ZzyLogUtils.d("-s---listNumber.length---", number.length+"");
		return number.length;
	}

	@Override
	public Object getItem(int arg0) {
		return number[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
				ViewHolder holder;
				if (view == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(mContext).inflate(
							R.layout.follow_number_item, null);
					holder.tv_number = (TextView) view
							.findViewById(R.id.tv_number);
					holder.tv_bei = (TextView) view
							.findViewById(R.id.tv_bei);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				if (number[position].contains("|")) {
					// split takes a regular expression, hence the escaped pipe. Only the part
					// before the first pipe is shown, so "01 02 03|07" shows "01 02 03".
					String[] num = number[position].split("\\|");
					if (num.length > 0) {
						holder.tv_number.setText(num[0] + "");
					}
				} else {
					holder.tv_number.setText(number[position]);
				}
				holder.tv_bei.setText(this.bei + "倍");
		return view;
	}

	static class ViewHolder {
		TextView tv_number, tv_bei;

	}

}

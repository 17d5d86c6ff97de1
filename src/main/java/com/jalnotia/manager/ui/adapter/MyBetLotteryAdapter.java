/*
 * Shows each bet number string as one text row, dropping anything after the first | and showing
 * each + as |.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

import java.util.List;

public class MyBetLotteryAdapter extends BaseAdapter {
	
	private List<String> lotteryNumberList;
	private Context context;
	private String winNumber;
	
	public MyBetLotteryAdapter(Context context,List<String> lotteryNumberList, String winNumber) {
		this.context = context;
		this.lotteryNumberList = lotteryNumberList;
		this.winNumber = winNumber;
	}

	public int getCount() {
		return lotteryNumberList.size();
	}

	public Object getItem(int arg0) {
		return lotteryNumberList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_number_item,null);
			holder = new ViewHolder();
			holder.tv_lottery_number = (TextView) convertView.findViewById(R.id.tv_lottery_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String num =lotteryNumberList.get(position);
		// Example: "01 02+03|2" splits into "01 02+03" and "2" and displays "01 02|03". For the
		// bare string "|", split returns an empty array, so the guard skips setText and the row
		// keeps its recycled text.
		if(num.contains("|")){
		String[] string=num.split("\\|");
		if(string.length>0){
			holder.tv_lottery_number.setText(string[0].replace("+", "|"));
		}
		}else{
			holder.tv_lottery_number.setText(num.replace("+", "|"));
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView tv_lottery_number;
	}

}

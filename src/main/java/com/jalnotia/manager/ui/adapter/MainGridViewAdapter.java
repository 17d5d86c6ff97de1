/*
 * Shows one cell per lottery id in list. The logo comes from the App's lotteryLogoMap and the
 * details from the matching entry in its listLottery. Each cell gets the grid note, which is red
 * when noteStyle is "1" and gray otherwise. It also gets a badge in tv_open_stop: the today-open
 * icon when the lottery opens today and the server time is before the cutoff, replaced by the
 * stop-sale icon when isCansale is "0". All of this reads shared App state, which must be loaded
 * before the grid draws.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.utils.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private App pangliApp;

	/**
	 * Leaves context and list unset, so getCount and getView need the two-argument constructor.
	 */
	public MainGridViewAdapter() {

	}

	public MainGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		// Requires the application object to be an App.
		pangliApp = (App) context.getApplicationContext();
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public String getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String lotteryId = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_main_items, null);
			holder.tv_lottery_logo = (TextView) convertView
					.findViewById(R.id.tv_lottery_logo);
			holder.tv_open_stop = (TextView) convertView
					.findViewById(R.id.tv_open_stop);
			holder.tv_show = (TextView) convertView
					.findViewById(R.id.tv_show);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The map value is unboxed, so every id in list needs a logo entry or this throws a
		// NullPointerException.
		holder.tv_lottery_logo.setBackgroundResource(pangliApp.lotteryLogoMap.get(lotteryId));
		
		//查找对应的彩种
		Lottery lottery = null;
		// The loop does not break, so with duplicate ids the last match wins. With no match,
		// lottery stays null, the note is cleared and the badge is hidden.
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				lottery = l;
			}
		}

		
		if(lottery != null && lottery.getShowGridText() != null){
			holder.tv_show.setText(lottery.getShowGridText());
		} else {
			holder.tv_show.setText("");
		}
		if(lottery != null && lottery.getNoteStyle() != null && lottery.getNoteStyle().equals("1")){
			holder.tv_show.setTextColor(context.getResources().getColor(R.color.main_red));
		} else {
			holder.tv_show.setTextColor(context.getResources().getColor(R.color.gray));
		}

		
		// 判断当前时间是否在今日截止时间之前
		boolean isShowOpen = false;
		// These five ids skip the time check, so they never get the today-open badge.
		if (lottery != null && !"72".equals(lotteryId) && !"73".equals(lotteryId) &&
				!"28".equals(lotteryId) && !"62".equals(lotteryId) && !"70".equals(lotteryId)) {
			SimpleDateFormat formatTime;
			try {
				if (pangliApp.serverTime != "") {
					formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The time is parsed twice so that date1 can move to the cutoff on the same
					// day while date keeps the current time. At 20:15 the 20:30 cutoff is later,
					// so the badge shows. For ids 5 and 13 the cutoff is 21:30.
					Date date = formatTime.parse(pangliApp.serverTime);// 当前时间
					Date date1 = formatTime.parse(pangliApp.serverTime);
					if ("5".equals(lotteryId) || "13".equals(lotteryId)) {
						date1.setHours(21);// 24小时制
					} else {
						date1.setHours(20);// 24小时制
					}
					date1.setMinutes(30);
					date1.setSeconds(0);

					if (date.getTime() < date1.getTime()) {
						isShowOpen = true;
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// lottery is non-null whenever isShowOpen is true, because the time check only runs for a
		// found lottery.
		if(isShowOpen && lottery.getIsOpenToday()){
			holder.tv_open_stop.setBackgroundResource(R.drawable.icon_today_open);
			holder.tv_open_stop.setVisibility(View.VISIBLE);
		} else{
			holder.tv_open_stop.setVisibility(View.INVISIBLE);
		}
		
		// This runs after the open check, so the stop-sale icon overrides the today-open icon.
		if(lottery != null && lottery.getIsCansale() != null){
			if(lottery.getIsCansale().equals("0")){
				holder.tv_open_stop.setBackgroundResource(R.drawable.icon_stop_sale);
				holder.tv_open_stop.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_lottery_logo;
		TextView tv_show;
		TextView tv_open_stop;
	}
}

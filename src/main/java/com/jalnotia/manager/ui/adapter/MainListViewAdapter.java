/*
 * Lists one row per lottery id, with logo, name, note and a status label, looked up in the App's
 * shared lottery data. Rows whose noteStyle is "1" show a red note and a gold view, and their
 * holders are collected in holderList. startGoldGif drives a frame animation through MyHandler:
 * about every 100 ms it sets the next of twelve gold drawables on every collected holder.
 * imageIndex is never reset in the code shown, so the frames play through once per adapter.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.utils.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainListViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private App pangliApp;
	
	/**
	 * Frames in playback order, indexed by imageIndex.
	 */
	private int[] gifs;
	private MyHandler mHanlder ;
	/**
	 * The next frame to show. It only grows, and stops at gifs.length.
	 */
	private int imageIndex = 0;
	/**
	 * Holds the holders of red-note rows. Each such bind adds the holder again, so one holder can
	 * appear more than once, and nothing removes them.
	 */
	private List<ViewHolder> holderList =  new ArrayList<ViewHolder>();
	
	/**
	 * Leaves mHanlder, context and list unset, so startGoldGif, getCount and getView need the
	 * two-argument constructor.
	 */
	public MainListViewAdapter() {
		
		gifs = new int[]{R.drawable.gold1,R.drawable.gold2,
				R.drawable.gold3,R.drawable.gold4,R.drawable.gold5,
				R.drawable.gold6,R.drawable.gold7,R.drawable.gold8,
				R.drawable.gold9,R.drawable.gold10,R.drawable.gold11,
				R.drawable.gold12};
	}

	public MainListViewAdapter(Context context, List<String> list) {
		this.context = context;
		pangliApp = (App) context.getApplicationContext();
		this.list = list;
		
		gifs = new int[]{R.drawable.gold1,R.drawable.gold2,
				R.drawable.gold3,R.drawable.gold4,R.drawable.gold5,
				R.drawable.gold6,R.drawable.gold7,R.drawable.gold8,
				R.drawable.gold9,R.drawable.gold10,R.drawable.gold11,
				R.drawable.gold12};
		
		// A Handler built with no arguments uses the constructing thread's looper. The adapter
		// must therefore be built on the UI thread, since handleMessage changes views.
		mHanlder = new MyHandler();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String lotteryId = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_main_items, null);

			holder.rl_lottery_logo = (RelativeLayout) convertView
					.findViewById(R.id.rl_lottery_logo);
			holder.tv_lottery_logo = (TextView) convertView
					.findViewById(R.id.tv_lottery_logo);
			holder.tv_lottery_name = (TextView) convertView
					.findViewById(R.id.tv_lottery_name);
			holder.tv_open_lottery = (TextView) convertView
					.findViewById(R.id.tv_open_lottery);
			holder.tv_add_lottery = (TextView) convertView
					.findViewById(R.id.tv_add_lottery);
			holder.tv_lottery_note = (TextView) convertView
					.findViewById(R.id.tv_lottery_note);
			holder.tv_gold = (TextView) convertView
					.findViewById(R.id.tv_gold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Lottery lottery = null;
		// There is no break, so the last matching id wins; with no match, lottery stays null.
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				lottery = l;
			}
		}

		// The map value is unboxed, so every listed id needs a logo entry.
		holder.tv_lottery_logo.setBackgroundResource(pangliApp.lotteryLogoMap.get(lotteryId));
		
		// When no lottery matches, only the logo is set, and name, note and label keep what the
		// view showed before.
		if(lottery != null){
			holder.tv_lottery_name.setText(lottery.getLotteryName());
			
			// A null showText leaves the previous note text in place.
			if(lottery.getShowText() != null){
				holder.tv_lottery_note.setText(lottery.getShowText());
			}
			
			if(lottery.getNoteStyle() != null && lottery.getNoteStyle().equals("1")){
				holder.tv_lottery_note.setTextColor(context.getResources().getColor(R.color.main_red));
				holder.tv_gold.setVisibility(View.VISIBLE);
				// Registers this row for the gold animation.
				holderList.add(holder);
			} else {
				holder.tv_lottery_note.setTextColor(context.getResources().getColor(R.color.gray));
				holder.tv_gold.setVisibility(View.GONE);
			}
			
			// 判断当前时间是否在今日截止时间之前
			boolean isShowOpen = false;
			// These five ids skip the time check and never get the 今日开奖 label.
			if (!"72".equals(lotteryId) && !"73".equals(lotteryId) &&
					!"28".equals(lotteryId) && !"62".equals(lotteryId) && !"70".equals(lotteryId)) {
				SimpleDateFormat formatTime;
				try {
					if (pangliApp.serverTime != "") {
						formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = formatTime.parse(pangliApp.serverTime);// 当前时间
						// The second parse becomes the cutoff on the same day: 20:30, or 21:30 for
						// ids 5 and 13.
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
						} else {
							isShowOpen = false;
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			// The today-open label is set first, so a stop-sale state below overrides its text and
			// background.
			if(lottery.getIsOpenToday() && isShowOpen){
				holder.tv_open_lottery.setBackgroundResource(R.drawable.bg_red_corner);
				holder.tv_open_lottery.setText("今日开奖");
				holder.tv_open_lottery.setVisibility(View.VISIBLE);
			} else {
				holder.tv_open_lottery.setVisibility(View.GONE);
			}
			
			if(lottery.getIsCansale() != null){
				if(lottery.getIsCansale().equals("0")){
					holder.tv_open_lottery.setText("暂时停售");
					holder.tv_open_lottery.setBackgroundResource(R.drawable.bg_gray_corner0);
					holder.tv_open_lottery.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Posts a runnable that sends what 0 after 100 ms. handleMessage then calls back here, forming
	 * a loop with one frame per step. Calling this again while the loop runs starts a second
	 * chain, which also advances imageIndex.
	 */
	public void startGoldGif() {
		mHanlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHanlder.sendEmptyMessage(0);
			}
		}, 100);
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// An empty holderList ends the loop without advancing imageIndex, so a later
					// call can still play every frame.
					if(!holderList.isEmpty()){
						// Once all twelve frames have been shown, no further frame is set and the
						// loop ends.
						if(imageIndex < gifs .length){
							for(ViewHolder h : holderList){
								h.tv_gold.setBackgroundResource(gifs[imageIndex]);
							}
							imageIndex ++;
							startGoldGif();
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	}

	static class ViewHolder {
		RelativeLayout rl_lottery_logo;
		TextView tv_lottery_logo;
		TextView tv_lottery_name;
		TextView tv_open_lottery;
		TextView tv_lottery_note;
		TextView tv_add_lottery;
		TextView tv_gold;
	}
}

/*
 * Binds a list of lottery IDs to rows showing each lottery's logo, name, note, jackpot image,
 * open-today or stopped-sale label and countdown clock, all read from the shared App maps. When a
 * row's clock reaches its first end time, the same clock switches to the second one. When the
 * second has passed, LotteryDataAsynTask refetches that lottery through App.getDate on a
 * background thread and turns the result into a message for MyHandler. For message 0, MyHandler
 * either refreshes the whole list or schedules another refetch. MyHandler also runs the two
 * jackpot frame animations, which do nothing until getView has stored holderSSQ or holderDLT.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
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
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.CustomDigitalClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainListViewAdapterDaojishi extends BaseAdapter {
	private Context context;
	private List<String> list;
	private App pangliApp;
	/**
	 * Holders of the rows last bound for lotteries 5 and 39 with note style "1"; MyHandler
	 * animates their tv_gold views, and they stay null until such a row is bound.
	 */
	private ViewHolder holderSSQ;
	private ViewHolder holderDLT;
	/**
	 * Twelve frames each: at a 100 ms step the SSQ run restores the jackpot image after about 1.3
	 * s, and the DLT run at 200 ms after about 2.6 s.
	 */
	private Integer gifs_ssq[] = { R.drawable.gold1, R.drawable.gold2,
			R.drawable.gold3, R.drawable.gold4, R.drawable.gold5,
			R.drawable.gold6, R.drawable.gold7, R.drawable.gold8,
			R.drawable.gold9, R.drawable.gold10,
			 R.drawable.gold11, R.drawable.gold12
			 };
	private Integer gifs_dlt[] = { R.drawable.gold1, R.drawable.gold2,
			R.drawable.gold3, R.drawable.gold4, R.drawable.gold5,
			R.drawable.gold6, R.drawable.gold7, R.drawable.gold8,
			R.drawable.gold9, R.drawable.gold10,
			 R.drawable.gold11, R.drawable.gold12
			 };
	/**
	 * Frame positions of the SSQ and DLT animations. Once one equals the array length no further
	 * frames are posted, and it goes back to 0 so the animation can be started again.
	 */
	private int imageIndex = 0;
	private int imageIndexDLT = 0;
	private MyHandler mHandler ;
	/**
	 * Jackpot drawables last chosen by jiangchi for lotteries 5 and 39, put back on tv_gold once
	 * their frame animation ends.
	 */
	private int ssqGoldID;
	private int dltGoldID;
	/**
	 * Set by a row's clock listener when a countdown ends and its ID is found in listLottery;
	 * message 0 checks only this lottery.
	 */
	private String lotteryIds = "";
	/**
	 * Refetches scheduled by message 0, shared by all lotteries; reset to 0 when the entry's
	 * second end time is in the future or five tries have been made.
	 */
	private int reqTimes = 0;
	private Map<Integer,View> viewMap = new LinkedHashMap<Integer,View>();

	public MainListViewAdapterDaojishi() {
	}
	
	public MainListViewAdapterDaojishi(Context context, List<String> list) {
		this.context = context;
		this.pangliApp = ((App) context.getApplicationContext());
		this.list = list;
		// A Handler built with no Looper argument uses the calling thread's Looper, so
		// handleMessage runs on the thread that created the adapter, normally the UI thread.
		mHandler = new MyHandler();
		
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public String getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final String l_id = list.get(position);
		final ViewHolder holder1;
		// Inflated rows keep their ViewHolder as the view tag, and recycled rows reuse it, so each
		// bind overwrites what the previous item set.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_main_items_daojishi, null);
			holder.rl_lottery_logo = (RelativeLayout) convertView.findViewById(R.id.rl_lottery_logo);
			holder.tv_daojishi_jc = (TextView) convertView.findViewById(R.id.tv_lottery_countdown_time_jc);
			holder.tv_lottery_logo = (TextView) convertView.findViewById(R.id.tv_lottery_logo);
			holder.tv_lottery_name = (TextView) convertView.findViewById(R.id.tv_lottery_name);
			holder.tv_open_lottery = (TextView) convertView.findViewById(R.id.tv_open_lottery);
			holder.tv_add_lottery = (TextView) convertView.findViewById(R.id.tv_add_lottery);
			holder.tv_lottery_note = (TextView) convertView.findViewById(R.id.tv_lottery_note);
			holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
			holder.tv_daojishi = (CustomDigitalClock) convertView.findViewById(R.id.tv_lottery_countdown_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
       // holder is reassigned above and so cannot be captured; the clock listener uses this final
       // copy instead.
       holder1=holder;

        final Lottery lottery = pangliApp.mapLottery.get(l_id);
		
		// The map value is unboxed to int, so an ID missing from lotteryLogoMap throws
		// NullPointerException.
		holder.tv_lottery_logo.setBackgroundResource(pangliApp.lotteryLogoMap.get(l_id));
		// For a known lottery this is overridden further down, where rows other than 72 and 73
		// make the clock visible again.
		if(NetWork.isConnect(context)){
			holder.tv_daojishi.setVisibility(View.VISIBLE);
		}else{
			holder.tv_daojishi.setVisibility(View.GONE);
		}
		if(lottery == null){
			// No entry for this ID, so no countdown is set.
		}else if((lottery.getDistanceTime()-System.currentTimeMillis())/1000>0){
	    	holder.tv_daojishi.setLotteryId(lottery.getLotteryID());
	    	holder.tv_daojishi.setType(1);
	    	holder.tv_daojishi.setEndTime(lottery.getDistanceTime());
		}else if((lottery.getDistanceTime2() - System.currentTimeMillis())/1000 > 0){
	    	holder.tv_daojishi.setLotteryId(lottery.getLotteryID());
	    	holder.tv_daojishi.setType(2);
	    	holder.tv_daojishi.setEndTime(lottery.getDistanceTime2());
		}else if((lottery.getDistanceTime2() - System.currentTimeMillis())/1000 <= 0 
				&&(lottery.getLotteryID().equals("28") || lottery.getLotteryID().equals("62") || lottery.getLotteryID().equals("70") )){
			LotteryDataAsynTask mm=new LotteryDataAsynTask();
			mm.execute(Integer.parseInt(lottery.getLotteryID()));
		}
		if (lottery != null) {
			holder.tv_lottery_name.setText(lottery.getLotteryName());
			if(lottery.getShowText() != null){
				holder.tv_lottery_note.setText(lottery.getShowText());	
			}else{
				holder.tv_lottery_note.setText("");
			}
			// Note style "1" turns the note red and shows tv_gold, but only IDs 5 and 39 get a
			// computed image and a stored holder for animation.
			if((lottery.getNoteStyle() != null) && lottery.getNoteStyle().equals("1")){
				holder.tv_lottery_note.setTextColor(context.getResources().getColor(R.color.main_red));
				holder.tv_gold.setVisibility(View.VISIBLE);
				if(lottery.getLotteryID().equals("5")){
					ssqGoldID = jiangchi(lottery.getShowText());
					holderSSQ = holder1;
					holder.tv_gold.setBackgroundResource(ssqGoldID);
				}else if(lottery.getLotteryID().equals("39")){
					dltGoldID = jiangchi(lottery.getShowText());
					holderDLT = holder1;
					holder.tv_gold.setBackgroundResource(dltGoldID);
				}
			}else{
				holder.tv_lottery_note.setTextColor(context.getResources().getColor(R.color.gray));
				holder.tv_gold.setVisibility(View.GONE);
			}
			
			//今日开奖标志只在当天截止时间之前显示
        	boolean isShowOpen = false;
        	// IDs 72, 73, 28, 62 and 70 skip this block, so isShowOpen stays false and they never
        	// show the open-today label.
        	if (!"72".equals(l_id) && !"73".equals(l_id) && !"28".equals(l_id)&& !"62".equals(l_id)
        			&& !"70".equals(l_id)) {
        		//"5"和"13"截止到21:30，其余截止到20:30
            	try {
            		if(pangliApp.serverTime != ""){
            			SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    	// The time is parsed twice so that d2 can move to the same day's cutoff
                    	// while date keeps the real time. For example, 21:00 is before the 21:30
                    	// cutoff for 5 and 13 but after 20:30 for the rest. A ParseException
                    	// leaves isShowOpen false.
                    	Date date = formatTime.parse(pangliApp.serverTime);
                    	
                    	Date d2 = formatTime.parse(pangliApp.serverTime);
                    	if ("5".equals(l_id) || "13".equals(l_id)) {
                    		d2.setHours(21);
                    	} else {
                    		d2.setHours(20);
                    	}
                    	
                    	d2.setMinutes(30);
                    	d2.setSeconds(0);
                    	if (date.getTime() < d2.getTime()) {
                    		isShowOpen = true;
                    	} else {
                    		isShowOpen = false;
                    	}
            		}
            	} catch (ParseException e) {
            		e.printStackTrace();
            	}
        	}
        	
        	//"72"、"73"倒计时换成对阵显示
        	if ("72".equals(l_id) || "73".equals(l_id)) {
        		// The clock gives way to a text line: the main and guest team names joined by " VS
        		// " when both are present, otherwise a fixed prompt.
        		holder.tv_daojishi.setVisibility(View.GONE);
        		holder.tv_daojishi_jc.setVisibility(View.VISIBLE);
        		holder.tv_daojishi_jc.setText("更多热门比赛等你来竞猜");
        		if (lottery.getMainTeam() != null && lottery.getGuestTeam() != null) {
        			holder.tv_daojishi_jc.setText(new StringBuilder(lottery.getMainTeam())
        			.append(" VS ").append(lottery.getGuestTeam()).toString());
        		}
			}
        	if (!"72".equals(l_id) && !"73".equals(l_id)) {
        		holder.tv_daojishi.setVisibility(View.VISIBLE);
        		holder.tv_daojishi_jc.setVisibility(View.GONE);
			}
        	
        	//今日开奖标志
			if (lottery.getIsOpenToday() && isShowOpen) {
				holder.tv_open_lottery.setBackgroundResource(R.drawable.bg_red_corner);
				holder.tv_open_lottery.setText("今日开奖");
				holder.tv_open_lottery.setVisibility(View.VISIBLE);
			} else
				holder.tv_open_lottery.setVisibility(View.GONE);
			//判断彩种是否停售,如果为"0"停售
			if (lottery.getIsCansale()!= null && lottery.getIsCansale().equals("0")) {
				holder.tv_open_lottery.setText("暂时停售");
				holder.tv_daojishi.setVisibility(View.GONE);
				holder.tv_daojishi_jc.setVisibility(View.VISIBLE);
				holder.tv_daojishi_jc.setText("稍后开放购买");
				holder.tv_open_lottery.setBackgroundResource(R.drawable.bg_gray_corner0);
				holder.tv_open_lottery.setVisibility(View.VISIBLE);
			}
		}
		// The listener is replaced on each bind, so a recycled clock reports through the holder of
		// the row it now shows.
		holder.tv_daojishi.setClockListener(new CustomDigitalClock.ClockListener() {
			
			@Override
			public void timeEnd(String lotteryId, int type) {
				ZzyLogUtils.d("---倒计时结束---", "-------"+lotteryId);
				Lottery lott=new Lottery();
				// The last matching entry in listLottery is used. If none matches, lott stays a
				// fresh Lottery and lotteryIds keeps its previous value.
				for(Lottery l:pangliApp.listLottery){
					if(lotteryId.equals(l.getLotteryID())){
						lotteryIds=lotteryId;
						lott=l;
					}
				}
				// When the first deadline ends, the same clock continues to the second without a
				// rebind. When the second ends and its time is confirmed past, the lottery is
				// refetched.
				if(type==1){
					holder1.tv_daojishi.setType(2);
					holder1.tv_daojishi.setEndTime(lott.getDistanceTime2());
				}else{
					if(lotteryId!=null&&lott.getDistanceTime2()-System.currentTimeMillis()<0){
						LotteryDataAsynTask mm=new LotteryDataAsynTask();
						mm.execute(Integer.parseInt(lotteryId));
					}
				}

			}
			
			@Override
			public void remainFiveMinutes() {
			}
		});
		return convertView;
	}
	/**
	 * Sends message 1 after 100 ms; MyHandler calls this again after each frame until every frame
	 * has been shown.
	 */
	public void startGoldGifSSQ(){
		    mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			} ,100);
	}
	/**
	 * Works like startGoldGifSSQ, with message 2 and a 200 ms step.
	 */
	public void startGoldGifDLT(){
		    mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					 mHandler.sendEmptyMessage(2);
				}
			} ,200);
	}
	/**
	 * Chooses a jackpot drawable from the note text by looking for "N亿" substrings; null or no
	 * match gives gold12. The second chain runs after the first, so "12亿" first matches "2亿"
	 * (gold14) and then becomes gold24. "10亿" contains no "1亿" and reaches gold22 in the first
	 * chain.
	 */
	private int jiangchi(String str) {
		int jiang = R.drawable.gold12;
		if (str == null) {
			return jiang;
		}
		if (str.contains("1亿")) {
			jiang = R.drawable.gold13;
		} else if (str.contains("2亿")) {
			jiang = R.drawable.gold14;
		} else if (str.contains("3亿")) {
			jiang = R.drawable.gold15;
		} else if (str.contains("4亿")) {
			jiang = R.drawable.gold16;
		} else if (str.contains("5亿")) {
			jiang = R.drawable.gold17;
		} else if (str.contains("6亿")) {
			jiang = R.drawable.gold18;
		} else if (str.contains("7亿")) {
			jiang = R.drawable.gold19;
		} else if (str.contains("8亿")) {
			jiang = R.drawable.gold20;
		} else if (str.contains("9亿")) {
			jiang = R.drawable.gold21;
		} else if (str.contains("10亿")) {
			jiang = R.drawable.gold22;
		}
		if (str.contains("11亿")) {
			jiang = R.drawable.gold23;
		} else if (str.contains("12亿")) {
			jiang = R.drawable.gold24;
		} else if (str.contains("13亿")) {
			jiang = R.drawable.gold25;
		} else if (str.contains("14亿")) {
			jiang = R.drawable.gold26;
		} else if (str.contains("15亿")) {
			jiang = R.drawable.gold27;
		}
		return jiang;
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from a task result of "0". It refreshes the list once the refetched
			// entry has a future second end time or five retries have been scheduled; otherwise it
			// schedules another refetch.
			switch (msg.what) {
			case 0:
				for(final  Lottery ll:pangliApp.listLottery){
					if(ll.getLotteryID().equals(lotteryIds)){
						if(!(ll.getDistanceTime2()-System.currentTimeMillis()<0 && reqTimes<5)){
							reqTimes=0;
							notifyDataSetChanged();
							ZzyLogUtils.d("---请求成功---", "-------"+ll.getLotteryID());
						}else{
							mHandler.postDelayed(new Runnable(){
								@Override
								public void run() {
									if (NetWork.isConnect(context)) {
										LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
										// Refetches this lottery; a result of "0" posts message 0
										// again. That makes at most 5 rechecks 3 s apart, about
										// 15 s in total.
										mLotteryDataAsynTask.execute(Integer.parseInt(ll.getLotteryID()));
									}
								}
							},3000);
								reqTimes++;
						}
					}
				}
		    break;
			case 1:
				 if (holderSSQ != null) {
					 // Each message shows one frame and posts the next. At index 12 the jackpot
					 // drawable is restored and no further frame is posted.
					 if(imageIndex < gifs_ssq.length){
						 holderSSQ.tv_gold.setBackgroundResource(gifs_ssq[imageIndex]);
							 imageIndex++;
							 startGoldGifSSQ(); 
					 }
					 else if(imageIndex == gifs_ssq.length){
						 holderSSQ.tv_gold.setBackgroundResource(ssqGoldID);
						 imageIndex = 0;
					 }
	             }
				break;
			case 2:
				if (holderDLT != null) {
					 if(imageIndexDLT < gifs_dlt.length){
						 holderDLT.tv_gold.setBackgroundResource(gifs_dlt[imageIndexDLT]);
			             imageIndexDLT++;
			             startGoldGifDLT();
					 }
					 else if(imageIndexDLT == gifs_dlt.length){
						 holderDLT.tv_gold.setBackgroundResource(dltGoldID);
						 imageIndexDLT = 0;
					 }
	             }
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	static class ViewHolder {
		RelativeLayout rl_lottery_logo;
		TextView tv_lottery_logo;
		TextView tv_lottery_name;
		TextView tv_lottery_note;
		TextView tv_gold;
		TextView tv_open_lottery;
		TextView tv_add_lottery;
		CustomDigitalClock tv_daojishi;
		TextView tv_daojishi_jc;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Runs App.getDate for one lottery ID off the main thread; with no parameter the result is
	 * "0".
	 */
	class LotteryDataAsynTask extends
	AsyncTask<Integer, Integer, String> {
		String error = "0";


		@Override
		protected String doInBackground(Integer... params) {
			if(params.length == 0 ){
				error = "0";
			}else{
				error = pangliApp.getDate(params[0].toString(),context);
			}
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			// A result of "0" goes to the retry logic of message 0. Any other result is parsed as
			// a message code, so "1" or "2" would step an animation, and a non-numeric result
			// throws NumberFormatException on the main thread.
			if ("0".equals(result)) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
}

/*
 * Shows the user's paged purchase records in a list, loading one page at a time from the gateway
 * and appending it as the user scrolls to the bottom. init wires the list, a footer spinner and
 * the click listener, then starts the first MyAsynTask. Each task fetches and parses a page off
 * the UI thread, appends it in onPostExecute and posts a code to MyHandler. MyHandler re-attaches
 * this object as scroll listener, or removes the footer and detaches it when loading stops. All of
 * them share listDetail, pageIndex and isEnd, and tapping a row opens a detail screen chosen from
 * the record's flags.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.adapter.CenterLotteryAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyRecordsCommon implements OnScrollListener{

	private String info;
	private String opt;  //标识:
	private String time;  //时间戳
	private String auth; //认证字符串
	private String crc; //校验和
	private String imei;
	private String key;
	private Context context;
	private App pangliApp;
	/**
	 * Backing list owned by the adapter; pages are only appended here, on the UI thread in
	 * onPostExecute, never cleared.
	 */
	private List<Schemes> listDetail = new ArrayList<Schemes>();
	
	private MyHandler myHandler;
	
	private int size = 15;
	private int pageIndex = 1; //第几页
	private int pageSize = size; //每页显示的个数
	private int sort = 5;
	private int isPurchasing = 3;
	int status = 1; //记录类别: 1普通 2追号 3中奖 4等待开奖 5合买
	String title = "普通订单";
	private View view;
	
	private CenterLotteryAdapter adapter;
	private ListView all_listView;
	private MyAsynTask myAsynTask;
	private int lastVisibleIndex;
	private LinearLayout ll;
	private ProgressBar pb;
	private TextView tv_title;
	
	/**
	 * Total row count at the moment the last page request was sent. If it still matches when the
	 * footer is reached again, the previous page added nothing and loading stops.
	 */
	private int isEnd =0; //记录当list滑到表末位置时需要刷新的条数
	
	/**
	 * 构造方法
	 */
	public BuyRecordsCommon(Context context,View view){
		this.view = view;
		this.context = context;
		this.pangliApp = (App) context.getApplicationContext();
		myHandler = new MyHandler();
	}
	
	/**
	 * Must run once, after the constructor, before any scrolling; the scroll listener is not set
	 * here but only after the first page succeeds (handler case 0).
	 */
	public void init(){
		
		all_listView = (ListView) view.findViewById(R.id.ll_all_listView);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		adapter = new CenterLotteryAdapter(context, listDetail);
		
		//底部loading
		ll = new LinearLayout(context);
		pb = new ProgressBar(context);
		ll.setGravity(Gravity.CENTER);
		ll.addView(pb);
		
		all_listView.setOnItemClickListener(new MyItemCLickListener());
		// The footer sits after the adapter rows, so its list position equals adapter.getCount();
		// onScrollStateChanged relies on that.
		all_listView.addFooterView(ll);
		all_listView.setAdapter(adapter);
		
		//加载数据
		myAsynTask = new MyAsynTask();
		myAsynTask.execute();
		
	}
	
	/**
	 * 获取总条数
	 * @return
	 */
	private int getTotalCount() {
		// Counts every row loaded so far across all pages, not just the last page.
		int allNum = 0;
		allNum+=listDetail.size();
		return allNum;
	}
	
/**
 * List的滑动监听  滚动中  实时
 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10, 6 visible gives 15; with 15 loaded rows that is the footer's
		// position.
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1; //totalItemCount(总条数) , lastVisibleIndex下标 -1
		ZzyLogUtils.d("lastVisibleIndex", "--------" + lastVisibleIndex);
	}
/**
 * List的滑动监听  状态改变
 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ZzyLogUtils.d("adapter.getCount()", "--------" + adapter.getCount());
		// Fires only when scrolling stops with the footer spinner on screen.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount())
		{
			ZzyLogUtils.d("isEnd", "--------" + isEnd);
			ZzyLogUtils.d("getTotalCount()", "--------" + getTotalCount());
			// Example: after page 1 with 15 rows isEnd is 0, so page 2 is requested and isEnd
			// becomes 15; if page 2 brings no rows the count stays 15 and the next stop at the
			// footer removes it instead.
			if (isEnd!=getTotalCount()) 
			{
				pageIndex++;
				isEnd = getTotalCount();
				myAsynTask = new MyAsynTask();
				myAsynTask.execute();
			} 
			else
			{
				myHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * 在子线程中
	 */
	class MyAsynTask extends AsyncTask<Void, Integer, String>{

		private List<Schemes> newItems = new ArrayList<Schemes>();

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// Request body: the app's lottery ids plus 72 and 73, the current page and the fixed
			// sort, purchase-type and record-status filters.
			info = RspBodyBaseBean.changeMyLotteryInfo_Info(pangliApp.lotteryIds+",72,73",
					pageIndex, pageSize, sort, isPurchasing,status);
			ZzyLogUtils.i("x", "获得我普通订单记录    info  " + info);
			opt = "18";
			
			time = RspBodyBaseBean.getTimestamp();
			// crc must be computed before auth because auth is built from it.
			crc = RspBodyBaseBean.getCrc(time, imei, key, info,pangliApp.user.getUid());
			auth = RspBodyBaseBean.getAuth(crc, time, imei, pangliApp.user.getUid());
			
			String[] values = {opt, auth, info};
			result = HttpUtils.doPost(pangliApp.names, values,
					"https://m.gateway.example/ashx/AppGateway.ashx");
			ZzyLogUtils.i("x", "得到所有普通订单内容   " + result);
			
			// "-500" is passed through unchanged; null becomes "1", which onPostExecute treats as
			// no more data.
			if ("-500".equals(result)) {}
			else if (result == null) 
			{
				result = "1";
			}
			else 
			{
				try 
				{
					JSONObject obj1 = new JSONObject(result);
					String error = obj1.optString("error");
					if ("0".equals(error)) 
					{
						JSONArray array = new JSONArray(obj1.optString("schemeList"));
						ZzyLogUtils.d("----array.length()----", "------" + array.length());
						// An empty page also returns "1" so the footer is removed.
						if(array.length() == 0){
							return "1";
						}
						for (int i = 0; i < array.length(); i++) 
						{
							if (isCancelled()) 
							{
								ZzyLogUtils.i("x", "取消了异步。。。。");
								// A null result makes onPostExecute append the partial items but
								// send no message.
								return null;
							}
							JSONObject obj2 = array.getJSONObject(i);
							Schemes schemes = new Schemes();
							schemes.setSchemeID(obj2.optString("SchemeID"));
							schemes.setBuyed(obj2.optString("Buyed"));
							schemes.setSchemeNumber(obj2.optString("SchemeNumber"));
							schemes.setIsuseName(obj2.optString("IsuName"));
							schemes.setLotteryID(obj2.optString("LotteryID"));
							schemes.setLotteryName(obj2.optString("LotName"));
							// Normalizes CRLF line breaks to LF in the bet numbers.
							schemes.setLotteryNumber(obj2.optString(
									"LotteryNumber").replace(
									"\r\n", "\n"));
							schemes.setSchemeTotalMoney(obj2.optInt("SchemeMoney"));
							schemes.setQuashStatus(obj2.optString("QuashStatus"));
							schemes.setSchemeIsOpened(obj2.optString("isOpened" ));
							schemes.setWinNumber(obj2.optString("WinLotteryNumber"));
							schemes.setMultiple(obj2.optInt("Multiple"));
							
							schemes.setPlayTypeID(obj2.optInt("PlayTypeID"));
							schemes.setPlayTypeName(obj2.optString("PlayName"));
							
							schemes.setIsChase(obj2.optInt("IsZh"));
							schemes.setSecrecyLevel(obj2.optInt("SecrecyLevel" ));
							// More than one share marks the scheme as a group purchase ("1"),
							// which the click listener uses to pick the join screen.
							schemes.setIsPurchasing(obj2.optInt("SchemeShare") > 1? "1" : "0");
							schemes.setInitiateName(obj2.optString("InitiateUserName"));
							schemes.setInitiateUserID(obj2.optString("initiateUserID"));
							schemes.setSchemeCreateTime(obj2.optString("InitiateTime"));
							schemes.setMyBuyTime(obj2.optString("EachBuyTime"));
							
							schemes.setTitle(obj2.optString("Title"));
							schemes.setDescription(obj2.optString("Description"));
							schemes.setAssureMoney(obj2.optDouble("AssureMoney"));
							schemes.setAssureShare(obj2.optInt("assureShare"));
							
							schemes.setStopBuyTime(obj2.optString("SchemeEndTime"));
							schemes.setSchedule(obj2.optInt("Schedule"));
							schemes.setSchemeBonusScale(obj2.optDouble("SchemeBonusScale"));
							schemes.setShare(obj2.optInt("SchemeShare"));
							// Integer division, e.g. money 100 over 3 shares gives 33; the guard
							// avoids dividing by zero shares.
							schemes.setShareMoney(obj2.optInt("SchemeShare") > 0 ? obj2.optInt("SchemeMoney")/obj2.optInt("SchemeShare") : 0); //计算每份的本金
							schemes.setSurplusShare(obj2.optInt("SchemeShare") - obj2.optInt("BuyedShare"));
							schemes.setSchemeWinMoney(obj2.optInt("SchemeWinMoney"));
							schemes.setWinMoneyNoWithTax(obj2.optInt("EachWinMoney"));
							schemes.setMyBuyMoney(String.valueOf(obj2.optInt("DetailMoney")));
							schemes.setMyBuyShare(obj2.optInt("EachShare"));
							schemes.setSumChaseCount(obj2.optInt("SumChaseCount"));
							schemes.setSumCompletedCount(obj2.optInt("SumCompletedCount"));
							schemes.setQuashedIsuseNum(obj2.optInt("QuashedIsuseNum"));
							
							newItems.add(schemes);
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					ZzyLogUtils.i("x", "myAllLottery 错误" + e.getMessage());
				}
				// Any parsed response ends as "0", including a non-"0" error field or a parse
				// exception; the rows added before a failure are kept.
				result = "0";
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// newItems is empty unless parsing succeeded, so this is a no-op for error paths.
			listDetail.addAll(newItems);
			adapter.notifyDataSetChanged();
			if (result!=null) 
			{
				if ("1" == result) 
				{
					myHandler.sendEmptyMessage(-1); //用于取消加载条loading
				}
				// "0" reaches case 0; "1" and "-500" parse to codes that fall into default.
				myHandler.sendEmptyMessage(Integer.parseInt(result));
				super.onPostExecute(result);
			}
		}
		
	}
	
	/**
	 *   在UI线程中加载
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Re-registers the scroll listener so the footer can trigger the next page.
			case 0:
				adapter.notifyDataSetChanged();
				all_listView.setOnScrollListener(BuyRecordsCommon.this); //重复设置监听，添加新内容之后可重新接受监听回调
				// Compares the total rows loaded so far with the page size, e.g. a first page of
				// 10 rows below 15 ends loading at once.
				if (getTotalCount()<pageSize) //总条数终于小于每页显示的条数,取消加载loading图标
				{
					myHandler.sendEmptyMessage(-1);
				}
				break;
			// Stops paging: removes the spinner footer and stops scroll callbacks, after either
			// the end of data or an empty response.
			case -1:
				all_listView.removeFooterView(ll); //取消底部的加载loading图标---无论是数据解析异常    还是全部加载完，都取消loading
				all_listView.setOnScrollListener(null);
				break;
			case -111:
				all_listView.removeFooterView(ll);
				all_listView.setOnScrollListener(null);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

		
	}
	
	/**
	 * 点击item事件监听
	 *
	 */
	class MyItemCLickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) 
		{
			// Ignores taps on the footer, whose position is past the last record.
			if (position >= listDetail.size()) {
				return;
			}
			Schemes schemes = listDetail.get(position);
			Intent intent = null;
			// Chased schemes go to the follow screen first; otherwise lotteries 72 and 73 get the
			// _jc variants, split by single purchase ("0") versus group purchase.
			if( schemes.getIsChase() > 0){
				intent = new Intent(context,BuyRecordsFollowInfo.class);
			}else{
				if(schemes.getIsPurchasing().equals("0")){
					if("72".equals(schemes.getLotteryID()) || "73".equals(schemes.getLotteryID())){
						intent = new Intent(context,BuyRecordsCommonInfo_jc.class);
					}else{
						intent = new Intent(context,BuyRecordsCommonInfo.class);
					}
					
				}else{
					if("72".equals(schemes.getLotteryID()) || "73".equals(schemes.getLotteryID())){
						intent = new Intent(context,BuyRecordsJionInfo_jc.class);
					}else{
						intent = new Intent(context,BuyRecordsJionInfo.class);
						
					}
					
				}
			}
			// NEW_TASK is set because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("scheme", schemes);
			context.startActivity(intent);
			
		}
		
	}

}

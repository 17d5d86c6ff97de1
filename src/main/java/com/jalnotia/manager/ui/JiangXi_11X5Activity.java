/*
 * Drives the pick screen for an eleven-number draw game. The user chooses a play type, taps
 * numbers 01–11 into up to three boxes or shakes the device for a random pick, sees a running bet
 * count and cost, and sends the picks to Bet_JiangXi11x5Activity. Issue data comes from the App
 * object's lottery list and is refreshed by LotteryDataAsynTask, whose result reaches MyHandler on
 * the UI thread, which in turn restarts the two-round countdown. Recent draw rows are fetched over
 * HTTP by WinNumberAsynTask for the trend list and graph. The integer playType is the central
 * state: it sets which boxes show, how the bet count is computed, and how taps and shakes place
 * numbers.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.Zoushitu;
import com.jalnotia.manager.ui.adapter.GridView11X5Adapter;
import com.jalnotia.manager.ui.adapter.GridViewPlayTypeAdapter;
import com.jalnotia.manager.ui.adapter.GridViewPlayTypeAdapter_dan;
import com.jalnotia.manager.ui.adapter.ZoushituListAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZoushituResult;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.CustomDigitalClock;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyListView3;
import com.jalnotia.manager.view.MyScrollView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;
import com.jalnotia.manager.view.TrendGraphView;
import com.jalnotia.manager.view.VibratorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view click, including the helper popup entries, goes through onClick. Sensor events arrive
 * in onSensorChanged while the listener is registered, which is between init/onResume and onStop.
 */
public class JiangXi_11X5Activity extends PangliActivity implements View.OnClickListener,SensorEventListener{
	/**
	 * The trend-fetch task most recently started by getWinNumbers; each call replaces it with a
	 * new instance.
	 */
	private WinNumberAsynTask winNumberAsynTask;
	/**
	 * Both play-type grid adapters live inside the play-type popup and stay null until
	 * createPlayTypePW runs. Highlighting sets the chosen entry on one adapter and -1 on the
	 * other, so at most one entry is marked across both grids.
	 */
	private GridViewPlayTypeAdapter_dan adapterDanTuo;
	private GridViewPlayTypeAdapter adapterPutong;
	private LinearLayout ll_back,ll_title,ll_shark;
	private PopupWindow helperWin,selectPlayTypePW,trendChartWindow;
	private TextView tv_qihao,tv_title_name,tv_title_arrow,tv_helper,tvTrend,tvPlayExplain,tv_trend_downline,tv_show_jiazai;
	private Button btn_playInfo;
	private TextView btn_pay,btn_clear;//bottom
	private Vibrator vibrator;
	private TextView tv_show1,tv_show2,tv_show3;//隐藏显示需要选择的号码。对胆拖投注方式有用
	RelativeLayout rlTrendchart;
	//中间彩球的显示
	private TextView tv_count,tv_money,select_titleName,tv_stop_time,tv_refresh;
	/**
	 * Each adapter holds the picked numbers of one box as zero-padded strings such as "03".
	 * setTotalCount, doSubmit and the shake handler read and write these sets.
	 */
	private GridView11X5Adapter mAdapterOne,mAdapterTwo,mAdapterThree;
	//倒计时
	private CustomDigitalClock custTime;
	private App pangliApp;
	private MyHandler myHandler;
	private SensorManager mSmanager;
	/**
	 * reqTimes counts delayed re-fetches scheduled after the second deadline has passed. btnIndex
	 * is the 1-based position of the current play type in the popup: 1–12 for the ordinary grid
	 * and 13–20 for the banker grid.
	 */
	private int reqTimes = 0,btnIndex = 1;
	/**
	 * Replaced in getLotteryDate by the intent's "lotteryId" extra. The result is used to find the
	 * matching entry in the App list and passed to App.getDate when data is refreshed.
	 */
	private String lotteryId = "70";
	private boolean isCanChange = true; // 是否能改变彩种
	/**
	 * Read from the "11X5Bundle" extra in getItem and sent back unchanged in doSubmit's bundle; it
	 * stays -1 when the screen is opened without that bundle.
	 */
	private int positionFromPay = -1;
	private RelativeLayout rl_one,rl_two,rl_three,number_ll_lottery;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12,rl13,rl14,rl15,rl16,rl17,rl18,rl19,rl20;
	private TextView tv_play1,tv_play2,tv_play3,tv_play4,tv_play5,tv_play6,tv_play7,tv_play8,
	tv_play9,tv_play10,tv_play11,tv_play12,tv_play13,tv_play14,tv_play15,tv_play16,tv_play17,tv_play18,tv_play19,tv_play20;
	private DisplayMetrics dm;
	private PopupWindow popWindow;
	private FrameLayout.LayoutParams lp;
	/**
	 * Equals 1 while the first deadline counts down and 2 after it. MyHandler resets it to 1
	 * whenever fresh issue data arrives.
	 */
	private int index = 1;// 倒计时轮次
	//走势图
	private List<Zoushitu> zoushituList;
	private List<Zoushitu> loadedZoushitu;
	/**
	 * Stays false until onResume applies the current intent; onNewIntent sets it back to false so
	 * a new intent is applied once as well.
	 */
	private boolean intentApplied = false;
	private MyListView3 lvZoushitu;
	private ZoushituListAdapter adapter;
	private RelativeLayout rl_zoushitu;
	private LinearLayout llTrend;
	private Animation operatingAnim;
	/**
	 * One shared set of eleven labels backs all three box adapters.
	 */
	private String[] numbers = {"1","2","3","4","5","6","7","8","9","10","11"};
	/**
	 * Play code read by every switch in this class; it starts at 7002 and is overwritten in
	 * onResume by the "type" extra, or by getItem.
	 */
	private int playType = 7002;//11选5的玩法
	private MyScrollView number_sv_center_sv_show;
	private MyGridView gv_one,gv_two,gv_three;//三个选号框
	/**
	 * Top margin in pixels that pushes the number area below the trend panel; it is computed in
	 * onClick.
	 */
	private int zoushituHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_11x5);
		
		pangliApp=(App)getApplication();
		pangliApp.activityS.add(this);
		// Order matters here. findView creates the handler, adapters and views that the later
		// steps use, initWin builds the helper popup before tv_helper can be tapped, and doClear
		// runs last to zero the count and money labels.
		findView();
		init();
		setListener();
		getLotteryDate();
		initWin();
		doClear();

	}

	private void findView() {
		// The handler is created with no arguments on the UI thread, so its messages are handled
		// on that thread's looper, and background results can touch views safely.
		myHandler=new MyHandler();
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_title=(LinearLayout)findViewById(R.id.ll_title);
		ll_shark = (LinearLayout) findViewById(R.id.ll_shark);
		tv_qihao=(TextView)findViewById(R.id.tv_qihao);
		tv_title_name=(TextView)findViewById(R.id.tv_title_name);
		tv_title_arrow=(TextView)findViewById(R.id.tv_title_arrow);
		tv_helper=(TextView)findViewById(R.id.tv_helper);
		tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
		
		tv_show1 = (TextView) findViewById(R.id.tv_show);
		tv_show2 = (TextView) findViewById(R.id.tv_show2);
		tv_show3 = (TextView) findViewById(R.id.tv_show3);
		tv_show_jiazai = (TextView) findViewById(R.id.tv_show_jiazai);
		
		//bottom
		tv_count=(TextView)findViewById(R.id.number_bottom_zhu_tv_count);
		tv_money=(TextView)findViewById(R.id.number_bottom_zhu_tv_money);
		select_titleName=(TextView)findViewById(R.id.select_titleName);
		tv_trend_downline = (TextView) findViewById(R.id.tv_trend_downline);

		llTrend = (LinearLayout) findViewById(R.id.ll_trend);
		lvZoushitu=(MyListView3)findViewById(R.id.lv_zoushitu);
		rl_zoushitu = (RelativeLayout) findViewById(R.id.rl_zoushitu);
		number_ll_lottery=(RelativeLayout)findViewById(R.id.number_ll_lottery);
		btn_pay=(TextView)findViewById(R.id.number_ll_bottom_btn_ok);
		btn_clear=(TextView)findViewById(R.id.number_ll_bottom_btn_clear);
		btn_playInfo=(Button)findViewById(R.id.btn_playInfo);

		gv_one=(MyGridView)findViewById(R.id.number_sv_center_gv_showOne);
		gv_two=(MyGridView)findViewById(R.id.number_sv_center_gv_showTwo);
		gv_three=(MyGridView)findViewById(R.id.number_sv_center_gv_showThree);
		custTime=(CustomDigitalClock)findViewById(R.id.bet_tv_lotteryEnd);
		tv_refresh=(TextView)findViewById(R.id.tv_refresh);
		//讲代码中的值与界面关联起来
		rl_one=(RelativeLayout)findViewById(R.id.number_sv_center_rlOne);
		rl_two=(RelativeLayout)findViewById(R.id.number_sv_center_rlTwo);
		rl_three=(RelativeLayout)findViewById(R.id.number_sv_center_rlThree);
		// Each box gets its own adapter over the same labels, so selections in the three boxes are
		// kept separately.
		mAdapterOne=new GridView11X5Adapter(this, numbers,true);
		mAdapterTwo=new GridView11X5Adapter(this, numbers,true);
		mAdapterThree=new GridView11X5Adapter(this, numbers,true);
		
		gv_one.setAdapter(mAdapterOne);
		gv_two.setAdapter(mAdapterTwo);
		gv_three.setAdapter(mAdapterThree);
		
		mSmanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Full-size layout params, recreated in onClick each time the trend panel is toggled.
		lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		number_sv_center_sv_show=(MyScrollView) findViewById(R.id.number_sv_center_sv_show);
		zoushituList=new ArrayList<Zoushitu>();
		adapter = new ZoushituListAdapter(JiangXi_11X5Activity.this, zoushituList);
		lvZoushitu.setAdapter(adapter); 
		lvZoushitu.setDivider(null); //去掉分割线
		select_titleName.setText("11选5");
		dm = new DisplayMetrics();
		// The display metrics feed the trend graph size and the margin formula in onClick.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Rotating animation that refreshData starts on tv_refresh; MyHandler clears it on result
		// 0 or -500.
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.refresh_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}
	
	private void initClock() {
		// Leaves the clock untouched when there is no current lottery or it has no issue id.
		if(AppTools.lottery == null || AppTools.lottery.getIsuseId() == null || AppTools.lottery.getIsuseId().length() == 0){
			return ;
		}
		// Uses the first deadline as type 1 if it is still ahead, otherwise the second deadline as
		// type 2. When both have passed, neither the clock nor the stop-time label is changed.
		if(AppTools.lottery.getDistanceTime() - System.currentTimeMillis() > 0){
			tv_stop_time.setVisibility(View.VISIBLE);
			custTime.setEndTime(AppTools.lottery.getDistanceTime());
			
			custTime.setType(1);
		}else if(AppTools.lottery.getDistanceTime2() - System.currentTimeMillis() > 0){
			tv_stop_time.setVisibility(View.VISIBLE);
			custTime.setEndTime(AppTools.lottery.getDistanceTime2());
			custTime.setType(2);
		}
	}
	private void init() {
		// The same registration is repeated in onResume, and onStop removes it.
		SmanagerView.registerSensorManager(mSmanager,getApplicationContext(), this);// 注册sensor监听实例
		vibrator= VibratorView.getVibrator(getApplicationContext());
		// The trend panel starts hidden, so the first tap on the trend entry opens it.
		AppTools.isZoushitushow = false;
	}

	private void getLotteryDate(){
		//通过lotteryID来获得对应的期号信息以及截止时间和开奖时间.
		Intent i=getIntent();
		// With no "lotteryId" extra this becomes null, and equals(null) fails for every entry, so
		// nothing below runs.
		lotteryId=i.getStringExtra("lotteryId");
		// Scans the whole list. When no entry matches, AppTools.lottery keeps whatever value it
		// already had and no issue or clock is shown.
		for (Lottery l : pangliApp.listLottery) {// 判断此彩种是否在规定预售时间内
			if (l.getLotteryID().equals(lotteryId)){
				AppTools.lottery = l;
				//在这里判断一下是否需要放上期号和重新访问数据更新
				if(AppTools.lottery.getIsuseId() == null || AppTools.lottery.getIsuseId().length() == 0 || AppTools.lottery.getDistanceTime() - System.currentTimeMillis() <= 0){

					refreshData();
				}else{
					
					tv_qihao.setText(AppTools.lottery.getIsuseName()+"期");
				
					initClock();
				}
				
			}
		}
		
	
	}
	private void refreshData(){

		// The spin is stopped only when MyHandler receives 0 or -500. Offline, the code shows only
		// a toast.
		tv_refresh.startAnimation(operatingAnim);
		if(NetWork.isConnect(this)){
			LotteryDataAsynTask mLotteryDataAsynTask=new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		}else{
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
		
	}
	
	private void setListener(){
		ll_back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		tv_helper.setOnClickListener(this);
		gv_one.setOnItemClickListener(new MyItemClickListener_1());
		gv_two.setOnItemClickListener(new MyItemClickListener_2());
		gv_three.setOnItemClickListener(new MyItemClickListener_3());
		btn_clear.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_playInfo.setOnClickListener(this);
		number_ll_lottery.setOnClickListener(this);
		// At the end of round one, betting is closed and the clock restarts against the second
		// deadline. At the end of round two, fresh data is requested if the device is online, and
		// MyHandler case 0 then resets index to 1 and reopens betting.
		custTime.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd(String str, int type) {
				AppTools.isCanBet = false;
				if (index == 1) {// 第一轮倒计时结束，准备开启第二轮
					index = 2;
					custTime.setMTickStop(false);//开启第二轮倒计时
					custTime.setType(2);
					custTime.setEndTime(AppTools.lottery.getDistanceTime2());
				}else if(index == 2){
					if(NetWork.isConnect(JiangXi_11X5Activity.this)){
						LotteryDataAsynTask mLotteryDataAsynTask=new LotteryDataAsynTask();
						mLotteryDataAsynTask.execute();
					}
				}
			}

			@Override
			public void remainFiveMinutes() {
			}
		});
	}
	/**
	 * 选择玩法
	 * @param select 索引
	 */
	private void selectPlayType(int select){
		// Maps the popup index to a play code: 0–6 give 7002–7008, 7 gives 7001, 8 gives 7009, 9
		// gives 7011, 10 gives 7010, 11 gives 7012, and 12–19 give the banker codes. Boxes are
		// cleared only when the code actually changes.
		switch (select) {
		case 0:
			if (7002 != playType) {
				doClear();
			}
			playType = 7002;
			break;
		case 1:
			if (7003 != playType) {
				doClear();
			}
			playType = 7003;
			break;
		case 2:
			if (7004 != playType) {
				doClear();
			}
			playType = 7004;
			break;
		case 3:
			if (7005 != playType) {
				doClear();
			}
			playType = 7005;
			break;
		case 4:
			if (7006 != playType) {
				doClear();
			}
			playType = 7006;
			break;
		case 5:
			if (7007 != playType) {
				doClear();
			}
			playType = 7007;
			break;
		case 6:
			if (7008 != playType) {
				doClear();
			}
			playType = 7008;
			break;
		case 7:
			if (7001 != playType) {
				doClear();
			}
			playType = 7001;
			break;
			
		case 8:
			if (7009 != playType) {
				doClear();
			}
			playType = 7009;
			break;
		
		case 9:
			if (7011 != playType) {
				doClear();
			}
			playType = 7011;
			break;
		case 10:
			if (7010 != playType) {
				doClear();
			}
			playType = 7010;
			break;
		case 11:
			if (7012 != playType) {
				doClear();
			}
			playType = 7012;
			break;
			
		case 12:
			//任二胆拖
			if (70021 != playType) {
				doClear();
			}
			playType = 70021;
			break;
		case 13:
			//任三胆拖
			if (70031 != playType) {
				doClear();
			}
			playType = 70031;
			showGridView();
			break;
		case 14:
			//任四胆拖
			if (70041 != playType) {
				doClear();
			}
			playType = 70041;
			break;
		case 15:
			//任五胆拖
			if (70051 != playType) {
				doClear();
			}
			playType = 70051;
			break;
		case 16:
			//任六胆拖
			if (70061 != playType) {
				doClear();
			}
			playType = 70061;
			break;
		case 17:
			//任七胆拖
			if (70071 != playType) {
				doClear();
			}
			playType = 70071;
			break;
			
		case 18:
			//前二组选胆拖
			if (70111 != playType) {
				doClear();
			}
			playType = 70111;
			break;
		case 19:
			//前三组选胆拖
			if (70121 != playType) {
				doClear();
			}
			playType = 70121;
			break;
		}
		
		// This runs for every index, so the boxes are emptied again and btnIndex is set from
		// playType before the highlight below reads it.
		showGridView();
		// btnIndex ends up equal to select + 1. For example, select 9 sets 7011 and btnIndex 10,
		// which highlights ordinary entry 9; select 12 sets 70021 and btnIndex 13, which
		// highlights banker entry 0.
		if (select < 12) {
			adapterPutong.setSelectPlayType(btnIndex - 1);
			adapterPutong.notifyDataSetChanged();
			adapterDanTuo.setSelectPlayType(-1);
			adapterDanTuo.notifyDataSetChanged();
		} else {
			adapterPutong.setSelectPlayType(-1);
			adapterPutong.notifyDataSetChanged();
			adapterDanTuo.setSelectPlayType(btnIndex - 13);
			adapterDanTuo.notifyDataSetChanged();
		}
		
		// Closes the popup but keeps it, so the next title tap reuses the same adapters.
		dissmissPW();
		
		
	}
	
	//更新走势图
	private void updateTrendView() {
		// Reads the metrics again, then builds a new graph over the current rows and replaces
		// whatever graph was shown before.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		TrendGraphView tgv = new TrendGraphView(this, dm, zoushituList);
		llTrend.removeAllViews();
		llTrend.addView(tgv);
		
		
	}
	String recordCount = "";
	private int startY = 0;
	private int tempY;
	private boolean flag = true;
	/**
	 * Runs on the AsyncTask worker thread. It returns "0" after storing the parsed rows in
	 * loadedZoushitu, or "-1" when any of the caught exceptions occurs, in which case
	 * loadedZoushitu is left unchanged.
	 */
	private String getHistoryWinNumber() {
		
		HttpURLConnection httpConn = null;
		try {

			// The query carries recordCount and the current issue name without its first two
			// characters, so AppTools.lottery must have an issue name before a fetch starts.
			URL url = new URL("http://m.lottery.example/ashx/Agent.ashx?action=7&path=loty%3Ddlc%26num%3D"+recordCount+"%26qihao%3D"+AppTools.lottery.getIsuseName().substring(2));
			httpConn = (HttpURLConnection) url.openConnection();
			InputStreamReader input = new InputStreamReader(
					httpConn.getInputStream(), "utf-8");
			BufferedReader bufReader = new BufferedReader(input);
			String line = "";
			StringBuilder contentBuf = new StringBuilder();
			while ((line = bufReader.readLine()) != null) {
				contentBuf.append(line);
			}
			bufReader.close();
			String res = contentBuf.toString();
			// The raw body is stored in ZoushituResult's static sResult field right before
			// ZoushituResult.getData is called.
			ZoushituResult.sResult = res;
			ZzyLogUtils.d("ZoushituResult.sResult", ZoushituResult.sResult);
			String strJson = "";
			strJson = ZoushituResult.getData();
			// Each "&"-separated record lacking "qihao:", ",rxyl" or "rxyl:" is skipped. The issue
			// text keeps only what follows its first four characters, plus "期".
			String[] items = strJson.split("&");
			Zoushitu zst = null;// 走势图表头
			Zoushitu zst1 = null;// 以前的走势
			
			List<Zoushitu> rows = new ArrayList<Zoushitu>();
			// A header row with an empty issue and the eleven column labels is placed at index 0
			// in every successful result.
			zst = new Zoushitu();
			zst.setQihao("");
			zst.setMissNumber("01|02|03|04|05|06|07|08|09|10|11");
			rows.add(zst);
			
			// Only logs the rows built so far, which at this point is just the header.
			for (Zoushitu z : rows) {
				ZzyLogUtils.d("zoushitu",  z.getQihao() + "---" + z
						.getMissNumber());
			}
			
			int start = 0;
			int end = 0;
			for (int i = 0; i < items.length; i++) {
				
				zst1 = new Zoushitu();
				// Worked example: for "qihao:123456789,rxyl:3|0|7", start becomes 6 and end points
				// at ",rxyl", so the issue text is "123456789", the shown issue is "56789期", and
				// the miss numbers are "3|0|7".
				start = items[i].indexOf("qihao:");
				start += "qihao:".length();
				end = items[i].indexOf(",rxyl");
				// start is below 6 only when "qihao:" is absent, because indexOf returns -1 and -1
				// + 6 = 5. The end test also rejects records without ",rxyl" and issues shorter
				// than four characters.
				if (start < "qihao:".length() || end < start + 4 || items[i].indexOf("rxyl:") < 0) {
					continue;
				}
				zst1.setQihao(items[i].substring(start, end).substring(4)
						+ "期");
				start = items[i].indexOf("rxyl:");
				start += "rxyl:".length();
				zst1.setMissNumber(items[i].substring(start));
				rows.add(zst1);
				}
			// Assigned only after every record has been parsed.
			loadedZoushitu = rows;
			return "0";

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is released on both the success and the failure path.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return "-1";
	}

	class WinNumberAsynTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return getHistoryWinNumber();
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"-1".equals(result)) {
				// More than two rows means the header plus at least two draws. Otherwise the list
				// stays as getWinNumbers left it (empty) and the loading label stays visible.
				if (loadedZoushitu.size() > 2) {
					zoushituList.clear();
					zoushituList.addAll(loadedZoushitu);
					tv_show_jiazai.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					//走势图
					updateTrendView();
				}
				super.onPostExecute(result);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		// Each case handles one view id from the activity layout or from the helper popup built in
		// initWin.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_title:
			if (isCanChange) {
				//弹出选项玩法, 箭头向上
				tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
				// The popup is built lazily. The touch handler in createPlayTypePW sets the field
				// back to null, which forces a rebuild here with fresh adapters.
				if (selectPlayTypePW == null) {
					createPlayTypePW();
				}
				// The entry for the current play type is highlighted before the popup shows, so
				// its marking matches playType even after changes made through onResume or
				// getItem.
				if (btnIndex <= 12) {
					adapterPutong.setSelectPlayType(btnIndex - 1);
					adapterPutong.notifyDataSetChanged();
					adapterDanTuo.setSelectPlayType(-1);
					adapterDanTuo.notifyDataSetChanged();
				}else {
					adapterPutong.setSelectPlayType(-1);
					adapterPutong.notifyDataSetChanged();
					adapterDanTuo.setSelectPlayType(btnIndex - 13);
					adapterDanTuo.notifyDataSetChanged();
				}
				selectPlayTypePW.showAsDropDown(ll_title);
			} else {
				MyToast.getToast(getApplicationContext(),
						"此彩种不支持混合投注").show();
			}
	
			break;
		case R.id.number_ll_lottery:
			refreshData();
			break;
		case R.id.number_ll_bottom_btn_clear:
			doClear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			// Betting is allowed only while the first deadline is still ahead.
			if(AppTools.lottery.getDistanceTime() - System.currentTimeMillis() > 0){
				doSubmit();
			}else{
				MyToast.getToast(this, "该期已截止，请等下一期再投注").show();
			}
			
			break;
		case R.id.btn_playInfo:
			playExplain();
			break;
		//下拉框
		case R.id.tv_helper:

			// Tapping toggles the helper popup; nothing happens if initWin has not built it.
			if (helperWin != null && ! helperWin.isShowing()) {
				helperWin.showAsDropDown(v);
			} else if(helperWin != null && helperWin.isShowing()) {
				helperWin.dismiss();
			}
			break;
		case R.id.tv_playExplain:
			playExplain();
			dismissWin();
			break;
		case R.id.tv_trend:
			lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// Worked example: with widthPixels 720, 720 / 6 = 120, 720 − 120 = 600, 600 / 11 = 54
			// in integer math, 54 × 6 = 324, plus 2 gives a margin of 326 px.
			zoushituHeight = (dm.widthPixels - dm.widthPixels / 6) / 11 * 6 + 2;
			// Closing drops the margin to zero and hides the divider. Opening applies the margin
			// and requests the five most recent records.
			if (AppTools.isZoushitushow) {
				lp.setMargins(0, 0, 0, 0);
				number_sv_center_sv_show.setLayoutParams(lp);
				AppTools.isZoushitushow = false;
				tv_trend_downline.setVisibility(View.GONE);
			} else {
				lp.setMargins(0, zoushituHeight, 0, 0);
				number_sv_center_sv_show.setLayoutParams(lp);
				getWinNumbers("5");
				AppTools.isZoushitushow = true;
				tv_trend_downline.setVisibility(View.VISIBLE);
			}
			dismissWin();
			break;
		// The rl cases apply the same code mapping as selectPlayType, but do not touch the popup
		// highlight.
		case R.id.rl1:
			if (7002 != playType) {
				doClear();
			}
			playType = 7002;
			showGridView();
			break;
		case R.id.rl2:
			if (7003 != playType) {
				doClear();
			}
			playType = 7003;
			showGridView();
			break;
		case R.id.rl3:
			if (7004 != playType) {
				doClear();
			}
			playType = 7004;
			showGridView();
			break;
		case R.id.rl4:
			if (7005 != playType) {
				doClear();
			}
			playType = 7005;
			showGridView();
			break;
		case R.id.rl5:
			if (7006 != playType) {
				doClear();
			}
			playType = 7006;
			showGridView();
			break;
		case R.id.rl6:
			if (7007 != playType) {
				doClear();
			}
			playType = 7007;
			showGridView();
			break;
		case R.id.rl7:
			if (7008 != playType) {
				doClear();
			}
			playType = 7008;
			showGridView();
			break;
		case R.id.rl8:
			if (7001 != playType) {
				doClear();
			}
			playType = 7001;
			showGridView();
			break;
		case R.id.rl9:
			if (7009 != playType) {
				doClear();
			}
			playType = 7009;
			showGridView();
			break;
		case R.id.rl10:
			if (7011 != playType) {
				doClear();
			}
			playType = 7011;
			showGridView();
			break;
		case R.id.rl11:
			if (7010 != playType) {
				doClear();
			}
			playType = 7010;
			showGridView();
			break;
		case R.id.rl12:
			if (7012 != playType) {
				doClear();
			}
			playType = 7012;
			showGridView();
			break;
		case R.id.rl13:
			//任二胆拖
			if (70021 != playType) {
				doClear();
			}
			playType = 70021;
			showGridView();
			break;
		case R.id.rl14:
			//任三胆拖
			if (70031 != playType) {
				doClear();
			}
			playType = 70031;
			showGridView();
			break;
		case R.id.rl15:
			//任四胆拖
			if (70041 != playType) {
				doClear();
			}
			playType = 70041;
			showGridView();
			break;
		case R.id.rl16:
			//任五胆拖
			if (70051 != playType) {
				doClear();
			}
			playType = 70051;
			showGridView();
			break;
		case R.id.rl17:
			//任六胆拖
			if (70061 != playType) {
				doClear();
			}
			playType = 70061;
			showGridView();
			break;
		case R.id.rl18:
			//任七胆拖
			if (70071 != playType) {
				doClear();
			}
			playType = 70071;
			showGridView();
			break;
		case R.id.rl19:
			//前二组选胆拖
			if (70111 != playType) {
				doClear();
			}
			playType = 70111;
			showGridView();
			break;
		case R.id.rl20:
			//前三组选胆拖
			if (70121 != playType) {
				doClear();
			}
			playType = 70121;
			showGridView();
			break;
			
		}
		
	}
	//玩法选择的popuwindow
	private void createPlayTypePW() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_11x5_play,
				null);
		MyGridView gv_putong = (MyGridView) view.findViewById(R.id.gv_putong);
		MyGridView gv_dantuo = (MyGridView) view.findViewById(R.id.gv_dantuo);
		// Both adapters get myHandler. A pick arrives as message 1 with the chosen index in arg1,
		// which MyHandler passes to selectPlayType.
		adapterPutong = new GridViewPlayTypeAdapter(JiangXi_11X5Activity.this, myHandler);
		adapterDanTuo = new GridViewPlayTypeAdapter_dan(JiangXi_11X5Activity.this, myHandler);
		gv_putong.setAdapter(adapterPutong);
		gv_dantuo.setAdapter(adapterDanTuo);
		
		selectPlayTypePW = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		selectPlayTypePW.setFocusable(true);
		selectPlayTypePW.setTouchable(true);
		selectPlayTypePW.setOutsideTouchable(true);

		// A background is set together with outside-touchable, which PopupWindow needs in order to
		// dismiss on touches outside it.
		selectPlayTypePW.setBackgroundDrawable(new BitmapDrawable());
		selectPlayTypePW.setFocusable(true);
		View.OnKeyListener keyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dissmissPW();
					break;

				default:
					break;
				}
				return true;
			}

		};
		// A touch anywhere on the popup's root view dismisses it and clears the field, unlike
		// dissmissPW, which keeps the instance.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (selectPlayTypePW != null && selectPlayTypePW.isShowing()) {
					selectPlayTypePW.dismiss();
					selectPlayTypePW = null;
				}

				return true;
			}
		});

	}
	/**
	 * 销毁popwindow
	 */
	private void dissmissPW() {
		if (selectPlayTypePW != null && selectPlayTypePW.isShowing()) {
			selectPlayTypePW.dismiss();
		}
	}
	
	/**
	 * 清空数据
	 */
	private void doClear(){
		// Also zeroes AppTools.totalCount, which doSubmit checks before leaving.
		mAdapterOne.clear();
		mAdapterTwo.clear();
		mAdapterThree.clear();
		
		mAdapterOne.notifyDataSetChanged();
		mAdapterTwo.notifyDataSetChanged();
		mAdapterThree.notifyDataSetChanged();
		
		AppTools.totalCount=0;
		tv_count.setText("0注");
		tv_money.setText("0"+"元");
	}
	private void doSubmit(){
		
		// Two guards apply: the computed count must be non-zero, and at least one box must hold a
		// number. For example, a single pick under a two-number play gives a count of 0 and is
		// refused by the first guard.
		if (AppTools.totalCount == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
			return;
		}
		if (mAdapterOne.getOneSet().isEmpty() && mAdapterTwo.getOneSet().isEmpty() && mAdapterThree.getOneSet().isEmpty()){
			MyToast.getToast(this, "请至少选择一注").show();
			return;
		}
		
		Intent intent = new Intent(JiangXi_11X5Activity.this, Bet_JiangXi11x5Activity.class);
		Bundle bundle=new Bundle();
		// Each box's set is sorted by AppTools.sortSet, turned into a string, and stripped of
		// square brackets before it is passed on.
		bundle.putString("one", AppTools.sortSet(mAdapterOne.getOneSet()).toString().replace(
				"[", "").replace("]", ""));
		bundle.putString("two", AppTools.sortSet(mAdapterTwo.getOneSet()).toString().replace(
				"[", "").replace("]", ""));
		bundle.putString("three", AppTools.sortSet(mAdapterThree.getOneSet()).toString().replace(
				"[", "").replace("]", ""));
		// The bet screen also receives the play code and the position value that getItem may have
		// received earlier.
		bundle.putInt("playType", playType);
		bundle.putInt("position", positionFromPay);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		// The screen closes after starting the bet screen, so returning here goes through a new
		// launch whose "11X5Bundle" extra restores the picks in getItem.
		finish();
		
	}
	@SuppressLint("HandlerLeak")
	class  MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// -500 comes from LotteryDataAsynTask on timeout, 0 signals fresh lottery data, and 1
			// is a play-type pick from the popup adapters.
			switch (msg.what) {
			case -500:
				tv_refresh.clearAnimation();
				MyToast.getToast(getApplicationContext(), "连接超时，请检查网络").show();
				break;
			case 0:
				// A fresh issue restarts at round one and reopens betting.
				index = 1;
				AppTools.isCanBet = true;
				for (final Lottery ll : pangliApp.listLottery) {
					if (ll.getLotteryID().equals(lotteryId)){
						AppTools.lottery = ll;
						tv_refresh.clearAnimation();
						// If the second deadline has already passed, the data still describes a
						// closed issue, so a re-fetch is scheduled after 3000 ms while reqTimes ≤
						// 5. That allows six retries at most, since nothing here resets reqTimes.
						// An issue name ending in "78" schedules no retry, but the counter is
						// still incremented.
						if(ll.getDistanceTime2() - System.currentTimeMillis() < 0){
							if(reqTimes <= 5){
								if(!(ll.getIsuseName().substring(ll.getIsuseName().length() - 2)).equals("78")){
									myHandler.postDelayed(new Runnable() {
										public void run() {
											if(NetWork.isConnect(JiangXi_11X5Activity.this)){
												LotteryDataAsynTask mLotteryDataAsynTask=new LotteryDataAsynTask();
												mLotteryDataAsynTask.execute();
											}
										}
									}, 3000);
								}
								reqTimes++;
							}
						}
						// With no issue id or a passed second deadline, the stop-time label is
						// hidden and a closed-issue message is shown; otherwise the issue name is
						// shown and the clock restarts through initClock.
						if(AppTools.lottery.getIsuseId() == null || AppTools.lottery.getIsuseId().length() == 0 || AppTools.lottery.getDistanceTime2() - System.currentTimeMillis() <= 0){
							tv_stop_time.setVisibility(View.GONE);
							tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
						}else{
							tv_qihao.setText(AppTools.lottery.getIsuseName()+"期");
							tv_stop_time.setVisibility(View.VISIBLE);
							initClock();
						}
					}
				}
				break;
			case 1:
				//执行点击后的操作
				selectPlayType(msg.arg1);
				break;
			}
			super.handleMessage(msg);
		}
	}
	//接口获取数据
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";
		@Override
		protected String doInBackground(Integer... params) {
			// App.getDate runs on the worker thread and returns a status code string that the
			// handler interprets.
			error=pangliApp.getDate(lotteryId,JiangXi_11X5Activity.this);
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			// "0" becomes message 0. Any other result is parsed as an integer and used as the
			// message code, and MyHandler has a branch only for -500.
			if("0".equals(result)){
				myHandler.sendEmptyMessage(0);
			}else{
				myHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	
	/**
	 * 设置总共的投注数和金额
	 */
	private void setTotalCount() {

		// Each case writes AppTools.totalCount from the box sizes or sets; a playType with no case
		// leaves the previous total in place.
		switch (playType) {
		case 7001:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 1);
			break;
		case 7002:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 2);
			break;
		case 7003:
		case 7012:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 3);
			break;
		case 7004:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 4);
			break;
		case 7005:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 5);
			break;
		case 7006:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 6);
			break;
		case 7007:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 7);
			break;
		case 7008:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 8);
			break;
			
		case 7009:
			AppTools.totalCount = NumberTools.get11X5zuer(mAdapterOne
					.getOneSet(), mAdapterTwo.getOneSet());
			break;
		case 7011:
			AppTools.totalCount = NumberTools.get11X5Count(
					mAdapterOne.getOneSetSize(), 2);
			break;
		case 7010:
			AppTools.totalCount = NumberTools.get11X5zusan(mAdapterOne
					.getOneSet(), mAdapterTwo.getOneSet(), mAdapterThree
					.getOneSet());
			break;
		case 70021:
		case 70111:
			// These banker plays need exactly one banker. Worked example: box one {03} and box two
			// {01, 05, 07} give 3 bets and 6元; an empty box one gives 0.
			if (mAdapterOne.getOneSetSize() == 1) {
				AppTools.totalCount = mAdapterTwo.getOneSetSize();
			}else {
				AppTools.totalCount = 0;
			}
			break;
		case 70031:
		case 70121:
			// Banker count, other count and the number of picks per bet (3 here, up to 7 below) go
			// to NumberTools.get11X5Count_dan.
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(), mAdapterTwo.getOneSetSize(), 3);
			break;
		case 70041:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(), mAdapterTwo.getOneSetSize(), 4);
			break;
		case 70051:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(), mAdapterTwo.getOneSetSize(), 5);
			break;
		case 70061:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(), mAdapterTwo.getOneSetSize(), 6);
			break;
		case 70071:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(), mAdapterTwo.getOneSetSize(), 7);
			break;
		
		}
		tv_count.setText(AppTools.totalCount + "注");
		//每注2元
		tv_money.setText((AppTools.totalCount*2) + "元");
	}

	private void update() {
		// Returns quietly if findView has not yet created the adapters.
		if (mAdapterOne == null || mAdapterTwo == null || mAdapterThree == null) {
			return;
		}
		
		mAdapterOne.notifyDataSetChanged();
		mAdapterTwo.notifyDataSetChanged();
		mAdapterThree.notifyDataSetChanged();
		
	}
	/** 显示gridview */
	private void showGridView(int one, int two, int three) {
		if (popWindow != null) {
			popWindow.dismiss();
		}
		//更改框之前先把之前框内的数据全部清除
		mAdapterOne.clear();
		mAdapterTwo.clear();
		mAdapterThree.clear();
		update();
		AppTools.totalCount=0;
		tv_count.setText("0注");
		tv_money.setText("0"+"元");
		// Takes View visibility constants, so a caller can show one, two or all three boxes.
		rl_one.setVisibility(one);
		rl_two.setVisibility(two);
		rl_three.setVisibility(three);
	}
	/**
	 * 根据玩法类型的不同显示不同的窗口
	 */
	private void showGridView() {
		// 箭头向下
		tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
		// The vibrator is fetched again here because onStop sets it to null, and tap feedback
		// checks for null.
		vibrator = VibratorView.getVibrator(getApplicationContext());
		// 显示摇一摇提示
		ll_shark.setVisibility(View.VISIBLE);
		// Each case sets the hint labels, box visibility, title and btnIndex. The three-argument
		// overload empties all boxes, so anything that restores picks, such as getItem, must do so
		// after this call. For example, 7010 shows all three boxes and 7009 shows two.
		switch (playType) {
		case 7001:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任一");
			btnIndex = 8;
			break;
		case 7002:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任二");
			btnIndex = 1;
			break;
		case 7003:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任三");
			btnIndex = 2;
			break;
		case 7004:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任四");
			btnIndex = 3;
			break;
		case 7005:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任五");
			btnIndex = 4;
			break;
		case 7006:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任六");
			btnIndex = 5;
			break;
		case 7007:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任七");
			btnIndex = 6;
			break;
		case 7008:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-任八");
			btnIndex = 7;
			break;
		
		case 7009:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-直选二");
			btnIndex = 9;
			break;
		case 7010:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			tv_title_name.setText("11选5-直选三");
			btnIndex = 11;
			break;
		case 7011:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-组选二");
			btnIndex = 10;
			break;
		case 7012:
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("11选5-组选三");
			btnIndex = 12;
			break;
		//胆拖
		case 70021:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任二胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 13;
			break;
		case 70031:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任三胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 14;
			break;
		case 70041:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任四胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 15;
			break;
		case 70051:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任五胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 16;
			break;
		case 70061:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任六胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 17;
			break;
		case 70071:
			//显示 已选
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-任七胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 18;
			break;

			//前二组选胆拖
		case 70111:
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-前二组选胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 19;
			break;
		//前三组选胆拖
		case 70121:
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("11选5-前三组选胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 20;
			break;
		}
	}
	
	/**
	 * 改变玩法按钮的文字颜色和背景
	 */
	private void changeButtonImg() {
		// Resets every play button to its normal look, then marks the button whose number equals
		// btnIndex.
		if (rl1 == null) {
			return;
		}
		//背景
		rl1.setBackgroundResource(R.drawable.playtype);
		rl2.setBackgroundResource(R.drawable.playtype);
		rl3.setBackgroundResource(R.drawable.playtype);
		rl4.setBackgroundResource(R.drawable.playtype);
		rl5.setBackgroundResource(R.drawable.playtype);
		rl6.setBackgroundResource(R.drawable.playtype);
		rl7.setBackgroundResource(R.drawable.playtype);
		rl8.setBackgroundResource(R.drawable.playtype);
		rl9.setBackgroundResource(R.drawable.playtype);
		rl10.setBackgroundResource(R.drawable.playtype);
		rl11.setBackgroundResource(R.drawable.playtype);
		rl13.setBackgroundResource(R.drawable.playtype);
		rl14.setBackgroundResource(R.drawable.playtype);
		rl15.setBackgroundResource(R.drawable.playtype);
		rl16.setBackgroundResource(R.drawable.playtype);
		rl17.setBackgroundResource(R.drawable.playtype);
		rl18.setBackgroundResource(R.drawable.playtype);
		rl19.setBackgroundResource(R.drawable.playtype);
		rl20.setBackgroundResource(R.drawable.playtype);
		
		//字
		tv_play1.setTextColor(Color.BLACK);
		tv_play2.setTextColor(Color.BLACK);
		tv_play3.setTextColor(Color.BLACK);
		tv_play4.setTextColor(Color.BLACK);
		tv_play5.setTextColor(Color.BLACK);
		tv_play6.setTextColor(Color.BLACK);
		tv_play7.setTextColor(Color.BLACK);
		tv_play8.setTextColor(Color.BLACK);
		tv_play9.setTextColor(Color.BLACK);
		tv_play10.setTextColor(Color.BLACK);
		tv_play11.setTextColor(Color.BLACK);
		tv_play12.setTextColor(Color.BLACK);
		tv_play13.setTextColor(Color.BLACK);
		tv_play14.setTextColor(Color.BLACK);
		tv_play15.setTextColor(Color.BLACK);
		tv_play16.setTextColor(Color.BLACK);
		tv_play17.setTextColor(Color.BLACK);
		tv_play18.setTextColor(Color.BLACK);
		tv_play19.setTextColor(Color.BLACK);
		tv_play20.setTextColor(Color.BLACK);
		
		switch (btnIndex) {
		//字白色 背景红色
		case 1:
			tv_play1.setTextColor(Color.WHITE);
			rl1.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 2:
			tv_play2.setTextColor(Color.WHITE);
			rl2.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 3:
			tv_play3.setTextColor(Color.WHITE);
			rl3.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 4:
			tv_play4.setTextColor(Color.WHITE);
			rl4.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 5:
			tv_play5.setTextColor(Color.WHITE);
			rl5.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 6:
			tv_play6.setTextColor(Color.WHITE);
			rl6.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 7:
			tv_play7.setTextColor(Color.WHITE);
			rl7.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 8:
			tv_play8.setTextColor(Color.WHITE);
			rl8.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 9:
			tv_play9.setTextColor(Color.WHITE);
			rl9.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 10:
			tv_play10.setTextColor(Color.WHITE);
			rl10.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 11:
			tv_play11.setTextColor(Color.WHITE);
			rl11.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 12:
			tv_play12.setTextColor(Color.WHITE);
			rl12.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 13:
			tv_play13.setTextColor(Color.WHITE);
			rl13.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 14:
			tv_play14.setTextColor(Color.WHITE);
			rl14.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 15:
			tv_play15.setTextColor(Color.WHITE);
			rl15.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 16:
			tv_play16.setTextColor(Color.WHITE);
			rl16.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 17:
			tv_play17.setTextColor(Color.WHITE);
			rl17.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 18:
			tv_play18.setTextColor(Color.WHITE);
			rl18.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 19:
			tv_play19.setTextColor(Color.WHITE);
			rl19.setBackgroundResource(R.drawable.playtype_select);
			break;
		case 20:
			tv_play20.setTextColor(Color.WHITE);
			rl20.setBackgroundResource(R.drawable.playtype_select);
			break;
		}
	}
	/**
	 * 获取从付款页面传过来的参数playType
	 */
	public void getItem() {
		// The bundle is present only when a launching screen supplied "11X5Bundle"; without it,
		// this method does nothing.
		Bundle bundle = getIntent().getBundleExtra("11X5Bundle");
		if (bundle != null) {
			// The bundle's "type" overrides the play code that onResume took from the intent's own
			// "type" extra.
			playType = bundle.getInt("type");
			positionFromPay = bundle.getInt("position");
			ZzyLogUtils.d("position1111", "=="+positionFromPay);
			ZzyLogUtils.i("x", "跳过来传入的类型值===" + playType);
			
			// The layout switch comes first because it empties the boxes; only after that are the
			// saved sets put back.
			showGridView();
			//设置框内的数据
			ArrayList<String>  list = bundle.getStringArrayList("oneSet");
			mAdapterOne.setOneSet(list);
			ArrayList<String>  list2 = bundle.getStringArrayList("twoSet");
			mAdapterTwo.setOneSet(list2);
			ArrayList<String>  list3 = bundle.getStringArrayList("threeSet");
			mAdapterThree.setOneSet(list3);

			ZzyLogUtils.i("x", "one的大小===" + mAdapterOne.getOneSetSize());
			ZzyLogUtils.i("x", "222的大小===" + mAdapterTwo.getOneSetSize());
			ZzyLogUtils.i("x", "333的大小===" + mAdapterThree.getOneSetSize());
			
			//刷新数据
			mAdapterOne.notifyDataSetChanged();
			mAdapterTwo.notifyDataSetChanged();
			mAdapterThree.notifyDataSetChanged();
			// The bet count and money are recomputed from the restored sets, because showGridView
			// had zeroed them.
			setTotalCount();
		}
		
	}
	/**
	 * 玩法说明
	 */
	private void playExplain() {
		// Opens the help screen with a fixed page address and a "logtop" extra of "select".
		Intent intentpangli=new Intent(this, PangliServeBook.class);
		String strUrl="http://m.lottery.example"+"/clientsoft/html/70.html";
		intentpangli.putExtra("strurl", strUrl);
		intentpangli.putExtra("logtop", "select");
		startActivity(intentpangli);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//判断是否还有选中的号码,如果有  则不能切换彩种
		if(AppTools.list_numbers != null && AppTools.list_numbers.size() == 0){
			isCanChange = true;
			ll_title.setEnabled(true);
		}else if (AppTools.list_numbers != null && AppTools.list_numbers.size() != 0) {
			isCanChange = false;
			ll_title.setEnabled(false);
		}
		// The play code comes from the launching intent's "type" extra and defaults to 7002.
		// It is applied once per launching intent. showGridView empties every box, so picks made
		// before that intent are lost unless getItem restores them from "11X5Bundle".
		if (!intentApplied) {
			intentApplied = true;
			playType = getIntent().getIntExtra("type",7002);
			showGridView();
			getItem();
		}

		// The vibrator and sensor listener are acquired again on every resume, matching the
		// release in onStop.
		vibrator = VibratorView.getVibrator(getApplicationContext());
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
	}
	
	//在这里取消摇一摇的监听
	@Override
	protected void onStop() {
		// Without the vibrator, taps skip vibration, and unregistering stops shake picks until the
		// next resume.
		vibrator = null;
		SmanagerView.unregisterSmanager(mSmanager, this);
		super.onStop();
	}
	
	float lastX = 0;
	float lastY = 0;
	float lastZ = 0;
	long btime = 0;
	private long vTime = 0;
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// 获取时间间隔, 现在的时间减去上次的时间得到毫秒数
		if (vTime == 0) {
			vTime = currentUpdateTime;
			ZzyLogUtils.i("x","执行了vTime---===");
		}
		long timeInterval = currentUpdateTime - btime;
		// Samples closer than 150 ms apart are ignored. btime starts at 0, so the very first
		// interval is huge and gives a speed near zero.
		if (timeInterval >= 150) {
			btime = currentUpdateTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;
			// Worked example: deltas of 3, 4 and 0 give a magnitude of 5; over 200 ms that is 5 /
			// 200 × 10000 = 250, which is then compared with the app's vibrateSpeed.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ) / timeInterval * 10000;
			// 达到速度阀值，发出提示
			if (speed >= pangliApp.vibrateSpeed) {
				// The same vibrateSpeed value also serves as the minimum gap in milliseconds
				// between two accepted shakes.
				if (currentUpdateTime - vTime > pangliApp.vibrateSpeed) {//距离上次摇一摇时间间隔是否符合
					List<String> list = new ArrayList<String>();
					vTime = System.currentTimeMillis();
					ZzyLogUtils.i("x", "时间 间隔==== " + timeInterval);
					ZzyLogUtils.i("x", "速度=== " + speed);
					if (vibrator != null) {
						vibrator.vibrate(pangliApp.vibrateSpeed);
					}
					// The boxes are emptied before the random pick, so a shake replaces the
					// previous selection.
					doClear();
					switch (playType) {

					case 7001:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(1, 11));
						break;
					case 7002:
					case 7011:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(2, 11));
						break;
					case 7003:
					case 7012:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(3, 11));
						break;
					case 7004:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(4, 11));
						break;
					case 7005:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(5, 11));
						break;
					case 7006:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(6, 11));
						break;
					case 7007:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(7, 11));
						break;
					case 7008:
						mAdapterOne.setOneSet(NumberTools.getRandomNum5(8, 11));
						break;
					case 7009:
					case 70021:
					case 70111:
						// The first random number becomes box one's single number (a banker in the
						// banker plays), and the rest fill box two.
						list = NumberTools.getRandomNum5(2, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;
					case 7010:
						// The first three random numbers go one into each box.
						list = NumberTools.getRandomNum5(3, 11);
						mAdapterOne.addOne(list.get(0));
						mAdapterTwo.addOne(list.get(1));
						mAdapterThree.addOne(list.get(2));
						break;
					case 70031:
					case 70121:
						list = NumberTools.getRandomNum5(3, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;

					case 70041:
						list = NumberTools.getRandomNum5(4, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;
					case 70051:
						list = NumberTools.getRandomNum5(5, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;
					case 70061:
						list = NumberTools.getRandomNum5(6, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;
					case 70071:
						list = NumberTools.getRandomNum5(7, 11);
						mAdapterOne.addOne(list.get(0));
						list.remove(0);
						mAdapterTwo.setOneSet(list);
						break;
								
					}

					// Redraws all three boxes and recomputes the count and money labels for the
					// new pick.
					update();
					setTotalCount();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added to the App object's activity list.
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent then returns the new intent, and clearing the flag makes the next onResume
		// apply its "type" and bundle.
		this.setIntent(intent);
		intentApplied = false;
		super.onNewIntent(intent);
	}
	class MyItemClickListener_1 implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped cell's number view is restyled directly here, as well as through the
			// adapter's set.
			final TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			// The 0-based position becomes a two-digit label, for example 0 → "01" and 10 → "11",
			// matching the strings stored in the sets.
			String str = (position + 1) + "";
			if (position < 9) {
				str = "0"+(position + 1);
			}
			// Tapping a number already in the box removes it and restores the unselected style.
			if (mAdapterOne.getOneSet().contains(str)) {
				mAdapterOne.removeOne(str);//移除
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			}else{
				// 胆码个数上限
				switch (playType) {
				
				case 70021:
					if (mAdapterOne.getOneSetSize() == 1) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选1个").show();
						return;
					}
					break;
				case 70031:
					if (mAdapterOne.getOneSetSize() == 2) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选2个").show();
						return;
					}
					break;
				case 70041:
					if (mAdapterOne.getOneSetSize() == 3) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选3个").show();
						return;
					}
					break;
				case 70051:
					if (mAdapterOne.getOneSetSize() == 4) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选4个").show();
						return;
					}
					break;
				case 70061:
					if (mAdapterOne.getOneSetSize() == 5) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选5个").show();
						return;
					}
					break;
				case 70071:
					if (mAdapterOne.getOneSetSize() == 6) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选6个").show();
						return;
					}
					break;
				case 70111:
					if (mAdapterOne.getOneSetSize() == 1) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选1个").show();
						return;
					}
					break;
				case 70121:
					if (mAdapterOne.getOneSetSize() == 2) {
						MyToast.getToast(JiangXi_11X5Activity.this,
								"胆码最多只能选2个").show();
						return;
					}
					break;
				
				}
				// Ordinary plays below 70021, other than 7009 and 7010, add the number directly.
				// 7009, 7010 and the banker plays first remove it from boxes two and three, so one
				// number never sits in two boxes.
				if (playType < 70021 && playType != 7009 && playType != 7010) {
					mAdapterOne.addOne(str);//添加
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				} else {
					// 同一号码不能同时出现在其他框中
					mAdapterTwo.removeOne(str);
					mAdapterTwo.notifyDataSetChanged();
					//可能存在3个框的时候
					mAdapterThree.removeOne(str);
					mAdapterThree.notifyDataSetChanged();
					
					mAdapterOne.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
				
			}
			
			// Every tap that changes a set recomputes the count and money labels.
			setTotalCount();
		}
		
	}
	
	//第二个框
	class MyItemClickListener_2 implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			String str = (position + 1) + "";
			if (position < 9) {
				str = "0"+(position + 1);
			}
			if (mAdapterTwo.getOneSet().contains(str)) {
				mAdapterTwo.removeOne(str);//移除
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			}else{
				// Codes up to 7012, other than 7009 and 7010, add directly. The rest remove the
				// number from boxes one and three first.
				if (playType <= 7012 && playType != 7009 && playType != 7010) {
					mAdapterTwo.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}else{
					// 直选和胆拖时同一号码不能同时出现在其他框中
					mAdapterOne.removeOne(str);
					mAdapterOne.notifyDataSetChanged();
					mAdapterThree.removeOne(str);
					mAdapterThree.notifyDataSetChanged();
					
					mAdapterTwo.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
				
			}
			
			setTotalCount();
		}
		
	}
	
	
	//第三个框
	class MyItemClickListener_3 implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			String str = (position + 1) + "";
			if (position < 9) {
				str = "0"+(position + 1);
			}
			if (mAdapterThree.getOneSet().contains(str)) {
				mAdapterThree.removeOne(str);//移除
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			}else{
				// Only 7009 and 7010 make box three exclusive with the other boxes.
				if (playType != 7009 && playType != 7010) {
					mAdapterThree.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}else{
					// 直选时同一号码不能同时出现在其他框中
					mAdapterOne.removeOne(str);
					mAdapterOne.notifyDataSetChanged();
					mAdapterTwo.removeOne(str);
					mAdapterTwo.notifyDataSetChanged();
					
					mAdapterThree.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
				
			}
			
			setTotalCount();
		}
		
	}
	
	private void getWinNumbers(String count) {
		// The list is emptied first so rows from an earlier run are not shown while new ones load.
		zoushituList.clear();
		adapter.notifyDataSetChanged();
		// recordCount is set before the task starts, so the background request reads this value.
		recordCount = count;
		// When the device is offline, no request is made and the list stays empty.
		if (NetWork.isConnect(getApplicationContext())) {
			winNumberAsynTask = new WinNumberAsynTask();
			winNumberAsynTask.execute();
		}
	}
	
	// 初始化tv_helper的PopWindow
	private void initWin() {
		// Builds the helper dropdown once. Its trend and explanation entries use this activity as
		// their click listener, so they are handled in onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.helper_popwin, null);
		helperWin = new PopupWindow(view);
		helperWin.setBackgroundDrawable(new ColorDrawable());
		helperWin.setWidth(LayoutParams.WRAP_CONTENT);
		helperWin.setHeight(LayoutParams.WRAP_CONTENT);
		helperWin.setFocusable(true);
		helperWin.setOutsideTouchable(true);
		tvTrend = (TextView) view.findViewById(R.id.tv_trend);
		tvPlayExplain = (TextView) view.findViewById(R.id.tv_playExplain);
		tvTrend.setText("近期开奖");
		tvTrend.setOnClickListener(this);
		tvPlayExplain.setOnClickListener(this);
	
	}

	// 关闭下拉框
	private void dismissWin() {
		if (helperWin != null && helperWin.isShowing()) {
			helperWin.dismiss();
		}
	}
	
	/**
	 * Shows a full-height popup with a graph over the current rows, anchored to the bottom of the
	 * root layout.
	 */
	private void trendChart() {
		ZzyLogUtils.d("trendChart", "走势图");
		View v = getWindow().findViewById(android.R.id.content);
		View trendView = LayoutInflater.from(this).inflate(R.layout.pop_11x5_trendchart, null);
		rlTrendchart = (RelativeLayout) trendView.findViewById(R.id.rl_trendchart);
		TrendGraphView trendGraphView = new TrendGraphView(this, dm, zoushituList);
		rlTrendchart.addView(trendGraphView);
		
		trendChartWindow = new PopupWindow(trendView, LayoutParams.MATCH_PARENT, v.getHeight(), true);
		trendChartWindow.setFocusable(true);
		trendChartWindow.setTouchable(true);
		trendChartWindow.setOutsideTouchable(true);
		trendChartWindow.setBackgroundDrawable(new BitmapDrawable());
		trendChartWindow.setFocusable(true);
		trendChartWindow.showAtLocation((View) findViewById(R.id.rl_11x5), Gravity.BOTTOM, 0, 0);
	}

	private int getIndexPlayType() {
		int index = 0;
		int playType = this.playType;
		return index;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Dialog confirm handler that empties the boxes and closes the screen.
	 */
	class positiveClick implements android.content.DialogInterface.OnClickListener  {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			doClear();
			finish();
		}
	}
	
}

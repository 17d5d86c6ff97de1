/*
 * Screen where the user picks numbers 01 to 11 in up to three grid rows for one lottery, chooses
 * among twenty play types and sends the picks to Bet_11x5Activity. The current play type lives in
 * playType, and btnIndex mirrors it as a 1-based position in the play-type pop-up; switching type
 * empties every row through showGridView or doClear. Each row tap, shake or restored bundle
 * changes the three GridView11X5Adapter sets and then calls setTotalCount, which writes the shared
 * AppTools.totalCount and the count and amount labels. Issue names and deadlines come from
 * AppTools.lottery, refreshed by LotteryDataAsynTask and applied in MyHandler, while
 * WinNumberAsynTask loads recent draws for the trend panel. onCreate wires the views before
 * anything uses them, and onResume applies the launching intent once.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.jalnotia.manager.view.CustomDigitalClock.ClockListener;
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
 * Handles clicks on its own views and on the helper pop-up entries, and listens to the sensor for
 * shake-to-pick; it stays in the application's activityS list from onCreate until onDestroy.
 */
public class Select_11X5Activity extends PangliActivity implements OnClickListener, SensorEventListener {

	private LinearLayout ll_shark;
	private LinearLayout ll_back, ll_title;
	private TextView tv_play1, tv_play2, tv_play3, tv_play4, tv_play5;
	private TextView tv_play6, tv_play7, tv_play8, tv_play9, tv_play10, tv_play11;
	private TextView tv_play13,tv_play14,tv_play15,tv_play16,tv_play17,tv_play18,tv_play19,tv_play20;
	private TextView tv_title_name, tv_title_arrow, tv_play12, tv_trend_downline;
	private TextView tv_helper, tv_refresh, tv_show1, tv_show2, tv_show3, tv_count, tv_money, tv_stop_time;
	private TextView btn_pay, btn_clear;
	private Button btn_playInfo;
	private MyScrollView number_sv_center_sv_show;
	private MyGridView gv_one, gv_two, gv_three;
	private Animation operatingAnim;
	private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, rl11, rl12,rl13,rl14,rl15,rl16,rl17,rl18,rl19,rl20;
	private CustomDigitalClock custTime; // 倒计时
	private MyHandler myHandler;
	/**
	 * Default id only; getLotteryDate replaces it with the "lotteryId" intent extra, which then
	 * picks the entry in pangliApp.listLottery and is passed to every refresh.
	 */
	private String lotteryId = "62";
	/**
	 * Issue name kept when the first deadline passes; nothing in this class reads it back.
	 */
	private String datedIsuseName = "";
	/**
	 * 1-based position of the current play type in the pop-up: 1..12 in the plain grid, 13..20 in
	 * the dan-tuo grid. Only showGridView sets it, e.g. 62031 gives 14.
	 */
	private int btnIndex = 1;
	/**
	 * False while AppTools.list_numbers holds entries (checked in onResume); the title click then
	 * shows a toast instead of opening the play-type pop-up.
	 */
	private boolean isCanChange=true;
	private int positionFromPay = -1;// 从选号转跳过来的position
	/**
	 * Clock phase: 1 while counting down to getDistanceTime, 2 after timeEnd switched to
	 * getDistanceTime2; MyHandler sets it back to 1 after each successful refresh.
	 */
	private int index = 1;
	/**
	 * Counts automatic re-requests made when a refresh still returns an expired issue; retries
	 * stop once it passes 5.
	 */
	private int reqTimes = 0;
	/**
	 * Labels for the 11 grid cells; the selection sets store two-digit strings built from the cell
	 * position instead.
	 */
	private String[] numbers = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };
	/**
	 * Current play type code: 6201..6212 are plain types and 62021..62121 are dan-tuo types.
	 * Several checks depend on that split, e.g. playType >= 62021 or playType > 6212 selects the
	 * dan-tuo codes.
	 */
	private int playType = 6202;
	private GridView11X5Adapter mAdapterOne;
	private GridView11X5Adapter mAdapterTwo;
	private GridView11X5Adapter mAdapterThree;
	private SensorManager mSmanager;
	/**
	 * Layout params for the number scroll view; the trend toggle replaces them with fresh ones and
	 * sets only the top margin.
	 */
	private FrameLayout.LayoutParams lp;
	private App pangliApp;
	private PopupWindow popWindow;
	private GridViewPlayTypeAdapter adapterPutong;
	private GridViewPlayTypeAdapter_dan adapterDanTuo;
	private Vibrator vibrator;
	private RelativeLayout number_ll_lottery, rl_one, rl_two, rl_three;
	private TextView tv_show_jiazai;

	private TextView tv_qihao; // 期号
	private TextView tvTrend; // 帮助 查看近期开奖
	private TextView tvPlayExplain; // 玩法说明

	private MyListView3 lvZoushitu;
	/**
	 * List shared with the trend ListView adapter and TrendGraphView; it is changed only on the UI
	 * thread, while the background task fills loadedZoushitu instead.
	 */
	private List<Zoushitu> zoushituList;
	/**
	 * Rows parsed off the UI thread by getHistoryWinNumber and copied into zoushituList in
	 * onPostExecute.
	 */
	private List<Zoushitu> loadedZoushitu;
	/**
	 * False until onResume has read the type and bundle of the current intent; onNewIntent resets
	 * it so a new intent is applied once too.
	 */
	private boolean intentApplied = false;
	private ZoushituListAdapter adapter; // 走势图的Adapter
	private DisplayMetrics dm;
	/**
	 * Height the trend panel takes above the numbers. With widthPixels 1080: 1080 / 6 = 180, 1080
	 * - 180 = 900, 900 / 11 = 81 by integer division, 81 * 6 = 486, plus 2 gives 488.
	 */
	private int zoushituHeight; // 走势图高度

	private LinearLayout llTrend;
	private RelativeLayout rl_zoushitu;
	private int tempY;
	private int startY;

	private PopupWindow helperWin;
	/**
	 * Built on the first title click and set back to null when its content is touched, so the next
	 * click builds it again.
	 */
	private PopupWindow selectPlayTypePW;

	// 摇一摇：上一次的加速度值与时间
	float bx = 0.0F;
	float by = 0.0F;
	float bz = 0.0F;
	/**
	 * Time of the last accepted sensor sample; samples less than 150 ms after it are dropped.
	 */
	long btime = 0L;
	/**
	 * Time of the last shake that picked new numbers. The first sample sets it, so no shake acts
	 * until vibrateSpeed ms later.
	 */
	private long vTime = 0L;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_11x5);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		// findView must run first: init, getLotteryDate, setListener and doClear all use the
		// views, adapters and handler it creates.
		findView();
		init();
		getLotteryDate();
		setListener();
		// Builds the helper pop-up that the tv_helper click toggles; while it is null that click
		// does nothing.
		initWin();
		// Starts with empty rows and a zero AppTools.totalCount, a field shared with other
		// screens.
		doClear();
	}


	private void findView() {
		// Created before any task or pop-up adapter can post to it.
		myHandler = new MyHandler();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_shark = (LinearLayout) findViewById(R.id.ll_shark);
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		tv_helper = (TextView) findViewById(R.id.tv_helper);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		// 显示 选择的玩法
		tv_show1 = (TextView) findViewById(R.id.tv_show);
		tv_show2 = (TextView) findViewById(R.id.tv_show2);
		tv_show3 = (TextView) findViewById(R.id.tv_show3);
		tv_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		tv_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		btn_pay = (TextView) findViewById(R.id.number_ll_bottom_btn_ok);
		btn_clear = (TextView) findViewById(R.id.number_ll_bottom_btn_clear);
		btn_playInfo = (Button) findViewById(R.id.btn_playInfo);
		number_sv_center_sv_show = (MyScrollView) findViewById(R.id.number_sv_center_sv_show);
		gv_one = (MyGridView) findViewById(R.id.number_sv_center_gv_showOne);
		gv_two = (MyGridView) findViewById(R.id.number_sv_center_gv_showTwo);
		gv_three = (MyGridView) findViewById(R.id.number_sv_center_gv_showThree);
		// 时间
		custTime = (CustomDigitalClock) findViewById(R.id.bet_tv_lotteryEnd);
		tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
		rl_one = (RelativeLayout) findViewById(R.id.number_sv_center_rlOne);
		rl_two = (RelativeLayout) findViewById(R.id.number_sv_center_rlTwo);
		rl_three = (RelativeLayout) findViewById(R.id.number_sv_center_rlThree);
		// The three adapters hold the picks of rows one, two and three; all later code reads and
		// writes picks through them.
		mAdapterOne = new GridView11X5Adapter(this, numbers, true);
		mAdapterTwo = new GridView11X5Adapter(this, numbers, true);
		mAdapterThree = new GridView11X5Adapter(this, numbers, true);

		gv_one.setAdapter(mAdapterOne);
		gv_two.setAdapter(mAdapterTwo);
		gv_three.setAdapter(mAdapterThree);

		mSmanager = (SensorManager) getSystemService(SENSOR_SERVICE);

		tv_trend_downline = (TextView) findViewById(R.id.tv_trend_downline);
		llTrend = (LinearLayout) findViewById(R.id.ll_trend);
		rl_zoushitu = (RelativeLayout) findViewById(R.id.rl_zoushitu);

		lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		number_ll_lottery = (RelativeLayout) findViewById(R.id.number_ll_lottery);

		tv_show_jiazai = (TextView) findViewById(R.id.tv_show_jiazai);
		// 走势图开始------------------------------------------------
		lvZoushitu = (MyListView3) findViewById(R.id.lv_zoushitu);
		zoushituList = new ArrayList<Zoushitu>();
		adapter = new ZoushituListAdapter(this, zoushituList);
		lvZoushitu.setAdapter(adapter);
		lvZoushitu.setDivider(null);

		// 走势图完毕------------------------------------------------

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Rotation played on tv_refresh while issue data loads; MyHandler clears it when a result
		// arrives.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	/**
	 * Starts the countdown toward the first deadline (type 1) if it is still ahead, otherwise
	 * toward the second (type 2). When both have passed, or no issue id is known, the clock is
	 * left as it was.
	 */
	private void initClock() {
		if (AppTools.lottery != null && AppTools.lottery.getIsuseId() != null && !AppTools.lottery.getIsuseId().isEmpty()) {
			if ((AppTools.lottery.getDistanceTime() - System.currentTimeMillis()) > 0) {
				tv_stop_time.setVisibility(View.VISIBLE);
				custTime.setEndTime(AppTools.lottery.getDistanceTime());
				custTime.setType(1);
			} else if ((AppTools.lottery.getDistanceTime2() - System.currentTimeMillis()) > 0) {
				tv_stop_time.setVisibility(View.VISIBLE);
				custTime.setEndTime(AppTools.lottery.getDistanceTime2());
				custTime.setType(2);
			}
		}
	}

	private void init() {
		// Registered here and again in each onResume, since onStop unregisters it.
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
		vibrator = VibratorView.getVibrator(getApplicationContext());
		// The trend panel starts hidden; the tv_trend toggle reads and flips this shared flag.
		AppTools.isZoushitushow = false;
	}

	/**
	 * Points AppTools.lottery at the listLottery entry whose id equals the intent's lotteryId. If
	 * that issue is still open before its first deadline, its name and clock are shown at once;
	 * otherwise a network refresh starts. With no matching entry nothing is shown or fetched.
	 */
	private void getLotteryDate() {
		lotteryId = getIntent().getStringExtra("lotteryId");
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				AppTools.lottery = l;
				if ((AppTools.lottery.getIsuseId() != null) && !AppTools.lottery.getIsuseId().isEmpty()
						&& ((AppTools.lottery.getDistanceTime() - System.currentTimeMillis()) > 0)) {
					tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
					initClock();
				} else {
					refreshData();
				}
			}
		}
	}

	// 刷新彩种期号数据
	private void refreshData() {
		// The spinner runs until MyHandler receives the task's result code.
		tv_refresh.startAnimation(operatingAnim);
		// 判断网络情况
		if (NetWork.isConnect(this)) {
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		} else {
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
	}

	private void setListener() {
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

		custTime.setClockListener(new ClockListener() {
			@Override
			public void remainFiveMinutes() {
			}

			@Override
			public void timeEnd(String lotteryId, int type) {
				// First expiry (index 1): betting is marked closed, the issue name is stored, and
				// the clock restarts toward getDistanceTime2 as type 2. Second expiry (index 2): a
				// refresh is requested if the network is up.
				AppTools.isCanBet = false;
				if (index == 1) {
					datedIsuseName = AppTools.lottery.getIsuseName();
					index = 2;
					custTime.setMTickStop(false);
					custTime.setType(2);
					custTime.setEndTime(AppTools.lottery.getDistanceTime2());
				} else if (index == 2) {
					if (NetWork.isConnect(Select_11X5Activity.this)) {
						LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
						mLotteryDataAsynTask.execute();
					}
				}
			}
		});
	}

	/**
	 * 选择玩法
	 * 
	 * @param select
	 */
	private void selectPlayType(int select) {
		// Maps a pop-up position to a play type: 0..11 are the plain grid and 12..19 the dan-tuo
		// grid, e.g. 13 gives 62031. An unknown position keeps the current type.
		switch (select) {
		case 0:
			if (6202 != playType) {
				doClear();
			}
			playType = 6202;
			break;
		case 1:
			if (6203 != playType) {
				doClear();
			}
			playType = 6203;
			break;
		case 2:
			if (6204 != playType) {
				doClear();
			}
			playType = 6204;
			break;
		case 3:
			if (6205 != playType) {
				doClear();
			}
			playType = 6205;
			break;
		case 4:
			if (6206 != playType) {
				doClear();
			}
			playType = 6206;
			break;
		case 5:
			if (6207 != playType) {
				doClear();
			}
			playType = 6207;
			break;
		case 6:
			if (6208 != playType) {
				doClear();
			}
			playType = 6208;
			break;
		case 7:
			if (6201 != playType) {
				doClear();
			}
			playType = 6201;
			break;
		case 8:
			if (6209 != playType) {
				doClear();
			}
			playType = 6209;
			break;
		case 9:
			if (6211 != playType) {
				doClear();
			}
			playType = 6211;
			break;
		case 10:
			if (6210 != playType) {
				doClear();
			}
			playType = 6210;
			break;
		case 11:
			if (6212 != playType) {
				doClear();
			}
			playType = 6212;
			break;
		case 12:
			if (62021 != playType) {
				doClear();
			}
			playType = 62021;
			break;
		case 13:
			if (62031 != playType) {
				doClear();
			}
			playType = 62031;
			showGridView();
			break;
		case 14:
			if (62041 != playType) {
				doClear();
			}
			playType = 62041;
			break;
		case 15:
			if (62051 != playType) {
				doClear();
			}
			playType = 62051;
			break;
		case 16:
			if (62061 != playType) {
				doClear();
			}
			playType = 62061;
			break;
		case 17:
			if (62071 != playType) {
				doClear();
			}
			playType = 62071;
			break;
		case 18:
			if (62111 != playType) {
				doClear();
			}
			playType = 62111;
			break;
		case 19:
			if (62121 != playType) {
				doClear();
			}
			playType = 62121;
			break;
		default:
			break;
		}
		// showGridView sets btnIndex from the new playType, so the highlight below is read after
		// it; e.g. 62031 gives btnIndex 14 and dan-tuo position 1.
		showGridView();
		// A position under 12 is a plain type, whose btnIndex is the position plus 1.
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
		dissmissPW();
	}

	// 跟新走势图
	private void updateTrendView() {
		zoushituHeight = ((dm.widthPixels - dm.widthPixels / 6) / 11 * 6 + 2);
		// Metrics are refreshed before the graph is built so it gets the current display size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A new graph view replaces the old one each time and is built from zoushituList.
		TrendGraphView tgv = new TrendGraphView(this, dm, zoushituList);
		llTrend.removeAllViews();
		llTrend.addView(tgv);
	}

	// 获取走势数据
	private String getHistoryWinNumber() {
		// Runs on the background thread of WinNumberAsynTask and touches no views. It downloads
		// recent draws for the current issue name, parses them into loadedZoushitu and returns
		// "0", or returns "-1" after a URL, encoding or I/O exception.
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL("http://m.lottery-app.example/ashx/Agent.ashx?action=7&path="
					+ "loty%3Dsyy%26num%3D5%26qihao%3D" + AppTools.lottery.getIsuseName());
			httpConn = (HttpURLConnection) url.openConnection();
			InputStreamReader input = new InputStreamReader(httpConn.getInputStream(), "utf-8");
			BufferedReader bufReader = new BufferedReader(input);
			String line = "";
			StringBuilder contentBuf = new StringBuilder();
			while ((line = bufReader.readLine()) != null) {
				contentBuf.append(line);
			}
			bufReader.close();

			// The raw body goes into the static ZoushituResult.sResult; getData extracts the part
			// that is split on '&' into one item per draw.
			ZoushituResult.sResult = contentBuf.toString();
			ZzyLogUtils.d("ZoushituResult.sResult", ZoushituResult.sResult);

			String[] items = ZoushituResult.getData().split("&");

			// The first row is a header with the eleven numbers, so every result has at least one
			// row; onPostExecute needs more than two rows before it draws.
			Zoushitu zst = new Zoushitu();
			zst.setQihao("");
			zst.setMissNumber("01|02|03|04|05|06|07|08|09|10|11");
			List<Zoushitu> rows = new ArrayList<Zoushitu>();
			rows.add(zst);
			for (Zoushitu z : rows) {
				ZzyLogUtils.d("zoushitu", z.getQihao() + "---" + z.getMissNumber());
			}

			for (int i = 0; i < items.length; i++) {
				Zoushitu zst1 = new Zoushitu();
				int start = items[i].indexOf("qihao:");
				start = start + "qihao:".length();
				int end = items[i].indexOf(",rxyl");
				// An item lacking "qihao:", ",rxyl" or "rxyl:" is skipped. The issue text loses its
				// first four characters, e.g. "qihao:abcd05,rxyl:…" gives "05期".
				if (start < "qihao:".length() || end < start + 4 || items[i].indexOf("rxyl:") < 0) {
					continue;
				}
				zst1.setQihao(items[i].substring(start, end).substring(4) + "期");

				// The miss values are everything after "rxyl:" up to the end of the item.
				start = items[i].indexOf("rxyl:");
				start = start + "rxyl:".length();
				zst1.setMissNumber(items[i].substring(start));
				rows.add(zst1);
			}
			// Published only after the whole parse succeeds; after an exception the earlier list
			// stays.
			loadedZoushitu = rows;
			return "0";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after success and after failure alike, so the connection is always released.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return "-1";
	}

	@Override
	public void onClick(View v) {
		// Handles the activity's own views and the two helper pop-up entries; each rl case sets
		// the same type as one position in selectPlayType.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl1:
			if (6202 != playType) {
				doClear();
			}
			playType = 6202;
			showGridView();
			break;
		case R.id.ll_title:
			// The play type may change only when no numbers are pending (see onResume).
			if(isCanChange){
				tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
				if (selectPlayTypePW == null) {
					createPlayTypePW();
				}
				// btnIndex 1..12 is highlighted in the plain grid at btnIndex - 1, and 13..20 in
				// the dan-tuo grid at btnIndex - 13.
				if (btnIndex <= 12) {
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
				selectPlayTypePW.showAsDropDown(ll_title);
			}else{
				MyToast.getToast(getApplicationContext(), "此彩种不支持混合投注").show();
			}
			
			break;
		case R.id.number_ll_lottery:
			refreshData();
			break;
		case R.id.number_ll_bottom_btn_clear:
			doClear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			// Submission is allowed only before the first deadline; after it a toast says the
			// issue is closed.
			if ((AppTools.lottery.getDistanceTime() - System.currentTimeMillis()) > 0) {
				doSubmit();
			} else {
				MyToast.getToast(this, "该期已截止，请等下一期再投注").show();
			}
			break;
		case R.id.btn_playInfo:
			playExplain();
			break;
		case R.id.tv_helper:
			// Each click toggles the helper pop-up: shown when hidden, dismissed when showing.
			if ((helperWin != null) && !helperWin.isShowing()) {
				helperWin.showAsDropDown(v);
			} else if ((helperWin != null) && helperWin.isShowing()) {
				helperWin.dismiss();
			}
			break;
		case R.id.tv_playExplain:
			playExplain();
			dismissWin();
			break;
		case R.id.tv_trend:
			// Showing the trend pushes the number scroll view down by zoushituHeight and starts a
			// fetch; hiding sets the margin back to zero. AppTools.isZoushitushow records which
			// state is current.
			lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			zoushituHeight = ((dm.widthPixels - dm.widthPixels / 6) / 11 * 6 + 2);
			if (AppTools.isZoushitushow) {
				lp.setMargins(0, 0, 0, 0);
				number_sv_center_sv_show.setLayoutParams(lp);
				AppTools.isZoushitushow = false;
				tv_trend_downline.setVisibility(View.GONE);
			} else {
				lp.setMargins(0, zoushituHeight, 0, 0);
				number_sv_center_sv_show.setLayoutParams(lp);
				getWinNumbers();
				AppTools.isZoushitushow = true;
				tv_trend_downline.setVisibility(View.VISIBLE);
			}
			dismissWin();
			break;

		case R.id.rl2:
			if (6203 != playType) {
				doClear();
			}
			playType = 6203;
			showGridView();
			break;
		case R.id.rl3:
			if (6204 != playType) {
				doClear();
			}
			playType = 6204;
			showGridView();
			break;
		case R.id.rl4:
			if (6205 != playType) {
				doClear();
			}
			playType = 6205;
			showGridView();
			break;
		case R.id.rl5:
			if (6206 != playType) {
				doClear();
			}
			playType = 6206;
			showGridView();
			break;
		case R.id.rl6:
			if (6207 != playType) {
				doClear();
			}
			playType = 6207;
			showGridView();
			break;
		case R.id.rl7:
			if (6208 != playType) {
				doClear();
			}
			playType = 6208;
			showGridView();
			break;
		case R.id.rl8:
			if (6201 != playType) {
				doClear();
			}
			playType = 6201;
			showGridView();
			break;
		case R.id.rl9:
			if (6209 != playType) {
				doClear();
			}
			playType = 6209;
			showGridView();
			break;
		case R.id.rl10:
			if (6211 != playType) {
				doClear();
			}
			playType = 6211;
			showGridView();
			break;
		case R.id.rl11:
			if (6210 != playType) {
				doClear();
			}
			playType = 6210;
			showGridView();
			break;
		case R.id.rl12:
			if (6212 != playType) {
				doClear();
			}
			playType = 6212;
			showGridView();
			break;
		case R.id.rl13:
			if (62021 != playType) {
				doClear();
			}
			playType = 62021;
			showGridView();
			break;
		case R.id.rl14:
			if (62031 != playType) {
				doClear();
			}
			playType = 62031;
			showGridView();
			break;
		case R.id.rl15:
			if (62041 != playType) {
				doClear();
			}
			playType = 62041;
			showGridView();
			break;
		case R.id.rl16:
			if (62051 != playType) {
				doClear();
			}
			playType = 62051;
			showGridView();
			break;
		case R.id.rl17:
			if (62061 != playType) {
				doClear();
			}
			playType = 62061;
			showGridView();
			break;
		case R.id.rl18:
			if (62071 != playType) {
				doClear();
			}
			playType = 62071;
			showGridView();
			break;
		case R.id.rl19:
			if (62111 != playType) {
				doClear();
			}
			playType = 62111;
			showGridView();
			break;
		case R.id.rl20:
			if (62121 != playType) {
				doClear();
			}
			playType = 62121;
			showGridView();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the play-type pop-up with a plain grid and a dan-tuo grid whose adapters receive
	 * myHandler; MyHandler treats message 1 as a pick, with the position in arg1, and calls
	 * selectPlayType.
	 */
	private void createPlayTypePW() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_11x5_play, null);
		MyGridView gv_putong = (MyGridView) view.findViewById(R.id.gv_putong);
		MyGridView gv_dantuo = (MyGridView) view.findViewById(R.id.gv_dantuo);
		adapterPutong = new GridViewPlayTypeAdapter(this, myHandler);
		adapterDanTuo = new GridViewPlayTypeAdapter_dan(this, myHandler);
		gv_putong.setAdapter(adapterPutong);
		gv_dantuo.setAdapter(adapterDanTuo);
		selectPlayTypePW = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		selectPlayTypePW.setFocusable(true);
		selectPlayTypePW.setTouchable(true);
		selectPlayTypePW.setOutsideTouchable(true);
		// A background drawable is set so the outside-touch setting can dismiss the window.
		selectPlayTypePW.setBackgroundDrawable(new BitmapDrawable());
		selectPlayTypePW.setFocusable(true);
		OnKeyListener popKeyListener = new OnKeyListener() {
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
		// Any touch on the pop-up's own content dismisses it and drops the reference, so the next
		// title click rebuilds it with new adapters.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((selectPlayTypePW != null) && selectPlayTypePW.isShowing()) {
					selectPlayTypePW.dismiss();
					selectPlayTypePW = null;
				}
				return true;
			}
		});
	}

	/**
	 * Hides the pop-up but keeps it for reuse.
	 */
	private void dissmissPW() {
		if ((selectPlayTypePW != null) && selectPlayTypePW.isShowing()) {
			selectPlayTypePW.dismiss();
		}
	}

	/**
	 * Empties all three rows and zeroes AppTools.totalCount and both labels; playType and the row
	 * visibility stay as they are.
	 */
	private void doClear() {
		mAdapterOne.clear();
		mAdapterTwo.clear();
		mAdapterThree.clear();
		mAdapterOne.notifyDataSetChanged();
		mAdapterTwo.notifyDataSetChanged();
		mAdapterThree.notifyDataSetChanged();
		AppTools.totalCount = 0;
		tv_count.setText("0注");
		tv_money.setText("0元");
	}

	/**
	 * Dialog button handler that discards the picks and closes the screen.
	 */
	class positiveClick implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			doClear();
			finish();
		}
	}

	/** 确认选号，传递数据 */
	private void doSubmit() {
		// Checks run in this order: zero count, all three rows empty, dan-tuo pick under the
		// minimum, amount cap; only when all of them pass are the rows sent on.
		if (AppTools.totalCount == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
		} else {
			if ((mAdapterOne.getOneSet().isEmpty()) && (mAdapterTwo.getOneSet().isEmpty())
					&& (mAdapterThree.getOneSet().isEmpty())) {
				MyToast.getToast(this, "请至少选择一注").show();
			} else {
				// For dan-tuo types setTotalCount sets AppTools.isGouMai once banker plus drag
				// numbers exceed the type's minimum; until then the toast names the total
				// required.
				if ((playType >= 62021) && (playType <= 62071) && !AppTools.isGouMai) {
					switch (playType) {
					case 62021:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为3个的投注").show();
						break;
					case 62031:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为4个的投注").show();
						break;
					case 62041:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为5个的投注").show();
						break;
					case 62051:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为6个的投注").show();
						break;
					case 62061:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为7个的投注").show();
						break;
					case 62071:
						MyToast.getToast(this, "目前仅支持胆拖个数和至少为8个的投注").show();
						break;
					default:
						break;
					}
				}else if (AppTools.totalCount * 2 > 0x4E20) {
					MyToast.noMore2W(this);
				} else {
					Intent intent = new Intent(this, Bet_11x5Activity.class);
					Bundle bundle = new Bundle();
					// Each row is sent sorted as text with the list brackets removed, e.g. picks
					// 05 and 01 are sent as 01, 05.
					bundle.putString("one", AppTools.sortSet(mAdapterOne.getOneSet()).toString().replace("[", "").replace("]", ""));
					bundle.putString("two", AppTools.sortSet(mAdapterTwo.getOneSet()).toString().replace("[", "").replace("]", ""));
					bundle.putString("three", AppTools.sortSet(mAdapterThree.getOneSet()).toString().replace("[", "").replace("]", ""));
					bundle.putInt("playType", playType);
					// Stays -1 unless getItem read a position from an "11X5Bundle" extra.
					bundle.putInt("position", positionFromPay);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					// This screen closes once the bet screen starts, so going back does not return
					// here.
					finish();
				}
			}
		}
	}

	/**
	 * Toggles the tapped number in row one: a picked number is removed; otherwise it is added,
	 * within the banker cap and, for some types, after being removed from the other rows.
	 */
	class MyItemClickListener_1 implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			// The cell position becomes a two-digit label: position 0 gives "01" and position 10
			// gives "11".
			String str = "" + (position + 1);
			if (position < 9) {
				str = "0" + (position + 1);
			}

			if (mAdapterOne.getOneSet().contains(str)) { // 包含的情况下应该移除
				mAdapterOne.removeOne(str);
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			} else { // 没有包含的情况应该添加
				// 胆码个数限制
				switch (playType) {
				// Banker cap per type: 62021 and 62111 allow 1, 62031 and 62121 allow 2, rising to
				// 6 for 62071. A tap on a full row is refused before anything changes, so the
				// count is not recomputed.
				case 62021:
					if (mAdapterOne.getOneSetSize() == 1) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选1个").show();
						return;
					}
					break;
				case 62031:
					if (mAdapterOne.getOneSetSize() == 2) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选2个").show();
						return;
					}
					break;
				case 62041:
					if (mAdapterOne.getOneSetSize() == 3) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选3个").show();
						return;
					}
					break;
				case 62051:
					if (mAdapterOne.getOneSetSize() == 4) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选4个").show();
						return;
					}
					break;
				case 62061:
					if (mAdapterOne.getOneSetSize() == 5) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选5个").show();
						return;
					}
					break;
				case 62071:
					if (mAdapterOne.getOneSetSize() == 6) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选6个").show();
						return;
					}
					break;
				case 62111:
					if (mAdapterOne.getOneSetSize() == 1) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选1个").show();
						return;
					}
					break;
				case 62121:
					if (mAdapterOne.getOneSetSize() == 2) {
						MyToast.getToast(Select_11X5Activity.this, "胆码最多只能选2个").show();
						return;
					}
					break;
				default:
					break;
				}
				if ((playType >= 62021) || (playType == 6209) || (playType == 6210)) {// 如果玩法是胆拖或者直选，同一号码不能同时出现在多行，需要从其它行清除
					
					// The other rows are refreshed here because the cell taken out of them is not
					// the view that was tapped.
					mAdapterTwo.removeOne(str);
					mAdapterTwo.notifyDataSetChanged();
					mAdapterThree.removeOne(str);
					mAdapterThree.notifyDataSetChanged();
					mAdapterOne.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				} else {
					mAdapterOne.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
			}
			// Recount after every tap that changed a row.
			setTotalCount();
		}
	}

	/**
	 * Row two: for any type above 6212 (the dan-tuo codes) and for 6209 and 6210, a newly added
	 * number is taken out of rows one and three first.
	 */
	class MyItemClickListener_2 implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			String str = "" + (position + 1);
			if (position < 9) {
				str = "0" + (position + 1);
			}
			if (mAdapterTwo.getOneSet().contains(str)) {
				mAdapterTwo.removeOne(str);
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			} else {
				if ((playType > 6212) || (playType == 6209) || (playType == 6210)) {
					mAdapterOne.removeOne(str);
					mAdapterOne.notifyDataSetChanged();
					mAdapterThree.removeOne(str);
					mAdapterThree.notifyDataSetChanged();
					mAdapterTwo.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				} else {
					mAdapterTwo.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
			}
			setTotalCount();
		}
	}

	/**
	 * Row three is shown only for 6210; the exclusivity test here also covers 6209.
	 */
	class MyItemClickListener_3 implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.btn_showNum);
			if (vibrator != null) {
				vibrator.vibrate(150);
			}
			String str = "" + (position + 1);
			if (position < 9) {
				str = "0" + (position + 1);
			}
			if (mAdapterThree.getOneSet().contains(str)) {
				mAdapterThree.removeOne(str);
				tv.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv.setTextColor(getResources().getColor(R.color.main_red));
			} else {
				if ((playType == 6209) || (playType == 6210)) {
					mAdapterOne.removeOne(str);
					mAdapterOne.notifyDataSetChanged();
					mAdapterTwo.removeOne(str);
					mAdapterTwo.notifyDataSetChanged();
					mAdapterThree.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				} else {
					mAdapterThree.addOne(str);
					tv.setBackgroundResource(R.drawable.bg_circle_red);
					tv.setTextColor(Color.WHITE);
				}
			}
			setTotalCount();
		}
	}

	/** 设置总投注注数 */
	public void setTotalCount() {
		// Recomputes AppTools.totalCount from the row sets for playType, and an unknown type keeps
		// the previous count. Plain types pass the row-one size and pick count to
		// NumberTools.get11X5Count, 6209 and 6210 pass the row sets themselves, and dan-tuo types
		// pass banker and drag sizes.
		switch (playType) {
		case 6202:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 2);
			break;
		case 6203:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 3);
			break;
		case 6204:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 4);
			break;
		case 6205:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 5);
			break;
		case 6206:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 6);
			break;
		case 6207:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 7);
			break;
		case 6208:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 8);
			break;
		case 6201:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 1);
			break;
		case 6209:
			AppTools.totalCount = NumberTools.get11X5zuer(mAdapterOne.getOneSet(), mAdapterTwo.getOneSet());
			break;
		case 6211:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 2);
			break;
		case 6210:
			AppTools.totalCount = NumberTools.get11X5zusan(mAdapterOne.getOneSet(), mAdapterTwo.getOneSet(),
					mAdapterThree.getOneSet());
			break;
		case 6212:
			AppTools.totalCount = NumberTools.get11X5Count(mAdapterOne.getOneSetSize(), 3);
			break;
		case 62021:
			// Exactly one banker is required: with 1 banker and 3 drag numbers there are 3 bets;
			// with no banker the count is 0.
			if (mAdapterOne.getOneSetSize() == 1) {
				AppTools.totalCount = mAdapterTwo.getOneSetSize();
			} else {
				AppTools.totalCount = 0;
			}
			// isGouMai needs at least two drag numbers next to the single banker.
			if ((mAdapterTwo.getOneSetSize() + 1) > 2) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62031:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 3);
			// isGouMai once banker plus drag exceed 3, e.g. 1 + 3 = 4; the same pattern with the
			// type's own limit holds below.
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 3) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62041:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 4);
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 4) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62051:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 5);
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 5) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62061:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 6);
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 6) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62071:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 7);
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 7) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62111:
			if (mAdapterOne.getOneSetSize() == 1) {
				AppTools.totalCount = mAdapterTwo.getOneSetSize();
			} else {
				AppTools.totalCount = 0;
			}
			if ((mAdapterTwo.getOneSetSize() + 1) > 2) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		case 62121:
			AppTools.totalCount = NumberTools.get11X5Count_dan(mAdapterOne.getOneSetSize(),
					mAdapterTwo.getOneSetSize(), 3);
			if ((mAdapterOne.getOneSetSize() + mAdapterTwo.getOneSetSize()) > 3) {
				AppTools.isGouMai = true;
			} else {
				AppTools.isGouMai = false;
			}
			break;
		default:
			break;
		}
		// Each bet costs 2, so 10 bets show 10注 and 20元.
		tv_count.setText("" + AppTools.totalCount + "注");
		tv_money.setText("" + AppTools.totalCount * 2 + "元");
	}

	/** 更新adapter */
	public void update() {
		// Repaints the rows only once all three adapters exist.
		if ((mAdapterOne != null) && (mAdapterTwo != null) && (mAdapterThree != null)) {
			mAdapterOne.notifyDataSetChanged();
			mAdapterTwo.notifyDataSetChanged();
			mAdapterThree.notifyDataSetChanged();
		}
	}

	/** 玩法切换时的GridView控制 just for 3 views */
	private void showGridView(int one, int two, int three) {
		// Changing the visible rows always drops every pick and zeroes the count.
		if (popWindow != null) {
			popWindow.dismiss();
		}
		mAdapterOne.clear();
		mAdapterTwo.clear();
		mAdapterThree.clear();
		update();
		AppTools.totalCount = 0;
		tv_count.setText("0注");
		tv_money.setText("0元");
		rl_one.setVisibility(one);
		rl_two.setVisibility(two);
		rl_three.setVisibility(three);
	}

	/** 玩法切换时的GridView控制 */
	private void showGridView() {
		// Applies playType to the screen: visible rows, labels, title, shake hint and btnIndex.
		// Every known type calls the three-argument form and so empties the rows; an unknown code
		// changes only the hint and the arrow.
		vibrator = VibratorView.getVibrator(getApplicationContext());
		// The shake hint is shown by default and hidden below for the dan-tuo types.
		ll_shark.setVisibility(View.VISIBLE);
		tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
		switch (playType) {
		case 6201:// 任一
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任一");
			btnIndex = 8;
			break;
		case 6202:// 任二
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任二");
			btnIndex = 1;
			break;
		case 6203:// 任三
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任三");
			btnIndex = 2;
			break;
		case 6204:// 任四
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任四");
			btnIndex = 3;
			break;
		case 6205:// 任五
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任五");
			btnIndex = 4;
			break;
		case 6206:// 任六
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任六");
			btnIndex = 5;
			break;
		case 6207:// 任七
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任七");
			btnIndex = 6;
			break;
		case 6208:// 任八
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-任八");
			btnIndex = 7;
			break;
		case 6209:// 直选二
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-直选二");
			btnIndex = 9;
			break;
		case 6210:// 直选三
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			tv_title_name.setText("运夺金-直选三");
			btnIndex = 11;
			break;
		case 6211:// 组选二
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-组选二");
			btnIndex = 10;
			break;
		case 6212:// 组选三
			tv_show1.setVisibility(View.GONE);
			tv_show2.setVisibility(View.GONE);
			tv_show3.setVisibility(View.GONE);
			showGridView(View.VISIBLE, View.GONE, View.GONE);
			tv_title_name.setText("运夺金-组选三");
			btnIndex = 12;
			break;

		case 62021:// 任选二胆拖
			// Dan-tuo types show tv_show1 and tv_show2 together with rows one and two.
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任二胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 13;
			break;
		case 62031:// 任选三胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任三胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 14;
			break;
		case 62041:// 任选四胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任四胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 15;
			break;
		case 62051:// 任选五胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任五胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 16;
			break;
		case 62061:// 任选六胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任六胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 17;
			break;
		case 62071:// 任选七胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-任七胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 18;
			break;
		case 62111:// 前二组选胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-前二组选胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 19;
			break;
		case 62121:// 前三组选胆拖
			tv_show1.setVisibility(View.VISIBLE);
			tv_show2.setVisibility(View.VISIBLE);
			showGridView(View.VISIBLE, View.VISIBLE, View.GONE);
			tv_title_name.setText("运夺金-前三组选胆拖");
			ll_shark.setVisibility(View.GONE);
			btnIndex = 20;
			break;
		default:
			break;
		}
	}

	/**
	 * 改变按钮文字颜色与背景
	 */
	private void changeButtonImg() {
		// Repaints the play-type tiles: resets backgrounds and text colors, then marks the tile at
		// btnIndex as selected. Nothing happens while rl1 is null.
		if (rl1 != null) {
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
			default:
				break;
			}
		}
	}

	/**
	 * Restores picks passed in an "11X5Bundle" extra: the play type, the three row lists and a
	 * position that doSubmit passes on. Without that bundle nothing changes.
	 */
	public void getItem() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("11X5Bundle");
		if (bundle != null) {
			playType = bundle.getInt("type");
			positionFromPay = bundle.getInt("position");
			ZzyLogUtils.d("position1111", "==" + positionFromPay);
			ZzyLogUtils.i("x", "跳过来传入的类型值===" + playType);

			// showGridView empties the rows, so it must run before the saved lists are set.
			showGridView();
			ArrayList<String> list = bundle.getStringArrayList("oneSet");
			mAdapterOne.setOneSet(list);
			ArrayList<String> list2 = bundle.getStringArrayList("twoSet");
			mAdapterTwo.setOneSet(list2);
			ArrayList<String> list3 = bundle.getStringArrayList("threeSet");
			mAdapterThree.setOneSet(list3);

			ZzyLogUtils.i("x", "one的大小===" + mAdapterOne.getOneSetSize());
			ZzyLogUtils.i("x", "222的大小===" + mAdapterTwo.getOneSetSize());
			ZzyLogUtils.i("x", "333的大小===" + mAdapterThree.getOneSetSize());

			mAdapterOne.notifyDataSetChanged();
			mAdapterTwo.notifyDataSetChanged();
			mAdapterThree.notifyDataSetChanged();
			// The count and amount are recomputed from the restored sets.
			setTotalCount();

		}
	}

	/**
	 * 玩法说明
	 */
	private void playExplain() {
		// Opens this lottery's help page in PangliServeBook with the page address and a "select"
		// tag.
		Intent intentpangli = new Intent(this, PangliServeBook.class);
		String strUrl = "http://m.lottery-app.example" + "/clientsoft/html/62.html";
		intentpangli.putExtra("strurl", strUrl);
		intentpangli.putExtra("logtop", "select");
		startActivity(intentpangli);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断 是否从支付界面返回
		if ((AppTools.list_numbers != null) && (AppTools.list_numbers.size() == 0)) {
			isCanChange = true;
			ll_title.setEnabled(true);
		} else if ((AppTools.list_numbers != null) && (AppTools.list_numbers.size() != 0)) {
			isCanChange = false;
			ll_title.setEnabled(false);
		}
		// The type is read once per launching intent, falling back to 6202 when the extra is
		// missing, and then getItem may replace it.
		if (!intentApplied) {
			intentApplied = true;
			playType = getIntent().getIntExtra("type", 6202);
			showGridView();
			getItem();
		}
		// The vibrator and sensor are acquired again here because onStop released them.
		vibrator = VibratorView.getVibrator(getApplicationContext());
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
	}

	@Override
	protected void onStop() {
		// Without the vibrator, taps and shakes give no feedback while the screen is stopped.
		vibrator = null;
		// The sensor is unregistered on stop; onResume registers it again.
		SmanagerView.unregisterSmanager(mSmanager, this);
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here; the event is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the add in onCreate so the application list keeps no closed screen.
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent and clears the flag so the next onResume applies its type and
		// bundle.
		setIntent(intent);
		intentApplied = false;
		super.onNewIntent(intent);
	}

	/**
	 * Empties the visible trend rows, then fetches in the background; with no network the list
	 * stays empty.
	 */
	private void getWinNumbers() {
		ZzyLogUtils.d("getWinNumbers", "获取走势图数据！");
		zoushituList.clear();
		adapter.notifyDataSetChanged();
		if (NetWork.isConnect(getApplicationContext())) {
			winNumberAsynTask = new WinNumberAsynTask();
			winNumberAsynTask.execute();
		}
	}

	/**
	 * Builds the helper pop-up once, with the trend entry and the play-explanation entry.
	 */
	private void initWin() {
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
		// Both entries are routed to this activity's onClick through the ids tv_trend and
		// tv_playExplain.
		tvTrend.setOnClickListener(this);
		tvPlayExplain.setOnClickListener(this);
	}

	/**
	 * Hides the helper pop-up after one of its entries was used.
	 */
	private void dismissWin() {
		if ((helperWin != null) && helperWin.isShowing()) {
			helperWin.dismiss();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 获得当前时间
		final long currentUpdateTime = System.currentTimeMillis();
		// The first sample only sets vTime, which delays the first possible shake by vibrateSpeed
		// ms.
		if (vTime == 0) {
			vTime = currentUpdateTime;
			ZzyLogUtils.i("x", "执行了vTime---===");
		}

		// 计算时间间隔
		final long timeInterval = currentUpdateTime - btime;
		// Samples closer than 150 ms to the last accepted one are ignored; the first sample always
		// passes because btime starts at 0.
		if (timeInterval < 150) {
			return;
		}
		btime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		final float deltaX = x - bx;
		final float deltaY = y - by;
		final float deltaZ = z - bz;

		bx = x;
		by = y;
		bz = z;

		// Change magnitude per elapsed ms, scaled by 10000: deltas 3, 4 and 0 over 200 ms give 5 /
		// 200 * 10000 = 250.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		// pangliApp.vibrateSpeed is used three ways: as this speed threshold, as the minimum ms
		// between shakes and as the vibration length.
		if (speed < pangliApp.vibrateSpeed) {
			return;
		}
		if (currentUpdateTime - vTime <= pangliApp.vibrateSpeed) {
			return;
		}
		List<String> list = new ArrayList<String>();
		vTime = System.currentTimeMillis();
		ZzyLogUtils.i("x", "时间 间隔==== " + timeInterval);
		ZzyLogUtils.i("x", "速度=== " + speed);

		if (vibrator != null) {
			vibrator.vibrate(pangliApp.vibrateSpeed);
		}
		// The picks are cleared first, then getRandomNum5(k, 11) is asked for k numbers for the
		// current type.
		doClear();
		switch (playType) {
		case 6202:
			list = NumberTools.getRandomNum5(2, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6203:
			list = NumberTools.getRandomNum5(3, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6204:
			list = NumberTools.getRandomNum5(4, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6205:
			list = NumberTools.getRandomNum5(5, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6206:
			list = NumberTools.getRandomNum5(6, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6207:
			list = NumberTools.getRandomNum5(7, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6208:
			list = NumberTools.getRandomNum5(8, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6201:
			list = NumberTools.getRandomNum5(1, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6209:
			list = NumberTools.getRandomNum5(2, 11);
			// Direct two: the first drawn number goes to row one and the rest to row two.
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 6211:
			list = NumberTools.getRandomNum5(2, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 6210:
			list = NumberTools.getRandomNum5(3, 11);
			// Direct three: one drawn number per row, in draw order.
			mAdapterOne.addOne(list.get(0));
			mAdapterTwo.addOne(list.get(1));
			mAdapterThree.addOne(list.get(2));
			break;
		case 6212:
			list = NumberTools.getRandomNum5(3, 11);
			mAdapterOne.setOneSet(list);
			break;
		case 62021:
			list = NumberTools.getRandomNum5(2, 11);
			// Dan-tuo: the first drawn number is the single banker and the rest fill the drag row,
			// e.g. 62041 draws 4 numbers, 1 banker and 3 drag.
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62031:
			list = NumberTools.getRandomNum5(3, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62041:
			list = NumberTools.getRandomNum5(4, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62051:
			list = NumberTools.getRandomNum5(5, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62061:
			list = NumberTools.getRandomNum5(6, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62071:
			list = NumberTools.getRandomNum5(7, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62111:
			list = NumberTools.getRandomNum5(2, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		case 62121:
			list = NumberTools.getRandomNum5(3, 11);
			mAdapterOne.addOne(list.get(0));
			list.remove(0);
			mAdapterTwo.setOneSet(list);
			break;
		default:
			break;
		}
		// Repaint and recount once the new picks are in place.
		update();
		setTotalCount();
	}

	/**
	 * Fetches issue data through pangliApp.getDate and forwards the returned code to MyHandler:
	 * "0" becomes message 0, and any other string is parsed as the message code, e.g. "-500" shows
	 * the timeout toast.
	 */
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";

		@Override
		protected String doInBackground(Integer... params) {
			error = pangliApp.getDate(lotteryId, Select_11X5Activity.this);
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				myHandler.sendEmptyMessage(0);
			} else {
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
	 * Runs on the main thread: -500 reports a timeout, 0 applies fresh issue data, 1 switches the
	 * play type with arg1 as the pop-up position; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -500:
				tv_refresh.clearAnimation();
				MyToast.getToast(getApplicationContext(), "连接超时，请检查网络").show();
				break;
			case 0:
				// A successful refresh reopens betting and restarts the clock phase at the first
				// deadline.
				index = 1;
				AppTools.isCanBet = true;
				for (Lottery ll : pangliApp.listLottery) {
					if (ll.getLotteryID().equals(lotteryId)) {
						AppTools.lottery = ll;
						tv_refresh.clearAnimation();
						// If the refreshed issue's second deadline has already passed, another
						// request is posted 3 s later while reqTimes is 5 or less, except for an
						// issue name ending in "78".
						if (((ll.getDistanceTime2() - System.currentTimeMillis()) < 0) && (reqTimes <= 5)) {// 如果获取到的本期还是已经结束
							if (!ll.getIsuseName().substring(ll.getIsuseName().length() - 2).equals("78")) {
								myHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (NetWork.isConnect(Select_11X5Activity.this)) {
											LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
											mLotteryDataAsynTask.execute();
										}
									}
								}, 3000);// 3秒后再次请求
							}
							reqTimes++;
						}
						// The issue name and clock are shown only when the second deadline is
						// still ahead; otherwise the closed-issue message replaces the issue name.
						if ((AppTools.lottery.getIsuseId() != null) && !AppTools.lottery.getIsuseId().isEmpty()
								&& ((AppTools.lottery.getDistanceTime2() - System.currentTimeMillis()) > 0)) {
							tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
							tv_stop_time.setVisibility(View.VISIBLE);
							initClock();
						} else {
							tv_stop_time.setVisibility(View.GONE);
							tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
						}
					}
				}
				break;
			case 1:
				selectPlayType(msg.arg1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private WinNumberAsynTask winNumberAsynTask;

	/**
	 * Background fetch for the trend panel. Results are copied into zoushituList on the UI thread
	 * only when the fetch succeeded and produced more than two rows (the header plus at least two
	 * draws); otherwise the earlier view stays.
	 */
	class WinNumberAsynTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return getHistoryWinNumber();
		}

		@Override
		protected void onPostExecute(String result) {
			if (!("-1".equals(result))) {
				if (loadedZoushitu.size() > 2) {
					zoushituList.clear();
					zoushituList.addAll(loadedZoushitu);
					tv_show_jiazai.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					updateTrendView();
				}
				super.onPostExecute(result);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

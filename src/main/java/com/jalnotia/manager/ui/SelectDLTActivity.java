/*
 * Lets the user pick 大乐透 bets by tapping red balls 1–35 and blue balls 1–12 in two grids, where a
 * red ball can be marked as a 胆 by a trailing "#". Each tap runs whenSelectNumberChange. That call
 * splits the two selection sets into dan, tuo and blue lists, gets the bet count from NumberTools
 * and decides what the bottom-right button does next. Adding a bet puts a SelectedNumbers entry
 * into the cart in App.selectNumbersList, which is summed for the badge and handed on to
 * ConfirmOrderDLTActivity. The issue countdown reads cached lottery data from App and refetches it
 * in an AsyncTask whose result comes back through MyHandler. Unless the screen was opened from
 * order confirmation, a four-page ViewPager shows the betting, draw, forecast and play-rule pages,
 * and each page's helper is created the first time that page is shown.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.GWCListViewAdapter;
import com.jalnotia.manager.ui.adapter.GridViewSelectBallsAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppSettingSharedPreferences;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.CustomDigitalClock;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 大乐透选号界面
 * */

public class SelectDLTActivity extends PangliActivity implements View.OnClickListener {
	/**
	 * Application object shared across screens: it holds the cart selectNumbersList, the lottery
	 * map mapLottery and the activity list this screen adds itself to.
	 */
	private App pangliApp;
	private Activity mActivity;
	private SelectPagerAdapter pagerAdapter;
	private ViewPager vp_content;
	/**
	 * Pager pages in tab order touzhu, kaijiang, yuce, wanfa; the indices passed to setCurrentItem
	 * and changeViewPager follow this order.
	 */
	private List<View> viewList;
	/**
	 * Each page helper is created once, when its page is first selected; touzhu is also created in
	 * instantiateItem because the first page shown never fires onPageSelected.
	 */
	private SelectNumberTouzhu selectNumberTouzhu;
	private SelectNumberKaijiang selectNumberKaijiang;
	private SelectNumberYuce selectNumberYuce;
	private SelectNumberWanfa selectNumberWanfa;
	private RelativeLayout rl_bottom;
	private RelativeLayout rl_touzhu;
	private RelativeLayout rl_kaijiang;
	private RelativeLayout rl_yuce;
	private RelativeLayout rl_wanfa;
	private TextView tv_touzhu;
	private TextView tv_touzhu_line;
	private TextView tv_kaijiang;
	private TextView tv_kaijiang_line;
	private TextView tv_yuce;
	private TextView tv_yuce_line;
	private TextView tv_wanfa;
	private TextView tv_wanfa_line;
	/**
	 * Receives results on the main thread: what 0 rereads lottery data, 10 recounts the cart, and
	 * any other value shows a server-error toast.
	 */
	private MyHandler mHandler;
	private TextView tv_bottom_gwc;
	private TextView tv_bottom_gwc_tishi;
	private TextView tv_bottom_tishi;
	private TextView tv_bottom_right;
	private CustomDigitalClock tv_bottom_time;
	private TextView tv_bottom_arrow;
	private TextView tv_bottom_icon_djs;
	/**
	 * initView replaces this with the "lotteryId" intent extra. Play type IDs are built by
	 * appending a two-digit suffix, so "39" gives 3901 for normal bets and 3907 for 胆拖.
	 */
	private String lotteryID = "39";//彩种ID
	private TextView tv_bg_select_number;
	private GWCListViewAdapter gwcAdapter;// 购物车adapter
	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private TextView tv_title_name;
	private TextView tv_right;
	
	private TextView tv_select_title;
	private ListView lv_gwc_select;// 购物车listView
	private GridViewSelectBallsAdapter redBallAdapter;
	private GridViewSelectBallsAdapter blueBallAdapter;
	private MyGridView gv_redBall;
	private MyGridView gv_blueBall;
	private TextView tv_dan;
	private TextView tv_random;
	private TextView tv_clear;
	private RelativeLayout rl_show_number;
	private RelativeLayout rl_hide_number;
	private TextView tv_show_number;
	private TextView tv_hide_number;
	private TextView tv_show_number_line;
	private TextView tv_hide_number_line;
	private TextView tv_hide_tishi;
	private TextView tv_hide_red_dot;
	/**
	 * True when bets use the numbers the user tapped. False in hidden mode, where only how many
	 * balls were picked matters and addHideNumber draws fresh random numbers.
	 */
	private boolean isShowNumber;
	private Vibrator vibrator;

	private int redBalls = 35;// 红色球总数
	private int blueBalls = 12;// 蓝色球总数
	private int oneRedCount = 5;// 单注红球选择个数
	private int oneBlueCount = 2;// 单注蓝球选择个数
	private List<String> selectRedList;// 已选红球列表
	private List<String> selectRedTuoList;// 已选红拖球列表
	private List<String> selectBlueList;// 已选蓝球列表
	/**
	 * Red picks are stored as zero-padded strings "01".."35". A 胆 is stored with a trailing "#",
	 * e.g. "07#", and the click handler keeps a ball in only one of the two forms at a time.
	 */
	private HashSet<String> setAllSelectReds;// 所有已选的红球
	private HashSet<String> setAllSelectBlues;// 所有已选的蓝球
	/**
	 * Bet count of the current selection, recomputed in getCurrentSelectCount; each bet costs 2
	 * yuan.
	 */
	private int currentTouzhuCount = 0;// 当前投注数
	/**
	 * Toggled by tv_dan: while true, newly tapped red balls are stored with the "#" mark.
	 */
	private boolean isDan;// 是否设胆
	/**
	 * Set in getCurrentSelectCount when any red key carries "#"; it decides whether playTypeID
	 * gets suffix 07 or 01.
	 */
	private boolean isDanTuo;// 是否胆拖
	private int playTypeID;//玩法id
	/**
	 * Sliding bottom panel holding both ball grids; rl_bottom and the back key toggle its
	 * visibility.
	 */
	private View selectNubmerView;
	private View selectGWCNumberView;
	/**
	 * Sum of getCount over every cart entry, recomputed in updateGWCCout; it drives the badge and
	 * the 下一步 state.
	 */
	private long gwcTotalCount = 0;// 购物车内总注数
	/**
	 * The other values are 1 随机, 2 补全 and 3 添加; only changeBottomRightClickType sets this field.
	 */
	private int clickType;//底部tv_bottom_right按钮点击时的动作：0->下一步
	private Lottery currentLottery;
	/**
	 * Counts lottery-data fetches since the last valid countdown: updateCurrentLotteryData stops
	 * refetching at 6, and initClock resets the count.
	 */
	private int reqTimes = 0;//请求次数
	/**
	 * When true, the ViewPager is never built and the back actions return to the confirmation
	 * screen while the cart holds bets.
	 */
	private boolean fromConfirmOrder;//从确认出票界面添加自选过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ssq);
		// Order matters: findView creates the lists and listeners, initView reads the intent and
		// builds the panels that use them, and only then is the countdown checked.
		findView();
		initView();
		updateCurrentLotteryData();
	}

	private void findView() {
		mActivity = this;
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_right = (TextView) findViewById(R.id.tv_right);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_touzhu = (RelativeLayout) findViewById(R.id.rl_touzhu);
		rl_kaijiang = (RelativeLayout) findViewById(R.id.rl_kaijiang);
		rl_yuce = (RelativeLayout) findViewById(R.id.rl_yuce);
		rl_wanfa = (RelativeLayout) findViewById(R.id.rl_wanfa);
		tv_touzhu = (TextView) findViewById(R.id.tv_touzhu);
		tv_touzhu_line = (TextView) findViewById(R.id.tv_touzhu_line);
		tv_kaijiang = (TextView) findViewById(R.id.tv_kaijiang);
		tv_kaijiang_line = (TextView) findViewById(R.id.tv_kaijiang_line);
		tv_yuce = (TextView) findViewById(R.id.tv_yuce);
		tv_yuce_line = (TextView) findViewById(R.id.tv_yuce_line);
		tv_wanfa = (TextView) findViewById(R.id.tv_wanfa);
		tv_wanfa_line = (TextView) findViewById(R.id.tv_wanfa_line);
		tv_bottom_gwc = (TextView) findViewById(R.id.tv_bottom_gwc);
		tv_bottom_gwc_tishi = (TextView) findViewById(R.id.tv_bottom_gwc_tishi);
		tv_bottom_tishi = (TextView) findViewById(R.id.tv_bottom_tishi);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bottom_arrow = (TextView) findViewById(R.id.tv_bottom_arrow);
		tv_bottom_icon_djs = (TextView) findViewById(R.id.tv_bottom_icon_djs);
		tv_bottom_time = (CustomDigitalClock) findViewById(R.id.tv_bottom_time);
		// 截止时刷新期次
		tv_bottom_time.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd(String ID, int type) {
				// When the countdown ends the cached issue is stale, so the same check-or-refetch
				// path used at startup runs again.
				updateCurrentLotteryData();
			}

			@Override
			public void remainFiveMinutes() {
			}
		});

		tv_bg_select_number = (TextView) findViewById(R.id.tv_bg_select_number);
		// Dim backdrop behind the number panel. Returning true consumes every touch, so the pages
		// underneath cannot be tapped while the panel is open.
		tv_bg_select_number.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ll_right.setOnClickListener(this);
		rl_touzhu.setOnClickListener(this);
		rl_kaijiang.setOnClickListener(this);
		rl_yuce.setOnClickListener(this);
		rl_wanfa.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rl_bottom.setOnClickListener(this);
		tv_bottom_gwc.setOnClickListener(this);
		tv_bottom_right.setOnClickListener(this);

		// Created before initGWCNumberPW, which passes this handler to the cart adapter.
		mHandler = new MyHandler();
		
		// 选号相关
		selectRedList = new ArrayList<String>();
		selectRedTuoList = new ArrayList<String>();
		selectBlueList = new ArrayList<String>();
	}

	private void initView() {
		// The caller has to supply "lotteryId", because play type IDs are later parsed from it
		// with Integer.parseInt.
		lotteryID=getIntent().getStringExtra("lotteryId");
		isShowNumber = getIntent().getBooleanExtra("isShowNumber", true);
		fromConfirmOrder=getIntent().getBooleanExtra("fromConfirmOrder", false);
		
		tv_title_name.setText("大乐透");
		tv_right.setBackgroundResource(R.drawable.icon_zst);

		// 选号区域
		initSelectNumberPW();
		initGWCNumberPW();
		// Both init calls must run first: this uses the sets created by initSelectNumberPW, and
		// updateGWCCout touches tv_dan and the cart view from initGWCNumberPW.
		changeBottomRightClickType();
		
		updateGWCCout();
		// Coming from order confirmation the number panel opens at once; otherwise it starts
		// collapsed.
		changeSelectNumberView(fromConfirmOrder);
		
		// From confirmation the title becomes 添加自选, and rl_bottom can no longer collapse the
		// panel.
		if(fromConfirmOrder){
			tv_select_title.setText("添加自选");
			rl_bottom.setEnabled(false);
			if(pangliApp.selectNumbersList.isEmpty()){
				tv_dan.setVisibility(View.VISIBLE);
				rl_hide_number.setVisibility(View.VISIBLE);
				rl_show_number.setVisibility(View.VISIBLE);
			}else{
				// With bets already in the cart the visible/hidden switch is hidden, because
				// switching empties the cart. 设胆 is hidden for play types ending in 01 or 02, e.g.
				// 3901 when lotteryID is "39".
				rl_hide_number.setVisibility(View.INVISIBLE);
				rl_show_number.setVisibility(View.INVISIBLE);
				if(getPlayTypeID()==Integer.parseInt(lotteryID+"01")||getPlayTypeID()==Integer.parseInt(lotteryID+"02")){
					tv_dan.setVisibility(View.INVISIBLE);
				}else{
					tv_dan.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Only this branch builds the ViewPager, so vp_content stays null when coming from
			// confirmation; onResume checks for that.
			initViewPager();
		}
	}

	private void initViewPager() {
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		viewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View viewTouzhu = inflater.inflate(R.layout.activity_select_ssq_touzhu, null);
		// The tags let onPageSelected and instantiateItem recognise a page regardless of its
		// position.
		viewTouzhu.setTag("touzhu");
		View viewKaijiang = inflater.inflate(R.layout.activity_select_ssq_kaijiang, null);
		viewKaijiang.setTag("kaijiang");
		View viewYuce = inflater.inflate(R.layout.activity_select_ssq_yuce, null);
		viewYuce.setTag("yuce");
		View viewWanfa = inflater.inflate(R.layout.activity_select_ssq_wanfa, null);
		viewWanfa.setTag("wanfa");

		viewList.add(viewTouzhu);
		viewList.add(viewKaijiang);
		viewList.add(viewYuce);
		viewList.add(viewWanfa);
		pagerAdapter = new SelectPagerAdapter();
		vp_content.setAdapter(pagerAdapter);
		vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {// 设置titleBar
				// Highlights the tab, then creates the page's helper the first time that page is
				// selected; the null checks keep each helper to a single instance.
				changeViewPager(position);
				View v = viewList.get(position);
				String tag = (String) v.getTag();
				if ("touzhu".equals(tag) && selectNumberTouzhu == null) {
					selectNumberTouzhu = new SelectNumberTouzhu(mActivity, v);
					selectNumberTouzhu.init();
				}
				if ("kaijiang".equals(tag) && selectNumberKaijiang == null) {
					selectNumberKaijiang = new SelectNumberKaijiang(mActivity, v);
					selectNumberKaijiang.init();
				}
				if ("yuce".equals(tag) && selectNumberYuce == null) {
					selectNumberYuce = new SelectNumberYuce(mActivity, v);
					selectNumberYuce.init();
				}
				if ("wanfa".equals(tag) && selectNumberWanfa == null) {
					selectNumberWanfa = new SelectNumberWanfa(mActivity, v);
					selectNumberWanfa.init();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 请求彩种数据
	 * */
	private void updateCurrentLotteryData() {
		// Uses the cached entry in App.mapLottery. A countdown starts only when the entry has a
		// non-empty issue ID and its DistanceTime is still in the future.
		currentLottery = pangliApp.mapLottery.get(lotteryID);
		if(currentLottery!=null&&currentLottery.getIsuseId()!=null&&!"".equals(currentLottery.getIsuseId())
				&&currentLottery.getDistanceTime()-System.currentTimeMillis()>0){
			initClock();
		}else if(reqTimes<6){
			refreshData();
		}
	}

	/** 初始化倒计时 */
	private void initClock() {
		// The betting page shows the issue number, so it is refreshed if that page already exists.
		if (selectNumberTouzhu != null) {
			selectNumberTouzhu.updateQihao();
		}
		reqTimes=0;
		// While on sale the clock counts down to DistanceTime with type 1. After that, until
		// DistanceTime2, it counts to DistanceTime2 with type 2. Past both times the clock is left
		// as it was.
		if (currentLottery.getDistanceTime() - System.currentTimeMillis() > 0) {// 销售中
			tv_bottom_time.setShowType(2);
			tv_bottom_time.setEndTime(currentLottery.getDistanceTime());
			tv_bottom_time.setType(1);
		} else if (currentLottery.getDistanceTime2() - System.currentTimeMillis() > 0) {// 期次失效
			tv_bottom_time.setShowType(2);
			tv_bottom_time.setEndTime(currentLottery.getDistanceTime2());
			tv_bottom_time.setType(2);
		}
	}

	/** 刷新彩种暂未销售的数据 */
	private void refreshData() {
		// reqTimes grows only when a request is actually sent; without a network this call shows a
		// toast and sends nothing.
		if (NetWork.isConnect(mActivity)) {
			reqTimes++;
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		} else {
			MyToast.getToast(mActivity, "无法接入网络，请先打开网络连接").show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			// Coming from confirmation with bets in the cart, back returns to confirmation so the
			// added bets are kept; otherwise the screen simply closes.
			if(fromConfirmOrder&&!pangliApp.selectNumbersList.isEmpty()){
				goToConfirmOrder();
			}else{
				finish();
			}
			break;
		case R.id.rl_bottom:// 底部展开或收起选号view
			if (selectNubmerView.getVisibility() == View.VISIBLE) {
				changeSelectNumberView(false);
			} else {
				changeSelectNumberView(true);
			}
			break;
		case R.id.tv_bottom_right:// 底部右侧按钮
			// Runs the action chosen by the last changeBottomRightClickType call. The type is
			// recomputed after the switch because the action may have changed the selection or the
			// cart.
			switch (clickType) {
			case 0:// 下一步 购物车 -> 确认出票
				if (pangliApp.selectNumbersList.size() > 0) {
					goToConfirmOrder();
				} else {
					MyToast.getToast(mActivity, "您当前尚无选号，快选一注吧！").show();
				}
				break;
			case 1:// 随机
				selectRandom(oneRedCount, oneBlueCount);
				break;
			case 2:// 补全
				//胆拖后不能使用补全功能
				if(getRedBallDanCount()>0){
					MyToast.getToast(mActivity, "设胆后不能使用【补全】功能").show();
					return;
				}
				complementedNumbers();
				break;
			case 3://添加
				// In a 胆拖 cart (suffix 07, read from the first cart entry), a new bet needs at
				// least one red key marked with "#".
				if(getPlayTypeID()==Integer.parseInt(lotteryID+"07")){
					boolean needDan=true;//是否需要设胆
					for(String s:setAllSelectReds){
						if(s.contains("#")){
							needDan=false;
							break;
						}
					}
					if(needDan){
						MyToast.getToast(mActivity, "您已选择胆拖投注，需要设胆！").show();
						return;
					}
				}
				
				// Hidden mode keeps only how many balls were picked and draws new random numbers
				// for them.
				if(isShowNumber){
					addSelectNumber();//添加号码
				}else{
					addHideNumber();//添加隐藏号码
				}
				break;
			default:
				break;
			}
			changeBottomRightClickType();
			break;
		case R.id.tv_bottom_gwc://底部购物车
			// Toggles the cart panel; focusability follows visibility.
			if (selectGWCNumberView.getVisibility() == View.VISIBLE) {//已打开->隐藏
				selectGWCNumberView.setVisibility(View.GONE);
				selectGWCNumberView.setFocusable(false);
				selectGWCNumberView.setFocusableInTouchMode(false);
			} else {//未打开->显示
				// An empty cart only shows a toast; otherwise the adapter over the shared App cart
				// list is refreshed before the panel appears.
				if (pangliApp.selectNumbersList.size() == 0) {
					MyToast.getToast(mActivity, "您当前尚无选号！").show();
				} else {
					gwcAdapter.notifyDataSetChanged();
					selectGWCNumberView.setVisibility(View.VISIBLE);
					selectGWCNumberView.setFocusable(true);
					selectGWCNumberView.setFocusableInTouchMode(true);
				}
			}
			break;

		// 随机选号事件
		case R.id.tv_random:
			selectRandom(oneRedCount, oneBlueCount);
			break;

		case R.id.ll_right:
			Intent intent = new Intent(this,TrendChartDLT.class);
			startActivity(intent);
			break;
		// 清空选号
		case R.id.tv_clear:
			clearAllNumbers();
			break;
		case R.id.rl_touzhu:
			// changeViewPager is also called directly, so the tab is highlighted even when that
			// page was already current and no page-change event fires.
			vp_content.setCurrentItem(0);
			changeViewPager(0);
			break;
		case R.id.rl_kaijiang:
			vp_content.setCurrentItem(1);
			changeViewPager(1);
			break;
		case R.id.rl_yuce:
			vp_content.setCurrentItem(2);
			changeViewPager(2);
			break;
		case R.id.rl_wanfa:
			vp_content.setCurrentItem(3);
			changeViewPager(3);
			break;
		case R.id.tv_dan://设胆
			// 设胆 is refused when the cart's first entry is not a 胆拖 bet, so dan bets are not added
			// to a cart of normal bets.
			if (pangliApp.selectNumbersList.size() > 0
					&& pangliApp.selectNumbersList.get(0).getPlayType() != Integer.parseInt(lotteryID + "07")) {
				MyToast.getToast(mActivity, "您已选普通投注号码，不能设胆！").show();
				return;
			}
			// Toggling only changes how later taps are stored; balls already marked keep their
			// "#".
			if (isDan) {
				isDan = false;
				tv_dan.setBackgroundResource(R.drawable.bg_circle_border_red);
				tv_dan.setTextColor(getResources().getColor(R.color.main_red));
			} else {
				isDan = true;
				tv_dan.setBackgroundResource(R.drawable.bg_circle_red);
				tv_dan.setTextColor(getResources().getColor(R.color.white));
			}
			changeBottomRightClickType();
			break;

		// 切换显示和隐藏号码
		case R.id.rl_show_number:
			// Switching display mode empties the cart and the selection first. It then rebuilds
			// both grid adapters through changeNumberShow, because the adapters take isShowNumber
			// when they are constructed.
			pangliApp.selectNumbersList.clear();
			clearAllNumbers();
			updateGWCCout();
			
			tv_show_number.setTextColor(getResources().getColor(R.color.main_red));
			tv_hide_number.setTextColor(getResources().getColor(R.color.text_gray));
			tv_show_number_line.setBackgroundResource(R.color.main_red);
			tv_hide_number_line.setBackgroundResource(R.color.bg_divide);
			isShowNumber = true;
			changeNumberShow();
			gwcAdapter.setIsShowNumber(true);
			tv_dan.setVisibility(View.VISIBLE);
			tv_hide_tishi.setVisibility(View.GONE);
			break;
		case R.id.rl_hide_number:
			pangliApp.selectNumbersList.clear();
			clearAllNumbers();
			updateGWCCout();
			
			tv_show_number.setTextColor(getResources().getColor(R.color.text_gray));
			tv_hide_number.setTextColor(getResources().getColor(R.color.main_red));
			tv_show_number_line.setBackgroundResource(R.color.bg_divide);
			tv_hide_number_line.setBackgroundResource(R.color.main_red);
			tv_dan.setVisibility(View.INVISIBLE);
			tv_hide_tishi.setVisibility(View.VISIBLE);
			isShowNumber = false;
			changeNumberShow();
			gwcAdapter.setIsShowNumber(isShowNumber);
			
			// Opening hidden mode clears the saved preference, so the red hint dot stays hidden
			// from then on.
			tv_hide_red_dot.setVisibility(View.GONE);
			AppSettingSharedPreferences.getInstance(mActivity).setShowHideDot(false);
			break;
		default:
			break;
		}
	}

	/** 补全号码 */
	private void complementedNumbers() {
		// Tops the selection up to exactly one bet. For example, with 3 reds and 1 blue picked, 2
		// random reds and 1 random blue not already picked are added, giving 5+2.
		if (setAllSelectReds.size() < oneRedCount) {
			HashSet<String> newRedBalls=getRandomComplementedNum(setAllSelectReds, oneRedCount - setAllSelectReds.size(), redBalls);
			for (String s : newRedBalls) {
				setAllSelectReds.add(s);
			}
		}
		if (setAllSelectBlues.size() < oneBlueCount) {
			HashSet<String> newBlueBalls=getRandomComplementedNum(setAllSelectBlues, oneBlueCount - setAllSelectBlues.size(), blueBalls);
			for (String s : newBlueBalls) {
				setAllSelectBlues.add(s);
			}
		}
		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();

		this.whenSelectNumberChange();
	}

	/** 随机生成指定个数的1-max的数字字符串  进行补全，已经被选中的不会生成结果中 */
	public HashSet<String> getRandomComplementedNum(HashSet<String> selected,int count, int max) {
		HashSet<String> list = new HashSet<String>();
		while (list.size() < count) {
			int randomNum = (int) (Math.random() * (max + 1));
			if (randomNum == 0) {
				continue;
			}
			String str = "";
			if (randomNum < 10) {
				str = "0" + randomNum;
			} else {
				str = "" + randomNum;
			}
			if (!list.contains(str) && !selected.contains(str)) {
				list.add(str);
			}
		}
		return list;
	}

	/** 清空号码 */
	private void clearAllNumbers() {
		// Resets the selection but not the cart. It also turns dan mode off and refreshes the
		// button and the text, which reads 0注0元 since the count is now 0.
		currentTouzhuCount = 0;
		setAllSelectReds.clear();
		setAllSelectBlues.clear();
		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();

		noSelectDan();
		changeBottomRightClickType();
		changeBottomCountText();
	}

	/** 不选择胆码 */
	private void noSelectDan() {
		isDan = false;
		tv_dan.setBackgroundResource(R.drawable.bg_circle_border_red);
		tv_dan.setTextColor(getResources().getColor(R.color.main_red));
	}

	/** 计算当前选号信息 */
	private void getCurrentSelectCount() {
		// 确认注数 ---------------------------------------
		if (setAllSelectReds.size() < oneRedCount || setAllSelectBlues.size() < oneBlueCount) {
			// Fewer than 5 reds or 2 blues means no bet; in this branch the split lists keep their
			// earlier contents.
			currentTouzhuCount = 0;
		} else {// 已选择至少一注
			//设置胆拖的选项并更新相应的适配器
			isDanTuo=false;
			selectRedList.clear();
			selectRedTuoList.clear();
			selectBlueList.clear();
			redBallAdapter.notifyDataSetChanged();
			blueBallAdapter.notifyDataSetChanged();
			
			//设置胆拖的选项
			for(String s:setAllSelectReds){
				if(s.contains("#")){
					isDanTuo=true;//是胆拖
					break;
				}
			}
			
			// Any "#" key turns the whole selection into 胆拖. Marked keys become dan numbers with
			// the mark removed and the rest become tuo numbers, e.g.
			// {"03#","08","15","22","30","31"} gives dan [03] and tuo [08,15,22,30,31]. Without a
			// mark every red is a normal number.
			if (isDanTuo) {//胆拖
				playTypeID=Integer.parseInt(lotteryID + "07");//胆拖玩法id
				
				for (String st : setAllSelectReds) {//循环遍历红球----------------
					if(st.contains("#")){//胆码
						ZzyLogUtils.d("---胆拖玩法---", "--添加胆码---"+st+"------");
						selectRedList.add(st.replace("#", ""));
					}else{//拖码
						ZzyLogUtils.d("---胆拖玩法---", "--添加拖码---"+st+"------");
						selectRedTuoList.add(st);
					}
				}
				
			} else {//普通
				playTypeID=Integer.parseInt(lotteryID + "01");//普通玩法id
				
				for (String st : setAllSelectReds) {//循环遍历红球----------------
					ZzyLogUtils.d("---普通玩法---", "--添加号码---"+st+"------");
					selectRedList.add(st);
				}
			}
			
			
			for (String st : setAllSelectBlues) {//循环遍历蓝球----------------
				ZzyLogUtils.d("---蓝球---", "--添加号码---"+st+"------");
				selectBlueList.add(st);
			}

			// 计算总注数
			currentTouzhuCount =getTotalCount(playTypeID, selectRedList.size(), selectRedTuoList.size(), selectBlueList.size());
			ZzyLogUtils.d("---双色球---", "当前注数-----" + currentTouzhuCount + "------");
		}
	}

	/** 隐藏号码添加一注到购物车 */
	private void addHideNumber() {
		// Only the list sizes from the last getCurrentSelectCount are used. The numbers are
		// replaced by random draws of the same sizes, and the bet count is taken unchanged from
		// currentTouzhuCount.
		int reds=selectRedList.size();
		int blues=selectBlueList.size();
		
		selectRedList.clear();
		selectRedTuoList.clear();
		selectBlueList.clear();
		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();
		
		//随机选号
		List<String> reds1=NumberTools.getRandomNum2( reds, redBalls);
		for(String s:reds1){
			selectRedList.add(s);
		}
		List<String> blues1=NumberTools.getRandomNum2( blues, blueBalls);
		for(String s:blues1){
			selectBlueList.add(s);
		}
		//添加选号到购物车---------------------------------------------------------------------------------
		SelectedNumbers numbers = new SelectedNumbers();
		Collections.sort(selectRedList);
		numbers.setRedNumbers(selectRedList);
		Collections.sort(selectBlueList);
		numbers.setBlueNumbers(selectBlueList);
		// Hidden-mode bets are stored as the normal play type, suffix 01.
		numbers.setPlayType(Integer.parseInt(lotteryID + "01"));
		String num = NumberTools.changeDLT(selectRedList, selectRedTuoList, selectBlueList, Integer.parseInt(lotteryID + "01"));
		ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + num + "---------");
		numbers.setLotteryNumber(num);
		numbers.setCount(currentTouzhuCount);
		// 2 yuan per bet, so 6 bets cost 12.
		numbers.setMoney(currentTouzhuCount * 2);
		pangliApp.selectNumbersList.add(numbers);

		updateGWCCout();
		// The new entry is counted into the badge first, then the selection is cleared for the
		// next bet.
		clearAllNumbers();
	}
	
	/** 添加一注到购物车 */
	private void addSelectNumber() {
		// With no complete bet yet, the button fills in a random single bet instead of adding.
		if (currentTouzhuCount > 0) {// 已选择至少一注
			if (isDan) {
				// In dan mode the bet needs 1 to 4 dan numbers (oneRedCount − 1) and at least 2
				// tuo numbers.
				if (getRedBallDanCount() < 1 || getRedBallDanCount() > (oneRedCount - 1)) {
					MyToast.getToast(mActivity, "胆码选择1-" + (oneRedCount - 1) + "个！").show();
					return;
				}else if(getRedBallTuoCount()<2){
					MyToast.getToast(mActivity, "拖码至少选择2个！").show();
					return;
				}
			}

			// Any dan also requires more than 5 reds in total. For example, 2 dan + 3 tuo is
			// refused, while 2 dan + 4 tuo is accepted.
			if (getRedBallDanCount() > 0&&setAllSelectReds.size()<=oneRedCount) {
				MyToast.getToast(mActivity, "设胆时，选择红球总数须大于" + oneRedCount + "个！").show();
				return;
			}

			// 添加选号到购物车
			SelectedNumbers numbers = new SelectedNumbers();
			// Sorting gives ascending stored and formatted numbers; the zero padding makes string
			// order match numeric order, e.g. "09" before "10".
			Collections.sort(selectRedList);
			numbers.setRedNumbers(selectRedList);
			if(!selectRedTuoList.isEmpty()){
				Collections.sort(selectRedTuoList);
				numbers.setRedTuoNum(selectRedTuoList);
			}
			Collections.sort(selectBlueList);
			numbers.setBlueNumbers(selectBlueList);
			numbers.setPlayType(playTypeID);
			String num = NumberTools.changeDLT(selectRedList, selectRedTuoList, selectBlueList,playTypeID);
			ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + num + "--------playTypeID----"+playTypeID);
			numbers.setLotteryNumber(num);
			numbers.setCount(currentTouzhuCount);
			numbers.setMoney(currentTouzhuCount * 2);
			pangliApp.selectNumbersList.add(numbers);

			updateGWCCout();
			clearAllNumbers();
		} else {
			selectRandom(oneRedCount, oneBlueCount);
		}
	}

	/** 更新购物车相关信息 */
	private void updateGWCCout() {
		ZzyLogUtils.i("---双色球---", "----当前购物车数量---" + gwcTotalCount + "---------");
		// The total is recomputed from scratch on each call by summing every cart entry's count.
		gwcTotalCount = 0;
		if (pangliApp.selectNumbersList.size() > 0) {
			for (SelectedNumbers sn : pangliApp.selectNumbersList) {
				gwcTotalCount += sn.getCount();
			}
			ZzyLogUtils.i("---双色球---", "----变化后购物车数量---" + gwcTotalCount + "---------");
			tv_bottom_gwc_tishi.setText(gwcTotalCount + "");
			tv_bottom_gwc_tishi.setVisibility(View.VISIBLE);
			//添加自选号码时，普通投注时不允许设胆
			if(getPlayTypeID()!=Integer.parseInt(lotteryID + "07")){
				tv_dan.setVisibility(View.INVISIBLE);
			}
		} else {
			// An empty cart brings 设胆 back and closes the cart panel.
			tv_dan.setVisibility(View.VISIBLE);
			
			ZzyLogUtils.i("---双色球---", "----购物车数量隐藏-------");
			tv_bottom_gwc_tishi.setVisibility(View.GONE);
			selectGWCNumberView.setVisibility(View.GONE);
		}
		changeBottomRightClickType();
	}

	/** 选好号去出票界面 */
	private void goToConfirmOrder() {
			// Passes the lottery ID and display mode to the confirmation screen. The unfinished
			// selection is discarded, the cart in App is left for that screen, and this screen
			// finishes.
			Intent intent = new Intent(this, ConfirmOrderDLTActivity.class);
			intent.putExtra("lotteryId",lotteryID);
			intent.putExtra("isShowNumber", isShowNumber);
			
			setAllSelectReds.clear();
			setAllSelectBlues.clear();
			redBallAdapter.notifyDataSetChanged();
			blueBallAdapter.notifyDataSetChanged();
			startActivity(intent);
			finish();
	}


	/**
	 * 随机选号
	 * @param redNum 随机红球数量
	 * @param blueNum 随机蓝球数量
	 */
	public void selectRandom(int redNum, int blueNum) {
		// 更新下方状态--------------------------------
		noSelectDan();
		// 清空已选号码 更新按钮状态--------------------------------
		setAllSelectReds.clear();
		setAllSelectBlues.clear();
		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();

		// A zero count skips drawing and leaves that colour empty. Draws come from
		// NumberTools.getRandomNum2 and go into the shared sets that the grid adapters render.
		if (redNum != 0) {
			List<String> reds=NumberTools.getRandomNum2( redNum, redBalls);
			for(String s:reds){
				setAllSelectReds.add(s);
			}
		}
		if (blueNum != 0) {
			List<String> blues=NumberTools.getRandomNum2( blueNum, blueBalls);
			for(String s:blues){
				setAllSelectBlues.add(s);
			}
		}
		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();

		this.whenSelectNumberChange();
	}

	/** 下方文字发生改变时更改文字提示信息和点击动作 */
	private void changeBottomRightClickType() {
		// The four checks run in order and the last match wins. Nothing anywhere gives 随机 (1); any
		// ball picked gives 补全 (2); at least 5 reds and 2 blues give 添加 (3); a non-empty cart with
		// nothing picked gives 下一步 (0).
		if(gwcTotalCount == 0 && setAllSelectReds.isEmpty() && setAllSelectBlues.isEmpty()){//无选号
			tv_bottom_right.setText("随机");
			clickType = 1;
		}
		if(setAllSelectReds.size() > 0 || setAllSelectBlues.size() > 0){//已有选号
			tv_bottom_right.setText("补全");
			clickType = 2;
		}
		if(setAllSelectReds.size() >= oneRedCount && setAllSelectBlues.size() >= oneBlueCount){//选号达到5+2
			// 选过号码了 ，“直接添加”
			tv_bottom_right.setText("添加");
			clickType = 3;
		}
		if (gwcTotalCount > 0 && setAllSelectReds.isEmpty() && setAllSelectBlues.isEmpty()) {// 购物车有选号且当前无选号
			tv_bottom_right.setText("下一步");
			clickType = 0;
		}
	}

	/** 按键响应 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in priority order. First it returns to confirmation when the screen came
		// from there with bets in the cart. Next it closes an open number panel. Otherwise it
		// clears a non-empty cart and lets the default handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
			if(fromConfirmOrder&&!pangliApp.selectNumbersList.isEmpty()){
				goToConfirmOrder();
				return true;
			}
			if (selectNubmerView.getVisibility() == View.VISIBLE) {
				changeSelectNumberView(false);// 下移选号view
				return true;
			} else {
				if (gwcTotalCount > 0) {// 有剩余购物注数
					exitClearNumber();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出是清空购物车选号 */
	private void exitClearNumber() {
		// Empties both the selection and the shared cart, so no bets remain in the cart after
		// leaving this way.
		ZzyLogUtils.d("---双色球---", "---退出并清空购物车选号----");
		setAllSelectReds.clear();
		setAllSelectBlues.clear();
		pangliApp.selectNumbersList.clear();

		redBallAdapter.notifyDataSetChanged();
		blueBallAdapter.notifyDataSetChanged();
		this.whenSelectNumberChange();
	}
	
	/** 获取当前玩法ID */
	private int getPlayTypeID(){
		// The cart's first entry defines the play type; an empty cart means normal, suffix 01.
		int playType=Integer.parseInt(lotteryID + "01");
		if(!pangliApp.selectNumbersList.isEmpty()){
			playType=pangliApp.selectNumbersList.get(0).getPlayType();
		}
		return playType;
	}
	
	/** 计算注数 */
	private int getTotalCount(int playTypeID, int redCount,int redTuoCount,int blueCount){
		ZzyLogUtils.d("---计算注数---", "---红--"+redCount+"--红拖--"+redTuoCount+"----蓝--"+blueCount);
		int count=0;
		// Only suffixes 01 and 07 are counted; any other play type yields 0 bets.
		if(playTypeID==Integer.parseInt(lotteryID + "01")){//普通
			count=NumberTools.getCountForSD(redCount, blueCount, oneRedCount, oneBlueCount);
		}else if(playTypeID==Integer.parseInt(lotteryID + "07")){//胆拖
			count=NumberTools.getCountForSSQ_tuo(redCount,redTuoCount, blueCount, oneRedCount, oneBlueCount);
		}
		return count;
	}
	
	/** 选号过程中底部文字发生改变 */
	private void changeBottomCountText() {
		// Shows the count and its price, e.g. 3 bets display as 3注6元.
		tv_bottom_tishi.setText(currentTouzhuCount + "注" + (currentTouzhuCount * 2) + "元");
	}

	/** 选号过程中更改底部数据 */
	private void whenSelectNumberChange() {
		// Order matters: the count must be current before the text and the button state are
		// derived from it, and any pick closes the cart panel.
		this.getCurrentSelectCount();// 更新投注数
		this.changeBottomCountText();// 更新注数文本
		this.changeBottomRightClickType();// 更新右侧按钮点击动作
		selectGWCNumberView.setVisibility(View.GONE);// 隐藏购物车
	}

	/**
	 * Serves the fixed viewList pages. The View-based instantiate and destroy overloads add and
	 * remove the page views directly on the ViewPager.
	 */
	private class SelectPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			View v = viewList.get(position);
			String tag = (String) v.getTag();
			// The first page never triggers onPageSelected, so the betting helper is created here
			// when its page is first attached.
			if ("touzhu".equals(tag) && selectNumberTouzhu == null) {
				selectNumberTouzhu = new SelectNumberTouzhu(mActivity, v);
				selectNumberTouzhu.init();
			}
			return v;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No page state is kept across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	public class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The cart adapter holds this handler, so it can ask for a cart recount this way.
			case 10:
				updateGWCCout();
				break;
			case 0:// 请求彩种数据成功
				updateCurrentLotteryData();
				break;
			default:
				MyToast.getToast(mActivity, "哈哈，服务器正在休息，一会给您答复~").show();
				break;
			}
		}
	}
	
	/** 点击底部列表item */
	private void changeViewPager(int position) {
		// Every tab is reset to gray, then only the tab at position turns red; a position outside
		// 0..3 leaves all tabs gray.
		tv_touzhu.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
		tv_kaijiang.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
		tv_yuce.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
		tv_wanfa.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
		tv_touzhu_line.setBackgroundResource(R.color.bg_top_gray);
		tv_kaijiang_line.setBackgroundResource(R.color.bg_top_gray);
		tv_yuce_line.setBackgroundResource(R.color.bg_top_gray);
		tv_wanfa_line.setBackgroundResource(R.color.bg_top_gray);

		switch (position) {
		case 0:
			tv_touzhu.setTextColor(mActivity.getResources().getColor(R.color.main_red));
			tv_touzhu_line.setBackgroundResource(R.color.main_red);

			break;
		case 1:
			tv_kaijiang.setTextColor(mActivity.getResources().getColor(R.color.main_red));
			tv_kaijiang_line.setBackgroundResource(R.color.main_red);

			break;
		case 2:
			tv_yuce.setTextColor(mActivity.getResources().getColor(R.color.main_red));
			tv_yuce_line.setBackgroundResource(R.color.main_red);

			break;
		case 3:
			tv_wanfa.setTextColor(mActivity.getResources().getColor(R.color.main_red));
			tv_wanfa_line.setBackgroundResource(R.color.main_red);
			break;
		default:
			break;
		}
	}

	/** 改变底部选号view显示方式 */
	private void changeSelectNumberView(boolean show) {
		// Showing sets the bottom text to 0注0元 whatever the current count is, and keeps the cart
		// icon and right button visible.
		if (show) {
			tv_bg_select_number.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bg_show));
			selectNubmerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_200));
			if(fromConfirmOrder){
				tv_bottom_arrow.setVisibility(View.INVISIBLE);
			}else{
				tv_bottom_arrow.setAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_up_to_down));
			}
			tv_bottom_tishi.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			tv_bottom_icon_djs.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			tv_bottom_time.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));

			// With an empty cart, the cart icon and right button slide in along with the panel;
			// otherwise only the badge is shown.
			if (gwcTotalCount == 0) {// 购物车为空时隐藏数量提示
				tv_bottom_gwc_tishi.setVisibility(View.GONE);//购物车小图标数量
				tv_bottom_gwc.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
				tv_bottom_right.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			}else{
				tv_bottom_gwc_tishi.setVisibility(View.VISIBLE);
			}
			
			tv_bottom_arrow.setBackgroundResource(R.drawable.icon_arrow2_white_down);
			tv_bottom_tishi.setText("0注0元");
			tv_bottom_gwc.setVisibility(View.VISIBLE);
			tv_bottom_right.setVisibility(View.VISIBLE);
			tv_bg_select_number.setVisibility(View.VISIBLE);
			selectNubmerView.setVisibility(View.VISIBLE);
		} else {
			// Coming from confirmation, the arrow stays hidden in both directions.
			if(fromConfirmOrder){
				tv_bottom_arrow.setVisibility(View.INVISIBLE);
			}else{
				tv_bottom_arrow.setAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_down_to_up));
			}
			tv_bg_select_number.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bg_dimiss));
			selectNubmerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bottom_down_100));
			tv_bottom_tishi.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			tv_bottom_icon_djs.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			tv_bottom_time.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
			// Collapsing with an empty cart also hides the cart icon and right button, leaving
			// only the countdown and the 展开自选 text.
			if (gwcTotalCount == 0) {//购物车为空时隐藏购物车和右侧按钮
				tv_bottom_gwc_tishi.setVisibility(View.GONE);
				tv_bottom_gwc.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bottom_down_500));
				tv_bottom_right.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bottom_down_500));
				tv_bottom_gwc.setVisibility(View.GONE);
				tv_bottom_right.setVisibility(View.GONE);
			}
			
			
			tv_bottom_arrow.setBackgroundResource(R.drawable.icon_arrow2_white_up);
			tv_bottom_tishi.setText("展开自选");
			tv_bg_select_number.setVisibility(View.GONE);
			selectNubmerView.setVisibility(View.GONE);
		}
		// In both directions the cart panel closes.
		selectGWCNumberView.setVisibility(View.GONE);
	}

	/** 初始化下方选号view */
	private void initSelectNumberPW() {
		selectNubmerView = findViewById(R.id.in_select_number);
		tv_select_title = (TextView)selectNubmerView.findViewById(R.id.tv_select_title);
		tv_dan = (TextView) selectNubmerView.findViewById(R.id.tv_dan);
		tv_random = (TextView) selectNubmerView.findViewById(R.id.tv_random);
		tv_clear = (TextView) selectNubmerView.findViewById(R.id.tv_clear);
		tv_show_number = (TextView) selectNubmerView.findViewById(R.id.tv_show_number);
		tv_hide_number = (TextView) selectNubmerView.findViewById(R.id.tv_hide_number);
		tv_hide_number_line = (TextView) selectNubmerView.findViewById(R.id.tv_hide_number_line);
		tv_show_number_line = (TextView) selectNubmerView.findViewById(R.id.tv_show_number_line);
		tv_hide_tishi = (TextView) selectNubmerView.findViewById(R.id.tv_hide_tishi);
		tv_hide_red_dot = (TextView) selectNubmerView.findViewById(R.id.tv_hide_red_dot);
		tv_clear = (TextView) selectNubmerView.findViewById(R.id.tv_clear);
		gv_redBall = (MyGridView) selectNubmerView.findViewById(R.id.red_ball);
		gv_blueBall = (MyGridView) selectNubmerView.findViewById(R.id.blue_ball);
		rl_show_number = (RelativeLayout) findViewById(R.id.rl_show_number);
		rl_hide_number = (RelativeLayout) findViewById(R.id.rl_hide_number);
		// The red dot on the hidden-mode tab shows until opening that mode clears the preference.
		if(AppSettingSharedPreferences.getInstance(mActivity).getShowHideDot()){
			tv_hide_red_dot.setVisibility(View.VISIBLE);
		}else{
			tv_hide_red_dot.setVisibility(View.GONE);
		}
		

		tv_dan.setOnClickListener(this);
		tv_random.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		rl_show_number.setOnClickListener(this);
		rl_hide_number.setOnClickListener(this);

		// The sets are created here, before changeNumberShow hands them to the adapters, so the
		// grids and this activity share the same instances.
		setAllSelectReds = new HashSet<String>();
		setAllSelectBlues = new HashSet<String>();
		// Taps vibrate only when this is non-null.
		vibrator = VibratorView.getVibrator(mActivity);
		
		changeNumberShow();
	}
	

	/** 切换显示和隐藏时改变号码 */
	private void changeNumberShow() {
			// New adapters are built on every display-mode switch because isShowNumber is a
			// constructor argument. They read setAllSelectReds and setAllSelectBlues, so changing
			// those sets and calling notifyDataSetChanged is how the grids update.
			redBallAdapter = new GridViewSelectBallsAdapter(mActivity,  redBalls, setAllSelectReds,R.color.main_red,isShowNumber);
			blueBallAdapter = new GridViewSelectBallsAdapter(mActivity, blueBalls,setAllSelectBlues,R.color.main_blue,isShowNumber);
			gv_redBall.setAdapter(redBallAdapter);
			gv_blueBall.setAdapter(blueBallAdapter);

			// 红色球监听器
			gv_redBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid position maps to a zero-padded key, e.g. position 6 becomes "07" and
					// position 11 becomes "12".
					String str = (position < 9 ? ("0" + (position + 1)) : (position + 1) + "");
					// A plain ball tapped again: in dan mode it turns into "07#" style, unless 4
					// dans already exist, in which case it is put back unchanged; outside dan mode
					// it is deselected.
					if (setAllSelectReds.contains(str)) {
						setAllSelectReds.remove(str);
						if (isDan) {// 设胆
							if (getRedBallDanCount() >= (oneRedCount - 1)) {
								setAllSelectReds.add(str);
								MyToast.getToast(mActivity, "最多只能选" + (oneRedCount - 1) + "个胆码！").show();
								return;
							} else {
								str += "#";
								setAllSelectReds.add(str);
							}
						}
					} else {// 没有这个球
						// A marked ball tapped: the mark is dropped. Outside dan mode the ball
						// stays as a plain pick; in dan mode it is deselected.
						if(setAllSelectReds.contains(str+"#")){//添加了胆
							setAllSelectReds.remove(str+"#");
							if (!isDan) {// 没有设胆
								setAllSelectReds.add(str);
							}
						}else{//没有添加
							// A new ball is stored with "#" in dan mode while fewer than 4 dans
							// exist, and plain otherwise.
							if (isDan) {
								if (getRedBallDanCount() >= (oneRedCount - 1)) {
									MyToast.getToast(mActivity, "最多只能选" + (oneRedCount - 1) + "个胆码！").show();
									return;
								} else {// 加入胆
									str=str+"#";
								}
							}
							setAllSelectReds.add(str);
						}
					}
					ZzyLogUtils.d("---双色球---", "选择红球-----" + str + "-------");
					redBallAdapter.notifyDataSetChanged();

					// 添加震动
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					whenSelectNumberChange();
				}
			});

			// 蓝色球监听器
			gv_blueBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String str= (position < 9 ? ("0" + (position + 1)) : (position + 1) + "");
					// Blue balls toggle plainly, with no dan marking.
					if (setAllSelectBlues.contains(str)) {
						setAllSelectBlues.remove(str);
					} else {
						setAllSelectBlues.add(str);
					}
					ZzyLogUtils.d("---双色球---", "选择蓝球-----" + str + "-------");
					blueBallAdapter.notifyDataSetChanged();
					// 添加震动
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					whenSelectNumberChange();
				}
			});
	}

	/** 每次回到选号界面都更新投注页的数据 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, the betting page's data is refreshed, except when coming
		// from confirmation, where no pages exist.
		if(!fromConfirmOrder&&selectNumberTouzhu != null){
			selectNumberTouzhu.updateJoinData();
		}

		if (vp_content != null) {
			vp_content.setCurrentItem(0, false);// 回到第一页不跳动画
		}
	}

	/** 获取当前红色胆码数 */
	private int getRedBallDanCount() {
		int count = 0;
		// Counts keys containing "#"; a null or empty set gives 0.
		if (setAllSelectReds == null || setAllSelectReds.isEmpty()) {
			return count;
		}
		for (String s : setAllSelectReds) {
			if (s.contains("#")) {
				count++;
			}
		}
		return count;
	}
	
	/** 获取当前红色拖码数 */
	private int getRedBallTuoCount() {
		int count = 0;
		if (setAllSelectReds == null || setAllSelectReds.isEmpty()) {
			return count;
		}
		for (String s : setAllSelectReds) {
			// Counts plain keys, so in a normal selection every red counts here.
			if (!s.contains("#")) {
				count++;
			}
		}
		return count;
	}

	/** 初始化购物车选号弹窗 */
	private void initGWCNumberPW() {
		selectGWCNumberView = findViewById(R.id.in_select_gwc);
		lv_gwc_select = (ListView) selectGWCNumberView.findViewById(R.id.lv_gwc_select);
		// The adapter gets the shared App cart list and mHandler.
		gwcAdapter = new GWCListViewAdapter(mActivity, pangliApp.selectNumbersList, mHandler);
		gwcAdapter.setIsShowNumber(isShowNumber);
		
		lv_gwc_select.setAdapter(gwcAdapter);
		gwcAdapter.notifyDataSetChanged();
		selectGWCNumberView.setVisibility(View.GONE);
	}

	/** 请求更新彩种数据 */
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the main thread. The result must be "0" on success or a numeric code as
			// text, since onPostExecute parses it.
			error = pangliApp.getDate(lotteryID,mActivity);
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			// Results go through mHandler: "0" triggers a fresh check of the cached data, and any
			// other code is parsed with Integer.parseInt and routed by its value.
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

/*
 * Drives the double-colour-ball pick screen: the user taps red balls (01–33) and blue balls
 * (01–16) in two grids, the screen counts the bets those picks make, and finished picks go into
 * the cart list shared through App. Red picks live in setAllSelectReds as two-digit strings, and a
 * trailing "#" marks a dan number. getCurrentSelectCount splits that set into selectRedList and
 * selectRedTuoList and sets playTypeID, and addSelectNumber or addHideNumber then turns those
 * lists into a SelectedNumbers cart entry. changeBottomRightClickType maps the selection and cart
 * state to the action of the bottom-right button, which onClick dispatches. Issue and countdown
 * data come from App.mapLottery and are refreshed by LotteryDataAsynTask through MyHandler.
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

public class SelectSSQActivity extends PangliActivity implements View.OnClickListener{

    /**
     * Set to this in findView and used as the context for toasts, adapters, inflaters and page
     * helpers.
     */
    private Activity mActivity;
    /**
     * The Application cast to App; it holds the shared cart selectNumbersList, the lottery map
     * read by updateCurrentLotteryData, and the activityS list this screen registers itself in.
     */
    private App pangliApp;
    private LinearLayout ll_back, ll_right;//标题栏
    private TextView tv_title_name,tv_right;//标题栏"双色球"
    private RelativeLayout rl_bottom;// 以下为底部View
    private RelativeLayout rl_touzhu, rl_kaijiang, rl_yuce, rl_wanfa;
    private TextView tv_touzhu,tv_touzhu_line,tv_kaijiang,tv_kaijiang_line,
    tv_yuce,tv_yuce_line,tv_wanfa,tv_wanfa_line;
    private TextView tv_bottom_gwc_tishi,tv_bottom_gwc,tv_bottom_tishi,
    tv_bottom_right,tv_bottom_arrow;
    private TextView tv_bottom_icon_djs;
    private CustomDigitalClock tv_bottom_time;
    private TextView tv_bg_select_number;//背景蒙层view
    private ViewPager vp_content;//中间ViewPager

    /**
     * Included panel with the two ball grids; rl_bottom clicks, the back key and
     * changeSelectNumberView all test or set its visibility.
     */
    private View selectNubmerView;//底部 点击号码后布局
    private TextView tv_select_title, tv_dan, tv_random, tv_clear, tv_hide_red_dot,
    tv_show_number, tv_hide_number, tv_show_number_line, tv_hide_number_line, tv_hide_tishi;//选号页面元素
    private RelativeLayout rl_show_number, rl_hide_number;
    private MyGridView gv_redBall;// 红球列表
    private MyGridView gv_blueBall;// 蓝球列表
    /**
     * Included cart panel; it starts hidden, is shown only when the cart has entries, and every
     * selection change hides it again.
     */
    private View selectGWCNumberView; // 底部 点击我的购物车后布局
    private ListView lv_gwc_select;// 购物车列表
    private GWCListViewAdapter gwcAdapter;// 购物车列表适配器
    private MyHandler mHandler;// 所有消息的处理
    private Vibrator vibrator;// 震动器

    /**
     * Default value, replaced in initView by the "lotteryId" extra. Play type IDs are built by
     * appending "01", "02" or "03" and parsing the result, so "5" gives 501 for plain bets and 503
     * for dan-tuo bets.
     */
    private String lotteryID = "5";//彩种id
    private Lottery currentLottery; // 当前彩种
    private int playTypeID;//玩法 id
    /**
     * Current red picks as "01".."33". A dan pick is stored as, for example, "07#". The click
     * handler removes one form before adding the other, so a number is held plain or marked, not
     * both.
     */
    private HashSet<String> setAllSelectReds;
    private HashSet<String> setAllSelectBlues;
    /**
     * Grid sizes and per-bet counts: a single bet needs 6 reds and 1 blue, and these values drive
     * random picks, the fill action and the button modes.
     */
    private int redBalls = 33;// 红球数量
    private int blueBalls = 16;// 蓝球数量
    private int oneRedCount = 6;// 一注红球数
    private int oneBlueCount = 1;// 一注蓝球数
    /**
     * Set by getCurrentSelectCount, and 0 while fewer than one bet's worth of balls is picked; the
     * price shown and stored is 2 per bet.
     */
    private int currentTouzhuCount = 0;// 当前投注注数
    /**
     * Sum of getCount over the cart, recomputed by updateGWCCout; whether it is zero decides the
     * button mode and whether the cart icon stays visible.
     */
    private long gwcTotalCount = 0;// 购物车中全部注数

    /**
     * Rebuilt from setAllSelectReds by getCurrentSelectCount. In plain mode selectRedList holds
     * every red; in dan-tuo mode it holds only the dan reds with "#" stripped, and
     * selectRedTuoList holds the rest.
     */
    private List<String> selectRedList,selectRedTuoList; // 单个选号的所有红球  设胆后存入selectRedList
    private List<String> selectBlueList; // 单个选号的所有蓝球
    /**
     * Toggled by tv_dan; while it is on, newly tapped reds are stored with "#". clearAllNumbers,
     * noSelectDan and selectRandom turn it off.
     */
    private boolean isDan;// 设胆
    /**
     * Recomputed on each full recount: true when any red in the set carries "#".
     */
    private boolean isDanTuo;//胆拖
    /**
     * Comes from the intent and defaults to true. False means hidden mode, where addHideNumber
     * stores random numbers of the same counts instead of the tapped ones.
     */
    private boolean isShowNumber;// 显号选号 隐号选号
    private GridViewSelectBallsAdapter redBallAdapter;// 红球Adapter
    private GridViewSelectBallsAdapter blueBallAdapter;// 蓝球Adapter
    private int clickType;// 右下角按钮的操作类型 0去架单 1随机 2补全 3添加
	private List<View> viewList;
	private SelectPagerAdapter pagerAdapter;
    
	private boolean fromConfirmOrder;
    /**
     * Number of refreshData requests since the last successful initClock; updateCurrentLotteryData
     * stops asking after 6, and initClock sets it back to 0.
     */
    private int reqTimes = 0;//统一管理数据请求 最大为6次
    
    /**
     * Page helpers, created lazily the first time their page is shown and null until then, so each
     * caller checks for null first.
     */
    private SelectNumberTouzhu selectNumberTouzhu;
    private SelectNumberKaijiang selectNumberKaijiang;
    private SelectNumberYuce selectNumberYuce;
    private SelectNumberWanfa selectNumberWanfa;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ssq);
        // findView must run first because it creates mHandler and the pick lists that initView
        // relies on. updateCurrentLotteryData runs last because it may start a network task and it
        // drives tv_bottom_time.
        findView();
        initView();
        updateCurrentLotteryData();// 更新彩种数据
    }

    private void findView() {
        mActivity = this;
        pangliApp = (App) getApplication();
        // Registers this screen in the app-wide activity list.
        pangliApp.activityS.add(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_right = (TextView) findViewById(R.id.tv_right);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);// 底部横栏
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
        /*
         * 购物车图标和购物车注数提示
         */
        tv_bottom_gwc = (TextView) findViewById(R.id.tv_bottom_gwc);
        tv_bottom_gwc_tishi = (TextView) findViewById(R.id.tv_bottom_gwc_tishi);
        tv_bottom_tishi = (TextView) findViewById(R.id.tv_bottom_tishi);// 购物车下方提示文字
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
        tv_bottom_arrow = (TextView) findViewById(R.id.tv_bottom_arrow);
        tv_bottom_icon_djs = (TextView) findViewById(R.id.tv_bottom_icon_djs);
        tv_bottom_time = (CustomDigitalClock) findViewById(R.id.tv_bottom_time);
        // 截止时刷新期次
        tv_bottom_time.setClockListener(new CustomDigitalClock.ClockListener() {
        	@Override
        	public void timeEnd(String ID, int type) {
        		updateCurrentLotteryData();
        	}

        	@Override
        	public void remainFiveMinutes() {
        	}
        });
        tv_bg_select_number = (TextView) findViewById(R.id.tv_bg_select_number);
        // The dim overlay consumes every touch, so taps do not reach the views beneath it while
        // the pick panel is open.
        tv_bg_select_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_touzhu.setOnClickListener(this);
        rl_kaijiang.setOnClickListener(this);
        rl_yuce.setOnClickListener(this);
        rl_wanfa.setOnClickListener(this);
        
        ll_back.setOnClickListener(this);
        ll_right.setOnClickListener(this);//跳转走势页面
        rl_bottom.setOnClickListener(this);
        tv_bottom_gwc.setOnClickListener(this);
        tv_bottom_right.setOnClickListener(this);//底部右边按钮 随机 添加......
        
        // Created before initGWCNumberPW, which hands it to the cart adapter.
        mHandler = new MyHandler();// 消息处理

        selectRedList = new ArrayList<String>();
        selectRedTuoList = new ArrayList<String>();
        selectBlueList = new ArrayList<String>();
    }

    private void initView() {
        // A missing "isShowNumber" extra means shown mode, and a missing "fromConfirmOrder" extra
        // means a normal entry.
        lotteryID = getIntent().getStringExtra("lotteryId");
        isShowNumber = getIntent().getBooleanExtra("isShowNumber", true);//默认显号
        fromConfirmOrder = getIntent().getBooleanExtra("fromConfirmOrder",false);
        tv_title_name.setText("双色球");
        tv_right.setBackgroundResource(R.drawable.icon_zst);
        // The pick panel must be set up first: it creates the two sets and tv_dan, which
        // changeBottomRightClickType and updateGWCCout read. initGWCNumberPW must follow it,
        // because updateGWCCout may hide selectGWCNumberView.
        initSelectNumberPW();
        initGWCNumberPW();
        changeBottomRightClickType();
        updateGWCCout();
        
        // When the screen comes from the confirm-order screen, the panel opens at once; otherwise
        // it starts collapsed.
        changeSelectNumberView(fromConfirmOrder);
        if (fromConfirmOrder) {//来自确认订单
            tv_select_title.setText("添加自选");
            rl_bottom.setEnabled(false);//无法点击隐藏显示选号界面
            // With an empty cart, both modes and the dan button are offered. A non-empty cart
            // hides the mode switch, because switching modes clears the cart.
            if (pangliApp.selectNumbersList.isEmpty()) {//购物车中没有 能设胆
                tv_dan.setVisibility(View.VISIBLE);
                rl_hide_number.setVisibility(View.VISIBLE);
                rl_show_number.setVisibility(View.VISIBLE);
            }else{//购物车中不为空
                rl_hide_number.setVisibility(View.INVISIBLE);
                rl_show_number.setVisibility(View.INVISIBLE);
                // For lotteryID "5" this compares the cart's play type with 501 and 502; only
                // another type, such as 503, keeps the dan button visible.
                if (getPlayTypeID() != Integer.parseInt(lotteryID + "01") 
                        && getPlayTypeID() != Integer.parseInt(lotteryID + "02")) {//不是普通选号 显示设胆
                    tv_dan.setVisibility(View.VISIBLE);
                }else{
                    tv_dan.setVisibility(View.INVISIBLE);
                }
            }
        } else {//不是来自确认订单
            // The pager is built only on this path, so vp_content stays null when the screen comes
            // from confirm order, and onResume checks for that.
            initViewPager();
        }
    }
    
    /**
     * Four pages are inflated once and tagged. Their order in viewList is the page index that
     * changeViewPager and the rl_* tab clicks rely on.
     */
    private void initViewPager(){
    	vp_content = (ViewPager) findViewById(R.id.vp_content);
    	viewList = new ArrayList<View>();
    	LayoutInflater inflater = LayoutInflater.from(mActivity);
    	View viewTouzhu = inflater.inflate(R.layout.activity_select_ssq_touzhu, null);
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
    	
    	// Each page selection highlights its tab and builds that page's helper on first visit. The
    	// null checks also stop a second touzhu helper, because the adapter already creates that
    	// one.
    	vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeViewPager(position);
				View v = viewList.get(position);
				String tag =  (String) v.getTag();
				if ("touzhu".equals(tag)) {
					if(selectNumberTouzhu == null){
						selectNumberTouzhu = new SelectNumberTouzhu(mActivity,v);
						selectNumberTouzhu.init();
					}
				}
				if ("kaijiang".equals(tag)) {
					if(selectNumberKaijiang == null){
						selectNumberKaijiang = new SelectNumberKaijiang(mActivity,v);
						selectNumberKaijiang.init();
					}
				}
				if ("yuce".equals(tag)) {
					if(selectNumberYuce == null){
						selectNumberYuce = new SelectNumberYuce(mActivity,v);
						selectNumberYuce.init();
					}
				}
				if ("wanfa".equals(tag)) {
					if(selectNumberWanfa == null){
						selectNumberWanfa = new SelectNumberWanfa(mActivity,v);
						selectNumberWanfa.init();
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
    }

    /**
     * 更新当前彩种数据
     */
    private void updateCurrentLotteryData() {
        // A new fetch is needed when the lottery is missing, its issue id is null or blank, or its
        // deadline has passed. Otherwise the countdown starts. Fetches loop through refreshData,
        // LotteryDataAsynTask and MyHandler message 0 back into this method.
        currentLottery = pangliApp.mapLottery.get(lotteryID);
        if (currentLottery == null || currentLottery.getIsuseId() == null || "".equals(currentLottery.getIsuseId())
                || currentLottery.getDistanceTime() - System.currentTimeMillis() <= 0) {
            // After 6 attempts without success, no further request is made and the clock is left
            // as it was.
            if (reqTimes < 6) {
                refreshData();// 更新彩种数据 从MyHandler handlemessage(0) 回到这里
            }
        } else {
            initClock();// 刷新倒计时
        }
    }

    /**
     * 更新倒计时显示
     */
    private void initClock() {
    	// The touzhu page shows the issue number, so it is refreshed whenever fresh lottery data
    	// arrives.
    	if (selectNumberTouzhu != null) {
    		selectNumberTouzhu.updateQihao();
        }
    	this.reqTimes = 0;// 重置6次请求
        // The first deadline is used while it is still in the future (type 1). Once it has passed,
        // the second deadline is used (type 2). If both have passed, the clock is left untouched.
        if (currentLottery.getDistanceTime() - System.currentTimeMillis() > 0) {
            tv_bottom_time.setShowType(2);
            tv_bottom_time.setEndTime(currentLottery.getDistanceTime());
            tv_bottom_time.setType(1);
        } else if (currentLottery.getDistanceTime2() - System.currentTimeMillis() > 0) {
            tv_bottom_time.setShowType(2);
            tv_bottom_time.setEndTime(currentLottery.getDistanceTime2());
            tv_bottom_time.setType(2);
        }
    }

    /**
     * 更新彩种数据
     */
    private void refreshData() {
        // reqTimes grows only when a request is actually sent, so offline attempts do not use up
        // the six tries.
        if (NetWork.isConnect(mActivity)) {
            this.reqTimes++;// 记录请求次数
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
            // When the screen came from confirm order and the cart still has entries, back returns
            // to that screen with the cart instead of simply closing.
            if (fromConfirmOrder && !pangliApp.selectNumbersList.isEmpty()) {//跳转至确认订单
                goToConfirmOrder();
            }else{
                finish();
            }
            break;
        case R.id.rl_bottom:// 底部横栏隐藏或展开选号面板
            if (selectNubmerView.getVisibility() == View.VISIBLE) {//显示状态
                changeSelectNumberView(false);//隐藏
            } else {//隐藏状态
                changeSelectNumberView(true);//显示
            }
            break;
        case R.id.tv_bottom_right:// 右下角按钮 去选单
            // The nested switch acts on the mode last set by changeBottomRightClickType, and the
            // call after it recomputes the mode from the new state.
            switch (clickType) {//底部按钮点击类型 0去架单 1随机 2补全 3添加
            case 0:// 去架单
                if (pangliApp.selectNumbersList.size() > 0) {//购物车号码停靠盘不为空
                    goToConfirmOrder();// 跳转至确认订单
                } else {
                    MyToast.getToast(mActivity, "您当前尚无选号，快选一注吧！").show();
                }
                break;
            case 1:// 随机
                selectRandom(oneRedCount, oneBlueCount);//随机一注
                break;
            case 2:// 补全
                // Fill adds plain random reds, which would break a dan layout, so it is refused
                // once any dan red exists and dan is on.
                if (getRedBallDanCount() > 0 && isDan) {//设胆并且红球个数满足
                    MyToast.getToast(mActivity, "设胆后不能使用【补全】功能").show();
                    return;
                } else {
                    complementedNumbers();//补全
                }
                break;
            case 3:// 添加
                // When the cart already holds dan-tuo entries (503 for lottery "5"), a new pick
                // must contain at least one "#" red, so that every cart entry shares one play
                // type.
                if (getPlayTypeID() == Integer.parseInt(lotteryID + "03")) {//胆拖 
                    boolean noDan = true;
                    for (String s : setAllSelectReds) {
                        if (s.contains("#")) {
                            noDan = false;
                            break;
                        }
                    }
                    if (noDan) {
                        MyToast.getToast(mActivity, "您已选择胆拖投注，需要设胆！").show();
                        return;
                    }
                }
                if (isShowNumber) {//显号选号状态
                    addSelectNumber();//添加显示选号
                } else {
                    addHideNumber();//添加隐号选号
                }
                break;
            }
            changeBottomRightClickType();//根据全局变量重新赋值clickType
            break;
        case R.id.tv_bottom_gwc:// 显示/隐藏购物车
            // The adapter is refreshed before the panel is shown, so the list reflects entries
            // added since it was last opened.
            if (selectGWCNumberView.getVisibility() == View.VISIBLE) {
                selectGWCNumberView.setVisibility(View.GONE);// 隐藏购物车
                selectGWCNumberView.setFocusable(false);
                selectGWCNumberView.setFocusableInTouchMode(false);
            } else {
                if (pangliApp.selectNumbersList.size() == 0) {
                    MyToast.getToast(mActivity, "您当前尚无选号！").show();
                } else {
                    gwcAdapter.notifyDataSetChanged();
                    selectGWCNumberView.setVisibility(View.VISIBLE);// 显示购物车
                    selectGWCNumberView.setFocusable(true);
                    selectGWCNumberView.setFocusableInTouchMode(true);
                }
            }
            break;
        case R.id.tv_random:// 选号面板  中的 随机
            selectRandom(oneRedCount,oneBlueCount);
            break;
        case R.id.ll_right:// 跳转至走势  按钮
			Intent intent  = new Intent(this,TrendChartSSQ.class);
			startActivity(intent );
			break;
        case R.id.tv_clear:// 清空
            clearAllNumbers();// 清除所有选号
            break;
        case R.id.rl_touzhu://投注
        	vp_content.setCurrentItem(0);
        	changeViewPager(0);
        	break;
        case R.id.rl_kaijiang://开奖纪录
        	vp_content.setCurrentItem(1);
        	changeViewPager(1);
        	break;
        case R.id.rl_yuce://预测区域
        	vp_content.setCurrentItem(2);
        	changeViewPager(2);
        	break;
        case R.id.rl_wanfa://玩法介绍
        	vp_content.setCurrentItem(3);
        	changeViewPager(3);
        	break;
        case R.id.tv_dan:// 设胆
            // Dan can be turned on only when the cart is empty or its first entry is dan-tuo.
            // Toggling changes only the marking of later taps, not reds already picked.
            if (pangliApp.selectNumbersList.size() > 0) {//购物车不为空
                if (pangliApp.selectNumbersList.get(0).getPlayType() != Integer.parseInt(lotteryID + "03")) {
                    MyToast.getToast(mActivity, "您已选普通投注号码，不能设胆！").show();
                    break;
                }
            }
            if (isDan) {
                isDan = false;
                tv_dan.setBackgroundResource(R.drawable.bg_circle_border_red);
                tv_dan.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                isDan = true;
                tv_dan.setBackgroundResource(R.drawable.bg_circle_red);
                tv_dan.setTextColor(getResources().getColor(R.color.white));
            }
            changeBottomRightClickType();// 重新设值clickType
            break;
        case R.id.rl_show_number:// 显示选号
            // Switching to shown mode clears the cart and the current picks, because cart entries
            // must all come from one mode. changeNumberShow then rebuilds the grids so numbers are
            // displayed.
            pangliApp.selectNumbersList.clear();//清空当前购物车
            clearAllNumbers();
            updateGWCCout();// 重置选号停靠盘数量 查询注数 和 显示隐藏红点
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
        case R.id.rl_hide_number:// 隐号选号
            // Hidden mode hides the dan button, because hidden bets are always plain. The saved
            // flag makes sure the red hint dot, read in initSelectNumberPW, does not appear again.
            pangliApp.selectNumbersList.clear();//清空当前购物车
            clearAllNumbers();
            updateGWCCout();// 重置购物车数量 查询注数 和 显示隐藏红点
            tv_show_number.setTextColor(getResources().getColor(R.color.text_gray));
            tv_hide_number.setTextColor(getResources().getColor(R.color.main_red));
            tv_show_number_line.setBackgroundResource(R.color.bg_divide);
            tv_hide_number_line.setBackgroundResource(R.color.main_red);
            tv_dan.setVisibility(View.INVISIBLE);
            tv_hide_tishi.setVisibility(View.VISIBLE);
            isShowNumber = false;
            changeNumberShow();
            gwcAdapter.setIsShowNumber(isShowNumber);
            tv_hide_red_dot.setVisibility(View.GONE);
            AppSettingSharedPreferences.getInstance(mActivity).setShowHideDot(false);
            break;
        default:
            break;
        }
    }
    
    /**
     * 当号码选择改变时 重新计算注数 右下角按钮提示
     */
    private void whenSelectNumberChange(){
        // The recount comes first because the price text uses currentTouzhuCount. Closing the cart
        // panel keeps it from covering the changed grid.
        getCurrentSelectCount();
        changeBottomCountText();
        changeBottomRightClickType();
        selectGWCNumberView.setVisibility(View.GONE);
    }
    
    /**
     * 补全
     */
    private void complementedNumbers() {
        // Only tops up whatever is short, and keeps existing picks. For example, with reds 03 and
        // 15 picked, four more reds are drawn that are neither 03 nor 15, in plain or "#" form. A
        // colour that already has enough picks is left alone.
        if (setAllSelectReds.size() < oneRedCount) {
            HashSet<String> set;
            int redcount = oneRedCount - setAllSelectReds.size();
            set = getRandomComplementedNum(setAllSelectReds, redcount, redBalls);
            for (String s : set) {
                setAllSelectReds.add(s);
            }
        }
        if (setAllSelectBlues.size() < oneBlueCount) {
            HashSet<String> set;
            int bluecount = oneBlueCount - setAllSelectBlues.size();
            set = getRandomComplementedNum(setAllSelectBlues, bluecount, blueBalls);
            for (String s : set) {
                setAllSelectBlues.add(s);
            }
        }
        redBallAdapter.notifyDataSetChanged();// 红球
        blueBallAdapter.notifyDataSetChanged();// 蓝球
        whenSelectNumberChange();//改变注数
    }
    
    /**
     * 随机补全
     * @param selected 所有已选号码
     * @param count 需要补充的个数
     * @param max 最大号码
     * @return
     */
    public HashSet<String> getRandomComplementedNum(HashSet<String> selected, int count, int max) {
        // Draws (int)(Math.random()*(max+1)), which gives 0..max, and skips 0. It pads to two
        // digits, so 7 becomes "07" to match the grid keys, and rejects repeats and numbers
        // already picked plain or with "#". A count of 0 returns an empty set. The count must not
        // exceed the number of free values, because the loop only ends when enough new numbers are
        // found.
        HashSet<String> list = new HashSet<String>();
        while (true) {
            if (list.size() >= count) {
                break;
            }
            int num = (int) (0 + Math.random() * (max + 1));
            String str;
            if (num == 0) {
                continue;
            } else if (num < 10) {
                str = "0" + num;
            } else {
                str = "" + num;
            }
            if (!list.contains(str) && !selected.contains(str) && !selected.contains(str + "#")) {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * 清除号码
     */
    private void clearAllNumbers() {
        // Resets only the current pick and its dan toggle; the cart and the split lists are left
        // as they are.
        currentTouzhuCount = 0;
        setAllSelectReds.clear();
        setAllSelectBlues.clear();
        redBallAdapter.notifyDataSetChanged();
        blueBallAdapter.notifyDataSetChanged();
        noSelectDan();
        changeBottomRightClickType();
        changeBottomCountText();
    }
    
    /**
     * 取消选择全部设胆
     */
    private void noSelectDan(){
        isDan = false;
        tv_dan.setBackgroundResource(R.drawable.bg_circle_border_red);
        tv_dan.setTextColor(getResources().getColor(R.color.main_red));
    }

    /**
     * 单个投注计算注数
     */
    private void getCurrentSelectCount() {
        // Below one bet's worth, only the count is zeroed. Otherwise the split lists are rebuilt
        // from scratch, so removing a ball also removes it from the lists.
        if (setAllSelectReds.size() < oneRedCount || setAllSelectBlues.size() < oneBlueCount) {
            currentTouzhuCount = 0;
        } else {
            isDanTuo = false;
            selectRedList.clear();
            selectRedTuoList.clear();
            selectBlueList.clear();
            redBallAdapter.notifyDataSetChanged();
            blueBallAdapter.notifyDataSetChanged();
            // Any "#" red makes the whole pick dan-tuo. For example, with "02#", "05#", five plain
            // reds and blue "09", the lists become [02,05], the five tuo reds and [09], under play
            // type 503 for lottery "5".
            for (String s : setAllSelectReds) {
                if (s.contains("#")) {
                    isDanTuo = true;// 进入胆拖选号
                    break;
                }
            }
            if (isDanTuo) {
                playTypeID = Integer.parseInt(lotteryID + "03");//胆拖
                for (String st : setAllSelectReds) {
                    if (st.contains("#")) {
                        ZzyLogUtils.d("---胆拖玩法---", "--添加胆码---" + st + "------");
                        selectRedList.add(st.replace("#", ""));// 添加胆码
                    } else {
                        ZzyLogUtils.d("---胆拖玩法---", "--添加拖码---" + st + "------");
                        selectRedTuoList.add(st);// 添加拖码
                    }
                }
            } else {
                playTypeID = Integer.parseInt(lotteryID + "01");//普通玩法
                for (String st : setAllSelectReds) {
                    ZzyLogUtils.d("---普通玩法---", "--添加号码---" + st + "------");
                    selectRedList.add(st);// 添加号码
                }
            }
            for (String st : setAllSelectBlues) {
                ZzyLogUtils.d("---蓝球---", "--添加号码---" + st + "------");
                selectBlueList.add(st);// 添加号码
            }
            // Plain picks go to NumberTools.getCountForSD and dan-tuo picks to getCountForSSQ_tuo,
            // both with the sizes of the split lists.
            currentTouzhuCount = getTotalCount(playTypeID, selectRedList.size(), selectRedTuoList.size(), selectBlueList.size());// 计算注数 传入的是参与选择的胆拖码以及个数
            ZzyLogUtils.d("---双色球---", "当前注数-----" + currentTouzhuCount + "------");
        }
    }

    /**
     * 添加隐号选号
     */
    private void addHideNumber() {
        List<String> listReds, listBlues;
        // Only the sizes of the last split lists are kept. The tapped numbers are replaced by the
        // same number of random reds and blues, so a hidden bet never stores what was tapped.
        int reds = selectRedList.size();
        int blues = selectBlueList.size();
        selectRedList.clear();
        selectRedTuoList.clear();
        selectBlueList.clear();
        redBallAdapter.notifyDataSetChanged();
        blueBallAdapter.notifyDataSetChanged();
        listReds = NumberTools.getRandomNum2(reds, redBalls);
        listBlues = NumberTools.getRandomNum2(blues, blueBalls);
        for (String s : listReds) {
            selectRedList.add(s);
        }
        for (String s : listBlues) {
            selectBlueList.add(s);
        }
        SelectedNumbers numbers = new SelectedNumbers();
        // HashSet iteration order is arbitrary, so the numbers are sorted before they are stored
        // and formatted.
        Collections.sort(selectRedList);
        numbers.setRedNumbers(selectRedList);
        Collections.sort(selectBlueList);
        numbers.setBlueNumbers(selectBlueList);
        // The tuo list was just cleared, so changeSSQ receives an empty tuo list with the plain
        // play type.
        numbers.setPlayType(Integer.parseInt(lotteryID + "01"));//隐号投注玩法只有普通
        String num = NumberTools.changeSSQ(selectRedList, selectRedTuoList, selectBlueList, Integer.parseInt(lotteryID + "01"));
        ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + num + "---------");
        numbers.setLotteryNumber(num);
        numbers.setCount(currentTouzhuCount);
        numbers.setMoney(currentTouzhuCount * 2);// 每注2元
        pangliApp.selectNumbersList.add(numbers);
        // The cart total must be recomputed before clearAllNumbers, which resets the button from
        // gwcTotalCount.
        updateGWCCout();// 重置购物车数量 查询注数 和 显示隐藏红点
        clearAllNumbers();
    }

    /**
     * 添加显号选号
     */
    private void addSelectNumber() {
        // With no complete bet, pressing add makes a random bet instead.
        if (currentTouzhuCount > 0) {
            if (isDan) {
                // With dan on, 1 to 5 dan reds and at least 2 tuo reds are needed. For example, 6
                // dan reds cannot be reached, because the click handler caps dans at 5.
                if (getRedBallDanCount() < 1 || getRedBallDanCount() > (oneRedCount - 1)) {
                    MyToast.getToast(mActivity, "胆码选择1-" + (oneRedCount - 1) + "个！").show();
                    return;
                } else if (getRedBallTuoCount() < 2) {
                    MyToast.getToast(mActivity, "拖码至少选择2个！").show();
                    return;
                }
            }
            ZzyLogUtils.d("--添加明号时---selectRedList.size()-----", "---------" + selectRedList.size()
                    + "---------");
            ZzyLogUtils.d("--添加明号时---setSelectReds.size()-----",
                    "---------" + setAllSelectReds.size() + "---------");
            // Any dan red needs more than 6 reds in total. For example, 2 dan plus 4 tuo makes 6
            // and is refused, while 2 dan plus 5 tuo makes 7 and is accepted.
            if (getRedBallDanCount() > 0 && setAllSelectReds.size() <= oneRedCount) {
                MyToast.getToast(mActivity, "设胆时，选择红球总数须大于" + oneRedCount + "个！").show();
                return;
            }

            SelectedNumbers numbers = new SelectedNumbers();
            Collections.sort(selectRedList);
            numbers.setRedNumbers(selectRedList);
            // A tuo list is attached only for dan-tuo picks; plain entries leave it unset.
            if (!selectRedTuoList.isEmpty()) {
                Collections.sort(selectRedTuoList);
                numbers.setRedTuoNum(selectRedTuoList);
            }
            Collections.sort(selectBlueList);
            numbers.setBlueNumbers(selectBlueList);
            numbers.setPlayType(playTypeID);
            String num = NumberTools.changeSSQ(selectRedList, selectRedTuoList, selectBlueList, playTypeID);
            ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + num + "---------");
            numbers.setLotteryNumber(num);
            numbers.setCount(currentTouzhuCount);
            numbers.setMoney(currentTouzhuCount * 2);// 每注2元
            pangliApp.selectNumbersList.add(numbers);
            updateGWCCout();// 重置购物车数量 查询注数 和 显示隐藏红点
            clearAllNumbers();// 清空选号池号码
        } else {
            selectRandom(oneRedCount, oneBlueCount);
        }
    }

    /**
     * 更新选号停靠盘注数 查询注数 和 显示隐藏红点
     */
    private void updateGWCCout() {
    	ZzyLogUtils.i("---双色球---","----当前购物车数量---" + gwcTotalCount + "---------");
        // Recount from scratch over all cart entries: two entries of 1 and 7 bets show 8 on the
        // badge.
        gwcTotalCount = 0;
        if (pangliApp.selectNumbersList.size() > 0) {
            for (SelectedNumbers sn : pangliApp.selectNumbersList) {
                gwcTotalCount += sn.getCount();
            }
            ZzyLogUtils.i("---双色球---","----变化后购物车数量---" + gwcTotalCount + "---------");
            tv_bottom_gwc_tishi.setText(gwcTotalCount + "");
            tv_bottom_gwc_tishi.setVisibility(View.VISIBLE);
            // Compares the play type of the cart's first entry.
            if (getPlayTypeID() != Integer.parseInt(lotteryID + "03")) {//不是胆拖投注则不能设胆
                tv_dan.setVisibility(View.INVISIBLE);
            }
        } else {
            // With an empty cart any play type is allowed, so the dan button returns and the cart
            // panel closes.
            tv_dan.setVisibility(View.VISIBLE);
            ZzyLogUtils.i("---双色球---","----购物车数量隐藏-------");
            tv_bottom_gwc_tishi.setVisibility(View.GONE);
            selectGWCNumberView.setVisibility(View.GONE);
        }
        
        // gwcTotalCount decides between "random" and "next step", so the button is re-evaluated
        // after every recount.
        changeBottomRightClickType();//改变底部右边按钮事件类型
    }

    /**
     * 跳转至确认订单
     */
    private void goToConfirmOrder() {
        // The unfinished pick is dropped, but the cart is kept for the next screen. finish()
        // removes this screen from the back stack.
        Intent intent = new Intent(SelectSSQActivity.this, ConfirmOrderSSQActivity.class);
        intent.putExtra("lotteryId", lotteryID);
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
     * 
     * @param redNum
     *            需要红球几个
     * @param blueNum
     *            需要蓝球几个
     */
    public void selectRandom(int redNum,int blueNum) {
        // 设胆失效
        isDan = false;
        // Random picks are always plain, so dan is reset before the whole selection is replaced. A
        // count of 0 leaves that colour empty, and whenSelectNumberChange then recounts and resets
        // the button.
        tv_dan.setBackgroundResource(R.drawable.bg_circle_border_red);
        tv_dan.setTextColor(getResources().getColor(R.color.main_red));
        setAllSelectReds.clear();
        setAllSelectBlues.clear();
        redBallAdapter.notifyDataSetChanged();
        blueBallAdapter.notifyDataSetChanged();

        List<String> listReds = null;
        List<String> listBlues = null;
        if (redNum != 0) {
            listReds = NumberTools.getRandomNum2(redNum, redBalls);
            for (String s : listReds) {
                setAllSelectReds.add(s);
            }
        }
        if (blueNum != 0) {
            listBlues = NumberTools.getRandomNum2(blueNum, blueBalls);
            for (String s : listBlues) {
                setAllSelectBlues.add(s);
            }
        }
        redBallAdapter.notifyDataSetChanged();// 红球
        blueBallAdapter.notifyDataSetChanged();// 蓝球
        whenSelectNumberChange();//改变注数
    }

    /**
     *  选择ViewPager显示的页面与对应选项高亮
     */
    private void changeViewPager(int position) {
    	// All four tabs are reset to grey, then the tab at the given position is highlighted; a
    	// position outside 0..3 leaves every tab grey.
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
    
    
    /**
     * 显示or 隐藏 选号界面
     */
    private void changeSelectNumberView(boolean isShow){
        // Opening plays the panel animations. The cart icon and the right button animate in only
        // when the cart is empty, because otherwise they are already visible. The arrow stays
        // hidden on the confirm-order path, where rl_bottom cannot collapse the panel.
        if (isShow) {
            tv_bg_select_number.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bg_show));
            selectNubmerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_200));
            if (fromConfirmOrder) {//从确认订单跳转过来禁用
                tv_bottom_arrow.setVisibility(View.INVISIBLE);
            }else{
                tv_bottom_arrow.setAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_up_to_down));
            }
            tv_bottom_tishi.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            tv_bottom_icon_djs.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            tv_bottom_time.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            if (gwcTotalCount == 0) {//购物车数量
                tv_bottom_gwc_tishi.setVisibility(View.GONE);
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
        }else{
            // On collapse, the cart icon and the right button are hidden only while the cart is
            // empty, so "next step" stays reachable while it has entries.
            if (fromConfirmOrder) {//从确认订单跳转过来禁用
                tv_bottom_arrow.setVisibility(View.INVISIBLE);
            }else{
                tv_bottom_arrow.setAnimation(AnimationUtils.loadAnimation(this, R.anim.arrow_down_to_up));
            }
            tv_bg_select_number.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bg_dimiss));
            selectNubmerView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bottom_down_100));
            tv_bottom_tishi.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            tv_bottom_icon_djs.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            tv_bottom_time.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_300));
            if (gwcTotalCount == 0) {//购物车数量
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
        // Both branches close the cart panel, so it is never left open over a changed layout.
        selectGWCNumberView.setVisibility(View.GONE);
    }

    /**
     * 初始化选号面板
     */
    private void initSelectNumberPW() {

        selectNubmerView = findViewById(R.id.in_select_number);
        tv_select_title = (TextView) selectNubmerView.findViewById(R.id.tv_select_title);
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
        // The hint dot on the hidden-mode tab shows until the user first switches to hidden mode,
        // which clears the saved flag.
        if (AppSettingSharedPreferences.getInstance(mActivity).getShowHideDot()) {
            tv_hide_red_dot.setVisibility(View.VISIBLE);
        }else {
            tv_hide_red_dot.setVisibility(View.GONE);
        }
        tv_dan.setOnClickListener(this);
        tv_random.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        rl_show_number.setOnClickListener(this);
        rl_hide_number.setOnClickListener(this);
        // These set objects are handed to the grid adapters by changeNumberShow, and every change
        // to them is followed by notifyDataSetChanged.
        setAllSelectReds = new HashSet<String>();
        setAllSelectBlues = new HashSet<String>();
        vibrator = VibratorView.getVibrator(mActivity);// 获取震动服务
        changeNumberShow();
    }
    /**
     * 显示 or 隐藏 选号
     */
    private void changeNumberShow() {
        // New adapters are built each time, so that a change of isShowNumber takes effect; the
        // click listeners are attached again with them.
        redBallAdapter = new GridViewSelectBallsAdapter(mActivity, redBalls, setAllSelectReds, R.color.main_red, isShowNumber);// 红球选号列表框
        blueBallAdapter = new GridViewSelectBallsAdapter(mActivity, blueBalls, setAllSelectBlues, R.color.main_blue, isShowNumber);// 蓝球选号列表框
        gv_redBall.setAdapter(redBallAdapter);
        gv_blueBall.setAdapter(blueBallAdapter);
        gv_redBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = null;
                // Maps grid position to ball key: 0 becomes "01", 8 becomes "09", 9 becomes "10".
                if (position < 9) {
                    str = "0" + (position + 1);
                } else {
                    str = (position + 1) + "";
                }
                // A plain red that is tapped is removed, or, when dan is on, turned into its "#"
                // form.
                if (setAllSelectReds.contains(str)) {
                    setAllSelectReds.remove(str);
                    if (isDan) {
                        // Dan reds are capped at oneRedCount-1, which is 5, because a bet needs at
                        // least one tuo red. When the cap is reached, the plain number is put back
                        // unchanged.
                        if (getRedBallDanCount() >= oneRedCount - 1) {
                            MyToast.getToast(mActivity, "最多只能选" + (oneRedCount - 1) + "个胆码！").show();
                            setAllSelectReds.add(str);
                            return;
                        }
                        str += "#";// 加个#号标识胆码
                        setAllSelectReds.add(str);
                    }
                } else if (setAllSelectReds.contains(str + "#")) {
                    setAllSelectReds.remove(str + "#");
                    if (!isDan) {
                        setAllSelectReds.add(str);
                    }
                } else {
                    // An untapped red is added plain, or with "#" when dan is on and fewer than 5
                    // dan reds exist.
                    if (isDan) {
                        if (getRedBallDanCount() >= oneRedCount - 1) {
                            MyToast.getToast(mActivity, "最多只能选" + (oneRedCount - 1) + "个胆码！").show();
                            return;
                        }
                        str += "#";
                    }
                    setAllSelectReds.add(str);
                }
                ZzyLogUtils.d("---双色球---", "选择红球-----" + str + "-------");
                redBallAdapter.notifyDataSetChanged();
                if (vibrator != null)
                    vibrator.vibrate(100);
                whenSelectNumberChange();//改变注数
            }
        });
        gv_blueBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = null;
                if (position < 9) {
                    str = "0" + (position + 1);
                } else {
                    str = (position + 1) + "";
                }
                // Blues simply toggle and have no upper limit.
                if (setAllSelectBlues.contains(str)) {
                    setAllSelectBlues.remove(str);
                } else {
                    setAllSelectBlues.add(str);
                }

                ZzyLogUtils.d("---双色球---", "选择蓝球-----" + str + "-------");
                blueBallAdapter.notifyDataSetChanged();
                if (vibrator != null)
                    vibrator.vibrate(100);
                whenSelectNumberChange();//改变注数
            }
        });
    }

    /**
     * 获取胆码个数
     * 
     * @return
     */
    private int getRedBallDanCount() {
        // Counts "#" entries, and returns 0 for a null or empty set.
        int count = 0;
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

    /**
     * 获取拖码个数
     * 
     * @return
     */
    private int getRedBallTuoCount() {
        // Counts the unmarked reds; with no dan reds this equals the total number of reds.
        int count = 0;
        if (setAllSelectReds == null || setAllSelectReds.isEmpty()) {
            return count;
        }
        for (String s : setAllSelectReds) {
            if (!s.contains("#")) {
                count++;
            }
        }
        return count;
    }

    /**
     * 初始化购物车号码选择面板
     */
    private void initGWCNumberPW() {
        selectGWCNumberView = findViewById(R.id.in_select_gwc);
        lv_gwc_select = (ListView) selectGWCNumberView.findViewById(R.id.lv_gwc_select);
        // The adapter shares the cart list itself and gets mHandler, whose message 10 recounts the
        // cart after an edit in the panel.
        gwcAdapter = new GWCListViewAdapter(mActivity, pangliApp.selectNumbersList, mHandler);
        gwcAdapter.setIsShowNumber(isShowNumber);
        lv_gwc_select.setAdapter(gwcAdapter);
        gwcAdapter.notifyDataSetChanged();
        selectGWCNumberView.setVisibility(View.GONE);
    }

    /**
     * 根据当前状态改变底部按钮 clickType 0去架单 1随机 2补全 3添加
     */
    private void changeBottomRightClickType() {
        // The checks run in order, and each later match overrides an earlier one. No picks and an
        // empty cart gives random (1). Any pick gives fill (2). At least 6 reds and 1 blue, dan
        // reds included, gives add (3). No picks and a non-empty cart gives next step (0). For
        // example, 3 reds gives fill, and 6 reds with 1 blue gives add.
        if (gwcTotalCount == 0 && setAllSelectReds.isEmpty() && setAllSelectBlues.isEmpty()) {
            tv_bottom_right.setText("随机");
            clickType = 1;
        }
        if (setAllSelectReds.size() > 0 || setAllSelectBlues.size() > 0) {
            tv_bottom_right.setText("补全");
            clickType = 2;
        }
        if (setAllSelectReds.size() >= oneRedCount && setAllSelectBlues.size() >= oneBlueCount) {
            tv_bottom_right.setText("添加");
            clickType = 3;
        }
        if (gwcTotalCount > 0 && setAllSelectReds.isEmpty() && setAllSelectBlues.isEmpty()) {
            tv_bottom_right.setText("下一步");
            clickType = 0;
        }
    }

    /**
     * 监听返回键的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Priority order: return to confirm order with the cart, then collapse an open panel and
        // consume the key. Otherwise a non-empty cart is cleared before the default back handling
        // closes the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fromConfirmOrder && !pangliApp.selectNumbersList.isEmpty()) {//跳转至确认订单
                goToConfirmOrder();
                return true;
            }else if (selectNubmerView.getVisibility() == View.VISIBLE) {
                changeSelectNumberView(false);// 隐藏展开号码
                return true;
            } else if (gwcTotalCount > 0) {
                exitClearNumber();// 退出并清除购物车选号
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 更新彩种信息
     */
    class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Starts at "0", the success code; getDate runs off the UI thread and returns a numeric
         * code string.
         */
        String error="0";

        @Override
        protected String doInBackground(Integer... params) {
           error = pangliApp.getDate(lotteryID, mActivity);
            return error;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "0" is parsed as an int and sent as the message code. Text
            // that is not a number makes Integer.parseInt throw a NumberFormatException. The code
            // 10 would reach the cart recount rather than the error toast.
            if ("0".equals(result)) {//更新彩种信息OK
                mHandler.sendEmptyMessage(0);
            }else{
                int err = Integer.parseInt(result);
                mHandler.sendEmptyMessage(err);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    // 处理各种消息
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Built in findView on the UI thread, so every message runs on the main thread and may
            // touch views. Any code other than 0 and 10 is treated as a server error.
            switch (msg.what) {
            case 0:// 更新彩种信息
                updateCurrentLotteryData();//初始化页面
                break;
            case 10:// 购物车页面 加减号码时 更新购物车左上角数量
                updateGWCCout();
                break;
            default:
                MyToast.getToast(mActivity, "哈哈，服务器正在休息，一会给您答复~").show();
                break;
            }
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The touzhu page data is refreshed on return only when that page exists, which never
    	// happens on the confirm-order path, where the pager is not built.
    	if (!fromConfirmOrder && selectNumberTouzhu != null) {
			selectNumberTouzhu.updateJoinData();
		}
    	if(vp_content != null){//返回第一页
    		// Each resume jumps back to the first page without animation.
    		vp_content.setCurrentItem(0, false);
    	}
    }

    /**
     * 获取需要提交的彩种玩法ID 必须玩法全部一致
     * @return
     */
    private int getPlayTypeID(){
        // With an empty cart the plain type is assumed, for example 501. Otherwise the first
        // entry's type stands for the whole cart, because entries must share one play type.
        int playType = Integer.parseInt(lotteryID + "01");
        if (!pangliApp.selectNumbersList.isEmpty()) {// 玩法需要一致
            playType = pangliApp.selectNumbersList.get(0).getPlayType();
        }
        return playType;
    }
    
    // 标识：普通玩法，参数：红球个数,蓝球个数
    // 标识：胆拖玩法，参数：红球胆码个数，红球拖码个数，蓝球个数
    /**
     * 双色球计算注数
     * 
     * 
     * @param playTypeID
     * @param redCount
     *            红球胆码个数 或 一注总数
     * @param redTuoCount
     *            红球拖码个数
     * @param blueCount
     *            蓝球个数
     * @return
     */
    private int getTotalCount(int playTypeID, int redCount, int redTuoCount, int blueCount) {
        ZzyLogUtils.d("---计算注数---","---红--" + redCount + "--红拖--" + redTuoCount +"----蓝--" +blueCount);
        int count = 0;
        // Only the plain (01) and dan-tuo (03) types are counted; any other type, such as 02,
        // gives 0 bets.
        if (playTypeID == Integer.parseInt(lotteryID + "01")) {//普通
            count = NumberTools.getCountForSD(redCount, blueCount, oneRedCount, oneBlueCount);
        } else if (playTypeID == Integer.parseInt(lotteryID + "03")) {//胆拖
            count = NumberTools.getCountForSSQ_tuo(redCount, redTuoCount, blueCount, oneRedCount, oneBlueCount);
        }
        return count;
    }

    /**
     * 改变右下角注数提示
     */
    private void changeBottomCountText(){
        // The price is 2 per bet, so 7 bets show "7注14元".
        tv_bottom_tishi.setText(currentTouzhuCount + "注" + currentTouzhuCount * 2 + "元");
    }
    
    /**
     * 退出并清除购物车选号
     */
    private void exitClearNumber() {
        ZzyLogUtils.d("---双色球---", "---退出并清空购物车选号----");
        // Drops both the current pick and the whole shared cart, then recounts and resets the
        // button.
        setAllSelectReds.clear();
        setAllSelectBlues.clear();
        pangliApp.selectNumbersList.clear();
        redBallAdapter.notifyDataSetChanged();
        blueBallAdapter.notifyDataSetChanged();
        whenSelectNumberChange();
    }
    
    /**
     * Uses the View-container overloads; pages come from the fixed viewList and are neither
     * rebuilt nor restored.
     */
    private class SelectPagerAdapter extends PagerAdapter{
    	@Override
		public void startUpdate(View container) {}

		@Override
		public Object instantiateItem(View container, int position) {
			 ZzyLogUtils.d("-----SSQ-----", "-----初始化页面---position--"+position);
			((ViewPager) container).addView(viewList.get(position), 0);
			View v = viewList.get(position);
			String tag =  (String) v.getTag();
			if ("touzhu".equals(tag)) {
				if(selectNumberTouzhu == null){
					selectNumberTouzhu = new SelectNumberTouzhu(mActivity,v);
					selectNumberTouzhu.init();
				}
			}
			return v;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a page matches its key by identity.
			return view == object;
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after recreation the pager starts from the adapter's pages
			// alone.
			return null;
		}
    }
}

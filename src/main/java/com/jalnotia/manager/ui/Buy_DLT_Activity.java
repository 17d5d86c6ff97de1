/*
 * Drives the number-picking screen for a lottery with 35 red and 12 blue balls, in a plain mode
 * (play type 3901) and a dan-tuo mode (3907) that adds a second red grid. The picks live in static
 * sets on GridViewCJDLTAdapter (redSet, blueSet, redTuoSet), and the running bet count lives in
 * AppTools.totalCount, so the adapters, this activity and the betting screen all share that state;
 * this class clears, refills and reads it. onCreate must run findView, getLotteryDate, init and
 * setListener in that order, because each step uses the views, the handler or the adapters made by
 * the step before it. Issue data comes from App.listLottery, is refreshed by LotteryDataAsynTask
 * and is applied through MyHandler. A shake in plain mode, or a choice in a random-count popup,
 * fills the sets with random numbers, and submitNumber checks the pick and hands it to
 * Bet_DLT_Activity.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.GridViewCJDLTAdapter;
import com.jalnotia.manager.ui.adapter.RandomGridViewAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;

/**
 * Both the click handling for every button and popup item and the shake detector live here, so
 * onClick and onSensorChanged are the entry points for user actions.
 */
public class Buy_DLT_Activity extends PangliActivity implements View.OnClickListener, SensorEventListener {
    private LinearLayout		ll_title;
    private LinearLayout		rl_items;
    private LinearLayout		layout_redTuo;
    private LinearLayout		ll_back;
    private LinearLayout		ll_red_number_count;
    private LinearLayout		ll_blue_number_count;
    private LinearLayout		ll_shark;
    private TextView			tv_title_arrow;
    public TextView				text_count, text_money, tv_tishi, random_red, random_blue;
    private RelativeLayout		number_ll_lottery;

    private GridView			gridView_red, gridView_blue, gridView_tuo_red;
    private TextView			tv_qihao;
    private TextView			tv_stop_sale, tv_stop_sale_time, img_line;
    private TextView			btn_ok, btn_helper;
    private TextView			tv_red_show;
    private TextView			tv_blue_show;
    private TextView			tv_title_name;
    /**
     * True while the play-type chooser is treated as open; changePlayType flips it, and the
     * chooser's touch handler resets it to false.
     */
    private boolean				spinnerIsSelect			= false;
    public Button				btn_clear, btn_add;
    private Bundle				bundle;
    /**
     * Ball labels 1–35, used by both red grids; the 35 passed to getRandomNum2 matches this
     * length.
     */
    private Integer[]			reds					= new Integer[ ] {
            1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35 };
    /**
     * Blue ball labels 1–12, matching the 12 used for random blue picks.
     */
    private Integer[]			blues					= new Integer[ ] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    /**
     * Counts shown in the red random popup. A tapped position p maps to p + RED_NUM_DLT reds, so
     * position 0 gives 5 and position 11 gives 16, which is why the list starts at 5.
     */
    private Integer[]			redRandom				= new Integer[ ] { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
    /**
     * Counts for the blue popup, where position p maps to p + BLUE_NUM_DLT, so 0 gives 2 and 4
     * gives 6.
     */
    private Integer[]			blueRandom				= new Integer[ ] { 2, 3, 4, 5, 6 };
    /**
     * redAdapter also provides setNumByRandom and setNumByRandom2, which this class calls after it
     * replaces a set.
     */
    private GridViewCJDLTAdapter		redAdapter;
    private GridViewCJDLTAdapter		redTuoAdapter;
    private GridViewCJDLTAdapter		blueAdapter;
    public String				lotteryId;
    private PopupWindow			helperWin;
    private TextView			btn_wanfa1, btn_wanfa2, btn_red_random, btn_blue_random;
    /**
     * Starts true and is changed only by MyHandler after a refresh. It becomes false when the
     * issue has ended or its sale flag is "0", and btn_ok then shows a toast instead of
     * submitting.
     */
    private boolean				canBuy					= true;
    /**
     * Offset above the 5-red minimum, chosen in the red popup. The random red count is
     * randomRedNum + RED_NUM_DLT; the offset is kept between popups and is also used by a shake.
     */
    public int					randomRedNum			= 0;
    /**
     * Offset above the 2-blue minimum; the random blue count is randomBlueNum + BLUE_NUM_DLT.
     */
    public int					randomBlueNum			= 0;
    private MyGridView			randomGridView;
    private RandomGridViewAdapter		randomAdapter;
    /**
     * Tells MyRandomItem which popup is open: 1 for red, 2 for blue. Callers set it just before
     * the popup is built; the createPopWindow parameter with the same name shadows it.
     */
    private int					type					= 1;
    /**
     * Holds whichever popup was built last, either the random-count grid or the play-type chooser.
     * Both share this field, so building one replaces the reference to the other.
     */
    public PopupWindow			popWindow;
    private TextView			tv_refresh;
    private Animation			operatingAnim;
    private App					pangliApp;
    private MyHandler			mMyHandler;
    private SensorManager		mSmanager;
    public Vibrator				vibrator;
    private TextView			tvPlayExplain, tvTrend;
    /**
     * Minimum random picks, 5 reds and 2 blues; the popup offsets are added to these.
     */
    private static final int	RED_NUM_DLT				= 5;
    private static final int	BLUE_NUM_DLT			= 2;

    /**
     * clearHashSet runs before anything is shown, so picks left in the static sets by an earlier
     * screen do not appear here. The activity also adds itself to App.activityS, and onDestroy
     * undoes that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_cjdlt);
        clearHashSet();
        pangliApp = (App) getApplication();
        pangliApp.activityS.add(this);
        findView();
        getLotteryDate();
        init();
        setListener();
        initWin();
    }

    private void findView() {
        // Resets the shared play type to plain before any view is read; getItem, called from
        // onResume, may then override it from the intent.
        GridViewCJDLTAdapter.playType = 3901;
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_shark = (LinearLayout) findViewById(R.id.ll_shark);
        tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_red_show = (TextView) findViewById(R.id.tv_red_show);
        tv_blue_show = (TextView) findViewById(R.id.tv_blue_show);
        layout_redTuo = (LinearLayout) findViewById(R.id.number_sv_center_ll_tishi3);
        ll_red_number_count = (LinearLayout) findViewById(R.id.ll_red_number_count);
        ll_blue_number_count = (LinearLayout) findViewById(R.id.ll_blue_number_count);
        number_ll_lottery = (RelativeLayout) findViewById(R.id.number_ll_lottery);
        text_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
        text_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
        tv_tishi = (TextView) findViewById(R.id.number_bottom_zhu_tv_tishi);
        gridView_red = (GridView) findViewById(R.id.number_sv_center_gv_showRed);
        gridView_blue = (GridView) findViewById(R.id.number_sv_center_gv_showBlue);
        gridView_tuo_red = (GridView) findViewById(R.id.number_sv_center_showRed_dan);
        tv_qihao = (TextView) findViewById(R.id.tv_qihao);
        tv_stop_sale = (TextView) findViewById(R.id.tv_stop_sale);
        tv_stop_sale_time = (TextView) findViewById(R.id.tv_stop_sale_time);
        btn_ok = (TextView) findViewById(R.id.number_ll_bottom_btn_ok);
        btn_clear = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
        btn_helper = (TextView) findViewById(R.id.btn_helper);
        // Built in code rather than found in the layout, and kept hidden.
        btn_add = new Button(this);
        btn_add.setVisibility(View.GONE);
        rl_items = (LinearLayout) findViewById(R.id.select_rl_items);
        btn_wanfa1 = (TextView) findViewById(R.id.select_spinner_item);
        btn_wanfa2 = (TextView) findViewById(R.id.select_spinner_item2);
        btn_red_random = (TextView) findViewById(R.id.select_img_red);
        btn_blue_random = (TextView) findViewById(R.id.select_img_blue);
        random_red = (TextView) findViewById(R.id.select_img_redCount);
        random_blue = (TextView) findViewById(R.id.select_img_blueCount);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        img_line = (TextView) findViewById(R.id.select_line3);
        mSmanager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 加载刷新动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        // A linear interpolator keeps the refresh icon spinning at a constant speed instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    /**
     * Looks up the issue for the lotteryId extra in the cached list and stores it in
     * AppTools.lottery. If the issue has a non-empty id and its end time is still ahead of now,
     * the cached issue name and end time are shown; otherwise a network refresh starts. The
     * handler is created first because the refresh reports through it.
     */
    private void getLotteryDate() {
        mMyHandler = new MyHandler();
        lotteryId = getIntent().getStringExtra("lotteryId");
        for (Lottery lottery : pangliApp.listLottery) {
            if (lottery.getLotteryID().equals(lotteryId)) {
                AppTools.lottery = lottery;
                if (AppTools.lottery.getIsuseId() != null && !"".equals(AppTools.lottery.getIsuseId()) && (AppTools.lottery.getDistanceTime() - System.currentTimeMillis()) > 0) {
                    tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
                    // Drops the first 5 and the last 3 characters of the end-time string for the
                    // label, so the string must be at least 8 characters long for substring to
                    // succeed.
                    tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5, AppTools.lottery.getEndtime().length() - 3));
                } else {
                    refreshData();
                }
            }
        }
    }

    /**
     * Spins the refresh icon and, when a network is available, loads issue data in the background;
     * MyHandler stops the animation when the result arrives.
     */
    private void refreshData() {
        tv_refresh.startAnimation(operatingAnim);// 动画开始
        if (NetWork.isConnect(Buy_DLT_Activity.this)) {
            LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
            mLotteryDataAsynTask.execute();
        } else {
            MyToast.getToast(Buy_DLT_Activity.this, "无法接入网络，请先打开网络连接").show();
        }
    }

    /**
     * Registers the shake listener and builds three adapters over the shared static sets.
     * redAdapter and redTuoAdapter share the reds labels and differ only in their last argument;
     * blueAdapter uses 3.
     */
    private void init() {
        SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
        vibrator = VibratorView.getVibrator(getApplicationContext());
        redAdapter = new GridViewCJDLTAdapter(this, reds, Color.RED, 1);
        blueAdapter = new GridViewCJDLTAdapter(this, blues, Color.BLUE, 3);
        redTuoAdapter = new GridViewCJDLTAdapter(this, reds, Color.RED, 2);
    }

    /**
     * The adapters are attached here, so init must have run first.
     */
    private void setListener() {
        gridView_tuo_red.setAdapter(redTuoAdapter);
        gridView_red.setAdapter(redAdapter);
        gridView_blue.setAdapter(blueAdapter);
        ll_back.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_helper.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        random_red.setOnClickListener(this);
        random_blue.setOnClickListener(this);
        btn_red_random.setOnClickListener(this);
        btn_blue_random.setOnClickListener(this);
        btn_wanfa1.setOnClickListener(this);
        btn_wanfa2.setOnClickListener(this);
        ll_red_number_count.setOnClickListener(this);
        ll_blue_number_count.setOnClickListener(this);
        number_ll_lottery.setOnClickListener(this);
    }

    /**
     * Reloads a selection from the intent's "bundle" extra into the static sets and switches the
     * layout to the play type it names. It runs on every onResume, after onStop has cleared the
     * sets, so the extra's numbers are put back each time the screen returns. With no extra
     * nothing changes, and the board keeps whatever the sets hold.
     */
    private void getItem() {
        Bundle gotBundle = this.getIntent().getBundleExtra("bundle");
        ZzyLogUtils.d("bundle是否为空", String.valueOf((gotBundle != null)));
        if (gotBundle != null) {
            // When "type" is absent the current play type is kept.
            GridViewCJDLTAdapter.playType = gotBundle.getInt("type", GridViewCJDLTAdapter.playType);
            // 红球
            if (gotBundle.getStringArrayList("red") != null) {
                for (String number : gotBundle.getStringArrayList("red")) {
                    GridViewCJDLTAdapter.redSet.add(number);
                }
            }
            // 蓝球
            if (gotBundle.getStringArrayList("blue") != null) {
                for (String number : gotBundle.getStringArrayList("blue")) {
                    GridViewCJDLTAdapter.blueSet.add(number);
                }
            }
            // Types 1 and 2 lead to the same two layouts. Those layout methods rewrite playType to
            // 3901 or 3907, so the second check below then matches as well and repeats the layout
            // step.
            if (GridViewCJDLTAdapter.playType == 1) {// 普通
                setGridViewNotVisible();
                // The title chooser is disabled whenever a known type is restored, so the mode of
                // a passed-in selection cannot be switched here.
                ll_title.setEnabled(false);
            } else if (GridViewCJDLTAdapter.playType == 2) {// 胆拖
            // 红球拖码
                if (gotBundle.getStringArrayList("redTuo") != null) {
                    for (String number : gotBundle.getStringArrayList("redTuo")) {
                        GridViewCJDLTAdapter.redTuoSet.add(number);
                    }
                }
                setGridViewVisible();
                ll_title.setEnabled(false);
            }
            if (GridViewCJDLTAdapter.playType == 3901) {// 普通
                setGridViewNotVisible();
                ll_title.setEnabled(false);
            } else if (GridViewCJDLTAdapter.playType == 3907) {// 胆拖
            // 红球拖码
                if (gotBundle.getStringArrayList("redTuo") != null) {
                    for (String number : gotBundle.getStringArrayList("redTuo")) {
                        GridViewCJDLTAdapter.redTuoSet.add(number);
                    }
                }
                setGridViewVisible();
                // Random buttons are hidden in dan-tuo mode; setGridViewVisible has already hidden
                // the shake row and unregistered the sensor.
                setRandomBtnVisible(View.GONE);
                ll_title.setEnabled(false);
            }
            // Refreshes all three grids and the count and money labels once the sets are filled.
            updateAdapter();
        }

    }

    /**
     * Hides the inline play-type row if the chooser flag is set, and clears the flag.
     */
    private void setplayk() {
        if (spinnerIsSelect) {
            rl_items.setVisibility(View.GONE);
            spinnerIsSelect = false;
        }
    }

    /**
     * Single dispatcher for every listener registered in setListener, createPopWindow() and
     * initWin; ids with no case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();

                break;
            case R.id.btn_helper:// 帮助菜单
                // Toggles the helper dropdown under the help button.
                if(helperWin != null && !helperWin.isShowing()) {
                    helperWin.showAsDropDown(v);
                } else if(helperWin != null && helperWin.isShowing()) {
                    helperWin.dismiss();
                }
                break;
            case R.id.ll_title:
                // Opening the chooser flips the arrow up; the chooser's touch handler, or
                // changePlayType, flips it back down.
                tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
                createPopWindow();
                popWindow.showAsDropDown(ll_title);
                break;
            case R.id.number_ll_lottery:
                refreshData();
                break;
            case R.id.number_ll_bottom_btn_clear:
                clear();
                break;
            case R.id.number_ll_bottom_btn_ok:
                if (canBuy) {
                    submitNumber();
                } else {
                    Toast.makeText(this, "本奖期已截止购买，请等下一奖期！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_red_number_count:
                getRedRandomCount();
                break;
            case R.id.select_img_red:
                // Redraws the reds using the last chosen offset, so randomRedNum 2 gives 7 reds.
                // The blue set is left as it is because blueCount is 0.
                selectRandom(randomRedNum + RED_NUM_DLT, 0);
                break;
            case R.id.ll_blue_number_count:
                getBlueRandomCount();
                break;
            case R.id.select_img_blue:
                selectRandom(0, randomBlueNum + BLUE_NUM_DLT);
                break;
            case R.id.select_rl_items:
                setplayk();
                break;
            case R.id.select_spinner_item:
                // changePlayType toggles the flag back and dismisses the chooser. The mode then
                // switches to plain, with a zeroed count, emptied sets and the plain layout, and
                // the random controls shown.
                changePlayType();
                GridViewCJDLTAdapter.playType = 3901;
                AppTools.totalCount = 0;
                clearHashSet();
                updateAdapter();
                setGridViewNotVisible();
                setRandomBtnVisible(View.VISIBLE);
                break;
            case R.id.select_spinner_item2:
                // Same sequence for dan-tuo, except that the tuo grid is shown and the random
                // controls are hidden.
                changePlayType();
                GridViewCJDLTAdapter.playType = 3907;
                AppTools.totalCount = 0;
                clearHashSet();
                updateAdapter();
                setGridViewVisible();
                setRandomBtnVisible(View.GONE);
                break;
            case R.id.tv_playExplain:
                // The rules and trend entries come from the helper dropdown, which is closed after
                // the new screen opens.
                playExplain();
                dismissWin();
                break;
            case R.id.tv_trend:
                Intent intent = new Intent(this, TrendChartDLT.class);
                startActivity(intent);
                dismissWin();
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides every random-pick control and the shake row together; dan-tuo passes GONE and
     * plain passes VISIBLE.
     */
    private void setRandomBtnVisible(int v) {
        btn_red_random.setVisibility(v);
        btn_blue_random.setVisibility(v);
        random_red.setVisibility(v);
        random_blue.setVisibility(v);
        ll_red_number_count.setVisibility(v);
        ll_blue_number_count.setVisibility(v);
        ll_shark.setVisibility(v);
    }

    /**
     * Toggles the red count popup. A tap while any popup is showing only dismisses it; otherwise a
     * new popup is built under random_red. type is set first so that MyRandomItem treats the next
     * tap as red.
     */
    private void getRedRandomCount() {
        type = 1;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.setFocusable(false);
            popWindow.dismiss();
        } else {
            createPopWindow(redRandom, Color.RED, 1);
            popWindow.showAsDropDown(random_red);
        }
    }

    /**
     * Blue counterpart of getRedRandomCount, anchored under random_blue and setting type to 2.
     */
    private void getBlueRandomCount() {
        type = 2;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.setFocusable(false);
            popWindow.dismiss();
        } else {
            createPopWindow(blueRandom, Color.BLUE, 2);
            popWindow.showAsDropDown(random_blue);
        }
    }

    /**
     * Builds the random-count popup over item and passes the colour and both current offsets to
     * the adapter. The parameter type shadows the field and is passed only to the adapter;
     * MyRandomItem reads the field, which the caller has already set.
     */
    private void createPopWindow(Integer[ ] item, int color, int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.select_random_num, null);
        randomGridView = (MyGridView) view.findViewById(R.id.number_sv_center_showRedNum);
        randomAdapter = new RandomGridViewAdapter(this, item, color, type, randomRedNum, randomBlueNum);
        randomGridView.setAdapter(randomAdapter);
        randomGridView.setOnItemClickListener(new MyRandomItem());
        popWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Back closes the popup. Returning true for every key keeps all keys from the grid's
        // default handling.
        randomGridView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                        }
                        break;

                    default:
                        break;
                }

                return true;
            }
        });
        // A touch on the popup's root view dismisses it and drops the reference, so the next press
        // of a count button builds a fresh popup.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                }
                return true; // 返回true，下面事件收不到
            }
        });
    }

    /**
     * Checks the current pick for the active mode and, if it passes, copies the three sets into a
     * bundle for Bet_DLT_Activity and finishes this screen. In plain mode, an empty board with
     * zero bets is not treated as an error: one press fills 5 random reds and 2 random blues and
     * returns, so a second press submits. Any partial pick that still counts zero bets gets the
     * "at least one bet" toast instead.
     */
    private void submitNumber() {

        if (GridViewCJDLTAdapter.playType == 3901) {
            if (AppTools.totalCount == 0) {
                if (GridViewCJDLTAdapter.redSet.size() == 0 && GridViewCJDLTAdapter.blueSet.size() == 0 && GridViewCJDLTAdapter.redTuoSet.size() == 0) {
                    GridViewCJDLTAdapter.redSet = NumberTools.getRandomNum2(RED_NUM_DLT, 35);
                    GridViewCJDLTAdapter.blueSet = NumberTools.getRandomNum2(BLUE_NUM_DLT, 12);
                    redAdapter.setNumByRandom();
                    return;
                } else {
                    Toast.makeText(Buy_DLT_Activity.this, "请至少选择一注", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (GridViewCJDLTAdapter.playType == 3907) {
            // The checks run in order: at least 2 bets, at least 2 tuo reds, then at least 6 reds
            // across redSet and redTuoSet. For example, 2 in redSet and 3 in redTuoSet gives 5,
            // which stops at the last check.
            if (AppTools.totalCount < 2) {// 胆拖 总注数小于2 提示不能提交
                Toast.makeText(Buy_DLT_Activity.this, "胆拖请至少选择二注", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (GridViewCJDLTAdapter.redTuoSet.size() < 2) {
                    MyToast.getToast(Buy_DLT_Activity.this, "红球拖码个数至少2个").show();
                    return;
                } else if (GridViewCJDLTAdapter.redTuoSet.size() + GridViewCJDLTAdapter.redSet.size() < 6) {
                    MyToast.getToast(Buy_DLT_Activity.this, "红球总数至少6个").show();
                    return;
                }
            }
        }
        // Each bet costs 2 yuan and the limit is 20000 yuan, so at most 10000 bets pass. 10000
        // bets gives 20000 and goes through; 10001 gives 20002 and only shows the limit message.
        if (AppTools.totalCount * 2 > 20000) {
            MyToast.noMore2W(this);
        } else {
            Intent intent = new Intent(Buy_DLT_Activity.this, Bet_DLT_Activity.class);
            bundle = new Bundle();
            // The sets are copied into new ArrayLists for the bundle, so the copies stay unchanged
            // when onStop later clears the sets.
            bundle.putStringArrayList("red", new ArrayList<String>(GridViewCJDLTAdapter.redSet));
            bundle.putStringArrayList("blue", new ArrayList<String>(GridViewCJDLTAdapter.blueSet));
            bundle.putStringArrayList("redTuo", new ArrayList<String>(GridViewCJDLTAdapter.redTuoSet));
            intent.putExtra("lotteryBundle", bundle);
            startActivity(intent);
            // Resetting vTime makes the next sensor event restart the shake cool-down from that
            // moment.
            vTime = 0;
            finish();
        }
    }

    /**
     * Opens the rules page in PangliServeBook, passing the page address and a "select" tag as
     * extras.
     */
    private void playExplain() {// 玩法说明
        Intent intentpangli = new Intent(this, PangliServeBook.class);
        String strUrl = "http://m.lottery.example" + "/clientsoft/html/39.html";
        intentpangli.putExtra("strurl", strUrl);
        intentpangli.putExtra("logtop", "select");
        startActivity(intentpangli);
    }

    /**
     * Toggles the chooser flag and the arrow. When opening, it highlights the button for the
     * current play type (white text and the corner2 background) and dims the other; any other type
     * leaves both buttons as they are. It then dismisses popWindow, which on the opening path is
     * still the previous popup, because createPopWindow() calls this method before it assigns the
     * new one.
     */
    private void changePlayType() {
        if (spinnerIsSelect) {
            spinnerIsSelect = false;
            tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
        } else {
            spinnerIsSelect = true;
            tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
            switch (GridViewCJDLTAdapter.playType) {
                case 3901:
                    btn_wanfa1.setTextColor(getResources().getColor(R.color.white));
                    btn_wanfa2.setTextColor(getResources().getColor(R.color.brown));
                    btn_wanfa1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);// 选中
                    btn_wanfa2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
                    break;
                case 3907:
                    btn_wanfa1.setTextColor(getResources().getColor(R.color.brown));
                    btn_wanfa2.setTextColor(getResources().getColor(R.color.white));
                    btn_wanfa1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
                    btn_wanfa2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
                    break;
                default:
                    break;
            }
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * Runs getItem so that a passed-in selection is restored. It then reacquires the vibrator that
     * onStop nulled and re-registers the shake sensor that onStop removed, unless dan-tuo mode is
     * active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getItem();
        vibrator = VibratorView.getVibrator(getApplicationContext());
        if (GridViewCJDLTAdapter.playType != 3907) {
            SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
        }
        text_count.setText("共" + AppTools.totalCount + "注");
        text_money.setText(AppTools.totalCount * 2 + "元");
    }

    /**
     * Enables the play-type chooser when the shared ticket list is empty and disables it when the
     * list holds numbers; a null list leaves the title as it was.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppTools.list_numbers != null && AppTools.list_numbers.size() == 0) {
            ll_title.setEnabled(true);
        } else if (AppTools.list_numbers != null && AppTools.list_numbers.size() != 0) {
            ll_title.setEnabled(false);
        }
    }

    /**
     * Leaving the screen wipes the picks and the bet count and stops shake detection. The vibrator
     * is nulled, and onSensorChanged checks for null before vibrating.
     */
    @Override
    protected void onStop() {
        clear();
        vibrator = null;
        SmanagerView.unregisterSmanager(mSmanager, this);
        super.onStop();
    }

    /**
     * On Back, clears the three pick sets and starts Bet_DLT_Activity when the shared ticket list
     * has entries, otherwise PLActivity; the key is then passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppTools.list_numbers != null && AppTools.list_numbers.size() != 0) {
                Intent startActivity = new Intent(Buy_DLT_Activity.this, Bet_DLT_Activity.class);
                GridViewCJDLTAdapter.redSet.clear();
                GridViewCJDLTAdapter.blueSet.clear();
                GridViewCJDLTAdapter.redTuoSet.clear();
                startActivity(startActivity);
            } else {
                GridViewCJDLTAdapter.redSet.clear();
                GridViewCJDLTAdapter.blueSet.clear();
                GridViewCJDLTAdapter.redTuoSet.clear();
                Intent backMain = new Intent(Buy_DLT_Activity.this, PLActivity.class);
                startActivity(backMain);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 重力监测 */
    float	bx		= 0.0f;
    float	by		= 0.0f;
    float	bz		= 0.0f;
    /**
     * Time of the previous accepted sensor sample; together with bx, by and bz it gives the change
     * that onSensorChanged turns into a speed.
     */
    long	btime	= 0;
    /**
     * Time of the last accepted shake, or 0 before the first sensor event. It is set to the first
     * event's time, so a shake can only fire once the cool-down has passed after that.
     */
    private long vTime = 0;

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Shake detector. Samples less than 150 ms after the last accepted one are dropped. Speed is
     * the length of the change in x, y and z, divided by the elapsed milliseconds and multiplied
     * by 10000, so a change of (3, 4, 0) over 200 ms gives 5 / 200 × 10000 = 250. A shake needs
     * that speed to reach App.vibrateSpeed and more than vibrateSpeed ms since vTime; the same
     * value sets the vibration length. The shake then redraws reds and blues at the counts chosen
     * in the popups.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long ctime = System.currentTimeMillis();
        if(vTime == 0) {
            vTime = ctime;
            ZzyLogUtils.i("x", "执行了vTime---===");
        }
        long mtime = ctime - btime;
        if (mtime < 150) return;
        // btime updates only for samples that pass the 150 ms gate, so the interval is always
        // measured between accepted samples.
        btime = ctime;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - bx, dy = y - by, dz = z - bz;
        bx = x;
        by = y;
        bz = z;
        double speed = java.lang.Math.sqrt(dx * dx + dy * dy + dz * dz) / mtime * 10000;
        if (speed >= pangliApp.vibrateSpeed && (ctime - vTime) > pangliApp.vibrateSpeed) {
            ZzyLogUtils.i("x", "摇一摇。。。。");
            vTime = System.currentTimeMillis();
            if (vibrator != null) vibrator.vibrate(pangliApp.vibrateSpeed);
            // With both offsets at 0, this draws 5 reds against a range of 35 and 2 blues against
            // a range of 12.
            GridViewCJDLTAdapter.redSet = NumberTools.getRandomNum2(randomRedNum + RED_NUM_DLT, 35);
            GridViewCJDLTAdapter.blueSet = NumberTools.getRandomNum2(randomBlueNum + BLUE_NUM_DLT, 12);
            redAdapter.setNumByRandom();
        }
    }

    /**
     * Dialog action that empties the pick sets, opens PLActivity and closes this screen.
     */
    class positiveClick implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearHashSet();
            Intent intent = new Intent(Buy_DLT_Activity.this, PLActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same dialog action, but it opens Bet_DLT_Activity instead.
     */
    class positiveClick2 implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearHashSet();
            Intent intent = new Intent(Buy_DLT_Activity.this, Bet_DLT_Activity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Switches the screen to dan-tuo: sets playType to 3907, relabels the grids, shows the tuo
     * grid and its divider, hides the shake row, unregisters the sensor and refreshes the grids.
     * The count is not reset here; the onClick path zeroes totalCount before calling this.
     */
    private void setGridViewVisible() {
        tv_title_name.setText("大乐透-胆拖");
        GridViewCJDLTAdapter.playType = 3907;
        ll_shark.setVisibility(View.GONE);
        SmanagerView.unregisterSmanager(mSmanager, this);
        tv_red_show.setText("红球胆码：至少选1个，最多4个");
        tv_blue_show.setText("蓝球：至少选2个");
        layout_redTuo.setVisibility(View.VISIBLE);
        gridView_tuo_red.setVisibility(View.VISIBLE);
        img_line.setVisibility(View.VISIBLE);
        updateAdapter();
        text_count.setText("共" + AppTools.totalCount + "注");
        text_money.setText(AppTools.totalCount * 2 + "元");
    }

    /**
     * Plain counterpart: sets playType to 3901, hides the tuo grid, shows the shake row and
     * registers the sensor again.
     */
    private void setGridViewNotVisible() {
        tv_title_name.setText("大乐透-普通");
        GridViewCJDLTAdapter.playType = 3901;
        tv_red_show.setText("红球：至少选6个");
        tv_blue_show.setText("蓝球：至少选2个");
        ll_shark.setVisibility(View.VISIBLE);
        SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
        layout_redTuo.setVisibility(View.GONE);
        gridView_tuo_red.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
        updateAdapter();
        text_count.setText("共" + AppTools.totalCount + "注");
        text_money.setText(AppTools.totalCount * 2 + "元");
    }

    /**
     * Builds the full-screen play-type chooser. btn_wanfa1 and btn_wanfa2 are rebound to the
     * popup's views, so changePlayType's styling applies to the popup, and their clicks go to
     * onClick. changePlayType runs before popWindow is replaced, so it closes any earlier popup
     * and toggles the flag.
     */
    private void createPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ssq, null);
        btn_wanfa1 = (TextView) view.findViewById(R.id.select_spinner_item);
        btn_wanfa2 = (TextView) view.findViewById(R.id.select_spinner_item2);
        changePlayType();
        btn_wanfa1.setOnClickListener(this);
        btn_wanfa2.setOnClickListener(this);
        popWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Touching anywhere on the full-screen view closes the chooser, resets the flag and the
        // arrow, and consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow != null && popWindow.isShowing()) {
                    tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
                    spinnerIsSelect = false;
                    popWindow.dismiss();
                    popWindow = null;
                }
                return true; // 返回true，下面事件收不到
            }
        });
    }

    /**
     * Empties the sets and zeroes the count. updateAdapter runs before the count is zeroed, so the
     * two lines after it rewrite the labels as 0 bets and 0 yuan.
     */
    private void clear() {
        clearHashSet();
        updateAdapter();
        AppTools.totalCount = 0;
        text_count.setText("共" + AppTools.totalCount + "注");
        text_money.setText(AppTools.totalCount * 2 + "元");
    }

    /**
     * Redraws all three grids from the static sets and writes the bet count and the price at 2
     * yuan a bet, so 7 bets shows 14元.
     */
    public void updateAdapter() {
        redAdapter.notifyDataSetChanged();
        redTuoAdapter.notifyDataSetChanged();
        blueAdapter.notifyDataSetChanged();
        text_count.setText("共" + AppTools.totalCount + "注");
        text_money.setText(AppTools.totalCount * 2 + "元");
    }

    /**
     * Empties the three shared pick sets in place, so every adapter reading the same set objects
     * sees them empty.
     */
    public void clearHashSet() {
        GridViewCJDLTAdapter.redSet.clear();
        GridViewCJDLTAdapter.redTuoSet.clear();
        GridViewCJDLTAdapter.blueSet.clear();
    }

    /**
     * Handles a tap in the random-count popup. The popup closes first. The tapped position is then
     * capped by how many balls of the other colour are already chosen, so a larger existing pick
     * allows fewer random balls, and setRandomNum applies the result. With 13 reds chosen, a tap
     * on blue position 4 shows the toast and uses 2, which means 4 blues; sizes with no listed
     * case keep the position as tapped.
     */
    class MyRandomItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popWindow.dismiss();
            if (type == 2) {// 蓝球
                switch (GridViewCJDLTAdapter.redSet.size()) {
                    case 16:
                        // Each case caps the tapped index. The toast appears only when the tap
                        // went beyond the cap.
                        if (position > 0) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(0, type);
                        break;
                    case 15:
                    case 14:
                        if (position > 1) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 1), type);
                        break;
                    case 13:
                        if (position > 2) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 2), type);
                        break;
                    case 12:
                        if (position > 3) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 3), type);
                        break;
                    default:
                        setRandomNum(position, type);
                        break;
                }
            } else {// 红球
                // Red taps are capped by the number of blues already chosen. With 3 blues, a tap
                // on position 11 becomes 10, which means 15 reds; fewer than 3 blues falls to
                // default, with no cap.
                switch (GridViewCJDLTAdapter.blueSet.size()) {
                    case 12:
                    case 11:
                    case 10:
                        if (position > 4) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 4), type);
                        break;
                    case 9:
                    case 8:
                        if (position > 5) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 5), type);
                        break;
                    case 7:
                    case 6:
                        if (position > 6) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 6), type);
                        break;
                    case 5:
                        if (position > 7) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 7), type);
                        break;
                    case 4:
                        if (position > 8) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 8), type);
                        break;
                    case 3:
                        if (position > 10) {
                            MyToast.getToast(Buy_DLT_Activity.this, "投注金额不能超过20000元").show();
                        }
                        setRandomNum(Math.min(position, 10), type);
                        break;
                    default:
                        setRandomNum(position, type);
                        break;
                }
            }
        }
    }

    /**
     * Stores the offset for the colour given by type, redraws that colour at the offset plus its
     * minimum and updates its label. For example, num 3 for red sets randomRedNum to 3, draws 8
     * random reds and shows " 8个". A type other than 1 or 2 does nothing.
     */
    public void setRandomNum(int num, int type) {
        if (type == 1) {// 红球
            randomRedNum = num;
            int redCount = num + RED_NUM_DLT;
            selectRandom(redCount, 0);
            random_red.setText(" " + redCount + "个");
        } else if (type == 2) {
            randomBlueNum = num;
            int blueCount = num + BLUE_NUM_DLT;
            selectRandom(0, blueCount);
            random_blue.setText(" " + blueCount + "个");
        }
    }

    /**
     * A red count of 0 means blue only, and a blue count of 0 means red only; each branch replaces
     * the set object and asks redAdapter to redraw. Passing 0 for both runs both branches with a
     * count of 0.
     */
    public void selectRandom(int redCount, int blueCount) {
        if (redCount == 0) {// 蓝球
            GridViewCJDLTAdapter.blueSet = NumberTools.getRandomNum2(blueCount, 12);
            redAdapter.setNumByRandom2();
        }
        if (blueCount == 0) {// 红球
            GridViewCJDLTAdapter.redSet = NumberTools.getRandomNum2(redCount, 35);
            redAdapter.setNumByRandom();
        }
    }

    /**
     * Removes this activity from the list it joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        pangliApp.activityS.remove(this);
        super.onDestroy();
    }

    /**
     * Receives the result of LotteryDataAsynTask on the main thread: what 0 means the cached
     * lottery list was updated, and any other value is a failure code.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Re-scans the refreshed list for this lotteryId and repeats the
                    // open-or-closed check from getLotteryDate, this time also setting canBuy and
                    // the stop-sale labels.
                    for (Lottery lottery : pangliApp.listLottery) {
                        if (lottery.getLotteryID().equals(lotteryId)) {
                            AppTools.lottery = lottery;
                            if (AppTools.lottery.getIsuseId() != null && !"".equals(AppTools.lottery.getIsuseId()) && (AppTools.lottery.getDistanceTime() - System.currentTimeMillis()) > 0) {
                                tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
                                tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5, AppTools.lottery.getEndtime().length() - 3));
                                tv_stop_sale.setVisibility(View.VISIBLE);
                                tv_stop_sale_time.setVisibility(View.VISIBLE);
                                canBuy = true;
                                // Even an open issue is blocked when its sale flag is "0"; a null
                                // flag keeps canBuy true.
                                if (lottery.getIsCansale() != null && lottery.getIsCansale().equals("0")) {// 0 表示不可销售
                                    canBuy = false;
                                }
                            } else {
                                // A closed issue hides the end-time labels and replaces the issue
                                // name with the closed notice.
                                canBuy = false;
                                tv_stop_sale.setVisibility(View.GONE);
                                tv_stop_sale_time.setVisibility(View.GONE);
                                tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
                            }
                            tv_refresh.clearAnimation();// 动画结束
                        }
                    }

                    break;

                default:
                    // Any non-zero code stops the animation and asks the user to refresh by hand.
                    tv_refresh.clearAnimation();// 动画结束
                    Toast.makeText(Buy_DLT_Activity.this, "未获取到奖期数据，请手动刷新", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Calls App.getDate off the main thread and forwards its result. "0" becomes message 0; any
     * other result is parsed as an int and used as the message code, so results must be numeric
     * strings.
     */
    class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
        String error = "0";

        @Override
        protected String doInBackground(Integer... params) {
            error = pangliApp.getDate(lotteryId, Buy_DLT_Activity.this);
            return error;
        }

        @Override
        protected void onPostExecute(String result) {
            if ("0".equals(result)) {
                mMyHandler.sendEmptyMessage(0);
            } else {
                mMyHandler.sendEmptyMessage(Integer.parseInt(result));
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Builds the helper dropdown once. Its trend and rules entries report to onClick, which opens
     * the matching screen and then dismisses this popup.
     */
    private void initWin() {
        View view = LayoutInflater.from(this).inflate(R.layout.helper_popwin, null);
        helperWin = new PopupWindow(view);
        helperWin.setBackgroundDrawable(new ColorDrawable());
        helperWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        helperWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        helperWin.setFocusable(true);
        helperWin.setOutsideTouchable(true);
        tvTrend = (TextView) view.findViewById(R.id.tv_trend);
        tvPlayExplain = (TextView) view.findViewById(R.id.tv_playExplain);
        tvTrend.setOnClickListener(this);
        tvPlayExplain.setOnClickListener(this);
    }

    private void dismissWin() {
        if(helperWin != null && helperWin.isShowing()) {
            helperWin.dismiss();
        }
    }

    /**
     * Replaces the stored intent so that the next getItem, run from onResume, reads the new
     * intent's bundle rather than the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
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

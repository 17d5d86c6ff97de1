/*
 * Downloads per-period miss values for 35 red-ball and 12 blue-ball columns and shows them as a
 * scrollable grid, one tab per ball colour, with a period column on the left and a number header
 * on top. onCreate creates the lists and handler, starts TrendAsyncTask, and builds an empty chart
 * before the response arrives. When the body arrives, onPostExecute parses it into the shared
 * lists on the UI thread, puts four statistics rows in front of the period rows, and posts 0 or -1
 * to MyHandler. On 0, the handler rebuilds every view and scrolls the grid to its last rows. A
 * settings popup edits temporary copies of the period count and display flags, which apply only on
 * OK, and finger drags scroll the header, period column and grid together.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.view.BothwayScrollView;
import com.jalnotia.manager.view.TrendMissNumberView;
import com.jalnotia.manager.view.TrendQihaoView;
import com.jalnotia.manager.view.TrendTitleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 走势图:大乐透
 *
 */
public class TrendChartDLT extends PangliActivity implements View.OnClickListener {

    /**
     * Filled in initView and passed to every title, period and grid view it builds.
     */
    private DisplayMetrics dm;// 屏幕实际宽高（像素）
    private float screenWith;// 屏幕真实像素宽度
    /**
     * Created in findView, on the UI thread, so handleMessage runs there; it receives 0 after a
     * good parse and -1 otherwise.
     */
    private MyHandler handler;
    /**
     * After a parse, entries 0-3 are the statistics labels and the period labels follow; both the
     * red and the blue period views read this list.
     */
    private List<String> qihaoList;// 期号
    /**
     * Each entry is one row of pipe-separated values for the first redballSize columns; rows line
     * up index for index with qihaoList.
     */
    private List<String> redNumberList;// 红球走势图
    /**
     * Same row layout as redNumberList, holding the columns from index redballSize on.
     */
    private List<String> blueNumberList;// 蓝球走势图
    /**
     * One entry per column, each a pipe-joined string of that column's values in period order;
     * getDataFormNetwork must clear it before each parse, because the parse appends to existing
     * entries.
     */
    private List<String> numberSta;// 号码统计：每个号码各期的遗漏值

    private RelativeLayout rlLine;
    private RelativeLayout rlSetting;
    private LinearLayout llBallbtn;

    /**
     * Scrolled only horizontally, so the header keeps step with the grid columns below it.
     */
    private BothwayScrollView bslRedTitle = null;
    private LinearLayout llRedTitle;
    /**
     * Scrolled only vertically, so each period label stays level with its grid row.
     */
    private BothwayScrollView bslRedQihao = null;
    private LinearLayout llRedQihao;
    /**
     * Scrolled on both axes; the touch code reads its scroll offsets and copies them to the title
     * and period containers.
     */
    private BothwayScrollView bslRedNumber = null;
    private LinearLayout llRedNumber;
    private TextView tvRedBall;
    private TextView lineRedballBrown;
    private TextView lineRedballRed;
    private RelativeLayout rlRedBall;

    private BothwayScrollView bslBlueTitle = null;
    private LinearLayout llBlueTitle;
    private BothwayScrollView bslBlueQihao = null;
    private LinearLayout llBlueQihao;
    private BothwayScrollView bslBlueNumber = null;
    private LinearLayout llBlueNumber;
    private TextView tvBlueBall;
    private TextView lineBlueballBrown;
    private TextView lineBlueballRed;
    private RelativeLayout rlBlueBall;


    // 取几期数
    private Button btnSanshi;
    private Button btnWushi;
    private Button btnYibai;
    private Button btnCancel;
    private Button btnOK;
    // 走势连线
    private Button btnTrendShow;
    private Button btnTrendNoShow;
    // 遗漏
    private Button btnMissShow;
    private Button btnMissNoShow;
    // 统计
    private Button btnStaShow;
    private Button btnStaNoShow;
    private TextView tvTrendline; // 走势连线设置项，不显示
    private LinearLayout llTrendline;// 走势连线设置项，不显示

    /**
     * Built once in initWin; the setting buttons used by the change*Btn methods exist only after
     * that call.
     */
    private PopupWindow trendSettingWin;

    private float allNumberWith;// 每页除去第一列期号列之外走势图号码区域总宽度
    /**
     * Example for a 720 px wide screen: qihaoWith 120, allNumberWith 600, numberWH 50,
     * redNumberWith 1750, blueNumberWith 600, llBallbtnHeight 75.
     */
    private float numberWH;// 走势图号码区每个号码方框宽度及高度
    private float qihaoWith;// 期号列宽度，占1/6屏幕
    private float redNumberWith;// 走势图中红球区域总宽度
    private float blueNumberWith;// 走势图中蓝球区域总宽度
    private float llBallbtnHeight;// 走势图红蓝球按钮高度

    // 动态设定期号布局参数
    private android.widget.FrameLayout.LayoutParams lpQihao;
    // 动态设定红球头部布局参数
    private android.widget.FrameLayout.LayoutParams lpRedTitle;
    // 动态设定红球走势图布局参数
    private android.widget.FrameLayout.LayoutParams lpRedNumber;
    // 动态设定蓝球头部布局参数
    private android.widget.FrameLayout.LayoutParams lpBlueTitle;
    // 动态设定蓝球走势图布局参数
    private android.widget.FrameLayout.LayoutParams lpBlueNumber;

    /**
     * Replaced with new instances on every initView call; only the current ones are attached to
     * the layouts.
     */
    private TrendQihaoView tRedQihao;
    private TrendTitleView tRedTitle;
    private TrendMissNumberView tRedNumber;
    private TrendQihaoView tBlueQihao;
    private TrendTitleView tBlueTitle;
    private TrendMissNumberView tBlueNumber;

    private App pangliApp;
    /**
     * Kept so a new fetch can cancel the one still running; AsyncTask calls onCancelled instead of
     * onPostExecute for a cancelled task, so its result is not parsed.
     */
    private TrendAsyncTask trendAsyncTask;

    private boolean selectRedBall = true;// 记录最后单击的是红球还是蓝球
    private boolean isShowTrendLine = false;// 是否显示走势连线
    private boolean isShowMiss = true;// 是否显示遗漏
    private boolean isShowSta = true;// 是否显示统计
    /**
     * Popup-side copies of isShowMiss and isShowSta; onClick fills them when the popup opens and
     * copies them back only on OK, so Cancel leaves the chart flags unchanged.
     */
    private boolean isShowMissTemp = true;
    private boolean isShowStaTemp = true;

    private float startX;// 手指按下时X轴坐标
    private float startY;// 手指按下时Y轴坐标
    private float tempX;// 手指移动时X轴坐标
    private float tempY;// 手指移动时Y轴坐标
    /**
     * Per-move drag deltas in whole pixels: previous finger position minus current position.
     */
    private int X;
    private int Y;
    /**
     * Largest horizontal offset per tab, set in onWindowFocusChanged as grid content width minus
     * the visible width; it goes negative when the content is narrower than the view.
     */
    private float redMaxScrollX, blueMaxScrollX;
    /**
     * Largest vertical offset, numberHeight minus the visible grid height, shared by both tabs.
     */
    private float maxScrollY;
    private float scrollX;
    private float scrollY;
    private float numberHeight;// 走势图号码区总高度,根据期号总行数而定
    private boolean scrollResetPending = true;// 重建走势图后，到拖动之前可复位滚动位置

    // 每页走势图期号总行数
    private int count = 30;
    /**
     * Period count chosen in the popup; it becomes count on OK, and only 30, 50 and 100 can be
     * picked there.
     */
    private int countTemp = 30;
    // 红球个数
    private int redballSize = 35;
    // 蓝球个数
    private int blueballSize = 12;

    // 一屏幕下每行内走势图号码、图表的列数，整体按12列平均(不分蓝球红球)
    private int numberColumnSize = 12;
    /**
     * Set by getDataFormNetwork and cleared by closeProgress.
     */
    private ProgressDialog mProgress = null;

    /**
     * Order matters: findView creates the lists and handler that the fetch and the task use,
     * updateTrend lays out a chart from the still-empty lists, and initWin creates the popup
     * buttons that onClick and the change*Btn methods touch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendchart_ssq);
        pangliApp = (App) getApplication();
        findView();
        getDataFormNetwork();
        updateTrend();
        initWin();
    }

    /**
     * Clears all four lists so the next parse starts fresh. This matters most for numberSta, whose
     * entries would otherwise keep the old periods and append the new ones after them.
     */
    private void getDataFormNetwork() {
        qihaoList.clear();
        redNumberList.clear();
        blueNumberList.clear();
        numberSta.clear();

        // Closed by MyHandler after either outcome, or by the back key.
        mProgress = BaseHelper.showProgress(this, null, "稍等一会，就可以看到走势图啦~", false, true);
        // Cancelling the earlier task keeps two parses from filling the same lists.
        if (trendAsyncTask != null) {
            trendAsyncTask.cancel(true);
        }
        trendAsyncTask = new TrendAsyncTask();
        trendAsyncTask.execute();
    }

    private void findView() {
        // The handler must be created here on the UI thread, because its messages rebuild views.
        handler = new MyHandler();
        qihaoList = new ArrayList<String>();
        redNumberList = new ArrayList<String>();
        blueNumberList = new ArrayList<String>();
        numberSta = new ArrayList<String>();

        rlLine = (RelativeLayout) findViewById(R.id.rl_line);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        rlSetting.setOnClickListener(this);
        llBallbtn = (LinearLayout) findViewById(R.id.ll_ballbtn);

        // 红球布局
        bslRedTitle = (BothwayScrollView) findViewById(R.id.bsl_red_title);
        llRedTitle = (LinearLayout) findViewById(R.id.ll_red_title);
        bslRedQihao = (BothwayScrollView) findViewById(R.id.bsl_red_qihao);
        llRedQihao = (LinearLayout) findViewById(R.id.ll_red_qihao);
        bslRedNumber = (BothwayScrollView) findViewById(R.id.bsl_red_number);
        llRedNumber = (LinearLayout) findViewById(R.id.ll_red_number);
        tvRedBall = (TextView) findViewById(R.id.tv_redball);
        lineRedballBrown = (TextView) findViewById(R.id.line_redball_brown);
        lineRedballRed = (TextView) findViewById(R.id.line_redball_red);
        rlRedBall = (RelativeLayout) findViewById(R.id.rl_redball);
        rlRedBall.setOnClickListener(this);

        // 蓝球布局
        bslBlueTitle = (BothwayScrollView) findViewById(R.id.bsl_blue_title);
        llBlueTitle = (LinearLayout) findViewById(R.id.ll_blue_title);
        bslBlueQihao = (BothwayScrollView) findViewById(R.id.bsl_blue_qihao);
        llBlueQihao = (LinearLayout) findViewById(R.id.ll_blue_qihao);
        bslBlueNumber = (BothwayScrollView) findViewById(R.id.bsl_blue_number);
        llBlueNumber = (LinearLayout) findViewById(R.id.ll_blue_number);
        tvBlueBall = (TextView) findViewById(R.id.tv_blueball);
        lineBlueballBrown = (TextView) findViewById(R.id.line_blueball_brown);
        lineBlueballRed = (TextView) findViewById(R.id.line_blueball_red);
        rlBlueBall = (RelativeLayout) findViewById(R.id.rl_blueball);
        rlBlueBall.setOnClickListener(this);

    }

    /**
     * Rebuilds both colour charts, then restores whichever tab was last selected, since initView
     * alone does not change tab visibility.
     */
    private void updateTrend() {
        this.initView();
        if (selectRedBall) {// 显示红球走势图
            selectRedBall();
        } else {// 显示蓝球走势图
            selectBlueBall();
        }
    }

    private void initView() {
        // A new chart has to be scrolled to its bottom rows again, so the reset flag is re-armed
        // until the next drag.
        scrollResetPending = true;
        // 获取屏幕宽高(单位：像素)
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWith = dm.widthPixels;

        // 根据屏幕宽度及要显示几列走势图号码设定每个号码图标的高度及宽度
        qihaoWith = screenWith / 6;// 期号列占1/6屏幕宽度
        // The period column takes one sixth of the width and the rest is split into 12 equal
        // cells. On a 720 px screen, 720/6 = 120 and (720-120)/12 = 50 px per square cell.
        allNumberWith = screenWith - qihaoWith;
        // 一屏幕下每行内走势图号码、图表的列数，整体按12列平均(不分蓝球红球)
        numberWH = allNumberWith / numberColumnSize;
        // 计算红球蓝球走势图列总宽度
        redNumberWith = numberWH * redballSize;
        // The grids are wider than one screen: 35 red cells at 50 px is 1750 px against 600 px
        // visible, which is why they scroll.
        blueNumberWith = numberWH * blueballSize;

        // 号码区总高度按期号行数计算，不显示统计时减去4行统计
        if (isShowSta) {
            // Example: 30 periods plus the 4 statistics rows give 34 entries, so 34*50 = 1700 px;
            // with statistics hidden the height is 30*50 = 1500 px, while the lists still hold
            // every row.
            numberHeight = numberWH * qihaoList.size();
        } else {
            numberHeight = numberWH * (qihaoList.size() - 4);
        }

        // 按比例设置走势图按钮布局高度
        llBallbtnHeight = numberWH * 3 / 2;
        // The tab strip is one and a half cells tall and the setting button spans the
        // period-column width, so the header lines up with the columns below.
        RelativeLayout.LayoutParams lpBallbtn = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) llBallbtnHeight);
        llBallbtn.setLayoutParams(lpBallbtn);
        LinearLayout.LayoutParams lpSetting = new LinearLayout.LayoutParams(
                (int) qihaoWith, (int) llBallbtnHeight);
        rlSetting.setLayoutParams(lpSetting);
        RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
                (int) qihaoWith, (int) numberWH);
        rlLine.setLayoutParams(lpLine);

        // 动态计算期号列表及走势图区布局参数
        lpQihao = new android.widget.FrameLayout.LayoutParams((int) qihaoWith,
                (int) numberHeight);
        // lpQihao is shared by the red and the blue period containers; the title params are one
        // cell tall and as wide as the full grid.
        lpRedTitle = new android.widget.FrameLayout.LayoutParams(
                (int) redNumberWith, (int) numberWH);
        lpRedNumber = new android.widget.FrameLayout.LayoutParams(
                (int) redNumberWith, (int) numberHeight);

        // Every rebuild creates fresh views from the current lists and flags; the miss flag passed
        // here is how the popup's miss setting reaches the drawing.
        tRedTitle = new TrendTitleView(this, redballSize, numberWH, 1, dm);
        tRedQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
        tRedNumber = new TrendMissNumberView(this, redNumberList, numberWH,
                "red", isShowTrendLine, isShowMiss, false, 1, dm);

        llRedTitle.setLayoutParams(lpRedTitle);
        llRedQihao.setLayoutParams(lpQihao);
        llRedNumber.setLayoutParams(lpRedNumber);
        // Each container is emptied before the new view goes in, so repeated rebuilds do not stack
        // old charts.
        llRedTitle.removeAllViews();
        llRedQihao.removeAllViews();
        llRedNumber.removeAllViews();
        llRedTitle.addView(tRedTitle);
        llRedQihao.addView(tRedQihao);
        llRedNumber.addView(tRedNumber);

        // The blue chart is built the same way as the red one, with 12 columns and its own number
        // list.
        lpBlueTitle = new android.widget.FrameLayout.LayoutParams(
                (int) blueNumberWith, (int) numberWH);
        lpBlueNumber = new android.widget.FrameLayout.LayoutParams(
                (int) blueNumberWith, (int) numberHeight);

        tBlueTitle = new TrendTitleView(this, blueballSize, numberWH, 1, dm);
        tBlueQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH,
                dm);
        tBlueNumber = new TrendMissNumberView(this, blueNumberList, numberWH,
                "blue", isShowTrendLine, isShowMiss, false, 1, dm);

        llBlueTitle.setLayoutParams(lpBlueTitle);
        llBlueQihao.setLayoutParams(lpQihao);
        llBlueNumber.setLayoutParams(lpBlueNumber);
        llBlueTitle.removeAllViews();
        llBlueQihao.removeAllViews();
        llBlueNumber.removeAllViews();
        llBlueTitle.addView(tBlueTitle);
        llBlueQihao.addView(tBlueQihao);
        llBlueNumber.addView(tBlueNumber);
    }

    @Override
    public void onClick(View v) {
        // Header taps and every popup button register this activity as listener, so all of them
        // arrive here by view id.
        switch (v.getId()) {
            case R.id.rl_setting:
                // Editing starts from the applied settings, so a popup closed without OK leaves
                // nothing half-applied.
                countTemp = count;
                isShowMissTemp = isShowMiss;
                isShowStaTemp = isShowSta;
                // Only the three offered counts have a button to highlight; any other value leaves
                // all three unselected.
                if (count == 30) {
                    changeQishuBtn(R.id.btn_sanshi);
                } else if (count == 50) {
                    changeQishuBtn(R.id.btn_wushi);
                } else if (count == 100) {
                    changeQishuBtn(R.id.btn_yibai);
                }

                // The trend-line row is hidden in the popup, but its buttons exist and are still
                // styled here.
                if (isShowTrendLine) {
                    changeTrendLineBtn(R.id.btn_trend_show);
                } else {
                    changeTrendLineBtn(R.id.btn_trend_no_show);
                }

                if (isShowMiss) {
                    changeMissBtn(R.id.btn_miss_show);
                } else {
                    changeMissBtn(R.id.btn_miss_no_show);
                }

                if (isShowSta) {
                    changeStaBtn(R.id.btn_sta_show);
                } else {
                    changeStaBtn(R.id.btn_sta_no_show);
                }
                // 弹出窗体
                if (trendSettingWin != null && !trendSettingWin.isShowing()) {
                    // Tapping the setting button again while the popup is open closes it.
                    trendSettingWin.showAsDropDown(v);
                } else if (trendSettingWin != null && trendSettingWin.isShowing()) {
                    trendSettingWin.dismiss();
                }
                break;

            case R.id.rl_redball:
                // The flag is set before switching so that a later rebuild through updateTrend
                // reopens the same tab.
                selectRedBall = true;
                selectRedBall();
                break;
            case R.id.rl_blueball:
                selectRedBall = false;
                selectBlueBall();
                break;

            case R.id.btn_ok:
                // A new fetch happens only when the period count changed. Because
                // getDataFormNetwork clears the lists first, the updateTrend below draws an empty
                // chart until MyHandler rebuilds it from the new data.
                if (count != countTemp) {
                    count = countTemp;
                    getDataFormNetwork();// 更新走势图
                }
                // Display flags need no new download; updateTrend applies them at once by
                // rebuilding the views from the current lists.
                isShowMiss = isShowMissTemp;
                isShowSta = isShowStaTemp;
                updateTrend();
                dismissWin();
                break;
            case R.id.btn_cancel:
                dismissWin();
                break;
            case R.id.btn_sanshi:
                // Period buttons only restyle and set countTemp; nothing is fetched until OK.
                changeQishuBtn(R.id.btn_sanshi);
                countTemp = 30;
                break;
            case R.id.btn_wushi:
                changeQishuBtn(R.id.btn_wushi);
                countTemp = 50;
                break;
            case R.id.btn_yibai:
                changeQishuBtn(R.id.btn_yibai);
                countTemp = 100;
                break;
            case R.id.btn_miss_show:
                // Miss and statistics buttons likewise change only the temporary flags.
                changeMissBtn(R.id.btn_miss_show);
                isShowMissTemp = true;
                break;
            case R.id.btn_miss_no_show:
                changeMissBtn(R.id.btn_miss_no_show);
                isShowMissTemp = false;
                break;
            case R.id.btn_sta_show:
                changeStaBtn(R.id.btn_sta_show);
                isShowStaTemp = true;
                break;
            case R.id.btn_sta_no_show:
                changeStaBtn(R.id.btn_sta_no_show);
                isShowStaTemp = false;
                break;
            // The trend-line buttons have no case, so their taps land here and isShowTrendLine
            // keeps its value.
            default:
                break;
        }
    }

    // 选择取几期按钮
    private void changeQishuBtn(int id) {
        // First resets all three period buttons to the unselected style, then highlights the one
        // matching id; an unknown id leaves all three unselected.
        btnSanshi.setTextColor(getResources().getColor(R.color.gray4));
        btnWushi.setTextColor(getResources().getColor(R.color.gray4));
        btnYibai.setTextColor(getResources().getColor(R.color.gray4));
        btnSanshi.setBackgroundResource(R.drawable.bg_white_border);
        btnWushi.setBackgroundResource(R.drawable.bg_white_border);
        btnYibai.setBackgroundResource(R.drawable.bg_white_border);
        switch (id) {
            case R.id.btn_sanshi:
                btnSanshi
                        .setTextColor(getResources().getColor(R.color.brown));
                btnSanshi.setBackgroundResource(R.drawable.border_blue);
                break;
            case R.id.btn_wushi:
                btnWushi
                        .setTextColor(getResources().getColor(R.color.brown));
                btnWushi.setBackgroundResource(R.drawable.border_blue);
                break;
            case R.id.btn_yibai:
                btnYibai
                        .setTextColor(getResources().getColor(R.color.brown));
                btnYibai.setBackgroundResource(R.drawable.border_blue);
                break;
            default:
                break;
        }
    }

    // 选择走势连线
    private void changeTrendLineBtn(int id) {
        // Same reset-then-highlight pattern for the two trend-line buttons.
        btnTrendShow.setTextColor(getResources().getColor(R.color.gray4));
        btnTrendNoShow.setTextColor(getResources().getColor(R.color.gray4));
        btnTrendShow.setBackgroundResource(R.drawable.bg_white_border);
        btnTrendNoShow.setBackgroundResource(R.drawable.bg_white_border);
        switch (id) {
            case R.id.btn_trend_show:
                btnTrendShow
                        .setTextColor(getResources().getColor(R.color.brown));
                btnTrendShow.setBackgroundResource(R.drawable.border_blue);
                break;
            case R.id.btn_trend_no_show:
                btnTrendNoShow.setTextColor(getResources().getColor(
                        R.color.brown));
                btnTrendNoShow.setBackgroundResource(R.drawable.border_blue);
                break;
            default:
                break;
        }
    }

    // 选择显示遗漏
    private void changeMissBtn(int id) {
        // Same reset-then-highlight pattern for the miss buttons.
        btnMissShow.setTextColor(getResources().getColor(R.color.gray4));
        btnMissNoShow.setTextColor(getResources().getColor(R.color.gray4));
        btnMissShow.setBackgroundResource(R.drawable.bg_white_border);
        btnMissNoShow.setBackgroundResource(R.drawable.bg_white_border);
        switch (id) {
            case R.id.btn_miss_show:
                btnMissShow
                        .setTextColor(getResources().getColor(R.color.brown));
                btnMissShow.setBackgroundResource(R.drawable.border_blue);
                break;
            case R.id.btn_miss_no_show:
                btnMissNoShow
                        .setTextColor(getResources().getColor(R.color.brown));
                btnMissNoShow.setBackgroundResource(R.drawable.border_blue);
                break;
            default:
                break;
        }
    }

    // 选择显示号码统计
    private void changeStaBtn(int id) {
        // Same reset-then-highlight pattern for the statistics buttons.
        btnStaShow.setTextColor(getResources().getColor(R.color.gray4));
        btnStaNoShow.setTextColor(getResources().getColor(R.color.gray4));
        btnStaShow.setBackgroundResource(R.drawable.bg_white_border);
        btnStaNoShow.setBackgroundResource(R.drawable.bg_white_border);
        switch (id) {
            case R.id.btn_sta_show:
                btnStaShow.setTextColor(getResources().getColor(R.color.brown));
                btnStaShow.setBackgroundResource(R.drawable.border_blue);
                break;
            case R.id.btn_sta_no_show:
                btnStaNoShow.setTextColor(getResources().getColor(R.color.brown));
                btnStaNoShow.setBackgroundResource(R.drawable.border_blue);
                break;
            default:
                break;
        }
    }

    // 切换到红球走势图
    private void selectRedBall() {
        // Only swaps tab styles and container visibility; the hidden colour's containers keep
        // their scroll offsets and are not rebuilt.
        tvRedBall.setTextColor(getResources().getColor(R.color.red));
        lineRedballBrown.setVisibility(View.GONE);
        lineRedballRed.setVisibility(View.VISIBLE);
        tvBlueBall.setTextColor(getResources().getColor(R.color.gray3));
        lineBlueballBrown.setVisibility(View.VISIBLE);
        lineBlueballRed.setVisibility(View.GONE);

        bslRedTitle.setVisibility(View.VISIBLE);
        bslRedQihao.setVisibility(View.VISIBLE);
        bslRedNumber.setVisibility(View.VISIBLE);

        bslBlueTitle.setVisibility(View.GONE);
        bslBlueQihao.setVisibility(View.GONE);
        bslBlueNumber.setVisibility(View.GONE);
    }

    // 切换到蓝球走势图
    private void selectBlueBall() {
        // Mirror of selectRedBall, showing the blue containers and hiding the red ones.
        tvRedBall.setTextColor(getResources().getColor(R.color.gray3));
        lineRedballBrown.setVisibility(View.VISIBLE);
        lineRedballRed.setVisibility(View.GONE);
        tvBlueBall.setTextColor(getResources().getColor(R.color.red));
        lineBlueballBrown.setVisibility(View.GONE);
        lineBlueballRed.setVisibility(View.VISIBLE);

        bslRedTitle.setVisibility(View.GONE);
        bslRedQihao.setVisibility(View.GONE);
        bslRedNumber.setVisibility(View.GONE);

        bslBlueTitle.setVisibility(View.VISIBLE);
        bslBlueQihao.setVisibility(View.VISIBLE);
        bslBlueNumber.setVisibility(View.VISIBLE);
    }

    // 读取走势图数据
    private String getTrendGraphData(int newCount, String dataTemp) {
        // The result string becomes the handler's message code. It is "-1" when no response
        // body was read or JSON parsing stops early, in which case the lists keep the rows
        // parsed so far, and "0" otherwise.
        if (dataTemp == null) {
            return "-1";
        }
        // The body must be a JSON object whose "data" field holds an array, one item per period.
        // Each item has "missNumber" with a "general" array text and a "period" string. Example:
        // general "[0,3,12]" becomes "0|3|12".
        JSONArray array;// 走势图
        try {
            JSONObject jObject = new JSONObject(dataTemp);
            array = new JSONArray(jObject.optString("data"));
            // Items are read from index 0 up to newCount-1; array.get throws JSONException when
            // the array has fewer items, which ends the parse in the catch below.
            for (int k = 0; k < newCount; k++) {
                JSONObject item = (JSONObject) array.get(k);

                // 遗漏值，取general
                String missNuber = new JSONObject(item
                        .optString("missNumber")).optString("general")
                        .replace("[", "").replace("]", "")
                        .replace(",", "|");
                // Splitting on the pipe gives one value per column, red columns first, then blue.
                String[] numbers = missNuber.split("\\|");

                StringBuffer redNumber = new StringBuffer();
                StringBuffer blueNumber = new StringBuffer();

                // Columns 0-34 go to the red row and the rest to the blue row; 47 values give 35
                // red and 12 blue, each followed by a trailing pipe.
                for (int i = 0; i < numbers.length; i++) {
                    // 遗漏数据
                    if (i < redballSize) {
                        redNumber.append(numbers[i] + "|");
                    } else {
                        blueNumber.append(numbers[i] + "|");
                    }

                    // 号码统计
                    if (numberSta.size() != numbers.length) {
                        // Transposes rows into columns. The first period creates one entry per
                        // column, and later periods append to entry i when the row length equals
                        // the entry count. Example: column 0 with 2 and then 0 becomes "2|0|".
                        numberSta.add(numbers[i] + "|");
                    } else {
                        String temp = numberSta.get(i) + numbers[i] + "|";
                        numberSta.remove(i);
                        numberSta.add(i, temp);
                    }
                }
                // The period label drops the first three characters of the period string and adds
                // the 期 suffix.
                qihaoList.add(item.optString("period").substring(3) + "期");
                redNumberList.add(redNumber.toString());
                blueNumberList.add(blueNumber.toString());
            }
            // 设置统计项
            StringBuffer numAppear = new StringBuffer();// 出现次数
            StringBuffer numMaxMiss = new StringBuffer();// 最大遗漏
            StringBuffer numMaxNext = new StringBuffer();// 最大连出
            // A value of 0 or -1 counts as a hit in that period, and a positive value counts as a
            // miss streak length; the loop below reduces each column's sequence to these four
            // numbers.
            StringBuffer numMissAverage = new StringBuffer();// 平均遗漏

            // 收集最大连出、最大、平均遗漏、出现次数 统计信息,
            // 结果放入StringBuffer中,格式如3|5|2|3|1|4|5|...|1|1|1
            for (int i = 0; i < numberSta.size(); i++) {
                // 每个球号码统计状态
                String ss = "";
                // 每个球出现次数
                int count = 0;
                // 每个球最大遗漏
                int maxMiss = 0;
                // 每个球最大连出
                int maxNext = 0;
                // 每个球最大连出临时
                int maxNextTemp = 0;
                // 遗漏临时
                List<Integer> missList = new ArrayList<Integer>();

                int tempMiss = 0;

                // 计算每行中号码统计信息
                if (numberSta.get(i).equals("")) {
                    continue;
                }
                // An empty column entry was skipped above and adds nothing to any of the four
                // statistics.
                String[] num = numberSta.get(i).split("\\|");
                for (int j = 0; j < num.length; j++) {
                    ss = num[j];
                    int s = Integer.parseInt(ss);
                    // Appearances are the number of hits in the column.
                    if (s == 0 || s == -1) {
                        count++;
                    }

                    // The maximum miss is the largest value anywhere in the column.
                    if (s > maxMiss) {
                        maxMiss = s;
                    }

                    // tempMiss holds the peak miss value since the last hit; each hit records that
                    // peak if it is positive and starts again. Example: "1|2|0|1|0" records 2 at
                    // the first hit and 1 at the second, giving [2, 1].
                    if (s == 0 || s == -1) {
                        // 遗漏列表添加内容
                        if (s == 0 || s == -1) {
                            if (tempMiss != 0 && tempMiss != -1) {
                                missList.add(tempMiss);
                            }
                            tempMiss = 0;
                        }
                    } else {
                        if (s > tempMiss) {
                            tempMiss = s;
                        }
                    }
                    // A column that ends on a miss still has an open streak, so its peak is
                    // recorded at the last value. Example: "0|1|2" gives [2].
                    if (j == num.length - 1 && Integer.parseInt(num[num.length - 1]) != 0
                            && Integer.parseInt(num[num.length - 1]) != -1) {
                        missList.add(tempMiss);
                    }

                    // 计算最大连出
                    if (s != 0 && s != -1) {
                        // A miss ends the current run of hits after keeping its length if it was
                        // the longest so far.
                        if (maxNextTemp > maxNext) {
                            maxNext = maxNextTemp;
                        }
                        maxNextTemp = 0;
                    } else {
                        // Each hit extends the run and updates the maximum at once, so a run that
                        // reaches the last period is counted too. Example: "0|0|3|0" gives 2.
                        maxNext = Math.max(maxNext, ++maxNextTemp);
                    }
                }

                // 平均遗漏计算
                int sum = 0;
                // The average uses integer division: [2, 1] sums to 3, and 3/2 = 1.
                for (Integer integer : missList) {
                    sum += integer;
                }

                numAppear.append(count + "|");// 出现次数
                numMaxMiss.append(maxMiss + "|");// 最大遗漏
                numMaxNext.append(maxNext + "|");// 最大连出

                // A column with no recorded streak reports its maximum miss as the average.
                if (missList.size() == 0) {
                    numMissAverage.append(maxMiss + "|");// 平均遗漏
                } else {
                    numMissAverage.append(sum / missList.size() + "|");
                }
            }
            // 将统计信息加入到左右两个列表中
            String[] numTemp = null;
            // Each statistic row is inserted at index i, so after the loop rows 0-3 are max
            // consecutive, max miss, average miss and appearances, ahead of every period row. Each
            // is split into red and blue by column index.
            String qihao = "";
            for (int i = 0; i < 4; i++) {
                // 四行分别为：最大连出、最大遗漏、平均遗漏、出现次数
                if (i == 0) {
                    qihao = "最大连出";
                    numTemp = numMaxNext.toString().split("\\|");// 得到对应列的统计结果
                } else if (i == 1) {
                    qihao = "最大遗漏";
                    numTemp = numMaxMiss.toString().split("\\|");// 得到对应列的统计结果
                } else if (i == 2) {
                    qihao = "平均遗漏";
                    numTemp = numMissAverage.toString().split("\\|");// 得到对应列的统计结果
                } else if (i == 3) {
                    qihao = "出现次数";
                    numTemp = numAppear.toString().split("\\|");// 得到对应列的统计结果
                }
                StringBuffer redNumber = new StringBuffer();
                StringBuffer blueNumber = new StringBuffer();
                if (numTemp != null && numTemp.length > 0) {
                    for (int j = 0; j < numTemp.length; j++) {
                        // 遗漏数据
                        if (j < redballSize) {
                            redNumber.append(numTemp[j] + "|");
                        } else {
                            blueNumber.append(numTemp[j] + "|");
                        }
                    }
                }
                // All three lists get the same insert so labels and grid rows stay index-aligned.
                qihaoList.add(i, qihao);
                redNumberList.add(i, redNumber.toString());
                blueNumberList.add(i, blueNumber.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return "-1";
        }
        return "0";
    }

    /**
     * Downloads the body on a background thread. Parsing waits for onPostExecute, so the shared
     * lists are only touched on the UI thread.
     */
    class TrendAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the URL or any read fails, and getTrendGraphData turns null into -1.
            String trendData = null;
            HttpURLConnection httpConn = null;
            BufferedReader bufReader = null;
            try {
                // The game code is appended to the fixed query; the period count is not sent, and
                // the parse later takes the first count items.
                String baseUrl = "http://api.caipiao.163.com/missNumber_trend.html?mobileType=android&channel=qq_tab1&apiVer=1.1&apiLevel=4&gameEn=";
                String trendUrl = baseUrl
                        + "dlt";
                URL url = new URL(trendUrl);
                httpConn = (HttpURLConnection) url
                        .openConnection();
                InputStream inputStream = httpConn.getInputStream();
                InputStreamReader input = new InputStreamReader(inputStream,
                        "utf-8");
                bufReader = new BufferedReader(input);

                String line = "";
                StringBuilder contentBuf = new StringBuilder();
                // readLine drops line breaks and the lines are joined without a separator, which
                // is harmless for JSON text.
                while ((line = bufReader.readLine()) != null) {
                    contentBuf.append(line);
                }
                trendData = contentBuf.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the reader and connection are handed over on success and on
                // every caught failure.
                HttpUtils.close(bufReader, httpConn);
            }
            return trendData;
        }

        /**
         * The parse uses the field count as it is when the task finishes.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The lists are filled here on the UI thread, using the field count at this time, so
            // btn_ok must set count before starting the fetch. The code is always "0" or "-1", so
            // parseInt cannot fail here. The handler then runs on the UI thread where it was
            // created.
            handler.sendEmptyMessage(Integer.parseInt(getTrendGraphData(count, result)));
        }
    }

    /**
     * Closes the progress dialog first, so it goes away on both success and failure.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            closeProgress();
            switch (msg.what) {
                case 0:
                    updateTrend();
                    // Called directly so the scroll limits are recomputed for the rebuilt chart
                    // and, with scrollResetPending just set by initView, the grid jumps to its
                    // last rows.
                    onWindowFocusChanged(true);
                    break;
                case -1:
                    Toast.makeText(TrendChartDLT.this, "读取走势图数据失败，请联系客服~",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created once. Focusable plus outside-touchable with a background drawable lets taps outside
     * the popup or the back key close it.
     */
    private void initWin() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.trend_setting_popwin, null);
        trendSettingWin = new PopupWindow(view);
        trendSettingWin.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        trendSettingWin.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        trendSettingWin.setFocusable(true);
        trendSettingWin.setOutsideTouchable(true);
        trendSettingWin.setBackgroundDrawable(new ColorDrawable());

        // 取几期数
        btnSanshi = (Button) view.findViewById(R.id.btn_sanshi);
        btnWushi = (Button) view.findViewById(R.id.btn_wushi);
        btnYibai = (Button) view.findViewById(R.id.btn_yibai);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOK = (Button) view.findViewById(R.id.btn_ok);

        // 走势连线,虽不需走势连线功能，但为了下面初始化变量不出错，所以增加按钮，但不显示出来
        btnTrendShow = (Button) view.findViewById(R.id.btn_trend_show);
        btnTrendNoShow = (Button) view.findViewById(R.id.btn_trend_no_show);

        tvTrendline = (TextView) view.findViewById(R.id.tv_trendline);
        llTrendline = (LinearLayout) view.findViewById(R.id.ll_trendline);
        // The label and the row of the trend-line setting are both hidden, so users cannot see or
        // reach it.
        tvTrendline.setVisibility(View.GONE);
        llTrendline.setVisibility(View.GONE);

        // 遗漏
        btnMissShow = (Button) view.findViewById(R.id.btn_miss_show);
        btnMissNoShow = (Button) view.findViewById(R.id.btn_miss_no_show);
        // 统计
        btnStaShow = (Button) view.findViewById(R.id.btn_sta_show);
        btnStaNoShow = (Button) view.findViewById(R.id.btn_sta_no_show);

        btnSanshi.setOnClickListener(this);
        btnWushi.setOnClickListener(this);
        btnYibai.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnTrendShow.setOnClickListener(this);
        btnTrendNoShow.setOnClickListener(this);
        btnMissShow.setOnClickListener(this);
        btnMissNoShow.setOnClickListener(this);
        btnStaShow.setOnClickListener(this);
        btnStaNoShow.setOnClickListener(this);
    }

    private void dismissWin() {
        // Checks showing state first, so it is harmless to call when the popup is already closed.
        if (trendSettingWin != null && trendSettingWin.isShowing()) {
            trendSettingWin.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup and the progress dialog, then still reaches super, so the default
        // back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWin();
            closeProgress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives touches that no child view consumed; the down event stores the
        // start point, and each move scrolls by the distance since the last event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any drag cancels the pending jump to the bottom, so a later focus change keeps
                // the user's position.
                scrollResetPending = false;
                // 处理触摸数据，拖动时同步移动标题、期号和号码区
                tempX = (int) event.getX();
                tempY = (int) event.getY();
                // Delta is previous minus current, so moving the finger 40 px left (300 to 260)
                // gives X = 40 and shows columns further right.
                X = (int) startX - (int) tempX;
                Y = (int) startY - (int) tempY;
                // 控制已选号码布局移动
                if (selectRedBall) {
                    // The title follows only X and the period column only Y, so both stay aligned
                    // with the grid, which takes both.
                    bslRedTitle.scrollBy(X, 0);
                    bslRedQihao.scrollBy(0, Y);
                    bslRedNumber.scrollBy(X, Y);
                    scrollX = bslRedNumber.getScrollX();
                    scrollY = bslRedNumber.getScrollY();
                    // The grid's actual offset is read back and clamped into 0..max for the active
                    // tab, and the vertical offset to 0..maxScrollY.
                    if (scrollX > (int) redMaxScrollX) {
                        scrollX = (int) redMaxScrollX;
                    }
                } else {
                    bslBlueTitle.scrollBy(X, 0);
                    bslBlueQihao.scrollBy(0, Y);
                    bslBlueNumber.scrollBy(X, Y);
                    scrollX = bslBlueNumber.getScrollX();
                    scrollY = bslBlueNumber.getScrollY();
                    if (scrollX > (int) blueMaxScrollX) {
                        scrollX = (int) blueMaxScrollX;
                    }
                }
                if (scrollX < 0) {
                    scrollX = 0;
                }
                if (scrollY < 0) {
                    scrollY = 0;
                }
                if (scrollY > (int) maxScrollY) {
                    scrollY = (int) maxScrollY;
                }

                // 到达边界时将各区域固定在边界位置
                if (selectRedBall) {
                    // Only when a clamped offset sits on a boundary are all three containers moved
                    // to the same clamped position. Example: redMaxScrollX 1150 and an offset of
                    // 1180 puts all three at 1150.
                    if (scrollX <= 0 || scrollY <= 0
                            || scrollX >= (int) redMaxScrollX
                            || scrollY >= (int) maxScrollY) {
                        bslRedTitle.scrollTo((int) scrollX, 0);
                        bslRedQihao.scrollTo(0, (int) scrollY);
                        bslRedNumber.scrollTo((int) scrollX, (int) scrollY);
                    }
                } else {
                    if (scrollX <= 0 || scrollY <= 0
                            || scrollX >= (int) blueMaxScrollX
                            || scrollY >= (int) maxScrollY) {
                        bslBlueTitle.scrollTo((int) scrollX, 0);
                        bslBlueQihao.scrollTo(0, (int) scrollY);
                        bslBlueNumber.scrollTo((int) scrollX, (int) scrollY);
                    }
                }

                // The current point becomes the new reference, so the next move scrolls only by
                // its own increment.
                startX = tempX;
                startY = tempY;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 重置ScrollView初始位置到最下方
        redMaxScrollX = redNumberWith - bslRedNumber.getWidth();
        blueMaxScrollX = blueNumberWith - bslRedNumber.getWidth();

        // Limits are content size minus the grid view's current size. Example: numberHeight 1700
        // with a 900 px high view gives maxScrollY 800.
        maxScrollY = numberHeight - bslRedNumber.getHeight();
        // Until the user drags a rebuilt chart, gaining focus returns the title to the left edge
        // and moves the period column and grid to their bottom rows together.
        if (hasFocus && scrollResetPending) {
            // Each title goes back to the left edge and each period column and grid to the same
            // bottom offset, so the newest rows show and stay aligned.
            bslRedTitle.scrollTo(0, 0);
            bslRedQihao.scrollTo(0, (int) maxScrollY);
            bslRedNumber.scrollTo(0, (int) maxScrollY);

            bslBlueTitle.scrollTo(0, 0);
            bslBlueQihao.scrollTo(0, (int) maxScrollY);
            bslBlueNumber.scrollTo(0, (int) maxScrollY);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 关闭等待对话框
     */
    void closeProgress() {
        try {
            // The field is nulled after dismissing, so repeat calls from the handler and the back
            // key do nothing; an exception from dismiss is caught and only printed.
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

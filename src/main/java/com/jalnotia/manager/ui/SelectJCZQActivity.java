/*
 * Lets the user pick football matches and outcomes for one of four play types, then hands the
 * selection to the order-confirmation screen. Match groups live in a list shared through the
 * application object, and picks live in the application's nested sparse array, keyed first by
 * group position and then by child position. Every adapter reads both structures, which is why
 * changing the list layout or the play type clears the picks. Adapters and the background fetch
 * report back only through MyHandler messages; these update the shared picks, redraw the current
 * adapter and recount the bottom summary. On entry from the confirmation screen the page only
 * redisplays the existing data, with no fetch and no play-type menu.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.GridViewFilterAdapter;
import com.jalnotia.manager.ui.adapter.SelectJCZQExpListAdapter_bf;
import com.jalnotia.manager.ui.adapter.SelectJCZQExpListAdapter_spf;
import com.jalnotia.manager.ui.adapter.SelectJCZQExpListAdapter_zjq;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks from the title bar, the bottom bar, the play-type popup and the filter popup all come to
 * the single onClick below, which tells them apart by view id.
 */
public class SelectJCZQActivity extends PangliActivity implements View.OnClickListener {

    private Activity mActivity;
    private App pangliApp;
    /**
     * Created lazily on the first title click and set back to null when a touch dismisses it, so
     * the next title click inflates a fresh popup.
     */
    public PopupWindow popWindow;
    /**
     * Built once, on the first filter click while matches exist, and then reused, so its list of
     * game names reflects the matches present at that moment.
     */
    public PopupWindow filterPW;
    private GridViewFilterAdapter adapterFilter;
    /**
     * Game names currently ticked in the filter popup. The GridView adapter shares this list by
     * reference, so edits here show after notifyDataSetChanged; an empty list means no filtering.
     */
    private List<String> filterList;
    private Lottery currentLottery;
    /**
     * When true, the page shows existing data without fetching, hides the play-type menu, and back
     * goes through submit if anything is picked.
     */
    private boolean fromConfirmOrder;//判断是否确定订单跳转过来
    /**
     * Defaults to playTypeSPF when the intent carries no value; it decides which adapter is
     * current and which title is shown.
     */
    private int playTypeID;//选择播放方式ID
    private String lotteryID;
    /**
     * Total of picked matches across all groups, recomputed only in updateBottomTishi. submit
     * reads it, so it must be refreshed after every change to the picks.
     */
    private int selectMatchesCount;

    private ProgressDialog mProgress;
    /**
     * Receives selection changes from the three adapters, filter ticks from the filter adapter and
     * the result of JCZQAsynTask, all on the main thread.
     */
    private MyHandler mHandler;

    /**
     * Title相关
     */
    private RelativeLayout default_select_top;
    private LinearLayout ll_back, ll_title, ll_right;
    private TextView tv_title_name, tv_title_arrow, tv_right, tv_play;

    //PopView相关
    private RelativeLayout rl_spf, rl_rqspf, rl_bf, rl_zjq;
    private TextView tv_gou1, tv_gou2, tv_gou3, tv_gou4;

    /**
     * 底部View相关
     */
    private TextView tv_bottom_clear, tv_select_count, tv_bottom_right;

    private ExpandableListView exlv_matches;
    private SelectJCZQExpListAdapter_spf jczqExpListAdapter_spf;
    private SelectJCZQExpListAdapter_bf jczqExpListAdapter_bf;
    private SelectJCZQExpListAdapter_zjq jczqExpListAdapter_zjq;
    /**
     * The same object as pangliApp.selectMatchesList. It is cleared and refilled in place, never
     * reassigned, so the adapters built on this reference see the new content.
     */
    private List<List<DtMatch>> listMatches;
    /**
     * These IDs double as switch labels throughout. An ID matching none of them falls through
     * every switch, leaving an empty title and the adapter unchanged.
     */
    private final int playTypeSPF = 7206;
    private final int playTypeRQSPF = 7201;
    private final int playTypeBF = 7202;
    private final int playTypeZJQ = 7203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_jczq);
        pangliApp = (App) getApplication();
        pangliApp.activityS.add(SelectJCZQActivity.this);
        // findView must run first: initView relies on the views, the handler and the SPF adapter
        // that findView creates.
        findView();
        initView();
    }

    private void findView() {
        mActivity = this;
        // The handler is created before any adapter, because every adapter is given it.
        mHandler = new MyHandler();
        default_select_top = (RelativeLayout) findViewById(R.id.default_select_top);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
        tv_right = (TextView) findViewById(R.id.tv_right);

        tv_bottom_clear = (TextView) findViewById(R.id.tv_bottom_clear);
        tv_select_count = (TextView) findViewById(R.id.tv_select_count);
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
        exlv_matches = (ExpandableListView) findViewById(R.id.exlv_matches);

        listMatches = pangliApp.selectMatchesList;
        // The SPF adapter is always built and attached here as the default; initView swaps in
        // another adapter for score or total-goals play.
        jczqExpListAdapter_spf = new SelectJCZQExpListAdapter_spf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
        exlv_matches.setAdapter(jczqExpListAdapter_spf);

        tv_bottom_clear.setOnClickListener(this);
        tv_bottom_right.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    //接收从其他页面跳转进来的数据，更新左右界面参数
    private void initView() {
        fromConfirmOrder = getIntent().getBooleanExtra("fromConfirmOrder", false);//true 是从确定订单跳转到本页面
        playTypeID = getIntent().getIntExtra("playTypeID", playTypeSPF);
        lotteryID = getIntent().getStringExtra("lotteryId");
        currentLottery = pangliApp.mapLottery.get(lotteryID);

        tv_title_name.setText(getCurrentTitle());//改变标题名称、布局等
        tv_right.setBackgroundResource(R.drawable.icon_filter);
        default_select_top.setBackgroundResource(R.color.main_green);
        ll_back.setBackgroundResource(R.drawable.bg_green_change);
        ll_title.setBackgroundResource(R.drawable.bg_green_change);
        ll_right.setBackgroundResource(R.drawable.bg_green_change);

        if (fromConfirmOrder) {
            // The shared list still holds the (filtered) matches the selection was made on.
            fromConfirmChangePlayTyPeView();
        } else {
            // Attach the adapter for the requested play type. Both SPF variants share one adapter,
            // and setPlayType tells it which variant to draw.
            if (playTypeID == playTypeBF) {
                jczqExpListAdapter_bf = new SelectJCZQExpListAdapter_bf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                exlv_matches.setAdapter(jczqExpListAdapter_bf);
            } else if (playTypeID == playTypeZJQ) {
                jczqExpListAdapter_zjq = new SelectJCZQExpListAdapter_zjq(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                exlv_matches.setAdapter(jczqExpListAdapter_zjq);
            } else {
                jczqExpListAdapter_spf.setPlayType(playTypeID);
            }
            // Only when online are old picks dropped and fresh match data requested; the progress
            // dialog stays up until the handler receives the result. Offline, the list keeps
            // whatever the shared list already holds.
            if (NetWork.isConnect(SelectJCZQActivity.this)) {
                pangliApp.spa_spa_select_matches.clear();
                mProgress = BaseHelper.showProgress(mActivity, null, "更新对阵...", false, true);
                JCZQAsynTask mJCZQAsynTask = new JCZQAsynTask();
                mJCZQAsynTask.execute();
            } else {
                MyToast.getToast(SelectJCZQActivity.this, "无法接入网络，请先打开网络连接").show();
            }
        }
        updateBottomTishi();//刷新底下已选比赛场数显示状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 选择Title中使用
             */
            case R.id.ll_back:
                // Coming from confirmation with picks, back goes through submit. That returns to
                // confirmation only with at least two matches; otherwise it shows a toast and this
                // page stays.
                if (fromConfirmOrder && pangliApp.spa_spa_select_matches.size() > 0) {
                    submit();
                } else {
                    finish();
                }
                break;
            case R.id.ll_title://弹出popMenu，可切换其他
                tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
                // popWindow is null either on first use or after a touch dismissed it.
                if (popWindow == null) {
                    createPopWindow();
                }
                popWindow.showAsDropDown(ll_title);
                // changeStyle runs each time the menu opens so the highlight matches the current
                // play type. changePlayTyPeView only turns the new entry green without greying the
                // old one.
                changeStyle();
                break;
            /**
             * 选择底下View使用
             */
            case R.id.tv_bottom_clear:
                // Drops the picks of every group, then redraws the list and resets the count.
                pangliApp.spa_spa_select_matches.clear();
                updateNotifyDataSetChanged();
                break;
            case R.id.tv_bottom_right:
                submit();
                break;
            case R.id.ll_right:
                if (filterPW == null) {
                    // With no matches there are no game names to offer, so the popup is not built
                    // and the click ends here. Once built, the popup opens even if the list later
                    // empties.
                    if (listMatches.isEmpty()) {
                        MyToast.showToast(mActivity, "暂无比赛筛选！");
                        return;
                    } else {
                        createFilterPopWindow();
                    }
                }
                filterPW.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            /**
             * 选择PopView使用
             */
            case R.id.rl_spf:
                // Each popup entry sets the ID first, because changePlayTyPeView reads playTypeID
                // to choose the adapter, the title and the highlight.
                playTypeID = playTypeSPF;
                changePlayTyPeView();
                break;
            case R.id.rl_rqspf:
                playTypeID = playTypeRQSPF;
                changePlayTyPeView();
                break;
            case R.id.rl_bf:
                playTypeID = playTypeBF;
                changePlayTyPeView();
                break;
            case R.id.rl_zjq:
                playTypeID = playTypeZJQ;
                changePlayTyPeView();
                break;
            // The help entry in the filter popup opens the in-app page activity with a fixed page
            // address and a marker for this screen.
            case R.id.tv_play:
                Intent intentpangli = new Intent(this, PangliServeBook.class);
                String strurl = "http://m.lottery-app.example" + "/clientsoft/html/72.html";
                intentpangli.putExtra("strurl", strurl);
                intentpangli.putExtra("logtop", "select");
                startActivity(intentpangli);

                break;
        }
    }

    /**
     * 提交选择的比赛
     */
    private void submit() {
        // For example, picks in group 0 at children 1 and 3 give a count of 2, which passes; a
        // single pick only shows the toast. On success, finish removes this page while the picks
        // stay in the application object for the next screen.
        if (selectMatchesCount < 2) {
            //必须选择多场，才能进行确认
            MyToast.getToast(SelectJCZQActivity.this, "请至少选泽两场比赛！").show();
        } else {
            Intent intent = new Intent(this, ConfirmOrderJCZQActivity.class);
            intent.putExtra("lotteryID", lotteryID);//道理应该就是竞彩足球的ID
            intent.putExtra("playTypeID", playTypeID);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 用于点击PopMenu切换玩法之后调用
     */
    private void changePlayTyPeView() {
        // Picks are strings recorded by the previous play type's adapter, so they are dropped
        // before another adapter is attached.
        pangliApp.spa_spa_select_matches.clear();//点击PopMenu切换玩法后，已经选择的比赛置空
        updateBottomTishi();
        tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
        tv_title_name.setText(getCurrentTitle());
        // closePopWin dismisses without nulling popWindow, so the same popup and its rl_ and
        // tv_gou views are reused on the next title click.
        closePopWin();
        // The rl_ and tv_gou fields are set only in createPopWindow. This method is reached only
        // from popup clicks, so they exist here. The null checks on adapters cover the cases where
        // initView built only one of them.
        switch (playTypeID) {
            case playTypeRQSPF:
                rl_rqspf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou2.setVisibility(View.VISIBLE);
                if (jczqExpListAdapter_spf == null) {
                    jczqExpListAdapter_spf = new SelectJCZQExpListAdapter_spf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                // setPlayType runs before setAdapter so the shared adapter draws the right variant
                // from its first layout.
                jczqExpListAdapter_spf.setPlayType(playTypeID);
                exlv_matches.setAdapter(jczqExpListAdapter_spf);
                expandList_spf();
                break;
            case playTypeBF:
                rl_bf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou3.setVisibility(View.VISIBLE);
                if (jczqExpListAdapter_bf == null) {
                    jczqExpListAdapter_bf = new SelectJCZQExpListAdapter_bf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                exlv_matches.setAdapter(jczqExpListAdapter_bf);
                expandList_bf();
                break;
            case playTypeZJQ:
                rl_zjq.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou4.setVisibility(View.VISIBLE);
                if (jczqExpListAdapter_zjq == null) {
                    jczqExpListAdapter_zjq = new SelectJCZQExpListAdapter_zjq(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                exlv_matches.setAdapter(jczqExpListAdapter_zjq);
                expandList_zjq();
                break;
            case playTypeSPF:
                rl_spf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou1.setVisibility(View.VISIBLE);
                if (jczqExpListAdapter_spf == null) {
                    jczqExpListAdapter_spf = new SelectJCZQExpListAdapter_spf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                jczqExpListAdapter_spf.setPlayType(playTypeID);
                exlv_matches.setAdapter(jczqExpListAdapter_spf);
                expandList_spf();
                break;
        }
    }

    /**
     * 从确认订单进入进行的切换玩法
     */
    private void fromConfirmChangePlayTyPeView() {
        //由于是从确定订单那边过来的，到这里来就只显示，不操作
        tv_title_arrow.setVisibility(View.GONE);
        // Disabling the title blocks the play-type popup, so this mode can neither switch type nor
        // reach changePlayTyPeView, whose popup views would not exist yet.
        ll_title.setEnabled(false);

        tv_title_name.setText(getCurrentTitle());
        // Unlike changePlayTyPeView, this keeps the picks, so the selection made before
        // confirmation reappears.
        switch (playTypeID) {
            case playTypeRQSPF:
                if (jczqExpListAdapter_spf == null) {
                    jczqExpListAdapter_spf = new SelectJCZQExpListAdapter_spf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                jczqExpListAdapter_spf.setPlayType(playTypeID);
                exlv_matches.setAdapter(jczqExpListAdapter_spf);
                expandList_spf();
                break;
            case playTypeBF:
                if (jczqExpListAdapter_bf == null) {
                    jczqExpListAdapter_bf = new SelectJCZQExpListAdapter_bf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                exlv_matches.setAdapter(jczqExpListAdapter_bf);
                expandList_bf();
                break;
            case playTypeZJQ:
                if (jczqExpListAdapter_zjq == null) {
                    jczqExpListAdapter_zjq = new SelectJCZQExpListAdapter_zjq(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                exlv_matches.setAdapter(jczqExpListAdapter_zjq);
                expandList_zjq();
                break;
            case playTypeSPF:
                if (jczqExpListAdapter_spf == null) {
                    jczqExpListAdapter_spf = new SelectJCZQExpListAdapter_spf(mActivity, listMatches, pangliApp.spa_spa_select_matches, mHandler);
                }
                jczqExpListAdapter_spf.setPlayType(playTypeID);
                exlv_matches.setAdapter(jczqExpListAdapter_spf);
                expandList_spf();
                break;
        }
    }

    /**
     * Dismisses only if the popup is showing; the field keeps its reference.
     */
    private void closePopWin() {
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }
    }

    /**
     * 切换布局
     */
    private void changeStyle() {
        // Greys all four entries and hides all ticks first, so only the current play type's entry
        // ends up green with its tick shown.
        rl_rqspf.setBackgroundResource(R.drawable.bg_white_bd_gray);
        rl_bf.setBackgroundResource(R.drawable.bg_white_bd_gray);
        rl_zjq.setBackgroundResource(R.drawable.bg_white_bd_gray);
        rl_spf.setBackgroundResource(R.drawable.bg_white_bd_gray);
        tv_gou1.setVisibility(View.GONE);
        tv_gou2.setVisibility(View.GONE);
        tv_gou3.setVisibility(View.GONE);
        tv_gou4.setVisibility(View.GONE);
        switch (playTypeID) {
            case playTypeRQSPF:
                rl_rqspf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou2.setVisibility(View.VISIBLE);
                tv_gou1.setVisibility(View.GONE);
                tv_gou3.setVisibility(View.GONE);
                tv_gou4.setVisibility(View.GONE);
                break;
            case playTypeBF:
                rl_bf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou3.setVisibility(View.VISIBLE);
                tv_gou1.setVisibility(View.GONE);
                tv_gou2.setVisibility(View.GONE);
                tv_gou4.setVisibility(View.GONE);
                break;
            case playTypeZJQ:
                rl_zjq.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou4.setVisibility(View.VISIBLE);
                tv_gou1.setVisibility(View.GONE);
                tv_gou2.setVisibility(View.GONE);
                tv_gou3.setVisibility(View.GONE);
                break;
            case playTypeSPF:
                rl_spf.setBackgroundResource(R.drawable.bg_white_bd_green);
                tv_gou1.setVisibility(View.VISIBLE);
                tv_gou2.setVisibility(View.GONE);
                tv_gou3.setVisibility(View.GONE);
                tv_gou4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies the groups of the freshly fetched lottery into the shared list in place. When
     * getList_Matchs returns null, the list is left as it was.
     */
    private void updateMatchesList() {
        if (currentLottery.getList_Matchs() != null) {
            listMatches.clear();
            for (List<DtMatch> list_match : currentLottery.getList_Matchs()) {
                listMatches.add(list_match);
            }
            expandList_spf();
        }
    }

    private void expandList_spf() {
        // notifyDataSetChanged runs before the loop so that getGroupCount reflects the current
        // list. Every group is then expanded, so all matches show without the user opening days
        // one by one.
        jczqExpListAdapter_spf.notifyDataSetChanged();
        // 展开所有二级列表
        for (int i = 0; i < jczqExpListAdapter_spf.getGroupCount(); i++) {
            exlv_matches.expandGroup(i);
        }
    }

    private void expandList_zjq() {
        // Same order as expandList_spf: notify first, then expand each group of the total-goals
        // adapter.
        jczqExpListAdapter_zjq.notifyDataSetChanged();
        // 展开所有二级列表
        for (int i = 0; i < jczqExpListAdapter_zjq.getGroupCount(); i++) {
            exlv_matches.expandGroup(i);
        }
    }

    private void expandList_bf() {
        // Same order as expandList_spf: notify first, then expand each group of the score adapter.
        jczqExpListAdapter_bf.notifyDataSetChanged();
        // 展开所有二级列表
        for (int i = 0; i < jczqExpListAdapter_bf.getGroupCount(); i++) {
            exlv_matches.expandGroup(i);
        }
    }

    private String getCurrentTitle() {
        // An unknown play type returns this empty string.
        String title = "";
        switch (playTypeID) {
            case playTypeRQSPF:
                title = "竞足-让球胜平负";
                break;
            case playTypeBF:
                title = "竞足-比分";
                break;
            case playTypeZJQ:
                title = "竞足-总进球";
                break;
            case playTypeSPF:
                title = "竞足-胜平负";
                break;
        }
        return title;
    }

    private void createPopWindow() {
        // The inflated views are kept in fields because changeStyle and changePlayTyPeView recolor
        // them later.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_jczq, null);
        rl_spf = (RelativeLayout) view.findViewById(R.id.rl_spf);
        rl_rqspf = (RelativeLayout) view.findViewById(R.id.rl_rqspf);
        rl_bf = (RelativeLayout) view.findViewById(R.id.rl_bf);
        rl_zjq = (RelativeLayout) view.findViewById(R.id.rl_zjq);
        tv_gou1 = (TextView) view.findViewById(R.id.tv_gou1);
        tv_gou2 = (TextView) view.findViewById(R.id.tv_gou2);
        tv_gou3 = (TextView) view.findViewById(R.id.tv_gou3);
        tv_gou4 = (TextView) view.findViewById(R.id.tv_gou4);

        rl_rqspf.setOnClickListener(this);
        rl_bf.setOnClickListener(this);
        rl_spf.setOnClickListener(this);
        rl_zjq.setOnClickListener(this);

        // The popup view fills the screen, so touches on its background that the menu entries do
        // not consume reach the touch listener below.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);

        //为PopupWindow设置监听
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow != null && popWindow.isShowing()) {
                    tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
                    //如果PopWIndow显示就取消
                    popWindow.dismiss();
                    // Nulling the field forces createPopWindow on the next title click, which also
                    // rebinds the rl_ and tv_gou fields to the new views.
                    popWindow = null;
                }
                // Returning true consumes the touch so it goes no further.
                return true;
            }
        });
    }

    /**
     * Toggles one option string for the match at groupID/childID. For example, stored "3" plus
     * select "1" gives "31"; select "3" again removes it, giving "1". Removing the last option
     * deletes the child and, if its group becomes empty, the group too, so the count never
     * includes empty entries.
     */
    private void updateSelectMatches(int groupID, int childID, String select) {
        //点击改变已经选择的比赛数据
        if (pangliApp.spa_spa_select_matches.get(groupID) != null) {
            //该场比赛已经选择了。查询选择结果
            if (pangliApp.spa_spa_select_matches.get(groupID).get(childID) != null) {
                String nowSelect = pangliApp.spa_spa_select_matches.get(groupID).get(childID);
                if (nowSelect.contains(select)) {
                    //之前已经选择要点击。说明要取消该选择
                    pangliApp.spa_spa_select_matches.get(groupID).put(childID, nowSelect.replace(select, ""));
                    if (pangliApp.spa_spa_select_matches.get(groupID).get(childID).equals("")) {
                        //说明该场比赛最后一个选择项也已取消，将该场比赛移除选择名单
                        pangliApp.spa_spa_select_matches.get(groupID).remove(childID);
                        if (pangliApp.spa_spa_select_matches.get(groupID).size() == 0) {
                            //说明该日赛事已经取消了全部场次比赛选择，移除
                            pangliApp.spa_spa_select_matches.remove(groupID);
                        }
                    }
                } else {
                    pangliApp.spa_spa_select_matches.get(groupID).put(childID, nowSelect + select);
                }
            } else {
                // The group already exists, so its inner array is updated; the put stores that
                // same object again.
                SparseArray<String> spa_spfTemp = pangliApp.spa_spa_select_matches.get(groupID);
                spa_spfTemp.put(childID, select);
                pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
            }
        } else {
            //整个赛事组都没才选择。添加选择项数据
            SparseArray<String> spa_spfTemp = new SparseArray<String>();
            spa_spfTemp.put(childID, select);
            pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
        }
        //更新显示状态
        updateNotifyDataSetChanged();

    }

    /**
     * For score play the message carries the match's whole current choice string, which replaces
     * whatever was stored. An empty string means the match has no scores left.
     */
    private void updateSelectMatchesBF(int groupID, int childID, String select) {
        // An empty choice for a match with nothing stored has nothing to remove, so only the
        // display is refreshed.
        if (select.equals("") && (pangliApp.spa_spa_select_matches.get(groupID) == null
                || pangliApp.spa_spa_select_matches.get(groupID).get(childID) == null)) {
            //未选择的比赛没有选比分，不记录
            updateNotifyDataSetChanged();
            return;
        }
        //点击改变已经选择的比赛数据,。比分的处理有点特殊
        if (pangliApp.spa_spa_select_matches.get(groupID) != null) {
            //该场比赛已经选择了。查询选择结果
            if (pangliApp.spa_spa_select_matches.get(groupID).get(childID) != null) {
                if (select.equals("")) {
                    //该场比赛已经取消了所有选择比分
                    pangliApp.spa_spa_select_matches.get(groupID).remove(childID);
                    if (pangliApp.spa_spa_select_matches.get(groupID).size() == 0) {
                        //说明该日赛事已经取消了全部场次比赛选择，移除
                        pangliApp.spa_spa_select_matches.remove(groupID);
                    }
                } else {
                    pangliApp.spa_spa_select_matches.get(groupID).put(childID, select);
                }

            } else {
                SparseArray<String> spa_spfTemp = pangliApp.spa_spa_select_matches.get(groupID);
                spa_spfTemp.put(childID, select);
                pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
            }
        } else {
            //整个赛事组都没才选择。添加选择项数据
            SparseArray<String> spa_spfTemp = new SparseArray<String>();
            spa_spfTemp.put(childID, select);
            pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
        }
        //更新显示状态
        updateNotifyDataSetChanged();

    }

    /**
     * 更新显示状态
     */
    private void updateNotifyDataSetChanged() {
        // Only the adapter attached for the current play type is notified; the others may never
        // have been created.
        switch (playTypeID) {
            case playTypeRQSPF:
                jczqExpListAdapter_spf.notifyDataSetChanged();
                break;
            case playTypeBF:
                jczqExpListAdapter_bf.notifyDataSetChanged();
                break;
            case playTypeZJQ:
                jczqExpListAdapter_zjq.notifyDataSetChanged();
                break;
            case playTypeSPF:
                jczqExpListAdapter_spf.notifyDataSetChanged();
                break;
        }
        updateBottomTishi();//更新底部场次信息
    }

    private void updateBottomTishi() {
        selectMatchesCount = 0;
        // For example, group 0 holding picks for children 2 and 5 and group 1 holding child 0
        // gives 3. keyAt is used because the outer array is sparse: group keys are list positions
        // and need not be contiguous.
        for (int i = 0; i < pangliApp.spa_spa_select_matches.size(); i++) {
            selectMatchesCount += pangliApp.spa_spa_select_matches.get(pangliApp.spa_spa_select_matches.keyAt(i)).size();
        }
        Spanned countTishi;
        // A count of 1 already shows the count message; the minimum reminder appears only at 0.
        if (selectMatchesCount > 0) {
            countTishi = Html.fromHtml("<font color='#ffffff'>您已选择" + selectMatchesCount + "场比赛</FONT>");
        } else {
            countTishi = Html.fromHtml("<font color='#ffffff'>至少选2场比赛</FONT>");
        }
        tv_select_count.setText(countTishi);
    }

    /**
     * 异步请求更新对阵数据
     */
    class JCZQAsynTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return pangliApp.getBallData(mActivity);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any other status is parsed and sent as the message code, so it takes whichever
            // handler case equals that number, most likely the default error branch.
            if ("0".equals(result)) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(Integer.parseInt(result));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Message codes: 0 means the fetch succeeded. 1 and 2 toggle an option and 3 replaces score
     * choices, each with the group in arg1, the child in arg2 and the option string in obj. 10
     * carries a filter name in obj. Any other code is treated as a failed fetch.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch (msg.what) {
                case 0:
                    closeProgress();
                    // The lottery is looked up again because the fetch stores new data in
                    // mapLottery.
                    currentLottery = pangliApp.mapLottery.get(lotteryID);
                    updateMatchesList();
                    break;
                case 1:
                case 2:
                    updateSelectMatches(msg.arg1, msg.arg2, msg.obj.toString());
                    break;
                case 3:
                    updateSelectMatchesBF(msg.arg1, msg.arg2, msg.obj.toString());
                    break;
                //刷新筛选GridView
                case 10:
                    String select = msg.obj.toString();
                    // The first grid entry clears all ticks, which filterMatches reads as no
                    // filter; any other name toggles in or out of the list.
                    if (select.equals("全部")) {
                        filterList.clear();
                    } else {
                        if (filterList.contains(select)) {
                            filterList.remove(select);
                        } else {
                            filterList.add(select);
                        }
                    }
                    adapterFilter.notifyDataSetChanged();
                    break;
                default:
                    closeProgress();
                    MyToast.serverNoResponse(mActivity);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * mProgress is nulled only after a successful dismiss; errors from dismissing are printed and
     * otherwise ignored.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createFilterPopWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_jczq_filter, null);
        GridView gv_filter = ((GridView) view.findViewById(R.id.gv_filter));
        TextView tv_OK = ((TextView) view.findViewById(R.id.tv_OK));

        tv_play = ((TextView) view.findViewById(R.id.tv_play));

        tv_play.setOnClickListener(this);
        //获取比赛名称列表，筛选后更新
        List<String> matchNamelist = new ArrayList<String>();
        matchNamelist.add("全部");
        for (List<DtMatch> listMatch : listMatches) {
            for (DtMatch match : listMatch) {
                if (!matchNamelist.contains(match.getGame())) {
                    matchNamelist.add(match.getGame());
                }
            }
        }

        // filterList is created only here, so handler case 10 and filterMatches run only after
        // this popup exists.
        filterList = new ArrayList<>();
        adapterFilter = new GridViewFilterAdapter(mActivity, matchNamelist, filterList, mHandler);
        gv_filter.setAdapter(adapterFilter);
        filterPW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterPW.setFocusable(true);
        filterPW.setTouchable(true);

        gv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only redraws the grid; the tick itself is toggled in MyHandler on message 10.
                adapterFilter.notifyDataSetChanged();
            }
        });
        tv_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ticks take effect only when OK is pressed.
                filterMatches();
                filterPW.dismiss();
            }
        });
    }

    //根据过滤条件更新listview
    private void filterMatches() {
        // Always rebuilds from the full match data in currentLottery, so a new filter never
        // narrows an already filtered list. Picks are cleared because they are keyed by group and
        // child positions, which shift when matches or whole groups are dropped.
        listMatches.clear();
        pangliApp.spa_spa_select_matches.clear();
        if (filterList.isEmpty()) {
            for (List<DtMatch> list_match : currentLottery.getList_Matchs()) {
                listMatches.add(list_match);
            }
        } else {
            // For example, with ticks {A}, a day with games A, B, A yields a group holding the two
            // A matches, while a day with only B is left out entirely.
            List<DtMatch> listM = null;
            for (List<DtMatch> list_match : currentLottery.getList_Matchs()) {
                listM = new ArrayList<>();
                for (DtMatch dt : list_match) {
                    if (filterList.contains(dt.getGame())) {
                        listM.add(dt);
                    }
                }
                if (!listM.isEmpty()) {
                    listMatches.add(listM);
                }
            }
        }
        // Redraws the current adapter and resets the bottom count to no picks.
        updateNotifyDataSetChanged();
    }
}

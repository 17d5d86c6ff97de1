/*
 * Hosts the main screen: a bottom bar of five tabs, each an icon and a label, that swaps fragments
 * in the main_center container. setCurrentFragment first resets every tab to the unselected look.
 * It then highlights the chosen tab, creates that tab's fragment on first use and reuses it
 * afterwards, and replaces the container in a back-stack transaction. Tab 5 needs a signed-in user
 * and starts LoginActivity otherwise. Other screens request a tab by setting
 * pangliApp.currentFragment, which onResume consumes once and resets to 0, first copying any
 * "lotteryId" extra to FollowFragment.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.fragment.FindLookFragment;
import com.jalnotia.manager.ui.fragment.FollowFragment;
import com.jalnotia.manager.ui.fragment.HallFragmentNew;
import com.jalnotia.manager.ui.fragment.MyCenterFragmentNew;
import com.jalnotia.manager.ui.fragment.WinLotteryFragment;
import com.jalnotia.manager.utils.App;

public class PLActivity extends PangliFragmentActivity implements
        View.OnClickListener {

    private ImageButton img_hall, img_join, img_open, img_look, img_center;
    private TextView tv_hall, tv_join, tv_open, tv_look, tv_center;
    private App pangliApp;
    private HallFragmentNew hallFragment;
    private FollowFragment followFragment;
    private WinLotteryFragment winLotteryFragment;
    private FindLookFragment findLookFragment;
    private MyCenterFragmentNew myCenterFragmentNew;
    /**
     * Rebuilt by each setCurrentFragment call, since one FragmentTransaction can be committed only
     * once.
     */
    public FragmentTransaction transaction;
    private LinearLayout ll_hall, ll_join, ll_look, ll_open, ll_center;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the framework rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pl);
        mActivity = this;
        // Views must be found before initView, because its setCurrentFragment call changes their
        // icons and colours.
        findView();
        initView();
    }

    private void findView() {
        ll_hall = (LinearLayout) findViewById(R.id.ll_hall);
        ll_join = (LinearLayout) findViewById(R.id.ll_join);
        ll_look = (LinearLayout) findViewById(R.id.ll_look);
        ll_open = (LinearLayout) findViewById(R.id.ll_open);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);

        img_hall = (ImageButton) findViewById(R.id.img_hall);
        img_join = (ImageButton) findViewById(R.id.img_join);
        img_look = (ImageButton) findViewById(R.id.img_look);
        img_open = (ImageButton) findViewById(R.id.img_open);
        img_center = (ImageButton) findViewById(R.id.img_center);

        tv_hall = (TextView) findViewById(R.id.tv_hall);
        tv_join = (TextView) findViewById(R.id.tv_join);
        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_center = (TextView) findViewById(R.id.tv_center);

        ll_hall.setOnClickListener(this);
        ll_join.setOnClickListener(this);
        ll_look.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        ll_center.setOnClickListener(this);
    }

    private void initView() {
        pangliApp = (App) getApplication();
        // A new instance opens on tab 1.
        setCurrentFragment(1);
    }

    @Override
    public void onClick(View v) {
        // ll_open selects tab 3, which shows FindLookFragment, and ll_look selects tab 4, which
        // shows WinLotteryFragment.
        switch (v.getId()) {
        case R.id.ll_hall:
            setCurrentFragment(1);
            break;
        case R.id.ll_join:
            setCurrentFragment(2);
            break;
        case R.id.ll_open:
            setCurrentFragment(3);
            break;
        case R.id.ll_look:
            setCurrentFragment(4);
            break;
        case R.id.ll_center:
            setCurrentFragment(5);
            break;
        default:
            return;
        }
    }

    /**
     * Takes 1 to 5; any other value only resets the bar to all unselected and commits nothing.
     */
    private void setCurrentFragment(int current) {

        // 重置状态
        setFocuse();
        transaction = getSupportFragmentManager().beginTransaction();
        switch (current) {
        // 大厅
        case 1:
            img_hall.setBackgroundResource(R.drawable.icon_hall_select);
            tv_hall.setTextColor(getResources().getColor(R.color.main_bottom_red));
            if (hallFragment == null) {
                hallFragment = new HallFragmentNew();
            }
            // 动态添加中央Fragment
            transaction.replace(R.id.main_center, hallFragment, "hall");
            // Each switch after the first fragment pushes a back stack entry, so Back undoes tab
            // switches one at a time before leaving the activity.
            if (getSupportFragmentManager().findFragmentById(R.id.main_center) != null) {
                transaction.addToBackStack(null);
            }
            // 提交事务,解决非关键代码异常
            transaction.commitAllowingStateLoss();
            break;
        // 关注
        case 2:
            img_join.setBackgroundResource(R.drawable.icon_join_select);
            tv_join.setTextColor(getResources()
                    .getColor(R.color.main_bottom_red));
            if (followFragment == null) {
                followFragment = new FollowFragment();
            }
            // 动态添加中央Fragment
            transaction.replace(R.id.main_center, followFragment, "follow");
            // Unlike tab 1, this tab always adds a back stack entry, since it can only be shown
            // after the first fragment exists.
            transaction.addToBackStack(null);
            // 提交事务,解决非关键代码异常
            transaction.commitAllowingStateLoss();
            break;
        case 3:
            img_open.setBackgroundResource(R.drawable.icon_open_select);
            tv_open.setTextColor(getResources()
                    .getColor(R.color.main_bottom_red));
            if (findLookFragment == null) {
                findLookFragment = new FindLookFragment();
            }
            // 动态添加中央Fragment
            transaction.replace(R.id.main_center, findLookFragment,
                    "infomation");
            transaction.addToBackStack(null);
            // 提交事务,解决非关键代码异常
            transaction.commitAllowingStateLoss();
            break;
        case 4:
            img_look.setBackgroundResource(R.drawable.icon_look_select);
            tv_look.setTextColor(getResources()
                    .getColor(R.color.main_bottom_red));
            if (winLotteryFragment == null) {
                winLotteryFragment = new WinLotteryFragment();
            }
            // 动态添加中央Fragment
            transaction.replace(R.id.main_center, winLotteryFragment,
                    "winLottery");
            transaction.addToBackStack(null);
            // 提交事务,解决非关键代码异常
            transaction.commitAllowingStateLoss();
            break;
        case 5:
            img_center.setBackgroundResource(R.drawable.icon_mycenter_select);
            tv_center.setTextColor(getResources().getColor(R.color.main_bottom_red));
            // Without a user the bar shows tab 5 as selected while the container keeps its current
            // fragment, and the begun transaction is dropped uncommitted.
            if (pangliApp.user == null) {
                Intent intent = new Intent(PLActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                if (myCenterFragmentNew == null) {
                    myCenterFragmentNew = new MyCenterFragmentNew();
                }
                // 动态添加中央Fragment
                transaction.replace(R.id.main_center, myCenterFragmentNew,
                        "center");
                transaction.addToBackStack(null);
                // 提交事务,解决非关键代码异常
                transaction.commitAllowingStateLoss();
            }
            break;
        }

    }

    // 重置刷新选项
    private void setFocuse() {
        // Resets all five icons and labels to their unselected look, so that after the highlight
        // step only the chosen tab appears selected.
        img_hall.setBackgroundResource(R.drawable.icon_hall);
        img_join.setBackgroundResource(R.drawable.icon_join);
        img_open.setBackgroundResource(R.drawable.icon_open);
        img_look.setBackgroundResource(R.drawable.icon_look);
        img_center.setBackgroundResource(R.drawable.icon_center);
        tv_hall.setTextColor(getResources().getColor(R.color.main_bottom_gray));
        tv_join.setTextColor(getResources().getColor(R.color.main_bottom_gray));
        tv_look.setTextColor(getResources().getColor(R.color.main_bottom_gray));
        tv_open.setTextColor(getResources().getColor(R.color.main_bottom_gray));
        tv_center.setTextColor(getResources().getColor(R.color.main_bottom_gray));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onResume's getIntent reads the extras of this launch, not the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 其他界面要求打开的页签 (2 合买, 5 我的)
        if (pangliApp.currentFragment != 0) {
            if (getIntent().getStringExtra("lotteryId") != null) {
                FollowFragment.lotteryId = getIntent().getStringExtra("lotteryId");
            }
            int current = pangliApp.currentFragment;
            // Reset before switching, so a tab-5 request made while signed out starts
            // LoginActivity only once and does not start it again when that screen returns here.
            pangliApp.currentFragment = 0;
            setCurrentFragment(current);
        }
    }
}

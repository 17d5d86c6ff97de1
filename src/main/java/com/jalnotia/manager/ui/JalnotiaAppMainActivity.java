/*
 * Hosts three tab fragments under a bottom bar and switches between them with setCurrentFragment,
 * which onCreate, onNewIntent and the bar's click handler all call. Each fragment is created on
 * first use, added once to fl_center under a fixed tag, and afterwards only shown or hidden. After
 * recreation the tags let onCreate pick up the instances the fragment manager restored. QR-scan
 * results are passed on to the home fragment.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.fragment.AppCenterFragment;
import com.jalnotia.manager.ui.fragment.ExtendsFragment;
import com.jalnotia.manager.ui.fragment.HotPointFragment;
import com.jalnotia.manager.view.MainPopWindow;

/**
 * 生活服务主界面: 首页 (1)、热点 (2)、推广 (3) 三页, 底部栏切换;
 * int 参数 "fragment_page" 为其中一页时打开那一页, 否则打开首页.
 */
public class JalnotiaAppMainActivity extends PangliFragmentActivity implements View.OnClickListener {

	private LinearLayout ll_appcenter, ll_hot_point, ll_extends;
	private ImageView img_appcenter, img_hot_point, img_extends;
	private TextView tv_appcenter, tv_hot_point, tv_extends;
	private AppCenterFragment appCenterFragment;
	private HotPointFragment hotPointFragment;
	private ExtendsFragment extendsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_activity_main);
		ll_appcenter = (LinearLayout) findViewById(R.id.ll_appcenter);
		ll_hot_point = (LinearLayout) findViewById(R.id.ll_hot_point);
		ll_extends = (LinearLayout) findViewById(R.id.ll_extends);
		img_appcenter = (ImageView) findViewById(R.id.img_appcenter);
		img_hot_point = (ImageView) findViewById(R.id.img_hot_point);
		img_extends = (ImageView) findViewById(R.id.img_extends);
		tv_appcenter = (TextView) findViewById(R.id.tv_appcenter);
		tv_hot_point = (TextView) findViewById(R.id.tv_hot_point);
		tv_extends = (TextView) findViewById(R.id.tv_extends);
		ll_appcenter.setOnClickListener(this);
		ll_hot_point.setOnClickListener(this);
		ll_extends.setOnClickListener(this);
		// Without this lookup the fields would be null after recreation, and setCurrentFragment
		// would add a second copy of each restored fragment.
		if (savedInstanceState != null) {
			appCenterFragment = (AppCenterFragment) getSupportFragmentManager().findFragmentByTag("appcenter");
			hotPointFragment = (HotPointFragment) getSupportFragmentManager().findFragmentByTag("hot_point");
			extendsFragment = (ExtendsFragment) getSupportFragmentManager().findFragmentByTag("extends");
		}
		// A missing extra gives 1, and any value other than 2 or 3 also lands on the home page
		// through the default branch.
		setCurrentFragment(getIntent().getIntExtra("fragment_page", 1));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps later getIntent calls in line with the newest launch; the
		// page only changes when the new intent names one.
		setIntent(intent);
		if (intent.hasExtra("fragment_page")) {
			setCurrentFragment(intent.getIntExtra("fragment_page", 1));
		}
	}

	/** 扫一扫由弹出菜单从本界面打开, 结果交给首页 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes get only the default handling, and the home fragment receives the
		// scan result only if it has already been created.
		if (requestCode == MainPopWindow.SCAN_QR_CODE && appCenterFragment != null) {
			appCenterFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_appcenter:
			setCurrentFragment(1);
			break;
		case R.id.ll_hot_point:
			setCurrentFragment(2);
			break;
		case R.id.ll_extends:
			setCurrentFragment(3);
			break;
		}
	}

	/** page 1 首页, 2 热点, 3 推广; 其他值打开首页 **/
	private void setCurrentFragment(int page) {
		// All three tabs are first reset to their grey, unselected look; the switch then
		// highlights just the chosen one in red.
		img_appcenter.setBackgroundResource(R.drawable.icon_hall);
		img_hot_point.setBackgroundResource(R.drawable.icon_open);
		img_extends.setBackgroundResource(R.drawable.icon_join);
		int gray = getResources().getColor(R.color.main_bottom_gray);
		tv_appcenter.setTextColor(gray);
		tv_hot_point.setTextColor(gray);
		tv_extends.setTextColor(gray);
		int red = getResources().getColor(R.color.main_bottom_red);
		// 每页只建一次并加入一次, 切换时只显示/隐藏: 页面不会再走 onCreate/onCreateView, 条目不重复
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment;
		switch (page) {
		case 2:
			if (hotPointFragment == null) {
				hotPointFragment = new HotPointFragment();
				transaction.add(R.id.fl_center, hotPointFragment, "hot_point");
			}
			fragment = hotPointFragment;
			img_hot_point.setBackgroundResource(R.drawable.icon_open_select);
			tv_hot_point.setTextColor(red);
			break;
		case 3:
			if (extendsFragment == null) {
				extendsFragment = new ExtendsFragment();
				transaction.add(R.id.fl_center, extendsFragment, "extends");
			}
			fragment = extendsFragment;
			img_extends.setBackgroundResource(R.drawable.icon_join_select);
			tv_extends.setTextColor(red);
			break;
		default:
			if (appCenterFragment == null) {
				appCenterFragment = new AppCenterFragment();
				transaction.add(R.id.fl_center, appCenterFragment, "appcenter");
			}
			fragment = appCenterFragment;
			img_appcenter.setBackgroundResource(R.drawable.icon_hall_select);
			tv_appcenter.setTextColor(red);
			break;
		}
		// Every other fragment that exists is hidden in the same transaction, which leaves exactly
		// one visible; fragments not yet created are skipped.
		for (Fragment other : new Fragment[] { appCenterFragment, hotPointFragment, extendsFragment }) {
			if (other != null && other != fragment) {
				transaction.hide(other);
			}
		}
		// commitAllowingStateLoss lets the switch run even after state has been saved, for example
		// when onNewIntent arrives while the activity is in the background. The change may then be
		// lost if the activity is recreated.
		transaction.show(fragment).commitAllowingStateLoss();
	}
}

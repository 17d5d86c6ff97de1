/*
 * Shows a menu screen of entries that each open another screen or show a message when tapped.
 * findView binds five entries and a back control to this fragment, and onClick sends each tap by
 * view id to an Intent, a toast, or finishing the host activity. The context and App instance are
 * taken in onCreate, so findView and onClick rely on onCreate having run first.
 */
package com.jalnotia.manager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.InformationActivity;
import com.jalnotia.manager.ui.SuggestActivity;
import com.jalnotia.manager.ui.WeishequWebView;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

/**
 * 发现界面
 */
public class FindLookFragment extends PangliFragment implements View.OnClickListener {

	private LinearLayout ll_back;
	private RelativeLayout rl_findlook_1;// 动态
	private RelativeLayout rl_findlook_2;// 幸运码
	private RelativeLayout rl_findlook_3;// 微社区
	private RelativeLayout rl_findlook_4;// 优惠活动
	private RelativeLayout rl_findlook_5;// 意见反馈
	/**
	 * Not bound in findView, so these stay null.
	 */
	private RelativeLayout rl_findlook_liuliang;
	private RelativeLayout rl_findlook_cellphone;
	private App pangliApp;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		pangliApp = (App) context.getApplicationContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_find_look, container, false);
		findView(v);
		return v;
	}

	private void findView(View v) {

		ll_back = (LinearLayout) v.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		rl_findlook_1 = (RelativeLayout) v.findViewById(R.id.findlook_l1);
		rl_findlook_2 = (RelativeLayout) v.findViewById(R.id.findlook_l2);
		rl_findlook_3 = (RelativeLayout) v.findViewById(R.id.findlook_l3);
		rl_findlook_4 = (RelativeLayout) v.findViewById(R.id.findlook_l4);
		rl_findlook_5 = (RelativeLayout) v.findViewById(R.id.findlook_l5);

		rl_findlook_1.setOnClickListener(this);
		rl_findlook_2.setOnClickListener(this);
		rl_findlook_3.setOnClickListener(this);
		rl_findlook_4.setOnClickListener(this);
		rl_findlook_5.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case starts its activity from the host activity's context instead of the fragment.
		switch (v.getId()) {
		case R.id.ll_back:
			((Activity) context).finish();
			break;
		case R.id.findlook_l1: // 动态
			intent = new Intent(context, InformationActivity.class);
			context.startActivity(intent);
			break;
		case R.id.findlook_l2: // 幸运码
			intent = new Intent(context, LuckyNumberFragment.class);
			context.startActivity(intent);
			break;
		case R.id.findlook_l3: // 微社区

			intent = new Intent(context, WeishequWebView.class);
			context.startActivity(intent);
			break;
		case R.id.findlook_l4: // 优惠活动
			// This entry opens nothing and only shows a fixed message.
			MyToast.getToast(context, "优惠活动暂未开始").show();
			break;
		case R.id.findlook_l5: // 意见反馈
			intent = new Intent(context, SuggestActivity.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key only writes a log line; true is returned for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ZzyLogUtils.d("GameFragmet事件", "OK");
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Drops this fragment from the App's activityS collection before the normal teardown.
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}

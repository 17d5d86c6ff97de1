/*
 * Menu of payment methods. Each row opens RechargeActivity with an integer "payWay", and most rows
 * also pass a "payWay_title". The "更多" row opens MorepayWebView instead. onClick finishes this
 * activity after handling any click, so this list is closed once a method is chosen.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 选择充值列表
 */
public class RechargeListActivity extends PangliActivity implements View.OnClickListener {
	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private TextView tv_title_name;
	private RelativeLayout rl_top;
	private RelativeLayout rl_yinsheng;
	RelativeLayout rlWeixin;
	TextView tv_titile_weixin;
	RelativeLayout rlAlipayFast;
	RelativeLayout rlAlipayWap;
	RelativeLayout rlCardPass;
	RelativeLayout rlPhonecard;
	RelativeLayout rlMorepay;
	RelativeLayout rlYiqianbao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_recharge_list);
		findView();
		setListener();
	}
	
	/**
	 * 找到组件id
	 */
	private void findView() {
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		// Title bar views are looked up inside rl_top so the IDs resolve within that header.
		ll_back = (LinearLayout) rl_top.findViewById(R.id.ll_back);
		ll_right = (LinearLayout) rl_top.findViewById(R.id.ll_right);
		ll_back.setOnClickListener(this);
		// The right-hand title button is hidden on this screen.
		ll_right.setVisibility(View.GONE);
		tv_title_name = (TextView) rl_top.findViewById(R.id.tv_title_name);
		tv_title_name.setText("充值方式");
		
		
		
		rl_yinsheng = (RelativeLayout)findViewById(R.id.rl_yinsheng);
		rlWeixin = (RelativeLayout)findViewById(R.id.rl_weixin);
		rlAlipayFast = (RelativeLayout)findViewById(R.id.rl_alipay_fast);
		rlAlipayWap = (RelativeLayout)findViewById(R.id.rl_alipay_wap);
        rlCardPass = (RelativeLayout)findViewById(R.id.rl_cardPass);
        rlYiqianbao = (RelativeLayout)findViewById(R.id.rl_yiqianbao);
        rlMorepay = (RelativeLayout)findViewById(R.id.rl_morepay);
        tv_titile_weixin = (TextView) findViewById(R.id.tv_titile_weixin);
	}
	
	private void setListener() {
		rl_yinsheng.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
		rlAlipayFast.setOnClickListener(this);
		rlAlipayWap.setOnClickListener(this);
		rlCardPass.setOnClickListener(this);
		rlYiqianbao.setOnClickListener(this);
		rlMorepay.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// payWay is the value that tells RechargeActivity which method was picked: 0 Yinsheng, 1
		// Alipay quick pay, 2 Alipay web pay, 3 card, 4 Yiqianbao, 5 WeChat.
		case R.id.rl_alipay_fast://支付宝快捷支付
			Intent intentAlipayFast = new Intent(this, RechargeActivity.class);
			intentAlipayFast.putExtra("payWay", 1);
			intentAlipayFast.putExtra("payWay_title", "支付宝快捷支付");
			startActivity(intentAlipayFast);
			break;
		case R.id.rl_alipay_wap://支付宝网页支付
			Intent intentAlipayWap = new Intent(this, RechargeActivity.class);
			intentAlipayWap.putExtra("payWay", 2);
			intentAlipayWap.putExtra("payWay_title", "支付宝网页支付");
			startActivity(intentAlipayWap);
			break;
		case R.id.rl_yiqianbao://易钱包
			Intent intentYiqianbao = new Intent(this, RechargeActivity.class);
			// Yiqianbao passes no payWay_title extra, unlike the other RechargeActivity rows.
			intentYiqianbao.putExtra("payWay", 4);
			startActivity(intentYiqianbao);
			break;
		case R.id.rl_cardPass://彩金券卡密支付
			Intent intentCardPass = new Intent(this, RechargeActivity.class);
			intentCardPass.putExtra("payWay", 3);
			intentCardPass.putExtra("payWay_title", "彩金券充值");
			startActivity(intentCardPass);
			break;
		case R.id.rl_morepay://更多
			Intent intentMore = new Intent(this, MorepayWebView.class);
			startActivity(intentMore);
			break;
		case R.id.rl_yinsheng://银盛
			Intent intentYinsheng = new Intent(this,RechargeActivity.class);
			intentYinsheng.putExtra("payWay", 0);
			intentYinsheng.putExtra("payWay_title", "银盛支付");
			startActivity(intentYinsheng);
			break;
		case R.id.rl_weixin://微信支付
			Intent intentWeixin = new Intent(this,RechargeActivity.class);
			intentWeixin.putExtra("payWay", 5);
			intentWeixin.putExtra("payWay_title", "微信支付");
			// With no break this falls into default, which only breaks, so the outcome is the
			// same.
			startActivity(intentWeixin);
		default:
			break;
		}
		// Runs for every click, including back and unmatched IDs, after any startActivity call.
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}

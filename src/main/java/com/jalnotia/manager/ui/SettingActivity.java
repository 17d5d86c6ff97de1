/*
 * Settings menu that opens the push settings or usage settings screen from its two rows and closes
 * on back; it keeps no state of its own.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnotia.manager.R;

/**
 * 设置: 推送设置与使用设置
 */
public class SettingActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appsetting);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.rl_push_setting).setOnClickListener(this);
		findViewById(R.id.rl_use_setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_push_setting:
			// Each row starts a new screen without finishing this one, so back returns here.
			startActivity(new Intent(this, PushActivity.class));
			break;
		case R.id.rl_use_setting:
			startActivity(new Intent(this, AppUseSettingActivity.class));
			break;
		}
	}
}

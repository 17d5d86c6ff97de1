package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.R;

/**
 * 登录
 */
public class LoginActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}
}

package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.R;

/**
 * 意见反馈
 */
public class SuggestActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
	}
}

package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.R;

/**
 * 微社区
 */
public class WeishequWebView extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
	}
}

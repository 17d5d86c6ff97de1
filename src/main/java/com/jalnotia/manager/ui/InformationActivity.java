package com.jalnotia.manager.ui;

import android.os.Bundle;

import com.jalnotia.manager.R;

/**
 * 资讯动态
 */
public class InformationActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
	}
}

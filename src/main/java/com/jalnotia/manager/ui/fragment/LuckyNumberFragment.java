package com.jalnotia.manager.ui.fragment;

import android.os.Bundle;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.PangliActivity;

/**
 * 幸运码
 */
public class LuckyNumberFragment extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
	}
}

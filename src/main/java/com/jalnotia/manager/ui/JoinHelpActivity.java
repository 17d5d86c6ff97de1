/*
 * Shows the join_help text in a scrollable TextView built in code, with 24 pixels of padding on
 * every side, instead of inflating a layout.
 */
package com.jalnotia.manager.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 合买说明
 */
public class JoinHelpActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScrollView scrollView = new ScrollView(this);
		TextView tv = new TextView(this);
		tv.setPadding(24, 24, 24, 24);
		tv.setText(R.string.join_help);
		scrollView.addView(tv);
		setContentView(scrollView);
	}
}

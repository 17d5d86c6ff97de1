/*
 * Base activity: it stores itself as mContext in onCreate and provides a no-op onClick, so
 * subclasses can pass this as a click listener and override it.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 界面基类
 */
public class PangliActivity extends Activity implements View.OnClickListener {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void onClick(View v) {
	}
}

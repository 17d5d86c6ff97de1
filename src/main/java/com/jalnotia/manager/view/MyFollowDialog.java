/*
 * Lets the user pick a lottery filter on a cyclic wheel and applies it to FollowFragment. The
 * constructor finds the position of the filter in force. Confirming writes the chosen id and index
 * into FollowFragment's static fields and refreshes the fragment's list, while cancelling restores
 * the last confirmed position. The wheel's scroll listener is what moves currentId while the
 * dialog is open.
 */
package com.jalnotia.manager.view;

import java.util.ArrayList;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.fragment.FollowFragment;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.wheel.widget.OnWheelScrollListener;
import com.jalnotia.manager.wheel.widget.WheelAdapter;
import com.jalnotia.manager.wheel.widget.WheelView;

public class MyFollowDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private Button btn_ok, btn_quit;
	private WheelView wheel;
	private WheelAdapter adapter;
	public String content;
	private OnWheelScrollListener scrollList;
	public int currentId;
	private App pangliApp;
	private Button btn;
	/**
	 * Last confirmed wheel position; compared with currentId so that an unchanged confirm does
	 * nothing.
	 */
	private int old;
	private FollowFragment activity;

	public MyFollowDialog(Context context, int theme, WheelAdapter adapter,
			Button btn, FollowFragment fFragment) {
		super(context, theme);
		this.context = context;
		pangliApp = (App) this.context.getApplicationContext();
		this.adapter = adapter;
		this.btn = btn;
		this.activity=fFragment;
		// Position lotteryNameMap.size() is handled below as the combined choice; the wheel starts on
		// the filter in force, there when it names no single lottery.
		currentId = new ArrayList<String>(pangliApp.lotteryNameMap.values()).indexOf(FollowFragment.lotteryId);
		if (currentId < 0) {
			currentId = pangliApp.lotteryNameMap.size();
		}
		old = currentId;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck_dialog);
		findView();
		setListener();
	}

	/**
	 * The wheel must exist before setListener adds the scroll listener, which is why onCreate
	 * calls findView first.
	 */
	private void findView() {
		wheel = (WheelView) findViewById(R.id.luck_wheel);
		wheel.setAdapter(adapter);
		wheel.setCurrentItem(currentId);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_quit = (Button) findViewById(R.id.btn_no);
		wheel.setCyclic(true);
		scrollList = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// old keeps the last confirmed position, so cancel can restore it.
				currentId = wheel.getCurrentItem();

			}
		};

	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		wheel.addScrollingListener(scrollList);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ok:

			// An unchanged choice returns here, leaving the dialog open and skipping the wheel and
			// button update below.
			if (old == currentId) {
				return;
			}
			old=currentId;
			if (currentId==pangliApp.lotteryNameMap.size()) {
				// The combined position builds a comma-separated list: the app's lotteryIds
				// followed by 72 and 73.
				FollowFragment.lotteryId =pangliApp.lotteryIds +","+ 72 + "," + 73;
				
			} else {
				// Looks up the id by the wheel label, so the adapter's items must be
				// lotteryNameMap's keys, in the same order as the values searched in the
				// constructor.
				FollowFragment.lotteryId = pangliApp.lotteryNameMap.get(adapter
						.getItem(currentId));
			}
			FollowFragment.index = currentId;
			
			activity.max=0;
			activity.updateListView();
			MyFollowDialog.this.dismiss();
			
			break;
		case R.id.btn_no:
			// Cancel reverts to the last confirmed position; the code after the switch moves the wheel
			// and button text back to it.
			currentId = old;
			MyFollowDialog.this.dismiss();
			break;

		}

		if (currentId != -1) {

			wheel.setCurrentItem(currentId);
		}
		// Sets the caller's button label to the wheel text at the final position, after either
		// confirm or cancel.
		content = adapter.getItem(currentId);
		btn.setText(content);

	}

}

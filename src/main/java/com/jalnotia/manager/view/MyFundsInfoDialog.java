/*
 * Lets the user pick a year and a month on two cyclic wheels and, on confirm, writes the choice
 * into the hosting FundsInfoActivity and asks it to reload. The constructor stores the initial
 * year and month as strings. onCreate then binds the wheels, preselects the matching entries and
 * attaches listeners, in that order, because setCheckItem needs the wheels and adapters in place.
 * year_currentId and month_currentId hold adapter indexes: the scroll listeners update them and
 * onClick reads them. The context must be a FundsInfoActivity, since the constructor casts it.
 */
package com.jalnotia.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.FundsInfoActivity;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.wheel.widget.OnWheelScrollListener;
import com.jalnotia.manager.wheel.widget.WheelAdapter;
import com.jalnotia.manager.wheel.widget.WheelView;

public class MyFundsInfoDialog extends Dialog implements View.OnClickListener {

	private Context context;

	/**
	 * Indexes into year_adapter and month_adapter for the current selection; the cancel button
	 * sets both to -1.
	 */
	public int year_currentId = 0;
	public int month_currentId = 0;

	private WheelView wheel_year, wheel_month;
	private WheelAdapter year_adapter, month_adapter;

	private Button btn_ok, btn_quit;
	private OnWheelScrollListener scrollListYear;
	private OnWheelScrollListener scrollListMonth;
	private FundsInfoActivity fActivity;

	/**
	 * Initial year and month as text, compared against adapter items by setCheckItem.
	 */
	private String y, m;

	/**
	 * Year and month strings taken from the adapters on OK; they stay readable after the dialog is
	 * dismissed.
	 */
	public String content;
	public String content2;

	public MyFundsInfoDialog(Context _context, int _theme,
			WheelAdapter year_adapter, WheelAdapter month_adapter, int y, int m) {
		super(_context, _theme);
		this.context = _context;
		this.year_adapter = year_adapter;
		this.month_adapter = month_adapter;

		fActivity = (FundsInfoActivity) context;
		initDate(y, m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fundinfo_dialog);
		findView();
		setListener();
	}

	/**
	 * The numbers become plain decimal strings, so month 3 is stored as "3"; an adapter item "03"
	 * would never match it in setCheckItem.
	 */
	private void initDate(int y, int m) {

		this.y = String.valueOf(y);
		this.m = String.valueOf(m);
	}

	private void findView() {
		wheel_year = (WheelView) findViewById(R.id.year_wheel);
		wheel_year.setDEF_VISIBLE_ITEMS(3);
		wheel_year.setAdapter(year_adapter);

		wheel_month = (WheelView) findViewById(R.id.month_wheel);
		wheel_month.setDEF_VISIBLE_ITEMS(3);
		wheel_month.setAdapter(month_adapter);

		btn_ok = (Button) findViewById(R.id.funds_btn_ok);
		btn_quit = (Button) findViewById(R.id.funds_btn_no);

		wheel_year.setCyclic(true);
		wheel_month.setCyclic(true);

		scrollListYear = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only the scroll-finished event updates the index, so a click during a scroll
				// uses the previous value.
				year_currentId = wheel.getCurrentItem();

			}
		};

		scrollListMonth = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				month_currentId = wheel.getCurrentItem();

			}
		};
		// Runs last so that both wheels already have their adapters when the preselection moves
		// them.
		setCheckItem();
	}

	/**
	 * Scans each adapter for the item equal to the initial value and moves the wheel and the index
	 * to it. If nothing matches, the index keeps its earlier value, which is 0 on a fresh dialog.
	 * The loop does not stop early, so with duplicate items the last match wins.
	 */
	public void setCheckItem() {
		for (int i = 0; i < year_adapter.getItemsCount(); i++) {
			if (year_adapter.getItem(i).equals(y)) {
				year_currentId = i;
				wheel_year.setCurrentItem(i);
			}
		}

		for (int i = 0; i < month_adapter.getItemsCount(); i++) {
			if (month_adapter.getItem(i).equals(m)) {
				month_currentId = i;
				wheel_month.setCurrentItem(i);
			}
		}
	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_quit.setOnClickListener(this);

		wheel_year.addScrollingListener(scrollListYear);

		wheel_month.addScrollingListener(scrollListMonth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.funds_btn_no:
			dismiss();
			// Cancel refreshes the activity's list and reloads it without touching its year, month
			// or day.
			year_currentId = -1;
			month_currentId = -1;
			fActivity.fAdapter.notifyDataSetChanged();
			fActivity.doGetData2();
			break;
		case R.id.funds_btn_ok:
			dismiss();
			if (year_currentId != -1) {
				wheel_year.setCurrentItem(year_currentId);
			}
			if (month_currentId != -1) {
				wheel_month.setCurrentItem(month_currentId);
			}
			content = year_adapter.getItem(year_currentId);
			content2 = month_adapter.getItem(month_currentId);
			// Old rows are cleared and the list refreshed before the new title and query.
			fActivity.listFunds.clear();
			fActivity.fAdapter.notifyDataSetChanged();
			fActivity.tv_year.setText(content + "年" + content2 + "月份账户明细：");
			// The month is set before the year branch, so getLastDay sees the new month; choosing
			// "2016" and "2" calls getLastDay(2016, 2).
			if (!TextUtils.isEmpty(content2)) {
				fActivity.month = Integer.parseInt(content2);
			}
			if (!TextUtils.isEmpty(content)) {
				fActivity.year = Integer.parseInt(content);
				fActivity.day = AppTools.getLastDay(fActivity.year,
						fActivity.month);
			}
			fActivity.doGetData2();
			break;

		}
	}
}

/*
 * Shows the account's income and expense records for a chosen year and month. onCreate sets up the
 * list, goes to login if no user is signed in, or else picks the current month and calls
 * doGetData2. The date button opens MyFundsInfoDialog with wheels for the last five years and
 * twelve months, and the dialog works through the public fields. GetFundsTask posts request code
 * 40 through BankInfoActivity.request and rebuilds listFunds, which FundsAdapter draws.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.view.MyFundsInfoDialog;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.wheel.widget.ArrayWheelAdapter;

/**
 * 资金明细：所选年月的账户收支
 */
public class FundsInfoActivity extends PangliActivity {
	private App pangliApp;
	private LinearLayout ll_back;
	private TextView tv_title_name, funds_totalMoney;
	private ListView fundsinfo_listView;

	/** MyFundsInfoDialog 读写的字段 */
	public BaseAdapter fAdapter;
	public List<Map<String, String>> listFunds = new ArrayList<Map<String, String>>();
	public TextView tv_year;
	public int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fundsinfo);
		pangliApp = (App) getApplication();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("资金明细");
		tv_year = (TextView) findViewById(R.id.tv_year);
		funds_totalMoney = (TextView) findViewById(R.id.funds_totalMoney);
		fundsinfo_listView = (ListView) findViewById(R.id.fundsinfo_listView);
		// The adapter and listeners are set before the login check, so they are in place even when
		// the screen closes straight away.
		fAdapter = new FundsAdapter();
		fundsinfo_listView.setAdapter(fAdapter);
		ll_back.setOnClickListener(this);
		findViewById(R.id.funds_btn_date).setOnClickListener(this);
		if (pangliApp.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// Calendar months start at 0, hence the +1. day is the month's last day, so the request
		// covers the whole month.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = AppTools.getLastDay(year, month);
		tv_year.setText(year + "年" + month + "月份账户明细：");
		doGetData2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.funds_btn_date:
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			String[] years = new String[5];
			for (int i = 0; i < years.length; i++) {
				// Years run from four years before this year up to this year, oldest first.
				years[i] = String.valueOf(thisYear - years.length + 1 + i);
			}
			String[] months = new String[12];
			for (int i = 0; i < months.length; i++) {
				months[i] = String.valueOf(i + 1);
			}
			new MyFundsInfoDialog(this, R.style.dialog, new ArrayWheelAdapter(years), new ArrayWheelAdapter(months),
					year, month).show();
			break;
		}
	}

	/** 取 year 年 month 月（到 day 日）的资金明细 */
	public void doGetData2() {
		// The values go in the order year, month, day, matching the key array in GetFundsTask.
		new GetFundsTask().execute(String.valueOf(year), String.valueOf(month), String.valueOf(day));
	}

	class GetFundsTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return BankInfoActivity.request(pangliApp, "40", new String[] { "year", "month", "day" }, params);
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			// On a null result or a server error the previous list stays and a no-response toast
			// appears.
			if (obj == null || !"0".equals(obj.optString("error"))) {
				MyToast.serverNoResponse(FundsInfoActivity.this);
				return;
			}
			listFunds.clear();
			JSONArray array = obj.optJSONArray("list");
			// A missing "list" counts as empty, because the loop condition checks for null.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				Map<String, String> item = new HashMap<String, String>();
				// Missing keys become empty strings through optString, so rows never show null.
				for (String k : new String[] { "time", "type", "money", "zhaiyao" }) {
					item.put(k, o.optString(k));
				}
				listFunds.add(item);
			}
			funds_totalMoney.setText("收入" + obj.optString("income") + "元，支出" + obj.optString("expense") + "元");
			fAdapter.notifyDataSetChanged();
			// The notice comes after the clear and refresh, so an empty month also leaves the list
			// empty.
			if (listFunds.isEmpty()) {
				MyToast.getToast(FundsInfoActivity.this, "本月没有资金明细").show();
			}
		}
	}

	class FundsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listFunds.size();
		}

		@Override
		public Object getItem(int position) {
			return listFunds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and all four fields are set again on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(FundsInfoActivity.this).inflate(R.layout.fundsinfo_items, null);
			}
			Map<String, String> item = listFunds.get(position);
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_time)).setText(item.get("time"));
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_type)).setText(item.get("type"));
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_money)).setText(item.get("money") + "元");
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_zhaiyao)).setText(item.get("zhaiyao"));
			return convertView;
		}
	}
}

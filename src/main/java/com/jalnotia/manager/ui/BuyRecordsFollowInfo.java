/*
 * Chase-order detail: on top of the base order screen it shows a continue-chase button, a list of
 * every chased issue fetched in the background with request code 36, and the first bet's balls.
 * onCreate reads the scheme, attaches an empty adapter and starts ChaseAsynTask. Its onPostExecute
 * fills the adapter and calls showBalls for each drawn issue. onClick handles the continue button
 * and passes other clicks to the parent.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.adapter.CenterLotteryZhuihaoAdapter;
import com.jalnotia.manager.ui.adapter.MyBetShowAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyListView2;

/**
 * 追号订单详情：订单信息同普通订单，下面列出追号的每一期（opt 36）和第一注号码的球，可继续追号
 */
public class BuyRecordsFollowInfo extends BuyRecordsCommonInfo {

	private App pangliApp;
	private Schemes scheme;
	private CenterLotteryZhuihaoAdapter chaseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pangliApp = (App) getApplication();
		scheme = (Schemes) getIntent().getSerializableExtra("scheme");
		findViewById(R.id.btn_continue_buy).setVisibility(View.VISIBLE);
		MyListView2 lv_chase = (MyListView2) findViewById(R.id.lv_chase);
		lv_chase.setVisibility(View.VISIBLE);
		// The adapter starts with no data and is filled in onPostExecute.
		chaseAdapter = new CenterLotteryZhuihaoAdapter(this, null);
		lv_chase.setAdapter(chaseAdapter);
		new ChaseAsynTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_continue_buy) {// 继续追号
			// Continuing a chase reuses the inherited clickListViewItem.
			clickListViewItem();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 第一注号码的球：前区红、后区蓝，与最近一期开奖号码相同的加下划线
	 */
	private void showBalls(String winNumber) {
		// Only the first line, and the part before its first "|", is used, split on "+" into front
		// and back zones. For example, "01,02,03,04,05+06 07" gives front 01-05 and back 06 07.
		String[] bet = scheme.getLotteryNumber().split("\n")[0].split("\\|")[0].split("\\+");
		// A winning number without "+" gives a single part, so null is passed for the back-zone
		// winning balls.
		String[] win = winNumber.split("\\+");
		String[] front = bet[0].replace(",", " ").trim().split(" ");
		List<String> balls = new ArrayList<String>(Arrays.asList(front));
		if (bet.length > 1) {
			balls.addAll(Arrays.asList(bet[1].trim().split(" ")));
		}
		GridView gv_balls = (GridView) findViewById(R.id.gv_balls);
		gv_balls.setVisibility(View.VISIBLE);
		// front.length tells the adapter where the back-zone balls begin in the combined array.
		gv_balls.setAdapter(new MyBetShowAdapter(this, balls.toArray(new String[0]), front.length, R.layout.betball_item,
				win[0].split(" "), win.length > 1 ? win[1].split(" ") : null));
	}

	/**
	 * 追号各期
	 */
	class ChaseAsynTask extends AsyncTask<Void, Integer, List<Schemes>> {

		@Override
		protected List<Schemes> doInBackground(Void... params) {
			List<Schemes> list = new ArrayList<Schemes>();
			// The values are request code "36", the user's auth and the scheme id, in the order
			// that pangliApp.names expects.
			String[] values = { "36", RspBodyBaseBean.getAuthNew(pangliApp.user.getUid()),
					RspBodyBaseBean.changeChaseDetail_info(scheme.getSchemeID()) };
			String result = HttpUtils.doPost(pangliApp.names, values, App.GATEWAY);
			ZzyLogUtils.i("x", "追号详情   " + result);
			try {
				JSONObject obj = new JSONObject(result);
				// A non-"0" error returns an empty list rather than null, so no toast appears and
				// the list stays empty.
				if ("0".equals(obj.optString("error"))) {
					JSONArray array = obj.getJSONArray("chaseList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						Schemes s = new Schemes();
						s.setIsuseName(item.optString("IsuName"));
						s.setQuashStatus(item.optString("QuashStatus"));
						s.setSchQuashStatus(item.optString("SchQuashStatus"));
						s.setBuyed(item.optString("Buyed"));
						s.setSchemeIsOpened(item.optString("isOpened"));
						s.setWinNumber(item.optString("WinLotteryNumber"));
						// Windows line breaks in each issue's bet content become "\n".
						s.setLotteryNumber(item.optString("LotteryNumber").replace("\r\n", "\n"));
						s.setWinMoneyNoWithTax(item.optDouble("EachWinMoney"));
						list.add(s);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Schemes> result) {
			if (result == null) {
				Toast.makeText(BuyRecordsFollowInfo.this, "追号详情加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			chaseAdapter.setDate(result);
			chaseAdapter.notifyDataSetChanged();
			// Every issue whose isOpened is "True" calls showBalls, and each call sets a new grid
			// adapter, so the last drawn issue in list order sets the highlighting.
			for (Schemes s : result) {
				if ("True".equals(s.getSchemeIsOpened())) {
					showBalls(s.getWinNumber());
				}
			}
			super.onPostExecute(result);
		}
	}
}

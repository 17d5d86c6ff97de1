/*
 * Drives the random-pick betting view for the current lottery. init reads the lotteryId intent
 * extra to set how many red and blue numbers a ticket needs, wires the views, starts a background
 * fetch of group-buy schemes and draws a first pick. updateQihao shows the issue name and draws
 * the numbers again, and the refresh button calls it. MyAsynTask fills the shared listSchemes and
 * sends a status code through MyHandler, which refreshes the list adapter on the main thread.
 * goToConfirmOrder puts the current pick into the App-wide selection list and opens the matching
 * confirm-order screen; init must run first, because it creates the lists, the handler and the
 * views.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.adapter.SelectJoinListAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 双色球投注主页面
 * 
 */
public class SelectNumberTouzhu implements View.OnClickListener {
	private App pangliApp;
	public List<String> selectRedsList;// 选中的号码数据
	public List<String> setlectBluesList;// 选中的号码数据
	private MyHandler mHandler;
	private Activity mActivity;

	private TextView tv_qihao, tv_random, tv_buy, tv_more_join;
	private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six,
			tv_seven;
	private String lotteryID = "5";// 彩种ID
	/**
	 * These defaults are replaced in init: ID "5" sets 6 red and 1 blue, ID "39" sets 5 red and 2
	 * blue, and any other ID keeps 5 and 2.
	 */
	private int oneRedCount = 5;// 一个彩种需要的红色球的个数
	private int oneBlueCount = 2;// 一个彩种需要的蓝色球的个数

	/**
	 * The adapter is built on this exact list instance, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List<Schemes> listSchemes;
	private ListView lv_join;
	private SelectJoinListAdapter joinListAdapter;
	private View view;

	public SelectNumberTouzhu(Activity activity, View view) {
		this.view = view;
		this.mActivity = activity;
	}

	public void init() {
		selectRedsList = new ArrayList<String>();
		setlectBluesList = new ArrayList<String>();
		pangliApp = (App) mActivity.getApplication();
		mHandler = new MyHandler();
		// This replaces the default ID; if the extra is absent, lotteryID becomes null and the
		// equals call below throws.
		lotteryID = mActivity.getIntent().getStringExtra("lotteryId");
		tv_qihao = (TextView) view.findViewById(R.id.tv_qihao); // 期号
		lv_join = (ListView) view.findViewById(R.id.lv_join);// 列表
		// 布局初始化
		tv_random = (TextView) view.findViewById(R.id.tv_random);// 重新摇号
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_three = (TextView) view.findViewById(R.id.tv_three);
		tv_four = (TextView) view.findViewById(R.id.tv_four);
		tv_five = (TextView) view.findViewById(R.id.tv_five);
		tv_six = (TextView) view.findViewById(R.id.tv_six);
		tv_seven = (TextView) view.findViewById(R.id.tv_seven);
		tv_buy = (TextView) view.findViewById(R.id.tv_buy);
		tv_more_join = (TextView) view.findViewById(R.id.tv_more_join);// 更多合买
		if (lotteryID.equals("5")) {
			oneRedCount = 6;
			oneBlueCount = 1;
		} else if (lotteryID.equals("39")) {
			oneRedCount = 5;
			oneBlueCount = 2;
		}
		listSchemes = new ArrayList<Schemes>();
		joinListAdapter = new SelectJoinListAdapter(mActivity, listSchemes);
		lv_join.setAdapter(joinListAdapter);
		lv_join.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent i = new Intent(mActivity, FollowInfoActivity.class);
				Bundle bundle = new Bundle();
				// Passes the scheme at the clicked position to FollowInfoActivity, cast to
				// Serializable, under the key "schem" inside a nested bundle.
				bundle.putSerializable("schem", (Serializable) listSchemes.get(position));
				i.putExtra("bundle", bundle);
				mActivity.startActivity(i);
			}

		});
		// 给列表赋值
		tv_random.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_more_join.setOnClickListener(this);
		// The fetch runs before the first pick is drawn, and the list fills later through
		// MyHandler.
		MyAsynTask mAsynTask = new MyAsynTask();
		mAsynTask.execute();
		// 更新期号
		updateQihao();
	}

	/**
	 * Empties the list at once and fetches again; the adapter is not notified until the handler
	 * receives 0 or -1.
	 */
	public void updateJoinData() {
		listSchemes.clear();
		MyAsynTask mAsynTask = new MyAsynTask();
		mAsynTask.execute();
	}

	public void updateQihao() {
		// A missing or empty issue name returns early, leaving the previous numbers and views
		// unchanged.
		if (pangliApp.mapLottery.get(lotteryID).getIsuseName() == null
				|| pangliApp.mapLottery.get(lotteryID).getIsuseName()
						.equals("")) {
			return;
		}
		tv_qihao.setText("第"
				+ pangliApp.mapLottery.get(lotteryID).getIsuseName() + "期");
		// Clearing first keeps repeated refreshes from adding to the old pick.
		selectRedsList.clear();
		setlectBluesList.clear();
		numberAnimation();
		// 随机生成红色球
		for (String red : NumberTools.getRandomNum2(oneRedCount, "39".equals(lotteryID) ? 35 : 33)) {
			selectRedsList.add(red);
		}
		// 随机生成蓝色球
		for (String blue : NumberTools.getRandomNum2(oneBlueCount, "39".equals(lotteryID) ? 12 : 16)) {
			setlectBluesList.add(blue);
		}
		// 给页面赋值
		Collections.sort(selectRedsList);
		Collections.sort(setlectBluesList);
		// For ID "5", six reds fill tv_one to tv_six and the single blue fills tv_seven. Otherwise
		// five reds fill tv_one to tv_five, and the two blues fill tv_six and tv_seven, with
		// tv_six restyled blue. Each size check skips its row if fewer numbers came back.
		if (lotteryID.equals("5")) {
			if (selectRedsList.size() == 6) {
				tv_one.setText(selectRedsList.get(0));
				tv_two.setText(selectRedsList.get(1));
				tv_three.setText(selectRedsList.get(2));
				tv_four.setText(selectRedsList.get(3));
				tv_five.setText(selectRedsList.get(4));
				tv_six.setText(selectRedsList.get(5));
			}
			if (setlectBluesList.size() == 1) {
				tv_seven.setText(setlectBluesList.get(0));
			}
		} else {
			if (selectRedsList.size() == 5) {
				tv_one.setText(selectRedsList.get(0));
				tv_two.setText(selectRedsList.get(1));
				tv_three.setText(selectRedsList.get(2));
				tv_four.setText(selectRedsList.get(3));
				tv_five.setText(selectRedsList.get(4));
			}
			if (setlectBluesList.size() == 2) {
				tv_six.setText(setlectBluesList.get(0));
				tv_six.setBackgroundResource(R.drawable.bg_circle_border_blue);
				tv_six.setTextColor(mActivity.getResources().getColor(
						R.color.main_blue));
				tv_seven.setText(setlectBluesList.get(1));
			}
		}
	}

	private void numberAnimation() {
		tv_one.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_two.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_three.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_four.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_five.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_six.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
		tv_seven.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.enter_from_right));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_random:
			updateQihao();
			break;
		case R.id.tv_buy:
			goToConfirmOrder();
			break;
		case R.id.tv_more_join:
			// 去合买
			Intent intent = new Intent(mActivity, PLActivity.class);
			// Stores 2 in the App-wide currentFragment, then launches PLActivity with the same
			// lotteryId.
			pangliApp.currentFragment = 2;
			intent.putExtra("lotteryId", lotteryID);
			mActivity.startActivity(intent);
			break;
		}
	}

	/**
	 * 网络数据请求
	 */
	class MyAsynTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Stays "-1001" when the response's error field is not "0".
		 */
		String error = "-1001";

		@Override
		protected String doInBackground(Void... params) {
			// The request body is built from the lottery ID with the fixed arguments 1, 10, 0, 0.
			String body = RspBodyBaseBean.changeJoin_info(lotteryID, 1, 10, 0,
					0);
			ZzyLogUtils.d("x", "------双色球合买推荐-------" + body);
			String auth = RspBodyBaseBean.getAuthNew("-1");
			String applicationName = "14";

			// The array order is application name, auth, then body.
			String[] httpData = new String[] { applicationName, auth, body };
			try {
				String result = HttpUtils.doPost(pangliApp.names, httpData,
						"https://m.lottery.example/ashx/AppGateway.ashx");
				ZzyLogUtils.d("x", "Follow---result-合买-------" + result);
				
				// These special replies return before any parsing; the constant-first equals calls
				// also handle a null result.
				if ("-500".equals(result)) {
					return "-500";
				}
				if ("-110".equals(result)) {
					error = "-110";
					return error;
				}
				if (result == null) {
					return "-1001";
				}
				JSONObject jsonObject = new JSONObject(result);

				// This matches only when the field holds the string "0"; a numeric 0 does not
				// equal it.
				if ("0".equals(jsonObject.opt("error"))) {
					JSONArray info = new JSONArray(jsonObject
							.optString("schemeList"));
					// An empty list returns "-1", so the handler clears the list and shows the
					// toast.
					if (info.length() == 0) {
						return "-1";
					}
					for (int i = 0; i < info.length(); i++) {
						JSONObject obj = info.getJSONObject(i);
						ZzyLogUtils.d("x", "合买===items===" + obj);
						
						Schemes schemes = new Schemes();
						schemes.setSchemeID(obj.optString("Id"));
						// getString throws when this key, or lotteryName, title, description or
						// IsuseName, is absent. The catch then returns "-1001", and schemes
						// already added stay in the list without the adapter being notified.
						schemes.setLotteryID(obj.getString("lotteryID"));
						schemes.setLotteryName(obj.getString("lotteryName"));
						schemes.setInitiateUserID(obj
								.optString("initiateUserID"));
						schemes.setInitiateName(obj.optString("initiateName"));
						schemes.setSchemeTotalMoney(obj.optLong("money"));
						// 每份金额
						schemes.setShareMoney(obj.optInt("shareMoney"));
						// 总共份数
						schemes.setShare(obj.optInt("share"));
						// 剩余份数
						schemes.setSurplusShare(obj.optInt("surplusShare"));
						schemes.setMultiple(obj.optInt("multiple"));
						// 保底份数
						schemes.setAssureShare(obj.optInt("assureShare"));
						// 保底金额
						schemes.setAssureMoney(obj.optDouble("assureMoney"));
						// 佣金比例
						schemes.setSchemeBonusScale(obj
								.optDouble("schemeBonusScale"));
						// 保密级别
						schemes.setSecrecyLevel(obj.optInt("secrecyLevel"));
						// 撤单状态
						schemes.setQuashStatus(obj.optString("quashStatus"));
						schemes.setMyLevel(obj.optInt("level"));
						// 中奖金额
						schemes.setWinMoneyNoWithTax(obj
								.optDouble("winMoneyNoWithTax"));
						// 方案进度
						schemes.setSchedule(obj.optInt("schedule"));
						schemes.setSchemeIsOpened(obj
								.optString("schemeIsOpened"));
						// 发起人宣言、标题、留言
						schemes.setTitle(obj.getString("title"));
						// 投注内容
						schemes.setLotteryNumber(obj.optString("lotteryNumber"));
						// 玩法
						schemes.setPlayTypeID(obj.optInt("PlayTypeID"));
						schemes.setPlayTypeName(obj.optString("playTypeName"));
						// 概述
						schemes.setDescription(obj.getString("description"));
						// 期号
						schemes.setIsuseName(obj.getString("IsuseName"));
						listSchemes.add(schemes);
					}
					error = "0";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "-1001";
			}
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			// Each code is parsed to an int; the handler acts only on 0 and -1, so "-500", "-110"
			// and "-1001" do nothing.
			mHandler.sendEmptyMessage(Integer.parseInt(result));
			super.onPostExecute(result);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ZzyLogUtils.d("----------", "----更新合买数据----");
				// The background task has already filled listSchemes, so only a redraw is needed.
				joinListAdapter.notifyDataSetChanged();
				break;
			case -1:
				listSchemes.clear();
				joinListAdapter.notifyDataSetChanged();
				MyToast.getToast(mActivity, "暂时没有合买推荐！").show();
				break;
			default:
			}
		}
	}

	/**
	 * 跳转到确定订单界面
	 */
	private void goToConfirmOrder() {
		// Clearing first makes this pick the only entry handed to the confirm screen.
		pangliApp.selectNumbersList.clear();
		SelectedNumbers selectedNumbers = new SelectedNumbers();
		Collections.sort(selectRedsList);
		selectedNumbers.setRedNumbers(selectRedsList);
		Collections.sort(setlectBluesList);
		selectedNumbers.setBlueNumbers(setlectBluesList);
		String s = "";
		Intent intent = null;
		// ID "5" uses play type 501, changeSSQ and the SSQ confirm screen; every other ID uses
		// 3901, changeDLT and the DLT confirm screen.
		if (lotteryID.equals("5")) {
			selectedNumbers.setPlayType(501);// 游戏玩法
			s = NumberTools.changeSSQ(selectRedsList,
					new ArrayList<String>(), setlectBluesList,
					501);
			intent = new Intent(mActivity, ConfirmOrderSSQActivity.class);
		} else {
			selectedNumbers.setPlayType(3901);// 游戏玩法
			s = NumberTools.changeDLT(selectRedsList,
					new ArrayList<String>(), setlectBluesList,
					3901);
			intent = new Intent(mActivity, ConfirmOrderDLTActivity.class);
		}
		ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + s + "---------");
		selectedNumbers.setLotteryNumber(s);// 选择的号码
		selectedNumbers.setCount(1);// 注数
		// One bet at 2.00 each gives 2.00.
		selectedNumbers.setMoney(1 * 2.00);// 钱数
		pangliApp.selectNumbersList.add(selectedNumbers);
		intent.putExtra("lotteryId", lotteryID);
		//代表是由自选号码界面进入
		intent.putExtra("isShowNumber", true);
		mActivity.startActivity(intent);
		// Finishing closes the host activity, so going back from the confirm screen does not
		// return to this view.
		mActivity.finish();
	}

}

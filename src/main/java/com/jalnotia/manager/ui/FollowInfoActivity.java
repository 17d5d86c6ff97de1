/*
 * Shows a joint-buy scheme passed in the intent's bundle and lets the logged-in user subscribe to
 * a number of shares. The share field updates the cost as the user types. A pay click checks
 * login, the share count, the remaining shares and the balance, then starts BuyAsynTask, which
 * posts request code 3. On success it updates the user's balance and freeze and the scheme's
 * remaining shares and progress. Its result code and message go to MyHandler, which shows a toast,
 * refreshes the screen or sends an expired login to the login screen.
 */
package com.jalnotia.manager.ui;

import org.json.JSONObject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 合买方案详情: 认购份数
 */
public class FollowInfoActivity extends PangliActivity {

	private App pangliApp;
	private Schemes schemes;
	private LinearLayout ll_back;
	private TextView followinfo_tv_title, info_tv_title, info_tv_userName2, info_tv_content, info_tv_numberInfo,
			info_tv_order, info_tv_yongjin, info_bottom_tv_money;
	private EditText et_share;
	private Button info_bottom_pay;
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_followinfo);
		pangliApp = (App) getApplication();
		mHandler = new MyHandler();
		// The scheme must arrive under key "schem" inside the "bundle" extra.
		schemes = (Schemes) getIntent().getBundleExtra("bundle").getSerializable("schem");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		followinfo_tv_title = (TextView) findViewById(R.id.followinfo_tv_title);
		info_tv_title = (TextView) findViewById(R.id.info_tv_title);
		info_tv_userName2 = (TextView) findViewById(R.id.info_tv_userName2);
		info_tv_content = (TextView) findViewById(R.id.info_tv_content);
		info_tv_numberInfo = (TextView) findViewById(R.id.info_tv_numberInfo);
		info_tv_order = (TextView) findViewById(R.id.info_tv_order);
		info_tv_yongjin = (TextView) findViewById(R.id.info_tv_yongjin);
		info_bottom_tv_money = (TextView) findViewById(R.id.info_bottom_tv_money);
		et_share = (EditText) findViewById(R.id.et_share);
		info_bottom_pay = (Button) findViewById(R.id.info_bottom_pay);
		ll_back.setOnClickListener(this);
		info_bottom_pay.setOnClickListener(this);
		et_share.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cost is shares times the share price as a double, so 5 shares at 2.0 shows
				// "10.0元", and empty input shows 0.
				info_bottom_tv_money.setText(getShare() * schemes.getShareMoney() + "元");
			}
		});
		showScheme();
	}

	private void showScheme() {
		followinfo_tv_title.setText(schemes.getLotteryName() + " 第" + schemes.getIsuseName() + "期");
		info_tv_title.setText(schemes.getTitle());
		info_tv_userName2.setText("发起人: " + schemes.getInitiateName());
		info_tv_content.setText(schemes.getDescription());
		// 保密方案不公开号码
		String number = schemes.getLotteryNumber();
		// A null or empty bet number is shown as 保密 instead of the play type and number.
		info_tv_numberInfo.setText(number == null || number.length() == 0 ? "保密" : schemes.getPlayTypeName() + " " + number);
		// The int cast drops the fraction from the scheme total.
		info_tv_order.setText("方案金额" + (int) schemes.getSchemeTotalMoney() + "元, 每份" + schemes.getShareMoney() + "元, 共"
				+ schemes.getShare() + "份, 剩余" + schemes.getSurplusShare() + "份, 进度" + schemes.getSchedule() + "%");
		// The bonus scale is a fraction rounded to a percent, so 0.05 shows "佣金5%".
		info_tv_yongjin.setText("佣金" + Math.round(schemes.getSchemeBonusScale() * 100) + "%");
		info_bottom_tv_money.setText(getShare() * schemes.getShareMoney() + "元");
	}

	/**
	 * Empty or non-numeric input counts as 0 shares. The watcher, showScheme and the pay click all
	 * rely on this.
	 */
	private int getShare() {
		try {
			return Integer.parseInt(et_share.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.info_bottom_pay:
			int share = getShare();
			// Login is checked first because the balance check below reads the user.
			if (pangliApp.user == null) {
				MyToast.getToast(this, "请先登录").show();
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("loginType", "bet");
				startActivity(intent);
			} else if (share < 1) {
				MyToast.getToast(this, "请输入认购份数").show();
			} else if (share > schemes.getSurplusShare()) {
				MyToast.getToast(this, "最多可认购" + schemes.getSurplusShare() + "份").show();
			} else if (share * schemes.getShareMoney() > Double.parseDouble(pangliApp.user.getBalance())) {
				MyToast.getToast(this, "余额不足，请先充值").show();
			} else {
				new BuyAsynTask().execute(share);
			}
			break;
		}
	}

	/**
	 * 认购请求
	 */
	class BuyAsynTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * This default stays when the server sends no msg or the response cannot be parsed.
		 */
		String msg = "认购失败";
		JSONObject obj;

		@Override
		protected String doInBackground(Integer... params) {
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "schemeId", "share" },
					new String[] { schemes.getSchemeID(), String.valueOf(params[0]) });
			String result = HttpUtils.doPost(pangliApp.names,
					new String[] { "3", RspBodyBaseBean.getAuthNew(pangliApp.user.getUid()), info }, App.GATEWAY);
			// The "-500" result from doPost is passed through as its own code, and the handler
			// shows it as no server response.
			if ("-500".equals(result)) {
				return "-500";
			}
			try {
				obj = new JSONObject(result);
				msg = obj.optString("msg", msg);
				// A response without "error" counts as "-1001", which goes to the default toast
				// with msg.
				return obj.optString("error", "-1001");
			} catch (Exception e) {
				return "-1001";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// obj is read only on "0". The fields are set before the message is sent, so
			// showScheme in the handler shows the new remaining shares and progress.
			if ("0".equals(result)) {
				pangliApp.user.setBalance(obj.optDouble("balance"));
				pangliApp.user.setFreeze(obj.optDouble("freeze"));
				schemes.setSurplusShare(obj.optInt("surplusShare"));
				schemes.setSchedule(obj.optInt("schedule"));
			}
			Message m = new Message();
			// The string code becomes the message's what, which the handler switches on.
			m.what = Integer.parseInt(result);
			m.obj = msg;
			mHandler.sendMessage(m);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.getToast(FollowInfoActivity.this, "认购成功").show();
				// Clearing the field runs the watcher, so the cost shown drops to 0.
				et_share.setText("");
				showScheme();
				break;
			case -500:
				MyToast.serverNoResponse(FollowInfoActivity.this);
				break;
			// This code means the login has expired: the user goes to the login screen and this
			// screen closes.
			case -110:
				// 登录已过期
				MyToast.getToast(FollowInfoActivity.this, "用户登录信息过期，请重新登录！").show();
				Intent intent = new Intent(FollowInfoActivity.this, LoginActivity.class);
				intent.putExtra("safe_exit", true);
				startActivity(intent);
				finish();
				break;
			default:
				MyToast.getToast(FollowInfoActivity.this, (String) msg.obj).show();
				break;
			}
		}
	}
}

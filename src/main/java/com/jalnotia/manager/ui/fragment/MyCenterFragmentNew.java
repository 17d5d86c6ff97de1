/*
 * Shows the signed-in user's name, balance and frozen amount, and sends taps on its entries to
 * other screens. Each onResume with App.user set shows the cached values and starts
 * AccountAsynTask, which posts operation "2" with auth built from the user's uid. On success the
 * task writes the new balance and freeze into App.user and shows them again. Logging out clears
 * the user and the login key, stores isLogin as false and opens the main activity on page 1.
 */
package com.jalnotia.manager.ui.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.AllBetLotteryActivity;
import com.jalnotia.manager.ui.BankInfoActivity;
import com.jalnotia.manager.ui.FundsInfoActivity;
import com.jalnotia.manager.ui.LoginActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.RechargeListActivity;
import com.jalnotia.manager.ui.SettingActivity;
import com.jalnotia.manager.ui.WithdrawalActivity;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 我的: 用户名、余额、冻结金额与各项入口
 */
public class MyCenterFragmentNew extends PangliFragment implements View.OnClickListener {

	private App pangliApp;
	private Context context;
	private TextView center_tv_userName, tv_balance, tv_freeze;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_center_new, container, false);
		context = getActivity();
		pangliApp = (App) context.getApplicationContext();
		center_tv_userName = (TextView) v.findViewById(R.id.center_tv_userName);
		tv_balance = (TextView) v.findViewById(R.id.tv_balance);
		tv_freeze = (TextView) v.findViewById(R.id.tv_freeze);
		// One listener serves all seven entries; each id here needs a matching case in onClick, or
		// a tap falls through to default and does nothing.
		int[] entries = { R.id.ll_all_lottery, R.id.ll_funds, R.id.ll_bank, R.id.ll_withdrawal, R.id.ll_recharge,
				R.id.ll_setting, R.id.tv_safe_exit };
		for (int id : entries) {
			v.findViewById(id).setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no signed-in user nothing is shown or fetched, so the views keep their layout text.
		if (pangliApp.user != null) {
			showUser();
			new AccountAsynTask().execute();
		}
	}

	private void showUser() {
		center_tv_userName.setText(pangliApp.user.getName());
		// The amount is the raw double followed by 元; for example a balance of 12.5 shows as
		// "12.5元".
		tv_balance.setText(pangliApp.user.getBalance() + "元");
		tv_freeze.setText(pangliApp.user.getFreeze() + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_all_lottery:
			startActivity(new Intent(context, AllBetLotteryActivity.class).putExtra("index", 0));
			break;
		case R.id.ll_setting:
			startActivity(new Intent(context, SettingActivity.class));
			break;
		case R.id.tv_safe_exit:
			exitLogin();
			break;
		case R.id.ll_funds:
			startActivity(new Intent(context, FundsInfoActivity.class));
			break;
		case R.id.ll_bank:
			startActivity(new Intent(context, BankInfoActivity.class));
			break;
		case R.id.ll_withdrawal:
			startActivity(new Intent(context, WithdrawalActivity.class));
			break;
		case R.id.ll_recharge:
			startActivity(new Intent(context, RechargeListActivity.class));
			break;
		default:
			break;
		}
	}

	/** 退出登录, 回到大厅 */
	private void exitLogin() {
		// The in-memory user and key are cleared, and the stored isLogin flag is written as false;
		// commit writes it synchronously.
		pangliApp.user = null;
		App.loginKey = "";
		SharedPreferences.Editor editor = context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		// Page 1 is the hall in App's numbering of the main screen's pages.
		pangliApp.currentFragment = 1;
		startActivity(new Intent(context, PLActivity.class));
	}

	/**
	 * 刷新账户余额
	 */
	class AccountAsynTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Holds the parsed reply so that onPostExecute can read balance and freeze; it is only
		 * read when the result is "0", which requires a successful parse.
		 */
		JSONObject obj;

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtils.doPost(pangliApp.names,
					new String[] { "2", RspBodyBaseBean.getAuthNew(pangliApp.user.getUid()), "{}" }, App.GATEWAY);
			try {
				obj = new JSONObject(result);
				// A reply with no error field is treated as "-1001".
				return obj.optString("error", "-1001");
			} catch (Exception e) {
				// An unparseable reply keeps "-500" when the raw result was exactly that, and
				// becomes "-1001" otherwise.
				return "-500".equals(result) ? "-500" : "-1001";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The user may have logged out, or the fragment may have been detached, while the
			// request ran.
			if (getActivity() == null || pangliApp.user == null) {
				return;
			}
			if ("0".equals(result)) {
				pangliApp.user.setBalance(obj.optDouble("balance"));
				pangliApp.user.setFreeze(obj.optDouble("freeze"));
				showUser();
			} else if ("-110".equals(result)) {
				// 登录已过期
				Intent intent = new Intent(context, LoginActivity.class);
				// Code "-110" opens the login screen with safe_exit set; any other non-zero code
				// shows the no-response toast.
				intent.putExtra("safe_exit", true);
				startActivity(intent);
			} else {
				MyToast.serverNoResponse(context);
			}
		}
	}
}

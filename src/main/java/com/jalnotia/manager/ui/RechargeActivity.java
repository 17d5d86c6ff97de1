/*
 * Tops up the user's account. onCreate picks the input block for the payWay extra and sends users
 * who are not logged in to LoginActivity, and onClick checks the input. The chosen way then opens
 * another payment screen, starts SecurePayTask or, for coupon cards, runs CardRechargeTask.
 * SecurePayTask fetches a signed order and hands it to MobileSecurePayer with mPayHandler, which
 * checks the signature of the result before reporting success.
 */
package com.jalnotia.manager.ui;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.MobileSecurePayHelper;
import com.jalnotia.manager.utils.MobileSecurePayer;
import com.jalnotia.manager.utils.ResultChecker;
import com.jalnotia.manager.view.MyToast;

/**
 * 账户充值：输入金额后打开所选方式（"payWay"）的支付页面；彩金券（3）输入卡号和密码直接充值
 */
public class RechargeActivity extends PangliActivity {
	private App pangliApp;
	private LinearLayout ll_back, ll_money, ll_caijinquan;
	private TextView tv_title_name, tv_balance;
	private EditText et_recharge_money, et_rechange_caijin, et_rechange_caijin_pass;
	private Button btn_recharge_ok;
	/**
	 * 0 opens YinshengpayActivity, 1 runs SecurePayTask, 2 opens AlipayWebView, 3 is coupon-card
	 * entry and 4 opens YiqianbaoWebView; any other value gets the unsupported toast in pay.
	 */
	private int payWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);
		pangliApp = (App) getApplication();
		payWay = getIntent().getIntExtra("payWay", 0);
		String title = getIntent().getStringExtra("payWay_title");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		ll_caijinquan = (LinearLayout) findViewById(R.id.ll_caijinquan);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
		et_rechange_caijin = (EditText) findViewById(R.id.et_rechange_caijin);
		et_rechange_caijin_pass = (EditText) findViewById(R.id.et_rechange_caijin_pass);
		btn_recharge_ok = (Button) findViewById(R.id.btn_recharge_ok);
		tv_title_name.setText(title == null ? "易钱包" : title);
		// Coupon cards (way 3) take a card number and password instead of an amount, so exactly
		// one of the two input blocks is visible.
		ll_money.setVisibility(payWay == 3 ? View.GONE : View.VISIBLE);
		ll_caijinquan.setVisibility(payWay == 3 ? View.VISIBLE : View.GONE);
		ll_back.setOnClickListener(this);
		btn_recharge_ok.setOnClickListener(this);
		// The views are wired before this check. Without a user the screen hands over to login and
		// closes, so the rest of this screen relies on pangliApp.user being set.
		if (pangliApp.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		tv_balance.setText(pangliApp.user.getBalance() + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_recharge_ok:
			if (payWay == 3) {
				String cardNum = et_rechange_caijin.getText().toString().trim();
				String cardPass = et_rechange_caijin_pass.getText().toString().trim();
				if (cardNum.length() == 0 || cardPass.length() == 0) {
					MyToast.getToast(this, "请输入彩金券卡号和密码").show();
				} else {
					new CardRechargeTask().execute(cardNum, cardPass);
				}
				break;
			}
			String money = et_recharge_money.getText().toString().trim();
			// An amount that cannot be parsed leaves 0 here, so it fails the minimum check below,
			// just as "0.5" would: both are under 1 yuan.
			double amount = 0;
			try {
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			if (money.length() == 0 || amount < 1) {
				MyToast.getToast(this, "最低充值1元").show();
				break;
			}
			pay(amount);
			break;
		}
	}

	/** 打开所选方式的支付页面 */
	private void pay(double money) {
		Class<?> page = null;
		switch (payWay) {
		case 0:
			page = YinshengpayActivity.class;
			break;
		case 1:
			// The order is requested only when detectMobile_sp returns true; either way the method
			// returns without opening a page.
			if (new MobileSecurePayHelper(this).detectMobile_sp()) {
				new SecurePayTask().execute(String.valueOf(money));
			}
			return;
		case 2:
			page = AlipayWebView.class;
			break;
		case 4:
			page = YiqianbaoWebView.class;
			break;
		default:
			MyToast.getToast(this, "暂不支持该充值方式").show();
			return;
		}
		Intent i = new Intent(this, page);
		i.putExtra("uid", pangliApp.user.getUid());
		i.putExtra("et_money", money);
		startActivity(i);
	}

	/** 彩金券充值（opt 45） */
	class CardRechargeTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Sends operation code 45 with the two card fields; onPostExecute treats a null result
			// as no response.
			return BankInfoActivity.request(pangliApp, "45", new String[] { "cardNum", "cardPass" }, params);
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			if (obj == null) {
				MyToast.serverNoResponse(RechargeActivity.this);
			} else if ("0".equals(obj.optString("error"))) {
				// On success the balance shown comes from the server's reply, and the card fields
				// are emptied for the next card.
				pangliApp.user.setBalance(obj.optDouble("balance"));
				tv_balance.setText(pangliApp.user.getBalance() + "元");
				et_rechange_caijin.setText("");
				et_rechange_caijin_pass.setText("");
				MyToast.getToast(RechargeActivity.this, "充值成功，充入" + obj.optString("money") + "元").show();
			} else {
				MyToast.getToast(RechargeActivity.this, obj.optString("msg")).show();
			}
		}
	}

	/** 快捷支付：取订单，交给支付控件 */
	class SecurePayTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String result = HttpUtils.doPost(new String[] { "uid", "payMoney" },
					new String[] { pangliApp.user.getUid(), params[0] }, "https://m.lottery.example/OnlinePay/AlipayAPP/send.aspx");
			String order = "";
			try {
				String s = URLDecoder.decode(result, "UTF-8");
				// The decoded reply carries the order in <content> and its signature in <sign>;
				// the offsets 6 and 9 are the lengths of the opening tags. If either tag is
				// missing, substring throws, the catch returns, and no payment starts.
				String sign = s.substring(s.lastIndexOf("<sign>") + 6, s.lastIndexOf("</sign>"));
				// For example, content a="1" with sign XY+ gives
				// a="1"&sign="XY%2B"&sign_type="RSA": the signature is URL-encoded and quoted.
				order = s.substring(s.lastIndexOf("<content>") + 9, s.lastIndexOf("</content>")) + "&sign=\""
						+ URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// The pay call is made from this background thread, and its outcome arrives later as a
			// message on mPayHandler.
			new MobileSecurePayer().pay(order, mPayHandler, 1, RechargeActivity.this);
			return null;
		}
	}

	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			// The status is the text between "resultStatus={", which is 14 characters long (hence
			// the offset), and "};memo=".
			String status = strRet.substring(strRet.indexOf("resultStatus={") + 14, strRet.indexOf("};memo="));
			// The signature check runs first, so a reply that fails it shows the warning dialog
			// whatever its status; after that, only 9000 counts as success.
			if (new ResultChecker(strRet).checkSign() == ResultChecker.RESULT_CHECK_SIGN_FAILED) {
				BaseHelper.showDialog(RechargeActivity.this, "提示", getString(R.string.check_sign_failed),
						android.R.drawable.ic_dialog_alert);
			} else if ("9000".equals(status)) {
				MyToast.getToast(RechargeActivity.this, "充值成功").show();
				finish();
			} else {
				BaseHelper.showDialog(RechargeActivity.this, "提示", "支付失败。交易状态码：" + status,
						android.R.drawable.ic_dialog_info);
			}
		}
	};
}

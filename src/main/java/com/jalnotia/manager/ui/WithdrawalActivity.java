/*
 * Withdraws money from the balance to the user's bound bank card. onCreate sends a logged-out user
 * to LoginActivity, otherwise shows the balance and starts GetBankInfoTask, which fills the card
 * details or sends the user to bind a card first. The confirm button checks amount, balance and
 * security answer, then WithdrawTask submits the request, updates the cached balance on success
 * and passes the outcome to MyHandler, which shows it and closes the screen on success.
 */
package com.jalnotia.manager.ui;

import java.util.List;
import java.util.Map;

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
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyBankSpinner_new;
import com.jalnotia.manager.view.MyToast;

/**
 * 提现到已绑定的银行卡（需答对密保问题）
 */
public class WithdrawalActivity extends PangliActivity {
	private App pangliApp;
	private LinearLayout ll_back;
	private TextView tv_title_name;
	private TextView withdrawal_tv_name2, withdrawal_tv_bankName2, withdrawal_tv_bankNum2, withdrawal_tv_location2,
			withdrawal_tv_fullName2, withdrawal_tv_money;
	private EditText withdrawal_et_money, withdrawal_et_answer;
	private Button withdrawal_btn_ok;

	/** MyBankSpinner_new 写入的密保问题 */
	public TextView et_question;
	/**
	 * Stays -1 until a question is picked in the dialog; the confirm button refuses to submit
	 * while it is negative.
	 */
	public int question_index = -1;

	private List<Map<String, String>> listQuestion;
	private MyHandler mHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdrawal);
		pangliApp = (App) getApplication();
		findView();
		listQuestion = BankInfoActivity.readList(this, R.xml.question, null);
		// Without a user the rest of onCreate is skipped, so the balance and bank lookups only run
		// when logged in.
		if (pangliApp.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		withdrawal_tv_money.setText(pangliApp.user.getBalance() + "元");
		new GetBankInfoTask().execute();
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("提现");
		withdrawal_tv_name2 = (TextView) findViewById(R.id.withdrawal_tv_name2);
		withdrawal_tv_bankName2 = (TextView) findViewById(R.id.withdrawal_tv_bankName2);
		withdrawal_tv_bankNum2 = (TextView) findViewById(R.id.withdrawal_tv_bankNum2);
		withdrawal_tv_location2 = (TextView) findViewById(R.id.withdrawal_tv_location2);
		withdrawal_tv_fullName2 = (TextView) findViewById(R.id.withdrawal_tv_fullName2);
		withdrawal_tv_money = (TextView) findViewById(R.id.withdrawal_tv_money);
		withdrawal_et_money = (EditText) findViewById(R.id.withdrawal_et_money);
		withdrawal_et_answer = (EditText) findViewById(R.id.withdrawal_et_answer);
		et_question = (TextView) findViewById(R.id.et_question);
		withdrawal_btn_ok = (Button) findViewById(R.id.withdrawal_btn_ok);
		ll_back.setOnClickListener(this);
		et_question.setOnClickListener(this);
		withdrawal_btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.et_question:
			new MyBankSpinner_new(this, "密保问题", listQuestion, question_index, 6).show();
			break;
		case R.id.withdrawal_btn_ok:
			String money = withdrawal_et_money.getText().toString().trim();
			String answer = withdrawal_et_answer.getText().toString().trim();
			double m = 0;
			try {
				// Empty or unparsable input leaves m at 0 and shows the amount prompt, as does a
				// zero or negative amount.
				m = money.length() == 0 ? 0 : Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			// The next check compares against the cached user balance, e.g. balance "100.5" and
			// amount 120 is refused.
			if (m <= 0) {
				MyToast.getToast(this, "请输入提现金额").show();
			} else if (m > Double.parseDouble(pangliApp.user.getBalance())) {
				MyToast.getToast(this, "提现金额不能大于账户余额").show();
			} else if (question_index < 0 || answer.length() == 0) {
				MyToast.getToast(this, "请选择密保问题并填写答案").show();
			} else {
				// The amount goes out as typed, not as the parsed double, along with the shown
				// question text.
				new WithdrawTask().execute(money, et_question.getText().toString(), answer);
			}
			break;
		}
	}

	/** 已绑定的银行卡，未绑定时先去绑定 */
	class GetBankInfoTask extends AsyncTask<Void, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return BankInfoActivity.request(pangliApp, "41", null, null);
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			if (obj == null) {
				MyToast.serverNoResponse(WithdrawalActivity.this);
			} else if (!"1".equals(obj.optString("bound"))) {
				MyToast.getToast(WithdrawalActivity.this, "请先绑定银行卡").show();
				startActivity(new Intent(WithdrawalActivity.this, BankInfoActivity.class));
				finish();
			} else {
				withdrawal_tv_name2.setText(obj.optString("realName"));
				withdrawal_tv_bankName2.setText(obj.optString("bankName"));
				String num = obj.optString("cardNum");
				// Shows only the last four digits; Math.max keeps a number shorter than four, such
				// as "123", whole instead of throwing.
				withdrawal_tv_bankNum2.setText("**** **** **** " + num.substring(Math.max(0, num.length() - 4)));
				withdrawal_tv_location2.setText(obj.optString("province") + obj.optString("city"));
				withdrawal_tv_fullName2.setText(obj.optString("branch"));
			}
		}
	}

	class WithdrawTask extends AsyncTask<String, Integer, String> {
		/**
		 * Default text shown when the reply has no "msg".
		 */
		String msg = "提现失败";

		@Override
		protected String doInBackground(String... params) {
			JSONObject obj = BankInfoActivity.request(pangliApp, "44", new String[] { "money", "question", "answer" },
					params);
			if (obj == null) {
				// -500 marks no usable reply and later maps to the no-response toast.
				return "-500";
			}
			msg = obj.optString("msg", msg);
			if ("0".equals(obj.optString("error"))) {
				// On success the cached user takes the new balance and frozen amount, so later
				// balance checks here use them.
				pangliApp.user.setBalance(obj.optDouble("balance"));
				pangliApp.user.setFreeze(obj.optDouble("freeze"));
			}
			// A reply without "error" counts as a failure with "-1".
			return obj.optString("error", "-1");
		}

		@Override
		protected void onPostExecute(String result) {
			// Maps "0" to 0 and "-500" to -500; any other code becomes 1 and shows msg. A server
			// code of "-500" therefore also shows the no-response toast.
			mHandler.sendMessage(mHandler.obtainMessage("0".equals(result) ? 0 : "-500".equals(result) ? -500 : 1, msg));
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.getToast(WithdrawalActivity.this, "提现申请已提交").show();
				finish();
				break;
			case -500:
				MyToast.serverNoResponse(WithdrawalActivity.this);
				break;
			default:
				MyToast.getToast(WithdrawalActivity.this, (String) msg.obj).show();
				break;
			}
		}
	}
}

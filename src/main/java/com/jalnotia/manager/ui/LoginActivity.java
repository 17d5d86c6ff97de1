/*
 * Logs a user in with name and password. onClick checks the fields and the network, then
 * LoginAsynTask posts the credentials to the gateway; on success it stores a Users object in the
 * application and the login key in App. MyHandler turns the numeric status into a toast, saved
 * preferences and navigation. The safe_exit extra marks a forced logout: the stored user is
 * cleared on entry, and both leaving and a successful login open PLActivity on a chosen page
 * instead of just closing.
 */
package com.jalnotia.manager.ui;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.view.MyToast;

/**
 * 登录
 */
public class LoginActivity extends PangliActivity {

	private App pangliApp;
	private EditText et_userName, et_userPass;
	private Button btn_login;
	private LinearLayout ll_back;
	/** 登录过期后被迫退出 */
	private boolean safe_exit;
	/** "bet": 投注时要求登录 */
	private String loginType;
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		pangliApp = (App) getApplication();
		mHandler = new MyHandler();
		safe_exit = getIntent().getBooleanExtra("safe_exit", false);
		loginType = getIntent().getStringExtra("loginType");
		if (safe_exit) {
			// 登录已过期
			pangliApp.user = null;
		}
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_userPass = (EditText) findViewById(R.id.et_userPass);
		btn_login = (Button) findViewById(R.id.btn_login);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		SharedPreferences settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
		// The last successful login name, saved by MyHandler, is filled in again; only the name
		// and the isLogin flag are kept in these preferences.
		et_userName.setText(settings.getString("name", ""));
		btn_login.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The name is trimmed, but the password is sent exactly as typed, spaces included.
			String name = et_userName.getText().toString().trim();
			String pass = et_userPass.getText().toString();
			if (name.length() == 0) {
				MyToast.getToast(this, "请输入用户名").show();
			} else if (pass.length() == 0) {
				MyToast.getToast(this, "请输入密码").show();
			} else if (!NetWork.isConnect(this)) {
				MyToast.getToast(this, "网络连接失败，请检查网络").show();
			} else {
				new LoginAsynTask().execute(name, pass);
			}
			break;
		case R.id.ll_back:
			goBack();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so a forced logout also routes through goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 被迫退出时发出请求的界面已关闭, 回到主界面的大厅 */
	private void goBack() {
		if (safe_exit) {
			pangliApp.currentFragment = 1;
			startActivity(new Intent(this, PLActivity.class));
		}
		finish();
	}

	/**
	 * 登录请求
	 */
	class LoginAsynTask extends AsyncTask<String, Integer, String> {
		/**
		 * This is the default message. doInBackground replaces it with the server's msg when the
		 * reply reports an error, and onPostExecute reads it afterwards on the UI thread.
		 */
		String msg = "登录失败";

		@Override
		protected String doInBackground(String... params) {
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "name", "password" }, params);
			// Uses operation code 1, sent with the auth string RspBodyBaseBean builds for uid
			// "-1".
			String result = HttpUtils.doPost(pangliApp.names,
					new String[] { "1", RspBodyBaseBean.getAuthNew("-1"), info }, App.GATEWAY);
			// The helper's "-500" result is passed straight through, so MyHandler can show the
			// no-response toast.
			if ("-500".equals(result)) {
				return "-500";
			}
			try {
				JSONObject obj = new JSONObject(result);
				// A missing error field counts as a failure too: the call returns "-1" and keeps
				// the default message.
				if (!"0".equals(obj.optString("error"))) {
					msg = obj.optString("msg", msg);
					return obj.optString("error", "-1");
				}
				Users user = new Users();
				user.setUid(obj.getString("uid"));
				user.setName(obj.optString("name"));
				user.setMobile(obj.optString("mobile"));
				user.setBalance(obj.optDouble("balance"));
				user.setFreeze(obj.optDouble("freeze"));
				App.loginKey = obj.optString("loginKey");
				pangliApp.user = user;
				return "0";
			} catch (Exception e) {
				e.printStackTrace();
				// -1001 covers replies that cannot be parsed and replies without a uid; it reaches
				// MyHandler's default branch with the current message.
				return "-1001";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Message m = new Message();
			// The status string becomes the message's what code: 0 is success, -500 means no
			// response, and anything else shows msg.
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
				SharedPreferences.Editor editor = getSharedPreferences("app_user", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isLogin", true);
				editor.putString("name", pangliApp.user.getName());
				editor.commit();
				MyToast.getToast(LoginActivity.this, "登录成功").show();
				if (safe_exit) {
					// 回到主界面的 "我的"
					pangliApp.currentFragment = 5;
					startActivity(new Intent(LoginActivity.this, PLActivity.class));
				}
				// 其他情况回到发出请求的界面 (投注时 loginType 为 "bet")
				finish();
				break;
			case -500:
				MyToast.serverNoResponse(LoginActivity.this);
				break;
			default:
				MyToast.getToast(LoginActivity.this, (String) msg.obj).show();
				break;
			}
		}
	}
}

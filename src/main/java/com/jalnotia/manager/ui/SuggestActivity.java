/*
 * Sends user feedback to the gateway: onClick checks that the content is not blank, then
 * SuggestAsynTask posts content and contact and reduces the JSON reply to its error code, and
 * onPostExecute closes the screen only when that code is "0".
 */
package com.jalnotia.manager.ui;

import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 意见反馈
 */
public class SuggestActivity extends PangliActivity {

	private App pangliApp;
	private EditText et_suggest_content, et_suggest_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suggest);
		pangliApp = (App) getApplication();
		et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);
		et_suggest_contact = (EditText) findViewById(R.id.et_suggest_contact);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_suggest).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_suggest:
			String content = et_suggest_content.getText().toString().trim();
			if (content.length() == 0) {
				MyToast.getToast(this, "请输入您的意见").show();
			} else {
				// The contact field is optional and may be sent empty.
				new SuggestAsynTask().execute(content, et_suggest_contact.getText().toString().trim());
			}
			break;
		}
	}

	class SuggestAsynTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Without a logged-in user the request still goes out, with uid "-1" in the auth.
			String uid = pangliApp.user == null ? "-1" : pangliApp.user.getUid();
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "content", "contact" }, params);
			String result = HttpUtils.doPost(pangliApp.names, new String[] { "4", RspBodyBaseBean.getAuthNew(uid), info },
					App.GATEWAY);
			// A reply without "error" gives "-1001" and one that is not JSON gives "-500"; both,
			// like any code but "0", show the no-response toast and keep the screen open.
			try {
				return new JSONObject(result).optString("error", "-1001");
			} catch (Exception e) {
				return "-500";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				MyToast.getToast(SuggestActivity.this, "提交成功，感谢您的反馈").show();
				finish();
			} else {
				MyToast.serverNoResponse(SuggestActivity.this);
			}
		}
	}
}

/*
 * Screen for binding a bank card. Banks, provinces, cities and security questions come from XML
 * resources read by readList, and branches come from the gateway. Each choice opens a
 * MyBankSpinner_new, which writes the picked text and index back into the public fields; the city
 * and branch choices need the earlier picks. On open, the screen asks the gateway for an existing
 * binding and, if there is one, fills the form and disables the button. Otherwise bind checks the
 * form and posts it, and MyHandler shows the outcome. Every request goes through request on an
 * AsyncTask background thread.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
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
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyBankSpinner_new;
import com.jalnotia.manager.view.MyToast;

/**
 * 绑定银行卡：开户银行、省份、市县、支行、卡号、密保问题与答案
 */
public class BankInfoActivity extends PangliActivity {
	private App pangliApp;
	private LinearLayout ll_back;
	private TextView tv_title_name;
	private EditText et_bangkinfo_realName, et_bangkinfo_cardNum, et_bangkinfo_answer;
	private Button btn_bankinfo_ok;

	/** MyBankSpinner_new 写入的选择结果 */
	public TextView tv_bangkinfo_name, tv_bankinfo_location, tv_bangkinfo_location2, tv_bangkinfo_fullname,
			tv_bankinfo_safe;
	/**
	 * -1 means nothing chosen yet. Each index points into its own list, e.g. city_index into
	 * listCity and zhi_index into listZhi.
	 */
	public int bank_index = -1, province_index = -1, city_index = -1, zhi_index = -1, question_index = -1;

	/**
	 * listBank, listProvince and listQuestion are read once in onCreate; listCity and listZhi are
	 * rebuilt for each selection.
	 */
	private List<Map<String, String>> listBank, listProvince, listCity, listZhi, listQuestion;
	private MyHandler mHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bankinfo);
		pangliApp = (App) getApplication();
		findView();
		listBank = readList(this, R.xml.bank, null);
		listProvince = readList(this, R.xml.province, null);
		listQuestion = readList(this, R.xml.question, null);
		// Without a logged-in user the screen goes to login and returns before any request,
		// because request reads the user's ID.
		if (pangliApp.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		new GetBankInfoTask().execute();
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("绑定银行卡");
		et_bangkinfo_realName = (EditText) findViewById(R.id.et_bangkinfo_realName);
		et_bangkinfo_cardNum = (EditText) findViewById(R.id.et_bangkinfo_cardNum);
		et_bangkinfo_answer = (EditText) findViewById(R.id.et_bangkinfo_answer);
		tv_bangkinfo_name = (TextView) findViewById(R.id.tv_bangkinfo_name);
		tv_bankinfo_location = (TextView) findViewById(R.id.tv_bankinfo_location);
		tv_bangkinfo_location2 = (TextView) findViewById(R.id.tv_bangkinfo_location2);
		tv_bangkinfo_fullname = (TextView) findViewById(R.id.tv_bangkinfo_fullname);
		tv_bankinfo_safe = (TextView) findViewById(R.id.tv_bankinfo_safe);
		btn_bankinfo_ok = (Button) findViewById(R.id.btn_bankinfo_ok);

		ll_back.setOnClickListener(this);
		tv_bangkinfo_name.setOnClickListener(this);
		tv_bankinfo_location.setOnClickListener(this);
		tv_bangkinfo_location2.setOnClickListener(this);
		tv_bangkinfo_fullname.setOnClickListener(this);
		tv_bankinfo_safe.setOnClickListener(this);
		btn_bankinfo_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_bangkinfo_name:
			new MyBankSpinner_new(this, "开户银行", listBank, bank_index, 1).show();
			break;
		case R.id.tv_bankinfo_location:
			new MyBankSpinner_new(this, "开户省份", listProvince, province_index, 2).show();
			break;
		case R.id.tv_bangkinfo_location2:
			if (province_index < 0) {
				MyToast.getToast(this, "请先选择开户省份").show();
				break;
			}
			// The city list is reloaded on every tap, keeping only items whose "province"
			// attribute equals the chosen province's "name".
			listCity = readList(this, R.xml.city, listProvince.get(province_index).get("name"));
			new MyBankSpinner_new(this, "开户市、县", listCity, city_index, 3).show();
			break;
		case R.id.tv_bangkinfo_fullname:
			if (bank_index < 0 || city_index < 0) {
				MyToast.getToast(this, "请先选择开户银行和地区").show();
				break;
			}
			// The bank and city names are sent to the gateway; the branch spinner opens later,
			// from GetZhiTask, once the reply arrives.
			new GetZhiTask().execute(listBank.get(bank_index).get("name"), listCity.get(city_index).get("name"));
			break;
		case R.id.tv_bankinfo_safe:
			new MyBankSpinner_new(this, "密保问题", listQuestion, question_index, 5).show();
			break;
		case R.id.btn_bankinfo_ok:
			bind();
			break;
		}
	}

	/** 检查填写并提交绑定 */
	private void bind() {
		String realName = et_bangkinfo_realName.getText().toString().trim();
		// Trimming removes only outer spaces. The card check below needs the whole string to be 16
		// to 19 digits, so a number with inner spaces is rejected.
		String cardNum = et_bangkinfo_cardNum.getText().toString().trim();
		String answer = et_bangkinfo_answer.getText().toString().trim();
		// Checks run in this order and only the first failure is shown.
		if (realName.length() == 0) {
			MyToast.getToast(this, "请输入开户人姓名").show();
		} else if (bank_index < 0) {
			MyToast.getToast(this, "请选择开户银行").show();
		} else if (city_index < 0) {
			MyToast.getToast(this, "请选择开户地区").show();
		} else if (zhi_index < 0) {
			MyToast.getToast(this, "请选择开户支行").show();
		} else if (!cardNum.matches("\\d{16,19}")) {
			MyToast.getToast(this, "请输入正确的银行卡号").show();
		} else if (question_index < 0 || answer.length() == 0) {
			MyToast.getToast(this, "请选择密保问题并填写答案").show();
		} else {
			// Sends the shown texts of the chosen fields, not the list entries. The order must
			// match the keys in BindBankTask: name, bank, province, city, branch, card, question,
			// answer.
			new BindBankTask().execute(realName, tv_bangkinfo_name.getText().toString(),
					tv_bankinfo_location.getText().toString(), tv_bangkinfo_location2.getText().toString(),
					tv_bangkinfo_fullname.getText().toString(), cardNum, tv_bankinfo_safe.getText().toString(), answer);
		}
	}

	/**
	 * 读取 res/xml 中的列表：每个 item 的属性成为一个 Map；province 不为空时只取该省份的项
	 */
	public static List<Map<String, String>> readList(Context context, int xmlId, String province) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			// Walks every parser event, uses only start tags named "item", and skips text and
			// other tags.
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
					continue;
				}
				Map<String, String> item = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				// A null province keeps every item. Otherwise an item's "province" attribute must
				// equal it, and items without that attribute are dropped.
				if (province == null || province.equals(item.get("province"))) {
					list.add(item);
				}
			}
		} catch (Exception e) {
			// On a parse error the items read so far are returned.
			e.printStackTrace();
		} finally {
			// The parser is closed whether reading succeeded or not.
			parser.close();
		}
		return list;
	}

	/** 网关请求（opt 41 银行卡信息, 42 支行, 43 绑定, 44 提现），失败时为 null */
	static JSONObject request(App app, String opt, String[] keys, String[] values) {
		// For opt 41, keys and values are both null.
		String info = HttpUtils.setAuthOrInfo(null, keys, values);
		String result = HttpUtils.doPost(app.names, new String[] { opt, RspBodyBaseBean.getAuthNew(app.user.getUid()), info },
				App.GATEWAY);
		try {
			// Any reply that fails to parse as JSON gives null, which every caller checks.
			return new JSONObject(result);
		} catch (Exception e) {
			return null;
		}
	}

	/** 已绑定的银行卡 */
	class GetBankInfoTask extends AsyncTask<Void, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return request(pangliApp, "41", null, null);
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			// The form is filled only when error is "0" and bound is "1"; otherwise it stays empty
			// for a new binding.
			if (obj != null && "0".equals(obj.optString("error")) && "1".equals(obj.optString("bound"))) {
				et_bangkinfo_realName.setText(obj.optString("realName"));
				tv_bangkinfo_name.setText(obj.optString("bankName"));
				tv_bankinfo_location.setText(obj.optString("province"));
				tv_bangkinfo_location2.setText(obj.optString("city"));
				tv_bangkinfo_fullname.setText(obj.optString("branch"));
				et_bangkinfo_cardNum.setText(obj.optString("cardNum"));
				tv_bankinfo_safe.setText(obj.optString("question"));
				btn_bankinfo_ok.setText("已绑定");
				// Disabling the button means bind cannot run again for an existing card.
				btn_bankinfo_ok.setEnabled(false);
			}
		}
	}

	/** 所选银行在所选城市的支行 */
	class GetZhiTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return request(pangliApp, "42", new String[] { "bankName", "city" }, params);
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
			JSONArray array = obj == null ? null : obj.optJSONArray("list");
			if (array == null || array.length() == 0) {
				MyToast.getToast(BankInfoActivity.this, "没有查到支行").show();
				return;
			}
			listZhi = new ArrayList<Map<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				Map<String, String> item = new HashMap<String, String>();
				// Each branch name is wrapped in a map under "name", the key this class reads
				// names from in its other lists.
				item.put("name", array.optString(i));
				listZhi.add(item);
			}
			new MyBankSpinner_new(BankInfoActivity.this, "开户支行", listZhi, zhi_index, 4).show();
		}
	}

	class BindBankTask extends AsyncTask<String, Integer, String> {
		/**
		 * Default text used when the reply has no "msg".
		 */
		String msg = "绑定失败";

		@Override
		protected String doInBackground(String... params) {
			JSONObject obj = request(pangliApp, "43", new String[] { "realName", "bankName", "province", "city",
					"branch", "cardNum", "question", "answer" }, params);
			if (obj == null) {
				// "-500" marks that no usable reply came back, kept apart from the gateway's own
				// error codes.
				return "-500";
			}
			// msg is written on the background thread and read in onPostExecute, which AsyncTask
			// runs after doInBackground returns.
			msg = obj.optString("msg", msg);
			// A reply without an error field gives "-1" and is treated as a failure.
			return obj.optString("error", "-1");
		}

		@Override
		protected void onPostExecute(String result) {
			// "0" maps to 0, "-500" maps to -500, and any other code maps to 1, with msg attached
			// as the message object.
			Message m = mHandler.obtainMessage("0".equals(result) ? 0 : "-500".equals(result) ? -500 : 1, msg);
			mHandler.sendMessage(m);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.getToast(BankInfoActivity.this, "绑定成功").show();
				finish();
				break;
			case -500:
				MyToast.serverNoResponse(BankInfoActivity.this);
				break;
			default:
				// Any other code shows the gateway's message, or "绑定失败" when none came.
				MyToast.getToast(BankInfoActivity.this, (String) msg.obj).show();
				break;
			}
		}
	}
}

/*
 * Shows a recharge screen with three tabs, a set of amount radio buttons and a grid of other
 * services, then prices and submits an order. onResume fetches the price list once into infos and
 * mapInfos, and onPostExecute then selects the current tab. Tab clicks, grid clicks, radio changes
 * and the custom-amount dialog all run through setTv_zhifu_showText. That method looks up mapInfos
 * by currentType and stores payNumber and valueTotal for the payment task. The payment task posts
 * currentType, payNumber, valueTotal and the typed number, then opens the history screen.
 */
package com.jalnotia.manager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OtherBusinessInfo;
import com.jalnotia.manager.dataaccess.QQRechargeInfo;
import com.jalnotia.manager.dataaccess.QQRechargeOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.MD5;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.view.GridViewScroll;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQRechargeActivity extends PangliActivity {
	private SharedPreferences settings;
	private TextView tv_recharge_desc;
	private EditText et_recharge_number_desc;
	private TextView tv_qb;
	private TextView tv_qd;
	private TextView tv_qt;
	private TextView line_qb;
	private TextView line_qd;
	private TextView line_qt;
	private RadioGroup rg_qq_chongzhi;
	private RadioButton rbtn_0;
	private RadioButton rbtn_1;
	private RadioButton rbtn_2;

	private TextView tv_zhifu_show;
	private Button btn_zhifu;

	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private Context context;

	private GridViewScroll gv_others_business;
	private MyGridViewAdapter adapter;
	private TextView tv_title_name;
	/**
	 * Nine entries filled by initLists; list order is the grid order, and grid position p is
	 * priced from infos entry p + 2.
	 */
	private List<OtherBusinessInfo> lists_infos = new ArrayList<OtherBusinessInfo>();

	private String userId;

	// 当前标签
	private int currentTitle = 0;
	// 当前选中单选框
	private int currentRadioId = 0;
	// 当前选中的充值类型
	private String currentType = "01";
	// 充值价格获取参数
	private List<QQRechargeInfo> infos = new ArrayList<QQRechargeInfo>();
	/**
	 * Keyed by the server's TypeId; a later entry with the same TypeId replaces an earlier one. An
	 * empty map makes onResume fetch prices again.
	 */
	private Map<String, QQRechargeInfo> mapInfos = new HashMap<String, QQRechargeInfo>();

	private RadioButton rbtn_3;
	// 购买数量
	private int payNumber;
	// 总价格
	private float valueTotal = 0;
	private App pangliApp;

	/**
	 * JPush重新设置Alias
	 */

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 33 carries the alias in obj and passes it to JPush with null tags.
			// mAliasCallback may post the same message again, which makes a retry loop.
			switch (msg.what) {
			case 33:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// On result 6002, and only while the network is connected, the same alias is retried
			// after 60 000 ms; any other code ends the loop.
			case 6002:
				if (NetWork.isConnect(context))
					handler.sendMessageDelayed(
							handler.obtainMessage(33, alias), 1000 * 60);
				break;
			}
		}
	};
	private RelativeLayout rl_qb;
	private RelativeLayout rl_qd;
	private RelativeLayout rl_qt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_recharge);
		context = QQRechargeActivity.this;
		pangliApp = ((App) getApplication());
		// Without a logged-in user, the return skips initLists and findView. Because finish() is
		// called inside onCreate, the activity goes straight to onDestroy, so onResume's price
		// fetch does not run.
		if (pangliApp.user != null) {
			userId = pangliApp.user.getUid();
		} else {
			Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			finish();
			return;
		}

		initLists();
		findView();
	}

	/**
	 * Binds views and listeners, and starts on tab 1 with type "01". currentRadioId is taken from
	 * whichever button the layout marks as checked.
	 */
	private void findView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("QQ充值");
		tv_recharge_desc = (TextView) findViewById(R.id.tv_recharge_desc);
		et_recharge_number_desc = (EditText) findViewById(R.id.et_recharge_number_desc);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);

		rl_qb = (RelativeLayout) findViewById(R.id.rl_qb);
		rl_qb.setOnClickListener(this);
		tv_qb = (TextView) findViewById(R.id.tv_qb);
		line_qb = (TextView) findViewById(R.id.line_qb);

		rl_qd = (RelativeLayout) findViewById(R.id.rl_qd);
		rl_qd.setOnClickListener(this);
		tv_qd = (TextView) findViewById(R.id.tv_qd);
		line_qd = (TextView) findViewById(R.id.line_qd);

		rl_qt = (RelativeLayout) findViewById(R.id.rl_qt);
		rl_qt.setOnClickListener(this);
		tv_qt = (TextView) findViewById(R.id.tv_qt);
		line_qt = (TextView) findViewById(R.id.line_qt);

		rg_qq_chongzhi = (RadioGroup) findViewById(R.id.rg_qq_chongzhi);
		rg_qq_chongzhi
				.setOnCheckedChangeListener(new MyQQRechargeCheckedChangeListener());
		rbtn_0 = (RadioButton) findViewById(R.id.rbtn_0);
		rbtn_1 = (RadioButton) findViewById(R.id.rbtn_1);
		rbtn_2 = (RadioButton) findViewById(R.id.rbtn_2);
		rbtn_3 = (RadioButton) findViewById(R.id.rbtn_3);
		rbtn_3.setOnClickListener(this);
		currentTitle = 1;
		currentRadioId = rg_qq_chongzhi.getCheckedRadioButtonId();
		currentType = "01";

		tv_zhifu_show = (TextView) findViewById(R.id.tv_zhifu_show);

		btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
		btn_zhifu.setOnClickListener(this);

		gv_others_business = (GridViewScroll) findViewById(R.id.gv_others_business);

		adapter = new MyGridViewAdapter();
		gv_others_business.setAdapter(adapter);

		gv_others_business
				.setOnItemClickListener(new MyGridViewOnItemClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("QQ", "QQRechargeActivity----onActivityResult");
		// Only resultCode 2 is handled, whatever the request code, so results from both history
		// launches (request 2 and 1) can fill in the number. A null user number clears the field.
		if (resultCode == 2) {
			if (data != null) {
				QQRechargeOrderInfo serialExtra = (QQRechargeOrderInfo) data
						.getSerializableExtra("recharge");
				if (serialExtra != null) {
					String userNumber = serialExtra.getUserNumber();
					if (userNumber != null) {
						et_recharge_number_desc.setText(userNumber);
					} else {
						et_recharge_number_desc.setText("");
					}
				}
			}
		}
	}

	/**
	 * 设置单项选择及去支付后面的total数据
	 * 
	 * @param type
	 * @param id
	 */
	private void setTv_zhifu_showText(String type, int id) {
		// The button text must be an integer followed by exactly one unit character, such as "50个"
		// or "3月". Text like "其他" would fail in Integer.valueOf.
		RadioButton rb = (RadioButton) findViewById(id);
		String text = rb.getText().toString();
		String substring = text.substring(0, text.length() - 1);
		QQRechargeInfo qqRechargeInfo = mapInfos.get(type);
		if (qqRechargeInfo == null) {
			Toast.makeText(context, "价格获取失败！", Toast.LENGTH_LONG).show();
		} else {
			// Unit price is ActualPrice divided by ChargeCount as floats. For example, "9.5" and
			// 10 give 0.95, and choosing "50个" gives 50 × 0.95 = 47.5. A ChargeCount of 0 gives
			// Infinity, or NaN when the price is also 0.
			float parseFloat = Float.valueOf(qqRechargeInfo.getActualPrice())
					/ qqRechargeInfo.getChargeCount();
			// payNumber and valueTotal are read later by MyOtherBusinessTask, so they must reflect
			// the last priced selection.
			payNumber = Integer.valueOf(substring);
			float valueTota = payNumber * parseFloat;
			valueTotal = valueTota;
			// The display rounds to at most three decimals and drops trailing zeros, so 47.5 shows
			// as "47.5". valueTotal keeps the unrounded float.
			DecimalFormat myformat = new DecimalFormat("#.###");
			String valueOf = myformat.format(valueTota);
			tv_zhifu_show.setText(valueOf + "");
		}
	}

	/**
	 * 初始化其他业务
	 */
	private void initLists() {
		// The second argument is the service name shown by changeText. The third is a numeric
		// string that getView parses and passes to setBackgroundResource.
		OtherBusinessInfo qqMember = new OtherBusinessInfo(false, "QQ会员",
				"2130837980");
		lists_infos.add(qqMember);

		OtherBusinessInfo yellowDiamond = new OtherBusinessInfo(false, "黄钻",
				"2130837977");
		lists_infos.add(yellowDiamond);

		OtherBusinessInfo blueDiamond = new OtherBusinessInfo(false, "蓝钻",
				"2130837981");
		lists_infos.add(blueDiamond);

		OtherBusinessInfo redDiamond = new OtherBusinessInfo(false, "红钻",
				"2130837979");
		lists_infos.add(redDiamond);

		OtherBusinessInfo pinkDiamond = new OtherBusinessInfo(false, "粉钻",
				"2130837982");
		lists_infos.add(pinkDiamond);

		OtherBusinessInfo qqPurpleDiamond = new OtherBusinessInfo(false,
				"QQ堂紫钻", "2130837983");
		lists_infos.add(qqPurpleDiamond);

		OtherBusinessInfo greenDiamond = new OtherBusinessInfo(false, "绿钻",
				"2130837978");
		lists_infos.add(greenDiamond);

		OtherBusinessInfo qqSpeedPurpleDiamond = new OtherBusinessInfo(false,
				"QQ音速紫钻", "2130837984");
		lists_infos.add(qqSpeedPurpleDiamond);

		OtherBusinessInfo dnfBlackDiamond = new OtherBusinessInfo(false,
				"DNF黑钻", "2130837985");
		lists_infos.add(dnfBlackDiamond);
	}

	/**
	 * 刷新Gridview界面
	 * 
	 * @param type
	 *            1表示点击，2表示切换标签
	 * @param position
	 *            类别下标
	 */
	private void refreshGridView(int type, int position) {
		// Type 1 leaves exactly one item selected, the one at position. Type 2 clears every
		// selection. Other values change nothing, but the adapter still refreshes.
		switch (type) {
		case 1:
			for (OtherBusinessInfo otherBusinessInfo : lists_infos) {
				otherBusinessInfo.setIsSelected(false);
			}
			OtherBusinessInfo otherBusinessInfo = lists_infos.get(position);
			otherBusinessInfo.setIsSelected(true);
			break;
		case 2:
			for (OtherBusinessInfo otherBusinessInfo2 : lists_infos) {
				otherBusinessInfo2.setIsSelected(false);
			}
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置多标签选择
	 * 
	 * @param selected
	 */
	private void setRechargeTypeSelected(int selected) {
		// Tabs are numbered 1, 2 and 4. The price key is "0" plus the tab number, so tab 4 uses
		// "04".
		currentTitle = selected;
		currentType = "0" + selected;
		// Checking rbtn_0 can fire MyQQRechargeCheckedChangeListener, which prices the new
		// selection before this method finishes.
		rbtn_0.setChecked(true);
		et_recharge_number_desc.setText("");
		int tv_color = getResources().getColor(R.color.gray);
		int tv_color_select = getResources().getColor(R.color.red);
		tv_qb.setTextColor(tv_color);
		line_qb.setBackgroundColor(tv_color);
		tv_qd.setTextColor(tv_color);
		line_qd.setBackgroundColor(tv_color);
		tv_qt.setTextColor(tv_color);
		line_qt.setBackgroundColor(tv_color);
		// Tab numbers map to changeText titles 0, 1 and 2. Tab 4 also marks grid item 0 and shows
		// its name.
		switch (selected) {
		case 1:
			tv_qb.setTextColor(tv_color_select);
			line_qb.setBackgroundColor(tv_color_select);
			changeText(0, 0);
			refreshGridView(2, 0);
			break;
		case 2:
			tv_qd.setTextColor(tv_color_select);
			line_qd.setBackgroundColor(tv_color_select);
			changeText(1, 0);
			refreshGridView(2, 0);
			break;
		case 4:
			tv_qt.setTextColor(tv_color_select);
			line_qt.setBackgroundColor(tv_color_select);
			changeText(2, 0);
			refreshGridView(1, 0);
			break;

		}
		// Recomputes the total for the new type. It shows a price-failure toast when mapInfos has
		// no entry for currentType.
		setTv_zhifu_showText(currentType, currentRadioId);
	}

	/**
	 * 改变显示文字
	 * 
	 * @param title
	 * @param position
	 */
	private void changeText(int title, int position) {
		// Titles are 0, 1 and 2, not tab numbers. Only title 2 uses position, to name the grid
		// service. Every title resets rbtn_3 to "其他".
		switch (title) {
		case 0:
			tv_recharge_desc.setText("充值号码：");
			rbtn_0.setText("10个");
			rbtn_1.setText("50个");
			rbtn_2.setText("100个");
			rbtn_3.setText("其他");
			break;
		case 1:
			tv_recharge_desc.setText("充值号码：");
			rbtn_0.setText("100点");
			rbtn_1.setText("300点");
			rbtn_2.setText("500点");
			rbtn_3.setText("其他");
			break;
		case 2:
			// A negative position is clamped to 0. A position past the list end is not checked
			// here.
			if (position < 0) {
				position = 0;
			}
			OtherBusinessInfo otherBusinessInfo = lists_infos.get(position);
			tv_recharge_desc.setText("开通" + otherBusinessInfo.getBusinessName());
			rbtn_0.setText("1月");
			rbtn_1.setText("3月");
			rbtn_2.setText("12月");
			rbtn_3.setText("其他");
			break;
		}
	}

	/**
	 * QQ充值适配器
	 */
	class MyGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lists_infos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the grid supplies one, so the selection marker must be set
			// on every call, in both branches.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_oher_business, null);
			}
			TextView tv_item_other_business = (TextView) convertView
					.findViewById(R.id.tv_item_other_business);
			TextView tv_is_selected = (TextView) convertView
					.findViewById(R.id.tv_is_selected);
			OtherBusinessInfo otherBusinessInfo = lists_infos.get(position);
			tv_item_other_business.setBackgroundResource(Integer
					.parseInt(otherBusinessInfo.getBusinessPic()));
			boolean isSelected = Boolean.valueOf(otherBusinessInfo
					.getIsSelected());
			if (isSelected) {
				tv_is_selected.setVisibility(View.VISIBLE);
			} else {
				tv_is_selected.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * RadioButton进行滚动单选监听，同时设置支付产品文字
	 */
	class MyQQRechargeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			currentRadioId = checkedId;
			// Choosing rbtn_3 does not price anything, because its amount comes from inputCustom.
			// Choosing any other button resets rbtn_3 to "其他", so an earlier custom amount is
			// dropped.
			if (R.id.rbtn_3 != checkedId) {
				rbtn_3.setText("其他");
				setTv_zhifu_showText(currentType, currentRadioId);
			}
		}
	}

	/**
	 * 点击GridView中的item实现改变标签显示
	 */
	class MyGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid position p is priced from infos entry p + 2, so the list needs more than p + 2
			// entries. For example, position 8 needs at least 11 entries.
			if (position + 2 >= infos.size()) {
				Toast.makeText(context, "价格获取失败！", Toast.LENGTH_LONG).show();
				return;
			}
			// Switches the UI to tab 4 first. The following lines then overwrite currentType, the
			// description and the grid selection for the item actually clicked.
			setRechargeTypeSelected(4);
			QQRechargeInfo qqRechargeInfo = infos.get(position + 2);
			currentType = qqRechargeInfo.getTypeId();
			changeText(2, position);
			refreshGridView(1, position);
			setTv_zhifu_showText(currentType, currentRadioId);
		}

	}

	// 此处为登出
	private void exitLogin() {
		// Marks the user as logged out in the "app_user" preferences before going to the login
		// screen.
		settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		// 清除alias
		Message m = new Message();
		// Sends message 33 with an empty alias through the handler, so it goes through the same
		// JPush call and retry path as any other alias.
		m.what = 33;
		m.obj = "";
		handler.sendMessage(m);
		// 进入登录界面
		Intent intent = new Intent(QQRechargeActivity.this, LoginActivity.class);
		intent.putExtra("safe_exit", true);
		startActivity(intent);
		QQRechargeActivity.this.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches prices only while mapInfos is empty, so returning to the screen after a
		// successful load makes no request.
		if (mapInfos.size() <= 0) {
			// 价格获取
			GetQQRechargePriceTask task = new GetQQRechargePriceTask();
			task.execute(new String[] { userId });
		}
	}

	/**
	 * QQ充值价格查询
	 */
	class GetQQRechargePriceTask extends AsyncTask<String, Void, String> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute after the result is handled,
		 * including after exitLogin.
		 */
		private AlertDialog dialog;
		private String retcode = "";
		private String retmsg = "";

		@Override
		protected void onPreExecute() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("数据加载中...");
			dialog = builder.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String opt = "6";
			// app_key is the MD5 digest of the user id followed by App.loginKey. The payment task
			// builds the same auth string.
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :" + "\"" + params[0] + "\"" + ","
					+ "loginType :" + "\"" + "1" + "\"" + "," + "app_key :"
					+ "\"" + app_key + "\"" + "}";
			String info = "";
			String postType = "5";
			String[] names = new String[] { "opt", "auth", "info", "postType" };
			String[] values = new String[] { opt, auth, info, postType };
			String doPost = HttpUtils.doPost(names, values,
					"https://m.lottery-manager.example/ashx/AppGateway.ashx");
			try {
				JSONObject jsonO = new JSONObject(doPost);
				retcode = jsonO.optString("retcode");
				retmsg = jsonO.optString("retmsg");
				// Only retcode "0" replaces the price data. Any other code leaves infos and
				// mapInfos as they were.
				if (retcode.equals("0")) {
					JSONArray jsonArray = jsonO.getJSONArray("list");
					if (jsonArray != null) {
						// New collections are built and assigned to the activity fields, replacing
						// the old ones rather than clearing them.
						infos = new ArrayList<QQRechargeInfo>();
						mapInfos = new HashMap<String, QQRechargeInfo>();
						int jsonArrayLength = jsonArray.length();
						for (int i = 0; i < jsonArrayLength; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							QQRechargeInfo qqRechargeInfo = new QQRechargeInfo();
							qqRechargeInfo.setId(jsonObject.optString("Id"));
							qqRechargeInfo.setTypeName(jsonObject
									.optString("TypeName"));
							qqRechargeInfo.setTypeId(jsonObject
									.optString("TypeId"));
							qqRechargeInfo.setActualPrice(jsonObject
									.optString("ActualPrice"));
							qqRechargeInfo.setChargeCount(jsonObject
									.optInt("ChargeCount"));
							infos.add(qqRechargeInfo);
							mapInfos.put(jsonObject.optString("TypeId"),
									qqRechargeInfo);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error keeps any retcode already read. If the body is not JSON at all,
				// retcode stays "" and onPostExecute reports a failed query.
				retmsg = "JSON解析出错！";
			}
			return retcode;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "0" selects currentTitle again so the new prices are shown. "-2" logs out. Any other
			// value, including "", shows a failure toast.
			if (result.equals("0")) {
				setRechargeTypeSelected(currentTitle);
			} else if (result.equals("-2")) {
				Toast.makeText(context, "用户登录信息过期，请重新登录！", Toast.LENGTH_LONG)
						.show();
				exitLogin();
			} else {
				Toast.makeText(context, "价格查询失败！", Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Calls the parent handler first, then acts on the views registered in findView.
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.rl_qb:
			setRechargeTypeSelected(1);
			break;
		case R.id.rl_qd:
			setRechargeTypeSelected(2);
			break;
		case R.id.rl_qt:
			setRechargeTypeSelected(4);
			break;
		case R.id.rbtn_3:
			inputCustom();
			break;
		case R.id.btn_zhifu:
			if (currentRadioId == R.id.rbtn_3
					&& "其他".equals(rbtn_3.getText().toString())) {
				Toast.makeText(context, "输入有误！", Toast.LENGTH_SHORT).show();
				break;
			}
			MyOtherBusinessTask myOtherBusinessTask = new MyOtherBusinessTask();
			myOtherBusinessTask.execute(new String[] { userId });
			break;
		case R.id.ll_right:
			Intent i = new Intent(context, QQRechargeHistoryActivity.class);
			// Request code 2 lets onActivityResult copy a number picked in the history screen.
			startActivityForResult(i, 2);
			break;
		}
	}

	/**
	 * 自定义输入的对话框
	 */
	private void inputCustom() {
		// 自定义输入框
		final Dialog d = new Dialog(context);
		// Builds the dialog for a custom amount. Clicking rbtn_3 has already checked it, so
		// currentRadioId points at rbtn_3 when the total is recomputed.
		View v = getLayoutInflater().inflate(R.layout.qq_other_select, null);
		d.setContentView(v);
		final EditText et_qq_other = (EditText) v
				.findViewById(R.id.et_qq_other);
		Button btn_qq_ok = (Button) v.findViewById(R.id.btn_qq_ok);
		btn_qq_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is not an integer shows a toast and leaves the dialog open.
				String input = et_qq_other.getText().toString();
				int count = 0;
				try {
					count = Integer.valueOf(input);
				} catch (NumberFormatException nfe) {
					Toast.makeText(context, "输入有误！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (count <= 0) {
					Toast.makeText(context, "充值数应为正数", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Limits depend on the tab. Tab 1 caps at 1000, tab 2 caps at 10000, and tab 4
					// (the else branch) caps at 24 months.
					if (currentTitle == 1) {
						if (count > 1000) {
							count = 1000;
							Toast.makeText(context, "最多充值1000q币", Toast.LENGTH_SHORT)
									.show();
						}
						rbtn_3.setText(count + "个");
					} else if (currentTitle == 2) {
						if (count > 10000) {
							count = 10000;
							Toast.makeText(context, "最多充值10000q点", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The multiple-of-10 rule is checked only when no cap was applied; the
							// cap value 10000 already meets it. For example, 25 is rejected, while
							// 20000 becomes "10000点".
							if (count % 10 != 0) {
								Toast.makeText(context, "充值q点数只能为10的倍数",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						rbtn_3.setText(count + "点");
					} else {
						if (count > 24) {
							count = 24;
							Toast.makeText(context, "最多开通24个月", Toast.LENGTH_SHORT)
									.show();
						}
						rbtn_3.setText(count + "月");
					}
					// The text set above ends in one unit character, as setTv_zhifu_showText
					// needs. The dialog closes only after a valid amount.
					setTv_zhifu_showText(currentType, currentRadioId);
					d.dismiss();
				}
			}
		});

		Button btn_qq_cancel = (Button) v.findViewById(R.id.btn_qq_cancel);
		btn_qq_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
		// Toggles the soft keyboard so it appears for the dialog's input field.
		InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 去支付
	 */
	class MyOtherBusinessTask extends AsyncTask<String, Void, String> {
		String retcode = "";
		String retmsg = "";
		String castMoney = "";

		@Override
		protected String doInBackground(String... params) {
			String opt = "6";
			// Uses the same auth format and endpoint as the price query, with postType "6" for the
			// order.
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :" + "\"" + params[0] + "\"" + ","
					+ "loginType :" + "\"" + "1" + "\"" + "," + "app_key :"
					+ "\"" + app_key + "\"" + "}";
			// currentType and payNumber come from the last priced selection, not from the radio
			// button text at the moment of submitting.
			String traceType = currentType;
			String qbCount = payNumber + "";
			// 得到数据集中的QQRechargeInfo
			QQRechargeInfo rechargeInfo = mapInfos.get(currentType);
			// Without a price entry, the task returns retcode "", and onPostExecute shows this
			// message in its failure toast.
			if (rechargeInfo == null) {
				retmsg = "价格获取失败！";
				return retcode;
			}
			String id = rechargeInfo.getId();
			// Sends valueTotal's float text, for example "47.5", not the rounded string in
			// tv_zhifu_show.
			String totalMoney = valueTotal + "";
			String userNumber = et_recharge_number_desc.getText().toString();
			// Only the typed QQ number goes through JSONObject.quote. The other values are placed
			// between quotes as they are.
			String info = "{qqNumber : " + JSONObject.quote(userNumber) + ",id : \""
					+ id + "\"" + ",traceType : \"" + traceType + "\""
					+ ",qbCount : \"" + qbCount + "\"" + "," + "totalMoney:"
					+ "\"" + totalMoney + "\"" + "}";
			String postType = "6";
			String[] names = new String[] { "opt", "auth", "info", "postType" };
			String[] values = new String[] { opt, auth, info, postType };
			String doPost = HttpUtils.doPost(names, values,
					"https://m.lottery-manager.example/ashx/AppGateway.ashx");
			try {
				JSONObject jsonO = new JSONObject(doPost);
				retcode = jsonO.optString("retcode");
				retmsg = jsonO.optString("retmsg");
				castMoney = jsonO.optString("castMoney");
				if (retcode.equals("0")) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
				retmsg = "JSON解析出错！";
			}
			return retcode;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both success and ordinary failure fall through to open the history screen with
			// request code 1. Only "-9" returns early, after opening the recharge list instead.
			if (result.equals("0")) {
				Toast.makeText(context,
						retmsg + ",花费了"
								+ QQRechargeHistoryActivity.formatMoneyString(castMoney) + "元",
						Toast.LENGTH_SHORT).show();
			} else if (result.equals("-9")) {
				Toast.makeText(context, "充值失败：余额不足，请先充值",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, RechargeListActivity.class);
				context.startActivity(intent);
				return;
			} else {
				Toast.makeText(context, "充值失败：" + retmsg, Toast.LENGTH_SHORT)
						.show();
			}
			Intent i = new Intent(context, QQRechargeHistoryActivity.class);
			startActivityForResult(i, 1);
		}
	}
}

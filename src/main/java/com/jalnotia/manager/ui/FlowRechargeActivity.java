/*
 * Lets a user buy a mobile data top-up for a phone number that is typed in, taken from the device
 * contacts, or picked from an order in the history screen. Once the field holds 11 digits, plans
 * for that number are fetched from the gateway and shown in a grid. Until then the grid shows six
 * greyed placeholder sizes and its clicks are switched off, and the isShowDefault flag drives
 * both. Picking a plan, or pressing the buy button while the typed number still equals the fetched
 * one, confirms in a dialog and then posts the order in a background task. An expired login clears
 * the saved flag and returns to the login screen.
 */
package com.jalnotia.manager.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.ContactsInfo;
import com.jalnotia.manager.dataaccess.FlowInfo;
import com.jalnotia.manager.dataaccess.FlowOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.MD5;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.view.ShowContactsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowRechargeActivity extends PangliActivity implements
		View.OnClickListener {

	private TextView tv_title_name, tv_get_contacts, tv_total;
	private Button btn_comfirm_phone, btn_buy_now;
	private LinearLayout ll_back,ll_right;
	private GridView fl_flow_liuliang;
	private EditText et_cellphone;
	/**
	 * Replaced by a fresh instance in findView before it is attached to the grid. On every refresh
	 * it reads flowPlanInfoList and isShowDefault from this activity.
	 */
	private RechargeTypeAdapter adapter = new RechargeTypeAdapter();
	private List<ContactsInfo> contactsInfos;


	/**
	 * Six placeholder plans that hold only a flow size, with no id or price. They are shown greyed
	 * whenever isShowDefault is true.
	 */
	private List<FlowInfo> defaultList;
	/**
	 * The list the grid reads. getCount points it at defaultList whenever isShowDefault is true,
	 * and GetTrafficPlan replaces it with the fetched plans.
	 */
	private List<FlowInfo> flowPlanInfoList;

	/**
	 * Set from the contacts picker and used only to index contactsInfos there.
	 */
	private int selectIndex = -1;// 选中的联系人索引
	private Context context;
	/**
	 * The plan chosen in the grid. PayForFlowTask reads its id, actual price and face value, and
	 * goPay refuses to pay while it is null.
	 */
	private FlowInfo selectFlowPlanInfo;

	private SharedPreferences settings;
	private String userId;
	/**
	 * The number read from the field when the buy button is pressed. goPay compares it with
	 * phoneNumber.
	 */
	private String payPhoneNumber;
	/**
	 * isCanGetPlan is cleared while a number is written in by code, so the watcher does not fetch
	 * plans for a half-written number. isShowDefault chooses placeholders or fetched plans in the
	 * adapter and decides whether grid clicks are wired.
	 */
	private boolean isCanGetPlan = true, isShowDefault = true;

	/**
	 * The number the last plan lookup was started for. The grid's payment path pays for this
	 * number, not the current field text.
	 */
	private String phoneNumber;

	private App pangliApp;

	private String total;

	/**
	 * Only message 33 is handled. Its obj is passed as the alias to JPushInterface.setAliasAndTags
	 * with no tags, and the result goes to mAliasCallback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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
			// For code 6002, and only while connected, message 33 is posted again after 1000 * 60
			// = 60000 ms, so the alias is retried through the handler. Every other code is
			// ignored.
			switch (code) {
			case 6002:
				// 设置别名超时，有网络时一分钟后重试
				if (NetWork.isConnect(context)) {
					handler.sendMessageDelayed(
							handler.obtainMessage(33,
									alias), 1000 * 60);
				}
				break;
			}

		}

	};
	private MyGridViewOnItemClickListener itemClickListener = new MyGridViewOnItemClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Flow", "FlowRechargeActivity---onCreate");
		setContentView(R.layout.activity_liuliang);
		context = this;
		pangliApp = (App) getApplication();
		// userId stays null when nobody is logged in. getFlowPlan checks the user before any
		// request is sent.
		userId = pangliApp.user != null ? pangliApp.user.getUid() : null;
		// initDefaultList must run before findView, because findView attaches the adapter and
		// calls setNotify, and getCount then reads defaultList.
		initDefaultList();
		findView();
	}

	/**
	 * Only the flow size is set on each entry. In default mode the price row is hidden, so nothing
	 * else is needed.
	 */
	private void initDefaultList() {
		defaultList = new ArrayList<FlowInfo>();
		FlowInfo mobilePlanInfo = new FlowInfo();
		mobilePlanInfo.setFlowNum("10M");
		defaultList.add(mobilePlanInfo);

		FlowInfo mobilePlanInfo2 = new FlowInfo();
		mobilePlanInfo2.setFlowNum("30M");
		defaultList.add(mobilePlanInfo2);

		FlowInfo mobilePlanInfo3 = new FlowInfo();
		mobilePlanInfo3.setFlowNum("50M");
		defaultList.add(mobilePlanInfo3);

		FlowInfo mobilePlanInfo4 = new FlowInfo();
		mobilePlanInfo4.setFlowNum("100M");
		defaultList.add(mobilePlanInfo4);
		
		FlowInfo mobilePlanInfo5 = new FlowInfo();
		mobilePlanInfo5.setFlowNum("200M");
		defaultList.add(mobilePlanInfo5);
		
		FlowInfo mobilePlanInfo6 = new FlowInfo();
		mobilePlanInfo6.setFlowNum("5000M");
		defaultList.add(mobilePlanInfo6);

	}

	private void findView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		et_cellphone = (EditText) findViewById(R.id.et_cellphone);
		tv_get_contacts = (TextView) findViewById(R.id.tv_get_contacts);
		btn_comfirm_phone = (Button) findViewById(R.id.btn_comfirm_phone);
		tv_total = (TextView) findViewById(R.id.tv_total);
		btn_buy_now = (Button) findViewById(R.id.btn_buy_now);
		fl_flow_liuliang = (GridView) findViewById(R.id.fl_flow_liuliang);
		tv_title_name.setText("流量充值");
		ll_back.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		// The watcher is attached before the stored mobile number is filled in, so filling it in
		// already runs the watcher and may start a plan lookup.
		et_cellphone.addTextChangedListener(new EditChangedListener());
		if (pangliApp.user!=null) {
			et_cellphone.setText(pangliApp.user.getMobile());
		}
		
		tv_get_contacts.setOnClickListener(this);
		btn_comfirm_phone.setOnClickListener(this);
		btn_buy_now.setOnClickListener(this);

		adapter = new RechargeTypeAdapter();
		fl_flow_liuliang.setAdapter(adapter);
		itemClickListener = new MyGridViewOnItemClickListener();
		fl_flow_liuliang.setOnItemClickListener(itemClickListener);
		// isShowDefault starts true, so this removes the item listener set just above until real
		// plans arrive.
		setNotify();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("Flow", "FlowRechargeActivity---onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("Flow", "FlowRechargeActivity---onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Flow", "FlowRechargeActivity---onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Flow", "FlowRechargeActivity---onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Flow", "FlowRechargeActivity---onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Flow", "FlowRechargeActivity---onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Flow", "FlowRechargeActivity----onActivityResult");
		// Placeholders show until plans for the returned number are fetched.
		isShowDefault = true;
		// Any result code 2 is handled whatever the request code was. This covers both the history
		// opened from ll_right (request 1) and the one opened after paying (request 2).
		if (resultCode == 2) {
			if (data != null) {
				FlowOrderInfo rechargeOrderInfo = (FlowOrderInfo) data
						.getSerializableExtra("recharge");
				if (rechargeOrderInfo != null) {
					// 选中了充值记录中的手机号
					et_cellphone.setText(rechargeOrderInfo.getUserNumber());
					String str = rechargeOrderInfo.getUserNumber();
					// All but the last digit is written while isCanGetPlan is false, so the
					// watcher fetches nothing for that text. The last digit is then appended with
					// the flag back on, so the watcher sees the full number. For an 11-digit
					// number that is 10 characters first, then 11, and the lookup starts on the
					// append.
					isCanGetPlan = false;
					et_cellphone.setText("");
					et_cellphone.setText(str.substring(0, str.length() - 1));
					isCanGetPlan = true;
					et_cellphone.append(str.substring(str.length() - 1));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_get_contacts:
			// Contacts are read off the UI thread, and the picker opens when the task finishes.
			GetMobileContactsTask task = new GetMobileContactsTask();
			task.execute();
			break;
		case R.id.btn_comfirm_phone:
			getFlowPlan();
			break;
		case R.id.btn_buy_now:// 立即充值
			// The confirmation shows the field's current text. goPay still pays only when that
			// text equals the number plans were fetched for.
			payPhoneNumber = et_cellphone.getText().toString();
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("请确认充值号码：" + payPhoneNumber)
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {// 添加取消按钮
								public void onClick(DialogInterface dialog,
										int which) {// 响应事件

								}
							})
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {// 添加确定按钮
								public void onClick(DialogInterface dialog,
										int which) {

									goPay();
								}

							}).show();
			break;
		case R.id.ll_right:
			Intent intent = new Intent(context,
					FlowRechargeHistoryActivity.class);
			// Request code 1. A chosen order comes back through onActivityResult with result code
			// 2.
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * 获取手机联系人信息
	 */
	public void getContacts() {
		// 创建集合对象
		contactsInfos = new ArrayList<ContactsInfo>();
		// 获取内容解析者
		ContentResolver contentResolver = getContentResolver();
		// 1.查询联系人表 获取contact_id和名称
		Cursor cursor = contentResolver.query(
				ContactsContract.Contacts.CONTENT_URI, new String[] {
						ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME }, null, null,
				null);
		// For each contact, a second query on the phone data rows with that contact id gives one
		// ContactsInfo per number. A contact with two numbers therefore appears twice, and one
		// with no number does not appear.
		while (cursor.moveToNext()) {
			ContactsInfo con = new ContactsInfo();
			// 查询contact_id字段
			con.setId(cursor.getInt(0) + "");
			con.setName(cursor.getString(1));
			// 2.根据contact_id 查询data 表中的电话号码
			Cursor phones = contentResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + con.getId(), null, null);
			// 判断是否有下一个
			while (phones.moveToNext()) {
				// A new object is made for each number, so entries do not share one instance. The
				// id and name are read again from the outer cursor.
				con = new ContactsInfo();
				con.setId(cursor.getInt(0) + "");
				con.setName(cursor.getString(1));
				String phone = phones.getString(0)
						+ "\n";
				// The newline added just above is always there, so this strips it and stores the
				// number exactly as read.
				if (phone.endsWith("\n")) {
					con.setPhone(phone.substring(0, phone.length() - 1));
				} else {
					con.setPhone(phone);
				}
				contactsInfos.add(con);
			}
			// Each per-contact cursor is closed before the outer cursor moves on.
			phones.close();
		}
		cursor.close();
	}

	private void goPay() {
		// Both a selected plan and a field text equal to phoneNumber are needed. For example, if
		// plans were fetched for one number and the field was then edited to another, the toast
		// asks for a plan again.
		if (selectFlowPlanInfo == null || !payPhoneNumber.equals(phoneNumber)) {
			Toast.makeText(context, "请先选择流量套餐", Toast.LENGTH_SHORT).show();
			return;
		}
		PayForFlowTask payForFlow = new PayForFlowTask();
		payForFlow.execute(userId, payPhoneNumber);
	}

	/**
	 * 判断是否为手机号 minePhone
	 * 
	 * @param mobileNumber
	 * @return 是手机号，返回true，否则返回false。
	 */
	public static boolean isPhoneNumber_mine(String mobileNumber) {
		boolean isMatch = false;
		if (null != mobileNumber && mobileNumber.length() > 0) {
			// Accepts 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or 5 to
			// 9, then eight more digits.
			Pattern pattern = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher matcher = pattern.matcher(mobileNumber);
			isMatch = matcher.matches();
		}
		return isMatch;
	}

	public static boolean isPhoneNumber(String mobiles) {
		boolean isMatch = false;
		if (null != mobiles && mobiles.length() > 0) {
			// A 1 followed by any two digits matches every alternative, so any 11-digit string
			// starting with 1 passes. Anything shorter, longer or containing spaces fails.
			Pattern p = Pattern
					.compile("^[1]([0-9][0-9]{1}|59|58|88|89)[0-9]{8}$");

			Matcher m = p.matcher(mobiles);
			isMatch = m.matches();
		}
		return isMatch;
	}

	/**
	 * Redraws the grid, then attaches a new item listener only when fetched plans are showing.
	 * With placeholders the listener is removed, so tapping a placeholder size selects nothing.
	 */
	private void setNotify() {
		adapter.notifyDataSetChanged();
		if (!isShowDefault) {
			itemClickListener = new MyGridViewOnItemClickListener();
		} else {
			itemClickListener = null;
		}
		fl_flow_liuliang.setOnItemClickListener(itemClickListener);
	}

	private void getFlowPlan() {
		// phoneNumber is recorded before validation, so it changes even when the number is
		// rejected.
		phoneNumber = et_cellphone.getText().toString();
		if (isPhoneNumber(phoneNumber)) {
			// The grid is not redrawn here. It changes only when GetTrafficPlan finishes.
			isShowDefault = false;

			if (pangliApp.user != null) {
				GetTrafficPlan getTrafficPlan = new GetTrafficPlan();
				getTrafficPlan.execute(userId, phoneNumber);
			} else {
				Toast.makeText(context, "请先登录...", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "请核查手机号！", Toast.LENGTH_LONG).show();
			selectFlowPlanInfo = null;
			isShowDefault = true;
			setNotify();
		}
	}

	/**
	 * Clears isLogin in the app_user preferences and posts message 33 so the handler passes m.obj
	 * to setAliasAndTags. It then opens LoginActivity with safe_exit set and finishes this screen.
	 */
	private void exitLogin() {
		// 退出登录
		settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isLogin", false);
		// commit writes synchronously, so the flag is stored before the login screen starts.
		editor.commit();
		Message m = new Message();
		m.what = 33;
		m.obj = "";
		handler.sendMessage(m);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("safe_exit", true);
		startActivity(intent);
		finish();
	}

	// 绑定手机号码
	class EditChangedListener implements TextWatcher {
		/**
		 * The sequence handed to beforeTextChanged. afterTextChanged compares its length with 11.
		 */
		private CharSequence temp;// 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置
		private final int charMaxNum = 11;
		/**
		 * Set to 12 after an over-long entry is trimmed, and back to -1 once the text drops below
		 * 11. A lookup runs only while it is at most 11.
		 */
		private int flag = -1; // 输入长度超过11时的标志

		EditChangedListener() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 获取光标位置
			editStart = et_cellphone.getSelectionStart();
			editEnd = et_cellphone.getSelectionEnd();
			// Below 11 characters, every edit returns the grid to placeholders.
			if (temp.length() < charMaxNum) {
				flag = -1;
				isShowDefault = true;
				setNotify();
			}
			// At exactly 11 with isCanGetPlan set, a lookup starts. During writes made by code the
			// flag is false, so nothing is fetched.
			if (temp.length() == 11 && isCanGetPlan) {
				// 输入手机号
				if (flag <= charMaxNum) {
					getFlowPlan();
				}
			} else if (temp.length() > 11) {// 输入超过11
				// Over 11 characters, the character just before the cursor is removed (editStart -
				// 1 up to editEnd). The trimmed text is written back and the cursor is put back at
				// editStart.
				flag = charMaxNum + 1;
				s.delete(editStart - 1, editEnd); // 删除过长部分（光标回退一位）
				int tempSelection = editStart;
				et_cellphone.setText(s);
				et_cellphone.setSelection(tempSelection); // 恢复光标位置
			}
		}
	}

	// 从手机中获取联系人信息
	class GetMobileContactsTask extends AsyncTask<String, Void, String> {
		/**
		 * A loading dialog that cannot be cancelled. It is dismissed in onPostExecute before the
		 * picker opens.
		 */
		private AlertDialog dialog;

		@Override
		protected void onPreExecute() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("加载联系人...");
			dialog = builder.show();
			dialog.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			getContacts();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The picker gets contactsInfos as getContacts filled it. This local name hides the
			// loading dialog field.
			final ShowContactsDialog dialog = new ShowContactsDialog(context,
					"请选择联系人", contactsInfos, R.style.dialog);
			dialog.setOnContactsItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					isShowDefault = true;
					selectIndex = position;
					String str = contactsInfos.get(selectIndex).getPhone();
					// Spaces are removed so that a formatted contact number can reach the
					// 11-character length the watcher checks.
					str = str.replace(" ", "");
					if (str != null) {
						// The same split write as in onActivityResult. All but the last character
						// is written with lookups blocked, then the last character is appended so
						// the watcher sees the whole number.
						isCanGetPlan = false;
						et_cellphone.setText(str.substring(0, str.length() - 1));
						isCanGetPlan = true;
						et_cellphone.append(str.substring(str.length() - 1));
					} else {
						et_cellphone.setText("");
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * <p>
	 * Description:流量充值数据适配器
	 * </p>
	 */
	class RechargeTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// isShowDefault is read again on every count, so flipping it and calling
			// notifyDataSetChanged is enough to swap placeholders and fetched plans.
			if (isShowDefault) {
				flowPlanInfoList = defaultList;
			}
			return flowPlanInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return flowPlanInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's views in the row's tag, so reused rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_huafei_faceprice, tv_huafei_actualprice,
					tv_huafei_faceprice_yuan;
			LinearLayout ll_huafei_border, ll_huafei_actualprice;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = FlowRechargeActivity.this.getLayoutInflater()
						.inflate(R.layout.item_mobile_recharge_type, null);
				holder.ll_huafei_border = (LinearLayout) convertView
						.findViewById(R.id.ll_huafei_border);
				holder.tv_huafei_actualprice = (TextView) convertView
						.findViewById(R.id.tv_huafei_actualprice);
				holder.tv_huafei_faceprice_yuan = (TextView) convertView
						.findViewById(R.id.tv_huafei_faceprice_yuan);
				holder.tv_huafei_faceprice = (TextView) convertView
						.findViewById(R.id.tv_huafei_faceprice);
				holder.ll_huafei_actualprice = (LinearLayout) convertView
						.findViewById(R.id.ll_huafei_actualprice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Fetched plans get the huafei_lv colour, the bordered shape and a visible price row.
			// Placeholders get a white background, the huafei_hui colour and an INVISIBLE price
			// row, which still takes up its space.
			if (!isShowDefault) {
				// 查询数据
				holder.tv_huafei_faceprice.setTextColor(getResources().getColor(
						R.color.huafei_lv));
				holder.tv_huafei_faceprice_yuan.setTextColor(getResources()
						.getColor(R.color.huafei_lv));
				holder.ll_huafei_border
						.setBackgroundResource(R.drawable.shape_huafei_border);
				holder.ll_huafei_actualprice.setVisibility(View.VISIBLE);
			} else {
				holder.ll_huafei_border.setBackgroundColor(Color.WHITE);
				holder.tv_huafei_faceprice.setTextColor(getResources().getColor(
						R.color.huafei_hui));
				holder.tv_huafei_faceprice_yuan.setTextColor(getResources()
						.getColor(R.color.huafei_hui));
				holder.ll_huafei_actualprice.setVisibility(View.INVISIBLE);
			}
			// Both texts are set on every call because rows are reused for other positions.
			FlowInfo mobilePlanInfo = flowPlanInfoList.get(position);
			holder.tv_huafei_faceprice.setText(mobilePlanInfo.getFlowNum());
			holder.tv_huafei_actualprice.setText(mobilePlanInfo
					.getActualPrice());
			holder.tv_huafei_faceprice_yuan.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * 点击按钮，获取充值采用的数据(网络连接)
	 * 
	 */
	class GetTrafficPlan extends AsyncTask<String, Void, String> {
		/**
		 * A loading dialog left cancelable, unlike the contacts one.
		 */
		private AlertDialog dialog;
		/**
		 * Built on the worker thread and handed to flowPlanInfoList only in onPostExecute.
		 */
		private List<FlowInfo> planList;
		/**
		 * retcode starts empty, so a response that cannot be parsed yields an empty code.
		 */
		String retcode = "";
		String retmsg = "";

		@Override
		protected void onPreExecute() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("数据加载中...");
			dialog = builder.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			planList = new ArrayList<FlowInfo>();
			String opt = "6";
			// app_key is the MD5 of the user id joined with App.loginKey. auth and info are
			// hand-built JSON-like strings, and postType is 1 here but 2 in PayForFlowTask.
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :\"" + params[0] + "\"," + "loginType :\"1\""
					+ "," + "app_key :\"" + app_key + "\"}";
			String info = "{userNumber:\"" + params[1] + "\"}";
			String postType = "1";
			String values[] = { opt, auth, info, postType };
			String names[] = { "opt", "auth", "info", "postType" };
			String urlString = "https://gateway.example/ashx/AppGateway.ashx";
			// With no connection the request is skipped and -666 is returned, which onPostExecute
			// turns into a network toast.
			if (!NetWork.isConnect(context)) {
				return "-666";
			}
			String result = HttpUtils.doPost(names, values, urlString);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				retcode = obj.optString("retcode");
				retmsg = obj.optString("retmsg");
				JSONArray jsonArray;
				if (retcode.equals("0")) {
					// Plans are read only for retcode 0. Each entry maps its ActualPrice, Id,
					// FlowNum and FaceValue, and optString gives an empty string for any missing
					// field.
					jsonArray = obj.getJSONArray("list");
					int j = jsonArray.length();
					for (int i = 0; i < j; i++) {
						JSONObject ob = jsonArray.getJSONObject(i);
						FlowInfo flowInfo = new FlowInfo();
						flowInfo.setActualPrice(ob.optString("ActualPrice"));
						flowInfo.setId(ob.optString("Id"));
						flowInfo.setFlowNum(ob.optString("FlowNum"));
						flowInfo.setFaceValue(ob.optString("FaceValue"));
						planList.add(flowInfo);
					}
					return retcode;
				}
				return retcode;
			} catch (JSONException e) {
				e.printStackTrace();
				// If the response does not parse, retcode is still empty and matches none of the
				// known codes, so onPostExecute shows this retmsg in its last branch.
				retmsg = "请检查网络设置！";
				return retcode;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Assigned even on failure. Each branch below that redraws the grid sets isShowDefault
			// first, and while it is true getCount points the list back at defaultList.
			flowPlanInfoList = planList;
			// 设置数据在显示（给adapter）
			if (result != null) {
				if (result.equals("0")) {// 数据加载成功
					// A successful but empty list falls back to placeholders with a toast.
					if (flowPlanInfoList.size() <= 0) {
						Toast.makeText(context, "没有相应套餐", Toast.LENGTH_LONG)
								.show();
						isShowDefault = true;
					} else {
						isShowDefault = false;
					}
					setNotify();
				} else {
					// -2 sends the user back to login through exitLogin.
					if (result.equals("-2")) {
						Toast.makeText(context, "用户登录信息过期，请重新登录！",
								Toast.LENGTH_LONG).show();
						exitLogin();
					} else if (result.equals("-666")) {
						Toast.makeText(context, "请检查网络设置！", Toast.LENGTH_SHORT).show();
						isShowDefault = true;
						setNotify();
					} else {
						Toast.makeText(context, retmsg, Toast.LENGTH_LONG)
								.show();
						isShowDefault = true;
						setNotify();
					}
				}
			} else {
				Toast.makeText(context, "获取流量出错", Toast.LENGTH_LONG).show();
				isShowDefault = true;
				setNotify();
			}
			// The dialog is closed only after the grid has been updated.
			dialog.dismiss();
		}

	}

	/**
	 * 
	 * <p>
	 * Title:MyGridViewOnItemClickListener
	 * </p>
	 * <p>
	 * Description: 流量套餐列表点击，确认后提交充值
	 * </p>
	 */
	class MyGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes flowPlanInfoList, which holds fetched plans, because this listener
			// is attached only when isShowDefault is false.
			selectFlowPlanInfo = flowPlanInfoList.get(position);
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage(
							"充值号码：" + phoneNumber + ",充值"
									+ selectFlowPlanInfo.getFlowNum() + ",支付"
									+ selectFlowPlanInfo.getActualPrice() + "元")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {// 添加取消按钮

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}

							})
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {// 添加确定按钮

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Toast.makeText(context, "确认充值，正在购买中...",
											Toast.LENGTH_SHORT).show();
									PayForFlowTask tasks = new PayForFlowTask();
									// Pays for phoneNumber, the number the plans were fetched for,
									// without reading the field again.
									tasks.execute(userId, phoneNumber);
								}
							}).show();
		}
	}

	// 网络连接
	class PayForFlowTask extends AsyncTask<String, Void, String> {
		String retcode = "";
		String retmsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// selectFlowPlanInfo is read on the worker thread, so the task uses whichever plan is
			// selected when it runs. Both callers set or check it first.
			String actualprice = selectFlowPlanInfo.getActualPrice();
			String id = selectFlowPlanInfo.getId();
			String faceValue = selectFlowPlanInfo.getFaceValue();
			String opt = "6";
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :\"" + params[0]
					+ "\",loginType :\"1\",app_key :\"" + app_key + "\"}";
			// info adds the plan's id, actual price and face value to the number. postType 2
			// separates this request from the lookup.
			String info = "{userNumber : \"" + params[1] + "\",id : \"" + id
					+ "\",actualPrice : \"" + actualprice + "\",faceValue:\""
					+ faceValue + "\"}";
			String postType = "2";
			String values[] = { opt, auth, info, postType };
			String names[] = { "opt", "auth", "info", "postType" };
			String urlString = "https://gateway.example/ashx/AppGateway.ashx";
			String result = HttpUtils.doPost(names, values, urlString);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				retcode = obj.optString("retcode");
				retmsg = obj.optString("retmsg");
				return retcode;
			} catch (JSONException e) {
				e.printStackTrace();
				// A response that does not parse leaves retcode empty, so onPostExecute shows the
				// failure toast with this message.
				retmsg = "JSON解析出错！";
				return retcode;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 0 shows a success toast. -9 opens RechargeListActivity and returns early. Any other
			// code shows the failure toast.
			if (result.equals("0")) {
				Toast.makeText(context, "数据提交成功，请留意手机短信", Toast.LENGTH_LONG)
						.show();
			} else if (result.equals("-9")) {
				Intent intent = new Intent(context, RechargeListActivity.class);
				context.startActivity(intent);
				return;
			} else {
				Toast.makeText(context, "充值失败:" + retmsg, Toast.LENGTH_SHORT)
						.show();
			}
			// 充值记录
			Intent intent = new Intent(FlowRechargeActivity.this,
					FlowRechargeHistoryActivity.class);
			// Opened after both success and failure. Picking an order there returns result code 2,
			// and onActivityResult refills the number.
			startActivityForResult(intent, 2);
		}
	}

}

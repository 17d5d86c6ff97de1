/*
 * Lets a logged-in user top up a phone number: the typed or picked number is sent to a gateway for
 * its plans, the plans fill a grid, and tapping one confirms and posts a purchase. Three
 * background tasks do the network and contact work: one reads device contacts into a picker
 * dialog, one fetches plans and one places the order, and each reports back on the UI thread.
 * Shared flags link them: isShowDefault chooses between six placeholder face values and fetched
 * plans and, through setNotify, turns grid taps off or on. isCanGetPlan lets code fill the number
 * field without the text watcher fetching too early, and a "-2" plan reply logs the user out and
 * clears the push alias through the handler.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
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
import com.jalnotia.manager.dataaccess.MobilePlanInfo;
import com.jalnotia.manager.dataaccess.MobileRechargeOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.MD5;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.view.ShowContactsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views (setOnClickListener(this)), and onClick dispatches
 * by view id.
 */
public class MobileRechargeActivity extends PangliActivity {

	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private TextView tv_get_contacts;
	private Button btn_comfirm_phone;
	private EditText et_cellphone;
	private GridView gv_recharge_type;
	/**
	 * Backs the grid: replaced by the fetched list on a "0" reply, and reset to defaultList by the
	 * adapter's getCount whenever isShowDefault is true.
	 */
	private List<MobilePlanInfo> mobilePlanInfoList = new ArrayList<MobilePlanInfo>();

	private String userId;
	private String phoneNumber;
	private MyGridViewOnItemClickListener itemClickListener;
	private App pangliApp;
	private TextView tv_title_name;

	private RechargeTypeAdapter adapter;

	private List<MobilePlanInfo> defaultList;
	/**
	 * While true the grid shows grey placeholders without tap handling; it is set false when a
	 * fetch starts and stays false after a reply with at least one plan.
	 */
	private boolean isShowDefault;
	private SharedPreferences settings;
	/**
	 * While false, the text watcher skips its fetch on reaching 11 characters; code that fills the
	 * field clears it around writing all but the last character.
	 */
	boolean isCanGetPlan = true;
	/**
	 * Set in onRestart and consumed once in onResume; onActivityResult clears it because it fills
	 * the field itself and triggers its own fetch.
	 */
	private boolean isRefetchOnResume;

	private List<ContactsInfo> contactsInfos;
	private MobilePlanInfo selectMobilePlanInfo;// 选择的套餐信息
	private Context context;
	private int selectIndex = -1;// 获取联系人表示的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilerecharge);
		Log.i("-----", "MobileRechargeActivity----onCreate");
		isShowDefault = true;
		context = this;
		pangliApp = (App) getApplication();
		// Without a user the login screen is started, but setup below still runs so the views
		// exist; getMobilePlan re-reads the uid on each call.
		if (pangliApp.user != null) {
			userId = pangliApp.user.getUid();
		} else {
			Toast toast = Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG);
			toast.show();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
		// The defaults must exist before findView, because setNotify there refreshes the adapter,
		// whose getCount assigns defaultList while isShowDefault is true.
		initDefaultList();
		findView();

	}

	private void findView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("话费充值");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		et_cellphone = (EditText) findViewById(R.id.et_cellphone);
		et_cellphone.addTextChangedListener(new EditChangedListener());
		tv_get_contacts = (TextView) findViewById(R.id.tv_get_contacts);
		tv_get_contacts.setOnClickListener(this);
		btn_comfirm_phone = (Button) findViewById(R.id.btn_comfirm_phone);
		btn_comfirm_phone.setOnClickListener(this);
		gv_recharge_type = (GridView) findViewById(R.id.gv_recharge_type);
		adapter = new RechargeTypeAdapter();
		gv_recharge_type.setAdapter(adapter);
		itemClickListener = new MyGridViewOnItemClickListener();
		gv_recharge_type.setOnItemClickListener(itemClickListener);
		// isShowDefault is true at this point, so setNotify removes the listener set just above
		// and the placeholder grid starts with taps off.
		setNotify();
	}

	/**
	 * Six placeholders carrying only a face value, from 30 to 500; id and actual value stay unset,
	 * which is why the grid hides the actual-price row and disables taps while they show.
	 */
	private void initDefaultList() {
		defaultList = new ArrayList<MobilePlanInfo>();
		MobilePlanInfo info = new MobilePlanInfo();
		info.setFaceValue("30");
		defaultList.add(info);
		MobilePlanInfo info1 = new MobilePlanInfo();
		info1.setFaceValue("50");
		defaultList.add(info1);
		MobilePlanInfo info2 = new MobilePlanInfo();
		info2.setFaceValue("100");
		defaultList.add(info2);
		MobilePlanInfo info3 = new MobilePlanInfo();
		info3.setFaceValue("200");
		defaultList.add(info3);
		MobilePlanInfo info4 = new MobilePlanInfo();
		info4.setFaceValue("300");
		defaultList.add(info4);
		MobilePlanInfo info5 = new MobilePlanInfo();
		info5.setFaceValue("500");
		defaultList.add(info5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("-----", "MobileRechargeActivity----onActivityResult");
		isShowDefault = true;
		// Result code 2 with a "recharge" extra comes back from the history screen opened with
		// request code 1, and that order's number is reused.
		if (resultCode == 2 && data != null) {
			MobileRechargeOrderInfo mro = (MobileRechargeOrderInfo) data.getSerializableExtra("recharge");
			String str = mro.getUserNumber();
			// The number set below fetches its own plans, so no further fetch is needed on resume.
			isRefetchOnResume = false;
			isCanGetPlan = false;
			et_cellphone.setText("");
			// Worked: for "12345678901" the field goes empty, then gets "1234567890" (10 chars,
			// which only resets the grid to defaults), and appending "1" makes 11 chars with
			// isCanGetPlan true, so the watcher fetches exactly once.
			et_cellphone.setText(str.subSequence(0, str.length() - 1));
			isCanGetPlan = true;
			et_cellphone.append(str.substring(str.length() - 1));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("-----", "MobileRechargeActivity----onRestart");
		// Plans are fetched again once this screen resumes after coming back from another
		// activity, provided the field holds a valid number.
		isRefetchOnResume = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("-----", "MobileRechargeActivity----onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("-----", "MobileRechargeActivity----onResume");
		if (isRefetchOnResume) {
			isRefetchOnResume = false;
			// The flag is cleared before the check, so one return from another screen triggers at
			// most one fetch.
			if (FlowRechargeActivity.isPhoneNumber(et_cellphone.getText().toString())) {
				getMobilePlan();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("-----", "MobileRechargeActivity----onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("-----", "MobileRechargeActivity----onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("-----", "MobileRechargeActivity----onDestroy");
	}

	private void getMobilePlan() {
		// phoneNumber is kept in a field because the purchase dialog shows it and PayForMobileTask
		// posts it; it is the value read at the last fetch, not necessarily what the field holds
		// when a plan is tapped.
		phoneNumber = et_cellphone.getText().toString();
		if (FlowRechargeActivity.isPhoneNumber(phoneNumber)) {
			// Set before the task runs, but the grid is only refreshed when the task's
			// onPostExecute calls setNotify.
			isShowDefault = false;
			if (pangliApp.user != null) {
				userId = pangliApp.user.getUid();
				Toast toast = Toast.makeText(context, "正在获取套餐...", Toast.LENGTH_SHORT);
				toast.show();
				GetMobileRechargeTypeTask plan = new GetMobileRechargeTypeTask();
				plan.execute(userId, phoneNumber);
			} else {
				Toast toast = Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG);
				toast.show();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		} else {
			Toast toast = Toast.makeText(context, "请核查手机号！", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 刷新列表，只有显示真实套餐时才响应点击
	 */
	private void setNotify() {
		adapter.notifyDataSetChanged();
		// A new listener is attached on each refresh while real plans show; passing null removes
		// tap handling so a placeholder cannot open the purchase dialog.
		if (!isShowDefault) {
			itemClickListener = new MyGridViewOnItemClickListener();
			gv_recharge_type.setOnItemClickListener(itemClickListener);
		} else {
			itemClickListener = null;
			gv_recharge_type.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_comfirm_phone:
			getMobilePlan();
			break;
		case R.id.tv_get_contacts:
			// Contacts are read on the task's background thread while a non-cancelable dialog
			// covers the screen.
			GetMobileContactsTask t = new GetMobileContactsTask();
			t.execute();
			break;
		case R.id.ll_right:
			Intent intent = new Intent(context, MobileRechargeHistoryActivity.class);
			// A past order picked in the history screen returns with result code 2 and is handled
			// in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}

	// 获取联系人信息
	public void getContacts() {
		// Runs on GetMobileContactsTask's background thread and adds one entry per phone number,
		// so a contact with two numbers yields two entries sharing id and name.
		contactsInfos = new ArrayList<ContactsInfo>();
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id", "display_name" }, null, null, null);
		while (cursor.moveToNext()) {
			String contactId = cursor.getInt(0) + "";
			String contactName = cursor.getString(1);
			// contactId comes from an integer column, so the selection string built here holds
			// only digits.
			Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" }, "contact_id = " + contactId, null, null);
			while (phones.moveToNext()) {
				ContactsInfo con = new ContactsInfo();
				con.setId(contactId);
				con.setName(contactName);
				// Appending a newline and stripping it again leaves the stored phone equal to the
				// column text.
				String s = phones.getString(0) + "\n";
				if (s.endsWith("\n")) {
					con.setPhone(s.substring(0, s.length() - 1));
				} else {
					con.setPhone(s);
				}
				contactsInfos.add(con);
			}
			// Each per-contact cursor is closed inside the loop and the outer cursor after it.
			phones.close();
		}
		cursor.close();
	}

	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 11;
		/**
		 * -1 while the text is under 11 chars; set to 12 when an extra char is cut so the nested
		 * callbacks at 11 chars skip a second fetch.
		 */
		private int flag = -1;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {

			// The selection is captured before the edits below, since s.delete and setText move
			// it.
			editStart = et_cellphone.getSelectionStart();
			editEnd = et_cellphone.getSelectionEnd();
			// Editing below 11 chars drops back to placeholders, so plans fetched for the earlier
			// number stop showing.
			if (temp.length() < 11) {
				flag = -1;
				isShowDefault = true;
				setNotify();
			}

			// Typing the 11th digit with flag at -1 passes flag <= 11 and fetches plans for the
			// full number.
			if (temp.length() == 11 && isCanGetPlan) {
				if (flag <= 11) {
					getMobilePlan();
				}
			} else if (temp.length() > charMaxNum) {
				// Worked: typing a 12th digit sets flag to 12 first, because s.delete and setText
				// re-enter this method with 11 chars, where 12 fails flag <= 11 and no second
				// fetch runs; the char before the cursor is removed.
				flag = charMaxNum + 1;
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et_cellphone.setText(s);
				et_cellphone.setSelection(tempSelection);
			}
		}
	}

	class GetMobileContactsTask extends AsyncTask<String, Void, String> {
		private AlertDialog dialog;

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

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog closes before the picker opens; the picker's local variable
			// shadows the dialog field.
			dialog.dismiss();
			final ShowContactsDialog dialog = new ShowContactsDialog(context, "请选择联系人", contactsInfos, R.style.dialog);
			dialog.setOnContactsItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					isShowDefault = true;
					// selectIndex is stored so handler message 2 can read the same contact later.
					selectIndex = position;
					// Spaces are stripped, then the field is filled with the same last-char trick
					// as onActivityResult so the watcher fetches once when the final digit is
					// appended.
					String str = contactsInfos.get(selectIndex).getPhone().replace(" ", "");
					if (str != null) {
						isCanGetPlan = false;
						et_cellphone.setText("");
						et_cellphone.setText(str.subSequence(0, str.length() - 1));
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

	class GetMobileRechargeTypeTask extends AsyncTask<String, Void, String> {
		String retcode = "";
		List<MobilePlanInfo> planList;
		String retmsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			planList = new ArrayList<MobilePlanInfo>();
			String opt = "6";
			// app_key is the MD5 of the uid joined with App.loginKey; auth and info are built as
			// JSON-like text by concatenation, the same way PayForMobileTask builds them.
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :\"" + params[0] + "\"," + "loginType :\"1\"" + "," + "app_key :\"" + app_key + "\"}";
			String info = "{userNumber:\"" + params[1] + "\"}";
			// The plan query posts opt "6" with postType "3", while the order in PayForMobileTask
			// uses postType "4".
			String postType = "3";
			String[] names = new String[] { "opt", "auth", "info", "postType" };
			String[] values = new String[] { opt, auth, info, postType };
			String result = HttpUtils.doPost(names, values, "https://m.recharge-gateway.example/ashx/AppGateway.ashx");
			try {
				JSONObject json = new JSONObject(result);
				retcode = json.optString("retcode");
				retmsg = json.optString("retmsg");
				// Only retcode "0" parses the list; each entry maps Id, ActualValue, FaceValue,
				// ProName and OptName, with absent keys becoming empty strings through optString.
				if (retcode.equals("0")) {
					JSONArray array = json.getJSONArray("list");
					if (array != null) {
						int j = array.length();
						for (int i = 0; i < j; i++) {
							JSONObject ob = array.getJSONObject(i);
							MobilePlanInfo mobilePlanInfo = new MobilePlanInfo();
							mobilePlanInfo.setId(ob.optString("Id"));
							mobilePlanInfo.setActualValue(ob.optString("ActualValue"));
							mobilePlanInfo.setFaceValue(ob.optString("FaceValue"));
							mobilePlanInfo.setProName(ob.optString("ProName"));
							mobilePlanInfo.setOptName(ob.optString("OptName"));
							planList.add(mobilePlanInfo);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// retcode keeps whatever was read before the failure, "" if the reply could not be
				// parsed, so onPostExecute shows this message in its general branch.
				retmsg = "请检查网络";
			}
			return retcode;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every reply but "-2" refreshes the grid, back to the defaults unless "0" brings plans;
			// "-2" means the login has expired and logs the user out.
			if (result != null) {
				if (result.equals("0")) {
					// A "0" reply with an empty list shows a no-plans toast and falls back to the
					// placeholders.
					mobilePlanInfoList = planList;
					if (mobilePlanInfoList.size() > 0) {
						isShowDefault = false;
					} else {
						Toast toast = Toast.makeText(context, "没有相应套餐", Toast.LENGTH_SHORT);
						toast.show();
						isShowDefault = true;
					}
					setNotify();
				} else if (result.equals("-2")) {
					Toast toast = Toast.makeText(context, "用户登录信息过期，请重新登录！", Toast.LENGTH_LONG);
					toast.show();
					exitLogin();
				} else {
					Toast toast = Toast.makeText(context, retmsg, Toast.LENGTH_LONG);
					toast.show();
					isShowDefault = true;
					setNotify();
				}
			} else {
				Toast toast = Toast.makeText(context, "获取套餐出错", Toast.LENGTH_LONG);
				toast.show();
				isShowDefault = true;
				setNotify();
			}
		}

	}

	class RechargeTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getCount reassigns the shared list, so after any refresh in default mode getItem and
			// getView read the six placeholders; fetched plans must be fetched again to return.
			if (isShowDefault) {
				mobilePlanInfoList = defaultList;
			}
			return mobilePlanInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mobilePlanInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled, and the ViewHolder stored in the tag avoids repeating the view
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_mobile_recharge_type, null);
				holder.ll_huafei_border = (LinearLayout) convertView.findViewById(R.id.ll_huafei_border);
				holder.tv_huafei_actualprice = (TextView) convertView.findViewById(R.id.tv_huafei_actualprice);
				holder.tv_huafei_faceprice_yuan = (TextView) convertView.findViewById(R.id.tv_huafei_faceprice_yuan);
				holder.tv_huafei_faceprice = (TextView) convertView.findViewById(R.id.tv_huafei_faceprice);
				holder.ll_huafei_actualprice = (LinearLayout) convertView.findViewById(R.id.ll_huafei_actualprice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Real plans get huafei_lv colours, the bordered shape and a visible actual price;
			// placeholders get a white background, huafei_hui colours and an INVISIBLE price row
			// that keeps its space so cells keep the same height.
			if (!isShowDefault) {
				holder.tv_huafei_faceprice.setTextColor(getResources().getColor(R.color.huafei_lv));
				holder.tv_huafei_faceprice_yuan.setTextColor(getResources().getColor(R.color.huafei_lv));
				holder.ll_huafei_border.setBackgroundResource(R.drawable.shape_huafei_border);
				holder.ll_huafei_actualprice.setVisibility(View.VISIBLE);
			} else {
				holder.ll_huafei_border.setBackgroundColor(Color.WHITE);
				holder.tv_huafei_faceprice.setTextColor(getResources().getColor(R.color.huafei_hui));
				holder.tv_huafei_faceprice_yuan.setTextColor(getResources().getColor(R.color.huafei_hui));
				holder.ll_huafei_actualprice.setVisibility(View.INVISIBLE);
			}
			MobilePlanInfo mobilePlanInfo = mobilePlanInfoList.get(position);
			holder.tv_huafei_actualprice.setText(mobilePlanInfo.getActualValue());
			holder.tv_huafei_faceprice.setText(mobilePlanInfo.getFaceValue());

			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_huafei_border;
			TextView tv_huafei_actualprice;
			TextView tv_huafei_faceprice;
			TextView tv_huafei_faceprice_yuan;
			LinearLayout ll_huafei_actualprice;
		}
	}

	class PayForMobileTask extends AsyncTask<String, Void, String> {
		String retcode = "";
		String retmsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// selectMobilePlanInfo is set by the grid tap before this task starts; params carry
			// userId and phoneNumber.
			String actualprice = selectMobilePlanInfo.getActualValue();
			String id = selectMobilePlanInfo.getId();
			String faceValue = selectMobilePlanInfo.getFaceValue();
			String opt = "6";
			String app_key = MD5.md5(params[0] + App.loginKey);
			String auth = "{ uid :\"" + params[0] + "\"," + "loginType :\"1\"" + "," + "app_key :\"" + app_key + "\"}";
			// The order carries the number, plan id, actual value as totalMoney, and face value.
			String info = "{" + "userNumber : \"" + params[1] + "\"," + "Id : \"" + id + "\"," + "totalMoney : \"" + actualprice + "\"," + "faceValue:\"" + faceValue + "\"}";
			String postType = "4";
			String[] names = new String[] { "opt", "auth", "info", "postType" };
			String[] values = new String[] { opt, auth, info, postType };
			String result = HttpUtils.doPost(names, values, "https://m.recharge-gateway.example/ashx/AppGateway.ashx");
			try {
				JSONObject json = new JSONObject(result);
				retcode = json.optString("retcode");
				retmsg = json.optString("retmsg");
			} catch (JSONException e) {
				e.printStackTrace();
				retmsg = "JSON解析出错！";
			}
			return retcode;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "0" opens the history screen with request code 1, so a past order can be picked to
			// refill the field; "-9" opens RechargeListActivity after the toast; other codes only
			// show the message.
			if (result.equals("0")) {
				Toast toast = Toast.makeText(context, "数据录入成功", Toast.LENGTH_LONG);
				toast.show();
				Intent intent = new Intent(context, MobileRechargeHistoryActivity.class);
				startActivityForResult(intent, 1);
			} else if (result.equals("-9")) {
				Toast toast = Toast.makeText(context, "充值失败:" + retmsg, Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent(context, RechargeListActivity.class);
				context.startActivity(intent);
			} else {
				Toast toast = Toast.makeText(context, "充值失败:" + retmsg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	class MyGridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectMobilePlanInfo = mobilePlanInfoList.get(position);
			// Shows number, face value and the amount to pay; the negative button only closes the
			// dialog.
			new AlertDialog.Builder(context).setTitle("提示").setMessage("充值号码：" + phoneNumber + ",充值" + selectMobilePlanInfo.getFaceValue() + "元,支付" + selectMobilePlanInfo.getActualValue() + "元").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast toast = Toast.makeText(context, "确认充值，正在购买中...", Toast.LENGTH_SHORT);
					toast.show();
					PayForMobileTask tasks = new PayForMobileTask();
					// userId and phoneNumber are passed as they stand at the moment of confirming.
					tasks.execute(userId, phoneNumber);
				}
			}).show();
		}

	}

	private SharedPreferences.Editor editor;

	private void exitLogin() {
		// Mode 0 is Context.MODE_PRIVATE; clearing isLogin is committed synchronously before
		// leaving.
		settings = getSharedPreferences("app_user", 0);
		editor = settings.edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		// Message 33 with an empty alias makes the handler set the push alias to "" for this
		// device.
		Message m = new Message();
		m.what = 33;
		m.obj = "";
		myHandler.sendMessage(m);
		Intent intent = new Intent(this, LoginActivity.class);
		// The login screen is opened with safe_exit and this screen finishes, so back does not
		// return here.
		intent.putExtra("safe_exit", true);
		startActivity(intent);
		finish();
	}

	/** 极光推送 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sets the alias from msg.obj with null tags; the callback below may schedule a retry
			// with the same message code.
			case 33:
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			case 2:
				// Requires selectIndex to point at an entry of the loaded contactsInfos; it writes
				// the raw phone text, spaces included.
				et_cellphone.setText(contactsInfos.get(selectIndex).getPhone());
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 6002 is handled; any other result code is ignored.
			switch (code) {
			case 6002:
				// 设置超时，有网络时一分钟后重试
				if (NetWork.isConnect(context)) {
					// 1000 * 60 gives 60000 ms, and obtainMessage(33, alias) reuses the alias
					// reported back, so the retry sets the same value.
					myHandler.sendMessageDelayed(myHandler.obtainMessage(33, alias), 1000 * 60);
				}
				break;
			}
		}
	};

}

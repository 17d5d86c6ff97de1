/*
 * Shows the logged-in user's QQ recharge history and lets them pick one entry to hand back to the
 * calling activity. Every onResume and every tap on the right title button starts
 * GetQQRechargeHistoryTask. The task posts a request, then parses the "list" array into
 * QQRechargeOrderInfo objects on a background thread. On success it swaps orderList and refreshes
 * the adapter, which reads orderList directly. currentSelected indexes into orderList and is reset
 * to -1 on each swap, so an old index never points into new data. The recharge button returns the
 * chosen order with result code 2.
 */
package com.jalnotia.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.QQRechargeOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQRechargeHistoryActivity extends PangliActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private TextView tv_title_name;
	private TextView tv_username;
	private TextView tv_balance;
	private TextView tv_freeze;
	private Button btn_recharge_phone;
	private ListView lv_flow_history;

	private QQRechargeHistoryAdapter qqRechargeHistoryAdapter;

	private Context context;
	private App pangliApp;
	private RelativeLayout rl_recharge_his;
	
	/**
	 * Starts empty so getCount is 0 before the first load; replaced wholesale by each successful
	 * task.
	 */
	private List<QQRechargeOrderInfo> orderList = new ArrayList<QQRechargeOrderInfo>();
	
	/**
	 * -1 means no row chosen; set by item clicks and reset whenever the list is reloaded.
	 */
	private int currentSelected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_history);
		context = this;
		pangliApp = (App) getApplication();
		findView();
	}

	private void findView() {
		rl_recharge_his = (RelativeLayout) findViewById(R.id.rl_recharge_his);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("充值记录");
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_freeze = (TextView) findViewById(R.id.tv_freeze);
		btn_recharge_phone = (Button) findViewById(R.id.btn_recharge_phone);
		btn_recharge_phone.setOnClickListener(this);
		
		// Header fields stay blank when no user is logged in.
		if (pangliApp.user != null) {
			tv_username.setText(pangliApp.user.getName());
			tv_balance.setText(pangliApp.user.getBalance());
			tv_freeze.setText(pangliApp.user.getFreeze());
		}
		lv_flow_history = (ListView) findViewById(R.id.lv_flow_history);
				
		qqRechargeHistoryAdapter = new QQRechargeHistoryAdapter();
		lv_flow_history.setAdapter(qqRechargeHistoryAdapter);
		
		lv_flow_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only records the index; nothing happens until the recharge button is pressed.
				currentSelected = position;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GetQQRechargeHistoryTask getQQRechargeHistoryTask = new GetQQRechargeHistoryTask();
		// The string arguments are not read by doInBackground.
		getQQRechargeHistoryTask.execute("1", "2");
	}

	class GetQQRechargeHistoryTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Each task fills its own list, so orderList stays untouched until a successful
		 * onPostExecute.
		 */
		private List<QQRechargeOrderInfo> list = new ArrayList<QQRechargeOrderInfo>();

		@Override
		protected String doInBackground(String... params) {

			String opt = "5";
			// Needs a logged-in user; without one nothing is loaded.
			if (pangliApp.user == null) {
				return null;
			}
			// Object literal with an unquoted key, built from the user's uid.
			String authInfo = "{uid:" + pangliApp.user.getUid() + "}";
			
			String type = "3";//QQ充值
			String pageIndex = "1";
			String pageSize = "10";

			// Yields {"RechargeType":"3","pageIndex":1,"pageSize":10}, so only the first ten
			// records are requested.
			String info = "{"+"\"RechargeType\""+":"+"\""+type+"\","+"\"pageIndex\""+":"+pageIndex+","+"\"pageSize\""+":"+pageSize+"}";
			String message = HttpUtils.doPost(pangliApp.names,
					new String[] { opt, authInfo, info },
					pangliApp.Domain);
			String retcode = "";
			String retmsg = ""; // 结果信息
			try {
				// Unparseable responses throw JSONException and land in the catch block.
				JSONObject obj = new JSONObject(message);
				retcode = obj.optString("retcode");
				retmsg = obj.optString("retmsg");

				// Only "0" counts as success; a missing "list" key makes getJSONArray throw and
				// also ends in the catch block.
				if (retcode.equals("0")) {
					 JSONArray jsonArray = obj.getJSONArray("list");
					 
					 if (jsonArray != null) {
						 int count = jsonArray.length();
					     for(int i=0;i<count;i++){
					    	 QQRechargeOrderInfo flowInfo = new QQRechargeOrderInfo();
					    	 JSONObject jsonObject = jsonArray.getJSONObject(i);
					    	 // optString returns "" for absent fields rather than null.
					    	 flowInfo.setActualPrice(jsonObject.optString("ActualPrice"));
					    	 flowInfo.setCreateDatetime(jsonObject.optString("CreateDatetime"));
					    	 flowInfo.setBillValue(jsonObject.optString("BillValue"));
					    	 flowInfo.setReqStatus(jsonObject.optString("ReqStatus"));
					    	 flowInfo.setUserName(jsonObject.optString("UserName"));
					    	 flowInfo.setUserNumber(jsonObject.optString("UserNumber"));
					         list.add(flowInfo);
					     }
					 }
				} else {
					// Returns the server message instead of the code, which onPostExecute treats
					// as failure unless it equals "0".
					retcode = retmsg;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any partly filled list is discarded because the result is not "0".
				retcode = retmsg;
			}
			return retcode;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// null means no logged-in user; the screen is left as is.
			if (result==null) {
				return;
			}
			if (result.equals("0")) {
				// Replaces the list and clears the selection before notifying, keeping indices
				// consistent with the adapter.
				orderList = list;
				currentSelected = -1;
				qqRechargeHistoryAdapter.notifyDataSetChanged();
				lv_flow_history.setVisibility(View.VISIBLE);
				rl_recharge_his.setVisibility(View.GONE);
				// An empty result shows the rl_recharge_his placeholder instead of the list.
				if(orderList!=null&&orderList.size()<=0){
					rl_recharge_his.setVisibility(View.VISIBLE);
					lv_flow_history.setVisibility(View.GONE);
				}
			}
		}

	}

	class QQRechargeHistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates and caches the row's TextViews only for new rows; recycled rows reuse the
			// ViewHolder in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_flow_history, null);

				viewHolder.num = (TextView) convertView
						.findViewById(R.id.tv_recharge_mobileNum);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.tv_recharge_money);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.tv_recharge_time);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.tv_recharge_stauts);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			QQRechargeOrderInfo qqRechargeOrderInfo = orderList.get(position);

			// With BillValue "10" and ActualPrice "9.8" the row reads 充值10.00元 支付9.80元.
			viewHolder.money.setText("充值" + formatMoneyString(qqRechargeOrderInfo.getBillValue()) + "元" + " 支付" + formatMoneyString(qqRechargeOrderInfo.getActualPrice()) + "元");
			viewHolder.num.setText(qqRechargeOrderInfo.getUserNumber());
			viewHolder.time.setText(qqRechargeOrderInfo.getCreateDatetime());
			String str = "";
			// Status codes 0 to 4 map to labels; any other number leaves the status blank.
			switch (Integer.parseInt(qqRechargeOrderInfo.getReqStatus())) {
			case 0:
				str = "未开始处理";
				break;
			case 1:
				str = "正在处理";
				break;
			case 2:
				str = "成功";
				break;
			case 3:
				str = "失败";
				break;
			case 4:
				str = "手动撤单";
				break;
			default:
				break;
			}
			viewHolder.status.setText(str);
			return convertView;
		}

		class ViewHolder {
			TextView num;
			TextView money;
			TextView time;
			TextView status;
		}
	}
	
	/**
	 * Parses the decimal string and rounds half up to two places: "9.805" gives "9.81", "10" gives
	 * "10.00"; a non-numeric string throws NumberFormatException.
	 */
	public static String formatMoneyString (String money) {
		BigDecimal bigDecimal = new BigDecimal(money);
		BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigDecimal2+"";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_recharge_phone:
			// A row must have been tapped since the last reload.
			if (currentSelected >= 0) {
				QQRechargeOrderInfo qqRechargeOrderInfo = orderList.get(currentSelected);
				Intent intent = new Intent();
				intent.putExtra("recharge", qqRechargeOrderInfo);
				// Returns the chosen order under "recharge" with result code 2, then closes.
				setResult(2, intent);
				finish();
				
			}else {
				Toast.makeText(context, "请选择一项！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_right:
			// Starts a fresh task; tasks that overlap each replace orderList when they finish.
			Toast.makeText(context, "正在刷新历史记录...", Toast.LENGTH_LONG).show();
			GetQQRechargeHistoryTask getQQRechargeHistoryTask = new GetQQRechargeHistoryTask();
			getQQRechargeHistoryTask.execute("1", "2");
			break;
		default:
			break;
		}
	}

}

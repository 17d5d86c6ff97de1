/*
 * Shows the signed-in user's flow recharge orders in a pull-to-refresh list, loaded page by page
 * from a gateway, and lets the user pick one order to return to the calling activity. A resume, a
 * header pull or the right title button restarts from page 1 by clearing orderList, while a footer
 * pull asks for the next page. Each load runs GetFlowHistoryTask, whose onPostExecute appends
 * parsed orders to the orderList that the adapter reads, and rolls the page counter back when a
 * load fails or comes back empty. mWhat records which kind of load is in flight so that the
 * matching spinner gets closed.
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
import com.jalnotia.manager.dataaccess.FlowOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowRechargeHistoryActivity extends PangliActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_flow_history;
	private PullToRefreshView pullToRefreshView;
	private FlowRechargeHistoryAdapter flowRechargeHistoryAdapter;
	private Context context;
	private App pangliApp;
	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private TextView tv_title_name;
	private TextView tv_username;
	private TextView tv_balance;
	private TextView tv_freeze;
	private Button btn_recharge_phone;
	private RelativeLayout rl_recharge_his;
	private RelativeLayout pro_recharge_his;
	/**
	 * Index into orderList of the last tapped row, or -1 when nothing has been tapped; it is
	 * checked against the list size before use.
	 */
	private int currentSelected = -1;
	/**
	 * 0 while a header (full reload) load runs, 1 while a footer (next page) load runs;
	 * refreshComplete and onHeaderRefresh read it.
	 */
	private int mWhat = 0;
	private List<FlowOrderInfo> orderList = new ArrayList<FlowOrderInfo>();
	/**
	 * 1-based page sent as pageIndex; the background task reads it, so it must be set before
	 * execute().
	 */
	int page = 1;
	private GetFlowHistoryTask historyTask;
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
		pro_recharge_his = (RelativeLayout) findViewById(R.id.pro_recharge_his);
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
		// With no user, the header fields keep their layout defaults, and the history task returns
		// null without a request.
		if(pangliApp.user != null) {
			tv_username.setText(pangliApp.user.getName());
			tv_balance.setText(pangliApp.user.getBalance());
			tv_freeze.setText(pangliApp.user.getFreeze());
		}
		lv_flow_history = (ListView) findViewById(R.id.lv_flow_history);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.history_pull);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		flowRechargeHistoryAdapter = new FlowRechargeHistoryAdapter();
		lv_flow_history.setAdapter(flowRechargeHistoryAdapter);
		lv_flow_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				currentSelected = position;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is always rebuilt from page 1 rather
		// than kept from before.
		onHeaderRefresh(pullToRefreshView);
	}
	private void refreshComplete() {
		// Closes only the spinner that matches the pending load type, because header and footer
		// have separate completion calls.
		if(mWhat == 0){
			pullToRefreshView.onHeaderRefreshComplete();
		}else{
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_recharge_phone:
			// The range check also covers a selection left over from before a reload that
			// shortened the list.
			if(currentSelected >= 0 && currentSelected < orderList.size()) {
				FlowOrderInfo info = orderList.get(currentSelected);
				Intent data = new Intent();
				data.putExtra("recharge", info);
				// Hands the chosen order back to the caller with result code 2 under the
				// "recharge" extra.
				setResult(2, data);
				finish();
			} else {
				Toast.makeText(context, "请选择一项！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_right:
			Toast.makeText(context, "正在刷新历史记录...", Toast.LENGTH_LONG).show();
			onHeaderRefresh(pullToRefreshView);
			break;
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A cancelled task never reaches onPostExecute, so a footer load cut off here would leave
		// its spinner open; it is closed by hand only when cancel succeeded and that load was a
		// footer one.
		if (historyTask != null && historyTask.cancel(true) && mWhat == 1) {
			pullToRefreshView.onFooterRefreshComplete();
		}
		mWhat = 0;
		page = 1;
		// Clears old pages before the new request, and notifies the adapter at once so the
		// ListView never reads a stale count.
		orderList.clear();
		flowRechargeHistoryAdapter.notifyDataSetChanged();
		pro_recharge_his.setVisibility(View.VISIBLE);
		historyTask = new GetFlowHistoryTask();
		historyTask.execute();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mWhat = 1;
		// Advances before the request, e.g. after pages 1 and 2 loaded, page goes from 2 to 3;
		// onPostExecute steps it back if that page fails or is empty.
		++page;
		historyTask = new GetFlowHistoryTask();
		historyTask.execute();
	}
	class FlowRechargeHistoryAdapter extends BaseAdapter {
		
		class ViewHolder{
			TextView money;
			TextView num;
			TextView time;
			TextView status;
		}
		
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
			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_flow_history, null);
				holder.num = (TextView) convertView.findViewById(R.id.tv_recharge_mobileNum);
				holder.money = (TextView) convertView.findViewById(R.id.tv_recharge_money);
				holder.time = (TextView) convertView.findViewById(R.id.tv_recharge_time);
				holder.status = (TextView) convertView.findViewById(R.id.tv_recharge_stauts);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FlowOrderInfo orderInfo = orderList.get(position);
			holder.money.setText("充值" + orderInfo.getFlowNum() + "流量 支付" + QQRechargeHistoryActivity.formatMoneyString(orderInfo.getActualPrice()) + "元");
			holder.num.setText(orderInfo.getUserNumber());
			holder.time.setText(orderInfo.getCreateDateTime());
			String status = "";
			// Maps the numeric status code to a label; a code outside 0 to 4 leaves the label
			// empty.
			switch (Integer.parseInt(orderInfo.getStatus())) {
			case 0:
				status = "未开始处理";
				break;
			case 1:
				status = "正在处理";
				break;
			case 2:
				status = "成功";
				break;
			case 3:
				status = "失败";
				break;
			case 4:
				status = "手动撤单";
				break;
			}
			holder.status.setText(status);
			return convertView;
		}
		
	}
	class GetFlowHistoryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String opt = "5";
			// A null result is treated as a failed load in onPostExecute.
			if (pangliApp.user == null) {
				return null;
			}
			String auth = "{uid:"+pangliApp.user.getUid()+"}";
			String pageSize = "10";
			// For page 2 this builds {"RechargeType":"1","pageIndex":2,"pageSize":10}.
			String info = "{\"RechargeType\":\"1\",\"pageIndex\":"
					+ page + ",\"pageSize\":" + pageSize + "}";

			String[] value = new String[] { opt, auth, info };

			// The three values opt, auth and info are posted against the names held by pangliApp;
			// the raw response string, or null, goes to onPostExecute.
			String result = HttpUtils.doPost(pangliApp.names, value,
					"https://m.gateway.example/ashx/AppGateway.ashx");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Spinner and progress overlay are cleared before any parsing, so they close on every
			// outcome, including errors.
			refreshComplete();
			pro_recharge_his.setVisibility(View.GONE);
			if (result == null) {
				// Rolls back the footer increment so the next footer pull asks for the same page
				// again, e.g. a failed page 3 leaves page at 2.
				if (page > 1) {
					--page;
				}
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				String retcode = obj.optString("retcode");
				obj.optString("retmsg");
				if (retcode.equals("0")) {
					// getJSONArray throws when "list" is missing, which lands in the catch below
					// instead of giving null.
					JSONArray array = obj.getJSONArray("list");
					if (array != null) {
						int size = array.length();
						if (size > 0) {
							// A non-empty page brings the list back into view and hides the
							// empty-history panel.
							pullToRefreshView.setVisibility(View.VISIBLE);
							rl_recharge_his.setVisibility(View.GONE);
							for (int i = 0; i < size; i++) {
								FlowOrderInfo orderInfo = new FlowOrderInfo();
								JSONObject object = array.getJSONObject(i);
								orderInfo.setActualPrice(object.optString("ActualPrice"));
								orderInfo.setCreateDateTime(object.optString("CreateDatetime"));
								orderInfo.setFlowDesc(object.optString("FlowDesc"));
								orderInfo.setFlowNum(object.optString("FlowNum"));
								orderInfo.setProName(object.optString("ProName"));
								orderInfo.setQuashStatus(object.optString("QuashStatus"));
								orderInfo.setReqNo(object.optString("ReqNo"));
								orderInfo.setStatus(object.optString("Status"));
								orderInfo.setUserId(object.optString("UserId"));
								orderInfo.setUserName(object.optString("UserName"));
								orderInfo.setUserNumber(object.optString("UserNumber"));
								orderList.add(orderInfo);
							}
							flowRechargeHistoryAdapter.notifyDataSetChanged();
						} else {
							// An empty later page means the end was reached, so page drops back
							// and a toast tells the user; an empty first page instead shows the
							// empty-history panel in place of the list.
							if(page > 1){
								--page;
								Toast.makeText(mContext, "记录加载完毕", Toast.LENGTH_SHORT).show();
							}else{
								rl_recharge_his.setVisibility(View.VISIBLE);
								pullToRefreshView.setVisibility(View.GONE);
							}
						}
					}
				} else if (page > 1) {
					--page;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (page > 1) {
					--page;
				}
			}
		}
	}
}

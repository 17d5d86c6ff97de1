/*
 * Shows a paged list of the user's mobile recharge orders fetched from a remote gateway, and
 * returns the row the user picks to the calling screen. onResume and the right title button both
 * call onHeaderRefresh. It cancels any running fetch, resets page to 1, clears orderList and
 * starts GetMobileRechargeHistoryTask. onFooterRefresh advances page and starts another task whose
 * rows are appended. The task's onPostExecute parses the reply into orderList, which the adapter
 * reads directly. mWhat records which kind of refresh started the fetch, so refreshComplete stops
 * the matching indicator.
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
import com.jalnotia.manager.dataaccess.MobileRechargeOrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRechargeHistoryActivity extends PangliActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private TextView tv_title_name;
	private LinearLayout ll_back;
	private LinearLayout ll_right;

	private TextView tv_username;
	private TextView tv_balance;
	private TextView tv_freeze;
	private App pangliApp;
	private Button btn_recharge_phone;
	private ListView lv_flow_history;
	private PullToRefreshView pullToRefreshView;
	private MobileRechargeHistoryAdapter mobileRechargeHistoryAdapter;
	private Context context;
	/**
	 * Position of the last tapped row, or -1 when none has been tapped; onClick checks it against
	 * orderList's current size because a refresh can shrink the list after a tap.
	 */
	private int currentSelected = -1;

	/**
	 * 0 while a header refresh (reload from page 1) is in progress and 1 while a footer load is in
	 * progress; refreshComplete and onHeaderRefresh read it.
	 */
	private int mWhat = 0;
	/**
	 * Shared by the task and the adapter and changed only on the UI thread, in onPostExecute and
	 * the refresh handlers, so the adapter never sees a half-built list.
	 */
	private List<MobileRechargeOrderInfo> orderList = new ArrayList<MobileRechargeOrderInfo>();
	/**
	 * One-based page index sent as pageIndex. It is raised before a footer load and lowered again
	 * when that load fails or returns nothing, so the next pull asks for the same page; e.g. an
	 * empty reply for page 3 leaves page at 2.
	 */
	int page = 1;

	/**
	 * rl_recharge_his is the empty-history view shown when page 1 has no rows; pro_recharge_his is
	 * the progress overlay shown when a header refresh starts and hidden when any reply arrives.
	 */
	private RelativeLayout rl_recharge_his, pro_recharge_his;

	/**
	 * Last task started, kept so a header refresh can cancel a fetch that is still running.
	 */
	private GetMobileRechargeHistoryTask historyTask;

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

		// With no signed-in user these three fields keep whatever text the layout gives them.
		if (pangliApp.user != null) {
			tv_username.setText(pangliApp.user.getName());
			tv_balance.setText(pangliApp.user.getBalance());
			tv_freeze.setText(pangliApp.user.getFreeze());
		}
		lv_flow_history = (ListView) findViewById(R.id.lv_flow_history);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.history_pull);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		mobileRechargeHistoryAdapter = new MobileRechargeHistoryAdapter();
		lv_flow_history.setAdapter(mobileRechargeHistoryAdapter);
		lv_flow_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentSelected = position;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads from page 1, so pages appended by footer loads are
		// dropped.
		onHeaderRefresh(pullToRefreshView);
	}

	/**
	 * Must run before another refresh changes mWhat, or the wrong indicator would be stopped and
	 * the other would keep spinning.
	 */
	private void refreshComplete() {
		if (mWhat == 0) {
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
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
			if (currentSelected >= 0 && currentSelected < orderList.size()) {
				// 将类别和面值信息传递给手机充值
				MobileRechargeOrderInfo info = orderList.get(currentSelected);
				Intent data = new Intent();
				data.putExtra("recharge", info);
				// Hands the chosen order back under the "recharge" key with result code 2, then
				// closes this screen.
				setResult(2, data);
				finish();
			} else
				Toast.makeText(context, "请选择一项！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_right:
			Toast.makeText(context, "正在刷新历史记录...", Toast.LENGTH_LONG).show();
			onHeaderRefresh(pullToRefreshView);
			break;
		}

	}

	/**
	 * Fetches one page in doInBackground, returning the raw reply or null, and merges it into
	 * orderList in onPostExecute on the UI thread.
	 */
	class GetMobileRechargeHistoryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String method = "5";
			// doInBackground runs off the UI thread; without a signed-in user nothing is loaded.
			if (pangliApp.user == null) {
				return null;
			}
			// The uid is concatenated unquoted into the request head.
			String requestHead = "{uid:" + pangliApp.user.getUid() + "}";
			String pageSize = "10";
			// Reads the page field when the task runs, so callers must set page before execute();
			// page size is fixed at 10, so page 2 asks for rows 11 to 20.
			String requestBody = "{\"RechargeType\":\"2\",\"pageIndex\":"
					+ page + ",\"pageSize\":" + pageSize + "}";
			String values[] = { method, requestHead, requestBody };
			// The three values are passed in the order method, head, body, matching the
			// pangliApp.names array they are paired with.
			return HttpUtils.doPost(pangliApp.names, values,
					"https://m.lottery-service.example/ashx/AppGateway.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The indicator and overlay are cleared first so they stop on every outcome, including
			// null and malformed replies.
			refreshComplete();
			pro_recharge_his.setVisibility(View.GONE);
			// A null reply means no signed-in user or a failed request; the page > 1 guard keeps
			// page from dropping below 1.
			if (result == null) {
				if (page > 1) {
					page--;
				}
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				String retcode = obj.optString("retcode");
				String retmsg = obj.optString("retmsg");
				if (retcode.equals("0")) {
					// getJSONArray throws when "list" is missing, which lands in the catch below
					// and rolls page back.
					JSONArray array = obj.getJSONArray("list");

					if (array != null) {
						int size = array.length();
						if (size > 0) {
							// Rows are appended, not replaced, which is why onHeaderRefresh clears
							// orderList before page 1 is fetched.
							pullToRefreshView.setVisibility(View.VISIBLE);
							rl_recharge_his.setVisibility(View.GONE);
							for (int i = 0; i < size; i++) {
								MobileRechargeOrderInfo orderInfo = new MobileRechargeOrderInfo();
								JSONObject object = array.getJSONObject(i);
								orderInfo.setActualPrice(object
										.optString("ActualPrice"));
								orderInfo.setCreateDatetime(object
										.optString("CreateDatetime"));
								orderInfo.setBillValue(object
										.optString("BillValue"));
								orderInfo.setReqStatus(object
										.optString("ReqStatus"));
								orderInfo.setUserName(object
										.optString("UserName"));
								orderInfo.setUserNumber(object
										.optString("UserNumber"));
								orderList.add(orderInfo);
							}
							mobileRechargeHistoryAdapter.notifyDataSetChanged();
						} else {
							// An empty page 1 means there is no history at all; an empty later
							// page means every record is already loaded, so the extra page step is
							// undone.
							if (page == 1) {
								rl_recharge_his.setVisibility(View.VISIBLE);
								pullToRefreshView.setVisibility(View.GONE);
							} else {
								page--;
								Toast.makeText(mContext, "记录加载完毕",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				} else if (page > 1) {
					page--;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// cancel(true) keeps the old task's onPostExecute from running, so a footer indicator it
		// started would never be stopped; it is stopped here instead.
		if (historyTask != null
				&& historyTask.getStatus() != AsyncTask.Status.FINISHED) {
			historyTask.cancel(true);
			if (mWhat == 1) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}
		mWhat = 0;
		page = 1;
		// Clearing and notifying before the fetch empties the list at once, so rows from earlier
		// pages never mix with the new page 1.
		orderList.clear();
		pro_recharge_his.setVisibility(View.VISIBLE);
		mobileRechargeHistoryAdapter.notifyDataSetChanged();
		historyTask = new GetMobileRechargeHistoryTask();
		historyTask.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 加载记录
		mWhat = 1;
		// Raised before execute() because the task reads page when it runs; onPostExecute lowers
		// it again if the load fails.
		page++;
		historyTask = new GetMobileRechargeHistoryTask();
		historyTask.execute();
	}

	// 适配器
	class MobileRechargeHistoryAdapter extends BaseAdapter {

		/**
		 * Reads orderList directly, so every change to that list must be followed by
		 * notifyDataSetChanged.
		 */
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

			// Inflated rows keep a ViewHolder in their tag, so recycled rows skip the findViewById
			// lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_flow_history, null);
				holder.num = (TextView) convertView
						.findViewById(R.id.tv_recharge_mobileNum);
				holder.money = (TextView) convertView
						.findViewById(R.id.tv_recharge_money);
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_recharge_time);
				holder.status = (TextView) convertView
						.findViewById(R.id.tv_recharge_stauts);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MobileRechargeOrderInfo orderInfo = orderList.get(position);
			// Both amounts go through QQRechargeHistoryActivity.formatMoneyString before the unit
			// text is added.
			holder.money.setText("充值"
					+ QQRechargeHistoryActivity.formatMoneyString(
							orderInfo.getBillValue())
					+ "元 支付"
					+ QQRechargeHistoryActivity.formatMoneyString(
							orderInfo.getActualPrice()) + "元");
			holder.num.setText(orderInfo.getUserNumber());
			holder.time.setText(orderInfo.getCreateDatetime());
			String status = "";
			// Status codes 0 to 4 map to fixed labels; any other number leaves the status text
			// empty.
			switch (Integer.parseInt(orderInfo.getReqStatus())) {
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

		class ViewHolder {
			TextView num;
			TextView money;
			TextView time;
			TextView status;
		}

	}
}

/*
 * Looks up traffic violations for one vehicle. The plate province and query city are chosen
 * through MyBankSpinner_new dialogs that write the choice back into the public TextView and index
 * fields, and the query button checks the three inputs and starts TrafficAsynTask. That task posts
 * them to the gateway, parses the reply into TrafficBean rows and hands either the rows or the
 * server message to handler, which swaps trafficList and refreshes TrafficAdapter, whose only data
 * source is that list.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.TrafficBean;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyBankSpinner_new;
import com.jalnotia.manager.view.MyToast;

/**
 * 交通罚款: 选车牌省份简称 (MyBankSpinner_new 类型 7) 和查询城市 (类型 8), 输入车牌号、车架号和发动机号后六位,
 * 向网关查询违章记录 (opt 50)
 */
public class TrafficFineActivity extends PangliActivity {

	/** 车牌省份简称; 由 MyBankSpinner_new 写回 **/
	public TextView mCarName;
	/**
	 * Index of the chosen province in carNames; it starts at 0, so the first array entry is shown
	 * until the dialog changes it.
	 */
	public int mIndex;
	/** 查询城市; 由 MyBankSpinner_new 写回 **/
	public TextView mCarCityName;
	public int mCarCityIndex;

	private App pangliApp;
	private EditText et_car_number, et_frame_number, et_engine_number;
	private TextView tv_traffic_tips;
	/**
	 * Dialog rows built by toList, each a one-entry map under the key "name".
	 */
	private List<Map<String, String>> carNames = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> carCities = new ArrayList<Map<String, String>>();
	/**
	 * Rows shown by TrafficAdapter; handler replaces the whole list rather than adding to it.
	 */
	private List<TrafficBean> trafficList = new ArrayList<TrafficBean>();
	private TrafficAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_traffic_fine);
		pangliApp = (App) getApplication();
		toList(getResources().getStringArray(R.array.car_names), carNames);
		toList(getResources().getStringArray(R.array.car_cities), carCities);
		((TextView) findViewById(R.id.tv_title_name)).setText("交通罚款");
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		mCarName = (TextView) findViewById(R.id.tv_plate_name);
		// Both lookups read index 0 straight away, so the string arrays must not be empty.
		mCarName.setText(carNames.get(mIndex).get("name"));
		mCarName.setOnClickListener(this);
		mCarCityName = (TextView) findViewById(R.id.tv_plate_area);
		mCarCityName.setText(carCities.get(mCarCityIndex).get("name"));
		mCarCityName.setOnClickListener(this);
		et_car_number = (EditText) findViewById(R.id.et_car_number);
		et_frame_number = (EditText) findViewById(R.id.et_frame_number);
		et_engine_number = (EditText) findViewById(R.id.et_engine_number);
		((Button) findViewById(R.id.btn_query)).setOnClickListener(this);
		tv_traffic_tips = (TextView) findViewById(R.id.tv_traffic_tips);
		adapter = new TrafficAdapter();
		((ListView) findViewById(R.id.lv_traffic)).setAdapter(adapter);
	}

	private static void toList(String[] names, List<Map<String, String>> list) {
		for (String name : names) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			list.add(map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_plate_name:
			new MyBankSpinner_new(this, "请选择车牌所在省份", carNames, mIndex, 7, R.style.dialog).show();
			break;
		case R.id.tv_plate_area:
			new MyBankSpinner_new(this, "请选择查询城市", carCities, mCarCityIndex, 8, R.style.dialog).show();
			break;
		case R.id.btn_query:
			// Inputs are trimmed and upper-cased first, so " a12345 " counts as the six characters
			// "A12345".
			String number = et_car_number.getText().toString().trim().toUpperCase();
			String frame = et_frame_number.getText().toString().trim().toUpperCase();
			String engine = et_engine_number.getText().toString().trim().toUpperCase();
			// The plate number must be exactly six characters without the province prefix, which
			// comes from mCarName.
			if (number.length() != 6) {
				MyToast.getToast(this, "请输入完整的车牌号码").show();
			} else if (frame.length() != 6 || engine.length() != 6) {
				MyToast.getToast(this, "请输入车架号和发动机号的后6位").show();
			} else {
				// The plate sent is the shown province text followed by the six typed characters,
				// so the server gets the full plate in one field.
				new TrafficAsynTask().execute(mCarName.getText().toString() + number, mCarCityName.getText().toString(), frame, engine);
			}
			break;
		}
	}

	/** 查询违章: 参数 车牌号、城市、车架号后六位、发动机号后六位 **/
	class TrafficAsynTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled on the background thread and read in onPostExecute; each query runs in a new
		 * task, so rows never mix between queries.
		 */
		private List<TrafficBean> list = new ArrayList<TrafficBean>();
		private String msg = "";

		@Override
		protected String doInBackground(String... params) {
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "carNumber", "city", "frameNumber", "engineNumber" }, params);
			// Puts pangliApp.user's uid in the auth, so a user must be logged in before a query.
			String result = HttpUtils.doPost(pangliApp.names, new String[] { "50", RspBodyBaseBean.getAuthNew(pangliApp.user.getUid()), info }, App.GATEWAY);
			try {
				JSONObject obj = new JSONObject(result);
				msg = obj.optString("msg");
				JSONArray array = obj.optJSONArray("list");
				// A reply without "list" leaves the list empty, which with error "0" shows the
				// no-violations tip.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					TrafficBean bean = new TrafficBean();
					bean.setViolationId(o.optString("ViolationId"));
					bean.setViolationTime(o.optString("ViolationTime"));
					bean.setViloationLocation(o.optString("ViloationLocation"));
					bean.setViloationDetail(o.optString("ViloationDetail"));
					bean.setFines(o.optString("fines"));
					bean.setLateFee(o.optString("LateFee"));
					bean.setFen(o.optString("Fen"));
					bean.setDealTime(o.optString("DealTime"));
					bean.setPotinon(o.optString("Potinon"));
					bean.setArrdv(o.optString("arrdv"));
					bean.setTotalFee(o.optString("TotalFee"));
					list.add(bean);
				}
				// A missing "error" gives an empty string, which handler treats as a failure.
				return obj.optString("error");
			} catch (JSONException e) {
				return "-500";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the message carries the task's row list, otherwise the server's msg text;
			// what is 0 or 1 to match.
			Message m = handler.obtainMessage("0".equals(result) ? 0 : 1, "0".equals(result) ? list : msg);
			handler.sendMessage(m);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter reads trafficList on every call, so replacing the field and
				// notifying is enough to show the new rows.
				trafficList = (List<TrafficBean>) msg.obj;
				adapter.notifyDataSetChanged();
				// For example, three rows give "共查到3条违章记录".
				tv_traffic_tips.setText(trafficList.isEmpty() ? "恭喜，没有查到违章记录" : "共查到" + trafficList.size() + "条违章记录");
				tv_traffic_tips.setVisibility(View.VISIBLE);
				break;
			default:
				// 查询失败: 不再显示上一次查询的违章记录和条数
				trafficList = new ArrayList<TrafficBean>();
				adapter.notifyDataSetChanged();
				tv_traffic_tips.setVisibility(View.GONE);
				String text = (String) msg.obj;
				// An empty msg, as after an unreadable reply, falls back to the generic
				// no-response toast.
				if (text == null || text.length() == 0) {
					MyToast.serverNoResponse(TrafficFineActivity.this);
				} else {
					MyToast.getToast(TrafficFineActivity.this, text).show();
				}
				break;
			}
		}
	};

	class TrafficAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return trafficList.size();
		}

		@Override
		public Object getItem(int position) {
			return trafficList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list passes one, inflating only for new rows.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_traffic_fine, null);
			}
			TrafficBean bean = trafficList.get(position);
			((TextView) convertView.findViewById(R.id.tv_traffic_time)).setText(getString(R.string.the_time) + "：" + bean.getViolationTime());
			((TextView) convertView.findViewById(R.id.tv_traffic_location)).setText(bean.getViloationLocation());
			((TextView) convertView.findViewById(R.id.tv_traffic_detail)).setText(bean.getViloationDetail());
			((TextView) convertView.findViewById(R.id.tv_traffic_fee)).setText(getString(R.string.the_fines) + bean.getFines() + "元  "
					+ getString(R.string.late_fees) + bean.getLateFee() + "元  " + getString(R.string.points) + bean.getFen() + "分");
			((TextView) convertView.findViewById(R.id.tv_traffic_total)).setText(getString(R.string.total_amount) + bean.getTotalFee() + "元  "
					+ getString(R.string.period) + bean.getDealTime());
			((TextView) convertView.findViewById(R.id.tv_traffic_status)).setText(bean.getPotinon() + "  " + bean.getArrdv());
			return convertView;
		}
	}
}

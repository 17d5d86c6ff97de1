/*
 * Loads a paged list of hot-point articles from a remote gateway into a pull-to-refresh list and
 * opens a detail page for a tapped row. onCreateView resets paging and starts GetHotPointListData,
 * a header pull clears the list and restarts at page 1, and a footer pull requests the next page.
 * The task parses each reply on the UI thread into HotPointListBean rows in hotPointList, which
 * HotPointAdapter reads directly, and then sets the empty-list tip from the list size. pageIndex
 * and mWhat are shared between the pull handlers and the task, so each reply can close the right
 * indicator and undo a failed page step.
 */
package com.jalnotia.manager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.ui.HotPointDetailActivity;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 热点Fragment
 */

public class HotPointFragment extends JalnotiaFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * One-based page number, reset to 1 by a header pull, raised by a footer pull, and stepped
	 * back on -463 or when a footer pull fails. pageSize is sent as the fixed string "20".
	 */
	private int pageIndex = 1;
	private String pageSize = "20";

	private App pangliApp;

	private PullToRefreshView pullToRefreshView;

	private Users user;

	private ListView lv_hotpoint;

	/**
	 * Created once with the fragment and only cleared, so it outlives view recreation;
	 * onCreateView clears it to avoid duplicates.
	 */
	private ArrayList<HotPointListBean> hotPointList = new ArrayList<HotPointListBean>();

	private HotPointAdapter adapter;

	private Context context;

	private RelativeLayout rl_top;
	private TextView tv_title;
	private GetHotPointListData getDataTask;
	/**
	 * 0 for the initial load and header pulls, 1 for footer pulls.
	 */
	private int mWhat = 0;
	private TextView tv_islist_null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("HotPointFragment", "---onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HotPointFragment", "---onCreate");
		context = getActivity();
		pangliApp = (App) context.getApplicationContext();
		user = pangliApp.user;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("HotPointFragment", "---onCreateView");
		View view = inflater.inflate(R.layout.fragment_hot_point, null);
		findView(view);
		// Resetting here makes a recreated view start again from page 1 on an empty list.
		mWhat = 0;
		pageIndex = 1;
		hotPointList.clear();
		// --------------------------加载点击热点--------------------------
		getDataTask = new GetHotPointListData();
		getDataTask.execute();
		return view;
	}

	private void findView(View v) {
		// 顶部的
		rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);
		tv_title = (TextView) rl_top.findViewById(R.id.tv_title);
		tv_title.setText("热点");// 设置标题
		// 以下是实际控件

		lv_hotpoint = (ListView) v.findViewById(R.id.lv_hotpoint);
		pullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_message_pull);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		adapter = new HotPointAdapter();
		lv_hotpoint.setAdapter(adapter);
		lv_hotpoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match hotPointList because the adapter's getCount and getItem read the
				// same list.
				HotPointListBean itemBean = hotPointList.get(position);
				StringBuilder sb = new StringBuilder();
				// The row id is placed in the detail address; e.g. id 57 yields a path ending in
				// id=57&mbt=android.
				sb.append("http://m.app.example").append(
						"/#type=url&url=user/txt_info.shtml?id=")
						.append(itemBean.id).append("&mbt=android");
				Log.i("----hotpointurl", sb.toString());

				Intent intent = new Intent(context,
						HotPointDetailActivity.class);
				// The detail activity receives the full address and a fixed title through these
				// extras.
				intent.putExtra("mUrl", sb.toString());
				intent.putExtra("mTitle", "热点详情");
				startActivity(intent);

			}
		});

		tv_islist_null = (TextView) v.findViewById(R.id.tv_islist_null);

	}

	/**
	 * 完成刷新
	 */
	private void refreshComplete() {
		// Closes the indicator for the pull that started the load, chosen by mWhat.
		if (mWhat == 0) {
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("HotPointFragment", "---onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("HotPointFragment", "---onStart");
	}

	@Override
	public void onResume() {
		Log.i("HotPointFragment", "---onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i("HotPointFragment", "---onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i("HotPointFragment", "---onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("HotPointFragment", "---onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("HotPointFragment", "---onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("HotPointFragment", "---onDetach");
		super.onDetach();
	}

	// -------------------------------------------列表条目bean类
	private class HotPointListBean {
		String id;
		String rowId;
		String title;
		String isHot;// 是否最新

	}

	// ---------------------------热点适配器-------------------------------
	class HotPointAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotPointList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotPointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable across a header refresh.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the ViewHolder stored in the tag saves repeated findViewById
			// calls for reused views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (View) LayoutInflater.from(context).inflate(
						R.layout.item_listview_hotpoint, null);

				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.iv_isHot = (ImageView) convertView
						.findViewById(R.id.iv_hotpoint_flag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HotPointListBean hpl = hotPointList.get(position);

			holder.tv_title.setText(hpl.title);

			// optString returns an empty string for a missing field, so isHot is set on every
			// parsed row; any value but "1" hides the flag. INVISIBLE keeps the flag's space so
			// titles stay aligned.
			if (hpl.isHot.equals("1")) {
				holder.iv_isHot.setVisibility(View.VISIBLE);
			} else {
				holder.iv_isHot.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_title;// 名称
			ImageView iv_isHot;// 最新还是热点
		}
	}

	// --------------------------------获取列表数据AsyncTask--------------
	class GetHotPointListData extends AsyncTask<String, Void, String> {
		private String retcode = "";
		private String retmsg = "";

		@Override
		protected String doInBackground(String... arg0) {
			String opt = "71";
			// Both auth and info are built by HttpUtils.setAuthOrInfo from parallel key and value
			// arrays of equal length.
			String auth = HttpUtils.setAuthOrInfo(null,
					new String[] { "uid", "loginType" },
					new String[] { "", "1" });
			String info = HttpUtils
					.setAuthOrInfo(
							null,
							new String[] { "requestType", "infoType",
									"pageIndex", "pageSize", "dataType" },
							new String[] { "1", "1", pageIndex + "", pageSize,
									"json" });
			String strs[] = new String[] { "opt", "auth", "info" };
			String values[] = new String[] { opt, auth, info };
			String result2 = HttpUtils.doPost(strs, values,
					"http://m.app.example/ashx/H5Gateway.ashx");

			return result2;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject object = new JSONObject(result);
				retcode = object.optString("retcode");
				retmsg = object.optString("retmsg");
				// A success with no data key adds nothing but still closes the indicator.
				if (retcode.equals("0")) {
					refreshComplete();// 成功
					if (object.has("data")) {
						JSONArray array = object.getJSONArray("data");
						int size = array.length();
						for (int i = 0; i < size; i++) {
							JSONObject object2 = array.getJSONObject(i);
							HotPointListBean hpl = new HotPointListBean();
							hpl.id = object2.optString("id");
							hpl.rowId = object2.optString("rowId");
							hpl.title = object2.optString("title");
							hpl.isHot = object2.optString("isHot");
							hotPointList.add(hpl);
						}
					}
				} else if ("-463".equals(retcode)) {
					// -463 on page 1 just closes the indicator quietly; on a later page it toasts
					// and undoes the step, e.g. page 3 goes back to 2 so the next footer pull asks
					// for 3 again.
					if (1 != pageIndex) {
						Toast.makeText(context, "没有更多", Toast.LENGTH_SHORT)
								.show();
						pageIndex -= 1;
					}
					refreshComplete();
				} else {
					Toast.makeText(context, retmsg, Toast.LENGTH_SHORT).show();
					// Only a footer pull advanced the page, so only then is it lowered again.
					if (mWhat == 1) {
						pageIndex -= 1;
					}
					refreshComplete();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// An unparsable reply is treated like a failed one but shows no toast.
				if (mWhat == 1) {
					pageIndex -= 1;
				}
				refreshComplete();// 转换出错
			}
			// Runs after every outcome; the adapter is notified only when rows exist, as a header
			// pull has already notified after clearing.
			if (hotPointList != null && hotPointList.size() > 0) {
				tv_islist_null.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				tv_islist_null.setVisibility(View.VISIBLE);
			}
		}
	}

	// ------------------------------------------具体实现-----------
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mWhat = 0;
		pageIndex = 1;
		// Clearing and notifying before the new load empties the visible list at once, so page 1
		// replaces the old rows.
		hotPointList.clear();// 先清空列表
		adapter.notifyDataSetChanged();
		getDataTask = new GetHotPointListData();
		getDataTask.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mWhat = 1;
		// Raised before the task starts so that the task sends the new page number.
		pageIndex += 1;// 翻页自增
		getDataTask = new GetHotPointListData();
		getDataTask.execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}
}

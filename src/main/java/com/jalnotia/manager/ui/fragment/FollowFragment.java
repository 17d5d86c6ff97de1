/*
 * Loads the joint-purchase scheme list in pages of PAGE_SIZE through an AsyncTask that posts to
 * App.GATEWAY. The static lotteryId, when set, filters the lotteries. updateListView clears the
 * list and starts over from page one, and scrolling to the last row while idle fetches the next
 * page. Each task records itself in currentTask, and onPostExecute drops results from any task
 * that has been superseded. A result code is then sent to MyHandler, which refreshes the adapter
 * or shows a toast.
 */
package com.jalnotia.manager.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.ui.FollowInfoActivity;
import com.jalnotia.manager.ui.adapter.MyFollowAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyFollowDialog;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.wheel.widget.ArrayWheelAdapter;

/**
 * 合买大厅
 */
public class FollowFragment extends PangliFragment implements View.OnClickListener {
	/** 筛选的彩种 id (逗号分隔), null 为全部 */
	public static String lotteryId;
	/** 筛选滚轮的位置 */
	public static int index;
	/** 已载入的方案条数 */
	public int max;
	/**
	 * A page is requested as max / PAGE_SIZE + 1. With 20 rows loaded, page 3 is fetched.
	 */
	private static final int PAGE_SIZE = 10;

	private App pangliApp;
	private Context context;
	private Button follow_btn;
	private ListView follow_listView;
	private TextView tv_null;
	private MyFollowAdapter adapter;
	private MyFollowDialog dialog;
	private List<Schemes> listSchemes = new ArrayList<Schemes>();
	/**
	 * isLoading stops scroll events from starting a second fetch while one is running. hasMore
	 * turns false after a short page.
	 */
	private boolean isLoading, hasMore = true;
	private MyHandler mHandler = new MyHandler();
	/** 最近一次启动的列表请求 */
	private FollowAsynTask currentTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_follow, container, false);
		context = getActivity();
		pangliApp = (App) context.getApplicationContext();
		follow_btn = (Button) v.findViewById(R.id.follow_btn);
		follow_listView = (ListView) v.findViewById(R.id.follow_listView);
		tv_null = (TextView) v.findViewById(R.id.tv_islist_null);
		adapter = new MyFollowAdapter(context);
		follow_listView.setAdapter(adapter);
		follow_btn.setOnClickListener(this);
		follow_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context, FollowInfoActivity.class);
				Bundle bundle = new Bundle();
				// The scheme is read from the adapter's list, which MyHandler sets to listSchemes
				// after each successful load.
				bundle.putSerializable("schem", adapter.getList().get(position));
				i.putExtra("bundle", bundle);
				startActivity(i);
			}
		});
		// 滑到底部载入下一页
		follow_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, more pages may exist
				// and no fetch is running.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& hasMore && !isLoading) {
					currentTask = new FollowAsynTask();
					currentTask.execute();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 按钮显示当前的筛选 (lotteryId 也由 PLActivity 设置), 筛选框随新按钮重建
		for (String name : pangliApp.lotteryNameMap.keySet()) {
			// Shows the name whose id equals lotteryId. With lotteryId null nothing matches, so
			// the button keeps the text from its layout.
			if (pangliApp.lotteryNameMap.get(name).equals(lotteryId)) {
				follow_btn.setText(name);
			}
		}
		// The dialog was bound to the button of an earlier view, so it is rebuilt on the next
		// click.
		dialog = null;
		updateListView();
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.follow_btn) {
			if (dialog == null) {
				List<String> names = new ArrayList<String>(pangliApp.lotteryNameMap.keySet());
				// "全部" is added after the lottery names, so it is the last wheel entry.
				names.add("全部");
				dialog = new MyFollowDialog(context, R.style.dialog,
						new ArrayWheelAdapter(names.toArray(new String[names.size()])), follow_btn, this);
			}
			dialog.show();
		}
	}

	/** 按当前筛选从第一页重新载入 */
	public void updateListView() {
		// Resetting max restarts paging at page 1.
		max = 0;
		hasMore = true;
		listSchemes.clear();
		// The new task becomes currentTask, so a fetch still running for the old filter has its
		// page discarded.
		currentTask = new FollowAsynTask();
		currentTask.execute();
	}

	/**
	 * 合买方案列表请求
	 */
	class FollowAsynTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Filled in the background and merged into listSchemes only on the UI thread in
		 * onPostExecute.
		 */
		List<Schemes> page = new ArrayList<Schemes>();

		@Override
		protected void onPreExecute() {
			isLoading = true;
		}

		@Override
		protected String doInBackground(Void... params) {
			// With no filter, the query uses every id in the app's lottery list plus 72 and 73.
			String ids = lotteryId == null ? pangliApp.lotteryIds + ",72,73" : lotteryId;
			String info = RspBodyBaseBean.changeJoin_info(ids, max / PAGE_SIZE + 1, PAGE_SIZE, 0, 0);
			String result = HttpUtils.doPost(pangliApp.names,
					new String[] { "14", RspBodyBaseBean.getAuthNew("-1"), info }, App.GATEWAY);
			// "-500" from doPost is passed through unchanged, and MyHandler shows the
			// server-no-response toast for it.
			if ("-500".equals(result)) {
				return "-500";
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Any "error" value other than "0", including a missing field, is reported as a
				// load failure.
				if (!"0".equals(jsonObject.optString("error"))) {
					return "-1001";
				}
				JSONArray array = jsonObject.getJSONArray("schemeList");
				for (int i = 0; i < array.length(); i++) {
					page.add(toSchemes(array.getJSONObject(i)));
				}
				// Only "0", "-500" and "-1001" are returned, and onPostExecute parses them into
				// the handler's message codes.
				return "0";
			} catch (Exception e) {
				e.printStackTrace();
				return "-1001";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A superseded task also leaves isLoading untouched, because the newer task's own
			// onPostExecute resets it.
			if (this != currentTask) {
				return;
			}
			isLoading = false;
			if ("0".equals(result)) {
				listSchemes.addAll(page);
				max = listSchemes.size();
				// A full page means more may follow. A page of 7 rows stops further scroll loading
				// until updateListView runs.
				hasMore = page.size() == PAGE_SIZE;
			}
			// Sent for failures as well, so the handler can show the matching toast.
			mHandler.sendEmptyMessage(Integer.parseInt(result));
		}
	}

	/**
	 * getString throws when lotteryID or lotteryName is missing, which fails the whole page as
	 * "-1001". Every other field falls back to the opt defaults: "", 0 or NaN.
	 */
	static Schemes toSchemes(JSONObject obj) throws Exception {
		Schemes s = new Schemes();
		s.setSchemeID(obj.optString("Id"));
		s.setLotteryID(obj.getString("lotteryID"));
		s.setLotteryName(obj.getString("lotteryName"));
		s.setInitiateUserID(obj.optString("initiateUserID"));
		s.setInitiateName(obj.optString("initiateName"));
		s.setSchemeTotalMoney(obj.optLong("money"));
		s.setShareMoney(obj.optInt("shareMoney"));
		s.setShare(obj.optInt("share"));
		s.setSurplusShare(obj.optInt("surplusShare"));
		s.setMultiple(obj.optInt("multiple"));
		s.setAssureShare(obj.optInt("assureShare"));
		s.setAssureMoney(obj.optDouble("assureMoney"));
		s.setSchemeBonusScale(obj.optDouble("schemeBonusScale"));
		s.setSecrecyLevel(obj.optInt("secrecyLevel"));
		s.setSchedule(obj.optInt("schedule"));
		s.setTitle(obj.optString("title"));
		s.setLotteryNumber(obj.optString("lotteryNumber"));
		s.setPlayTypeName(obj.optString("playTypeName"));
		s.setDescription(obj.optString("description"));
		s.setIsuseName(obj.optString("IsuseName"));
		return s;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// When the fragment is no longer attached there is nothing to update, and getActivity
			// would be null for the toasts.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				adapter.setList(listSchemes);
				adapter.notifyDataSetChanged();
				// The empty-list label is shown only after a successful load that leaves no
				// schemes.
				tv_null.setVisibility(listSchemes.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case -500:
				MyToast.serverNoResponse(getActivity());
				break;
			default:
				MyToast.getToast(getActivity(), "获取合买方案失败").show();
				break;
			}
		}
	}
}

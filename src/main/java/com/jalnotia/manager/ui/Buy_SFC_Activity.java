/*
 * Lets the user pick 3/1/0 results for the current issue's matches and submit them as one bet.
 * onCreate resolves the lottery id and starts MatchesTask, which fills matches and one empty
 * selection per match. MatchAdapter toggles option characters in selects, and every change, like
 * every edit of the multiple, calls updateCount to recompute totalCount and the price. submit
 * checks the input, puts a SelectedNumbers into the app's shared list and sends an OrderInfo to
 * the confirm screen. Subclasses override the layout, lottery id, play type and count.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 胜负彩 (74): 当期 14 场比赛, 每场选 3(胜)/1(平)/0(负), 注数为各场所选项数之积
 */
public class Buy_SFC_Activity extends PangliActivity {

	/** 每场的选项 */
	static final String[] OPTIONS = { "3", "1", "0" };

	protected App pangliApp;
	protected String lotteryId;
	protected String isuseId, isuseName;
	/** 当期 14 场: 主队, 客队, 赛事 */
	protected List<String[]> matches = new ArrayList<String[]>();
	/** 每场已选的选项, 如 "31" */
	protected List<String> selects = new ArrayList<String>();
	/**
	 * Kept up to date by updateCount; submit reads this cached value rather than calling getCount
	 * again.
	 */
	protected int totalCount;
	/**
	 * Becomes 0 while the multiple field is empty, which submit rejects.
	 */
	protected int multiple = 1;

	private TextView tv_issue, tv_count;
	private EditText et_bei;
	private ListView lv_matches;
	private MatchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayout());
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		lotteryId = getIntent().getStringExtra("lotteryId");
		// An intent extra takes precedence; without it the subclass's default lottery id is used.
		if (lotteryId == null) {
			lotteryId = getDefaultLotteryId();
		}
		tv_issue = (TextView) findViewById(R.id.tv_sfc_issue);
		tv_count = (TextView) findViewById(R.id.tv_sfc_count);
		et_bei = (EditText) findViewById(R.id.et_sfc_bei);
		lv_matches = (ListView) findViewById(R.id.lv_sfc_matches);
		adapter = new MatchAdapter();
		lv_matches.setAdapter(adapter);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_sfc_clear).setOnClickListener(this);
		findViewById(R.id.tv_sfc_ok).setOnClickListener(this);
		et_bei.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				// Empty text counts as 0 rather than throwing.
				multiple = str.length() == 0 ? 0 : Integer.parseInt(str);
				// Above the app's cap the text is reset to the cap, which runs this watcher again
				// with the capped value. Returning here avoids updating the count with the
				// over-cap number; for example, with a cap of 99, typing 150 ends with multiple
				// 99.
				if (multiple > pangliApp.beishu) {
					et_bei.setText(pangliApp.beishu + "");
					return;
				}
				updateCount();
			}
		});
		new MatchesTask().execute();
	}

	protected int getLayout() {
		return R.layout.activity_buy_sfc;
	}

	protected String getDefaultLotteryId() {
		return "74";
	}

	/** 玩法 */
	protected int getPlayType() {
		return 7401;
	}

	/** 注数: 14 场都选了才成一注, 为各场所选项数之积 */
	protected int getCount() {
		int count = 1;
		for (String s : selects) {
			count *= s.length();
		}
		// Any unselected match makes the product 0, and before matches load the empty list gives 0
		// instead of 1.
		return selects.isEmpty() ? 0 : count;
	}

	/** 投注内容: 各场所选, 逗号分隔, 未选为 "*" */
	protected String getLotteryNumber() {
		StringBuilder sb = new StringBuilder();
		for (String s : selects) {
			// Unselected matches are written as "*", so ["31", "", "0"] becomes "31,*,0".
			sb.append(sb.length() == 0 ? "" : ",").append(s.length() == 0 ? "*" : s);
		}
		return sb.toString();
	}

	protected void updateCount() {
		totalCount = getCount();
		// Each bet costs 2 yuan, so 3 bets at 2 multiples shows 12 yuan.
		tv_count.setText(totalCount + "注" + multiple + "倍 共" + totalCount * 2 * multiple + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_sfc_clear:
			// Entries are blanked rather than removed, so positions still line up with matches.
			for (int i = 0; i < selects.size(); i++) {
				selects.set(i, "");
			}
			adapter.notifyDataSetChanged();
			updateCount();
			break;
		case R.id.tv_sfc_ok:
			submit();
			break;
		}
	}

	private void submit() {
		// The checks run in order: at least one bet, at least one multiple, the 20000 limit, then
		// login. The first prompt depends on whether the lottery id is 74.
		if (totalCount < 1) {
			MyToast.getToast(this, "74".equals(lotteryId) ? "请每场比赛至少选择一个结果" : "请至少选择9场比赛").show();
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
			et_bei.setText("1");
		} else if (totalCount * 2 * multiple > 20000) {
			MyToast.noMore2W(this);
		} else if (pangliApp.user == null) {
			MyToast.getToast(this, "请先登陆").show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			SelectedNumbers numbers = new SelectedNumbers();
			numbers.setLotteryNumber(getLotteryNumber());
			numbers.setShowLotteryNumber(getLotteryNumber());
			numbers.setPlayType(getPlayType());
			numbers.setCount(totalCount);
			// The money per selection excludes the multiple, while the order's total money
			// includes it.
			numbers.setMoney(totalCount * 2);
			// Clearing first leaves this bet as the only entry in the shared list.
			pangliApp.selectNumbersList.clear();
			pangliApp.selectNumbersList.add(numbers);

			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setLotteryID(lotteryId);
			orderInfo.setIssueId(isuseId);
			orderInfo.setIssueName(isuseName);
			// Any lottery id other than 74 is named 任选九.
			orderInfo.setLotteryName("74".equals(lotteryId) ? "胜负彩" : "任选九");
			orderInfo.setMultiple(multiple);
			orderInfo.setFollowCount(0);
			orderInfo.setShareCount(1);
			orderInfo.setTotalCount(totalCount);
			orderInfo.setTotalMoney(totalCount * 2 * multiple);
			orderInfo.setIsStopChase(1);
			orderInfo.setPlayTypeID(getPlayType());
			orderInfo.setLotteryNumber(getLotteryNumber());
			Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
	}

	/** 取当期对阵 */
	class MatchesTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The match request uses request code 31 and auth for user "-1", so it works without a
			// login.
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "lotteryId" }, new String[] { lotteryId });
			return HttpUtils.doPost(pangliApp.names, new String[] { "31", RspBodyBaseBean.getAuthNew("-1"), info },
					App.GATEWAY);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				// On a server error the old list and selections stay as they were.
				if (!"0".equals(obj.optString("error"))) {
					MyToast.serverNoResponse(Buy_SFC_Activity.this);
					return;
				}
				isuseId = obj.optString("isuseId");
				isuseName = obj.optString("isuseName");
				tv_issue.setText("第" + isuseName + "期 截止 " + obj.optString("endTime"));
				JSONArray array = obj.getJSONArray("matches");
				matches.clear();
				// Both lists are cleared and refilled together so that index i of selects always
				// belongs to match i.
				selects.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					matches.add(new String[] { o.optString("mainTeam"), o.optString("guestTeam"), o.optString("game") });
					selects.add("");
				}
				adapter.notifyDataSetChanged();
				updateCount();
			} catch (Exception e) {
				MyToast.serverNoResponse(Buy_SFC_Activity.this);
			}
		}
	}

	/** 14 场的列表, 点选项切换选中 */
	class MatchAdapter extends BaseAdapter {
		public int getCount() {
			return matches.size();
		}

		public Object getItem(int position) {
			return matches.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows get their background and a new listener on every bind, so no state
			// carries over from another position.
			if (convertView == null) {
				convertView = LayoutInflater.from(Buy_SFC_Activity.this).inflate(R.layout.sfc_item, null);
			}
			String[] m = matches.get(position);
			((TextView) convertView.findViewById(R.id.tv_sfc_number)).setText((position + 1) + " " + m[2]);
			((TextView) convertView.findViewById(R.id.tv_sfc_teams)).setText(m[0] + " VS " + m[1]);
			int[] ids = { R.id.tv_sfc_3, R.id.tv_sfc_1, R.id.tv_sfc_0 };
			for (int k = 0; k < ids.length; k++) {
				final String option = OPTIONS[k];
				TextView tv = (TextView) convertView.findViewById(ids[k]);
				// An option counts as selected when its character appears in the match's selection
				// string.
				tv.setBackgroundResource(selects.get(position).contains(option) ? R.drawable.bg_sfc_select : R.drawable.bg_sfc_normal);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String s = selects.get(position);
						// Tapping toggles one character: with "31", tapping "1" leaves "3" and
						// tapping "0" gives "310". Character order follows tap order, and only the
						// length matters to the count.
						selects.set(position, s.contains(option) ? s.replace(option, "") : s + option);
						notifyDataSetChanged();
						updateCount();
					}
				});
			}
			return convertView;
		}
	}
}

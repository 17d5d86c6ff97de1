/*
 * Lets the user pick 竞彩足球 matches for one of three play types, keeps the picks in ExpandAdapter's
 * static maps and opens Bet_JCZQ_Activity once at least two matches are picked. onCreate clears
 * both maps, then BallTask fetches the matches in the background and builds the expandable list
 * from the lottery stored under "72". setCBFStr and updateAdapter refresh the list and recount the
 * picks into total, which is the value the confirm button checks.
 */
package com.jalnotia.manager.ui;

import java.util.HashMap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.adapter.ExpandAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.view.MyToast;

/**
 * 竞彩足球选号 (旧版): 胜平负 / 让球胜平负 (三个选项) 或比分 (SelectScoreDialog), 选好后进入 Bet_JCZQ_Activity
 */
public class Select_jczqActivity extends PangliActivity {

	private App pangliApp;
	/** 7206 胜平负, 7201 让球胜平负, 7202 比分 */
	private int type;
	private int total;
	private ExpandAdapter exAdapter;
	private ExpandableListView ex_listView;
	private TextView tv_count;
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_jczq_old);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		// A missing extra falls back to 7206; any value other than 7202 or 7201 gets the 胜平负
		// title.
		type = getIntent().getIntExtra("type", 7206);
		ex_listView = (ExpandableListView) findViewById(R.id.jczq_exListView);
		tv_count = (TextView) findViewById(R.id.jczq_bottom_tv_count);
		((TextView) findViewById(R.id.tv_title_name)).setText(type == 7202 ? "竞足-比分" : type == 7201 ? "竞足-让球胜平负" : "竞足-胜平负");
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.jczq_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.jczq_bottom_btn_ok).setOnClickListener(this);
		// The maps are static, so picks left from an earlier visit are dropped before the list is
		// built.
		clearSelect();
		mProgress = BaseHelper.showProgress(this, null, "更新对阵...", false, true);
		new BallTask().execute();
	}

	/** 比分选择框确定后调用: showStr 为比分代码, 或未选时的 "展开比分投注" */
	public void setCBFStr(int groupId, int itemId, String showStr) {
		// Each groupId maps to its own item map; the group entry is removed once its last score
		// pick goes, so only groups with picks remain.
		HashMap<Integer, String> m = ExpandAdapter.map_hashMap_cbf.get(groupId);
		if (m == null) {
			m = new HashMap<Integer, String>();
			ExpandAdapter.map_hashMap_cbf.put(groupId, m);
		}
		if ("展开比分投注".equals(showStr)) {
			m.remove(itemId);
			if (m.isEmpty()) {
				ExpandAdapter.map_hashMap_cbf.remove(groupId);
			}
		} else {
			m.put(itemId, showStr);
		}
		updateAdapter();
	}

	public void updateAdapter() {
		if (exAdapter != null) {
			exAdapter.notifyDataSetChanged();
		}
		// Counts picked items, not groups: for 7202, groups holding items {1,3} and {0} give 3;
		// the other play types count only the 胜平负 map.
		total = 0;
		for (HashMap<Integer, String> m : ExpandAdapter.map_hashMap_cbf.values()) {
			total += type == 7202 ? m.size() : 0;
		}
		for (HashMap<Integer, String> m : ExpandAdapter.map_hashMap_spf.values()) {
			total += type == 7202 ? 0 : m.size();
		}
		tv_count.setText("你已经选择了" + total + "场");
	}

	private void clearSelect() {
		ExpandAdapter.map_hashMap_cbf.clear();
		ExpandAdapter.map_hashMap_spf.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			clearSelect();
			finish();
			break;
		case R.id.jczq_bottom_btn_clear:
			clearSelect();
			updateAdapter();
			break;
		case R.id.jczq_bottom_btn_ok:
			// total stays 0 until the match list has loaded, so before that this button only
			// warns. Unlike back, success leaves the maps filled when this screen finishes.
			if (total < 2) {
				MyToast.getToast(this, "请至少选泽两场比赛").show();
			} else {
				Intent intent = new Intent(this, Bet_JCZQ_Activity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/** 取对阵 */
	class BallTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			return pangliApp.getBallData(Select_jczqActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgress != null) {
				mProgress.dismiss();
			}
			// Any result but "0" leaves exAdapter null, so later updateAdapter calls skip the
			// refresh and only recount.
			if (!"0".equals(result)) {
				MyToast.serverNoResponse(Select_jczqActivity.this);
				return;
			}
			exAdapter = new ExpandAdapter(Select_jczqActivity.this, pangliApp.mapLottery.get("72").getList_Matchs(), type);
			ex_listView.setAdapter(exAdapter);
			for (int i = 0; i < exAdapter.getGroupCount(); i++) {
				ex_listView.expandGroup(i);
			}
			updateAdapter();
		}
	}
}

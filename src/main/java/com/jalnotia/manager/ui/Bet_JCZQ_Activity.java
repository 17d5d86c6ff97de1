/*
 * Football variant of the basketball bet screen. It reads selections from ExpandAdapter's static
 * maps and takes score picks when type is 7202. It shows rows through MyBetLotteryJCZQAdapter,
 * opens BetPassWayDialog, and submits under lottery ID "72".
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.widget.ListView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.adapter.ExpandAdapter;
import com.jalnotia.manager.ui.adapter.MyBetLotteryJCZQAdapter;
import com.jalnotia.manager.view.BetPassWayDialog;

/**
 * 竞彩足球投注 (旧版): Select_jczqActivity 选出的比赛 (胜平负或比分), 过关方式, 倍数, 付款
 */
public class Bet_JCZQ_Activity extends Bet_JCLQ_Activity {

	/** 胜平负的选择: 组 → 场次 → 选项 ("1,3") */
	public HashMap<Integer, LinkedHashMap<Integer, String>> select_hashMap = new HashMap<Integer, LinkedHashMap<Integer, String>>();
	private MyBetLotteryJCZQAdapter adapter;

	@Override
	protected void loadSelection() {
		// This assigns a reference to the static map, not a copy, so changes made through
		// select_hashMap also change ExpandAdapter's map.
		select_hashMap = ExpandAdapter.map_hashMap_spf;
		setListStr2(select_hashMap);
		((ListView) findViewById(R.id.lv_bet_matches)).setAdapter(adapter);
	}

	/** 按选择重建列表: 比分取 ExpandAdapter.map_hashMap_cbf, 其他玩法取 map */
	public void setListStr2(HashMap<Integer, LinkedHashMap<Integer, String>> map) {
		// Type 7202 ignores the map argument and reads map_hashMap_cbf instead.
		Map<Integer, ? extends Map<Integer, String>> source = type == 7202 ? ExpandAdapter.map_hashMap_cbf : map;
		List<String> listStr = new ArrayList<String>();
		// Both lists are cleared first, so repeated calls rebuild them rather than appending.
		matches.clear();
		selects.clear();
		for (Map.Entry<Integer, ? extends Map<Integer, String>> g : new TreeMap<Integer, Map<Integer, String>>(source).entrySet()) {
			for (Map.Entry<Integer, String> c : new TreeMap<Integer, String>(g.getValue()).entrySet()) {
				// Row keys have the form "group-match", for example "0-3" for group 0, match 3.
				listStr.add(g.getKey() + "-" + c.getKey());
				matches.add(ExpandAdapter.list_Matchs.get(g.getKey()).get(c.getKey()));
				selects.add(c.getValue());
			}
		}
		// The first call creates the adapter; later calls hand it the new row list.
		if (adapter == null) {
			adapter = new MyBetLotteryJCZQAdapter(this, listStr, type);
		} else {
			adapter.setListDtmatch(listStr);
		}
	}

	public void updateAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void setTotalCount() {
		total = matches.size();
	}

	@Override
	protected void showPassWayDialog() {
		new BetPassWayDialog(this, R.style.dialog, 0).show();
	}

	@Override
	protected String getLotteryId() {
		return "72";
	}
}

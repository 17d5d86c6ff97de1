/*
 * The expandable match list for the older football screen. Play type 7202 shows a score button
 * that opens SelectScoreDialog; any other type shows three win/draw/lose cells, with odds from the
 * handicap fields for 7201 and from the spf fields otherwise. Selections live in static maps keyed
 * by group and child position in the static list_Matchs, so they outlive the adapter and are read
 * by other code. Each toggle rewrites the map and asks the activity to refresh the list.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.ui.Select_jczqActivity;
import com.jalnotia.manager.view.SelectScoreDialog;

/**
 * 竞彩足球 (旧版) 对阵列表: 按比赛日分组; 胜平负 (7206/7201) 每场三个选项, 比分 (7202) 点开 SelectScoreDialog
 */
public class ExpandAdapter extends MatchExpandAdapter {

	/** 当前显示的对阵, 下面选择的位置以它为准 */
	public static List<List<DtMatch>> list_Matchs = new ArrayList<List<DtMatch>>();
	/** 比分的选择: 组 → 场次 → 比分代码 1..31, 逗号分隔 */
	public static HashMap<Integer, HashMap<Integer, String>> map_hashMap_cbf = new HashMap<Integer, HashMap<Integer, String>>();
	/** 胜平负的选择: 组 → 场次 → 选项 1 胜, 2 平, 3 负, 逗号分隔 */
	public static HashMap<Integer, LinkedHashMap<Integer, String>> map_hashMap_spf = new HashMap<Integer, LinkedHashMap<Integer, String>>();

	/**
	 * Used to open the score dialog and to trigger a refresh after every toggle.
	 */
	private Select_jczqActivity activity;
	private int type;

	public ExpandAdapter(Select_jczqActivity activity, List<List<DtMatch>> list, int type) {
		super(activity);
		this.activity = activity;
		this.type = type;
		// Replaces the shared static list, so the stored selection keys now refer to positions in
		// this list.
		list_Matchs = list;
	}

	/** 切换一场比赛的一个胜平负选项, 选项全部取消时移除该场 */
	private void toggle(int group, int child, String code) {
		LinkedHashMap<Integer, String> m = map_hashMap_spf.get(group);
		// The stored value has no leading comma. Prefixing one lets every code be matched as
		// ",code". For example, stored "1,3" becomes ",1,3".
		String s = m == null || m.get(child) == null ? "" : "," + m.get(child);
		// Toggling "3" on ",1,3" removes it and leaves ",1". Toggling "2" appends it and gives
		// ",1,3,2".
		s = s.contains("," + code) ? s.replace("," + code, "") : s + "," + code;
		if (m == null) {
			m = new LinkedHashMap<Integer, String>();
			map_hashMap_spf.put(group, m);
		}
		// Once the last option is removed, the match and then an empty group are dropped, so the
		// maps never hold empty entries.
		if (s.length() == 0) {
			m.remove(child);
			if (m.isEmpty()) {
				map_hashMap_spf.remove(group);
			}
		} else {
			// Strips the leading comma. ",1,3,2" is stored as "1,3,2".
			m.put(child, s.substring(1));
		}
		activity.updateAdapter();
	}

	@Override
	protected List<List<DtMatch>> matches() {
		return list_Matchs;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final DtMatch dtm = list_Matchs.get(groupPosition).get(childPosition);
		// 7202 is the score play. It gets its own layout and returns early before the three-option
		// code.
		boolean bf = type == 7202;
		View view = matchView(bf ? R.layout.select_jczq_groups_item_bf : R.layout.select_jczq_groups_item_spf, dtm);
		((TextView) view.findViewById(R.id.tv_main_team)).setText(dtm.getMainTeam());
		((TextView) view.findViewById(R.id.tv_guest_team)).setText(dtm.getGuestTeam());
		if (bf) {
			HashMap<Integer, String> m = map_hashMap_cbf.get(groupPosition);
			// The current score codes are read at bind time. The dialog opens with the value from
			// the last refresh, which is why the list is refreshed after each change.
			final String codes = m == null || m.get(childPosition) == null ? "" : m.get(childPosition);
			TextView tv = (TextView) view.findViewById(R.id.tv_score_open);
			tv.setText(codes.length() == 0 ? "展开比分投注" : codes);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SelectScoreDialog dialog = new SelectScoreDialog(activity, dtm, dtm.getMainTeam(), dtm.getGuestTeam(),
							R.style.dialog);
					// Passes the match's group and child positions to the dialog.
					dialog.setId(groupPosition, childPosition);
					dialog.set_check(codes);
					dialog.show();
				}
			});
			return view;
		}
		boolean rq = type == 7201;
		// 7201 shows getWin/getFlat/getLose. Every other non-score type shows the spf odds.
		String[] odds = rq ? new String[] { dtm.getWin(), dtm.getFlat(), dtm.getLose() }
				: new String[] { dtm.getSpfwin(), dtm.getSpfflat(), dtm.getSpflose() };
		int[] cells = { R.id.ll_win, R.id.ll_flat, R.id.ll_lose };
		int[] texts = { R.id.tv_win, R.id.tv_flat, R.id.tv_lose };
		String[] names = { "胜", "平", "负" };
		LinkedHashMap<Integer, String> m = map_hashMap_spf.get(groupPosition);
		String select = m == null || m.get(childPosition) == null ? "" : m.get(childPosition);
		for (int k = 0; k < 3; k++) {
			// Codes "1", "2" and "3" go with the win, draw and lose cells, in the same order as
			// names and odds.
			final String code = String.valueOf(k + 1);
			TextView tv = (TextView) view.findViewById(texts[k]);
			tv.setText(names[k] + odds[k]);
			// A green background marks an option whose code appears in the stored comma list.
			tv.setBackgroundResource(select.contains(code) ? R.color.main_green : R.color.tran);
			view.findViewById(cells[k]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggle(groupPosition, childPosition, code);
				}
			});
		}
		return view;
	}
}

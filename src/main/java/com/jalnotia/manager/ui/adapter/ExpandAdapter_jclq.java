/*
 * The expandable match list for the older basketball screen. It offers two options per match, for
 * either the win/lose play (playType 1) or the big/small points play (2). Each play keeps its own
 * static map of group to child to code string, and map() picks one by the current playType.
 * Toggling a cell updates that map and asks Select_jclqActivity to refresh.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.ui.Select_jclqActivity;

/**
 * 竞彩篮球 (旧版) 对阵列表: 按比赛日分组, 胜负 (1) 或大小分 (2) 两个选项
 */
public class ExpandAdapter_jclq extends MatchExpandAdapter {

	/** 胜负的选择: 组 → 场次 → 选项 (",1" 主负, ",2" 主胜) */
	public static Map<Integer, Map<Integer, String>> map_hashMap_sf = new HashMap<Integer, Map<Integer, String>>();
	/** 大小分的选择: 组 → 场次 → 选项 (",1" 大分, ",2" 小分) */
	public static Map<Integer, Map<Integer, String>> map_hashMap_dx = new HashMap<Integer, Map<Integer, String>>();
	/** 当前显示的对阵, 上面两个选择的位置以它为准 */
	public static List<List<DtMatch>> list_Matchs = new ArrayList<List<DtMatch>>();

	/** 1 胜负, 2 大小分 */
	private int playType = 1;

	public ExpandAdapter_jclq(Context context, List<List<DtMatch>> list) {
		super(context);
		list_Matchs = list;
	}

	public void setList_Matchs(List<List<DtMatch>> list) {
		list_Matchs = list;
		notifyDataSetChanged();
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getPlayType() {
		return playType;
	}

	/**
	 * Every read and write of a selection goes through here, so changing playType changes which
	 * play's selections are shown and edited.
	 */
	private Map<Integer, Map<Integer, String>> map() {
		return playType == 1 ? map_hashMap_sf : map_hashMap_dx;
	}

	/** 该场已选的选项, 未选为 "" */
	private String getSelect(int group, int child) {
		Map<Integer, String> m = map().get(group);
		// Returns "" when nothing is stored, which lets toggle append to it directly.
		return m == null || m.get(child) == null ? "" : m.get(child);
	}

	/** 切换一场比赛的一个选项, 选项全部取消时移除该场 */
	private void toggle(int group, int child, String code) {
		// Codes keep their leading comma, so the stored value is a concatenation. For example,
		// ",2" then ",1" gives ",2,1", and toggling ",2" again leaves ",1".
		String s = getSelect(group, child);
		s = s.contains(code) ? s.replace(code, "") : s + code;
		Map<Integer, String> m = map().get(group);
		if (m == null) {
			m = new HashMap<Integer, String>();
			map().put(group, m);
		}
		// When the last code is removed, the match entry is dropped, and then the group entry if
		// it is empty.
		if (s.length() == 0) {
			m.remove(child);
			if (m.isEmpty()) {
				map().remove(group);
			}
		} else {
			// Called with the Context given to the constructor, which must be a
			// Select_jclqActivity.
			m.put(child, s);
		}
		((Select_jclqActivity) context).updateAdapter();
	}

	@Override
	protected List<List<DtMatch>> matches() {
		return list_Matchs;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		DtMatch dtm = list_Matchs.get(groupPosition).get(childPosition);
		boolean sf = playType == 1;
		// The layout follows the current playType, so the list must be refreshed after setPlayType
		// to redraw.
		View view = matchView(sf ? R.layout.select_jclq_groups_item_sf : R.layout.select_jclq_groups_item_dx, dtm);
		((TextView) view.findViewById(R.id.tv_main_team)).setText(dtm.getMainTeam() + "(主)");
		((TextView) view.findViewById(R.id.tv_guest_team)).setText(dtm.getGuestTeam() + "(客)");
		// In both plays index 0 is code ",1" (home lose or big) and index 1 is code ",2" (home win
		// or small).
		int[] cells = sf ? new int[] { R.id.ll_main_lose, R.id.ll_main_win } : new int[] { R.id.ll_da, R.id.ll_xiao };
		int[] texts = sf ? new int[] { R.id.tv_main_lose, R.id.tv_main_win } : new int[] { R.id.tv_da, R.id.tv_xiao };
		String[] labels = sf ? new String[] { "主负" + dtm.getMainLose(), "主胜" + dtm.getMainWin() }
				: new String[] { "大分" + dtm.getBig(), "小分" + dtm.getSmall() };
		String select = getSelect(groupPosition, childPosition);
		for (int k = 0; k < 2; k++) {
			final String code = "," + (k + 1);
			TextView tv = (TextView) view.findViewById(texts[k]);
			tv.setText(labels[k]);
			// A cell is highlighted when its ",n" code appears in the stored string.
			tv.setBackgroundResource(select.contains(code) ? R.color.main_basket : R.color.tran);
			view.findViewById(cells[k]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggle(groupPosition, childPosition, code);
				}
			});
		}
		return view;
	}
}

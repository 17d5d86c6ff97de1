/*
 * The shared base for the older expandable match lists. matches() supplies a list of groups, each
 * holding a list of matches. Group headers show the first match's date, the match count and an up
 * or down arrow. matchView builds a fresh row with the number, event and sale deadline, and
 * subclasses fill in the options.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;

/**
 * 竞彩 (旧版) 对阵列表的公共部分: 按比赛日分组, 组头为日期和场数, 每场的编号、赛事、截止时间
 */
public abstract class MatchExpandAdapter extends BaseExpandableListAdapter {

	protected Context context;

	protected MatchExpandAdapter(Context context) {
		this.context = context;
	}

	/** 当前显示的对阵 (各子类的静态列表) */
	protected abstract List<List<DtMatch>> matches();

	/** 一场比赛的一行: 布局 layout, 填好编号、赛事和截止时间 */
	protected View matchView(int layout, DtMatch dtm) {
		// Inflates a new view every time, so child rows are never recycled and each one gets fresh
		// listeners.
		View view = LayoutInflater.from(context).inflate(layout, null);
		((TextView) view.findViewById(R.id.tv_match_number)).setText(dtm.getMatchNumber());
		((TextView) view.findViewById(R.id.tv_match_name)).setText(dtm.getGame());
		String stop = dtm.getStopSellTime();
		((TextView) view.findViewById(R.id.tv_match_time)).setText(stop.substring(stop.length() - 9, stop.length() - 3) + "截止");
		return view;
	}

	public int getGroupCount() {
		return matches().size();
	}

	public int getChildrenCount(int groupPosition) {
		return matches().get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return matches().get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return matches().get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, and hasStableIds returns false to match.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_jczq_groups, null);
		}
		List<DtMatch> list = matches().get(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(list.isEmpty() ? ""
				: list.get(0).getStopSellTime().substring(0, 10) + "(" + list.get(0).getMatchDate() + ")");
		((TextView) convertView.findViewById(R.id.tv_playCount)).setText(list.size() + "场比赛可投");
		convertView.findViewById(R.id.tv_arrow).setBackgroundResource(
				isExpanded ? R.drawable.icon_arrow2_gray_up : R.drawable.icon_arrow2_gray_down);
		return convertView;
	}
}

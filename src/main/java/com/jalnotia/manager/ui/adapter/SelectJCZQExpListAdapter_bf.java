/*
 * An expandable-list adapter for picking exact scores: matches are shown in groups, and each row
 * has a button that sums up the scores picked for that match. Tapping the button opens a
 * full-screen popup with three grids, for win, draw and lose scores, whose cells map onto 1-based
 * indices 1–31 in strAll. Picks are gathered in one shared selectList, which is rebuilt from the
 * nested SparseArray when a row is bound and again when the popup opens. The grids toggle entries
 * in that list, and OK posts the sorted indices to the handler as a ",a,b" string, so the owner
 * must store them back and refresh.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 竞彩足球比分玩法
 */
@SuppressLint("UseSparseArrays")
public class SelectJCZQExpListAdapter_bf extends BaseExpandableListAdapter {
	private List<List<DtMatch>> listMatch;
	private Activity mActivity;
	private Handler mHandler;
	private SparseArray<SparseArray<String>> spa_spa_spf;
	private PopupWindow bfPopWindow;
	/**
	 * The 31 labels in the order the grids use: indices 1–13 are win scores, 14–18 draws and 19–31
	 * lose scores; a stored index i is shown as strAll[i-1].
	 */
	private String[] strAll = new String[] { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0",
			"4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1",
			"0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

	/**
	 * A new set of adapters is built for each popup, and all three hold the same selectList, so a
	 * toggle in any grid is seen by all of them.
	 */
	private GridViewBFAdapter adapterWin, adapterFlat, adapterLose;
	/**
	 * Only stored and returned through setPlayType and getPlayType; nothing else in this class
	 * reads it.
	 */
	private int playType;
	/**
	 * One scratch list shared by every row bind and by the popup, holding 1-based indices into
	 * strAll; its contents only hold for the row most recently bound or opened.
	 */
	private List<Integer> selectList;

	public void setPlayType(int play) {
		this.playType = play;
	}

	public int getPlayType() {
		return this.playType;
	}

	public SelectJCZQExpListAdapter_bf(Activity activity, List<List<DtMatch>> list,
			SparseArray<SparseArray<String>> spf, Handler handler) {
		this.mActivity = activity;
		this.listMatch = list;
		this.spa_spa_spf = spf;
		this.mHandler = handler;
		selectList = new ArrayList<Integer>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listMatch.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listMatch.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int position) {
		return listMatch.get(position);
	}

	@Override
	public int getGroupCount() {
		return listMatch.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (groupPosition <= listMatch.size() - 1) {
			GroupViewHolder groupHolder;
			if (convertView == null) {
				groupHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_jczq_groups,
						null);
				groupHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				groupHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_playCount);
				groupHolder.tv_arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupViewHolder) convertView.getTag();
			}
			if (isExpanded) {
				groupHolder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_up);
			} else {
				groupHolder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_down);
			}
			groupHolder.tv_date.setText(new StringBuilder().append(
					listMatch.get(groupPosition).get(0).getStopSellTime().substring(0, 10))
					.append("(").append(listMatch.get(groupPosition).get(0).getMatchDate())
					.append(")").toString());

			groupHolder.tv_count.setText(new StringBuilder()
					.append(listMatch.get(groupPosition).size()).append("场比赛可投").toString());
			return convertView;
		}
		return null;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		if (groupPosition <= listMatch.size() - 1) {
			if (childPosition <= listMatch.get(groupPosition).size() - 1) {
				ChildViewHolder chiHolder;
				if (convertView == null) {
					chiHolder = new ChildViewHolder();
					convertView = LayoutInflater.from(mActivity).inflate(
							R.layout.select_jczq_groups_item_bf, null);
					chiHolder.tv_match_number = (TextView) convertView
							.findViewById(R.id.tv_match_number);
					chiHolder.tv_match_name = (TextView) convertView
							.findViewById(R.id.tv_match_name);
					chiHolder.tv_match_time = (TextView) convertView
							.findViewById(R.id.tv_match_time);
					chiHolder.tv_main_team = (TextView) convertView.findViewById(R.id.tv_main_team);
					chiHolder.tv_guest_team = (TextView) convertView
							.findViewById(R.id.tv_guest_team);
					chiHolder.tv_score_open = (TextView) convertView
							.findViewById(R.id.tv_score_open);
					convertView.setTag(chiHolder);
				} else {
					chiHolder = (ChildViewHolder) convertView.getTag();
				}

				final int groupID = groupPosition;
				final int childID = childPosition;
				final DtMatch dtm = listMatch.get(groupPosition).get(childPosition);
				// The stored value is split on commas, and empty pieces such as the one before a
				// leading comma are skipped; for example ",1,14" becomes [1, 14].
				selectList.clear();
				if (spa_spa_spf.get(groupID) != null
						&& spa_spa_spf.get(groupID).get(childID) != null) {
					String[] selectStr = spa_spa_spf.get(groupID).get(childID).trim().split(",");
					for (String s : selectStr) {
						if (!s.equals("")) {
							selectList.add(Integer.parseInt(s));
						}
					}
					if (!selectList.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						for (Integer s : selectList) {
							// Continuing the example, [1, 14] builds "1:0,0:0," and the substring
							// below drops the trailing comma.
							sb.append(new StringBuilder().append(strAll[s - 1]).append(",")
									.toString());
						}
						chiHolder.tv_score_open.setText(sb.toString().trim()
								.substring(0, sb.length() - 1));
						chiHolder.tv_score_open.setTextColor(mActivity.getResources().getColor(
								R.color.white));
						chiHolder.tv_score_open.setBackgroundResource(R.color.main_green);
					}
				} else {
					// A row with no stored value shows the prompt in gray on the bordered
					// background, which undoes any green style left by a recycled view.
					chiHolder.tv_score_open.setText("展开比分选择");
					chiHolder.tv_score_open.setTextColor(mActivity.getResources().getColor(
							R.color.gray));
					chiHolder.tv_score_open.setBackgroundResource(R.drawable.bg_white_bd_green);
				}

				chiHolder.tv_match_number.setText(dtm.getMatchNumber());
				chiHolder.tv_match_name.setText(dtm.getGame());
				// Same slice as in the sf adapter: the six characters from length-9 to length-3,
				// such as " 19:30" from a value ending in " 19:30:00".
				chiHolder.tv_match_time.setText(new StringBuilder().append(
						dtm.getStopSellTime().substring(dtm.getStopSellTime().length() - 9,
								dtm.getStopSellTime().length() - 3)).append("截止").toString());
				chiHolder.tv_main_team.setText(dtm.getMainTeam());
				chiHolder.tv_guest_team.setText(dtm.getGuestTeam());

				chiHolder.tv_score_open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list is rebuilt on every tap because binding other rows after this
						// one has overwritten the shared selectList.
						selectList.clear();
						if (spa_spa_spf.get(groupID) != null
								&& spa_spa_spf.get(groupID).get(childID) != null) {
							String[] selectStr = spa_spa_spf.get(groupID).get(childID).trim()
									.split(",");
							for (String s : selectStr) {
								if (!s.equals("")) {
									selectList.add(Integer.parseInt(s));
								}
							}
						}
						ZzyLogUtils.d("----selectList弹开比分-----", "----" + groupID + "-----"
								+ childID + "---" + selectList.size());
						// Each tap builds a new popup and replaces bfPopWindow, and the tv_close
						// and tv_OK handlers dismiss whichever popup that field holds at the time.
						createBFPopWindow(dtm, groupID, childID);
						bfPopWindow.showAtLocation(v, Gravity.CENTER, 0,
								0);
					}
				});

				return convertView;
			}
		}
		return null;
	}

	private void createBFPopWindow(final DtMatch dtm, final int group, final int child) {
		final int groupID = group;
		final int childID = child;
		LayoutInflater inflact = LayoutInflater.from(mActivity);
		View view = inflact.inflate(R.layout.pop_jczq_bf1, null);

		MyGridView gv_select_win = (MyGridView) view.findViewById(R.id.gv_select_win);
		MyGridView gv_select_flat = (MyGridView) view.findViewById(R.id.gv_select_flat);
		MyGridView gv_select_lose = (MyGridView) view.findViewById(R.id.gv_select_lose);
		TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
		TextView tv_OK = (TextView) view.findViewById(R.id.tv_OK);

		String[] itemStrWin = new String[] { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0",
				"4:1", "4:2", "5:0", "5:1", "5:2", "胜其他" };
		String[] itemStrFlat = new String[] { "0:0", "1:1", "2:2", "3:3", "平其他" };
		String[] itemStrLose = new String[] { "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4",
				"1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

		List<String> listWin = new ArrayList<String>();
		List<String> listFlat = new ArrayList<String>();
		List<String> listLose = new ArrayList<String>();
		// Splits the match's odds list by position to line up with the label arrays: items 0–12 go
		// to win, 13–17 to draw and 18 onward to lose.
		for (int i = 0; i < dtm.getspl().size(); i++) {
			if (i <= 12) {
				listWin.add((String) dtm.getspl().get(i));
			}
			if (i >= 13 && i <= 17) {
				listFlat.add((String) dtm.getspl().get(i));
			}
			if (i >= 18) {
				listLose.add((String) dtm.getspl().get(i));
			}
		}

		// The final argument, 1, 2 or 3, tells each GridViewBFAdapter which section it shows.
		adapterWin = new GridViewBFAdapter(mActivity, itemStrWin, listWin, selectList, 1);
		adapterFlat = new GridViewBFAdapter(mActivity, itemStrFlat, listFlat, selectList, 2);
		adapterLose = new GridViewBFAdapter(mActivity, itemStrLose, listLose, selectList, 3);
		gv_select_win.setAdapter(adapterWin);
		gv_select_flat.setAdapter(adapterFlat);
		gv_select_lose.setAdapter(adapterLose);

		// The popup is full-screen and focusable so that it takes touches away from the list
		// beneath it.
		bfPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		bfPopWindow.setFocusable(true);
		bfPopWindow.setTouchable(true);
		gv_select_win.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Grid position 0 becomes index 1; the flat grid adds 14 and the lose grid adds
				// 19, so their first cells map to strAll[13] ("0:0") and strAll[18] ("0:1").
				Integer index = position + 1;
				if (selectList.contains(index)) {
					// Because index is a boxed Integer, remove deletes the matching value; an int
					// argument would instead remove by position.
					selectList.remove(index);
				} else {
					selectList.add(index);
				}
				adapterWin.notifyDataSetChanged();
			}
		});

		gv_select_flat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				Integer index = position + 14;
				if (selectList.contains(index)) {
					selectList.remove(index);
				} else {
					selectList.add(index);
				}
				adapterFlat.notifyDataSetChanged();
			}
		});

		gv_select_lose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				Integer index = position + 19;
				if (selectList.contains(index)) {
					selectList.remove(index);
				} else {
					selectList.add(index);
				}
				adapterLose.notifyDataSetChanged();
			}
		});

		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing throws away any toggles, and the SparseArray is left as it was, so the
				// next time the popup opens it shows the earlier picks.
				selectList.clear();
				bfPopWindow.dismiss();
			}
		});

		tv_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				if (!selectList.isEmpty()) {
					// Sorting keeps the message in ascending order: picks toggled as 19 and then 1
					// are sent as ",1,19", and no picks at all are sent as an empty string.
					Collections.sort(selectList);
					for (int s : selectList) {
						sb.append("," + s);
					}
				}
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = groupID;
				msg.arg2 = childID;
				msg.obj = sb.toString();
				mHandler.sendMessage(msg);
				// The list is cleared after sending so that stale picks do not carry over to the
				// next bind or popup.
				selectList.clear();
				bfPopWindow.dismiss();
			}
		});
	}

	/**
	 * 父条目
	 */
	static class GroupViewHolder {
		TextView tv_date, tv_count, tv_arrow;
	}

	/**
	 * 子条目
	 */
	static class ChildViewHolder {
		TextView tv_match_number, tv_match_name, tv_match_time, tv_main_team, tv_guest_team;
		TextView tv_score_open;
	}
}

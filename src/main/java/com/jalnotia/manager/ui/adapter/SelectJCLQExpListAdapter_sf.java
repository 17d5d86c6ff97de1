/*
 * An expandable-list adapter that shows matches grouped into lists: each group gets a header, and
 * each match gets a row with two tappable options, main-team lose and main-team win. Which options
 * look selected is read from a nested SparseArray keyed by group position and then child position.
 * Tapping an option changes no state here. It only posts a Message to the handler, so the owner
 * must update that SparseArray and refresh the list before the highlight can change.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class SelectJCLQExpListAdapter_sf extends BaseExpandableListAdapter {

	/**
	 * Outer list holds the groups and each inner list holds one group's matches; getGroupView
	 * reads element 0 of every inner list, so an empty inner list cannot be shown as a header.
	 */
	private List<List<DtMatch>> listMatch;
	/**
	 * Selection state is shared by reference with the caller and only read here; the value for a
	 * row is searched for "1" (lose) and "2" (win) by change_spf_tv.
	 */
	private SparseArray<SparseArray<String>> spa_spa_spf;
	private Activity mActivity;
	/**
	 * Receives every option tap as a Message; the caller decides what the tap does to the
	 * selection state.
	 */
	private Handler mHandler;

	public SelectJCLQExpListAdapter_sf(Activity activity, List<List<DtMatch>> list,
			SparseArray<SparseArray<String>> spf, Handler mHandler) {
		this.mActivity = activity;
		this.listMatch = list;
		this.spa_spa_spf = spf;
		this.mHandler = mHandler;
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
		// Out-of-range positions yield null rather than throwing, and the same guard is used in
		// getChildView.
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
			// Header text is the first ten characters of the first match's stop-sell time,
			// followed by that match's match date in parentheses.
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
							R.layout.select_jclq_groups_item_sf, null);
					chiHolder.tv_match_number = (TextView) convertView
							.findViewById(R.id.tv_match_number);
					chiHolder.tv_match_name = (TextView) convertView
							.findViewById(R.id.tv_match_name);
					chiHolder.tv_match_time = (TextView) convertView
							.findViewById(R.id.tv_match_time);
					chiHolder.tv_main_team = (TextView) convertView.findViewById(R.id.tv_main_team);
					chiHolder.tv_guest_team = (TextView) convertView
							.findViewById(R.id.tv_guest_team);
					chiHolder.ll_main_lose = (LinearLayout) convertView
							.findViewById(R.id.ll_main_lose);
					chiHolder.ll_main_win = (LinearLayout) convertView
							.findViewById(R.id.ll_main_win);
					chiHolder.tv_main_lose = (TextView) convertView.findViewById(R.id.tv_main_lose);
					chiHolder.tv_main_win = (TextView) convertView.findViewById(R.id.tv_main_win);
					convertView.setTag(chiHolder);
				} else {
					chiHolder = (ChildViewHolder) convertView.getTag();
				}

				final int groupID = groupPosition;
				final int childID = childPosition;
				final DtMatch dtm = listMatch.get(groupPosition).get(childPosition);

				chiHolder.tv_match_number.setText(dtm.getMatchNumber());
				chiHolder.tv_match_name.setText(dtm.getGame());
				// Slices the characters from length-9 to length-3 of the stop-sell time; a value
				// ending in " 19:30:00" gives " 19:30", which is then followed by the fixed
				// suffix.
				chiHolder.tv_match_time.setText(new StringBuilder().append(
						dtm.getStopSellTime().substring(dtm.getStopSellTime().length() - 9,
								dtm.getStopSellTime().length() - 3)).append("截止").toString());
				chiHolder.tv_main_team.setText(new StringBuilder()
						.append(dtm.getMainTeam() + "(主)").toString());
				chiHolder.tv_guest_team.setText(new StringBuilder().append(dtm.getGuestTeam() + "(客)").toString());

				// Both options are reset to the unselected style first because convertView may be
				// recycled from a row that was highlighted.
				chiHolder.tv_main_win.setBackgroundResource(R.color.tran);
				chiHolder.tv_main_lose.setBackgroundResource(R.color.tran);
				chiHolder.tv_main_win.setTextColor(mActivity.getResources().getColor(
						R.color.main_basket));
				chiHolder.tv_main_lose.setTextColor(mActivity.getResources().getColor(
						R.color.main_basket));
				// A group with no entry keeps the reset style for all of its rows.
				if (spa_spa_spf.get(groupPosition) != null) {
					change_spf_tv(chiHolder, spa_spa_spf.get(groupPosition), childPosition);
				}

				chiHolder.tv_main_lose.setText("主负"+dtm.getMainLose());
				chiHolder.tv_main_win.setText("主胜"+dtm.getMainWin());
				// Listeners are reattached on every bind so that the captured group and child
				// positions always belong to the row being shown.
				chiHolder.ll_main_lose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = groupID;
						msg.arg2 = childID;
						// The Message carries what=1 and the row's group and child positions, with
						// ",1" for lose and ",2" for win in the same comma-prefixed form.
						msg.obj = ",1";
						mHandler.sendMessage(msg);
					}
				});

				chiHolder.ll_main_win.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = groupID;
						msg.arg2 = childID;
						msg.obj = ",2";
						mHandler.sendMessage(msg);
					}
				});

				return convertView;
			}
		}

		return null;
	}

	/**
	 * Uses contains rather than equality, so a stored value such as ",1,2" highlights both options
	 * at once, and a null map or null row entry leaves the reset style in place.
	 */
	private void change_spf_tv(ChildViewHolder holder, SparseArray<String> spa_spf,
			int childPosition) {

		if (spa_spf != null) {
			if (spa_spf.get(childPosition) != null) {
				if (spa_spf.get(childPosition).contains("1")) {
					holder.tv_main_lose.setBackgroundResource(R.color.main_basket);
					holder.tv_main_lose.setTextColor(Color.WHITE);
				}
				if (spa_spf.get(childPosition).contains("2")) {
					holder.tv_main_win.setBackgroundResource(R.color.main_basket);
					holder.tv_main_win.setTextColor(Color.WHITE);
				}
			}
		}
	}

	static class ChildViewHolder {
		TextView tv_match_number, tv_match_name, tv_match_time, tv_main_team, tv_guest_team;
		TextView tv_main_lose, tv_main_win;
		LinearLayout ll_main_lose, ll_main_win;
	}

	static class GroupViewHolder {
		TextView tv_date, tv_count, tv_arrow;
	}
}

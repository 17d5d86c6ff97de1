/*
 * Binds groups of matches to an expandable list: each group row shows its first match's stop-sell
 * date and how many matches it holds, and each child row shows one match with three tappable
 * options. Selected options are read from a nested SparseArray keyed by group position, then child
 * position, and drawn highlighted. Taps change no state here; they post a Message to the handler,
 * so the owner must update that SparseArray and refresh the adapter. The play type decides which
 * odds getters each row shows.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
public class SelectJCZQExpListAdapter_spf extends BaseExpandableListAdapter {

	private Activity mActivity;
	private Handler mHandler;
	private List<List<DtMatch>> listMatch = null;
	/**
	 * Outer key is the group position, inner key the child position, and the value a string of
	 * chosen option codes. It is only read here; the caller keeps writing it.
	 */
	private SparseArray<SparseArray<String>> spa_spa_spf;
	/**
	 * Stays 0 until setPlayType is called; getChildView only tests it against 7201.
	 */
	private int playType;

	public SelectJCZQExpListAdapter_spf(Activity mActivity, List<List<DtMatch>> listMatch, SparseArray<SparseArray<String>> spa_spa_spf, Handler mHandler) {
		this.mActivity = mActivity;
		this.listMatch = listMatch;
		this.spa_spa_spf = spa_spa_spf;
		this.mHandler = mHandler;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getPlayType() {
		return this.playType;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listMatch.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, so they follow list order rather than identifying a
		// match.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listMatch.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listMatch.get(groupPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Returns null for a group position past the end of the current list.
		if (groupPosition > listMatch.size() - 1) {
			return null;
		}
		// Freshly inflated rows store their views in a holder set as the tag, so recycled
		// convertViews skip the findViewById calls.
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_jczq_groups, null);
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
		// Reads the group's first match, so every group must be non-empty. The date is the first
		// ten characters of the stop-sell time, followed by getMatchDate in parentheses.
		groupHolder.tv_date.setText(listMatch.get(groupPosition).get(0).getStopSellTime().substring(0, 10) + "(" + listMatch.get(groupPosition).get(0).getMatchDate() + ")");
		groupHolder.tv_count.setText(listMatch.get(groupPosition).size() + "场比赛可投");
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition > listMatch.size() - 1) {
			return null;
		}
		// Same guard for a child position past the end of its group.
		if (childPosition > listMatch.get(groupPosition).size() - 1) {
			return null;
		}
		ChildViewHolder chiHolder = null;
		if (convertView == null) {
			chiHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_jczq_groups_item_spf, null);
			chiHolder.tv_match_number = (TextView) convertView.findViewById(R.id.tv_match_number);
			chiHolder.tv_match_name = (TextView) convertView.findViewById(R.id.tv_match_name);
			chiHolder.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
			chiHolder.tv_main_team = (TextView) convertView.findViewById(R.id.tv_main_team);
			chiHolder.tv_guest_team = (TextView) convertView.findViewById(R.id.tv_guest_team);
			chiHolder.ll_win = (LinearLayout) convertView.findViewById(R.id.ll_win);
			chiHolder.ll_flat = (LinearLayout) convertView.findViewById(R.id.ll_flat);
			chiHolder.ll_lose = (LinearLayout) convertView.findViewById(R.id.ll_lose);
			chiHolder.tv_win = (TextView) convertView.findViewById(R.id.tv_win);
			chiHolder.tv_flat = (TextView) convertView.findViewById(R.id.tv_flat);
			chiHolder.tv_lose = (TextView) convertView.findViewById(R.id.tv_lose);
			convertView.setTag(chiHolder);
		} else {
			chiHolder = (ChildViewHolder) convertView.getTag();
		}

		// Copies captured by the click listeners below.
		final int groupID = groupPosition;
		final int childID = childPosition;

		DtMatch dtm = listMatch.get(groupPosition).get(childPosition);
		chiHolder.tv_match_number.setText(dtm.getMatchNumber());
		chiHolder.tv_match_name.setText(dtm.getGame());
		// Takes the characters from length-9 to length-3. For a 19-character "yyyy-MM-dd HH:mm:ss"
		// value that is substring(10, 16), a space plus "HH:mm", with the seconds dropped.
		chiHolder.tv_match_time.setText(dtm.getStopSellTime().substring(dtm.getStopSellTime().length() - 9, dtm.getStopSellTime().length() - 3) + "截止");
		chiHolder.tv_main_team.setText(dtm.getMainTeam());
		chiHolder.tv_guest_team.setText(dtm.getGuestTeam());

		// Every option is reset to the unselected look first, because a recycled view may still
		// carry another match's highlight and change_spf_tv only ever adds highlights.
		chiHolder.tv_win.setBackgroundResource(R.color.tran);
		chiHolder.tv_flat.setBackgroundResource(R.color.tran);
		chiHolder.tv_lose.setBackgroundResource(R.color.tran);
		chiHolder.tv_win.setTextColor(mActivity.getResources().getColor(R.color.main_green));
		chiHolder.tv_flat.setTextColor(mActivity.getResources().getColor(R.color.main_green));
		chiHolder.tv_lose.setTextColor(mActivity.getResources().getColor(R.color.main_green));
		// 改变选中的选项的颜色
		if (spa_spa_spf.get(groupPosition) != null) {
			change_spf_tv(chiHolder, spa_spa_spf.get(groupPosition), childPosition);
		}

		// For 7201 the row shows getWin, getFlat and getLose, with getMainLoseBall appended in
		// green parentheses after the win odds. Any other play type shows the spf getters.
		if (this.playType == 7201) {
			Spanned countTishi = Html.fromHtml("<font color='#00a30c'>(" + dtm.getMainLoseBall() + ")</FONT>");

			chiHolder.tv_win.setText(TextUtils.concat("胜" + dtm.getWin(), countTishi));
			chiHolder.tv_flat.setText("平" + dtm.getFlat());
			chiHolder.tv_lose.setText("负" + dtm.getLose());

		} else {
			chiHolder.tv_win.setText("胜" + dtm.getSpfwin());
			chiHolder.tv_flat.setText("平" + dtm.getSpfflat());
			chiHolder.tv_lose.setText("负" + dtm.getSpflose());
		}

		// Each option sends a new Message with what 1, the group and child positions in arg1 and
		// arg2, and ",1", ",2" or ",3" as obj. These digits are the same ones change_spf_tv looks
		// for.
		chiHolder.ll_win.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = groupID;
				msg.arg2 = childID;
				msg.obj = ",1";
				mHandler.sendMessage(msg);
			}
		});

		chiHolder.ll_flat.setOnClickListener(new View.OnClickListener() {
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

		chiHolder.ll_lose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = groupID;
				msg.arg2 = childID;
				msg.obj = ",3";
				mHandler.sendMessage(msg);
			}
		});
		return convertView;

	}

	/**
	 * Uses contains, so one stored string can select several options: "1,3" highlights win and
	 * lose and leaves flat unselected. A missing inner array or entry changes nothing.
	 */
	private void change_spf_tv(ChildViewHolder holder, SparseArray<String> spa_spf, int childPosition) {
		if (spa_spf != null && spa_spf.get(childPosition) != null) {
			if (spa_spf.get(childPosition).contains("1")) {
				holder.tv_win.setBackgroundResource(R.color.main_green);
				holder.tv_win.setTextColor(Color.WHITE);
			}
			if (spa_spf.get(childPosition).contains("2")) {
				holder.tv_flat.setBackgroundResource(R.color.main_green);
				holder.tv_flat.setTextColor(Color.WHITE);
			}
			if (spa_spf.get(childPosition).contains("3")) {
				holder.tv_lose.setBackgroundResource(R.color.main_green);
				holder.tv_lose.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Holds the group row's views so they are looked up only once per inflated row.
	 */
	static class GroupViewHolder {
		TextView tv_date;
		TextView tv_count;
		TextView tv_arrow;
	}

	/**
	 * Holds the child row's views. The ll_ layouts take the taps, and the matching tv_ views show
	 * the odds and the selection colours.
	 */
	static class ChildViewHolder {
		TextView tv_match_number;
		TextView tv_match_name;
		TextView tv_match_time;
		TextView tv_main_team;
		TextView tv_guest_team;
		LinearLayout ll_win;
		LinearLayout ll_flat;
		LinearLayout ll_lose;
		TextView tv_win;
		TextView tv_flat;
		TextView tv_lose;
	}

}

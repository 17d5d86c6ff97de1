/*
 * Shows the chosen exact-score options of each match on a confirm_jczq_items_bf row. The selection
 * string at the same index of selectList is split into ids before '|' and a comma list of option
 * numbers after it. Each number is turned into a score label through the fixed strAll table. The
 * delete cell sends those ids to the caller's Handler as a what = 1 message, and the adapter reads
 * the caller's lists without copying them.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.List;

/**
 * 竞彩足球比分确认单
 */
public class ConfirmJCZQExpListAdapter_bf extends BaseAdapter {

	private Activity mActivity;
	private List<DtMatch> listMatches;
	private List<String> selectList;
	private Handler mHandler;

	public ConfirmJCZQExpListAdapter_bf(Activity mActivity,
			List<DtMatch> listMatches, List<String> selectList,
			Handler mHandler) {
		super();
		this.mActivity = mActivity;
		this.listMatches = listMatches;
		this.selectList = selectList;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return listMatches.size();
	}

	@Override
	public Object getItem(int position) {
		return listMatches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Labels indexed by 1-based option number: token n shows strAll[n - 1], so valid tokens run
	 * from 1 to 31, and this order fixes the numbering the selection strings rely on.
	 */
	private String[] strAll = new String[] { "1:0", "2:0", "2:1", "3:0",
			"3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", "0:0",
			"1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3",
			"0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a newly inflated row looks up its views; recycled rows reuse the ViewHolder stored
		// as their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_jczq_items_bf, null);
			holder.tv_main_team = (TextView) convertView
					.findViewById(R.id.tv_main_team);
			holder.tv_guest_team = (TextView) convertView
					.findViewById(R.id.tv_guest_team);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_score_open = (TextView) convertView
					.findViewById(R.id.tv_score_open);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DtMatch dtm = listMatches.get(position);
		holder.tv_main_team.setText(dtm.getMainTeam());
		holder.tv_guest_team.setText(dtm.getGuestTeam());

		// For "4&7|1,14", ids become {"4","7"} and the score part is "1,14".
		final String[] ids = selectList.get(position).trim().split("\\|")[0]
				.split("\\&");
		// With the -1 limit, an entry like "4&7|" gives the single token "", which the blank check
		// below skips, leaving the score text empty.
		String[] selects = selectList.get(position).trim().split("\\|", -1)[1]
				.split(",");
		StringBuffer sb = new StringBuffer();
		// Tracing "1,14": the loop appends ",1:0" then ",0:0", and the leading comma is removed
		// below to show "1:0,0:0"; a token outside 1 to 31 throws ArrayIndexOutOfBoundsException.
		for (String s : selects) {
			ZzyLogUtils.d("----999999999--sssss--", "----" + s + "----");
			if (!s.trim().equals("")) {
				sb.append("," + strAll[Integer.parseInt(s) - 1]);
			}
		}
		// Text is set to the appended scores, or cleared when none was appended.
		if(sb.length()>1){
			holder.tv_score_open.setText(sb.toString().substring(1));
		} else {
			holder.tv_score_open.setText("");
		}
		// The text colour is set on every bind, so this row has no selected state to reset.
		holder.tv_score_open.setTextColor(mActivity.getResources().getColor(R.color.main_green));

		holder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// arg1 and arg2 hold ids[0] and ids[1], parsed only when delete is tapped.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = Integer.parseInt(ids[0]);
				msg.arg2 = Integer.parseInt(ids[1]);
				mHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_main_team;
		TextView tv_guest_team;
		TextView tv_delete;
		TextView tv_score_open;
	}

}

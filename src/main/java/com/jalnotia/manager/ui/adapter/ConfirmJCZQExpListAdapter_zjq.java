/*
 * Shows a confirmation list of matches, one row per DtMatch, with eight option slots that each
 * show a value from the match and highlight when chosen for that row. Selection state comes from a
 * parallel list of strings, read by position, in the form "id0&id1|selects": the part before '|'
 * supplies two integer ids and the part after names the picked slots. Tapping a row's delete view
 * sends those two ids to the supplied Handler as message what 1, so the removal itself is left to
 * the Handler's owner. Rows are recycled through a ViewHolder, so every bind first resets all
 * slots to their unselected look and then applies the current selection.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.List;

public class ConfirmJCZQExpListAdapter_zjq extends BaseAdapter {

	private List<DtMatch> listMatches;
	/**
	 * Read by the same position as listMatches, so it needs at least getCount() entries, and each
	 * entry must contain a '|' or getView fails on the split for that row.
	 */
	private List<String> selectList;
	private Activity mActivity;
	/**
	 * Receives the delete request for a row; the adapter itself never changes either list.
	 */
	private Handler mHandler;

	public ConfirmJCZQExpListAdapter_zjq(Activity mActivity,
			List<DtMatch> listMatches, List<String> selectList,
			Handler mHandler) {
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
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder chiHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child looked up once; the holder is stored as the view's tag so later binds skip
		// the findViewById calls.
		if (convertView == null) {
			chiHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_jczq_items_zjq, null);
			chiHolder.tv_main_team = (TextView) convertView
					.findViewById(R.id.tv_main_team);
			chiHolder.tv_guest_team = (TextView) convertView
					.findViewById(R.id.tv_guest_team);
			chiHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			
			chiHolder.rl_0 = ((RelativeLayout) convertView.findViewById(R.id.rl_0));
			chiHolder.rl_1 = ((RelativeLayout) convertView.findViewById(R.id.rl_1));
			chiHolder.rl_2 = ((RelativeLayout) convertView.findViewById(R.id.rl_2));
			chiHolder.rl_3 = ((RelativeLayout) convertView.findViewById(R.id.rl_3));
			chiHolder.rl_4 = ((RelativeLayout) convertView.findViewById(R.id.rl_4));
			chiHolder.rl_5 = ((RelativeLayout) convertView.findViewById(R.id.rl_5));
			chiHolder.rl_6 = ((RelativeLayout) convertView.findViewById(R.id.rl_6));
			chiHolder.rl_7 = ((RelativeLayout) convertView.findViewById(R.id.rl_7));
			
			chiHolder.tv_0 = ((TextView) convertView.findViewById(R.id.tv_0));
			chiHolder.tv_1 = ((TextView) convertView.findViewById(R.id.tv_1));
			chiHolder.tv_2 = ((TextView) convertView.findViewById(R.id.tv_2));
			chiHolder.tv_3 = ((TextView) convertView.findViewById(R.id.tv_3));
			chiHolder.tv_4 = ((TextView) convertView.findViewById(R.id.tv_4));
			chiHolder.tv_5 = ((TextView) convertView.findViewById(R.id.tv_5));
			chiHolder.tv_6 = ((TextView) convertView.findViewById(R.id.tv_6));
			chiHolder.tv_7 = ((TextView) convertView.findViewById(R.id.tv_7));
			
			chiHolder.tv_0_pei = ((TextView) convertView.findViewById(R.id.tv_0_pei));
			chiHolder.tv_1_pei = ((TextView) convertView.findViewById(R.id.tv_1_pei));
			chiHolder.tv_2_pei = ((TextView) convertView.findViewById(R.id.tv_2_pei));
			chiHolder.tv_3_pei = ((TextView) convertView.findViewById(R.id.tv_3_pei));
			chiHolder.tv_4_pei = ((TextView) convertView.findViewById(R.id.tv_4_pei));
			chiHolder.tv_5_pei = ((TextView) convertView.findViewById(R.id.tv_5_pei));
			chiHolder.tv_6_pei = ((TextView) convertView.findViewById(R.id.tv_6_pei));
			chiHolder.tv_7_pei = ((TextView) convertView.findViewById(R.id.tv_7_pei));

			convertView.setTag(chiHolder);
		} else {
			chiHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row keeps the colours of whatever row it showed before, so all eight slot
		// backgrounds, labels and value texts are reset to the unselected look before the current
		// selection is applied; without this, highlights would carry over to rows that did not
		// select them.
		chiHolder.rl_0.setBackgroundResource(R.color.tran);
		chiHolder.rl_1.setBackgroundResource(R.color.tran);
		chiHolder.rl_2.setBackgroundResource(R.color.tran);
		chiHolder.rl_3.setBackgroundResource(R.color.tran);
		chiHolder.rl_4.setBackgroundResource(R.color.tran);
		chiHolder.rl_5.setBackgroundResource(R.color.tran);
		chiHolder.rl_6.setBackgroundResource(R.color.tran);
		chiHolder.rl_7.setBackgroundResource(R.color.tran);
		
	
		
		chiHolder.tv_0.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_1.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_2.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_3.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_4.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_5.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_6.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_7.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		
		chiHolder.tv_0_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_1_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_2_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_3_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_4_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_5_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_6_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_7_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		

		// Each slot's value text comes from the getter of the same index, tv_0_pei from getIn0
		// through tv_7_pei from getIn7.
		DtMatch dtm = listMatches.get(position);
		chiHolder.tv_0_pei.setText(dtm.getIn0());
		chiHolder.tv_1_pei.setText(dtm.getIn1());
		chiHolder.tv_2_pei.setText(dtm.getIn2());
		chiHolder.tv_3_pei.setText(dtm.getIn3());
		chiHolder.tv_4_pei.setText(dtm.getIn4());
		chiHolder.tv_5_pei.setText(dtm.getIn5());
		chiHolder.tv_6_pei.setText(dtm.getIn6());
		chiHolder.tv_7_pei.setText(dtm.getIn7());
		
		
		chiHolder.tv_main_team.setText(dtm.getMainTeam());
		chiHolder.tv_guest_team.setText(dtm.getGuestTeam());

		// Example: the entry "12&3|14" gives ids {"12", "3"} and selects "14". The ids are only
		// parsed when delete is tapped, so an entry without '&' binds normally but fails on ids[1]
		// at click time.
		final String ids[] = selectList.get(position).trim().split("\\|")[0]
				.split("\\&");

		// The -1 limit keeps trailing empty strings, so an entry with nothing after '|' yields an
		// empty selects value and the row renders with no slot highlighted.
		String selects = selectList.get(position).trim().split("\\|", -1)[1];

		// An empty selection skips highlighting and leaves the reset look from above.
		if (!selects.equals("")) {
			change_zjq_tv(chiHolder,selects);
		} 

		//点击删除按钮事件
		chiHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZzyLogUtils.d("--------", "----353535---------" + ids[0]
						+ "----" + ids[1]);

				Message msg = new Message();
				msg.what = 1;
				// Both ids go through Integer.parseInt, which throws NumberFormatException if
				// either part is not a plain decimal integer.
				msg.arg1 = Integer.parseInt(ids[0]);
				msg.arg2 = Integer.parseInt(ids[1]);
				mHandler.sendMessage(msg);
			}
		});

		return convertView;
	}


	/**
	 * 为选中的按钮添加背景，改变字体颜色
	 */
	private void change_zjq_tv(ViewHolder holder, String select) {

		// Each digit '1' to '8' found anywhere in the selection lights the slot one below it, so
		// "14" marks slot 0 and slot 3 (rl_0 and rl_3). The checks are independent, so several
		// slots can be lit at once, and any other characters have no effect.
		if (select.contains("1")) {
			holder.rl_0.setBackgroundResource(R.color.main_green);
			holder.tv_0.setTextColor(Color.WHITE);
			holder.tv_0_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("2")) {

			holder.rl_1.setBackgroundResource(R.color.main_green);
			holder.tv_1.setTextColor(Color.WHITE);
			holder.tv_1_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("3")) {
			holder.rl_2.setBackgroundResource(R.color.main_green);
			holder.tv_2.setTextColor(Color.WHITE);
			holder.tv_2_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("4")) {
			holder.rl_3.setBackgroundResource(R.color.main_green);
			holder.tv_3.setTextColor(Color.WHITE);
			holder.tv_3_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("5")) {
			holder.rl_4.setBackgroundResource(R.color.main_green);
			holder.tv_4.setTextColor(Color.WHITE);
			holder.tv_4_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("6")) {
			holder.rl_5.setBackgroundResource(R.color.main_green);
			holder.tv_5.setTextColor(Color.WHITE);
			holder.tv_5_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("7")) {
			holder.rl_6.setBackgroundResource(R.color.main_green);
			holder.tv_6.setTextColor(Color.WHITE);
			holder.tv_6_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
		if (select.contains("8")) {
			holder.rl_7.setBackgroundResource(R.color.main_green);
			holder.tv_7.setTextColor(Color.WHITE);
			holder.tv_7_pei.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
		}
	}

	/**
	 * Holds the looked-up children of one row so a recycled view is rebound without searching the
	 * layout again; the slot fields form three matching sets indexed 0 to 7: container, label and
	 * value text.
	 */
	static class ViewHolder {
		TextView tv_match_name;
		TextView tv_match_time;
		TextView tv_match_number;
		TextView tv_main_team;
		TextView tv_guest_team;
		TextView tv_delete;
		
		TextView tv_0;
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		TextView tv_5;
		TextView tv_6;
		TextView tv_7;

		TextView tv_0_pei;
		TextView tv_1_pei;
		TextView tv_2_pei;
		TextView tv_3_pei;
		TextView tv_4_pei;
		TextView tv_5_pei;
		TextView tv_6_pei;
		TextView tv_7_pei;

		RelativeLayout rl_0;
		RelativeLayout rl_1;
		RelativeLayout rl_2;
		RelativeLayout rl_3;
		RelativeLayout rl_4;
		RelativeLayout rl_5;
		RelativeLayout rl_6;
		RelativeLayout rl_7;
	}
}

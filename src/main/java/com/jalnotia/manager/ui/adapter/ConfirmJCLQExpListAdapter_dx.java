/*
 * Binds a list of DtMatch rows to confirm_jclq_items_dx rows, pairing the match at each position
 * with the selection string at the same index of selectList, so both lists must be index-aligned
 * and selectList at least as long as listMatches. getView fills the team names and two option
 * cells. It highlights the options the selection string marks. It wires the delete cell to send a
 * message to the supplied Handler carrying the two numeric ids from that string. The adapter holds
 * the caller's lists by reference, and what the delete message does is left to the Handler's
 * owner.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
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

import java.util.List;

public class ConfirmJCLQExpListAdapter_dx extends BaseAdapter {

	private Activity mActivity;
	private List<DtMatch> listMatches;
	private List<String> selectList;
	private Handler mHandler;

	public ConfirmJCLQExpListAdapter_dx(Activity mActivity,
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated and its TextViews are looked up only when no recycled view is offered;
		// recycled rows get the cached ViewHolder back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_jclq_items_dx, null);
			holder.tv_main_team = (TextView) convertView
					.findViewById(R.id.tv_main_team);
			holder.tv_guest_team = (TextView) convertView
					.findViewById(R.id.tv_guest_team);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_da = (TextView) convertView.findViewById(R.id.tv_da);
			holder.tv_xiao = (TextView) convertView.findViewById(R.id.tv_xiao);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both option cells are reset to the unselected look first, because a recycled row may
		// still carry the highlight of the match it showed before.
		holder.tv_da.setBackgroundResource(R.color.tran);
		holder.tv_xiao.setBackgroundResource(R.color.tran);
		holder.tv_da.setTextColor(mActivity.getResources().getColor(
				R.color.main_basket));
		holder.tv_xiao.setTextColor(mActivity.getResources().getColor(
				R.color.main_basket));

		final DtMatch dtm = listMatches.get(position);
		holder.tv_main_team.setText(dtm.getMainTeam());
		holder.tv_guest_team.setText(dtm.getGuestTeam());
		holder.tv_da.setText("大分" + dtm.getBig());
		holder.tv_xiao.setText("小分" + dtm.getSmall());

		// Each selectList entry has the form ids|selects; for example "5&2|12" gives ids {"5","2"}
		// and selects "12", which highlights both cells.
		final String[] ids = selectList.get(position).trim().split("\\|")[0]
				.split("\\&");
		// The -1 limit keeps an empty trailing part, so "5&2|" yields selects "" and no highlight;
		// an entry with no '|' throws ArrayIndexOutOfBoundsException here.
		String selects = selectList.get(position).trim().split("\\|", -1)[1];
		if (!selects.equals("")) {
			// This is a substring test, so any selects string containing the character 1 marks the
			// first cell.
			if (selects.contains("1")) {
				holder.tv_da
						.setBackgroundResource(R.color.main_basket);
				holder.tv_da.setTextColor(Color.WHITE);
			}
			if (selects.contains("2")) {
				holder.tv_xiao
						.setBackgroundResource(R.color.main_basket);
				holder.tv_xiao.setTextColor(Color.WHITE);
			}
		}

		holder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Handler receives what = 1 with the two ids in arg1 and arg2, parsed only at
				// click time; a non-numeric id throws NumberFormatException then.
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
		TextView tv_da;
		TextView tv_xiao;
	}

}

/*
 * Binds DtMatch rows to confirm_jclq_items_sf rows, reading the per-row selection from selectList
 * at the same index, so the two lists must stay aligned. getView shows the team names and the
 * main-lose and main-win odds. It marks the cells chosen in the selection string. It makes the
 * delete cell post a what = 1 message with the row's two ids to the Handler passed in. The lists
 * are kept by reference, so the caller must call notifyDataSetChanged itself after changing them.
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

public class ConfirmJCLQExpListAdapter_sf extends BaseAdapter {

	private Activity mActivity;
	private List<DtMatch> listMatches;
	private List<String> selectList;
	private Handler mHandler;

	public ConfirmJCLQExpListAdapter_sf(Activity mActivity,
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

		// Views are looked up once per inflated row and cached in a ViewHolder tag; later binds of
		// a recycled row skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_jclq_items_sf, null);
			holder.tv_main_team = (TextView) convertView
					.findViewById(R.id.tv_main_team);
			holder.tv_guest_team = (TextView) convertView
					.findViewById(R.id.tv_guest_team);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_main_lose = (TextView) convertView
					.findViewById(R.id.tv_main_lose);
			holder.tv_main_win = (TextView) convertView
					.findViewById(R.id.tv_main_win);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both cells are restored to the transparent background and basket text colour on every
		// bind, otherwise a reused row would keep another match's selection.
		holder.tv_main_lose.setBackgroundResource(R.color.tran);
		holder.tv_main_win.setBackgroundResource(R.color.tran);
		holder.tv_main_lose.setTextColor(mActivity.getResources().getColor(
				R.color.main_basket));
		holder.tv_main_win.setTextColor(mActivity.getResources().getColor(
				R.color.main_basket));

		final DtMatch dtm = listMatches.get(position);
		holder.tv_main_team.setText(dtm.getMainTeam());
		holder.tv_guest_team.setText(dtm.getGuestTeam());
		holder.tv_main_lose.setText("主负" + dtm.getMainLose());
		holder.tv_main_win.setText("主胜" + dtm.getMainWin());

		// An entry such as "8&1|2" splits into ids {"8","1"} before the '|' and selects "2" after
		// it, which highlights only the main-win cell.
		final String[] ids = selectList.get(position).trim().split("\\|")[0]
				.split("\\&");
		// Keeping empty trailing parts with -1 makes "8&1|" give an empty selects rather than a
		// missing element.
		String selects = selectList.get(position).trim().split("\\|", -1)[1];
		if (!selects.equals("")) {
			// A 1 anywhere in selects marks main-lose and a 2 anywhere marks main-win, so "12"
			// marks both.
			if (selects.contains("1")) {
				holder.tv_main_lose
						.setBackgroundResource(R.color.main_basket);
				holder.tv_main_lose.setTextColor(Color.WHITE);
			}
			if (selects.contains("2")) {
				holder.tv_main_win
						.setBackgroundResource(R.color.main_basket);
				holder.tv_main_win.setTextColor(Color.WHITE);
			}
		}

		holder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ids are parsed when the user taps, not at bind time; fewer than two ids throws
				// ArrayIndexOutOfBoundsException and a non-numeric id throws NumberFormatException
				// in the click handler.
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
		TextView tv_main_lose;
		TextView tv_main_win;
	}

}

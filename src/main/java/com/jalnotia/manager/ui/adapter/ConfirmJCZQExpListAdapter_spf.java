/*
 * Binds DtMatch rows to confirm_jczq_items_spf rows with three option cells, using the selection
 * string at the same index of selectList to mark the chosen ones. playType, fixed at construction,
 * picks which trio of DtMatch getters supplies the option labels. Every bind first resets the
 * three cells, then applies the highlight and hooks the delete cell. Tapping delete sends what = 1
 * with the row's two numeric ids to the Handler, and the code that owns the Handler decides what
 * removal means. The adapter reads the caller's lists in place, so they must stay aligned and at
 * least as long as each other's used range.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
 * 竞彩足球
 */
public class ConfirmJCZQExpListAdapter_spf extends BaseAdapter {

	private Activity mActivity;
	private List<DtMatch> listMatches;
	private List<String> selectList;
	private Handler mHandler;
	/**
	 * Read in each getView; it chooses between the getWin/getFlat/getLose labels and the
	 * getSpfwin/getSpfflat/getSpflose labels.
	 */
	private int playType;

	public ConfirmJCZQExpListAdapter_spf(Activity mActivity,
			List<DtMatch> listMatches, List<String> selectList,
			Handler mHandler, int playType) {
		super();
		this.mActivity = mActivity;
		this.listMatches = listMatches;
		this.selectList = selectList;
		this.mHandler = mHandler;
		this.playType = playType;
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

		// A row is inflated and its six TextViews are cached in a ViewHolder only once; recycled
		// rows fetch that holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_jczq_items_spf, null);
			holder.tv_main_team = (TextView) convertView
					.findViewById(R.id.tv_main_team);
			holder.tv_guest_team = (TextView) convertView
					.findViewById(R.id.tv_guest_team);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_win = (TextView) convertView.findViewById(R.id.tv_win);
			holder.tv_flat = (TextView) convertView.findViewById(R.id.tv_flat);
			holder.tv_lose = (TextView) convertView.findViewById(R.id.tv_lose);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three option cells go back to the transparent background and main_green text before
		// marking, since a reused row may hold an old match's highlight.
		holder.tv_win.setBackgroundResource(R.color.tran);
		holder.tv_flat.setBackgroundResource(R.color.tran);
		holder.tv_lose.setBackgroundResource(R.color.tran);

		holder.tv_win.setTextColor(mActivity.getResources().getColor(
				R.color.main_green));
		holder.tv_flat.setTextColor(mActivity.getResources().getColor(
				R.color.main_green));
		holder.tv_lose.setTextColor(mActivity.getResources().getColor(
				R.color.main_green));

		final DtMatch dtm = listMatches.get(position);
		holder.tv_main_team.setText(dtm.getMainTeam());
		holder.tv_guest_team.setText(dtm.getGuestTeam());
		// When playType is 7201, the first cell also gets the main-lose-ball value appended in
		// parentheses as an HTML font span, joined with TextUtils.concat to keep its styling; any
		// other value uses the spf getters with no extra span.
		if (playType == 7201) {
			Spanned countTishi = Html
					.fromHtml("<font color='#00a30c'>(" + dtm.getMainLoseBall()
							+ ")</FONT>");
			holder.tv_win.setText(TextUtils.concat("胜" + dtm.getWin(), countTishi));
			holder.tv_flat.setText("平" + dtm.getFlat());
			holder.tv_lose.setText("负" + dtm.getLose());
		} else {
			holder.tv_win.setText("胜" + dtm.getSpfwin());
			holder.tv_flat.setText("平" + dtm.getSpfflat());
			holder.tv_lose.setText("负" + dtm.getSpflose());
		}
		// An entry such as "3&9|13" gives ids {"3","9"} and selects "13", which marks the first
		// and third cells.
		final String[] ids = selectList.get(position).trim().split("\\|")[0]
				.split("\\&");
		// The -1 split limit keeps a trailing empty part, so "3&9|" yields selects "" and marks
		// nothing.
		String selects = selectList.get(position).trim().split("\\|", -1)[1];
		if (!selects.equals("")) {
			// Each check is a substring test on selects, so one selects string can mark any mix of
			// the three cells.
			if (selects.contains("1")) {
				holder.tv_win.setBackgroundResource(R.color.main_green);
				holder.tv_win.setTextColor(Color.WHITE);
			}
			if (selects.contains("2")) {
				holder.tv_flat.setBackgroundResource(R.color.main_green);
				holder.tv_flat.setTextColor(Color.WHITE);
			}
			if (selects.contains("3")) {
				holder.tv_lose.setBackgroundResource(R.color.main_green);
				holder.tv_lose.setTextColor(Color.WHITE);
			}
		}

		holder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZzyLogUtils.d("--------", "----353535---------" + ids[0]
						+ "----" + ids[1]);
				// The message carries ids[0] and ids[1] as ints, parsed at tap time; a non-numeric
				// or missing id throws inside onClick.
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
		TextView tv_win;
		TextView tv_flat;
		TextView tv_lose;
	}

}

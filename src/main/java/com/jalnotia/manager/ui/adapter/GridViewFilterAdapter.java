/*
 * Adapter for a grid of filter labels taken from `matchNamelist`. A selected label shows a green
 * border and a visible check view; an unselected one shows a white background with the check gone.
 * The first entry behaves differently from the others: it is shown checked exactly when
 * `selectlist` is empty. Any other entry is checked when its text is in `selectlist`. A tap never
 * edits `selectlist` itself. Instead it sends message 10 with the label text to `mHandler`, and
 * the owner must update the list and refresh the grid.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

import java.util.List;

public class GridViewFilterAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<String> matchNamelist;
	private List<String> selectlist;
	private Handler mHandler;

	public GridViewFilterAdapter(Activity mActivity, List<String> matchNamelist, List<String> selectlist, Handler mHandler) {
		this.mActivity = mActivity;
		this.matchNamelist = matchNamelist;
		this.selectlist = selectlist;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return matchNamelist.size();
	}

	@Override
	public Object getItem(int position) {
		return matchNamelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_items_filter, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content_gou = (TextView) convertView.findViewById(R.id.tv_content_gou);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_content.setText(matchNamelist.get(position));

		// Position 0 is never matched against `selectlist`. For example, with `selectlist` holding
		// ["A"], row 0 is unchecked and the row reading "A" is checked; with an empty list, only
		// row 0 is checked.
		if (position == 0) {
			if (selectlist.isEmpty()) {
				holder.tv_content.setBackgroundResource(R.drawable.bg_white_bd_green);
				holder.tv_content_gou.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setBackgroundResource(R.color.white);
				holder.tv_content_gou.setVisibility(View.GONE);
			}
		} else {
			// Every branch sets both the background and the check visibility, because a recycled
			// cell keeps its old state.
			if (selectlist.contains(matchNamelist.get(position))) {
				holder.tv_content.setBackgroundResource(R.drawable.bg_white_bd_green);
				holder.tv_content_gou.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setBackgroundResource(R.color.white);
				holder.tv_content_gou.setVisibility(View.GONE);
			}
		}

		holder.tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				// The payload is the label text, which equals the `matchNamelist` entry at this
				// position, so the handler can match it against `selectlist` by string.
				msg.obj = ((TextView) v).getText().toString();
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_content_gou;
	}

}

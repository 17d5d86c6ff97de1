/*
 * Lists MainBean messages, one title per row with a new-marker icon. Tapping a row opens
 * HotPointDetailActivity with a detail URL built from that item's id and a fixed title.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.MainBean;
import com.jalnotia.manager.ui.HotPointDetailActivity;
import com.jalnotia.manager.utils.App;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MessageAdapter extends BaseAdapter {
	private App mPangliApp;
	private Context mContext;
	private ArrayList<MainBean> mArrayLists = new ArrayList<MainBean>();

	public MessageAdapter(ArrayList<MainBean> arrayList, Context context,
			App pangliApp) {
		// The empty initial list is replaced by the caller's list reference, so later changes to
		// it appear after notifyDataSetChanged.
		this.mArrayLists = arrayList;
		this.mContext = context;
		this.mPangliApp = pangliApp;
	}

	@Override
	public int getCount() {
		return mArrayLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_lists_item, null);

			holder.main_context = (TextView) convertView
					.findViewById(R.id.main_title);
			holder.is_hot_new = (ImageView) convertView
					.findViewById(R.id.is_hot_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = mArrayLists.get(position).getTitle();
		holder.main_context.setText(text);

		// The marker is hidden only when isNew is exactly "0"; null or any other value shows it.
		if ("0".equals(mArrayLists.get(position).getIsNew())) {
			holder.is_hot_new.setVisibility(View.GONE);
		} else {
			holder.is_hot_new.setVisibility(View.VISIBLE);
		}

		// A new listener is set on each bind, so a recycled row opens the item at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HotPointDetailActivity.class);
				String mUrl = "http://m.app.example/#type=url&url=user/txt_info.shtml?";
				// The extra is the fixed base followed by id=<item id>&mbt=android; for id 42 it
				// ends in id=42&mbt=android.
				intent.putExtra("mUrl", mUrl + "id="
						+ mArrayLists.get(position).getId() + "&mbt=android");
				intent.putExtra("mTitle", "消息详情");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView main_context;
		ImageView is_hot_new;
	}

}

/*
 * Adapter for a grid of checkboxes, one per id in `lotteryIdList`, each labelled with the name the
 * application's `mapLottery` holds for that id. A box is checked when its id is in `selectList`. A
 * tap sends message 1 with the id to `mHandler`; the owner updates `selectList` and redraws.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;

import java.util.List;

public class GridViewOpenAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<String> lotteryIdList;
	private List<String> selectList;
	private Handler mHandler;
	private App pangliApp;

	public GridViewOpenAdapter(Activity mActivity,  List<String> lotteryIdList, List<String> selectList, Handler mHandler) {
		this.mActivity = mActivity;
		this.lotteryIdList = lotteryIdList;
		this.selectList = selectList;
		this.mHandler = mHandler;
		// The application object must be an `App`, or this cast throws.
		pangliApp = (App) mActivity.getApplication();
	}

	@Override
	public int getCount() {
		return lotteryIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return lotteryIdList.get(position);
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_items_open, null);
			holder.cb_open = (CheckBox) convertView.findViewById(R.id.cb_open);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				
		// Every id in the list needs an entry in `mapLottery`; a missing id makes `getLotteryName`
		// run on null.
		holder.cb_open.setText(pangliApp.mapLottery.get(lotteryIdList.get(position)).getLotteryName());
		final String lotteryID = lotteryIdList.get(position);
		
		// The checked state is set on every bind, because a recycled `CheckBox` would otherwise
		// keep the previous row's state.
		if(selectList.contains(lotteryIdList.get(position))){
			holder.cb_open.setChecked(true);
		} else {
			holder.cb_open.setChecked(false);
		}
		
		// A tap toggles the box on screen before this listener runs. The listener only reports the
		// id, so the displayed state and `selectList` stay in step only once the owner updates the
		// list and redraws.
		holder.cb_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = lotteryID;
				mHandler.sendMessage(msg);
			}
		});
			
		return convertView;
	}
	
	static class ViewHolder {
		CheckBox cb_open;
	}
}

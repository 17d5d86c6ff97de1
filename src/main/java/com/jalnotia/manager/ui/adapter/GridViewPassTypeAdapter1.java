/*
 * Adapter for a multi-select grid of "n串1" pass-type labels, limited to combinations that fit the
 * number of selected matches. `initView` must run before the grid asks for its count, because
 * `showNameList` stays null until then. Selected entries are the positions listed in
 * `passTypeList`. Their border and check icon depend on whether `lotteryID` is "72" or "73". A tap
 * sends message 2 to `mHandler`, with `arg1` = 1 and the position in `arg2`; the owner edits
 * `passTypeList` and refreshes.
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

import java.util.ArrayList;
import java.util.List;

public class GridViewPassTypeAdapter1 extends BaseAdapter{

	private Activity mActivity;
	private List<Integer> passTypeList;
	private int selectTotalMatches;
	private Handler mHandler;
	private String lotteryID;
	private List<String> showNameList;
	
	public String[] checkBoxStr = {"2串1","3串1","4串1","5串1","6串1","7串1","8串1"};
	
	public GridViewPassTypeAdapter1(Activity mActivity, List<Integer> passTypeList, int selectTotalMatches, Handler mHandler, String lotteryID) {
		this.mActivity = mActivity;
		this.passTypeList = passTypeList;
		this.selectTotalMatches = selectTotalMatches;
		this.mHandler = mHandler;
		this.lotteryID = lotteryID;
	}
	
	
	public void initView() {
		showNameList = new ArrayList<String>();
		for(int i = 0; i < checkBoxStr.length; i++){
			// The leading digit of each label is taken as its match count. For example, with
			// `selectTotalMatches` = 4 the grid shows "2串1", "3串1" and "4串1"; with 0 or 1 it shows
			// nothing. Every label starts with a single digit, so one character is enough.
			if(Integer.parseInt(checkBoxStr[i].substring(0,1)) <= selectTotalMatches){
				showNameList.add(checkBoxStr[i]);
			}
		}		
	}
	
	@Override
	public int getCount() {
		return showNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return showNameList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_items_passtype, null);
			holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
			holder.tv_pass_gou = (TextView) convertView.findViewById(R.id.tv_pass_gou);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int items = position;
		
		holder.tv_pass.setText(showNameList.get(position));
		
		// `position` is boxed to an `Integer`, so `contains` compares by value against the stored
		// positions. Those positions refer to `showNameList`, not to `checkBoxStr`.
		if(passTypeList.contains(position)){
			
			// For a `lotteryID` other than "72" or "73", this branch changes neither the
			// background nor the icon and only shows the check view.
			if(lotteryID.equals("72")){
				convertView.setBackgroundResource(R.drawable.bg_white_bd_green);
				holder.tv_pass_gou.setBackgroundResource(R.drawable.icon_gou_green);
			} else if(lotteryID.equals("73")){
				convertView.setBackgroundResource(R.drawable.bg_white_bd_basket);
				holder.tv_pass_gou.setBackgroundResource(R.drawable.icon_gou_basket);
			}
			
			holder.tv_pass_gou.setVisibility(View.VISIBLE);
			
		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_bd_gray);
			holder.tv_pass_gou.setVisibility(View.GONE);
		}	
		
		holder.tv_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				// `arg1` = 1 marks taps from this adapter; `GridViewPassTypeAdapterDuo` sends
				// `arg1` = 2 under the same `what`, so the handler can tell the two grids apart.
				msg.arg1 = 1;
				msg.arg2 = items;
				mHandler.sendMessage(msg);
			}
		});		
		return convertView;
	}
	
	 static class ViewHolder {
		TextView tv_pass;
		TextView tv_pass_gou;
	 }

}

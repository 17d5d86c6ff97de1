/*
 * Shows prize-level rows from a WinDetail list: label, winner count and prize amount, with
 * alternating backgrounds. The label comes from one of two rules chosen by lotteryId. For "39" it
 * depends only on the row position; otherwise it is parsed from the record's bonus name.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinDetail;

import java.util.List;

/**
 * 开奖详情适配器
 */

public class WinDetailAdapter extends BaseAdapter {

	private List<WinDetail> list; 

	private Context context; 
	/**
	 * Picks the labelling rule in getView; it is compared by "39".equals, so a null id simply
	 * takes the parsing path.
	 */
	private String lotteryId;
	
	static class ViewHolder { 
		TextView tv_win_name;
		TextView tv_win_count;
		TextView tv_win_money; 
	} 
 
	public WinDetailAdapter(Context mActivity,String lotteryId, List<WinDetail> list) {
		this.context = mActivity;
		this.list = list; 
		this.lotteryId = lotteryId;
	} 

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;


		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.win_detail_items, null);
			mHolder.tv_win_name = (TextView) convertView.findViewById(R.id.tv_win_name);
			mHolder.tv_win_count = (TextView) convertView.findViewById(R.id.tv_win_count);
			mHolder.tv_win_money = (TextView) convertView.findViewById(R.id.tv_win_money);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		WinDetail mWinDetail = list.get(position);
		
		String jd = "";
		// Here rows alternate basic and add-on tiers: positions 0 to 9 pair up levels one to five,
		// e.g. position 3 is level two add-on; position 10 is level six, and any later position
		// gets an empty label.
		if ("39".equals(lotteryId)) {
			 
			switch (position) {
			case 0:
				jd = "一等奖(基本)";
				break;
			case 1:
				jd = "一等奖(追加)";
				break;
			case 2:
				jd = "二等奖(基本)";
				break;
			case 3:
				jd = "二等奖(追加)";
				break;
			case 4:
				jd = "三等奖(基本)";
				break;
			case 5:
				jd = "三等奖(追加)";
				break;
			case 6:
				jd = "四等奖(基本)";
				break;
			case 7:
				jd = "四等奖(追加)";
				break;
			case 8:
				jd = "五等奖(基本)";
				break;
			case 9:
				jd = "五等奖(追加)";
				break;
			case 10:
				jd = "六等奖";
				break;
			}
			
		} else {
			// The bonus name must be decimal text: 1 to 7 map to a level label, any other number
			// leaves the label empty, and non-numeric text makes parseInt throw
			// NumberFormatException.
			int iLevel = Integer.parseInt(mWinDetail.getBonusName());
			
			switch (iLevel) {
			case 1:
				jd = "一等奖";
				break;
			case 2:
				jd = "二等奖";
				break;
			case 3:
				jd = "三等奖";
				break;
			case 4:
				jd = "四等奖";
				break;
			case 5:
				jd = "五等奖";
				break;
			case 6:
				jd = "六等奖";
				break;
			case 7:
				jd = "七等奖";
				break;
			}
		}

		// Even positions get gray6 and odd ones white, e.g. rows 0, 2, 4 are gray; both branches
		// set a color so a recycled row never keeps its old background.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.gray6));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
 
		mHolder.tv_win_name.setText(jd);
		// Concatenating with "" makes a String, so setText shows the value as text; an int passed
		// directly would pick the resource-id overload.
		mHolder.tv_win_count.setText(mWinDetail.getWinningCount() + "");
		mHolder.tv_win_money.setText(mWinDetail.getBonusValue());

		return convertView;
	}

}

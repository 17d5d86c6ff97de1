/*
 * Builds one summary row per Lottery: name, latest issue, end time, an is-week text and the last
 * winning number. How the number is shown depends on the parsed lottery ID. Some IDs split it into
 * single digits and others split on spaces or dashes into a ball grid. Two IDs use a second grid
 * with WinShowFootballAdapter, and any other ID prints the raw string. With no winning number but
 * match data present, the first match's team names are shown instead.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;

import java.util.List;

public class WinLotteryAdapter extends BaseAdapter {

	private List<Lottery> list;
 
	private Context context; 
	 
	
	 

	/**
	 * Holds the row's text views and both number grids, saved as the row's tag so recycled rows
	 * skip findViewById.
	 */
	static class ViewHolder { 
		TextView lotteryName;
		TextView lotteryQI;
		TextView lotteryData;
		TextView lotteryMondy;
		GridView gv_num;
		GridView gv_num2;
		TextView tv_1;
	}
 
	public WinLotteryAdapter(Context context, List<Lottery> list) {

		this.context = context;
		this.list = list; 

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
					R.layout.win_lottery_items, null);
			mHolder.lotteryName = (TextView) convertView
					.findViewById(R.id.win_tv_lotteryName);
			mHolder.lotteryQI = (TextView) convertView
					.findViewById(R.id.win_tv_lotteryQi);
			mHolder.lotteryData = (TextView) convertView
					.findViewById(R.id.win_tv_date);
			mHolder.lotteryMondy = (TextView) convertView
					.findViewById(R.id.win_tv_mondy);
			mHolder.gv_num = (GridView) convertView.findViewById(R.id.winGridView);
			mHolder.gv_num2 = (GridView) convertView.findViewById(R.id.winGridView2);
			mHolder.tv_1 = (TextView) convertView.findViewById(R.id.lottery_tv_1);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
			 
		// This runs for every row, so a recycled row gets the visibility for its current
		// position.
		switch (position) {
		// Position 10 hides the is-week text; the default branch makes all four header texts
		// visible.
		case 10:
			mHolder.lotteryMondy.setVisibility(View.GONE);
			break;

		default:
			mHolder.lotteryName.setVisibility(View.VISIBLE);
			mHolder.lotteryQI.setVisibility(View.VISIBLE);
			mHolder.lotteryData.setVisibility(View.VISIBLE);
			mHolder.lotteryMondy.setVisibility(View.VISIBLE);
			break;
		}
		final Lottery lottery = list.get(position);

		mHolder.lotteryName.setText(lottery.getLotteryName());
		
		// Null fields become empty strings, so no "null" text appears and stale text from a
		// recycled row is overwritten; a present issue gets "期" appended, e.g. "123" becomes
		// "123期".
		String qi = lottery.getLastIsuseName() == null ? "" : lottery.getLastIsuseName() + "期";
		String data = lottery.getEndtime() == null ? "" : lottery.getEndtime();
		String mondy = lottery.getIsWeek() == null ? "" : lottery.getIsWeek();
		
		mHolder.lotteryQI.setText(qi);
		mHolder.lotteryData.setText(data);
		mHolder.lotteryMondy.setText(mondy);
		// Cleared up front because only some branches below write tv_1.
		mHolder.tv_1.setText("");

		// Both grids start hidden and the branches below reveal at most one, so a recycled row
		// never shows the grid of its previous lottery.
		mHolder.gv_num.setVisibility(View.GONE);
		mHolder.gv_num2.setVisibility(View.GONE);
		if (lottery.getLastWinNumber() != null && lottery.getLastWinNumber().length() > 0) {
			mHolder.gv_num.setVisibility(View.VISIBLE);
			String num = lottery.getLastWinNumber();
			// This character array is passed only to the football adapters, one element per
			// character.
			char[] nums = num.toCharArray();
			
			// getLotteryID must hold numeric text; parseInt throws NumberFormatException
			// otherwise.
			int id = Integer.parseInt(lottery.getLotteryID());
			switch (id) {
			case 3:
			case 6:
			case 28:
			case 63:
			case 64:
				// 每位数字单独显示
				String[] nums2 = new String[num.length()];
				// Each character becomes its own cell, e.g. "385" gives ["3","8","5"], and the
				// count argument equals the string length.
				for (int i = 0; i < num.length(); i++) {
					nums2[i] = num.substring(i, i + 1) + "";
				}
				mHolder.gv_num.setAdapter(new WinShowAdapter(context, nums2,
						num.length(), R.layout.winball_item));
				break;
			case 5:
				// Dashes become spaces before splitting, so "01 02 03-04" yields four entries; the
				// count argument is 6 here, then 7 and 5 in the next two cases.
				mHolder.gv_num.setAdapter(new WinShowAdapter(context, num
						.replace("-", " ").split(" "), 6, R.layout.winball_item));
				break;
			case 13:
				mHolder.gv_num.setAdapter(new WinShowAdapter(context, num
						.replace("-", " ").split(" "), 7, R.layout.winball_item));
				break;
			case 39:
				mHolder.gv_num.setAdapter(new WinShowAdapter(context, num
						.replace("-", " ").split(" "), 5, R.layout.winball_item));
				break;
			// These IDs split on single spaces only, so a dash stays inside its entry.
			case 62:
			case 70:
				mHolder.gv_num.setAdapter(new WinShowAdapter(context, num.split(" ")
						, 5, R.layout.winball_item));
				break;
			case 74:
				mHolder.gv_num.setVisibility(View.GONE);
				mHolder.gv_num2.setVisibility(View.VISIBLE);
				// The football IDs swap to the second grid, passing the raw character array, 14 as
				// the count argument and the winball_item2 layout.
				mHolder.gv_num2.setAdapter(new WinShowFootballAdapter(context, nums
						, 14, R.layout.winball_item2));
				
				break;
			case 75:
				mHolder.gv_num.setVisibility(View.GONE);
				mHolder.gv_num2.setVisibility(View.VISIBLE);
				mHolder.gv_num2.setAdapter(new WinShowFootballAdapter(context, nums
						, 14, R.layout.winball_item2));
				
				break;
			default:
				// IDs not listed show the number as plain text in tv_1 with both grids hidden.
				mHolder.gv_num.setVisibility(View.GONE);
				mHolder.tv_1.setText(num + "");
				
				break;
			}
		} else if (lottery.getList_Matchs() != null && lottery.getList_Matchs().size() > 0) {
			// Reached only without a winning number; shows "main VS guest" from the first match of
			// the first match group, which must hold at least one match.
			mHolder.tv_1.setText(lottery.getList_Matchs().get(0).get(0).getMainTeam() 
					+ " VS " + lottery.getList_Matchs().get(0).get(0).getGuestTeam());
		} 

		return convertView;
	}

}

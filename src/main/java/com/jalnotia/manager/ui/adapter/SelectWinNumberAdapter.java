/*
 * Binds a list of WinLottery draw records to ListView rows, inflating one select_win_number_items
 * layout per record. getView reuses a recycled row through the ViewHolder stored in its tag. It
 * then fills the issue label, the draw date, sales and total money. The winning number is rendered
 * as two differently colored HTML spans, split at a '|'.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinLottery;

import java.util.List;

/**
 * 选择开奖号码适配器
 * 
 */

public class SelectWinNumberAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's list, not a copy, so getCount and getItem read its current contents;
	 * later changes show once the adapter is notified.
	 */
	private List<WinLottery> list;

	private Activity mActivity;
	private int positionShow = -1;

	/**
	 * Caches each row's child views so findViewById runs only when a row is first inflated; it
	 * travels with the row as its tag.
	 */
	static class ViewHolder { 
		TextView text_qi;
		TextView text_time;
		TextView tv_win_number;
		TextView tv_sales;
		TextView tv_totalMoney;
		LinearLayout ll_win_detail;
		TextView tv_win_1,tv_win_2,tv_win_3,tv_win_4,tv_win_5,tv_win_6;
		TextView tv_win_count_1,tv_win_count_2,tv_win_count_3,tv_win_count_4,tv_win_count_5,tv_win_count_6;
		TextView tv_win_money_1,tv_win_money_2,tv_win_money_3,tv_win_money_4,tv_win_money_5,tv_win_money_6;
		 
	} 

	public SelectWinNumberAdapter(Activity mActivity, List<WinLottery> list) {
		this.mActivity = mActivity;
		this.list = list;
	}

	public void setItemShow(int position) {
		this.positionShow = position;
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
		// Ids are just positions, so an id follows the slot, not the record, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;


		// A null convertView means no recycled row is available, so a new one is inflated and
		// every child is looked up once; otherwise the holder saved in the tag is reused as is.
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout_* attributes are not
			// applied.
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.select_win_number_items, null);
			mHolder.text_qi = (TextView) convertView.findViewById(R.id.top_tv_qi);
			mHolder.text_time = (TextView) convertView.findViewById(R.id.top_tv_time);
			mHolder.tv_win_number = (TextView) convertView.findViewById(R.id.tv_win_number);
			mHolder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
			mHolder.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totalMoney);
			mHolder.ll_win_detail = (LinearLayout) convertView.findViewById(R.id.ll_win_detail);
			mHolder.tv_win_1 = (TextView)convertView.findViewById(R.id.tv_win_1);mHolder.tv_win_2 = (TextView)convertView.findViewById(R.id.tv_win_2);mHolder.tv_win_3 = (TextView)convertView.findViewById(R.id.tv_win_3);
			mHolder.tv_win_4 = (TextView)convertView.findViewById(R.id.tv_win_4);mHolder.tv_win_5 = (TextView)convertView.findViewById(R.id.tv_win_5);mHolder.tv_win_6 = (TextView)convertView.findViewById(R.id.tv_win_6);
			mHolder.tv_win_count_1 = (TextView)convertView.findViewById(R.id.tv_win_count_1);mHolder.tv_win_count_2 = (TextView)convertView.findViewById(R.id.tv_win_count_2);mHolder.tv_win_count_3 = (TextView)convertView.findViewById(R.id.tv_win_count_3);
			mHolder.tv_win_count_4 = (TextView)convertView.findViewById(R.id.tv_win_count_4);mHolder.tv_win_count_5 = (TextView)convertView.findViewById(R.id.tv_win_count_5);mHolder.tv_win_count_6 = (TextView)convertView.findViewById(R.id.tv_win_count_6);
			mHolder.tv_win_money_1 = (TextView)convertView.findViewById(R.id.tv_win_money_1);mHolder.tv_win_money_2 = (TextView)convertView.findViewById(R.id.tv_win_money_2);mHolder.tv_win_money_3 = (TextView)convertView.findViewById(R.id.tv_win_money_3);
			mHolder.tv_win_money_4 = (TextView)convertView.findViewById(R.id.tv_win_money_4);mHolder.tv_win_money_5 = (TextView)convertView.findViewById(R.id.tv_win_money_5);mHolder.tv_win_money_6 = (TextView)convertView.findViewById(R.id.tv_win_money_6);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		WinLottery wLottery = list.get(position);
		
		// A null name would otherwise print as "null" inside the label; the else branch also
		// clears text left from the row's previous record, e.g. name "123" gives "第123期".
		if (wLottery.getName() != null) {
			mHolder.text_qi.setText("第" + wLottery.getName()
						+ "期");
		} else {
			mHolder.text_qi.setText("");
		}
		mHolder.text_time.setText(wLottery.getKjDate());
		
		// 开奖号码
		String red = "", blue = "";
		// The winning number is comma-separated with an optional '|' before a second group, e.g.
		// "01,02,03|04" gives red "01 02 03" and blue "04"; without a '|' blue stays empty.
		if (wLottery.getWinNumber().contains("|")) {
			red = wLottery.getWinNumber().split("\\|")[0].replace(",", " ");
			blue = wLottery.getWinNumber().split("\\|")[1].replace(",", " ");
		} else {
			red = wLottery.getWinNumber().replace(",", " ");
		}
		// Html.fromHtml turns the two font spans into styled text so each group keeps its own
		// color; with an empty second group only a trailing space follows the first span.
		Spanned number = Html.fromHtml("<font color='#ef3e1b'>" + red
				+ "</FONT><font color='#0065b2'> " + blue + "</FONT>");
		mHolder.tv_win_number.setText(number);
		
		// Sales and total money are shown exactly as the record holds them, with no number
		// formatting.
		mHolder.tv_sales.setText(wLottery.getSales());
		mHolder.tv_totalMoney.setText(wLottery.getTotalMoney());

		return convertView;
	}

}

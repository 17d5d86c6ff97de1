/*
 * Lists the number schemes awaiting order confirmation, one row per SelectedNumbers, showing red
 * and blue numbers in two colours, the bet count and amount, and a label for the play type.
 * Numbers are masked with question marks unless setIsShowNumber(true) has been called, since the
 * flag starts false. Each row's delete button removes its position from the application's shared
 * selectNumbersList, refreshes the list and sends empty message 0 to the Handler so the owner can
 * react.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.utils.App;

import java.util.List;

public class ConfirmOrderListAdapter extends BaseAdapter {
	private List<SelectedNumbers> listSchemes;
	private Activity mActivity;
	private Handler mHandler;
	private App pangliApp;

	private boolean isShowNumber;

	public ConfirmOrderListAdapter(Activity mActivity,
			List<SelectedNumbers> listSchemes, Handler mHandler) {
		this.mActivity = mActivity;
		this.listSchemes = listSchemes;
		this.mHandler = mHandler;

		// The App instance gives the delete listener access to the shared selectNumbersList.
		pangliApp = (App) mActivity.getApplication();
	}

	public void setIsShowNumber(boolean isShowNumber) {
		this.isShowNumber = isShowNumber;
	}

	@Override
	public int getCount() {
		return listSchemes.size();
	}

	@Override
	public Object getItem(int position) {
		return listSchemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.confirm_order_item, null);

			holder.btn_delete = (Button) view.findViewById(R.id.bet_item_img);
			holder.tv_redNum = (TextView) view.findViewById(R.id.bet_tv_redNum);
			holder.tv_count = (TextView) view.findViewById(R.id.bet_tv_money);
			holder.tv_type = (TextView) view.findViewById(R.id.bet_tv_type);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final int index = position;

		SelectedNumbers num = listSchemes.get(position);

		String red = "";
		String blue = "";

		// A null or empty tuo list joins the red numbers with trailing spaces, e.g. "01 05 ".
		// Otherwise the red numbers are wrapped in parentheses ahead of the tuo numbers: red {01,
		// 02} with tuo {07, 09} gives "( 01 02 ) 07 09 ".
		if (num.getRedTuoNum() == null || num.getRedTuoNum().size() == 0) {

			for (String str : num.getRedNumbers()) {
				red += str + " ";
			}
		} else if (num.getRedTuoNum().size() != 0) {
			for (int i = 0; i < num.getRedNumbers().size(); i++) {
				if (i == 0) {
					red = "( ";
				}
				red += num.getRedNumbers().toArray()[i] + " ";
				if (i == num.getRedNumbers().size() - 1) {
					red += ") ";
				}
			}

			for (String str : num.getRedTuoNum()) {
				red += str + " ";
			}
		}

		for (String str : num.getBlueNumbers()) {
			blue += str + " ";
		}

		// 不显示号码时用问号代替
		if (!isShowNumber) {
			StringBuffer sbRed = new StringBuffer();
			StringBuffer sbBlue = new StringBuffer();
			// One mark is added per red and per blue number; tuo numbers get no mark, so a dan-tuo
			// scheme shows fewer marks than it has numbers.
			for (int i = 0; i < num.getRedNumbers().size(); i++) {
				sbRed.append("？  ");
			}
			for (int i = 0; i < num.getBlueNumbers().size(); i++) {
				sbBlue.append("？  ");
			}

			red = sbRed.toString();
			blue = sbBlue.toString();
		}

		Spanned number = Html.fromHtml("<font color='#ef3e1b'>" + red
				+ "</FONT>" + "<font color='#0065b2'> " + blue
				+ "</FONT>");

		holder.tv_redNum.setText(number);
		// The money value is cast to int, which drops any fraction, so 4.5 shows as 4元.
		holder.tv_count.setText("共" + num.getCount()+"注"+" " + (int) num.getMoney()+"元");
		// Only play types 501 and 503 set a label here.
		if (num.getPlayType() == 501) {
			holder.tv_type.setText("普通投注");
		} else if (503 == num.getPlayType()) {
			holder.tv_type.setText("胆拖投注");
		}

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// index is the position captured at bind time; remove(int) shifts later entries
				// down, and notifyDataSetChanged rebinds the rows so their buttons capture the new
				// positions.
				pangliApp.selectNumbersList.remove(index);
				notifyDataSetChanged();
				mHandler.sendEmptyMessage(0);
			}
		});

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView tv_redNum;
		Button btn_delete;
		TextView tv_count;
		TextView tv_type;
	}
}

/*
 * Lists each lottery's latest draw from App.listLottery and opens a draw-detail screen for a
 * tapped row. Each onCreateView starts WinAsynTask, which refreshes the shared lottery data
 * through getDate and calls notifyDataSetChanged when it returns "0". A tap copies the row's
 * Lottery fields into a WinLottery and splits its winning number at "-" into red and blue parts
 * before passing it on.
 */
package com.jalnotia.manager.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.ui.SelectNumberKaijiang;
import com.jalnotia.manager.ui.adapter.WinLotteryAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 开奖: 各彩种最新一期开奖号码
 */
public class WinLotteryFragment extends PangliFragment {

	private App pangliApp;
	private ListView win_listView_lottery;
	private WinLotteryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.center_win_lottery, container, false);
		pangliApp = (App) getActivity().getApplication();
		win_listView_lottery = (ListView) v.findViewById(R.id.win_listView_lottery);
		adapter = new WinLotteryAdapter(getActivity(), pangliApp.listLottery);
		win_listView_lottery.setAdapter(adapter);
		// Rows are read back with getItemAtPosition, so each row must be a Lottery or the cast
		// fails.
		win_listView_lottery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 该彩种最新一期开奖的详情 (竞彩没有开奖号码, 不打开)
				Lottery lottery = (Lottery) parent.getItemAtPosition(position);
				// A null number becomes "", so the split and contains calls below cannot fail.
				String number = lottery.getLastWinNumber() == null ? "" : lottery.getLastWinNumber();
				WinLottery wLottery = new WinLottery();
				wLottery.setLotteryId(lottery.getLotteryID());
				wLottery.setName(lottery.getLastIsuseName());
				wLottery.setKjDate(lottery.getIsWeek());
				wLottery.setSales("");
				wLottery.setWinNumber(number);
				// For example "01 02 03-04" gives red "01 02 03" and blue "04"; a number with no
				// "-" is all red with an empty blue, and "" gives an empty red.
				wLottery.setRedNum(number.split("-")[0]);
				wLottery.setBlueNum(number.contains("-") ? number.split("-")[1] : "");
				SelectNumberKaijiang.openDetail(getActivity(), wLottery);
			}
		});
		// 每次进入刷新最新开奖
		new WinAsynTask().execute();
		return v;
	}

	class WinAsynTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The empty id refreshes every lottery, which updates the list the adapter was built
			// from.
			return pangliApp.getDate("", getActivity());
		}

		@Override
		protected void onPostExecute(String result) {
			// Nothing is shown once the fragment has been detached.
			if (getActivity() == null) {
				return;
			}
			if ("0".equals(result)) {
				// Any error keeps the current rows and only shows a toast.
				adapter.notifyDataSetChanged();
			} else {
				MyToast.getToast(getActivity(), "网络异常，请稍后重试").show();
			}
		}
	}
}

/*
 * Shows the lottery hall as a list or a grid of lottery ids taken from the shared App state, and
 * opens the number-picking screen for a tapped lottery. onCreateView shows the cached lotteries at
 * once, or, when App has none yet, runs GetLotteryTask, which refreshes App's lottery data on a
 * worker thread and then calls showLottery on the main thread. showLottery rebuilds listIds and
 * the adapter, and onItemClick reads the tapped id back from listIds by position. Whether a
 * lottery is on sale is read from App.mapLottery at the moment of the tap, not when the hall is
 * built.
 */
package com.jalnotia.manager.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.jalnotia.manager.ui.Buy_RX9_Activit;
import com.jalnotia.manager.ui.Buy_SFC_Activity;
import com.jalnotia.manager.ui.JiangXi_11X5Activity;
import com.jalnotia.manager.ui.SelectDLTActivity;
import com.jalnotia.manager.ui.SelectJCLQActivity;
import com.jalnotia.manager.ui.SelectJCZQActivity;
import com.jalnotia.manager.ui.SelectSSQActivity;
import com.jalnotia.manager.ui.Select_11X5Activity;
import com.jalnotia.manager.ui.Select_QlcActivity;
import com.jalnotia.manager.ui.Select_SSCActivity;
import com.jalnotia.manager.ui.adapter.MainGridViewAdapter;
import com.jalnotia.manager.ui.adapter.MainListViewAdapterDaojishi;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ChangeViewPreferences;
import com.jalnotia.manager.view.MyToast;

/**
 * 购彩大厅: 彩种列表 (或宫格) 与倒计时, 点击进入选号
 */
public class HallFragmentNew extends PangliFragment implements OnItemClickListener {

	private App pangliApp;
	private ListView lv_lottery;
	private GridView gv_lottery;
	/**
	 * Holds whichever adapter showLottery built last, grid or list.
	 */
	public BaseAdapter adapter;
	/**
	 * Lottery ids in display order; the adapter is built from this list, so an item's position
	 * here is its position on screen.
	 */
	private List<String> listIds = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_hall_new, container, false);
		pangliApp = (App) getActivity().getApplication();
		lv_lottery = (ListView) v.findViewById(R.id.vp_list_lottery);
		gv_lottery = (GridView) v.findViewById(R.id.gv_main_lottery);
		lv_lottery.setOnItemClickListener(this);
		gv_lottery.setOnItemClickListener(this);
		// An empty shared list means nothing has been fetched yet, so the task loads it; otherwise
		// the cached lotteries are shown with no network call.
		if (pangliApp.listLottery.isEmpty()) {
			new GetLotteryTask().execute();
		} else {
			showLottery();
		}
		return v;
	}

	/** 按设置显示列表或宫格 */
	private void showLottery() {
		// Clearing first keeps a repeated call, such as the one after a refresh, from doubling the
		// ids.
		listIds.clear();
		for (Lottery l : pangliApp.listLottery) {
			listIds.add(l.getLotteryID());
		}
		// Setting 1 selects the grid; any other value, including the default 0, selects the list
		// adapter. Hiding the other view keeps only one of them on screen.
		if (ChangeViewPreferences.getInstance(getActivity()).getWhich() == 1) {
			adapter = new MainGridViewAdapter(getActivity(), listIds);
			gv_lottery.setAdapter(adapter);
			gv_lottery.setVisibility(View.VISIBLE);
			lv_lottery.setVisibility(View.GONE);
		} else {
			MainListViewAdapterDaojishi listAdapter = new MainListViewAdapterDaojishi(getActivity(), listIds);
			adapter = listAdapter;
			lv_lottery.setAdapter(adapter);
			lv_lottery.setVisibility(View.VISIBLE);
			gv_lottery.setVisibility(View.GONE);
			// These two calls are made only in list mode, which is why the list adapter is kept in
			// a typed local before it is stored in adapter.
			listAdapter.startGoldGifSSQ();
			listAdapter.startGoldGifDLT();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes from the visible adapter, which was built from listIds, so it indexes
		// the same id.
		String lotteryId = listIds.get(position);
		Lottery lottery = pangliApp.mapLottery.get(lotteryId);
		// An id with no entry in mapLottery, or with isCansale "0", shows a not-on-sale toast and
		// opens nothing.
		if (lottery == null || "0".equals(lottery.getIsCansale())) {
			MyToast.getToast(getActivity(), "暂时停售").show();
			return;
		}
		// An id with no picker screen shows a coming-soon toast instead.
		Class<?> picker = getPicker(lotteryId);
		if (picker == null) {
			MyToast.getToast(getActivity(), "敬请期待").show();
			return;
		}
		Intent intent = new Intent(getActivity(), picker);
		intent.putExtra("lotteryId", lotteryId);
		startActivity(intent);
	}

	/** 彩种 id 对应的选号界面 */
	public static Class<?> getPicker(String lotteryId) {
		// Ids are parsed as integers, so a non-numeric id throws NumberFormatException. For
		// example "6" and "63" both return the FC3D picker, "3" and "64" return the PL5/QXC
		// picker, and an unlisted id such as "99" returns null.
		switch (Integer.parseInt(lotteryId)) {
		case 5:
			return SelectSSQActivity.class;
		case 39:
			return SelectDLTActivity.class;
		case 28:
			return Select_SSCActivity.class;
		case 62:
			return Select_11X5Activity.class;
		case 70:
			return JiangXi_11X5Activity.class;
		case 6:
		case 63:
			return SelectNumberActivityFC3D.class;
		case 3:
		case 64:
			return SelectNumberActivityPL5_QXC.class;
		case 13:
			return Select_QlcActivity.class;
		case 72:
			return SelectJCZQActivity.class;
		case 73:
			return SelectJCLQActivity.class;
		case 74:
			return Buy_SFC_Activity.class;
		case 75:
			return Buy_RX9_Activit.class;
		default:
			return null;
		}
	}

	/** 取彩种列表 */
	class GetLotteryTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			// An empty id asks for every lottery; getDate returns "0" on success or an error code.
			return pangliApp.getDate("", getActivity());
		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may have been detached while the request ran, and then there is no
			// activity to show anything in.
			if (getActivity() == null) {
				return;
			}
			// On "0", listLottery already holds any new lotteries, because getDate posts them to
			// the main thread before it returns, which is ahead of this callback.
			if ("0".equals(result)) {
				showLottery();
			} else {
				MyToast.getToast(getActivity(), "网络异常，请稍后重试").show();
			}
		}
	}
}

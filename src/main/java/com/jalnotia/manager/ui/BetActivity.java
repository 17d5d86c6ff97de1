/*
 * Turns the bet picked in SelectNumberActivity into one SelectedNumbers entry and appends it to
 * the shared AppTools.list_numbers. It then installs MyBetLotteryListAdapter over that same list
 * and lets the base class show the totals. Subclasses change only the bundle key, where the play
 * type comes from, and which picker screen opens.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.MyBetLotteryListAdapter;
import com.jalnotia.manager.ui.adapter.MyGridViewAdapter;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 双色球投注列表（旧版选号 SelectNumberActivity）："bundle"{red, blue, redTuo} 为选好的一注
 */
public class BetActivity extends BetBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is static and survives recreation, so adding the bet again on a restart would
		// list it twice.
		if (savedInstanceState == null) {
			addFromPicker(getIntent().getBundleExtra(getBundleKey()), getPlayType());
		}
		// This is assigned before showList, so the base class keeps it instead of building its
		// generic adapter.
		adapter = new MyBetLotteryListAdapter(this, AppTools.list_numbers);
		showList();
	}

	/** 选号界面放号码的 extra **/
	protected String getBundleKey() {
		return "bundle";
	}

	/** 选号界面的玩法 **/
	protected int getPlayType() {
		return MyGridViewAdapter.playType;
	}

	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, SelectNumberActivity.class);
		intent.putExtra("lotteryId", AppTools.lottery.getLotteryID());
		return intent;
	}

	/** 选好的一注加入列表：红球（胆拖时为胆码）、拖码、蓝球 **/
	private void addFromPicker(Bundle bundle, int playType) {
		// If there is no bundle, or AppTools.totalCount is zero, nothing is added.
		if (bundle == null || AppTools.totalCount == 0) {
			return;
		}
		ArrayList<String> red = list(bundle.getStringArrayList("red"));
		ArrayList<String> redTuo = list(bundle.getStringArrayList("redTuo"));
		ArrayList<String> blue = list(bundle.getStringArrayList("blue"));
		SelectedNumbers numbers = new SelectedNumbers();
		numbers.setRedNumbers(red);
		numbers.setRedTuoNum(redTuo);
		numbers.setBlueNumbers(blue);
		numbers.setPlayType(playType);
		// Lottery ID "39" formats the number with changeDLT; every other ID uses changeSSQ.
		numbers.setLotteryNumber("39".equals(AppTools.lottery.getLotteryID()) ? NumberTools.changeDLT(red,
				redTuo, blue, playType) : NumberTools.changeSSQ(red, redTuo, blue, playType));
		numbers.setCount(AppTools.totalCount);
		numbers.setMoney(AppTools.totalCount * 2);
		AppTools.list_numbers.add(numbers);
	}

	private ArrayList<String> list(ArrayList<String> l) {
		// A null list becomes empty. A non-null list is copied before the sort, so the bundle's
		// own list keeps its order.
		ArrayList<String> list = l == null ? new ArrayList<String>() : new ArrayList<String>(l);
		Collections.sort(list);
		return list;
	}
}

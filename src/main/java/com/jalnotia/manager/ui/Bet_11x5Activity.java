/*
 * Bet list for 11-pick-5 style pickers. On a fresh start it parses the picker's bundle of
 * comma-separated rows into one SelectedNumbers entry, replacing the bet at the given position or
 * appending a new one. Tapping a row sends that bet back to the picker for editing. The keepList
 * flag decides in onDestroy whether AppTools.list_numbers survives: going to the picker keeps it,
 * and any other finishing exit clears it. Subclasses swap the row adapter and the picker class.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.MyBetLotteryList11X5Adapter;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.MyToast;

/**
 * 十一运夺金投注列表：列出 AppTools.list_numbers，可继续选号、修改、删除，设置倍数、期数后付款
 */
public class Bet_11x5Activity extends BetBaseActivity {

	/** 去选号界面时保留投注列表，其它方式离开（返回、付款成功）时清空 */
	protected boolean keepList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bet_11x5;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppTools.lottery != null) {
			((TextView) findViewById(R.id.tv_qihao)).setText("第" + AppTools.lottery.getIsuseName() + "期");
		}
		if (savedInstanceState == null) {
			addFromPicker(getIntent().getBundleExtra("bundle"));
		}
		// Assigned before showList, so the base class uses this row adapter.
		adapter = createAdapter();
		lv_numbers.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPicker(position);
			}
		});
		showList();
	}

	/** 行适配器 */
	protected BaseAdapter createAdapter() {
		return new MyBetLotteryList11X5Adapter(this, AppTools.list_numbers);
	}

	/** 选号界面 */
	protected Class<?> getPicker() {
		return Select_11X5Activity.class;
	}

	/** 选号界面传来的一注：bundle{one, two, three, playType, position}；position 为 -1 时新加 */
	private void addFromPicker(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		int playType = bundle.getInt("playType");
		List<String> one = split(bundle.getString("one"));
		List<String> two = split(bundle.getString("two"));
		List<String> three = split(bundle.getString("three"));
		// The last two digits choose the format, but any playType above 10000 takes the first
		// branch regardless. For example, 10209 has type 9 yet is formatted as "one,two".
		int type = playType % 100;
		String number, show;
		if (playType > 10000) {
			// 胆拖：胆码,拖码
			number = NumberTools.join(one) + "," + NumberTools.join(two);
			// The number that is sent keeps both rows comma-separated, while the shown text wraps
			// the first row in parentheses.
			show = "(" + NumberTools.join(one) + ")" + NumberTools.join(two);
		} else if (type == 9) {
			number = NumberTools.join(one) + "|" + NumberTools.join(two);
			show = number;
		} else if (type == 10) {
			number = NumberTools.join(one) + "|" + NumberTools.join(two) + "|" + NumberTools.join(three);
			show = number;
		} else {
			number = NumberTools.join(one);
			show = number;
		}
		SelectedNumbers numbers = new SelectedNumbers();
		numbers.setPlayType(playType);
		numbers.setLotteryNumber(number);
		numbers.setShowLotteryNumber(show);
		// All three raw rows are stored so that toPicker can send them back for editing.
		numbers.setRedNumbers(one);
		numbers.setBlueNumbers(two);
		numbers.setRedTuoNum(three);
		numbers.setCount(AppTools.totalCount);
		numbers.setMoney(AppTools.totalCount * 2);
		// A missing, negative or out-of-range position appends instead of replacing, for example
		// -1 or an index past the end after deletions.
		int position = bundle.getInt("position", -1);
		if (position >= 0 && position < AppTools.list_numbers.size()) {
			AppTools.list_numbers.set(position, numbers);
		} else {
			AppTools.list_numbers.add(numbers);
		}
	}

	private static List<String> split(String s) {
		List<String> list = new ArrayList<String>();
		if (s != null && s.trim().length() > 0) {
			// Splits on a comma plus any following whitespace, so "01, 05,07" gives [01, 05, 07];
			// null or blank gives an empty list.
			list.addAll(Arrays.asList(s.trim().split(",\\s*")));
		}
		return list;
	}

	/** 继续选号：沿用列表的玩法 */
	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, getPicker());
		intent.putExtra("lotteryId", AppTools.lottery.getLotteryID());
		// With an empty list, no type extra is added.
		if (AppTools.list_numbers.size() > 0) {
			intent.putExtra("type", AppTools.list_numbers.get(0).getPlayType());
		}
		return intent;
	}

	@Override
	protected void toSelect() {
		keepList = true;
		super.toSelect();
	}

	/** 回到选号界面修改第 position 注 */
	protected void toPicker(int position) {
		SelectedNumbers numbers = AppTools.list_numbers.get(position);
		if (numbers.getRedNumbers() == null) {
			// 购买记录带来的号码没有各行的号码，不能修改
			return;
		}
		Intent intent = getSelectIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", numbers.getPlayType());
		bundle.putInt("position", position);
		// The rows and position come back through addFromPicker, which then replaces this same bet
		// instead of appending.
		bundle.putStringArrayList("oneSet", new ArrayList<String>(numbers.getRedNumbers()));
		bundle.putStringArrayList("twoSet", new ArrayList<String>(numbers.getBlueNumbers()));
		bundle.putStringArrayList("threeSet", new ArrayList<String>(numbers.getRedTuoNum()));
		intent.putExtra("type", numbers.getPlayType());
		intent.putExtra("11X5Bundle", bundle);
		// Set before finish so that onDestroy keeps the list for the picker.
		keepList = true;
		startActivity(intent);
		finish();
	}

	/** 付款：先查注数、倍数、期数、金额和截止时间，再要求登录 */
	@Override
	protected void pay() {
		// Unlike the base pay, this checks the issue deadline, and login comes last; totalCount is
		// the value cached by the last changeTextShow.
		if (totalCount == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
		} else if (followCount < 1) {
			MyToast.getToast(this, "至少购买1期").show();
		} else if ((double) totalCount * 2 * multiple * followCount > 20000) {
			MyToast.noMore2W(this);
		} else if (AppTools.lottery.getDistanceTime() < System.currentTimeMillis()) {
			MyToast.getToast(this, "该期已截止，请等下一期再投注").show();
		} else if (pangliApp.user == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			toPay();
		}
	}

	/** 返回时列表留到界面关闭才清空 */
	@Override
	protected void back() {
		// Nothing is cleared here; onDestroy clears the list because keepList is still false.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears only when the activity is really finishing and not heading to the picker; a
		// destroy caused by recreation keeps the list.
		if (!keepList && isFinishing()) {
			AppTools.list_numbers.clear();
		}
		super.onDestroy();
	}
}

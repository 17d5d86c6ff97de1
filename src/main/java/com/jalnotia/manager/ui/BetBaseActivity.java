/*
 * Shared bet-list screen that binds the layout and lists the bets in the static
 * AppTools.list_numbers through an adapter. It recomputes the bet count and cost whenever the
 * multiple or period field changes or a bet is removed. The flow is: onCreate, then the subclass
 * fills the list and calls showList, then pay runs its checks and reaches toPay. toPay copies the
 * list into selectNumbersList and passes an OrderInfo to ConfirmOrderPayActivity. Both back paths
 * clear the shared list, so bets survive only while moving to the picker.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.view.MyToast;

import java.util.Set;

/**
 * 投注列表界面的公共部分：列出 AppTools.list_numbers，继续选号，倍数与期数，付款
 * （子类给出选号界面、行适配器和标题；数字彩、双色球/大乐透旧版、11选5 与时时彩共用）
 */
public abstract class BetBaseActivity extends PangliActivity {

	protected App pangliApp;
	/** 投注列表的适配器，行里删除一注后刷新它 **/
	public BaseAdapter adapter;
	protected ListView lv_numbers;
	protected EditText et_bei, et_qi;
	protected TextView tv_title, tv_total;
	/**
	 * These are cached by changeTextShow; pay and toPay use the values from the last text change
	 * or list change.
	 */
	protected int multiple = 1, followCount = 1, totalCount;

	/** 继续选号：回到选号界面的 Intent **/
	protected abstract Intent getSelectIntent();

	/** 界面布局（其中的 id 与 activity_bet 相同） **/
	protected int getLayoutId() {
		return R.layout.activity_bet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		pangliApp = (App) getApplication();
		// Paired with the removal in onDestroy, so activityS holds this screen only while it
		// exists.
		pangliApp.activityS.add(this);
		lv_numbers = (ListView) findViewById(R.id.bet_lv_numbers);
		et_bei = (EditText) findViewById(R.id.bet_et_bei);
		et_qi = (EditText) findViewById(R.id.bet_et_qi);
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_total = (TextView) findViewById(R.id.bet_tv_total);
		if (AppTools.lottery != null) {
			tv_title.setText(AppTools.lottery.getLotteryName());
		}
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.bet_btn_add).setOnClickListener(this);
		findViewById(R.id.bet_btn_clear).setOnClickListener(this);
		findViewById(R.id.bet_btn_pay).setOnClickListener(this);
		// One watcher serves both inputs, so editing either recomputes the totals.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeTextShow();
			}
		};
		et_bei.addTextChangedListener(watcher);
		et_qi.addTextChangedListener(watcher);
	}

	/** 选号界面带来的号码加入列表后调用 **/
	protected void showList() {
		// A subclass may assign its own adapter before calling showList; only when it has not is
		// BetListAdapter used.
		if (adapter == null) {
			adapter = new BetListAdapter();
		}
		lv_numbers.setAdapter(adapter);
		changeTextShow();
	}

	/** 一位所选的数字，升序连写，如 "023" **/
	protected static String join(Set<String> set) {
		String s = "";
		for (String n : AppTools.sortSet(set)) {
			s += n;
		}
		return s;
	}

	/** 加入一注：显示号码、投注号码、玩法、注数，每注 2 元 **/
	protected static void addNumber(String show, String number, int playType, int count) {
		SelectedNumbers n = new SelectedNumbers();
		n.setShowLotteryNumber(show);
		n.setLotteryNumber(number);
		n.setPlayType(playType);
		n.setCount(count);
		n.setMoney(count * 2);
		AppTools.list_numbers.add(n);
	}

	/** 重新计算注数和金额 **/
	public void changeTextShow() {
		// Blank or non-numeric input reads as 0. For example, 3 bets at 2 times over 5 periods
		// show 3*2*2*5 = 60 yuan.
		multiple = getInt(et_bei);
		followCount = getInt(et_qi);
		totalCount = getTotalCount();
		tv_total.setText("共" + totalCount + "注 " + multiple + "倍 " + followCount + "期 "
				+ (getMoney() * multiple * followCount) + "元");
	}

	/** 列表注数 **/
	protected int getTotalCount() {
		int count = 0;
		for (SelectedNumbers n : AppTools.list_numbers) {
			count += n.getCount();
		}
		return count;
	}

	/** 列表金额（一倍一期），每注 2 元 **/
	protected int getMoney() {
		// Uses the cached totalCount, so it is current only after changeTextShow has run.
		return totalCount * 2;
	}

	/**
	 * Returns 0 for empty or unparsable text, which pay then rejects as less than one.
	 */
	private int getInt(EditText et) {
		try {
			return Integer.parseInt(et.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.bet_btn_add:
			toSelect();
			break;
		case R.id.bet_btn_clear:
			// After the shared list is cleared, both the rows and the totals must be refreshed.
			AppTools.list_numbers.clear();
			adapter.notifyDataSetChanged();
			changeTextShow();
			break;
		case R.id.bet_btn_pay:
			pay();
			break;
		}
	}

	/** 继续选号 **/
	protected void toSelect() {
		startActivity(getSelectIntent());
		// Finishes without calling back(), so the shared list is kept for the picker to add to.
		finish();
	}

	protected void pay() {
		// Casting to double before multiplying lets large products reach the 20000 comparison
		// without int overflow.
		double totalMoney = (double) getMoney() * multiple * followCount;
		// Checks run in a fixed order (empty list, login, multiple, periods, amount) and only the
		// first failure is shown.
		if (AppTools.list_numbers.size() == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
		} else if (pangliApp.user == null) {
			MyToast.getToast(this, "请先登陆").show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
		} else if (followCount < 1) {
			MyToast.getToast(this, "至少购买1期").show();
		} else if (totalMoney > 20000) {
			MyToast.noMore2W(this);
		} else {
			toPay();
		}
	}

	/** 与 ConfirmOrderSSQActivity 相同：号码放入 selectNumbersList，订单交给 ConfirmOrderPayActivity **/
	protected void toPay() {
		double totalMoney = getMoney() * multiple * followCount;
		pangliApp.selectNumbersList.clear();
		pangliApp.selectNumbersList.addAll(AppTools.list_numbers);
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setLotteryID(AppTools.lottery.getLotteryID());
		orderInfo.setIssueId(AppTools.lottery.getIsuseId());
		orderInfo.setMultiple(multiple);
		// A single period is sent as followCount 0; two or more periods are sent as they are.
		orderInfo.setFollowCount(followCount > 1 ? followCount : 0);
		orderInfo.setShareCount(1);
		orderInfo.setTotalCount(totalCount);
		orderInfo.setTotalMoney(totalMoney);
		orderInfo.setIsStopChase(1);
		orderInfo.setLotteryName(AppTools.lottery.getLotteryName());
		orderInfo.setIssueName(AppTools.lottery.getIsuseName());
		// The order's play type is taken from the first bet only; pay has already made sure the
		// list is not empty.
		orderInfo.setPlayTypeID(AppTools.list_numbers.get(0).getPlayType());
		Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		startActivity(intent);
	}

	/** 返回时清空投注列表 **/
	protected void back() {
		AppTools.list_numbers.clear();
		// Resetting the count makes BetActivity.addFromPicker ignore a leftover bundle on a later
		// start.
		AppTools.totalCount = 0;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through back(), so it clears the list the same way as the
		// title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}

	/** 没有专用行适配器的彩种：号码、注数金额、删除 **/
	class BetListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return AppTools.list_numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return AppTools.list_numbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				// A view is inflated only when none is recycled; the text and delete listener are
				// set again on every bind.
				view = LayoutInflater.from(BetBaseActivity.this).inflate(R.layout.bet_lottery_item2, null);
			}
			SelectedNumbers n = AppTools.list_numbers.get(position);
			((TextView) view.findViewById(R.id.bet_tv_redNum)).setText(n.getShowLotteryNumber());
			((TextView) view.findViewById(R.id.bet_tv_money)).setText(n.getCount() + "注 " + n.getMoney() + "元");
			((Button) view.findViewById(R.id.bet_item_img)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppTools.list_numbers.remove(position);
					notifyDataSetChanged();
					changeTextShow();
				}
			});
			return view;
		}
	}
}

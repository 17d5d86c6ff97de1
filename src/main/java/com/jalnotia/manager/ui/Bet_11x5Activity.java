package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.MyBetLotteryList11X5Adapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.view.MyToast;

/**
 * 十一运夺金投注列表：列出 AppTools.list_numbers，可继续选号、修改、删除，设置倍数、期数后付款
 */
public class Bet_11x5Activity extends PangliActivity {

	public BaseAdapter adapter;
	protected App pangliApp;
	private ListView lv_bet;
	private TextView tv_qihao, tv_count;
	private EditText et_bei, et_qi;
	/** 去选号界面时保留投注列表，其它方式离开（返回、付款成功）时清空 */
	protected boolean keepList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_11x5);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		lv_bet = (ListView) findViewById(R.id.lv_bet);
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		tv_count = (TextView) findViewById(R.id.tv_count);
		et_bei = (EditText) findViewById(R.id.et_bei);
		et_qi = (EditText) findViewById(R.id.et_qi);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		if (AppTools.lottery != null) {
			((TextView) findViewById(R.id.tv_title_name)).setText(AppTools.lottery.getLotteryName());
			tv_qihao.setText("第" + AppTools.lottery.getIsuseName() + "期");
		}
		addFromPicker(getIntent().getBundleExtra("bundle"));
		adapter = createAdapter();
		lv_bet.setAdapter(adapter);
		lv_bet.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPicker(position);
			}
		});
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				changeTextShow();
			}
		};
		et_bei.addTextChangedListener(watcher);
		et_qi.addTextChangedListener(watcher);
		changeTextShow();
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
		int type = playType % 100;
		String number, show;
		if (playType > 10000) {
			// 胆拖：胆码,拖码
			number = join(one) + "," + join(two);
			show = "(" + join(one) + ")" + join(two);
		} else if (type == 9) {
			number = join(one) + "|" + join(two);
			show = number;
		} else if (type == 10) {
			number = join(one) + "|" + join(two) + "|" + join(three);
			show = number;
		} else {
			number = join(one);
			show = number;
		}
		SelectedNumbers numbers = new SelectedNumbers();
		numbers.setPlayType(playType);
		numbers.setLotteryNumber(number);
		numbers.setShowLotteryNumber(show);
		numbers.setRedNumbers(one);
		numbers.setBlueNumbers(two);
		numbers.setRedTuoNum(three);
		numbers.setCount(AppTools.totalCount);
		numbers.setMoney(AppTools.totalCount * 2);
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
			list.addAll(Arrays.asList(s.trim().split(",\\s*")));
		}
		return list;
	}

	private static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(sb.length() == 0 ? "" : " ").append(s);
		}
		return sb.toString();
	}

	/** 回到选号界面：position 为 -1 时继续选号，否则修改该注 */
	protected void toPicker(int position) {
		Intent intent = new Intent(this, getPicker());
		intent.putExtra("lotteryId", AppTools.lottery.getLotteryID());
		if (position >= 0) {
			SelectedNumbers numbers = AppTools.list_numbers.get(position);
			if (numbers.getRedNumbers() == null) {
				// 购买记录带来的号码没有各行的号码，不能修改
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("type", numbers.getPlayType());
			bundle.putInt("position", position);
			bundle.putStringArrayList("oneSet", new ArrayList<String>(numbers.getRedNumbers()));
			bundle.putStringArrayList("twoSet", new ArrayList<String>(numbers.getBlueNumbers()));
			bundle.putStringArrayList("threeSet", new ArrayList<String>(numbers.getRedTuoNum()));
			intent.putExtra("type", numbers.getPlayType());
			intent.putExtra("11X5Bundle", bundle);
		} else if (AppTools.list_numbers.size() > 0) {
			intent.putExtra("type", AppTools.list_numbers.get(0).getPlayType());
		}
		keepList = true;
		startActivity(intent);
		finish();
	}

	private int getNum(EditText et) {
		try {
			return Integer.parseInt(et.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 列表注数 */
	protected int getTotalCount() {
		int count = 0;
		for (SelectedNumbers numbers : AppTools.list_numbers) {
			count += numbers.getCount();
		}
		return count;
	}

	/** 更新底部的注数、金额 */
	public void changeTextShow() {
		int count = getTotalCount();
		tv_count.setText("共" + count + "注 " + getNum(et_bei) + "倍 " + getNum(et_qi) + "期 "
				+ count * 2 * getNum(et_bei) * getNum(et_qi) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.btn_add:
			toPicker(-1);
			break;
		case R.id.btn_clear:
			AppTools.list_numbers.clear();
			adapter.notifyDataSetChanged();
			changeTextShow();
			break;
		case R.id.btn_pay:
			pay();
			break;
		default:
			break;
		}
	}

	/** 付款 */
	private void pay() {
		int count = getTotalCount();
		int bei = getNum(et_bei), qi = getNum(et_qi);
		if (count == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
		} else if (bei < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
		} else if (qi < 1) {
			MyToast.getToast(this, "至少购买1期").show();
		} else if (count * 2 * bei * qi > 20000) {
			MyToast.noMore2W(this);
		} else if (AppTools.lottery.getDistanceTime() < System.currentTimeMillis()) {
			MyToast.getToast(this, "该期已截止，请等下一期再投注").show();
		} else if (pangliApp.user == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			// 与 ConfirmOrderSSQActivity 相同：号码放入 selectNumbersList，订单交给 ConfirmOrderPayActivity
			pangliApp.selectNumbersList.clear();
			pangliApp.selectNumbersList.addAll(AppTools.list_numbers);
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setLotteryID(AppTools.lottery.getLotteryID());
			orderInfo.setIssueId(AppTools.lottery.getIsuseId());
			orderInfo.setMultiple(bei);
			orderInfo.setFollowCount(qi > 1 ? qi : 0);
			orderInfo.setShareCount(1);
			orderInfo.setTotalCount(count);
			orderInfo.setTotalMoney(count * 2 * bei * qi);
			orderInfo.setIsStopChase(1);
			orderInfo.setLotteryName(AppTools.lottery.getLotteryName());
			orderInfo.setIssueName(AppTools.lottery.getIsuseName());
			orderInfo.setPlayTypeID(AppTools.list_numbers.get(0).getPlayType());
			Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
	}

	private void back() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (!keepList) {
			AppTools.list_numbers.clear();
		}
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
}

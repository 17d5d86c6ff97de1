/*
 * Lets the user pick numbers for one of nine SSC play types on five digit rows, counts the
 * resulting bets, and appends them to AppTools.list_numbers before opening Bet_SSCActivity.
 * changeType decides which rows are visible and which symbols they offer. The RowAdapter
 * selections drive getCount and submit, and random makes a random pick, which shaking the phone
 * also triggers. The current issue and its deadline live in AppTools.lottery, taken from the app's
 * cached list or refreshed by LotteryDataAsynTask, which also runs whenever the countdown ends.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.BallGridAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.CustomDigitalClock;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;
import com.jalnotia.manager.view.VibratorView;

/**
 * 时时彩选号：9 种玩法（与 MyBetLotterySSCAdapter 的 type 1-9 相同），摇一摇机选，交给 Bet_SSCActivity
 */
public class Select_SSCActivity extends PangliActivity implements SensorEventListener {

	/** 玩法名称，下标+1 为 type */
	public static final String[] TYPE_NAMES = { "一星复式", "二星复式", "二星组选", "三星复式", "三星组三", "三星组六", "五星复式", "五星通选",
			"大小单双" };
	/** type 对应的玩法编号（同 BuyRecordsCommonInfo.toSSC） */
	public static final int[] PLAY_TYPES = { 2803, 2803, 2806, 2803, 2811, 2812, 2803, 2805, 2804 };
	private static final String[] DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private static final String[] DXDS = { "大", "小", "单", "双" };

	private App pangliApp;
	private String lotteryId = "28";
	/** 玩法 1-9 */
	private int type = 7;
	private TextView tv_title_name, tv_qihao, tv_tishi, tv_count, tv_money;
	private CustomDigitalClock custTime;
	/** 万 千 百 十 个 */
	private View[] rows = new View[5];
	private RowAdapter[] adapters = new RowAdapter[5];
	private SensorManager mSmanager;
	private Vibrator vibrator;
	private MyHandler myHandler = new MyHandler();
	/**
	 * btime is when the last sensor sample was used and vTime is when the last shake pick fired;
	 * bx, by and bz hold that sample's values.
	 */
	private long btime, vTime;
	private float bx, by, bz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_ssc);
		pangliApp = (App) getApplication();
		// The activity stays in the application's activityS list for as long as it lives;
		// onDestroy removes it.
		pangliApp.activityS.add(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		tv_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		custTime = (CustomDigitalClock) findViewById(R.id.bet_tv_lotteryEnd);
		// 截止时取下一期
		custTime.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd(String ID, int type) {
				if (NetWork.isConnect(Select_SSCActivity.this)) {
					new LotteryDataAsynTask().execute();
				}
			}

			@Override
			public void remainFiveMinutes() {
			}
		});
		// The rows run from ten-thousands to units, so index 4 is the units row that the group
		// play types use.
		int[] rowIds = { R.id.rl_wan, R.id.rl_qian, R.id.rl_bai, R.id.rl_shi, R.id.rl_ge };
		int[] gridIds = { R.id.gv_wan, R.id.gv_qian, R.id.gv_bai, R.id.gv_shi, R.id.gv_ge };
		for (int i = 0; i < 5; i++) {
			rows[i] = findViewById(rowIds[i]);
			adapters[i] = new RowAdapter();
			MyGridView gv = (MyGridView) findViewById(gridIds[i]);
			gv.setAdapter(adapters[i]);
			final int row = i;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapters[row].toggle(position);
					if (vibrator != null) {
						vibrator.vibrate(150);
					}
					setTotalCount();
				}
			});
		}
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.tv_helper).setOnClickListener(this);
		findViewById(R.id.number_ll_lottery).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		mSmanager = (SensorManager) getSystemService(SENSOR_SERVICE);

		if (getIntent().getStringExtra("lotteryId") != null) {
			lotteryId = getIntent().getStringExtra("lotteryId");
		}
		// 投注列表里已有号码时，沿用其玩法（不支持混合投注）
		type = getIntent().getIntExtra("type", 7);
		// The last entry of listLottery whose id matches becomes AppTools.lottery; with no match,
		// the previous value stays.
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				AppTools.lottery = l;
			}
		}
		// getDistanceTime is compared with the current time in milliseconds, so a cached issue is
		// shown only while its deadline is still ahead; otherwise a fresh one is fetched when
		// online.
		if (AppTools.lottery != null && lotteryId.equals(AppTools.lottery.getLotteryID())
				&& AppTools.lottery.getDistanceTime() > System.currentTimeMillis()) {
			showIssue();
		} else if (NetWork.isConnect(this)) {
			new LotteryDataAsynTask().execute();
		}
		// The type extra must be 1 to 9, because changeType and PLAY_TYPES index their arrays with
		// type - 1.
		changeType(type);
	}

	private void showIssue() {
		tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
		custTime.setEndTime(AppTools.lottery.getDistanceTime());
	}

	/** 换玩法：显示对应的位，清空号码 */
	private void changeType(int t) {
		type = t;
		tv_title_name.setText("时时彩-" + TYPE_NAMES[t - 1]);
		// 各玩法用到的位：万 千 百 十 个
		boolean[][] shown = { { false, false, false, false, true }, { false, false, false, true, true },
				{ false, false, false, false, true }, { false, false, true, true, true }, { false, false, false, false, true },
				{ false, false, false, false, true }, { true, true, true, true, true }, { true, true, true, true, true },
				{ false, false, false, true, true } };
		String[] tishi = { "个位至少选择1个号码", "每位至少选择1个号码", "至少选择2个号码", "每位至少选择1个号码", "至少选择2个号码", "至少选择3个号码",
				"每位至少选择1个号码", "每位至少选择1个号码", "十位、个位各选大小单双" };
		tv_tishi.setText(tishi[t - 1]);
		for (int i = 0; i < 5; i++) {
			rows[i].setVisibility(shown[t - 1][i] ? View.VISIBLE : View.GONE);
			// Type 9 shows big/small/odd/even symbols instead of digits. setItems alone neither
			// refreshes nor clears the grid; clear below does both.
			adapters[i].setItems(t == 9 ? DXDS : DIGITS);
		}
		clear();
	}

	private void clear() {
		for (RowAdapter a : adapters) {
			a.selected.clear();
			a.notifyDataSetChanged();
		}
		setTotalCount();
	}

	/** 选中的号码，按顺序连起来，如 "135" */
	private String row(int i) {
		List<String> list = new ArrayList<String>(adapters[i].selected);
		// Ordering uses each symbol's position in DIGITS or DXDS, so the selections 5, 1, 3 give
		// "135".
		Collections.sort(list, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return adapters[0].indexOf(a) - adapters[0].indexOf(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** 注数（规则同 BuyRecordsCommonInfo.getTotalCountSSC） */
	private int getCount() {
		// n is always the units row, which every play type shows.
		int n = adapters[4].selected.size();
		switch (type) {
		case 1:
			return n;
		case 2:
		case 9:
			// Examples: two tens and three units give 6 bets for type 2; for type 9, tens 大 and 单
			// with units 小 give 2.
			return adapters[3].selected.size() * n;
		case 3:
			return NumberTools.get11X5Count(n, 2);
		case 4:
			return adapters[2].selected.size() * adapters[3].selected.size() * n;
		case 5:
			// n × (n - 1): with 3 chosen digits, 3 × 2 = 6 bets.
			return n * (n - 1);
		case 6:
			return NumberTools.get11X5Count(n, 3);
		// The default covers types 7 and 8, which show all five rows; any empty row makes the
		// product 0.
		default:
			int count = 1;
			for (RowAdapter a : adapters) {
				count *= a.selected.size();
			}
			return count;
		}
	}

	private void setTotalCount() {
		AppTools.totalCount = getCount();
		tv_count.setText(AppTools.totalCount + "注");
		// Each bet costs 2 yuan, so 7 bets show as 14元.
		tv_money.setText(AppTools.totalCount * 2 + "元");
	}

	/** 确认选号：加入投注列表，到 Bet_SSCActivity */
	private void submit() {
		// A missing issue, or one whose deadline has passed, blocks the bet before the count
		// checks.
		if (AppTools.lottery == null || AppTools.lottery.getDistanceTime() < System.currentTimeMillis()) {
			MyToast.getToast(this, "该期已截止，请等下一期再投注").show();
			return;
		}
		if (AppTools.totalCount == 0) {
			MyToast.getToast(this, "请至少选择一注").show();
			return;
		}
		// The 20000-yuan cap allows at most 10000 bets in one pick.
		if (AppTools.totalCount * 2 > 20000) {
			MyToast.noMore2W(this);
			return;
		}
		String number;
		if (type == 9) {
			number = row(3) + "," + row(4);
		} else if (type == 3 || type == 5 || type == 6) {
			number = row(4);
		} else {
			// 直选：每位一组，多于一个号码的加括号，没选的位用 "-" 补足五位
			number = "";
			String pad = "";
			for (int i = 0; i < 5; i++) {
				String r = row(i);
				// Hidden rows are always the leading ones in changeType's table, so collecting
				// their "-" marks in pad and putting them in front keeps each digit in its place.
				// Example for type 2 with tens 1 and 3 and units 5: pad "---", number "(13)5",
				// stored "---(13)5", shown "(13)5".
				if (rows[i].getVisibility() != View.VISIBLE) {
					pad += "-";
				} else {
					number += r.length() > 1 ? "(" + r + ")" : r;
				}
			}
			number = pad + number;
		}
		SelectedNumbers numbers = new SelectedNumbers();
		numbers.setType(type);
		numbers.setPlayType(PLAY_TYPES[type - 1]);
		numbers.setShowLotteryNumber(number.replace("-", ""));
		numbers.setLotteryNumber(number);
		numbers.setCount(AppTools.totalCount);
		numbers.setMoney(AppTools.totalCount * 2);
		// The pick is appended to the shared AppTools.list_numbers; only the type travels in the
		// intent.
		AppTools.list_numbers.add(numbers);
		Intent intent = new Intent(this, Bet_SSCActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		finish();
	}

	/** 机选一注 */
	private void random() {
		clear();
		Random r = new Random();
		// These are the digits to draw for the group types 3, 5 and 6; 0 means one random symbol
		// on each visible row.
		int[] groupCount = { 0, 0, 2, 0, 2, 3, 0, 0, 0 };
		if (groupCount[type - 1] > 0) {
			// Shuffling a copy of the ten digits and taking the first few gives distinct digits,
			// for example three for type 6.
			List<String> pool = new ArrayList<String>(java.util.Arrays.asList(DIGITS));
			Collections.shuffle(pool, r);
			adapters[4].selected.addAll(pool.subList(0, groupCount[type - 1]));
		} else {
			for (int i = 0; i < 5; i++) {
				if (rows[i].getVisibility() == View.VISIBLE) {
					adapters[i].selected.add((String) adapters[i].getItem(r.nextInt(adapters[i].getCount())));
				}
			}
		}
		for (RowAdapter a : adapters) {
			a.notifyDataSetChanged();
		}
		setTotalCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_title:
			// Changing the type is refused while the bet list already holds picks, in line with
			// the no-mixed-betting toast.
			if (AppTools.list_numbers.size() > 0) {
				MyToast.getToast(getApplicationContext(), "此彩种不支持混合投注").show();
				break;
			}
			new AlertDialog.Builder(this).setTitle("选择玩法").setItems(TYPE_NAMES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeType(which + 1);
				}
			}).show();
			break;
		case R.id.tv_helper:
			new AlertDialog.Builder(this).setItems(new String[] { "走势", "玩法说明" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent(Select_SSCActivity.this, TrendChartSSC.class);
						intent.putExtra("btnIndex", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Select_SSCActivity.this, PangliServeBook.class);
						intent.putExtra("strurl", "http://m.lottery.example/clientsoft/html/28.html");
						intent.putExtra("logtop", "select");
						startActivity(intent);
					}
				}
			}).show();
			break;
		case R.id.number_ll_lottery:
			if (NetWork.isConnect(this)) {
				new LotteryDataAsynTask().execute();
			}
			break;
		case R.id.number_ll_bottom_btn_clear:
			clear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The vibrator and shake detection are active only between onResume and onStop; onStop
		// clears vibrator, which is why every use checks it for null.
		vibrator = VibratorView.getVibrator(getApplicationContext());
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
	}

	@Override
	protected void onStop() {
		vibrator = null;
		SmanagerView.unregisterSmanager(mSmanager, this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - btime;
		// Samples less than 150 ms after the last used one are dropped, which also keeps interval
		// above zero for the division below.
		if (interval < 150) {
			return;
		}
		btime = now;
		float dx = event.values[0] - bx, dy = event.values[1] - by, dz = event.values[2] - bz;
		bx = event.values[0];
		by = event.values[1];
		bz = event.values[2];
		// Speed is the length of the change across the three axes per millisecond, scaled by
		// 10000; for example, a change of length 3 over 150 ms gives 200.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		// pangliApp.vibrateSpeed is used three ways: as the speed threshold, as the minimum gap in
		// milliseconds between two shake picks, and as the vibration length.
		if (speed < pangliApp.vibrateSpeed || now - vTime <= pangliApp.vibrateSpeed) {
			return;
		}
		vTime = now;
		if (vibrator != null) {
			vibrator.vibrate(pangliApp.vibrateSpeed);
		}
		random();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 一位的号码格子 */
	class RowAdapter extends BallGridAdapter<String> {
		/**
		 * Chosen symbols are stored as strings: getCount uses the set's size, and row uses its
		 * contents.
		 */
		Set<String> selected = new HashSet<String>();

		RowAdapter() {
			super(Select_SSCActivity.this, DIGITS, R.layout.gridview_items_11x5);
		}

		void setItems(String[] items) {
			// numbers is the item array BallGridAdapter draws from; callers must refresh the grid
			// afterwards.
			numbers = items;
		}

		int indexOf(String s) {
			int i = java.util.Arrays.asList(DIGITS).indexOf(s);
			return i >= 0 ? i : java.util.Arrays.asList(DXDS).indexOf(s);
		}

		void toggle(int position) {
			// remove returns false when the symbol was not chosen, and the symbol is then added,
			// so one call toggles it.
			if (!selected.remove(numbers[position])) {
				selected.add(numbers[position]);
			}
			notifyDataSetChanged();
		}

		@Override
		protected boolean isSelected(String num) {
			return selected.contains(num);
		}
	}

	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return pangliApp.getDate(lotteryId, Select_SSCActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			// MyHandler treats 0 as success and reads the issue from pangliApp.mapLottery; any
			// other code shows a timeout toast.
			myHandler.sendEmptyMessage(Integer.parseInt(result));
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AppTools.lottery = pangliApp.mapLottery.get(lotteryId);
				// A successful reply with no entry for this id leaves the issue display unchanged.
				if (AppTools.lottery != null) {
					showIssue();
				}
			} else {
				MyToast.getToast(getApplicationContext(), "连接超时，请检查网络").show();
			}
		}
	}
}

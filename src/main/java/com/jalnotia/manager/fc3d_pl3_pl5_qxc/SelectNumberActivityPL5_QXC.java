/*
 * Number picker for PL5 (five rows) and QXC (seven rows) of digits 0–9. Chosen digits are kept in
 * the adapter's shared static sets, and the count goes to AppTools.totalCount, where the bet list
 * reads it. The screen also shows the current draw period, fetching it once in the background if
 * none is on sale, and blocks submission once the period has closed. A shake picks one random
 * digit per position. Selections are emptied on create, on every stop and by the clear button, so
 * a pick lasts only until the bet list screen has read it.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.PangliServeBook;
import com.jalnotia.manager.ui.TrendChartPL5;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;

import java.util.HashSet;

/**
 * 排列5（5 位）/七星彩（7 位）选号页面
 */
public class SelectNumberActivityPL5_QXC extends Activity implements
		View.OnClickListener, SensorEventListener {
	/**
	 * ROWS and GRIDS line up with each other and with the adapter row index: entry i is position
	 * i.
	 */
	private static final int[] ROWS = { R.id.pl5_row1, R.id.pl5_row2, R.id.pl5_row3, R.id.pl5_row4,
			R.id.pl5_row5, R.id.pl5_row6, R.id.pl5_row7 };
	private static final int[] GRIDS = { R.id.pl5_gv1, R.id.pl5_gv2, R.id.pl5_gv3, R.id.pl5_gv4,
			R.id.pl5_gv5, R.id.pl5_gv6, R.id.pl5_gv7 };

	private App pangliApp;
	private String lotteryId;
	/** 位数：排列5 为 5，七星彩为 7 **/
	private int size = 5;
	private MyGridViewAdapterPL5_QXC[] adapters = new MyGridViewAdapterPL5_QXC[7];
	private Integer[] numbers = new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	private TextView tv_qihao, tv_stop_sale, tv_stop_sale_time, tv_refresh;
	public TextView text_count;// 注数
	public TextView text_money;// 价格
	private Animation operatingAnim;
	private MyHandler mMyHandler = new MyHandler();
	/**
	 * Set to false only when a fetch still finds no open period; the OK button checks it before
	 * submitting.
	 */
	private boolean canBuy = true;
	private PopupWindow helperWin;

	// 摇一摇
	private SensorManager mSmanager;
	public Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number_qxc_pl5);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		clearHashSet();
		lotteryId = getIntent().getStringExtra("lotteryId");
		// The play type is the lottery ID followed by "01", so ID "3" gives 301.
		MyGridViewAdapterPL5_QXC.playType = Integer.parseInt(lotteryId + "01");
		size = "3".equals(lotteryId) ? 7 : 5;
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		tv_stop_sale = (TextView) findViewById(R.id.tv_stop_sale);
		tv_stop_sale_time = (TextView) findViewById(R.id.tv_stop_sale_time);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		text_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		text_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		// All seven adapters are built even for PL5, because updateCount notifies every element of
		// adapters and a null entry would fail there.
		for (int i = 0; i < 7; i++) {
			findViewById(ROWS[i]).setVisibility(i < size ? View.VISIBLE : View.GONE);
			adapters[i] = new MyGridViewAdapterPL5_QXC(this, numbers, Color.RED, i);
			((GridView) findViewById(GRIDS[i])).setAdapter(adapters[i]);
		}
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.number_ll_lottery).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_helper).setOnClickListener(this);
		View view = LayoutInflater.from(this).inflate(R.layout.helper_popwin, null);
		helperWin = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		helperWin.setBackgroundDrawable(new ColorDrawable());
		helperWin.setOutsideTouchable(true);
		view.findViewById(R.id.tv_trend).setOnClickListener(this);
		view.findViewById(R.id.tv_playExplain).setOnClickListener(this);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		operatingAnim.setInterpolator(new LinearInterpolator());
		mSmanager = (SensorManager) getSystemService(SENSOR_SERVICE);
		showLottery(false);
	}

	/** 显示期号与截止时间；没有可买的奖期时，首次进入去取，取过后禁止购买 **/
	private void showLottery(boolean fetched) {
		// Only the entry whose ID matches is used. If none matches, nothing changes, including
		// AppTools.lottery.
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				AppTools.lottery = l;
				((TextView) findViewById(R.id.tv_title_name)).setText(l.getLotteryName());
				// A period counts as open only when it has a non-empty issue ID and its
				// getDistanceTime value is still ahead of the current time.
				if (l.getIsuseId() != null && !"".equals(l.getIsuseId())
						&& l.getDistanceTime() - System.currentTimeMillis() > 0) {
					tv_qihao.setText(l.getIsuseName() + "期");
					// Drops the first five and the last three characters of the end time before
					// showing it.
					tv_stop_sale_time.setText(l.getEndtime().substring(5, l.getEndtime().length() - 3));
					tv_stop_sale.setVisibility(View.VISIBLE);
					tv_stop_sale_time.setVisibility(View.VISIBLE);
					canBuy = true;
				} else if (!fetched) {
					// The handler calls back with fetched set to true, so a missing period
					// triggers at most one automatic fetch before buying is disabled.
					refreshData();
				} else {
					canBuy = false;
					tv_stop_sale.setVisibility(View.GONE);
					tv_stop_sale_time.setVisibility(View.GONE);
					tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
				}
			}
		}
	}

	private void refreshData() {
		tv_refresh.startAnimation(operatingAnim);
		if (NetWork.isConnect(this)) {
			new LotteryDataAsynTask().execute();
		} else {
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.number_ll_lottery:
			refreshData();
			break;
		case R.id.btn_helper:
			helperWin.showAsDropDown(v);
			break;
		case R.id.tv_trend:// 走势
			helperWin.dismiss();
			startActivity(new Intent(this, TrendChartPL5.class));
			break;
		case R.id.tv_playExplain:// 玩法说明
			helperWin.dismiss();
			Intent intent = new Intent(this, PangliServeBook.class);
			intent.putExtra("strurl", "http://m.lottery.example/clientsoft/html/" + lotteryId + ".html");
			intent.putExtra("logtop", "select");
			startActivity(intent);
			break;
		case R.id.number_ll_bottom_btn_clear:
			clear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			if (canBuy) {
				submitNumber();
			} else {
				MyToast.getToast(this, "本奖期已截止购买，请等下一奖期！").show();
			}
			break;
		}
	}

	private void submitNumber() {
		// A zero count with every visible position empty means a random pick. Only the first size
		// sets are checked, so QXC's extra rows are ignored for PL5.
		if (AppTools.totalCount == 0) {
			boolean empty = true;
			for (int i = 0; i < size; i++) {
				empty &= MyGridViewAdapterPL5_QXC.sets.get(i).isEmpty();
			}
			if (empty) {
				random();// 机选
			} else {
				MyToast.getToast(this, "每位至少选择1个号码").show();
			}
		} else if (AppTools.totalCount * 2 > 20000) {
			// Each bet costs 2, so more than 10000 bets, which is over 20000 in price, is refused.
			MyToast.noMore2W(this);
		} else {
			// The bet list reads the shared sets in its onCreate. That runs before this activity's
			// onStop clears them, so the pick is still there when it is read.
			startActivity(new Intent(this, BetActivityPL5_QXC.class));
			finish();
		}
	}

	/** 机选：每位一个数字 **/
	private void random() {
		for (int i = 0; i < size; i++) {
			HashSet<String> set = MyGridViewAdapterPL5_QXC.sets.get(i);
			// Each position's set is replaced rather than added to, so earlier picks do not mix
			// with the random ones.
			set.clear();
			set.addAll(NumberTools.getRandomNum3(1, 10));
		}
		updateCount();
	}

	/** 各位所选个数相乘得注数 **/
	public void updateCount() {
		// Sizes of all seven sets are read. For PL5 only the first five go to getCountForPL5, and
		// QXC uses all seven with getCountForQXC.
		int[] n = new int[7];
		for (int i = 0; i < 7; i++) {
			n[i] = MyGridViewAdapterPL5_QXC.sets.get(i).size();
		}
		AppTools.totalCount = size == 7 ? NumberTools.getCountForQXC(MyGridViewAdapterPL5_QXC.playType,
				n[0], n[1], n[2], n[3], n[4], n[5], n[6]) : NumberTools.getCountForPL5(
				MyGridViewAdapterPL5_QXC.playType, n[0], n[1], n[2], n[3], n[4]);
		// Every grid is refreshed, since a random pick or a clear changes all rows at once.
		for (MyGridViewAdapterPL5_QXC a : adapters) {
			a.notifyDataSetChanged();
		}
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText((AppTools.totalCount * 2) + "元");
	}

	private void clearHashSet() {
		for (HashSet<String> set : MyGridViewAdapterPL5_QXC.sets) {
			set.clear();
		}
		AppTools.totalCount = 0;
	}

	private void clear() {
		clearHashSet();
		updateCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake sensing is registered when the screen resumes and released in onStop.
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onStop() {
		// Leaving the screen discards the pick. A submitted pick has already been read by the bet
		// list by this point.
		clear();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 投注列表里有号码时回到投注界面
		if (keyCode == KeyEvent.KEYCODE_BACK && AppTools.list_numbers.size() > 0) {
			// With bets already in the list, Back drops the current pick and reopens the list
			// screen; the default back handling still runs afterwards.
			clearHashSet();
			startActivity(new Intent(this, BetActivityPL5_QXC.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private long btime = 0;
	private long vTime = 0;// 震动时间
	private float bx = 0, by = 0, bz = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {
		long utime = System.currentTimeMillis();
		// vTime starts at the first reading, so no shake counts until vibrateSpeed milliseconds
		// have passed.
		if (vTime == 0) {
			vTime = utime;
		}
		// btime starts at 0, so on the first sample t is huge and s is near zero; that reading
		// only seeds bx, by and bz. Later samples are taken at least 150 ms apart.
		long t = utime - btime;
		if (t >= 150) {
			btime = utime;
			float mx = event.values[0] - bx;
			float my = event.values[1] - by;
			float mz = event.values[2] - bz;
			bx = event.values[0];
			by = event.values[1];
			bz = event.values[2];
			// The change in the three axis values is divided by the elapsed milliseconds and
			// scaled by 10000. For example, a change of 3 over 150 ms gives 200.
			double s = Math.sqrt(mx * mx + my * my + mz * mz) / t * 10000;
			// vibrateSpeed serves three purposes: the speed threshold, the minimum number of
			// milliseconds between shakes, and the vibration length.
			if (s >= pangliApp.vibrateSpeed && (utime - vTime) > pangliApp.vibrateSpeed) {
				vTime = utime;
				if (vibrator != null) {
					vibrator.vibrate(pangliApp.vibrateSpeed);
				}
				random();
			}
		}
	}

	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// The result is a status string that is parsed as an integer afterwards.
			return pangliApp.getDate(lotteryId, SelectNumberActivityPL5_QXC.this);
		}

		@Override
		protected void onPostExecute(String result) {
			// 0 makes the handler show the period; any other code shows a toast asking for a
			// manual refresh.
			mMyHandler.sendEmptyMessage(Integer.parseInt(result));
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The refresh spin stops for every result, whether or not it succeeded.
			tv_refresh.clearAnimation();
			if (msg.what == 0) {
				showLottery(true);
			} else {
				MyToast.getToast(SelectNumberActivityPL5_QXC.this, "未获取到奖期数据，请手动刷新").show();
			}
		}
	}
}

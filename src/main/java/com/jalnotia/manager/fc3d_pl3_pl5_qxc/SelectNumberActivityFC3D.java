/*
 * Lets the user pick digits for a three-position lottery draw under several play types, then hands
 * the picks to BetActivityFC3D. The picks live in the static sets baiSet, shiSet and geSet on
 * MyGridViewAdapterFC3D, and the bet count lives in AppTools.totalCount, so the grids, this screen
 * and the bet screen all share one copy. Each play type is coded as the lottery id followed by a
 * two-digit suffix (01, 03, 04 or 05). The current issue comes from the lottery list on the App
 * object, reloaded by an AsyncTask whose result MyHandler applies on the main thread. onResume
 * rebuilds the picks from the intent bundle, and onStop wipes them. A shake or an empty submit
 * fills in random picks through random1.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.PangliServeBook;
import com.jalnotia.manager.ui.TrendChartFC3D;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;

/**
 * 3D选号页面
 */
public class SelectNumberActivityFC3D extends Activity implements
		View.OnClickListener, SensorEventListener {
	/**
	 * Created in code and hidden rather than taken from the layout.
	 */
	private Button btn_add;
	private Button btn_helper;
	public Button btn_clear;
	public Button btn_ok;

	// 标题
	private LinearLayout ll_title;
	private TextView tv_title_name;
	private TextView tv_title_arrow;

	/**
	 * Tapping it finishes the activity without the navigation that onKeyDown does for the back
	 * key.
	 */
	private LinearLayout ll_back;
	private TextView tv_qihao;
	private TextView tv_stop_sale;
	private TextView tv_stop_sale_time;
	/**
	 * Tapping this area calls refreshData to reload the issue data.
	 */
	private RelativeLayout number_ll_lottery;
	private RelativeLayout fc3d_shi;
	private RelativeLayout fc3d_ge;

	/**
	 * Row labels; setGridViewVisible renames them per layout, e.g. to 重 and 单 for layout 2.
	 */
	private TextView txBai, txShi;

	private GridView gridView_bai;
	private GridView gridView_shi;
	private GridView gridView_ge;

	/**
	 * The three adapters all read the shared static sets, so any change to those sets needs
	 * updateAdapter before the grids show it.
	 */
	private MyGridViewAdapterFC3D baiAdapter;
	private MyGridViewAdapterFC3D shiAdapter;
	private MyGridViewAdapterFC3D geAdapter;

	private App pangliApp;

	public TextView text_count;// 注数
	public TextView text_money;// 价格
	/**
	 * Filled only by submitNumber; getItem reads a separate local bundle from the intent.
	 */
	private Bundle bundle;

	/**
	 * Play code, kept equal to MyGridViewAdapterFC3D.playType because every write assigns both;
	 * e.g. lottery "6" with suffix "04" gives 604, and lottery "63" gives 6304.
	 */
	private int playType = 601;
	public PopupWindow popWindow;
	private Button btn_wanfa1, btn_wanfa2, btn_wanfa3, btn_wanfa4, btn_wanfa5;

	/**
	 * Set to null in onStop and fetched again in onResume, so every vibrate call is guarded by a
	 * null check.
	 */
	public Vibrator vibrator;

	// 摇一摇
	private SensorManager mSmanager; // 管理者

	private String lotteryId;

	private Animation operatingAnim;
	private TextView tv_refresh;

	/**
	 * Created in findView, before any refresh can run, so LotteryDataAsynTask always has a handler
	 * to post its result to.
	 */
	private MyHandler mMyHandler;

	private TextView tv_show;// 每位 至少
	/**
	 * Only matters for suffix 03: true selects layout 2 (two rows, units row hidden), false
	 * selects layout 5 (three rows); random1 and submitNumber check only the visible rows.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: clearHashSet drops picks left in the static sets by an earlier
		// instance, findView must bind the views before getLotteryDate writes into them, and init
		// replaces the play code set in getLotteryDate.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number_fc3d_pl3);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		clearHashSet();
		findView();
		getLotteryDate();
		init();
		showLotteryName();
		setListener();
		// Builds the help popup ahead of time, because the btn_helper case only shows or hides an
		// existing helperWin.
		initWin();
	}

	private void findView() {
		mMyHandler = new MyHandler();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		tv_stop_sale = (TextView) findViewById(R.id.tv_stop_sale);
		tv_stop_sale_time = (TextView) findViewById(R.id.tv_stop_sale_time);
		txBai = (TextView) findViewById(R.id.txBai);
		txShi = (TextView) findViewById(R.id.txShi);
		number_ll_lottery = (RelativeLayout) findViewById(R.id.number_ll_lottery);
		fc3d_shi = (RelativeLayout) findViewById(R.id.fc3d_shi);
		fc3d_ge = (RelativeLayout) findViewById(R.id.fc3d_ge);
		text_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		text_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		tv_show = (TextView) findViewById(R.id.number_sv_center_tv_redShow);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		gridView_bai = (GridView) findViewById(R.id.number_sv_center_gv_showBai);
		gridView_shi = (GridView) findViewById(R.id.number_sv_center_gv_showShi);
		gridView_ge = (GridView) findViewById(R.id.number_sv_center_gv_showGe);
		btn_ok = (Button) findViewById(R.id.number_ll_bottom_btn_ok);
		btn_clear = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
		btn_helper = (Button) findViewById(R.id.btn_helper);
		btn_add = new Button(this);
		btn_add.setVisibility(View.GONE);
		mSmanager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// All three grids show the digits 0 to 9 from bais; the last argument, 1, 2 or 3, is the
		// only difference, and setListener attaches them to the hundreds, tens and units grids in
		// that order.
		baiAdapter = new MyGridViewAdapterFC3D(this, bais, Color.RED, 1);
		shiAdapter = new MyGridViewAdapterFC3D(this, bais, Color.RED, 2);
		geAdapter = new MyGridViewAdapterFC3D(this, bais, Color.RED, 3);
		// This rotation on tv_refresh serves as the loading sign; the linear interpolator keeps
		// the spin speed even. refreshData starts it and MyHandler clears it.
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.refresh_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	private void getLotteryDate() {
		// Matches the lotteryId extra against the App lottery list and stores the match in the
		// static AppTools.lottery, which the rest of this screen reads for its id.
		lotteryId = getIntent().getStringExtra("lotteryId");
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				AppTools.lottery = l;
				// The cached issue is used only when it has a non-empty id and its distance time
				// is still ahead of now; otherwise a network reload runs.
				if ((AppTools.lottery.getIsuseId() != null && AppTools.lottery
						.getIsuseId().length() != 0)
						&& AppTools.lottery.getDistanceTime()
								- System.currentTimeMillis() > 0) {
					tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
					// Trims the end time to characters 5 up to length-3; a 19-character string
					// keeps characters 5 through 15.
					tv_stop_sale_time.setText(AppTools.lottery.getEndtime()
							.substring(5,
									AppTools.lottery.getEndtime().length() - 3));
				} else {
					refreshData();
				}
			}
		}
		// init runs right after and replaces this with lotteryId + "01".
		playType = MyGridViewAdapterFC3D.playType = Integer
				.parseInt("601");
		// The same registration is made in init and onResume; onStop unregisters it.
		SmanagerView.registerSensorManager(mSmanager,
				getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	private void refreshData() {
		tv_refresh.startAnimation(operatingAnim);
		// With no connection only a toast is shown, and no task is started.
		if (NetWork.isConnect(this)) {
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		} else {
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
	}

	private void init() {
		// lotteryId must be a numeric string, or parseInt throws; e.g. "63" becomes 6301.
		playType = MyGridViewAdapterFC3D.playType = Integer
				.parseInt(lotteryId + "01");
		SmanagerView.registerSensorManager(mSmanager,
				getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	private void setListener() {
		gridView_bai.setAdapter(baiAdapter);
		gridView_shi.setAdapter(shiAdapter);
		gridView_ge.setAdapter(geAdapter);
		btn_ok.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_helper.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		number_ll_lottery.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
	}

	/**
	 * Serves this screen's views and also the play-type buttons in popWindow and the two items in
	 * helperWin, since all of them register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_helper:
			// Toggles the help popup: it shows below the button when hidden and is dismissed when
			// showing.
			if (helperWin != null && !helperWin.isShowing()) {
				helperWin.showAsDropDown(v);
			} else if (helperWin != null && helperWin.isShowing()) {
				helperWin.dismiss();
			}
			break;
		case R.id.ll_title:
			tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			// A new popup is built on every tap, and its buttons are re-bound each time.
			createPopWindow();
			popWindow.showAsDropDown(ll_title);
			break;
		case R.id.number_ll_lottery:
			refreshData();
			break;
		case R.id.number_ll_bottom_btn_clear:
			// 清空
			clear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			// 提交号码
			if (canBuy) {
				submitNumber();
			} else {
				Toast.makeText(this, "本奖期已截止购买，请等下一奖期！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.select_rl_items:
			closeSpinner();
			break;
		// Each play-type item follows the same steps: close the popup, set the code, zero the
		// count and picks, redraw, and switch layout. The suffix and layout pairs are: item 01/1,
		// item2 03/2, item3 05/3, item4 04/4, item5 03/5.
		case R.id.select_spinner_item:// 直选单式
			changePlayType();
			playType = MyGridViewAdapterFC3D.playType = Integer
					.parseInt(AppTools.lottery.getLotteryID() + "01");
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible(1);
			break;
		case R.id.select_spinner_item2:// 组三单式
			changePlayType();
			playType = MyGridViewAdapterFC3D.playType = Integer
					.parseInt(AppTools.lottery.getLotteryID() + "03");
			// Set after changePlayType, so the two-row 03 layout is used for this item; item5 sets
			// it false for the three-row one.
			flag = true;
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible(2);
			break;
		case R.id.tv_playExplain:
			playExplain();
			dismissWin();
			break;
		case R.id.tv_trend:// 走势
			// Passes the full play code, e.g. 601, to the trend screen.
			Intent intent = new Intent(this, TrendChartFC3D.class);
			intent.putExtra("playType", playType);
			startActivity(intent);
			dismissWin();
			break;
		case R.id.select_spinner_item3:
			changePlayType();
			playType = MyGridViewAdapterFC3D.playType = Integer
					.parseInt(AppTools.lottery.getLotteryID() + "05");
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible(3);
			break;
		case R.id.select_spinner_item4:
			changePlayType();
			playType = MyGridViewAdapterFC3D.playType = Integer
					.parseInt(AppTools.lottery.getLotteryID() + "04");
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible(4);
			break;
		case R.id.select_spinner_item5:
			flag = false;
			changePlayType();
			playType = MyGridViewAdapterFC3D.playType = Integer
					.parseInt(AppTools.lottery.getLotteryID() + "03");
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible(5);
			break;
		default:
			break;
		}

	}

	private void playExplain() {
		// Only lottery ids "63" and "6" get a page address; any other id passes a null "strurl"
		// extra.
		String strUrl = null;
		if (AppTools.lottery.getLotteryID().equals("63")) {
			strUrl = "http://m.lottery.example" + "/clientsoft/html/63.html";
		}
		if (AppTools.lottery.getLotteryID().equals("6")) {
			strUrl = "http://m.lottery.example" + "/clientsoft/html/6.html";
		}
		Intent intentpangli = new Intent(this, PangliServeBook.class);
		intentpangli.putExtra("strurl", strUrl);
		intentpangli.putExtra("logtop", "select");
		startActivity(intentpangli);
	}

	/**
	 * Tracks whether the title arrow is in its open state; closeSpinner resets it.
	 */
	private boolean spinnerIsSelect = false;

	private void changePlayType() {
		// Toggles per selection: when createPopWindow builds the popup it opens the state and
		// highlights a button, and when an item is tapped it closes the state. canChange only
		// gates this toggling and highlighting; the popup dismissal below runs either way.
		if (canChange) {
			if (spinnerIsSelect) {
				closeSpinner();
			} else {
				spinnerIsSelect = true;
				tv_title_arrow
						.setBackgroundResource(R.drawable.icon_arrow3_white_up);
				btn_wanfa1.setTextColor(getResources().getColor(R.color.brown));
				btn_wanfa2.setTextColor(getResources().getColor(R.color.brown));
				btn_wanfa3.setTextColor(getResources().getColor(R.color.brown));
				btn_wanfa4.setTextColor(getResources().getColor(R.color.brown));
				btn_wanfa5.setTextColor(getResources().getColor(R.color.brown));
				btn_wanfa1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				btn_wanfa2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				btn_wanfa3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				btn_wanfa4.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				btn_wanfa5.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				// Highlights the button for the current code: 01 goes to wanfa1, 03 to wanfa5, 04
				// to wanfa4 and 05 to wanfa3, for both the 3-digit and 4-digit codes.
				switch (playType) {
				case 601:
				case 6301:
					btn_wanfa1.setTextColor(getResources()
							.getColor(R.color.white));
					btn_wanfa1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					break;
				case 603:
				case 6303:
					btn_wanfa5.setTextColor(getResources()
							.getColor(R.color.white));
					btn_wanfa5.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					break;
				case 604:
				case 6304:
					btn_wanfa4.setTextColor(getResources()
							.getColor(R.color.white));
					btn_wanfa4.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					break;
				case 605:
				case 6305:
					btn_wanfa3.setTextColor(getResources()
							.getColor(R.color.white));
					btn_wanfa3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					break;
				default:

					break;
				}
			}
		}
		// When createPopWindow calls this, popWindow still refers to any earlier window, so that
		// one is dismissed before it is replaced.
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * 获取彩种号码页面
	 */
	private void getItem() {
		// Reads the "bundle" extra; without one, only showView(null), which does nothing, and a
		// redraw run.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			showLotteryName();
			if ("63".equals(AppTools.lottery.getLotteryID())) {
				tv_title_name.setText("排列三");
			}
			if (bundle.containsKey("count")) {
				AppTools.totalCount = bundle.getInt("count");
			}
			// The suffix of the restored code picks the layout; for 03, a missing or empty "ge"
			// list means the two-row layout (flag true).
			playType = MyGridViewAdapterFC3D.playType = bundle.getInt("type");
			String play = MyGridViewAdapterFC3D.playType + "";
			if (play.endsWith("01")) {
				setGridViewVisible(1);
			} else if (play.endsWith("04")) {
				setGridViewVisible(4);
			} else if (play.endsWith("05")) {
				setGridViewVisible(3);
			} else if (play.endsWith("03")) {
				flag = bundle.getStringArrayList("ge") == null
						|| bundle.getStringArrayList("ge").isEmpty();
				setGridViewVisible(flag ? 2 : 5);
			}
			// Restored digits are added to the static sets without clearing them first; onStop
			// empties the sets beforehand.
			if (bundle.getStringArrayList("bai") != null
					&& bundle.getStringArrayList("bai").size() > 0) {
				for (String str : bundle.getStringArrayList("bai")) {
					MyGridViewAdapterFC3D.baiSet.add(str);
					ZzyLogUtils.i("ss", "bai=" + str);
				}
			}
			if (bundle.getStringArrayList("shi") != null
					&& bundle.getStringArrayList("shi").size() > 0) {
				for (String str : bundle.getStringArrayList("shi")) {
					MyGridViewAdapterFC3D.shiSet.add(str);
					ZzyLogUtils.i("ss", "shi=" + str);
				}
			}
			if (bundle.getStringArrayList("ge") != null
					&& bundle.getStringArrayList("ge").size() > 0) {
				for (String str : bundle.getStringArrayList("ge")) {
					MyGridViewAdapterFC3D.geSet.add(str);
				}
			}
			// Here the argument is the full code, such as 601, which matches none of cases 1 to 5,
			// so only the shared tail runs: close the spinner, redraw, and show the count and
			// price.
			setGridViewVisible(MyGridViewAdapterFC3D.playType);
		}
		// showView maps only 601, 603, 604, 605 and 6303 to layouts; other codes keep the layout
		// chosen above.
		showView(bundle);
		updateAdapter();
	}

	private void showLotteryName() {
		// AppTools.lottery can still be null if no lottery matched, hence the check; the static
		// LotteryId is set only for "63".
		if (AppTools.lottery != null
				&& "63".equals(AppTools.lottery.getLotteryID())) {
			tv_title_name.setText("排列三-直选");
			MyGridViewAdapterFC3D.LotteryId = "63";
		}
	}

	private void submitNumber() {
		// With a zero count, an empty selection triggers a random pick (the user must press again
		// to submit), while a partial selection gets a toast. Direct play checks all three sets.
		if (MyGridViewAdapterFC3D.playType == 6301
				|| MyGridViewAdapterFC3D.playType == 601) {
			if (AppTools.totalCount == 0) {
				if (MyGridViewAdapterFC3D.baiSet.size() == 0
						&& MyGridViewAdapterFC3D.shiSet.size() == 0
						&& MyGridViewAdapterFC3D.geSet.size() == 0) {
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					random1();// 机选
					return;
				} else {
					MyToast.getToast(this, "请选择至少一注").show();
					return;
				}
			}
		} else if (MyGridViewAdapterFC3D.playType == 6303
				|| MyGridViewAdapterFC3D.playType == 603) {
			if (AppTools.totalCount == 0) {
				// In the two-row layout only the hundreds and tens sets can hold picks, so only
				// those two are checked.
				if (flag) {
					if (MyGridViewAdapterFC3D.baiSet.size() == 0
							&& MyGridViewAdapterFC3D.shiSet.size() == 0) {
						if (vibrator != null) {
							vibrator.vibrate(100);
						}
						random1();// 机选
						return;
					}else {
						MyToast.getToast(this, "请至少选择一注").show();
						return;
					}
				} else {
					if (MyGridViewAdapterFC3D.baiSet.size() == 0
							&& MyGridViewAdapterFC3D.shiSet.size() == 0
							&& MyGridViewAdapterFC3D.geSet.size() == 0) {
						if (vibrator != null) {
							vibrator.vibrate(100);
						}
						random1();// 机选
						return;
					} else {
						MyToast.getToast(this, "请至少选择一注").show();
						return;
					}
				}
			}
		} else if (MyGridViewAdapterFC3D.playType == 6304
				|| MyGridViewAdapterFC3D.playType == 604) {
			// Here the sets are not checked: a count of 0 always picks at random, and a count of 1
			// is turned away.
			if (AppTools.totalCount == 0) {
				if (vibrator != null) {
					vibrator.vibrate(100);
				}
				random1();
				return;
			} else if (AppTools.totalCount == 1) {
				MyToast.getToast(this, "请至少选择两注").show();
				return;
			} 
		} else {
			// The remaining codes (05) use only the hundreds set.
			if (AppTools.totalCount == 0) {
				if (MyGridViewAdapterFC3D.baiSet.size() == 0) {
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					random1();
					return;
				} else {
					MyToast.getToast(this, "请至少选择一注").show();
					return;
				}
			}
		}
		// Second stage, limits: direct play 601 allows one digit per position, and each
		// combination code has a maximum size of the hundreds set.
		if (MyGridViewAdapterFC3D.playType == 601
				&& (MyGridViewAdapterFC3D.baiSet.size() > 1
						|| MyGridViewAdapterFC3D.shiSet.size() > 1 || MyGridViewAdapterFC3D.geSet
							.size() > 1)) {
			Toast.makeText(this, "暂不支持直选复式投注，请选单式投注！", Toast.LENGTH_LONG)
					.show();
		} else if (playType == 604
				&& MyGridViewAdapterFC3D.baiSet.size() > 9) {
			MyToast.getToast(this, "组六复式选号支持3-9个").show();
		} else if (playType == 6304
				&& MyGridViewAdapterFC3D.baiSet.size() > 9) {
			MyToast.getToast(this, "组六复式选号支持4-9个").show();
		} 
		else if (playType == 605
				&& MyGridViewAdapterFC3D.baiSet.size() > 10) {
			MyToast.getToast(this, "组三复式选号支持2-10个").show();
		} else if (playType == 6305
				&& MyGridViewAdapterFC3D.baiSet.size() > 9) {
			MyToast.getToast(this, "组三复式选号支持2-9个").show();
		} else if ((AppTools.totalCount * 2) > (20000)) {
			MyToast.noMore2W(this);
		} else {
			Intent intent = new Intent(this, BetActivityFC3D.class);
			bundle = new Bundle();
			bundle.putInt("count", AppTools.totalCount);
			bundle.putInt("type", MyGridViewAdapterFC3D.playType);
			// The sets are copied into ArrayLists for the bundle, so the copies are not affected
			// when onStop clears the static sets.
			bundle.putStringArrayList("bai", new ArrayList<String>(MyGridViewAdapterFC3D.baiSet));
			bundle.putStringArrayList("shi", new ArrayList<String>(MyGridViewAdapterFC3D.shiSet));
			bundle.putStringArrayList("ge", new ArrayList<String>(MyGridViewAdapterFC3D.geSet));
			intent.putExtra("lotteryBundle", bundle);
			startActivity(intent);
			// Finishing after the start triggers onStop, which wipes the static picks; the bet
			// screen depends on the copies in the bundle.
			finish();
		}
	}

	/**
	 * 创建PopupWindow
	 */
	private void createPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_fc3d, null);
		btn_wanfa1 = (Button) view.findViewById(R.id.select_spinner_item);
		btn_wanfa2 = (Button) view.findViewById(R.id.select_spinner_item2);
		btn_wanfa3 = (Button) view.findViewById(R.id.select_spinner_item3);
		btn_wanfa4 = (Button) view.findViewById(R.id.select_spinner_item4);
		btn_wanfa5 = (Button) view.findViewById(R.id.select_spinner_item5);
		changePlayType();
		btn_wanfa1.setOnClickListener(this);
		btn_wanfa2.setOnClickListener(this);
		btn_wanfa3.setOnClickListener(this);
		btn_wanfa4.setOnClickListener(this);
		btn_wanfa5.setOnClickListener(this);

		// -1 for both sizes is MATCH_PARENT, so the popup covers the screen and its root view
		// receives touches outside the buttons.
		popWindow = new PopupWindow(view, -1, -1);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// A touch on the root that no child button takes closes the popup, resets the arrow and
		// nulls popWindow, which changePlayType later checks before dismissing.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					spinnerIsSelect = false;
					tv_title_arrow
							.setBackgroundResource(R.drawable.icon_arrow3_white_down);
					popWindow.dismiss();
					popWindow = null;
				}
				return true;
			}
		});

	}

	/**
	 * 清空所有输入
	 */
	private void clear() {
		// clearHashSet also zeroes AppTools.totalCount, so the labels set below match the state.
		clearHashSet();
		updateAdapter();
		text_count.setText("共0注");
		text_money.setText("0元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZzyLogUtils.d("AppTools.totalCount", AppTools.totalCount + "");
		// getItem runs on every resume, so the picks are rebuilt from the intent bundle each time
		// the screen returns.
		getItem();
		// Stored numbers set canChange false; when list_numbers is null the previous value is
		// kept.
		if (AppTools.list_numbers != null
				&& AppTools.list_numbers.size() == 0) {
			canChange = true;
		} else if (AppTools.list_numbers != null
				&& AppTools.list_numbers.size() != 0) {
			canChange = false;
		}
		updateAdapter();
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText((AppTools.totalCount * 2) + "元");
		SmanagerView.registerSensorManager(mSmanager,
				getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that the next onResume, which follows for a running
		// activity, reads the new bundle in getItem.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * 显示View
	 */
	private void showView(Bundle bundle) {
		if (bundle != null) {
			if ((MyGridViewAdapterFC3D.playType == 603)
					|| (MyGridViewAdapterFC3D.playType == 6303)) {
				setGridViewVisible(flag ? 2 : 5);
			} else if ((MyGridViewAdapterFC3D.playType == 601)) {
					setGridViewVisible(1);
			} else if ((MyGridViewAdapterFC3D.playType == 604)) {
					setGridViewVisible(4);
			} else if ((MyGridViewAdapterFC3D.playType == 605)) {
					setGridViewVisible(3);
			}
		}
	}

	@Override
	protected void onStop() {
		// Every time the screen leaves view, the shared picks and count are wiped; coming back
		// depends on the intent bundle.
		clear();
		vibrator = null;
		SmanagerView.unregisterSmanager(mSmanager, this);
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	long btime = 0;
	private long vTime = 0;// 震动时间
	float bx = 0, by = 0, bz = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// vTime starts at the time of the first event, so no shake pick happens within
		// vibrateSpeed ms after the sensor starts.
		long utime = System.currentTimeMillis();
		if (vTime == 0) {
			vTime = utime;
			ZzyLogUtils.i("x", "执行了vTime---===");
		}
		long t = utime - btime;
		// Samples at most once per 150 ms. On the first event btime is 0, so t is the whole epoch
		// time in ms and s is close to zero, which means the first reading never triggers.
		if (t >= 150) {
			btime = utime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float mx = x - bx;
			float my = y - by;
			float mz = z - bz;
			bx = x;
			by = y;
			bz = z;
			// Change of the reading vector per ms, scaled by 10000; e.g. a change of (3, 4, 0)
			// over t = 200 gives 5 / 200 * 10000 = 250.
			double s = Math.sqrt(mx * mx + my * my + mz * mz) / t * 10000;
			if (s >= pangliApp.vibrateSpeed) {
				// pangliApp.vibrateSpeed serves as the speed threshold, the minimum gap in ms
				// between two shake picks and the vibration length.
				if ((utime - vTime) > pangliApp.vibrateSpeed) {
					vTime = utime;
					if (vibrator != null) {
						vibrator.vibrate(pangliApp.vibrateSpeed);
					}
					// 摇一摇
					random1();
				}
			}
		}
	}

	/**
	 * Digits 0 to 9 shared by all three grids.
	 */
	private Integer[] bais = new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };// 红色多选球数

	/**
	 * 机选
	 */
	private void random1() {
		// Direct play and the 04 and 05 codes replace the static sets with new ones from
		// NumberTools.getRandomNum3; the 03 code clears and then fills the sets by hand.
		switch (playType) {
		case 601:
		case 6301:// 直选
			MyGridViewAdapterFC3D.baiSet = NumberTools.getRandomNum3(1,
					10);
			MyGridViewAdapterFC3D.shiSet = NumberTools.getRandomNum3(1,
					10);
			MyGridViewAdapterFC3D.geSet = NumberTools.getRandomNum3(1,
					10);
			break;
		case 603:
		case 6303:
			int bai2;
			int shi2;
			// Two-row layout: two different digits go into the hundreds and tens sets.
			if (flag) {
				clearHashSet();
				// 随机产生第一位不同的数进行随机
				bai2 = NumberTools.getRandomNum(10);
				MyGridViewAdapterFC3D.baiSet.add(bai2 + "");
				shi2 = NumberTools.getRandomNum(10);
				// Redraws until the digit differs from the one already picked.
				while (bai2 == shi2) {
					shi2 = NumberTools.getRandomNum(10);
				}
				MyGridViewAdapterFC3D.shiSet.add(shi2 + "");
				break;
			}
			clearHashSet();
			// 随机产生第一位不同的数进行随机
			int bai = NumberTools.getRandomNum(10);
			MyGridViewAdapterFC3D.baiSet.add(bai + "");
			int shi = NumberTools.getRandomNum(10);
			while (bai == shi) {
				shi = NumberTools.getRandomNum(10);
			}
			MyGridViewAdapterFC3D.shiSet.add(shi + "");
			int ge = NumberTools.getRandomNum(10);
			// The units digit has to differ from both earlier digits, so all three are different.
			while (bai == ge || shi == ge) {
				ge = NumberTools.getRandomNum(10);
			}
			MyGridViewAdapterFC3D.geSet.add(ge + "");
			break;
		case 604:
		case 6304:
			// Only the hundreds set is replaced; the tens and units sets keep their contents.
			MyGridViewAdapterFC3D.baiSet = NumberTools.getRandomNum3(4,
					10);
			break;
		case 605:
		case 6305:
			MyGridViewAdapterFC3D.baiSet = NumberTools.getRandomNum3(2,
					10);
			break;
		default:
			break;
		}
		// Called after every case, on the hundreds adapter only.
		baiAdapter.setNumByRandom();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes to PLActivity when no numbers are stored (and clears the picks), or
		// otherwise to the bet screen; the key is then passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((AppTools.list_numbers == null || AppTools.list_numbers.size() == 0)) {
				clearHashSet();
				Intent intent = new Intent(this, PLActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, BetActivityFC3D.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set in onResume from whether AppTools.list_numbers holds numbers.
	 */
	private boolean canChange = true;
	/**
	 * Cleared by MyHandler when the current issue has ended; checked before submitNumber.
	 */
	private boolean canBuy = true;

	/**
	 * 初始化View
	 * 
	 * @param type
	 */
	private void setGridViewVisible(int type) {
		// Layouts: 1 and 5 show three rows, 2 shows two rows (重 and 单), and 3 and 4 show only the
		// hundreds grid as one digit pool. The title prefix is set only for lottery ids "6" and
		// "63".
		switch (type) {
		case 1:
			if (AppTools.lottery.getLotteryID().equals("6")) {
				tv_title_name
						.setText("3D-" + getResources().getString(R.string.fc3d601));
			} else if (AppTools.lottery.getLotteryID().equals("63")) {
				tv_title_name.setText("排列三-"
						+ getResources().getString(R.string.fc3d601));
			}
			txBai.setText("百位");
			txShi.setText("十位");
			txBai.setVisibility(View.VISIBLE);
			txShi.setVisibility(View.VISIBLE);
			fc3d_shi.setVisibility(View.VISIBLE);
			fc3d_ge.setVisibility(View.VISIBLE);
			tv_show.setText("每位至少选择1个号码");
			break;
		case 2:
			if (AppTools.lottery.getLotteryID().equals("6")) {
				tv_title_name
						.setText("3D-" + getResources().getString(R.string.fc3d602));
			} else if (AppTools.lottery.getLotteryID().equals("63")) {
				tv_title_name.setText("排列三-"
						+ getResources().getString(R.string.fc3d602));
			}

			txBai.setText("重");
			txShi.setText("单");
			txBai.setVisibility(View.VISIBLE);
			fc3d_shi.setVisibility(View.VISIBLE);
			fc3d_ge.setVisibility(View.GONE);
			tv_show.setText("每位只能选择1个号码");
			break;
		case 3:
			if (AppTools.lottery.getLotteryID().equals("6")) {
				tv_title_name
						.setText("3D-" + getResources().getString(R.string.fc3d603));
			} else if (AppTools.lottery.getLotteryID().equals("63")) {
				tv_title_name.setText("排列三-"
						+ getResources().getString(R.string.fc3d603));
			}

			txBai.setVisibility(View.GONE);
			fc3d_shi.setVisibility(View.GONE);
			fc3d_ge.setVisibility(View.GONE);
			tv_show.setText("至少选择2个号码");
			break;
		case 4:
			if (AppTools.lottery.getLotteryID().equals("6")) {
				tv_title_name
						.setText("3D-" + getResources().getString(R.string.fc3d604));
				tv_show.setText("至少选择4个号码");
			} else if (AppTools.lottery.getLotteryID().equals("63")) {
				tv_title_name.setText("排列三-"
						+ getResources().getString(R.string.fc3d604));
				tv_show.setText("至少选择4个号码");
			}
			txBai.setVisibility(View.GONE);
			fc3d_shi.setVisibility(View.GONE);
			fc3d_ge.setVisibility(View.GONE);
			break;
		case 5:
			if (AppTools.lottery.getLotteryID().equals("6")) {
				tv_title_name
						.setText("3D-" + getResources().getString(R.string.fc3d605));
			} else if (AppTools.lottery.getLotteryID().equals("63")) {
				tv_title_name.setText("排列三-"
						+ getResources().getString(R.string.fc3d605));
			}
			txBai.setText("百位");
			txShi.setText("十位");
			txBai.setVisibility(View.VISIBLE);
			txShi.setVisibility(View.VISIBLE);
			fc3d_shi.setVisibility(View.VISIBLE);
			fc3d_ge.setVisibility(View.VISIBLE);
			tv_show.setText("每位至少选择1个号码");
			break;
		default:
			break;
		}
		// This tail runs for every argument, including values outside 1 to 5, and brings the
		// labels back in line with AppTools.totalCount.
		closeSpinner();
		updateAdapter();
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText((AppTools.totalCount * 2) + "元");
	}

	private void closeSpinner() {
		spinnerIsSelect = false;
		tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
	}

	public void updateAdapter() {
		// All three are refreshed because the adapters share the static sets.
		baiAdapter.notifyDataSetChanged();
		geAdapter.notifyDataSetChanged();
		shiAdapter.notifyDataSetChanged();
	}

	public void clearHashSet() {
		// These sets are static and shared with the adapters, so callers must redraw afterwards,
		// as clear and the play-type cases do.
		MyGridViewAdapterFC3D.baiSet.clear();
		MyGridViewAdapterFC3D.shiSet.clear();
		MyGridViewAdapterFC3D.geSet.clear();
		AppTools.totalCount = 0;
	}

	/*************************** 内部类 *****************************/
	/**
	 * 清空事件
	 * 
	 */
	class positiveClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearHashSet();
			AppTools.totalCount = 0;
			finish();
		}
	}

	/**
	 * 提交事件
	 * 
	 */
	class positiveClick2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearHashSet();
			AppTools.totalCount = 0;
			startActivity(new Intent(SelectNumberActivityFC3D.this,
					BetActivityFC3D.class));
			SelectNumberActivityFC3D.this.finish();
		}
	}

	// 帮助popWindow
	private PopupWindow helperWin;
	private TextView tvTrend;
	private TextView tvPlayExplain;

	/**
	 * Inflated once in onCreate; the onClick cases for its two items both close it through
	 * dismissWin.
	 */
	private void initWin() {
		View view = LayoutInflater.from(this).inflate(R.layout.helper_popwin,
				null);
		helperWin = new PopupWindow(view);
		// A background drawable is set so that the outside-touch setting can dismiss the window.
		helperWin.setBackgroundDrawable(new ColorDrawable());
		helperWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		helperWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		helperWin.setFocusable(true);
		helperWin.setOutsideTouchable(true);
		tvTrend = (TextView) view.findViewById(R.id.tv_trend);
		tvPlayExplain = (TextView) view.findViewById(R.id.tv_playExplain);
		tvTrend.setOnClickListener(this);
		tvPlayExplain.setOnClickListener(this);
	}

	private void dismissWin() {
		if (helperWin != null && helperWin.isShowing()) {
			helperWin.dismiss();
		}
	}

	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * The result is a numeric code as a string; "0" means the lottery list on App was
		 * reloaded.
		 */
		String error = "0";

		@Override
		protected String doInBackground(Integer... params) {
			// Runs on a worker thread; getDate refreshes pangliApp.listLottery, which MyHandler
			// reads afterwards.
			error = pangliApp.getDate(lotteryId, SelectNumberActivityFC3D.this);
			return error;

		}

		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				mMyHandler.sendEmptyMessage(0);
			} else {
				// Any other code becomes the message number, which MyHandler treats as a failure;
				// a result that is not numeric would make parseInt throw.
				mMyHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Repeats the lookup from getLotteryDate on the reloaded list, and also sets
				// canBuy and the visibility of the stop-sale fields.
				for (Lottery l : pangliApp.listLottery) {
					if (l.getLotteryID().equals(lotteryId)) {
						AppTools.lottery = l;
						if ((AppTools.lottery.getIsuseId() != null && AppTools.lottery
								.getIsuseId().length() != 0)
								&& AppTools.lottery.getDistanceTime()
										- System.currentTimeMillis() > 0) {
							tv_qihao.setText(AppTools.lottery.getIsuseName()
									+ "期");
							tv_stop_sale_time.setText(AppTools.lottery
									.getEndtime().substring(5,
											AppTools.lottery.getEndtime()
													.length() - 3));
							tv_stop_sale.setVisibility(View.VISIBLE);
							tv_stop_sale_time.setVisibility(View.VISIBLE);
							canBuy = true;
						} else {
							canBuy = false;
							tv_stop_sale.setVisibility(View.GONE);
							tv_stop_sale_time.setVisibility(View.GONE);
							tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
						}
						// Cleared only when a lottery matches lotteryId; otherwise the refresh
						// sign keeps spinning.
						tv_refresh.clearAnimation();
					}
				}
				break;
			default:
				// Any non-zero code stops the refresh sign and asks the user to refresh by hand.
				tv_refresh.clearAnimation();
				Toast.makeText(SelectNumberActivityFC3D.this, "未获取到奖期数据，请手动刷新", Toast.LENGTH_LONG)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	}
}

/*
 * A number-picking screen for a red-and-blue ball lottery, with a normal mode (playType 501) and a
 * mode that adds a second red grid (playType 503). The picked numbers live in the static sets of
 * MyGridViewAdapter, and AppTools.totalCount holds the bet count. onCreate looks up the current
 * draw period; if that period is missing or expired, an AsyncTask refetches it and posts the
 * result to MyHandler, which sets canBuy. Numbers can be picked by tapping, by a count popup plus
 * the random buttons, or by shaking the phone in normal mode. submitNumber checks the picks,
 * copies the sets into a Bundle and hands them to BetActivity; onResume reads such a bundle back
 * through getItem.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.MyGridViewAdapter;
import com.jalnotia.manager.ui.adapter.RandomGridViewAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.ChangeViewPreferences;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;

/**
 * 选择页面
 */
public class SelectNumberActivity extends PangliActivity implements View.OnClickListener, SensorEventListener {
	private LinearLayout layout_redTuo, ll_red_number_count, ll_blue_number_count, ll_shark,
			ll_back, ll_title;
	private GridView gridView_tuo_red, gridView_red, gridView_blue;
	private Button btn_add;
	private TextView tv_red_show, tv_title_arrow, tv_blue_show,
			tv_qihao, tv_helper, select_spinner_item, select_spinner_item2, tv_refresh,
			tv_stop_sale,tv_stop_sale_time, tv_title_name;
	
	public TextView text_count, text_money;
	public TextView btn_ok, btn_clear, btn_red_random, btn_blue_random, random_red, random_blue;
	public PopupWindow popWindow;
	private MyGridViewAdapter redAdapter, redTuoAdapter, blueAdapter;
	private RelativeLayout number_ll_lottery;
	private Bundle bundle;
	private TextView img_line;
	private Animation operatingAnim;
	/**
	 * Overwritten in getLotteryDate by the "lotteryId" intent extra; the AsyncTask and MyHandler
	 * both match lotteries against this value.
	 */
	private String lotteryId = "5";
	public Vibrator vibrator;
	/**
	 * True while the play-type menu is treated as open; changePlayType flips it, and closeplay
	 * only ever resets it to false.
	 */
	private boolean spinnerIsSelect = false;
	
	/**
	 * The 33 red balls shown in both red grids; the same array backs redAdapter and redTuoAdapter.
	 */
	private Integer[] reds = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33 };
	private Integer[] blues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
	/**
	 * The red counts offered in the count popup; a tapped position p means p + 6 reds, so position
	 * 0 is 6 and position 10 is 16.
	 */
	private Integer[] redRandom = {6, 7, 8, 9, 10, 11,12,13,14,15,16};
	/**
	 * The blue counts offered in the count popup; a tapped position p means p + 1 blues.
	 */
	private Integer[] blueRandom = {1, 2, 3, 4, 5, 6};
	/**
	 * These hold popup positions, not counts; every user adds 6 (red) or 1 (blue) before use, so
	 * the default 0 means 6 reds and 1 blue.
	 */
	public int randomRedNum = 0;
	public int randomBlueNum = 0;
	/**
	 * Set to 1 when the red count popup opens and to 2 when the blue one opens; MyRandomItem reads
	 * it to know which count was tapped.
	 */
	private int type = 1;
	private static final int RED_NUM_SSQ = 6;
	private static final int BLUE_NUM_SSQ = 1;
	/**
	 * Static, so every instance of this screen shares one player; changeView loads the beep into
	 * it or stops it.
	 */
	public static MediaPlayer mp = new MediaPlayer();

	/**
	 * Scratch lists that carry the sets into and out of Bundles; submitNumber clears and refills
	 * them before each hand-off.
	 */
	private ArrayList<String> listRed = new ArrayList<String>();
	private ArrayList<String> listBlue = new ArrayList<String>();
	private ArrayList<String> listRedTuo = new ArrayList<String>();
	private MyGridView randomGridView;
	private RandomGridViewAdapter randomAdapter;
	/**
	 * Created in getLotteryDate before refreshData can run, because LotteryDataAsynTask posts its
	 * result through this handler.
	 */
	private MyHandler mMyHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window feature cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.activity_select_number);
		changeView();
		// The selections are static and outlive the screen, so they are wiped before the grids are
		// built.
		clearHashSet();
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		// The calls below depend on this order: getLotteryDate writes into tv_qihao from findView,
		// setListener attaches adapters that init creates, and pangliApp must be set before both.
		findView();
		getLotteryDate();
		init();
		setListener();
		initWin();
	}
	
	/**
	 * Finds the lottery whose ID matches the intent extra and makes it the shared
	 * AppTools.lottery. If it has a non-empty issue ID and its distance time is still in the
	 * future, the period name and end time are shown. Otherwise it triggers a network refresh. If
	 * several lotteries match, each one is handled in turn.
	 */
	private void getLotteryDate() {
		mMyHandler = new MyHandler();
		lotteryId = getIntent().getStringExtra("lotteryId");
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(lotteryId)) {
				AppTools.lottery = l;
				if (AppTools.lottery.getIsuseId()!= null
						&& !AppTools.lottery.getIsuseId().equals("") && (AppTools.lottery.getDistanceTime() - System
						.currentTimeMillis()) > 0) {
					tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
					// Drops the first five and the last three characters of the end time, so the
					// end time must be at least eight characters long.
					tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5,
							AppTools.lottery.getEndtime().length() - 3));
					ZzyLogUtils.d("x", "getEndtime-------------" + AppTools.lottery.getEndtime());
				} else {
					refreshData();
				}
			}
		}
	}
	
	private void findView() {
		// Resets the static play type to normal each time the screen is built; getItem may switch
		// it later from the incoming bundle.
		MyGridViewAdapter.playType = 501;
		bundle = new Bundle();
		tv_red_show = (TextView) findViewById(R.id.tv_red_show);
		tv_blue_show = (TextView) findViewById(R.id.tv_blue_show);
		layout_redTuo = (LinearLayout) findViewById(R.id.number_sv_center_ll_tishi3);
		ll_red_number_count = (LinearLayout) findViewById(R.id.ll_red_number_count);
		ll_blue_number_count = (LinearLayout) findViewById(R.id.ll_blue_number_count);
		tv_qihao = (TextView) findViewById(R.id.tv_qihao);
		
		tv_stop_sale = (TextView) findViewById(R.id.tv_stop_sale);
		tv_stop_sale_time = (TextView) findViewById(R.id.tv_stop_sale_time);
		text_count = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		text_money = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		gridView_red = (GridView) findViewById(R.id.number_sv_center_gv_showRed);
		gridView_blue = (GridView) findViewById(R.id.number_sv_center_gv_showBlue);
		gridView_tuo_red = (GridView) findViewById(R.id.number_sv_center_showRed_dan);
		btn_ok = (TextView) findViewById(R.id.number_ll_bottom_btn_ok);
		btn_clear = (TextView) findViewById(R.id.number_ll_bottom_btn_clear);
		tv_helper = (TextView) findViewById(R.id.tv_helper);
		// An invisible button built in code rather than found in the layout; it gets the shared
		// click listener but matches no case in onClick.
		btn_add = new Button(this);
		btn_add.setVisibility(View.GONE);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		ll_shark = (LinearLayout) findViewById(R.id.ll_shark);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		btn_red_random = (TextView) findViewById(R.id.select_img_red);
		btn_blue_random = (TextView) findViewById(R.id.select_img_blue);
		number_ll_lottery = (RelativeLayout) findViewById(R.id.number_ll_lottery);
		img_line = (TextView) findViewById(R.id.img_2);
		ll_red_number_count = (LinearLayout) findViewById(R.id.ll_red_number_count);
		ll_blue_number_count = (LinearLayout) findViewById(R.id.ll_blue_number_count);
		random_red = (TextView) findViewById(R.id.select_img_redCount);
		random_blue = (TextView) findViewById(R.id.select_img_blueCount);

		// mSmanager is used by init to register the shake listener, so this lookup must run first.
		mSmanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	private void init() {
		// Registers the shake listener for normal mode right away; onResume registers it again
		// when playType is 501.
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
		vibrator = VibratorView.getVibrator(getApplicationContext());
		// The last argument tells each adapter which grid it serves: 1 for red, 2 for the extra
		// red grid, 3 for blue.
		redAdapter = new MyGridViewAdapter(this, reds, Color.RED, 1);
		blueAdapter = new MyGridViewAdapter(this, blues, Color.BLUE, 3);
		redTuoAdapter = new MyGridViewAdapter(this, reds, Color.RED, 2);

	}

	private void setListener() {
		gridView_tuo_red.setAdapter(redTuoAdapter);
		gridView_red.setAdapter(redAdapter);
		gridView_blue.setAdapter(blueAdapter);
		btn_ok.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		tv_helper.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_red_random.setOnClickListener(this);
		btn_blue_random.setOnClickListener(this);
		ll_red_number_count.setOnClickListener(this);
		ll_blue_number_count.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		number_ll_lottery.setOnClickListener(this);

	}
	/**
	 * Cleared by MyHandler when the period has ended or the lottery reports "0" for can-sale; the
	 * OK button then shows a toast instead of submitting.
	 */
	private boolean canBuy = true;
	/**
	 * Starts the spinner animation first; MyHandler clears it once data or an error arrives. With
	 * no network only a toast is shown, and the animation keeps running until a later refresh
	 * finishes.
	 */
	private void refreshData() {
		tv_refresh.startAnimation(operatingAnim);
		if (NetWork.isConnect(this)) {
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		} else {
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			clearHashSet();
			finish();
			break;
		case R.id.ll_title:
			tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			// A new menu popup is inflated on every tap and stored in the shared popWindow field,
			// which replaces any count popup kept there.
			createPopWindow();
			popWindow.showAsDropDown(ll_title);
			break;
		case R.id.number_ll_lottery:
			refreshData();
			break;
		case R.id.number_ll_bottom_btn_clear:
			closeplay();
			clear();
			break;
		case R.id.number_ll_bottom_btn_ok:
			closeplay();
			if (canBuy) {
				submitNumber();
			} else {
				Toast.makeText(SelectNumberActivity.this, "本奖期已截止购买，请等下一奖期！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.ll_red_number_count:
			getRedRandomCount();
			break;
		case R.id.select_img_red:
			// Re-rolls the reds using the last chosen count, for example index 2 gives 8 reds;
			// blues are left alone because blueNum is 0.
			selectRandom(randomRedNum + 6, 0);
			break;
		case R.id.ll_blue_number_count:
			getBlueRandomCount();
			break;
		case R.id.select_img_blue:
			selectRandom(0, randomBlueNum + 1);
			break;
		case R.id.select_rl_items:
			closeplay();
			break;
		// Switching to normal mode zeroes totalCount and the static sets before redrawing, so no
		// bet count from the other mode carries over.
		case R.id.select_spinner_item:
			changePlayType();
			tv_title_name.setText("双色球-普通");
			MyGridViewAdapter.playType = 501;
			SmanagerView.registerSensorManager(mSmanager, this, this);
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewNotVisible();
			setRandomBtnVisible(View.VISIBLE);
			SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
			vibrator = VibratorView.getVibrator(getApplicationContext());
			break;
		// Switching to the extra-red-grid mode drops the shake listener and the vibrator, so
		// onSensorChanged stops firing and cannot vibrate here.
		case R.id.select_spinner_item2:
			changePlayType();
			MyGridViewAdapter.playType = 503;
			tv_title_name.setText("双色球-胆拖");
			SmanagerView.unregisterSmanager(mSmanager, this);
			AppTools.totalCount = 0;
			clearHashSet();
			updateAdapter();
			setGridViewVisible();
			setRandomBtnVisible(View.INVISIBLE);
			vibrator = null;
			SmanagerView.unregisterSmanager(mSmanager, this);
			break;
		case R.id.tv_helper:
			closeplay();
			// The helper popup toggles: a tap opens it if hidden and closes it if shown.
			if (helperWin != null && !helperWin.isShowing()) {
				helperWin.showAsDropDown(v);
			}else if (helperWin!=null && helperWin.isShowing()) {
				helperWin.dismiss();
			}
			break;
		case R.id.tv_playExplain:
			closeplay();
			playExplain();
			dismissWin();
			break;
		case R.id.tv_trend:
			closeplay();
			Intent intent = new Intent(this,TrendChartSSQ.class);
			startActivity(intent);
			dismissWin();
		default:
			break;
		}
	}

	/**
	 * Toggles the menu state flag. On opening, it highlights the entry that matches the current
	 * play type, and in either case it dismisses popWindow. It relies on select_spinner_item
	 * fields set by the no-argument createPopWindow.
	 */
	private void changePlayType() {
		if (spinnerIsSelect) {
			spinnerIsSelect = false;
			tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
		} else {
			spinnerIsSelect = true;
			tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			switch (MyGridViewAdapter.playType) {
			case 501: {
				select_spinner_item.setTextColor(getResources().getColor(R.color.white));
				select_spinner_item2.setTextColor(getResources().getColor(R.color.brown));
				select_spinner_item.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
				select_spinner_item2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				break;
			}
			case 503: {
				select_spinner_item.setTextColor(getResources().getColor(R.color.brown));
				select_spinner_item2.setTextColor(getResources().getColor(R.color.white));
				select_spinner_item.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				select_spinner_item2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
				break;
			}
			}
		}
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * Only resets the menu flag; it does not dismiss any popup.
	 */
	private void closeplay() {
		if (spinnerIsSelect) {
			spinnerIsSelect = false;
		}
	}

	/**
	 * Shows or hides every control for random picking and shaking at once; the extra-red-grid mode
	 * passes INVISIBLE or GONE.
	 */
	private void setRandomBtnVisible(int v) {
		btn_red_random.setVisibility(v);
		btn_blue_random.setVisibility(v);
		ll_red_number_count.setVisibility(v);
		ll_blue_number_count.setVisibility(v);
		ll_shark.setVisibility(v);
	}
	
	/**
	 * Builds the count popup over the given count array. A tapped cell goes to MyRandomItem, the
	 * back key dismisses it, and a touch on the background both dismisses it and nulls popWindow.
	 * The onKey handler returns true for every key, so the grid consumes all key events.
	 */
	private void createPopWindow(Integer[] item, int color, int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.select_random_num, null);
		randomGridView = (MyGridView) view
				.findViewById(R.id.number_sv_center_showRedNum);
		randomAdapter = new RandomGridViewAdapter(this, item, color, type, randomRedNum,
				randomBlueNum);
		randomGridView.setAdapter(randomAdapter);
		randomGridView.setOnItemClickListener(new MyRandomItem());
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		randomGridView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: {
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
					}
					break;
				}
				}
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
					popWindow = null;
				}

				return true;
			}
		});
	}

	/**
	 * Toggles the red count popup. If any popup in popWindow is showing, including the title menu,
	 * it is closed instead of opening a new one.
	 */
	private void getRedRandomCount() {

		type = 1;
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.setFocusable(false);
			popWindow.dismiss();
		} else {
			createPopWindow(redRandom, Color.RED, type);
			popWindow.showAsDropDown(random_red);
		}

	}

	/**
	 * Stores the tapped index, converts it to a count and re-rolls only that colour. For example,
	 * index 3 with type 1 gives randomRedNum 3, rolls 9 reds and shows " 9个".
	 */
	public void setRandomNum(int index, int type) {
		if (type == 1) {
			randomRedNum = index;
			int i = index + 6;
			selectRandom(i, 0);
			random_red.setText(" " + i + "个");
		} else if (type == 2) {
			randomBlueNum = index;
			int i = index + 1;
			selectRandom(0, i);
			random_blue.setText(" " + i + "个");
		}
	}

	private void getBlueRandomCount() {

		type = 2;
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.setFocusable(false);
			popWindow.dismiss();
		} else {
			createPopWindow(blueRandom, Color.BLUE, type);
			popWindow.showAsDropDown(random_blue);
		}

	}


	/**
	 * Restores picks from the "bundle" extra into the static sets, and because the sets
	 * de-duplicate, running it again on every onResume adds nothing new. A bundle without "type"
	 * yields 0, which matches neither mode branch, yet the picks are still restored. The title
	 * menu is locked while restoring unless AppTools.list_numbers is empty.
	 */
	public void getItem() {
		bundle = getIntent().getBundleExtra("bundle");

		if (bundle != null) {
			MyGridViewAdapter.playType = bundle.getInt("type");
			listRed = bundle.getStringArrayList("red");
			if (listRed != null) {
				for (String str : listRed) {
					MyGridViewAdapter.redSet.add(str);
				}
			} else {
				listRed = new ArrayList<String>();
			}

			listBlue = bundle.getStringArrayList("blue");
			if (listBlue != null) {
				for (String str : listBlue) {
					MyGridViewAdapter.blueSet.add(str);
				}
			} else {
				listBlue = new ArrayList<String>();
			}

			ZzyLogUtils.i("x",
					"select--red==" + MyGridViewAdapter.redSet.size() + "===blue==="
							+ MyGridViewAdapter.blueSet.size());

			if (MyGridViewAdapter.playType == 501) {
				setGridViewNotVisible();
				ll_title.setEnabled(false);
			} else if (MyGridViewAdapter.playType == 503) {
				listRedTuo = bundle.getStringArrayList("redTuo");
				if (listRedTuo != null) {
					for (String str : listRedTuo) {
						MyGridViewAdapter.redTuoSet.add(str);
					}
				} else {
					listRedTuo = new ArrayList<String>();
				}
				setGridViewVisible();
				setRandomBtnVisible(View.GONE);
				ll_title.setEnabled(false);
			}
			// With no stored bet lines, the user may still change the play type, so the title is
			// re-enabled.
			if (AppTools.list_numbers.size() == 0) {
				ll_title.setEnabled(true);
			}
			updateAdapter();
		}

		ZzyLogUtils.i("x", "选球页面===" + MyGridViewAdapter.redSet.size() + "=="
				+ MyGridViewAdapter.blueSet.size());

	}

	private void playExplain() {
		Intent intentpangli = new Intent(this, PangliServeBook.class);
		String s = "http://m.caipiao.example";
		String strUrl = s + "/clientsoft/html/5.html";
		intentpangli.putExtra("strurl", strUrl);
		intentpangli.putExtra("logtop", "select");
		startActivity(intentpangli);
	}

	/**
	 * 双色球手动随机
	 */
	public void selectRandom(int redNum, int blueNum) {
		if (redNum == 0) {
			MyGridViewAdapter.blueSet = NumberTools.getRandomNum2(blueNum, 16);
			redAdapter.setNumByRandom2();
		}
		if (blueNum == 0) {
			MyGridViewAdapter.redSet = NumberTools.getRandomNum2(redNum, 33);
			redAdapter.setNumByRandom();
		}
		
	}

	/**
	 * Checks the picks against the rules of the current mode and then hands them to BetActivity.
	 * In normal mode, pressing OK with nothing picked and no bets only auto-fills 6 reds and 1
	 * blue and returns, so a second press is needed to submit. The extra-red-grid mode needs at
	 * least 2 bets, at least 2 picks in the extra grid and at least 7 reds in total across both
	 * grids.
	 */
	private void submitNumber() {

		if (MyGridViewAdapter.playType == 501) {
			if (AppTools.totalCount == 0 && MyGridViewAdapter.redSet.size() == 0
					&& MyGridViewAdapter.blueSet.size() == 0) {
				MyGridViewAdapter.redSet = NumberTools.getRandomNum2(RED_NUM_SSQ, 33);
				MyGridViewAdapter.blueSet = NumberTools.getRandomNum2(BLUE_NUM_SSQ, 16);
				redAdapter.setNumByRandom();
				return;
			}
			if (AppTools.totalCount == 0) {
				MyToast.getToast(this, "请至少选择一注").show();
				return;
			}
		} else if (MyGridViewAdapter.playType == 503) {

			if (AppTools.totalCount < 2) {
				MyToast.getToast(this, "请至少选择二注").show();
				return;
			}
			if (MyGridViewAdapter.redTuoSet.size() < 2) {
				MyToast.getToast(this, "红球拖码个数至少2个").show();
				return;
			}

			if ((MyGridViewAdapter.redTuoSet.size() + MyGridViewAdapter.redSet.size()) < 7) {

				MyToast.getToast(this, "红球总数至少7个").show();
				return;
			}

		}
		// Each bet costs 2, so the cap is 10000 bets: 10000 passes and 10001 goes to noMore2W.
		if (AppTools.totalCount * 2 <= 20000) {
			
			Intent intent = new Intent(this, BetActivity.class);
			listRed.clear();
			listBlue.clear();
			listRedTuo.clear();
			for (String str : MyGridViewAdapter.redSet) {
				listRed.add(str);

			}
			for (String str : MyGridViewAdapter.blueSet) {
				listBlue.add(str);
				ZzyLogUtils.i("x", "蓝球  ----  " + str);
			}
			for (String str : MyGridViewAdapter.redTuoSet) {
				listRedTuo.add(str);
			}
			ZzyLogUtils.i("x", "redNumber  " + listRed.size());

			bundle = new Bundle();
			bundle.putStringArrayList("red", listRed);
			bundle.putStringArrayList("blue", listBlue);
			bundle.putStringArrayList("redTuo", listRedTuo);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			// Finishing here triggers onStop, which clears the static sets, so the lists must be
			// copied into the bundle first, as done above.
			finish();
		}else {
			MyToast.noMore2W(this);
		}

	}

	/**
	 * Inflates the full-screen play-type menu. Its two entries route back into onClick, and a
	 * touch on its background resets the arrow and dismisses and nulls popWindow.
	 */
	private void createPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_ssq, null);
		select_spinner_item = (TextView) view.findViewById(R.id.select_spinner_item);
		select_spinner_item2 = (TextView) view.findViewById(R.id.select_spinner_item2);
		changeButtonImg();
		select_spinner_item.setOnClickListener(this);
		select_spinner_item2.setOnClickListener(this);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_down);
					popWindow.dismiss();
					popWindow = null;
				}

				return true;
			}
		});
	}

	/**
	 * Colours the two menu entries so the current play type is white on the darker background;
	 * other play-type values leave them unstyled.
	 */
	private void changeButtonImg() {
		switch (MyGridViewAdapter.playType) {
		case 501: {
			select_spinner_item.setTextColor(getResources().getColor(R.color.white));
			select_spinner_item2.setTextColor(getResources().getColor(R.color.brown));
			select_spinner_item.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			select_spinner_item2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			break;
		}
		case 503: {
			select_spinner_item.setTextColor(getResources().getColor(R.color.brown));
			select_spinner_item2.setTextColor(getResources().getColor(R.color.white));
			select_spinner_item.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			select_spinner_item2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			break;
		}
		}
	}

	/**
	 * Wipes picks and bets and refreshes the grids and totals; used by the clear button and by
	 * onStop.
	 */
	private void clear() {
		clearHashSet();
		updateAdapter();
		AppTools.totalCount = 0;
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText(AppTools.totalCount * 2 + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so picks passed in through the intent bundle come
		// back after the screen was stopped and cleared.
		getItem();
		text_count.setText("共" + (AppTools.totalCount) + "注");
		text_money.setText((AppTools.totalCount) * 2 + "元");
		if (MyGridViewAdapter.playType == 501) {
			SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
			vibrator = VibratorView.getVibrator(getApplicationContext());
		}
	}

	@Override
	protected void onStop() {
		// Leaving the screen wipes all static picks and the bet count and stops shake detection;
		// only what was put into a bundle survives.
		clear();
		vibrator = null;
		SmanagerView.unregisterSmanager(mSmanager, this);
		super.onStop();
	}

	/***************** 摇一摇 *******************************/
	long btime = 0;
	float bx = 0;
	float by = 0;
	float bz = 0;
	private SensorManager mSmanager;
	/**
	 * Time of the last shake that fired; 0 until the first sensor event sets it.
	 */
	private long vTime = 0;
	private App pangliApp;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		/* vTime -- 上次摇一摇触发的时刻 */
		if (vTime == 0) {
			vTime = currentUpdateTime;
			ZzyLogUtils.i("x", "执行了vTime---===");
		}
		long timeInterval = (currentUpdateTime - btime);// 摇一摇的时间阀值
		if (timeInterval >= 150) {
			btime = currentUpdateTime;// 赋值摇一摇时刻
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float deltaX = x - bx;
			float deltaY = y - by;
			float deltaZ = z - bz;
			bx = x;
			by = y;
			bz = z;

			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
					/ timeInterval * 10000;
			if (speed >= pangliApp.vibrateSpeed) {
				/* 距上次触发的时间未超过间隔时，不会再次触发 */
				if (currentUpdateTime - vTime > pangliApp.vibrateSpeed) {
					vTime = System.currentTimeMillis();
					ZzyLogUtils.i("x", "时间 间隔==== " + timeInterval);
					ZzyLogUtils.i("x", "速度=== " + speed);
					/* 判断震动对象是否存在 ，存在执行震动 */
					if (vibrator != null) {
						vibrator.vibrate(pangliApp.vibrateSpeed);
					}
					MyGridViewAdapter.redSet = NumberTools.getRandomNum2(randomRedNum + 6, 33);
					MyGridViewAdapter.blueSet = NumberTools.getRandomNum2(randomBlueNum + 1, 16);
					redAdapter.setNumByRandom();
				}
			}
		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 返回键：有投注内容时进入投注页，否则清空选号并返回首页
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppTools.list_numbers != null && AppTools.list_numbers.size() != 0) {
				Intent intent = new Intent(SelectNumberActivity.this, BetActivity.class);
				startActivity(intent);
			} else {
				MyGridViewAdapter.redSet.clear();
				MyGridViewAdapter.blueSet.clear();
				MyGridViewAdapter.redTuoSet.clear();
				Intent intent = new Intent(SelectNumberActivity.this, PLActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Switches the layout to the extra-red-grid mode: it sets playType 503, hides the shake bar,
	 * stops the shake listener and shows the second red grid, then redraws.
	 */
	private void setGridViewVisible() {
		tv_title_name.setText("双色球-胆拖");
		MyGridViewAdapter.playType = 503;
		ll_shark.setVisibility(View.GONE);
		SmanagerView.unregisterSmanager(mSmanager, this);
		tv_red_show.setText("红球胆码：至少选择1个，至多5个");
		tv_blue_show.setText("蓝球：至少选择1个");
		layout_redTuo.setVisibility(View.VISIBLE);
		gridView_tuo_red.setVisibility(View.VISIBLE);
		img_line.setVisibility(View.VISIBLE);
		updateAdapter();
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText(AppTools.totalCount * 2 + "元");
	}

	/**
	 * The reverse of setGridViewVisible: it sets playType 501, shows the shake bar, registers the
	 * shake listener, hides the second grid and redraws.
	 */
	private void setGridViewNotVisible() {
		tv_title_name.setText("双色球-普通");
		MyGridViewAdapter.playType = 501;
		ll_shark.setVisibility(View.VISIBLE);
		tv_red_show.setText("红球：至少选择6个红球");
		tv_blue_show.setText("蓝球：至少选择2个");
		SmanagerView.registerSensorManager(mSmanager, getApplicationContext(), this);
		layout_redTuo.setVisibility(View.GONE);
		gridView_tuo_red.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		updateAdapter();
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText(AppTools.totalCount * 2 + "元");
	}

	/**
	 * Redraws all three grids and recomputes the labels from totalCount at 2 per bet; for example,
	 * 7 bets show 共7注 and 14元.
	 */
	public void updateAdapter() {
		redAdapter.notifyDataSetChanged();
		redTuoAdapter.notifyDataSetChanged();
		blueAdapter.notifyDataSetChanged();
		text_count.setText("共" + AppTools.totalCount + "注");
		text_money.setText(AppTools.totalCount * 2 + "元");
	}

	// 全局变量清空
	public void clearHashSet() {
		MyGridViewAdapter.redSet.clear();
		MyGridViewAdapter.redTuoSet.clear();
		MyGridViewAdapter.blueSet.clear();
	}
	
	private TextView tvTrend, tvPlayExplain;
	private PopupWindow helperWin;
	/**
	 * Builds the helper popup once, at the end of onCreate; its two entries route into onClick's
	 * tv_trend and tv_playExplain cases, which dismiss it.
	 */
	private void initWin() {
		View view = LayoutInflater.from(this).inflate(R.layout.helper_popwin, null);
		helperWin = new PopupWindow(view);
		helperWin.setBackgroundDrawable(new ColorDrawable());
		helperWin.setWidth(LayoutParams.WRAP_CONTENT);
		helperWin.setHeight(LayoutParams.WRAP_CONTENT);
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
	
	@Override
	protected void onDestroy() {
		// Matches the add to activityS in onCreate, so the app-wide list does not keep this
		// activity after it is destroyed.
		pangliApp.activityS.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that getIntent in getItem, run from the onResume that
		// follows, reads the new bundle.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Handles a tap in the count popup and clamps the count so the bet stays within the 20000
	 * limit shown in the toast. type 2 means a blue count was tapped, and the limit depends on the
	 * red count; otherwise a red count was tapped, and the limit depends on the blue count.
	 */
	class MyRandomItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
				long id) {
			popWindow.dismiss();
			// These cutoffs match C(reds, 6) × blues bets at 2 each. For 13 reds, position 4 gives
			// 5 blues: 1716 × 5 × 2 = 17160, while 6 blues would give 20592. With 17 or more reds,
			// even 1 blue is over the limit, so nothing is chosen.
			if (type == 2) {
				if (MyGridViewAdapter.redSet.size() < 17) {
					switch (MyGridViewAdapter.redSet.size()) {
					case 13:
						if (position > 4) {
							MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
							setRandomNum(4, type);
						} else {
							setRandomNum(position, type);
						}
						break;
					case 14:
						if (position > 2) {
							MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
							setRandomNum(2, type);
						} else {
							setRandomNum(position, type);
						}
						break;
					case 15:
					case 16:
						if (position > 0) {
							MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
						}
						// With 15 or 16 reds only 1 blue fits, for example 5005 × 1 × 2 = 10010,
						// so any tap falls back to index 0.
						setRandomNum(0, type);
						break;
					default:
						setRandomNum(position, type);
						break;
					}
				} else {
					MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
				}

			} else {
				// Same clamp for the red count, where position p means p + 6 reds. With 2 or 3
				// blues the cap is 14 reds: 3003 × 3 × 2 = 18018, while 15 reds with 2 blues gives
				// 20020. With 0 or 1 blue, even the top choice of 16 reds fits: 8008 × 2 = 16016.
				switch (MyGridViewAdapter.blueSet.size()) {
				case 2:
				case 3:
					if (position > 8) {
						MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
						setRandomNum(8, type);
					} else {
						setRandomNum(position, type);
					}
					break;
				case 4:
				case 5:
					if (position > 7) {
						MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
						setRandomNum(7, type);
					} else {
						setRandomNum(position, type);
					}
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					if (position > 6) {
						MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
						setRandomNum(6, type);
					} else {
						setRandomNum(position, type);
					}
					break;
				// With 11 to 16 blues the cap is 11 reds: 462 × 16 × 2 = 14784, while 12 reds with
				// 11 blues already gives 20328.
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					if (position > 5) {
						MyToast.getToast(SelectNumberActivity.this, "投注金额不能超过20000元").show();
						setRandomNum(5, type);
					} else {
						setRandomNum(position, type);
					}
					break;
				default:
					setRandomNum(position, type);
					break;
				}
			}
		}
	}


	/**
	 * A dialog button listener that drops all picks and closes the screen.
	 */
	class positiveClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearHashSet();
			finish();
		}
	}

	/**
	 * A dialog button listener that opens BetActivity without a bundle, after wiping the static
	 * picks, and then closes this screen.
	 */
	class positiveClick2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(SelectNumberActivity.this, BetActivity.class);
			ZzyLogUtils.i("x", "集合长度     " + listRed.size());
			clearHashSet();
			startActivity(intent);
			finish();
		}
	}

	
	/**
	 * Reads the voice preference. For 0 it loads the beep resource into the shared player and
	 * prepares it, printing and ignoring any exception; for 1 it stops the player. Other values do
	 * nothing.
	 */
	private void changeView() {
		switch(ChangeViewPreferences.getInstance(this).getVoice()){
		case 0:
			try {
				AssetFileDescriptor afd = this
						.getApplicationContext().getResources()
						.openRawResourceFd(R.raw.beep);
				try {
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				} finally {
					// Closes the descriptor once setDataSource returns or throws; the player has
					// already been handed the file data by then.
					afd.close();
				}
				mp.setAudioStreamType(AudioManager.STREAM_RING);
				mp.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			mp.stop();
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				for (Lottery l : pangliApp.listLottery) {
					if (l.getLotteryID().equals(lotteryId)) {
						AppTools.lottery = l;
						if (AppTools.lottery.getIsuseId() != null && !AppTools.lottery.getIsuseId().equals("") && (AppTools.lottery.getDistanceTime() - System
								.currentTimeMillis()) > 0) {
							tv_qihao.setText(AppTools.lottery.getIsuseName() + "期");
							tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5,
									AppTools.lottery.getEndtime().length() - 3));
							tv_stop_sale.setVisibility(View.VISIBLE);
							tv_stop_sale_time.setVisibility(View.VISIBLE);
							canBuy = true;
							// Even while the period is still open, a can-sale value of "0" blocks
							// buying; a null value leaves canBuy true.
							if (l.getIsCansale()!=null && l.getIsCansale().equals("0")) {
								canBuy = false;
							}
						}else {
							canBuy = false;
							tv_stop_sale.setVisibility(View.GONE);
							tv_stop_sale_time.setVisibility(View.GONE);
							tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
						}
						tv_refresh.clearAnimation();
					}
				}
				break;
			default:
				tv_refresh.clearAnimation();
				Toast.makeText(SelectNumberActivity.this, "未获取到奖期数据，请手动刷新",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Fetches period data for lotteryId off the main thread. The result string is "0" for success
	 * or another numeric code, and it is passed to MyHandler as the message code.
	 */
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";
		@Override
		protected String doInBackground(Integer... params) {
			error = pangliApp.getDate(lotteryId,SelectNumberActivity.this);
			return error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if ("0".equals(result)){
				mMyHandler.sendEmptyMessage(0);
			} else {
				// Any non-zero code reaches MyHandler's default branch; the result must parse as
				// an integer.
				mMyHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			super.onPostExecute(result);
		}


		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}
	}
}

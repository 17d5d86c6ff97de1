/*
 * Shows the basketball matches of one lottery so the user can pick matches for the win/lose play
 * (type 7301) or the over/under play (type 7304), then hands off to the bet screen. On create it
 * reads the "lotteryId" extra and starts MyAsynTask3, which calls pangliApp.getBasketball in the
 * background and posts the result code to MyHandler. On code 0 the handler stores the matching
 * Lottery from pangliApp.listLottery in AppTools.lottery, filters its match groups by the current
 * type into ExpandAdapter_jclq, and collects the distinct game values for the filter dialog. Picks
 * live in the adapter's static maps map_hashMap_sf and map_hashMap_dx. changeTextShow counts them
 * into total, and submit needs at least two; switching play clears the other play's map.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.ExpandAdapter_jclq;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyJCDialog_jclq;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Select_jclqActivity extends PangliActivity implements View.OnClickListener {
	// 玩法选择
	private Button btn_spinner;
	private TextView tv_title_name, tv_title_arrow;
	// 新玩法说明
	private TextView tv_select, tv_playInfo;
	private PopupWindow helperWin;
	// 玩法tab
	public PopupWindow popWindow;
	/**
	 * Number of picked entries, recomputed by changeTextShow from the active play's map; submit
	 * compares it against 2.
	 */
	public int total = 0;
	private TextView btn_sf, btn_dx;
	/**
	 * isChecked tracks whether the title arrow shows "up". sf and dx mark the active play; show_sf
	 * and show_dx set exactly one of them, and the start state sf=true matches type 7301.
	 */
	private boolean isChecked = false, sf = true, dx = false;
	/**
	 * Selects the DtMatch flag used for filtering: 7301 uses isSF and 7304 uses isDXF. Any other
	 * value filters out every match.
	 */
	private int type = 7301;
	// 帮助
	private TextView tv_helper;
	private RelativeLayout select_jclq_refresh;
	private TextView tv_showCount, tv_refresh;
	private ExpandableListView ex_listView;
	private Button btn_ok, btn_clear, btn_playinfo, btn_select;
	private MyAsynTask3 ballAsynTask;
	private App pangliApp;
	private ProgressDialog mProgress = null;
	private MyHandler mMyHandler;
	private LinearLayout ll_back, ll_title;
	private ExpandAdapter_jclq exAdapter;
	private Animation operatingAnim;
	/**
	 * Distinct getGame() values across all match groups, rebuilt by initData and given to the
	 * filter dialog.
	 */
	private Set<String> set;
	private MyJCDialog_jclq myDialog;
	/**
	 * Compared with each Lottery's getLotteryID() when data arrives, to choose which lottery to
	 * show.
	 */
	private String lotteryId;// 彩种ID
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_jclq);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		// findView must run first, because refreshData (reached through getLotteryDate) uses
		// tv_refresh, operatingAnim and mMyHandler, which findView assigns.
		findView();
		getLotteryDate();
		setListener();
		initWin();
	}

	private void findView() {
		mMyHandler = new MyHandler();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		btn_spinner = (Button) findViewById(R.id.jclq_spinner1);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		tv_helper = (TextView) findViewById(R.id.tv_helper);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		select_jclq_refresh = (RelativeLayout) findViewById(R.id.select_jclq_refresh);
		tv_showCount = (TextView) findViewById(R.id.jclq_bottom_tv_money);
		btn_select = (Button) findViewById(R.id.jclq_btn_select);
		btn_ok = (Button) findViewById(R.id.jclq_bottom_btn_ok);
		btn_clear = (Button) findViewById(R.id.jclq_bottom_btn_clear);
		btn_playinfo = (Button) findViewById(R.id.btn_playInfo);
		ex_listView = (ExpandableListView) findViewById(R.id.jclq_exListView);
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.refresh_rotate);
		// A linear interpolator keeps the refresh icon spinning at a constant rate.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

	}
	private void getLotteryDate(){
		lotteryId = getIntent().getStringExtra("lotteryId");
		refreshData();
	}
	// 刷新数据
	private void refreshData() {
		// The spin starts before the network check and is cleared only in MyHandler's success
		// branch, when a matching lottery is found.
		tv_refresh.startAnimation(operatingAnim);
		if (NetWork.isConnect(Select_jclqActivity.this)) {
			// Kept in mProgress so that closeProgress can dismiss it when MyHandler receives the
			// result.
			mProgress = BaseHelper.showProgress(this, null, "更新对阵...", false,
					true);
			ballAsynTask = new MyAsynTask3();
			ballAsynTask.execute();
		} else {
			MyToast.getToast(Select_jclqActivity.this, "无法接入网络，请先打开网络连接")
					.show();
		}
	}
	//初始化数据
	private void initData(){
		// The adapter gets the one-argument setList_Matchs result, which is filtered by type but
		// keeps every group, even empty ones.
		exAdapter = new ExpandAdapter_jclq(Select_jclqActivity.this,
				setList_Matchs(AppTools.lottery.getList_Matchs()));
		if (!AppTools.lottery.getList_Matchs().isEmpty()) {
			ZzyLogUtils.d("eee", "******"+(AppTools.lottery.getList_Matchs().get(0).size()+""));
		}
		// Rebuilt on each load so the dialog sees only the games in the current match list; the
		// HashSet already drops duplicates.
		set = new HashSet<String>();
		for (List<DtMatch> listMatch : AppTools.lottery.getList_Matchs()) {
			for (DtMatch match : listMatch) {

				if (!set.contains(match.getGame())) {
					set.add(match.getGame());
				}
			}
		}
		ex_listView.setAdapter(exAdapter);
		for (int i = 0; i < exAdapter.getGroupCount(); i++) {
			ex_listView.expandGroup(i);
		}
		// Created only here, so the filter dialog exists only after a successful load.
		myDialog = new MyJCDialog_jclq(this, set, R.style.dialog);
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		tv_helper.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_spinner.setOnClickListener(this);
		btn_playinfo.setOnClickListener(this);
		select_jclq_refresh.setOnClickListener(this);
	}

	/**
	 * Redraws the list and recounts the picks for the bottom text.
	 */
	public void updateAdapter() {
		exAdapter.notifyDataSetChanged();
		changeTextShow();
	}

	/**
	 * Same as updateAdapter but re-expands every group, since new data can add groups that start
	 * collapsed.
	 */
	public void updateAdapter11() {
		exAdapter.notifyDataSetChanged();
		for (int i = 0; i < exAdapter.getGroupCount(); i++) {
			ex_listView.expandGroup(i);
		}
		changeTextShow();
	}

	/**
	 * Replaces the adapter's groups with a game-and-handicap filtered list, then expands all
	 * groups because the group count may have changed.
	 */
	public void updateAdapter(List<String> list, int type) {
		ZzyLogUtils.i("x", "刷新");
		exAdapter.setList_Matchs(setList_Matchs(list, type));
		for (int i = 0; i < exAdapter.getGroupCount(); i++) {
			ex_listView.expandGroup(i);
		}
		updateAdapter();
	}

	/**
	 * Starts from the full match list of AppTools.lottery, not from the type-filtered list. It
	 * keeps a match when its getGame() equals an entry of _list, and a duplicate entry adds that
	 * match twice. Type 0 keeps getMainLoseBall()==0, type 1 keeps nonzero, 100 keeps all, and any
	 * other type keeps none. Groups left empty are dropped. For example, [[A(game X, ball 0),
	 * B(game Y, ball 3)]] with _list [X, Y] and type 1 gives [[B]].
	 */
	public List<List<DtMatch>> setList_Matchs(List<String> _list, int type) {

		List<List<DtMatch>> list_Matchs = new ArrayList<List<DtMatch>>();

		for (List<DtMatch> list : AppTools.lottery.getList_Matchs()) {
			List<DtMatch> listM = new ArrayList<DtMatch>();
			for (DtMatch dt : list) {
				for (String str : _list) {
					if (dt.getGame().equals(str)) {
						// 判断条件
						switch (type) {
						case 0:
							if (dt.getMainLoseBall() == 0) {
								listM.add(dt);
							}
							break;
						case 1:
							if (dt.getMainLoseBall() != 0) {
								listM.add(dt);
							}
							break;
						case 100:
							listM.add(dt);
							break;

						default:
							break;
						}
					}
				}
			}
			if (listM.size() != 0) {
				list_Matchs.add(listM);
			}
		}
		return list_Matchs;
	}

	@Override
	public void onClick(View v) {
		// Any click except the spinner button turns the title arrow back to "down" if it was "up".
		if (v.getId() != R.id.jclq_spinner1) {
			setPlaygone();
		}
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// A new popup is built on each title tap; createPopWindow calls changePlayType, which
		// toggles isChecked.
		case R.id.ll_title:
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			createPopWindow();
			popWindow.showAsDropDown(ll_title);
			break;
		// The play switch happens before the popup closes; the null check covers a popup already
		// dismissed by its touch listener.
		case R.id.select_spinner_item:
			show_sf();
			if (popWindow != null) {

				popWindow.dismiss();
			}
			break;
		case R.id.select_spinner_item2:
			show_dx();
			if (popWindow != null) {

				popWindow.dismiss();
			}
			break;
		case R.id.tv_helper:
			// The help popup opens on the first tap and closes on the next.
			if (helperWin != null && !helperWin.isShowing()) {
				helperWin.showAsDropDown(v);
			} else if (helperWin != null && helperWin.isShowing()) {
				helperWin.dismiss();
			}
			break;
		case R.id.select_jclq_refresh:
			refreshData();
			break;
		case R.id.jclq_bottom_btn_clear:
			clearSelect();
			break;
		case R.id.jclq_bottom_btn_ok:
			submit();
			break;
		// myDialog is null until initData has run once.
		case R.id.tv_select:
			dismissWin();
			myDialog.show();
			break;
		// Opens the play description page in PangliServeBook, passing its address as "strurl" and
		// "select" as "logtop".
		case R.id.tv_playExplain:
			dismissWin();
			Intent intentpangli = new Intent(this, PangliServeBook.class);
			String strUrl = "http://m.lottery.example" + "/clientsoft/html/73.html";
			intentpangli.putExtra("strurl", strUrl);
			intentpangli.putExtra("logtop", "select");
			startActivity(intentpangli);
			break;
		default:
			break;
		}
	}

	// 创建PopWindow
	private void createPopWindow() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.pop_jclq, null);
		btn_sf = (TextView) view.findViewById(R.id.select_spinner_item);
		btn_dx = (TextView) view.findViewById(R.id.select_spinner_item2);
		changePlayType();
		btn_sf.setOnClickListener(this);
		btn_dx.setOnClickListener(this);

		// The popup fills the screen. Touching its root view dismisses it and nulls popWindow, so
		// the next title tap builds a fresh one.
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					tv_title_arrow
							.setBackgroundResource(R.drawable.icon_arrow3_white_down);
					popWindow.dismiss();
					popWindow = null;
				}
				// Returning true consumes the touch so nothing behind the popup receives it.
				return true;
			}
		});

	}

	// 新玩法说明框
	private void initWin() {
		View view = LayoutInflater.from(Select_jclqActivity.this).inflate(
				R.layout.helper_jczq_popwin, null);
		helperWin = new PopupWindow(view);
		// A background drawable is set so that setOutsideTouchable can dismiss the help popup on
		// outside touches.
		helperWin.setBackgroundDrawable(new ColorDrawable());
		helperWin.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		helperWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		helperWin.setFocusable(true);
		helperWin.setOutsideTouchable(true);
		tv_select = (TextView) view.findViewById(R.id.tv_select);
		tv_playInfo = (TextView) view.findViewById(R.id.tv_playExplain);
		tv_select.setOnClickListener(this);
		tv_playInfo.setOnClickListener(this);
	}

	private void dismissWin() {
		if (helperWin != null && helperWin.isShowing()) {
			helperWin.dismiss();
		}
	}

	// 设置玩法
	private void setPlaygone() {
		// Only resets the arrow and flag; it does not close any popup.
		if (isChecked) {
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_down);
			isChecked = false;
		}
	}

	/**
	 * Toggles isChecked and the arrow. Because createPopWindow calls it, each popup build flips
	 * the state and dismisses any previous popup before a new one is assigned.
	 */
	private void changePlayType() {
		if (isChecked) {
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_down);
			isChecked = false;
		} else {
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			isChecked = true;
		}
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * Keeps one output group per input group, even when empty, so group positions match
	 * AppTools.lottery's list; matches are kept by the current type flag.
	 */
	private List<List<DtMatch>> setList_Matchs(List<List<DtMatch>> _list) {
		List<List<DtMatch>> list = new ArrayList<List<DtMatch>>();
		for (List<DtMatch> list_dt : _list) {
			List<DtMatch> list2 = new ArrayList<DtMatch>();
			for (DtMatch dt : list_dt) {
				if (setList_Matchs(dt)) {
					if (setList_Matchs(dt)) {
						list2.add(dt);
					}
				}
			}
			list.add(list2);
		}
		return list;
	}

	/**
	 * For example, with type 7304 a match is kept only when dt.isDXF() is true; with type 7301 it
	 * uses isSF().
	 */
	private boolean setList_Matchs(DtMatch dt) {
		boolean b = false;
		switch (type) {

		case 7301:
			b = dt.isSF();
			break;
		case 7304:
			b = dt.isDXF();
			break;
		default:
			break;
		}
		return b;
	}

	/**
	 * The title and type are always set, but the list is rebuilt only when coming from over/under.
	 * Adapter play type 1 is win/lose, which changeTextShow reads, and over/under picks are
	 * cleared.
	 */
	private void show_sf() {
		tv_title_name.setText("竞篮-胜 负");
		type = 7301;
		if (!sf) {
			exAdapter.setPlayType(1);
			exAdapter
					.setList_Matchs(setList_Matchs(AppTools.lottery
							.getList_Matchs()));

			ExpandAdapter_jclq.map_hashMap_dx.clear();
			updateAdapter();
			dx = false;
			sf = true;
		}
	}

	/**
	 * Returns early before any data is loaded; otherwise it mirrors show_sf with adapter play type
	 * 2 and clears the win/lose picks.
	 */
	private void show_dx() {
		if (exAdapter == null) {
			return;
		}
		tv_title_name.setText("竞篮-大小");
		type = 7304;
		if (!dx) {
			exAdapter.setPlayType(2);
			exAdapter
					.setList_Matchs(setList_Matchs(AppTools.lottery
							.getList_Matchs()));
			ExpandAdapter_jclq.map_hashMap_sf.clear();
			updateAdapter();
			dx = true;
			sf = false;
		}
	}

	private void submit() {
		ZzyLogUtils.i("x", "点击提交");
		// At least two picked entries are required before moving on.
		if (total < 2) {
			MyToast.getToast(Select_jclqActivity.this, "请至少选泽两场比赛")
					.show();
		} else {
			intent = new Intent(Select_jclqActivity.this,
					Bet_JCLQ_Activity.class);
			// The "type" extra becomes 7301 or 7304 from whichever of sf and dx is set; if both
			// were set, 7304 would win because it is written last.
			if (sf) {
				intent.putExtra("type", 7301);
			}
			if (dx) {
				intent.putExtra("type", 7304);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Clears both plays' picks. The recount is guarded because changeTextShow reads exAdapter,
	 * which is null before the first load.
	 */
	public void clearSelect() {
		ExpandAdapter_jclq.map_hashMap_dx.clear();
		ExpandAdapter_jclq.map_hashMap_sf.clear();
		if (exAdapter != null) {
			changeTextShow();
			exAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sums the list sizes under keys 0, 1 and 2 of the active play's map; other keys are ignored.
	 * For example, key 0 holding 2 entries and key 2 holding 1 gives total 3 and the text
	 * "你已经选择了3场".
	 */
	public void changeTextShow() {
		total = 0;
		switch (exAdapter.getPlayType()) {
		case 1:

			if (ExpandAdapter_jclq.map_hashMap_sf != null) {
				for (int i = 0; i < 3; i++) {
					if (ExpandAdapter_jclq.map_hashMap_sf.containsKey(i)) {

						total = total
								+ ExpandAdapter_jclq.map_hashMap_sf.get(
										i).size();

					}
				}
			}

			break;
		case 2:

			if (ExpandAdapter_jclq.map_hashMap_dx != null) {
				for (int i = 0; i < 3; i++) {
					if (ExpandAdapter_jclq.map_hashMap_dx.containsKey(i)) {

						total = total
								+ ExpandAdapter_jclq.map_hashMap_dx.get(
										i).size();

					}
				}
			}
			break;

		default:
			break;
		}

		tv_showCount.setText("你已经选择了" + total + "场");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PLActivity after clearing picks when AppTools.list_numbers is null or empty,
		// and opens Bet_JCLQ_Activity otherwise. In both cases super then handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppTools.list_numbers == null
					|| AppTools.list_numbers.size() == 0) {
				clearSelect();
				Intent intent = new Intent(Select_jclqActivity.this,
						PLActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Select_jclqActivity.this,
						Bet_JCLQ_Activity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent() calls, such as in backToChoose, read its
		// extras. lotteryId is read only in onCreate.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * When the "canChange" extra is false, the title is locked and the play is forced from the
	 * "playType" extra. Any value other than 7301 or 7304 leaves the current play. It runs after
	 * each successful load, when exAdapter exists.
	 */
	private void backToChoose() {
		if (!getIntent().getBooleanExtra("canChange", true)) {
			ll_title.setClickable(false);
			tv_title_arrow.setVisibility(View.GONE);
			if (getIntent().getIntExtra("playType", 0) == 7301) {
				show_sf();
			} else if (getIntent().getIntExtra("playType", 0) == 7304) {
				show_dx();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// ---------------异步
	class MyAsynTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Returns the result string of getBasketball; "0" means success, and any other string is
	 * parsed as an int code.
	 */
	class MyAsynTask3 extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {

			return pangliApp.getBasketball(Select_jclqActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {

			if ("0".equals(result)) {
				mMyHandler.sendEmptyMessage(0);
			} else {
				// Any nonzero code reaches the handler's default branch; a non-numeric string
				// would make parseInt throw here.
				mMyHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			super.onPostExecute(result);
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog closes for every result code before the branch runs.
			closeProgress();
			switch (msg.what) {
			case 0:// 成功获取对阵
				ZzyLogUtils.d("ddd", "222222222-----"+lotteryId);
				// Each lottery whose ID matches rebuilds the screen. If none matches, nothing is
				// rebuilt and the refresh icon keeps spinning.
				for(Lottery l:pangliApp.listLottery){
					if(l.getLotteryID().equals(lotteryId)){
						AppTools.lottery=l;
						initData();
						changeTextShow();
						updateAdapter11();
						tv_refresh.clearAnimation();
						if (AppTools.lottery.getList_Matchs().isEmpty()) {
							Toast.makeText(Select_jclqActivity.this, "暂无比赛可投", Toast.LENGTH_LONG).show();

						}
						backToChoose();
					}
				}
				break;
			default:

				Toast.makeText(Select_jclqActivity.this, "未获取到奖期数据，请手动刷新", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	}

	void closeProgress() {
		try {
			// Nulling mProgress makes repeated calls no-ops, and the catch stops a failing dismiss
			// from crashing the handler.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Listener for a dialog's confirm button: it clears both plays' picks and then closes this
	 * activity.
	 */
	class positiveClick implements DialogInterface.OnClickListener {
		// 对话框确认键响应事件
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearSelect();
			finish();
		}

	}
}

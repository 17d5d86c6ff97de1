/*
 * Lets the user pick basketball matches for one of two play types (sf or dx) and hands the picks
 * to ConfirmOrderJCLQActivity. The match groups and the picks live in the App object
 * (selectMatchesList and spa_spa_select_matches), and both list adapters read and write that same
 * data. The adapters report taps through mHandler as message 1 (arg1 group, arg2 child, obj pick
 * text), and the handler merges each tap into the shared pick map. A background task downloads
 * matches and posts message 0 to refill the list. Two popups switch the play type and filter the
 * list by game name, and both clear the current picks.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.GridViewFilterAdapter;
import com.jalnotia.manager.ui.adapter.SelectJCLQExpListAdapter_dx;
import com.jalnotia.manager.ui.adapter.SelectJCLQExpListAdapter_sf;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩篮球选号：胜负、大小分
 */
public class SelectJCLQActivity extends PangliActivity implements
		View.OnClickListener {

	// 上部
	private LinearLayout ll_back;
	private LinearLayout ll_title;
	private TextView tv_title_name;
	private TextView tv_title_arrow;// 箭头
	private RelativeLayout default_select_top;
	private LinearLayout ll_right;
	private TextView tv_right;

	// 中部
	private ExpandableListView exlv_matches;
	/**
	 * Both adapters get the same match list, pick map and handler, so swapping them keeps the data
	 * and only changes how it is drawn; the dx adapter is built only when it is first needed.
	 */
	private SelectJCLQExpListAdapter_sf jclqExpListAdapter_sf;
	private SelectJCLQExpListAdapter_dx jclqExpListAdapter_dx;
	/**
	 * Points at the App's own selectMatchesList, so it is cleared and refilled in place, never
	 * reassigned, and every adapter and later screen sees the change.
	 */
	private List<List<DtMatch>> listMatches;// 按分组存放的比赛列表
	/**
	 * Built on first open of the play-type menu; its touch handler sets it back to null, so the
	 * next open builds a new one.
	 */
	public PopupWindow popWindow;
	private RelativeLayout rl_sf, rl_dx;
	private TextView tv_gou1, tv_gou2, tv_play;
	private GridViewFilterAdapter adapterFilter;// 筛选适配器
	/**
	 * Game names ticked in the filter popup; an empty list means every game is shown.
	 */
	private List<String> filterList;// 筛选项目列表

	// 底部
	private TextView tv_bottom_clear;// 清除
	private TextView tv_select_count;// 浮动文字
	private TextView tv_bottom_right;// 选好了

	/**
	 * These IDs are read from and written to the intent extra "playTypeID" and pick the switch
	 * branch everywhere in this class.
	 */
	private final int playTypeSF = 7301;
	private final int playTypeDX = 7304;

	private int playTypeID;
	private App pangliApp;
	private Activity mActivity;
	private String lotteryID;// 竞彩篮球彩种的ID
	private Lottery currentLottery;// 当前彩种
	/**
	 * Number of matches picked, recomputed by updateBottomTishi; submit needs at least 2.
	 */
	private int selectMatchesCount;
	private MyHandler mHandler;
	private boolean fromConfirmOrder;// 是否从确认订单页跳转过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_jczq);
		pangliApp = (App) this.getApplication();
		// Adds this screen to the App's shared activity list.
		pangliApp.activityS.add(this);
		findView();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void findView() {
		mActivity = this;
		mHandler = new MyHandler();
		default_select_top = (RelativeLayout) findViewById(R.id.default_select_top);

		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_bottom_clear = (TextView) findViewById(R.id.tv_bottom_clear);
		tv_select_count = (TextView) findViewById(R.id.tv_select_count);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);

		exlv_matches = (ExpandableListView) findViewById(R.id.exlv_matches);

		listMatches = pangliApp.selectMatchesList;
		// The sf adapter is attached by default; initView swaps in the dx adapter when the intent
		// asks for that play type.
		jclqExpListAdapter_sf = new SelectJCLQExpListAdapter_sf(mActivity,
				listMatches, pangliApp.spa_spa_select_matches, mHandler);
		exlv_matches.setAdapter(jclqExpListAdapter_sf);

		tv_bottom_clear.setOnClickListener(this);
		tv_bottom_right.setOnClickListener(this);

		// 上部
		ll_right.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	private void initView() {
		fromConfirmOrder = getIntent().getBooleanExtra("fromConfirmOrder",
				false);
		// Falls back to the sf play type when the extra is missing.
		playTypeID = getIntent().getIntExtra("playTypeID", playTypeSF);
		lotteryID = getIntent().getStringExtra("lotteryId");
		// May be null here; the handler fetches it again once the download finishes.
		currentLottery = pangliApp.mapLottery.get(lotteryID);

		// 上部
		tv_title_name.setText(getCurrentTitle());
		tv_right.setBackgroundResource(R.drawable.icon_filter);
		default_select_top.setBackgroundResource(R.color.main_basket);
		ll_back.setBackgroundResource(R.drawable.bg_yellow_basket_change);
		ll_title.setBackgroundResource(R.drawable.bg_yellow_basket_change);
		ll_right.setBackgroundResource(R.drawable.bg_yellow_basket_change);
		if (fromConfirmOrder) {// 从确认订单页进入，直接使用已有对阵，不联网
			fromConfirmChangePlayTyPeView();
		} else {
			if (playTypeID == playTypeDX) {
				jclqExpListAdapter_dx = new SelectJCLQExpListAdapter_dx(
						mActivity, listMatches,
						pangliApp.spa_spa_select_matches, mHandler);
				exlv_matches.setAdapter(jclqExpListAdapter_dx);
			}
			if (NetWork.isConnect(this)) {
				// Old picks are dropped before new matches load, because picks are keyed by group
				// and child position, and those positions change with fresh data.
				pangliApp.spa_spa_select_matches.clear();
				mProgress = BaseHelper.showProgress(mActivity, null, "更新对阵...",
						false, true);
				JCLQAsynTask mJCZQAsynTask = new JCLQAsynTask();
				mJCZQAsynTask.execute();
			} else {
				MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
			}
		}

		updateBottomTishi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回按钮
			// Coming back to the confirm page with picks goes through submit, so fewer than 2
			// picks shows the toast and keeps this screen open.
			if (fromConfirmOrder && pangliApp.spa_spa_select_matches.size() > 0) {
				submit();
			} else {
				finish();
			}
			break;
		case R.id.ll_title:// 中间标题部分：玩法选择按钮
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			if (popWindow == null) {
				createPopWindow();
			}
			popWindow.showAsDropDown(ll_title);
			// rl_sf, rl_dx and the tick views exist only after createPopWindow, so changeStyle
			// must run after it.
			changeStyle();
			break;
		case R.id.tv_bottom_clear:// 清除按钮
			pangliApp.spa_spa_select_matches.clear();
			updateNotifyDataSetChanged();
			break;
		case R.id.tv_bottom_right:// 确定按钮
			submit();
			break;
		case R.id.ll_right:// 筛选按钮
			// The filter popup is built once, and its game names are gathered only at that first
			// build.
			if (filterPW == null) {
				// With no matches the toast shows and break skips showing the popup, so filterPW
				// stays null and the next tap checks again.
				if (listMatches.isEmpty()) {
					MyToast.showToast(this, "暂无比赛筛选！");
					break;
				} else {
					createFilterPopWindow();
				}
			}
			filterPW.showAtLocation(v,
					Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
			break;
		// Both cases come from rows in the play-type popup, which registers this activity as their
		// listener.
		case R.id.rl_sf:
			playTypeID = playTypeSF;
			changePlayTyPeView();
			break;
		case R.id.rl_dx:
			playTypeID = playTypeDX;
			changePlayTyPeView();
			break;
		// Comes from the filter popup and opens PangliServeBook with a page address and a "logtop"
		// extra.
		case R.id.tv_play:
			Intent intentpangli = new Intent(SelectJCLQActivity.this,
					PangliServeBook.class);
			String s = "http://m.lottery-host.example";
			String strUrl = s + "/clientsoft/html/73.html";
			intentpangli.putExtra("strurl", strUrl);
			intentpangli.putExtra("logtop", "select");
			startActivity(intentpangli);
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Counts matches, not pick options: one match with two options ticked still counts as 1.
		if (selectMatchesCount < 2) {
			MyToast.getToast(SelectJCLQActivity.this, "请至少选泽两场比赛！").show();
		} else {
			Intent intent = new Intent(SelectJCLQActivity.this,
					ConfirmOrderJCLQActivity.class);
			intent.putExtra("lotteryID", lotteryID);
			intent.putExtra("playTypeID", playTypeID);
			// Picks are not put in the intent; the next screen reads them from the shared App map.
			startActivity(intent);
			finish();
		}
	}

	private void changePlayTyPeView() {
		// Picks made under one play type are dropped so the other type's adapter never sees them.
		pangliApp.spa_spa_select_matches.clear();
		updateBottomTishi();
		tv_title_arrow
				.setBackgroundResource(R.drawable.icon_arrow3_white_down);
		tv_title_name.setText(getCurrentTitle());
		closePopWin();
		switch (playTypeID) {
		case playTypeSF:
			rl_sf.setBackgroundResource(R.drawable.bg_white_bd_basket);
			tv_gou1.setVisibility(View.VISIBLE);
			if (jclqExpListAdapter_sf == null) {
				jclqExpListAdapter_sf = new SelectJCLQExpListAdapter_sf(
						mActivity, listMatches,
						pangliApp.spa_spa_select_matches, mHandler);
			}
			exlv_matches.setAdapter(jclqExpListAdapter_sf);
			expandList_sf();
			break;
		case playTypeDX:
			rl_dx.setBackgroundResource(R.drawable.bg_white_bd_basket);
			tv_gou2.setVisibility(View.VISIBLE);
			if (jclqExpListAdapter_dx == null) {
				jclqExpListAdapter_dx = new SelectJCLQExpListAdapter_dx(
						mActivity, listMatches,
						pangliApp.spa_spa_select_matches, mHandler);
			}
			exlv_matches.setAdapter(jclqExpListAdapter_dx);
			expandList_dx();
			break;
		default:
			break;
		}
	}

	/**
	 * Entry from the confirm page keeps the existing matches and picks and skips the download;
	 * hiding the arrow and disabling the title locks the play type.
	 */
	private void fromConfirmChangePlayTyPeView() {
		tv_title_arrow.setVisibility(View.GONE);
		ll_title.setEnabled(false);
		tv_title_name.setText(getCurrentTitle());
		switch (playTypeID) {
		case playTypeSF:
			if (jclqExpListAdapter_sf == null) {
				jclqExpListAdapter_sf = new SelectJCLQExpListAdapter_sf(
						mActivity, listMatches,
						pangliApp.spa_spa_select_matches, mHandler);
			}
			exlv_matches.setAdapter(jclqExpListAdapter_sf);
			expandList_sf();
			break;
		case playTypeDX:
			if (jclqExpListAdapter_dx == null) {
				jclqExpListAdapter_dx = new SelectJCLQExpListAdapter_dx(
						mActivity, listMatches,
						pangliApp.spa_spa_select_matches, mHandler);
			}
			exlv_matches.setAdapter(jclqExpListAdapter_dx);
			expandList_dx();
			break;
		default:
			break;
		}
	}

	private void closePopWin() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * Both rows are first reset to gray, then only the current play type is highlighted and
	 * ticked.
	 */
	private void changeStyle() {
		rl_sf.setBackgroundResource(R.drawable.bg_white_bd_gray);
		rl_dx.setBackgroundResource(R.drawable.bg_white_bd_gray);
		switch (playTypeID) {
		case playTypeSF:
			rl_sf.setBackgroundResource(R.drawable.bg_white_bd_basket);
			tv_gou1.setVisibility(View.VISIBLE);
			tv_gou2.setVisibility(View.GONE);
			break;
		case playTypeDX:
			rl_dx.setBackgroundResource(R.drawable.bg_white_bd_basket);
			tv_gou1.setVisibility(View.GONE);
			tv_gou2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the lottery's groups into the shared list instead of assigning a new list, so the
	 * adapters keep their reference; if the lottery has no match list, nothing changes.
	 */
	private void updateMatchesList() {
		if (currentLottery.getList_Matchs() != null) {
			listMatches.clear();
			for (List<DtMatch> list : currentLottery.getList_Matchs()) {
				listMatches.add(list);
			}
			updateNotifyDataSetChanged();
		}
	}

	/**
	 * Notifying first makes getGroupCount reflect the new data, then every group is expanded; e.g.
	 * 3 groups expand indexes 0, 1 and 2.
	 */
	private void expandList_sf() {
		jclqExpListAdapter_sf.notifyDataSetChanged();
		for (int i = 0; i < jclqExpListAdapter_sf.getGroupCount(); i++) {
			exlv_matches.expandGroup(i);
		}
	}

	private void expandList_dx() {
		jclqExpListAdapter_dx.notifyDataSetChanged();
		for (int i = 0; i < jclqExpListAdapter_dx.getGroupCount(); i++) {
			exlv_matches.expandGroup(i);
		}
	}

	/**
	 * An unknown play type gives an empty title.
	 */
	private String getCurrentTitle() {
		String title = "";
		switch (playTypeID) {
		case playTypeSF:
			title = "竞篮-胜负";
			break;
		case playTypeDX:
			title = "竞篮-大小";
			break;
		default:
			break;
		}
		return title;
	}

	@SuppressWarnings("deprecation")
	private void createPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_jclq_new,
				null);
		rl_sf = (RelativeLayout) view.findViewById(R.id.rl_sf);
		rl_dx = (RelativeLayout) view.findViewById(R.id.rl_dx);
		tv_gou1 = (TextView) view.findViewById(R.id.tv_gou1);
		tv_gou2 = (TextView) view.findViewById(R.id.tv_gou2);
		rl_sf.setOnClickListener(this);
		rl_dx.setOnClickListener(this);
		// Full-screen popup; a touch anywhere on its root view closes it, resets the arrow and
		// nulls the field, while the row click listeners handle the actual choices.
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
				return true;
			}
		});
	}

	/**
	 * Toggles one pick option for match (group, child). For example, an empty map with "1" gives
	 * {group: {child: "1"}}; adding "2" gives "12"; sending "1" again gives "2"; sending "2" then
	 * leaves "", so the child is removed, and the group too once it has no children left.
	 */
	private void updateSelectMatches(int groupID, int childID, String select) {
		if (pangliApp.spa_spa_select_matches.get(groupID) != null) {
			if (pangliApp.spa_spa_select_matches.get(groupID).get(childID) != null) {
				String nowSelect = pangliApp.spa_spa_select_matches.get(
						groupID).get(childID);
				// Matches and removes by substring, so every occurrence of the pick text in the
				// stored string is cut out.
				if (nowSelect.contains(select)) {
					pangliApp.spa_spa_select_matches.get(groupID).put(childID,
							nowSelect.replace(select, ""));
					if (pangliApp.spa_spa_select_matches.get(groupID).get(
							childID).equals("")) {
						pangliApp.spa_spa_select_matches.get(groupID).remove(
								childID);
						if (pangliApp.spa_spa_select_matches.get(groupID)
								.size() == 0) {
							pangliApp.spa_spa_select_matches.remove(groupID);
						}
					}
				} else {
					pangliApp.spa_spa_select_matches.get(groupID).put(childID,
							nowSelect + select);
				}
			} else {
				SparseArray<String> spa_spfTemp = pangliApp.spa_spa_select_matches
						.get(groupID);
				spa_spfTemp.put(childID, select);
				pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
			}
		} else {
			SparseArray<String> spa_spfTemp = new SparseArray<String>();
			spa_spfTemp.put(childID, select);
			pangliApp.spa_spa_select_matches.put(groupID, spa_spfTemp);
		}
		ZzyLogUtils.d("------pangliApp.spa_spa_select_matches------",
				pangliApp.spa_spa_select_matches.size() + "---------");
		updateNotifyDataSetChanged();
	}

	private void updateNotifyDataSetChanged() {
		switch (playTypeID) {
		case playTypeSF:
			expandList_sf();
			break;
		case playTypeDX:
			expandList_dx();
			break;
		default:
			break;
		}
		updateBottomTishi();
	}

	/**
	 * Sums the child counts of every group; e.g. 2 picked in group 0 and 1 in group 1 gives 3.
	 */
	private void updateBottomTishi() {
		selectMatchesCount = 0;
		for (int i = 0; i < pangliApp.spa_spa_select_matches.size(); i++) {
			selectMatchesCount += pangliApp.spa_spa_select_matches
					.get(pangliApp.spa_spa_select_matches.keyAt(i)).size();
		}
		Spanned countTishi;
		if (selectMatchesCount > 0) {
			countTishi = Html
					.fromHtml("<font color='#ffffff'>您已选择" + selectMatchesCount
							+ "场比赛</FONT>");
		} else {
			countTishi = Html.fromHtml("<font color='#ffffff'>至少选2场比赛</FONT>");
		}
		tv_select_count.setText(countTishi);
	}

	/**
	 * Download runs off the main thread; onPostExecute runs on the main thread and turns the
	 * returned code into a handler message: "0" means success, and any other text is parsed as an
	 * integer message code.
	 */
	class JCLQAsynTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {

			return pangliApp.getBasketball(mActivity);
		}

		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			super.onPostExecute(result);
		}

	}

	private ProgressDialog mProgress;

	/**
	 * Any exception thrown while dismissing is printed and ignored, and the field is nulled so a
	 * second call does nothing.
	 */
	void closeProgress() { // 关闭当前进度对话框
		try {
			// 取消和关闭进度条
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread in findView, so every case runs on the UI thread and may touch
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Download finished: the lottery is read again because the task replaced its data in
			// the App map.
			case 0:
				closeProgress();
				currentLottery = pangliApp.mapLottery.get(lotteryID);
				updateMatchesList();
				break;
			case 1:
				ZzyLogUtils.d("------篮球选号------", "-------" + msg.arg1 + "----"
						+ msg.arg2 + "----" + msg.obj.toString() + "---------");
				updateSelectMatches(msg.arg1, msg.arg2, msg.obj.toString());
				break;

			// Sent with the tapped game name; "全部" clears every filter, and any other name is
			// toggled on or off.
			case 10:
				String select = msg.obj.toString();
				if (select.equals("全部")) {
					filterList.clear();
				} else {
					if (filterList.contains(select)) {
						filterList.remove(select);
					} else {
						filterList.add(select);
					}
				}
				adapterFilter.notifyDataSetChanged();
				break;
			// Any other code, including a failed download code from the task, closes the progress
			// dialog and shows the server-error toast.
			default:
				closeProgress();
				MyToast.serverNoResponse(mActivity);
				break;
			}
			super.handleMessage(msg);
		}
	}

	// 筛选弹框
	public PopupWindow filterPW;

	@SuppressWarnings("deprecation")
	private void createFilterPopWindow() {
		View view = LayoutInflater
				.from(mActivity)
				.inflate(R.layout.pop_jczq_filter, null);
		GridView gv_filter = (GridView) view.findViewById(R.id.gv_filter);
		TextView tv_OK = (TextView) view.findViewById(R.id.tv_OK);
		tv_play = (TextView) view.findViewById(R.id.tv_play);
		tv_play.setOnClickListener(this);
		// "全部" always comes first, then each game name once, in the order it first appears across
		// the groups.
		List<String> matchNamelist = new ArrayList<String>();
		matchNamelist.add("全部");
		for (List<DtMatch> listMatch : listMatches) {
			for (DtMatch match : listMatch) {
				if (!matchNamelist.contains(match.getGame())) {
					matchNamelist.add(match.getGame());
				}
			}
		}

		// A fresh list is made on each build and shared with the adapter, which reads it to show
		// ticked names.
		filterList = new ArrayList<String>();
		adapterFilter = new GridViewFilterAdapter(mActivity,
				matchNamelist, filterList, mHandler);
		gv_filter.setAdapter(adapterFilter);

		filterPW = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		filterPW.setFocusable(true);
		filterPW.setTouchable(true);

		// Only redraws the grid; the toggle itself arrives as message 10 from the adapter.
		gv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				adapterFilter.notifyDataSetChanged();
			}

		});

		tv_OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterMatches();
				filterPW.dismiss();
			}
		});
	}

	/**
	 * Rebuilds from the lottery's full lists, not from the current filtered list, so a wider
	 * filter can bring matches back. Picks are cleared because groups left with no matching game
	 * are dropped, which shifts the group and child positions the picks are keyed by.
	 */
	private void filterMatches() {
		listMatches.clear();
		pangliApp.spa_spa_select_matches.clear();
		if (filterList.isEmpty()) {
			for (List<DtMatch> list : currentLottery.getList_Matchs()) {
				listMatches.add(list);
			}
		} else {
			for (List<DtMatch> list : currentLottery.getList_Matchs()) {
				List<DtMatch> listM = new ArrayList<DtMatch>();
				for (DtMatch dt : list) {
					if (filterList.contains(dt.getGame())) {
						listM.add(dt);
					}
				}
				if (!listM.isEmpty()) {
					listMatches.add(listM);
				}
			}
		}
		updateNotifyDataSetChanged();
	}
}

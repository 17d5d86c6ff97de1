/*
 * Shows a confirmation screen for the football picks held in the shared App object. The user
 * chooses pass types and a multiple here, and the screen then hands an OrderInfo to the join
 * screen or the payment screen. Selections live in pangliApp.spa_spa_select_matches, keyed by
 * group and child index into pangliApp.selectMatchesList. getSelectMatches flattens them into
 * listMatches and a parallel list of selectList strings, which every later step parses. Pass types
 * are held either as several 多串1 indices in passTypeList or as one 多串多 index in adapterDuo, and
 * the code keeps only one of the two. getPassType turns them into codes, getTotalCount sums bet
 * counts from NumberTools for those codes, and adapters report taps back through MyHandler.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.ui.adapter.ConfirmJCZQExpListAdapter_bf;
import com.jalnotia.manager.ui.adapter.ConfirmJCZQExpListAdapter_spf;
import com.jalnotia.manager.ui.adapter.ConfirmJCZQExpListAdapter_zjq;
import com.jalnotia.manager.ui.adapter.GridViewPassTypeAdapter1;
import com.jalnotia.manager.ui.adapter.GridViewPassTypeAdapterDuo;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @Description: 竞彩足球 投注确认页面
 * 
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class ConfirmOrderJCZQActivity extends PangliActivity implements
		OnClickListener {

	private ListView listView;
	// Only the adapter that matches playTypeID is created in initView, and the other two stay
	// null.
	private ConfirmJCZQExpListAdapter_spf adapter_spf;
	private ConfirmJCZQExpListAdapter_bf adapter_bf;
	private ConfirmJCZQExpListAdapter_zjq adapter_zjq;
	private RelativeLayout default_confirm_top;
	
	// 返回
	private LinearLayout ll_back;
	// 继续选择、清空 
	private TextView tv_select_myself, tv_clear;
	// 玩法规则
	private TextView tv_guize;
	// 是否同意玩法
	private CheckBox cb_read_agree;
	// 减倍、加倍
	private TextView tv_bei_minus, tv_bei_add;
	// Shows the chosen pass types or a red "(必选)" prompt. Tapping it opens or closes the pass-type
	// panel.
	private TextView tv_pass;
	private EditText et_bei;
	
	//底部
	private TextView tv_bg_pass_type;
	// Panel that holds the two pass-type grids. Its visibility is the open state that onClick,
	// doJoin and goToPay check.
	private LinearLayout ll_pass_type;
	private TextView tv_bottom_tishi;
	private TextView tv_bottom_join;
	private TextView tv_bottom_right;

	private App pangliApp;
	// passType is written only in udpateSelectPassType, from the 多串多 label. Order codes come from
	// getPassType instead.
	private String lotteryID, passType = "";
	private int playTypeID;

	// Play-type IDs read from the "playTypeID" extra. SPF and RQSPF share one adapter and one
	// limit, while BF and ZJQ each have their own.
	private final int playTypeSPF = 7206;
	private final int playTypeRQSPF = 7201;
	private final int playTypeBF = 7202;
	private final int playTypeZJQ = 7203;

	private Lottery currentLottery;

	// Passed to every list and grid adapter so that their taps come back here as message 1 (remove
	// a pick) or message 2 (change the pass type).
	private MyHandler mHandler;
	
	private int selectTotalMatches = 0; // 已选比赛场次
	private int totalCount = 0; // 单注混合过关总注数 
	private int multiple = 1; // 倍数，默认为1倍 

	// 悬浮框
	private PopupWindow dialogWin;
	private Button btnCancel, btnOK;
	private TextView tvTitle, tvContent;
	
	private Activity mActivity;
	// Created once in createPassTypeView and never replaced, so the 多串1 choices survive each grid
	// rebuild. It is cleared when a match is removed or when a 多串多 type is picked.
	private List<Integer> passTypeList; // 已选的多串1过关方式 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initView, because initView writes to the views it looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.confirm_order_jczq);
		
		mActivity = this;
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		findView();
		initView();
	}

	/**
	 * findViewById 
	 */
	private void findView() {
		
		default_confirm_top = (RelativeLayout) findViewById(R.id.default_confirm_top);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_select_myself = (TextView) findViewById(R.id.tv_select_myself);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		cb_read_agree = (CheckBox) findViewById(R.id.cb_read_agree);
		tv_guize = (TextView) findViewById(R.id.tv_ckName2);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		tv_bei_minus = (TextView) findViewById(R.id.tv_bei_minus);
		et_bei = (EditText) findViewById(R.id.bet_et_bei);
		tv_bei_add = (TextView) findViewById(R.id.tv_bei_add);
		
		// bottom
		tv_bottom_join = (TextView) findViewById(R.id.tv_bottom_join);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bg_pass_type = (TextView) findViewById(R.id.tv_bg_pass_type);
		tv_bottom_tishi = (TextView) findViewById(R.id.tv_bottom_tishi);
		ll_pass_type = (LinearLayout) findViewById(R.id.ll_pass_type);
		
		listView = (ListView) findViewById(R.id.lv_confirm_number);

		ll_back.setOnClickListener(this);
		tv_select_myself.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		tv_guize.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		tv_bei_minus.setOnClickListener(this);
		tv_bei_add.setOnClickListener(this);
		tv_bottom_join.setOnClickListener(this);
		tv_bottom_right.setOnClickListener(this);
		et_bei.addTextChangedListener(bei_textWatcher);
	}

	/**
	 * 
	 * 通过lotteryID playTypeID 界面展示 
	 */
	private List<DtMatch> listMatches;
	// listMatches and selectList are filled in the same loop, so index i in each refers to the
	// same match. list_listMatches is the shared App list that groupID and childID index into.
	private List<List<DtMatch>> list_listMatches;
	private List<String> selectList;

	private void initView() {
		mHandler = new MyHandler();
		lotteryID = getIntent().getStringExtra("lotteryID");
		// If the extra is missing, the play type falls back to playTypeRQSPF.
		playTypeID = getIntent().getIntExtra("playTypeID", playTypeRQSPF);
		currentLottery = pangliApp.mapLottery.get(lotteryID);
		listMatches = new ArrayList<DtMatch>();
		selectList = new ArrayList<String>(); // 
		list_listMatches = pangliApp.selectMatchesList;

		default_confirm_top.setBackgroundResource(R.color.main_green);
		ll_back.setBackgroundResource(R.drawable.bg_green_change);
					
				
		// The adapter must exist before getSelectMatches, because that method calls
		// notifyDataSetChanged on it. A playTypeID outside the four constants leaves the list
		// without an adapter.
		switch (playTypeID) {
		case playTypeRQSPF:
		case playTypeSPF:
			adapter_spf = new ConfirmJCZQExpListAdapter_spf(this,
					listMatches, selectList, mHandler, playTypeID);
			listView.setAdapter(adapter_spf);
			break;
		case playTypeBF:
			adapter_bf = new ConfirmJCZQExpListAdapter_bf(this,
					listMatches, selectList, mHandler);
			listView.setAdapter(adapter_bf);
			break;
		case playTypeZJQ:
			adapter_zjq = new ConfirmJCZQExpListAdapter_zjq(this,
					listMatches, selectList, mHandler);
			listView.setAdapter(adapter_zjq);
			break;

		default:
			break;
		}
		getSelectMatches();

		// 添加 选择队少少串过关 
		createPassTypeView();
		// createPassTypeView has already built adapter1 and adapterDuo, which this call needs.
		// With exactly two matches, the first 多串1 entry (index 0, code AA) is pre-selected.
		// Otherwise the label asks the user to choose.
		if(selectTotalMatches == 2) {
			udpateSelectPassType(1, 0); // 默认选中第一种过关方式 
		} else {
			Spanned bixuan = Html
					.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>"); 
			tv_pass.setText(bixuan);
		}
		
		// 浮动框 
		initDialogWin(1); 
		
		// 底部刷新
		changBottomTishi();

	}

	/**
	 * 获取选择号码
	 */
	private void getSelectMatches() {
		// Both lists are cleared first, so later calls after a removal or a clear rebuild from the
		// shared map instead of appending to old data.
		listMatches.clear();
		selectList.clear();
		// Walks both SparseArrays by position. Each pick becomes "groupID&childID|picks". For
		// example, group 0, child 3 with stored picks ",3,1" gives "0&3|,3,1", which
		// getLotteryNumber and getTotalCount later split on | and &.
		for (int index = 0; index < pangliApp.spa_spa_select_matches.size(); index++) {
			int groupID = pangliApp.spa_spa_select_matches.keyAt(index);
			if (pangliApp.spa_spa_select_matches.get(groupID) != null) {
				SparseArray<String> spa_select = pangliApp.spa_spa_select_matches
						.get(groupID);
				for (int k = 0; k < spa_select.size(); k++) {
					int childID = spa_select.keyAt(k);
					listMatches
							.add(list_listMatches.get(groupID).get(childID));
					selectList.add(groupID + "&" + childID + "|"
							+ pangliApp.spa_spa_select_matches.get(groupID)
									.get(childID));
				}
			}
		}

		switch (playTypeID) {
		case playTypeSPF:
		case playTypeRQSPF:
			adapter_spf.notifyDataSetChanged();
			break;
		case playTypeBF:
			adapter_bf.notifyDataSetChanged();
			break;
		case playTypeZJQ:
			adapter_zjq.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
		// selectTotalMatches drives the two-match default, the tv_pass guard, grid visibility and
		// getPassTypeCount, so it must be refreshed after every reload.
		selectTotalMatches = listMatches.size(); // 已选中比赛场次
		ZzyLogUtils.d("----选择比赛数量-----", "-----" + listMatches.size());
	}

	// ----------------OnClick------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back: // 返回
			back();
			break;
			
		case R.id.tv_bei_minus: // 减倍
			// An empty box resets to 1. A value of 1 is kept as it is, so minus never goes below
			// 1. Setting the text fires bei_textWatcher, which updates multiple and the bottom
			// line.
			if (!et_bei.getText().toString().trim().equals("")) {
				int bei = Integer.parseInt(et_bei.getText().toString().trim());
				if (bei > 1) { // 纠错，防止键盘出现0
					bei -= 1;
				}
				et_bei.setText(bei + "");
			} else {
				et_bei.setText("1");
			}
			break;
			
		case R.id.tv_bei_add: // 加倍
			if (!et_bei.getText().toString().trim().equals("")) {
				int bei = Integer.parseInt(et_bei.getText().toString().trim());
				// The count stops at pangliApp.beishu and shows a toast instead of going past it.
				if (bei < pangliApp.beishu) {
					bei += 1;
				} else {
					MyToast.getToast(getApplicationContext(),
							"最大倍数为" + pangliApp.beishu).show();
				}
				et_bei.setText(bei + "");
			} else {
				et_bei.setText("1");
			}
			break;
			
		case R.id.tv_bottom_join:
			doJoin(); 
			break; 

		case R.id.tv_bottom_right:
			goToPay();
			break;
			
		case R.id.tv_select_myself: // 选择比赛
			// 返回进入
			Intent intent = new Intent(mActivity, SelectJCZQActivity.class);
			// Reopens the selection screen, flagged as coming from here, and finishes this one.
			// The shared selections are left in place.
			intent.putExtra("fromConfirmOrder", true);
			intent.putExtra("lotteryId", lotteryID);
			intent.putExtra("playTypeID", playTypeID); 
			startActivity(intent);
			finish();
			break;
			
		case R.id.tv_clear: // 清空
			// Empties the shared selections. getTotalCount then sees fewer than two entries,
			// resets the pass label and shows 0注.
			pangliApp.spa_spa_select_matches.clear();
			getSelectMatches();
			getTotalCount();
			break;
			
		case R.id.tv_pass:
			// Pass types need at least two matches, the size of the smallest option, 2串1 (code
			// AA).
			if(selectTotalMatches < 2) {
				MyToast.showToast(mActivity, "至少选择2场比赛！");
				return; 
			}
			
			// The grids are rebuilt on each open so their sizes follow the current match count
			// before visibility is toggled.
			createPassTypeView();
			if(ll_pass_type.getVisibility() == View.VISIBLE) {
				changPassTypeView(false);
			} else {
				changPassTypeView(true);
			}
			
			break; 
			
		default:
			break;
		}
	}
	
	// 委托 
	private void doJoin() {
		
		// Closes the panel first. Checks then run in order: matches, agreement, pass type,
		// multiple. The first check that fails shows its toast and stops.
		if(ll_pass_type.getVisibility() == View.VISIBLE) {
			changPassTypeView(false);
		}
		if (selectList.isEmpty()) { 
			MyToast.getToast(getApplicationContext(), "您尚未选择比赛！").show();
		} else if (!cb_read_agree.isChecked()){
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
		} else if (getPassType().length() == 0) {
			MyToast.getToast(getApplicationContext(), "您还没有选择过关方式")
					.show();
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
			et_bei.setText("1");
		} else {
			Intent intent = new Intent(this,
					ConfirmJoinActivity.class); 
			intent.putExtra("orderInfo", getOrderInfo());
			startActivity(intent);
		}

	}
	
	// 跳转
	private void goToPay() {
		if(ll_pass_type.getVisibility() == View.VISIBLE) {
			changPassTypeView(false);
		}
		if (selectList.isEmpty()) { 
			MyToast.getToast(getApplicationContext(), "您尚未选择比赛！").show();
		} else if (!cb_read_agree.isChecked()){
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
		} else if (this.getPassType().length() == 0) {
			MyToast.getToast(this, "请先选择过关方式").show();
		} else if (totalCount * 2 * multiple > 20000.0) {
			// The cost check uses totalCount × 2 × multiple. For example, 50 bets at 200 times
			// costs 20000 and passes, while 201 times costs 20100 and is refused. The next check
			// catches an empty box, where multiple is 0.
			MyToast.noMore2W(this);
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
			et_bei.setText("1");
		} else if (pangliApp.user == null) {
			// With no logged-in user, this opens LoginActivity with loginType "bet" instead of the
			// payment screen.
			MyToast.getToast(this, "请先登陆").show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,
					ConfirmOrderPayActivity.class);
			intent.putExtra("orderInfo", getOrderInfo());
			startActivity(intent);
		}
	}

	/**
	 * 按下设备返回按钮时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirmation as the on-screen back button, and the
		// event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示投注信息
	 * 
	 * @return
	 */
	private OrderInfo getOrderInfo() {

		OrderInfo orderInfo = new OrderInfo();

		// The multiple is parsed again from et_bei. Both callers have already rejected an empty
		// box, so the text holds a number here. The money uses the same totalCount × 2 × multiple
		// formula as the bottom line.
		orderInfo.setLotteryID(lotteryID); // 彩种ID
		orderInfo.setIssueId(currentLottery.getIsuseId()); // 期号ID
		orderInfo.setMultiple(Integer.parseInt(et_bei.getText().toString())); // 倍数
		orderInfo.setShareCount(1); // 当前购买的份数
		orderInfo.setTotalCount(totalCount);
		orderInfo.setTotalMoney(totalCount * 2
				* Integer.parseInt(et_bei.getText().toString()));

		orderInfo.setLotteryName(currentLottery.getLotteryName());
		orderInfo.setPlayTypeID(playTypeID);
		orderInfo.setLotteryNumber(getLotteryNumber());

		return orderInfo;

	}

	// 获取投注号码及方案号码
	private String getLotteryNumber() {
		// Builds "playTypeID;[match|match];[passTypes]". For example, playTypeID 7201 with entries
		// "0&3|,3,1" and "1&0|0", match ids 101 and 102, passTypeList [0] and multiple 1 gives
		// "7201;[101(3,1)|102(0)];[AA1]". Each match is written with a leading |, so only the
		// first one is stripped afterwards.
		StringBuffer sb = new StringBuffer();
		StringBuffer number = new StringBuffer();
		sb.append(playTypeID + ";[");

		for (String select : selectList) {
			// position[0] is the groupID and position[1] the childID. Together they point back
			// into list_listMatches for the match id, and the leading comma of the picks is
			// dropped.
			String[] position = select.trim().split("\\|")[0].split("\\&");
			number.append("|");
			number.append(list_listMatches.get(Integer.parseInt(position[0]))
					.get(Integer.parseInt(position[1])).getMatchId());
			String str = select.trim().split("\\|")[1].trim();
			number.append("(" + (str.startsWith(",") ? str.substring(1) : str)
					+ ")");
		}

		// 去除开头的 |
		sb.append((number.toString().startsWith("|") ? number.substring(1) :
			number.toString()));
		sb.append("];[" + getPassType() + "]");
		ZzyLogUtils.d("----getLotteryNumber---",
				"--------------" + sb.toString() + "--------------");
		return sb.toString();
	}

	// -------- 后退按钮 -------- dialog -------------------
	private void back() {

		// If any selection remains, the user must confirm first. With none, the screen goes to
		// PLActivity and finishes. The popup's 离开 button clears the selections and finishes
		// without starting PLActivity.
		if (pangliApp.spa_spa_select_matches.size() != 0) {
			dialogWin.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
		} else {
			pangliApp.spa_spa_select_matches.clear();
			Intent intent = new Intent(this, PLActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// Cancel always dismisses the popup. The OK button's text and action depend on type, and this
	// class only ever passes 1.
	private void initDialogWin(int type) {
		// 自定义布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(LayoutParams.FILL_PARENT);
		dialogWin.setHeight(LayoutParams.FILL_PARENT);
		// 提示点击屏幕其它部份，弹框也会消失
		dialogWin.setFocusable(true);

		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnCancel = (Button) view
				.findViewById(R.id.btn_cancel);
		btnOK = (Button) view
				.findViewById(R.id.btn_ok);

		tvTitle.setText("提示");
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});

		switch (type) {
		case 1: // 离开提示
			tvContent.setText("离开此页面，当前所选中的号码将会清空！");
			btnOK.setText("离开");
			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shared selections are cleared before finishing, so the data left behind
					// for other screens is empty.
					pangliApp.spa_spa_select_matches.clear();
					mActivity.finish();
					dialogWin.dismiss();
				}
			});
			break;

		case 2: // 追停提示
			tvContent.setText("发起合买时不能追号，是否只追一期并继续发起合买？");
			btnOK.setText("发合买");
			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mActivity.finish();
					dialogWin.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}
	
	// 动画过程 
	private void changPassTypeView(boolean show) {
		// setAnimation is called before the visibility change so the fade and slide play as the
		// views appear or disappear.
		if(show) {
			tv_bg_pass_type.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bg_show));
			ll_pass_type.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up_200));
			tv_bg_pass_type.setVisibility(View.VISIBLE);
			ll_pass_type.setVisibility(View.VISIBLE);
		} else {
			tv_bg_pass_type.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bg_dimiss));
			ll_pass_type.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_bottom_down_100));
			tv_bg_pass_type.setVisibility(View.GONE);
			ll_pass_type.setVisibility(View.GONE);
		}
	}
	
	//  -------- 选择队中串注 ------------ 
	private GridViewPassTypeAdapter1 adapter1; // gv_duo_cuan_1 
	private GridViewPassTypeAdapterDuo adapterDuo; // gv_duo_cuan_duo 
	
	// Replaces both grid adapters on every call. The 多串多 row is shown only with more than two
	// matches, and each grid gets getPassTypeCount entries.
	private void createPassTypeView() {
		
		LinearLayout ll_duochuanduo = (LinearLayout) findViewById(R.id.ll_duochuanduo);
		MyGridView gv_duo_cuan_1 = (MyGridView) findViewById(R.id.gv_duo_cuan_1);
		MyGridView gv_duo_cuan_duo = (MyGridView) findViewById(R.id.gv_duo_cuan_duo);
		
		if(selectTotalMatches > 2) {
			ll_duochuanduo.setVisibility(View.VISIBLE);
			gv_duo_cuan_duo.setVisibility(View.VISIBLE);
		} else {
			ll_duochuanduo.setVisibility(View.GONE);
			gv_duo_cuan_duo.setVisibility(View.GONE);
		}
		
		// Created only on the first call, so later rebuilds reuse the same list of 多串1 choices.
		if(passTypeList == null) passTypeList = new ArrayList<Integer>();
		// The 多串多 choice is carried over to the new adapter.
		int duoSelect = adapterDuo == null ? -1 : adapterDuo.getPassTypeSelect();
		adapterDuo = new GridViewPassTypeAdapterDuo(mActivity, getPassTypeCount(), mHandler, lotteryID);
		adapterDuo.setPassTypeSelect(duoSelect);
		adapter1 = new GridViewPassTypeAdapter1(mActivity, passTypeList, getPassTypeCount(), mHandler, lotteryID);
		
		adapter1.initView(); 
		adapterDuo.initView(); 
		gv_duo_cuan_1.setAdapter(adapter1);
		gv_duo_cuan_duo.setAdapter(adapterDuo);
		
		adapterDuo.notifyDataSetChanged();
		adapter1.notifyDataSetChanged();

	}
	
	// 获取队选数量
	private int getPassTypeCount() {
		
		// The maximum number of matches a pass can span depends on the play type: 8 for SPF and
		// RQSPF, 4 for BF, 6 for ZJQ and 0 otherwise. It is capped at the number of selected
		// matches. For example, 5 BF matches give 4, and 3 SPF matches give 3.
		int max = 0; 
		int showCount;
		switch (playTypeID) {
		case playTypeSPF:
		case playTypeRQSPF:
			max = 8; 
			break;
		case playTypeBF:
			max = 4;
			break;
		case playTypeZJQ:
			max = 6;
			break;

		default:
			break;
		}
		if(selectTotalMatches > max)
			showCount = max;
		else
			showCount = selectTotalMatches;
		ZzyLogUtils.d("----showCount----", "------------" + showCount);
		return showCount;
		
	}
	
	/**
	 * @param type 不同的适配器 
	 */
	private void udpateSelectPassType(int type, Integer select) { 
		// Type 1 toggles one 多串1 index and drops any 多串多 choice. Type 2 replaces all 多串1 choices
		// with one 多串多 index. select is an Integer, so remove(select) removes that value, not the
		// element at that position. The last remaining 多串1 entry cannot be toggled off.
		if(type == 1) {
			adapterDuo.setPassTypeSelect(-1);
			if(passTypeList.contains(select)) {
				if(passTypeList.size() > 1)
					passTypeList.remove(select);
			} else {
				passTypeList.add(select);
			}
		} else if(type == 2) {
			passTypeList.clear();
			adapterDuo.setPassTypeSelect(select);
		}
		
		adapter1.notifyDataSetChanged();
		adapterDuo.notifyDataSetChanged();
		
		if(adapterDuo.getPassTypeSelect() == -1) {
			StringBuffer sb = new StringBuffer();
			// 排列order
			Collections.sort(passTypeList);
			for(Integer i: passTypeList) {
				sb.append("," + adapter1.checkBoxStr[(Integer)i]);
			}
			if(sb.length() > 1) tv_pass.setText(sb.substring(1));
			else setShowDefaultTextPassType();
		} else {
			// A 多串多 choice shows its label from adapterDuo.str.
			passType = adapterDuo.str[adapterDuo.getPassTypeSelect()];
			tv_pass.setText(passType);
		}
		
		// The count is recomputed after every change, because the codes decide which NumberTools
		// counts are summed.
		getTotalCount();
		
	}
	
	// Same prompt text as in initView and clearPassType.
	private void setShowDefaultTextPassType() {
		Spanned bixuan = Html
				.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>"); 
		tv_pass.setText(bixuan);
	}
	
	private TextWatcher bei_textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable edt) {
			// A value above pangliApp.beishu is replaced by the cap. That setText fires this
			// watcher again, but the new value equals the cap, so the loop stops there. The cursor
			// is moved to the end.
			if (edt.toString().trim().length() != 0) {
				if (Integer.parseInt(edt.toString().trim()) > pangliApp.beishu) {
					et_bei.setText(pangliApp.beishu + "");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(),
							"最大倍数为" + pangliApp.beishu).show();
				}
			}
			// An empty box gives multiple 0, which doJoin and goToPay reject with "至少购买1倍".
			if (et_bei.getText().toString().trim().equals("")) 
				multiple = 0; 
			else
				multiple = Integer.parseInt(et_bei.getText().toString().trim());
			changBottomTishi();
		}
	};

	// 底部 totalCount 展示
	private void getTotalCount() {

		List<String> list = new ArrayList<String>();
		// Fewer than two matches cannot form any pass, so the label goes back to the prompt.
		if (selectList.size() < 2) {
			setShowDefaultTextPassType();
		}

		for (int idx = 0; idx < selectList.size(); idx++) {
			StringBuffer sb = new StringBuffer();
			String select = selectList.get(idx).trim().split("\\|")[1].trim();
			if (select.startsWith(","))
				select = select.substring(1);

			// Counts the picks for one match as comma-separated items. For example "3,1,0" gives 3
			// and "30" gives 1. Each match becomes a string of that many "1"s, which is the form
			// the NumberTools helpers take.
			int len = select.trim().split(",").length;

			for (int i = 0; i < len; i++) {
				sb.append("1");
			}
			list.add(sb.toString());
		}

		// setTotalCount adds onto totalCount, so it must be reset here, or counts from earlier
		// calls would pile up.
		totalCount = 0;
		setTotalCount(getPassType(), list);
		
		changBottomTishi();
	}

	// 获取过关方式
	private String getPassType() {
		// Joins the chosen codes with commas, each followed by the current multiple. For example,
		// passTypeList [0,1] with multiple 3 gives "AA3,AB3", and 多串多 index 0 gives "AC3". With
		// nothing chosen it returns "", which doJoin and goToPay treat as no pass type.
		StringBuffer sbPassType = new StringBuffer();

		if (adapterDuo.getPassTypeSelect() == -1) {
			for (Integer i : passTypeList) {
				sbPassType.append("," + setPassTypeStr1((Integer) i)
						+ multiple);
			}
		} else {
			sbPassType.append(","
					+ setPassTypeStr2(adapterDuo.getPassTypeSelect())
					+ multiple);
		}
		
		return sbPassType.length() > 1 ? sbPassType.substring(1) : "";
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Message 1 removes the pick at group arg1, child arg2. An empty group is dropped
				// so that back() sees a truly empty map. The method then reloads the matches and
				// resets the pass types, because the match count changed, before recounting.
				if (pangliApp.spa_spa_select_matches.get(msg.arg1) != null) {
					if (pangliApp.spa_spa_select_matches.get(msg.arg1).get(
							msg.arg2) != null) {
						pangliApp.spa_spa_select_matches.get(msg.arg1).remove(
								msg.arg2);
						if (pangliApp.spa_spa_select_matches.get(msg.arg1)
								.size() == 0) {
							pangliApp.spa_spa_select_matches.remove(msg.arg1);
						}
					}
				}
				getSelectMatches();
				clearPassType();
				getTotalCount();
				break;

			case 2:
					// arg1 is the update type (1 or 2) and arg2 is the grid index.
					udpateSelectPassType(msg.arg1, msg.arg2);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	// Clears both kinds of pass-type choice, then reapplies the two-match default of index 0.
	private void clearPassType() {
		passTypeList.clear();
		adapterDuo.setPassTypeSelect(-1);
		adapter1.notifyDataSetChanged();
		adapterDuo.notifyDataSetChanged();
		if(selectTotalMatches == 2) {
			udpateSelectPassType(1, 0); // 默认选中第一种过关方式 
		} else {
			Spanned bixuan = Html
					.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>"); 
			tv_pass.setText(bixuan);
		}
	}
	
	// 底部提示 
	private void changBottomTishi() {
		// For example, 6 bets at 3 times gives "6注3倍 共36元".
		tv_bottom_tishi.setText(totalCount + "注" + multiple + "倍 共"
				+ totalCount * 2 * multiple + "元");
	}
	
	/**
	 * 多串1过关方式对应的代码
	 * @param select
	 * @return 
	 * 
	 */
	private String setPassTypeStr1(int select) {
		
		// Indices 0 to 6 of the 多串1 grid map to the codes below. In setTotalCount, AA selects
		// getAll2G1Mixed, AB selects getAll3G1Mixed, and so on. Any other index gives "".
		String str = "";
		switch (select) {
		case 0:
			str = "AA";
			break;
		case 1:
			str = "AB";
			break;
		case 2:
			str = "AE";
			break;
		case 3:
			str = "AJ";
			break;
		case 4:
			str = "AQ";
			break;
		case 5:
			str = "BA";
			break;
		case 6:
			str = "BG";
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * 多串多过关方式对应的代码
	 * @param select
	 * @return
	 */
	private String setPassTypeStr2(int select) {
		// Indices 0 to 31 of the 多串多 grid map to the codes below, each matched by one branch of
		// setTotalCount. Any other index gives "".
		String str = "";
		switch (select) {
		case 0:
			str = "AC";
			break;
		case 1:
			str = "AD";
			break;
		case 2:
			str = "AF";
			break;
		case 3:
			str = "AG";
			break;
		case 4:
			str = "AH";
			break;
		case 5:
			str = "AI";
			break;
		case 6:
			str = "AK";
			break;
		case 7:
			str = "AL";
			break;
		case 8:
			str = "AM";
			break;
		case 9:
			str = "AN";
			break;
		case 10:
			str = "AO";
			break;
		case 11:
			str = "AP";
			break;
		case 12:
			str = "AR";
			break;
		case 13:
			str = "AS";
			break;
		case 14:
			str = "AT";
			break;
		case 15:
			str = "AU";
			break;
		case 16:
			str = "AV";
			break;
		case 17:
			str = "AW";
			break;
		case 18:
			str = "AX";
			break;
		case 19:
			str = "AY";
			break;
		case 20:
			str = "AZ";
			break;
		case 21:
			str = "BB";
			break;
		case 22:
			str = "BC";
			break;
		case 23:
			str = "BD";
			break;
		case 24:
			str = "BE";
			break;
		case 25:
			str = "BF";
			break;
		case 26:
			str = "BH";
			break;
		case 27:
			str = "BI";
			break;
		case 28:
			str = "BJ";
			break;
		case 29:
			str = "BK";
			break;
		case 30:
			str = "BL";
			break;
		case 31:
			str = "BM";
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * 按过关方式累加注数
	 * @param list
	 */
	public void setTotalCount(String type, List<String> list) {

		// 2串1
		if (type.contains("AA")) {
			// Every code is tested with contains, so a string holding several codes adds up each
			// matching count. For example, "AA3,AB3" adds getAll2G1Mixed(list) and
			// getAll3G1Mixed(list). list holds one string of "1"s per match.
			totalCount += NumberTools.getAll2G1Mixed(list);
		}
		// 3串
		if (type.contains("AB")) {
			totalCount += NumberTools.getAll3G1Mixed(list);
		}
		if (type.contains("AC")) {
			totalCount += NumberTools.getAll3G3Mixed(list);
		}
		if (type.contains("AD")) {
			totalCount += NumberTools.getAll3G4Mixed(list);
		}
		// 4串
		if (type.contains("AE")) {
			totalCount += NumberTools.getAll4G1Mixed(list);
		}
		if (type.contains("AF")) {
			totalCount += NumberTools.getAll4G4Mixed(list);
		}
		if (type.contains("AG")) {
			totalCount += NumberTools.getAll4G5Mixed(list);
		}
		if (type.contains("AH")) {
			totalCount += NumberTools.getAll4G6Mixed(list);
		}
		if (type.contains("AI")) {
			totalCount += NumberTools.getAll4G11Mixed(list);
		}
		// 5串
		if (type.contains("AJ")) {
			totalCount += NumberTools.getAll5G1Mixed(list);
		}
		if (type.contains("AK")) {
			totalCount += NumberTools.getAll5G5Mixed(list);
		}
		if (type.contains("AL")) {
			totalCount += NumberTools.getAll5G6Mixed(list);
		}
		if (type.contains("AM")) {
			totalCount += NumberTools.getAll5G10Mixed(list);
		}
		if (type.contains("AN")) {
			totalCount += NumberTools.getAll5G16Mixed(list);
		}
		if (type.contains("AO")) {
			totalCount += NumberTools.getAll5G20Mixed(list);
		}
		if (type.contains("AP")) {
			totalCount += NumberTools.getAll5G26Mixed(list);
		}
		// 6串
		if (type.contains("AQ")) {
			totalCount += NumberTools.getAll6G1Mixed(list);
		}
		if (type.contains("AR")) {
			totalCount += NumberTools.getAll6G6Mixed(list);
		}
		if (type.contains("AS")) {
			totalCount += NumberTools.getAll6G7Mixed(list);
		}
		if (type.contains("AT")) {
			totalCount += NumberTools.getAll6G15Mixed(list);
		}
		if (type.contains("AU")) {
			totalCount += NumberTools.getAll6G20Mixed(list);
		}
		if (type.contains("AV")) {
			totalCount += NumberTools.getAll6G22Mixed(list);
		}
		if (type.contains("AW")) {
			totalCount += NumberTools.getAll6G35Mixed(list);
		}
		if (type.contains("AX")) {
			totalCount += NumberTools.getAll6G42Mixed(list);
		}
		if (type.contains("AY")) {
			totalCount += NumberTools.getAll6G50Mixed(list);
		}
		if (type.contains("AZ")) {
			totalCount += NumberTools.getAll6G57Mixed(list);
		}
		// 7串
		if (type.contains("BA")) {
			totalCount += NumberTools.getAll7G1Mixed(list);
		}
		if (type.contains("BB")) {
			totalCount += NumberTools.getAll7G7Mixed(list);
		}
		if (type.contains("BC")) {
			totalCount += NumberTools.getAll7G8Mixed(list);
		}
		if (type.contains("BD")) {
			totalCount += NumberTools.getAll7G21Mixed(list);
		}
		if (type.contains("BE")) {
			totalCount += NumberTools.getAll7G35Mixed(list);
		}
		if (type.contains("BF")) {
			totalCount += NumberTools.getAll7G120Mixed(list);
		}
		// 8串
		if (type.contains("BG")) {
			totalCount += NumberTools.getAll8G1Mixed(list);
		}
		if (type.contains("BH")) {
			totalCount += NumberTools.getAll8G8Mixed(list);
		}
		if (type.contains("BI")) {
			totalCount += NumberTools.getAll8G9Mixed(list);
		}
		if (type.contains("BJ")) {
			totalCount += NumberTools.getAll8G28Mixed(list);
		}
		if (type.contains("BK")) {
			totalCount += NumberTools.getAll8G56Mixed(list);
		}
		if (type.contains("BL")) {
			totalCount += NumberTools.getAll8G70Mixed(list);
		}
		if (type.contains("BM")) {
			totalCount += NumberTools.getAll8G247Mixed(list);
		}

	}

}

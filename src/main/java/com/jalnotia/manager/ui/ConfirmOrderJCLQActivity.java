/*
 * Builds an order-confirmation screen from the match selection kept in the shared App object.
 * getSelectMatches flattens pangliApp.spa_spa_select_matches (group key to child key to a
 * selection string) into the parallel lists listMatches and selectList, which the play-type
 * adapter shows. Two pass-type grid adapters report taps back through MyHandler, and each change
 * recounts bets through NumberTools. The bet-multiple field updates the multiple through a
 * TextWatcher. The join and pay buttons validate the state and pass an OrderInfo, built from these
 * fields, to the next activity. findView must run before initView, and getSelectMatches before
 * createPassTypeView, because later steps read the views, adapters and match count set by earlier
 * ones.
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
import com.jalnotia.manager.ui.adapter.ConfirmJCLQExpListAdapter_dx;
import com.jalnotia.manager.ui.adapter.ConfirmJCLQExpListAdapter_sf;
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
 * 竞彩篮球 确认订单
 */

@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class ConfirmOrderJCLQActivity extends PangliActivity implements
		OnClickListener {
	private RelativeLayout default_confirm_top;
	private TextView tv_select_myself, tv_clear, tv_guize, tv_pass,
			tv_bei_minus, tv_bei_add, tv_bottom_join, tv_bottom_right,
			 tv_bottom_tishi;
	private TextView tv_bg_pass_type;
	private EditText et_bei;
	private LinearLayout ll_back, ll_pass_type;
	private CheckBox cb_read_agree;
	private ListView listView;

	private ConfirmJCLQExpListAdapter_sf adapter_sf;
	private ConfirmJCLQExpListAdapter_dx adapter_dx;

	// listMatches and selectList are filled together, so entry i of selectList
	// ("group&child|selection") describes match i; list_listMatches is the shared match table,
	// indexed by group and then by child.
	private List<DtMatch> listMatches;
	private List<String> selectList;
	private List<List<DtMatch>> list_listMatches;

	private Lottery currentLottery;
	private App pangliApp;
	private Activity mActivity;
	private MyHandler mHandler;
	private PopupWindow dialogWin;
	private TextView tvTitle, tvContent;
	private Button btnCancel, btnOK;
	
	// Set only by getSelectMatches; decides whether the multi pass-type grid is shown, the cap
	// from getPassTypeCount, and the automatic first pass type when exactly two matches are
	// chosen.
	private int selectTotalMatches = 0;
	// Bet count, reset to 0 and rebuilt by getTotalCount; the money shown and sent is totalCount *
	// 2 * multiple.
	private int totalCount = 0;
	// Kept in step with et_bei by bei_textWatcher; it becomes 0 when the field is empty, and the
	// join and pay checks then reject the order.
	private int multiple = 1;
	private String lotteryID;
	private int playTypeID;
	private final int playTypeSF = 7301; //胜负
	private final int playTypeDX = 7304; //大小分
	// Written only when a multi pass type is chosen, and used only for the label; the order string
	// comes from getPassType instead.
	private String passType = "";
	// 弹出子订单页面用到的字段
	private GridViewPassTypeAdapter1 adapter1;
	private GridViewPassTypeAdapterDuo adapterDuo;
	// Holds indexes into adapter1.checkBoxStr and setPassTypeStr1; the same list object is handed
	// to adapter1, which is rebuilt around it on each createPassTypeView call.
	private List<Integer> passTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_order_jclq);
		mActivity = this;
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		findView();
		initView();
	}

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

	// The adapter must exist before getSelectMatches, which notifies it, and createPassTypeView
	// must run before udpateSelectPassType, which uses adapter1 and adapterDuo.
	private void initView() {
		mHandler = new MyHandler();
		lotteryID = getIntent().getStringExtra("lotteryID");
		// If the caller passes no play type, the big/small-points type 7304 is used.
		playTypeID = getIntent().getIntExtra("playTypeID", playTypeDX);
		currentLottery = pangliApp.mapLottery.get(lotteryID);

		listMatches = new ArrayList<DtMatch>();
		selectList = new ArrayList<String>();
		list_listMatches = pangliApp.selectMatchesList;

		default_confirm_top.setBackgroundResource(R.color.main_basket);
		ll_back.setBackgroundResource(R.drawable.bg_yellow_basket_change);
		
		// There is no default branch, so a play type other than 7301 or 7304 leaves both adapters
		// null.
		switch (playTypeID) {
		case playTypeSF:
			adapter_sf = new ConfirmJCLQExpListAdapter_sf(this, listMatches,selectList, mHandler);
			listView.setAdapter(adapter_sf);
			break;
		case playTypeDX:
			adapter_dx = new ConfirmJCLQExpListAdapter_dx(this, listMatches,selectList, mHandler);
			listView.setAdapter(adapter_dx);
			break;

		}
		getSelectMatches();
		createPassTypeView();
		// With exactly two matches, single pass-type index 0 is preselected; otherwise the label
		// shows the required-field prompt.
		if (selectTotalMatches == 2) {
			udpateSelectPassType(1, 0);
		} else {
			Spanned bixuan = Html
					.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>");
			tv_pass.setText(bixuan);
		}
		// Only type 1, the leave confirmation used by back(), is built on this screen.
		initDialogWin(1);
		changBottomTishi();
	}

	// 统计选择的比赛
	private void getSelectMatches() {
		// Both lists are cleared first because the adapters keep these same list objects and the
		// method is called again after every delete or clear.
		listMatches.clear();
		selectList.clear();
		// SparseArray keys come back in ascending order, so matches are listed by group key and
		// then by child key; for example, value v stored under group 3, child 1 becomes "3&1|v" in
		// selectList.
		for (int i = 0; i < pangliApp.spa_spa_select_matches.size(); i++) {
			int groupID = pangliApp.spa_spa_select_matches.keyAt(i);
			if (pangliApp.spa_spa_select_matches.get(groupID) != null) {
				SparseArray<String> spa_select = pangliApp.spa_spa_select_matches
						.get(groupID);
				for (int j = 0; j < spa_select.size(); j++) {
					int childID = spa_select.keyAt(j);
					listMatches.add(list_listMatches.get(groupID).get(childID));
					selectList.add(groupID + "&" + childID + "|"
							+ pangliApp.spa_spa_select_matches.get(groupID)
									.get(childID));
				}
			}
		}
		switch (playTypeID) {
		case (playTypeSF):
			adapter_sf.notifyDataSetChanged();
			break;
		case (playTypeDX):
			adapter_dx.notifyDataSetChanged();
			break;
		}
		// The count is taken after the lists are rebuilt, so it always equals the number of
		// selected entries.
		selectTotalMatches = listMatches.size();
		ZzyLogUtils.d("----选择比赛数量-----",
				"-----" + listMatches.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.tv_select_myself: // 继续选赛
			// The selection stays in the shared App state, so the selection screen can reopen with
			// it; this screen finishes instead of staying on the stack.
			Intent intent = new Intent(mActivity, SelectJCLQActivity.class);
			intent.putExtra("fromConfirmOrder", true);
			intent.putExtra("lotteryId",lotteryID);
			intent.putExtra("playTypeID", playTypeID);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_clear: // 清空
			// Clearing the shared map and then rebuilding and recounting leaves the list empty and
			// the bet count at zero.
			pangliApp.spa_spa_select_matches.clear();
			getSelectMatches();
			getTotalCount();
			break;
		case R.id.tv_bei_minus: // 倍数减
			// The multiple never drops below 1; an empty field is reset to "1", and setText
			// triggers bei_textWatcher, which updates multiple and the bottom text.
			if (!et_bei.getText().toString().trim().equals("")) {
				int bei = Integer.parseInt(et_bei.getText().toString().trim());
				if (bei > 1) {
					bei = bei - 1;
				}
				et_bei.setText(bei + "");
			} else {
				et_bei.setText("1");
			}
			break;
		case R.id.tv_bei_add: // 倍数加
			if (!et_bei.getText().toString().trim().equals("")) {
				int bei = Integer.parseInt(et_bei.getText().toString().trim());
				// The multiple rises only up to pangliApp.beishu; at the cap it is written back
				// unchanged and a toast shows the limit.
				if (bei < pangliApp.beishu) {
					bei = bei + 1;
				} else {
					MyToast.getToast(getApplicationContext(),
							"最大倍数为" + pangliApp.beishu).show();
				}
				et_bei.setText(bei + "");
			} else {
				et_bei.setText("1");
			}
			break;
		case R.id.tv_pass: // 过关方式
			// Pass types need at least two matches; the grids are rebuilt before the panel
			// toggles, so they match the current selection count.
			if (selectTotalMatches < 2) {
				MyToast.showToast(mActivity,"至少选择2场比赛！");
			} else {
				createPassTypeView();
				if (ll_pass_type.getVisibility() == View.VISIBLE) {
					changPassTypeView(false);
				} else {
					changPassTypeView(true);
				}
			}
			break;
		case R.id.tv_bottom_join: // 合买
			doJoin();
			break;
		case R.id.tv_bottom_right: // 付款
			goToPay();
			break;
		}
	}

	private void doJoin() {
		// The checks run in order, and the first failure shows its toast and stops; unlike
		// goToPay, this path has no money limit or login check.
		if (ll_pass_type.getVisibility() == View.VISIBLE) {
			changPassTypeView(false);
		}
		if (selectList.isEmpty()) {
			MyToast.getToast(getApplicationContext(), "您尚未选择比赛！").show();
		} else if (!cb_read_agree.isChecked()) {
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
		} else if (getPassType().length() == 0) {
			MyToast.getToast(getApplicationContext(), "您还没有选择过关方式")
					.show();
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
			et_bei.setText("1");
		} else {
			Intent intent = new Intent(this, ConfirmJoinActivity.class);
			intent.putExtra("orderInfo", getOrderInfo());
			startActivity(intent);
		}
	}

	private void goToPay() {
		// The checks run in order: matches, agreement, pass type, a 20000 money cap, a multiple of
		// at least 1, then login. For example, 1000 bets × 2 × 11 = 22000 is blocked before login
		// is checked.
		if (ll_pass_type.getVisibility() == View.VISIBLE) {
			changPassTypeView(false);
		}
		if (selectList.isEmpty()) {
			MyToast.getToast(getApplicationContext(), "您尚未选择比赛！").show();
		} else if (!cb_read_agree.isChecked()) {
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
		} else if (getPassType().length() == 0) {
			MyToast.getToast(this, "请先选择过关方式").show();
		} else if (totalCount * 2 * multiple > 20000) {
			MyToast.noMore2W(this);
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
			et_bei.setText("1");
		} else if (pangliApp.user == null) {
			MyToast.getToast(this, "请先登陆").show();

			// The "bet" login type is sent so the login screen knows it was opened from a bet.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
			intent.putExtra("orderInfo", getOrderInfo());
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key uses the same confirm-before-leaving path as the on-screen back
		// button and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Callers reach this only after multiple >= 1, so et_bei holds a number here; money is bets ×
	// 2 × multiple, for example 6 × 2 × 3 = 36.
	private OrderInfo getOrderInfo() {
		OrderInfo orderInfo = new OrderInfo();

		orderInfo.setLotteryID(lotteryID);
		orderInfo.setIssueId(currentLottery.getIsuseId());
		orderInfo.setMultiple(Integer.parseInt(et_bei.getText().toString()));
		// The whole order is one share; the join screen receives this same object.
		orderInfo.setShareCount(1);
		orderInfo.setTotalCount(totalCount);
		orderInfo.setTotalMoney(totalCount * 2
				* Integer.parseInt(et_bei.getText().toString()));
		orderInfo.setLotteryName(currentLottery.getLotteryName());
		orderInfo.setPlayTypeID(playTypeID);
		orderInfo.setLotteryNumber(getLotteryNumber());
		return orderInfo;
	}

	// 把选中的号码数据拼成字符串
	private String getLotteryNumber() {
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sb.append(playTypeID + ";[");
		for (String select : selectList) {
			// The part before "|" is "group&child", which locates the DtMatch whose id is written;
			// the part after "|" is the selection, with any leading comma removed.
			String[] spaName = select.trim().split("\\|")[0].split("\\&");
			sb2.append("|");
			sb2.append(list_listMatches.get(Integer.parseInt(spaName[0]))
					.get(Integer.parseInt(spaName[1])).getMatchId());
			String str = select.trim().split("\\|")[1].trim();
			if (str.startsWith(",")) {
				str = str.substring(1);
			}
			sb2.append("(" + str + ")");
		}
		// Each match is preceded by "|", so the first one is dropped to leave separators only
		// between matches.
		sb.append(sb2.toString().startsWith("|") ? sb2.substring(1) : sb2);
		sb.append("];[" + getPassType() + "]");
		ZzyLogUtils.d("----getLotteryNumber---", "--------------"
				+ sb.toString() + "--------------");
		return sb.toString();
	}

	private void back() {
		// While any selection remains, leaving needs confirmation in the popup; with nothing
		// selected it goes straight to PLActivity and finishes.
		if (pangliApp.spa_spa_select_matches.size() != 0) {
			dialogWin.showAtLocation(this.getCurrentFocus(), Gravity.CENTER, 0,
					0);
		} else {
			pangliApp.spa_spa_select_matches.clear();
			Intent intent = new Intent(this, PLActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// 初始化弹窗
	private void initDialogWin(int type) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_pangli_dialog, null);
		// The popup fills the window and is focusable, so taps go to its buttons until it is
		// dismissed.
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);

		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnOK = (Button) view.findViewById(R.id.btn_ok);

		tvTitle.setText("提示");

		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});

		switch (type) {
		case 1:
			tvContent.setText("离开此页面，当前所选中的号码将会清空！");
			btnOK.setText("离开");
			// Leaving clears the shared selection so no later screen reuses it, then finishes this
			// activity.
			btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pangliApp.spa_spa_select_matches.clear();
					mActivity.finish();
					dialogWin.dismiss();
				}
			});
			break;
		case 2:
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
		}
	}

	// 倍数
	private TextWatcher bei_textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable edt) {
			// A value above pangliApp.beishu is replaced with the cap; that setText calls this
			// method again with the capped value, which then passes, and the cursor is moved to
			// the end.
			if (edt.toString().trim().length() != 0) {
				if (Integer.parseInt(edt.toString().trim()) > pangliApp.beishu) {
					et_bei.setText(pangliApp.beishu + "");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(),
							"最大倍数为" + pangliApp.beishu).show();
				}
			}
			if (et_bei.getText().toString().trim().equals("")) {
				multiple = 0;
			} else {
				multiple = Integer.parseInt(et_bei.getText().toString().trim());
			}
			changBottomTishi();
		}
	};

	// Created on the main thread in initView, so the messages sent by the adapters are handled on
	// the UI thread.
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is the group key and arg2 the child key; an empty group is removed so it is not
			// visited by the next getSelectMatches.
			case 1: // 1子订单页面点击删除按钮，selectList和spa_spa_select_matches都同步删除
				if (pangliApp.spa_spa_select_matches.get(msg.arg1) != null) {
					if (pangliApp.spa_spa_select_matches.get(msg.arg1).get(msg.arg2) != null) {
						pangliApp.spa_spa_select_matches.get(msg.arg1).remove(
								msg.arg2);
						if (pangliApp.spa_spa_select_matches.get(msg.arg1)
								.size() == 0) {
							pangliApp.spa_spa_select_matches.remove(msg.arg1);
						}
					}
				}
				getSelectMatches();
				// Pass types are cleared because the match count changed and earlier choices may
				// no longer apply; the count is taken after the rebuild and the reset.
				clearPassType(); 
				getTotalCount();
				break;
			case 2:// 2更新过关方式
				// arg1 picks single (1) or multi (2) and arg2 is the index chosen in that grid.
				udpateSelectPassType(msg.arg1, msg.arg2);
				break;
			}
			super.handleMessage(msg);
		}
	}

	// 点击过关方式页面出现，有两个页面，一串一和多串多
	private void changPassTypeView(boolean isShow) {
		// The animation is attached before the visibility changes, so it plays for that change.
		if (isShow) {
			tv_bg_pass_type.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.enter_bg_show));
			ll_pass_type.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.enter_bottom_up_200));
			tv_bg_pass_type.setVisibility(View.VISIBLE);
			ll_pass_type.setVisibility(View.VISIBLE);
		} else {
			tv_bg_pass_type.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.exit_bg_dimiss));
			ll_pass_type.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.exit_bottom_down_100));
			tv_bg_pass_type.setVisibility(View.GONE);
			ll_pass_type.setVisibility(View.GONE);
		}
	}

	// ----------------------------------弹出子订单
	// ----------------------------------
	private void createPassTypeView() {
		// These views are looked up on every call because the method runs again whenever the panel
		// is opened.
		LinearLayout ll_duochuanduo = (LinearLayout) findViewById(R.id.ll_duochuanduo);
		MyGridView gv_duo_cuan_1 = (MyGridView) findViewById(R.id.gv_duo_cuan_1); // 一串一
		MyGridView gv_duo_cuan_duo = (MyGridView) findViewById(R.id.gv_duo_cuan_duo); // 多串多
		// The multi grid is shown only with more than two matches; with two, only the single grid
		// is offered.
		if (selectTotalMatches > 2) { // 选择场次大于两场
			ll_duochuanduo.setVisibility(View.VISIBLE);
			gv_duo_cuan_duo.setVisibility(View.VISIBLE);
		} else {
			ll_duochuanduo.setVisibility(View.GONE);
			gv_duo_cuan_duo.setVisibility(View.GONE);
		}

		if (passTypeList == null) {
			passTypeList = new ArrayList<Integer>();
		}

		// 重建时保留已选的多串多过关方式
		int duoSelect = adapterDuo == null ? -1 : adapterDuo.getPassTypeSelect();
		adapterDuo = new GridViewPassTypeAdapterDuo(mActivity, getPassTypeCount(), mHandler,lotteryID);
		adapterDuo.setPassTypeSelect(duoSelect);
		// Both adapters get the capped match count, and adapter1 shares passTypeList, so earlier
		// single choices stay marked.
		adapter1 = new GridViewPassTypeAdapter1(mActivity,passTypeList, getPassTypeCount(), mHandler,lotteryID);
		adapter1.initView();
		adapterDuo.initView();
		gv_duo_cuan_1.setAdapter(adapter1);
		gv_duo_cuan_duo.setAdapter(adapterDuo);

		adapterDuo.notifyDataSetChanged();
		adapter1.notifyDataSetChanged();

	}

	// 获取选择的比赛场次和过关最大数相比较,哪个值小用哪个
	private int getPassTypeCount() {
		int showCount = 0;
		int max = 0;
		switch (playTypeID) {
		case playTypeSF:
			max = 8;
			break;
		case playTypeDX:
			max = 8;
			break;
		}
		if (selectTotalMatches > max) {
			showCount = max;
		} else {
			showCount = selectTotalMatches;
		}
		ZzyLogUtils.d("----showCount----", "------------" + showCount);
		return showCount;
	}

	// 更新过关方式
	private void udpateSelectPassType(int type, Integer select) {
		if (type == 1) {
			adapterDuo.setPassTypeSelect(-1);
			// select is an Integer, so remove deletes that value, not the item at that position.
			// The last single index is never removed, so at least one stays selected.
			if (passTypeList.contains(select)) {
				if (passTypeList.size() > 1) {
					passTypeList.remove(select);
				}
			} else {
				passTypeList.add(select);
			}
		} else if (type == 2) {
			passTypeList.clear();
			adapterDuo.setPassTypeSelect(select);

		}
		adapter1.notifyDataSetChanged();
		adapterDuo.notifyDataSetChanged();

		// 设置布局中过关方式文本的显示
		if (adapterDuo.getPassTypeSelect() == -1) {

			StringBuffer sb = new StringBuffer();
			// The sort is in place, so getPassType later sees the same ascending order; for
			// example, [2,0] becomes [0,2] and the label shows checkBoxStr[0] and checkBoxStr[2],
			// joined by commas.
			Collections.sort(passTypeList);
			for (Integer i : passTypeList) {
				sb.append("," + adapter1.checkBoxStr[i]);
			}
			if (sb.length() > 1) {
				tv_pass.setText(sb.substring(1));
			} else {
				setShowDefaultTextPassType();
			}

		} else {
			passType = adapterDuo.str[adapterDuo.getPassTypeSelect()];
			tv_pass.setText(passType);
		}
		// The bet count and bottom text are refreshed after every change to the pass type.
		getTotalCount();
	}

	// 显示默认的过关方式文本
	private void setShowDefaultTextPassType() {
		Spanned bixuan = Html
				.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>");
		tv_pass.setText(bixuan);
		
	}
	
	// 统计投注数量
	private void getTotalCount() {
		List<String> list = new ArrayList<String>();
		// With fewer than two matches, no pass type applies, so the label returns to the
		// required-field prompt.
		if(selectList.size() < 2){
			setShowDefaultTextPassType();
		}
		for (String select : selectList) {
			StringBuffer sb1 = new StringBuffer();
			String str = select.trim().split("\\|")[1].trim();
			if (str.startsWith(",")) {
				str = str.substring(1);
			}
			int size;
			if (str.contains(",")) {
				size = str.trim().split(",").length;
			} else {
				size = str.trim().length();
			}
			for (int i = 0; i < size; i++) {
				sb1.append("1");
			}
			list.add(sb1.toString());
		}
		// setTotalCount only adds, so the total is reset here first.
		totalCount = 0;
		setTotalCount(getPassType(), list);
		changBottomTishi();
	}

	// Maps a single-grid index (0 to 6) to its two-letter code; any other index yields "".
	private String setPassTypeStr1(int select) {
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
		}
		return str;
	}

	// Maps a multi-grid index (0 to 31) to its two-letter code; any other index yields "".
	private String setPassTypeStr2(int select) {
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
		}
		return str;
	}

	// Each code is followed by the current multiple and joined by commas; for example, single
	// indexes [0,2] with multiple 3 give "AA3,AE3". With nothing chosen it returns "", which the
	// join and pay checks reject.
	private String getPassType() {
		StringBuffer sbPassType = new StringBuffer();
		if (adapterDuo.getPassTypeSelect() == -1) {
			for (Integer i : passTypeList) {
				sbPassType.append(","
						+ setPassTypeStr1(i) + multiple);
			}
		} else {
			sbPassType.append(","
					+ setPassTypeStr2(adapterDuo.getPassTypeSelect())
					+ multiple);
		}
		return sbPassType.length() > 1 ? sbPassType.substring(1) : "";
	}

	// Each code found in type adds its NumberTools count to totalCount, so several single pass
	// types add up; the caller must reset totalCount first.
	public void setTotalCount(String type, List<String> list) {
		if (type.contains("AA")) {
			totalCount += NumberTools.getAll2G1Mixed(list);
		}
		if (type.contains("AB")) {
			totalCount += NumberTools.getAll3G1Mixed(list);
		}
		if (type.contains("AC")) {
			totalCount += NumberTools.getAll3G3Mixed(list);
		}
		if (type.contains("AD")) {
			totalCount += NumberTools.getAll3G4Mixed(list);
		}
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

	// 清空过关方式
	private void clearPassType() {
		// Both grids are reset, and with exactly two matches single index 0 is selected again, as
		// in initView.
		passTypeList.clear();
		adapterDuo.setPassTypeSelect(-1);
		adapter1.notifyDataSetChanged();
		adapterDuo.notifyDataSetChanged();
		if (selectTotalMatches == 2) {
			udpateSelectPassType(1, 0);
		} else {
			Spanned bixuan = Html
					.fromHtml("<font color='#808080'>过关方式</FONT><font color='#ef3e1b'>(必选)</FONT>");
			tv_pass.setText(bixuan);
		}
	}

	// 底部显示注数、倍数和金额
	private void changBottomTishi() {
		// For example, 6 bets at multiple 3 show "6注3倍 共36元"; money is always bets × 2 × multiple.
		tv_bottom_tishi.setText(totalCount + "注" + multiple + "倍 共"
				+ (totalCount * 2 * multiple) + "元");
	}
}

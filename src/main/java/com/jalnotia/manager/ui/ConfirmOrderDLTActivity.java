/*
 * Runs the order-confirmation screen for 大乐透 bets, working on the shared
 * pangliApp.selectNumbersList that other screens fill and the list adapter displays. The user can
 * add a random or self-picked entry, toggle 追加, and set 期 and 倍 through the +/- buttons or the
 * text fields. The fields orderTotalCount, eachMoney, followCount and multiple together drive the
 * bottom summary, and they are copied into an OrderInfo when the user starts payment
 * (ConfirmOrderPayActivity) or a 合买 (ConfirmJoinActivity). Lottery data is refreshed by a
 * background task, which replaces currentLottery when it finishes.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.adapter.ConfirmOrderListAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfirmOrderDLTActivity extends PangliActivity implements OnClickListener {

	/**
	 * Handed to the list adapter. A message with what 0 makes the activity recompute the total
	 * count and the bottom summary.
	 */
	private MyHandler mHandler;
	private LinearLayout ll_back;
	private TextView tv_select_myself;
	private TextView tv_select_random;
	private TextView tv_bottom_tishi;
	private TextView tv_bottom_join;
	private TextView tv_bottom_right;
	private CheckBox cb_read_agree;
	private TextView tv_zhui_minus;//追期-
	private TextView tv_zhui_add;//追期＋
	private TextView tv_bei_minus;//追倍-
	private TextView tv_bei_add;//追倍＋
	private EditText et_bei;//追倍
	private EditText et_qi;//追期
	private CheckBox cb_zhuijia;
	
	private ListView lv_confirm_number;

	private PopupWindow dialogWin;
	private TextView tvTitle;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnOK;

	private Activity mActivity;
	private App pangliApp;

	private String lotteryID;
	private Lottery currentLottery;

	private boolean isShowNumber;

	private OrderInfo orderInfo;

	/**
	 * Reusable buffers for one random pick. Each call to selectRandom clears and refills them.
	 */
	private List<String> selectRedList;
	private List<String> selectBlueList;

	private int playTypeID;// 玩法编号，勾选追加时切换
	private int orderTotalCount = 0;// 大乐透订单的总注数
	private double eachMoney = 2;// 大乐透默认每注2元
	private int followCount = 1;// 追期数
	private int multiple = 1;// 方案倍数

	/**
	 * These pick sizes and pool sizes are passed to NumberTools.getRandomNum2 when a random entry
	 * is made.
	 */
	private int oneRedCount = 5;//大乐透单注红球个数
	private int oneBlueCount = 2;//大乐透单注蓝球个数
	private int redBalls = 35;//大乐透红球
	private int blueBalls = 12;//大乐透蓝球
	
	private ConfirmOrderListAdapter adapter;
	/**
	 * findView must run before initView, because initView uses the adapter, checkbox and text
	 * views that findView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_dlt);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		findView();
		initView();
	}

	/**
	 * Looks up the views and registers this activity as click listener for every button. The 追加
	 * checkbox also gets a checked-change listener, which does the repricing; its plain click
	 * reaches the default case in onClick.
	 */
	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		lv_confirm_number = (ListView) findViewById(R.id.lv_confirm_number);
		tv_select_myself = (TextView) findViewById(R.id.tv_select_myself);
		tv_select_random = (TextView) findViewById(R.id.tv_select_random);
		tv_bottom_tishi = (TextView) findViewById(R.id.tv_bottom_tishi);
		tv_bottom_join = (TextView) findViewById(R.id.tv_bottom_join);
		tv_bottom_right= (TextView) findViewById(R.id.tv_bottom_right);
		cb_read_agree = (CheckBox) findViewById(R.id.cb_read_agree);
		tv_zhui_minus=(TextView) findViewById(R.id.tv_zhui_minus);
		tv_zhui_add=(TextView) findViewById(R.id.tv_zhui_add);
		tv_bei_minus=(TextView) findViewById(R.id.tv_bei_minus);
		tv_bei_add=(TextView) findViewById(R.id.tv_bei_add);
		et_bei=(EditText) findViewById(R.id.bet_et_bei);
		et_qi=(EditText) findViewById(R.id.bet_et_follow);
		cb_zhuijia=(CheckBox) findViewById(R.id.cb_zhuijia);

		//追加投注
		cb_zhuijia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With 追加 on, plain 3901 becomes 3903 and 3907 becomes 3908, and each 注 costs 3
				// instead of 2. Turning it off reverses both mappings. Any other play type is left
				// as it is.
				if(isChecked){//勾选追加
					if(playTypeID==3901){
						playTypeID=3903;
					}else if(playTypeID == 3907){
						playTypeID=3908;
					}
					eachMoney=3;
				}else{
					eachMoney=2;
					if(playTypeID==3903){
						playTypeID=3901;
					}else if(playTypeID == 3908){
						playTypeID=3907;
					}
				}
				// Reprices every listed row as count * eachMoney. For example, a 2注 row with 追加
				// checked becomes 6.
				for (int i = 0; i < pangliApp.selectNumbersList.size(); i++) {
					pangliApp.selectNumbersList.get(i).setPlayType(playTypeID);
					pangliApp.selectNumbersList.get(i).setMoney(pangliApp.selectNumbersList.get(i).getCount()*eachMoney);
				}
				adapter.notifyDataSetChanged();
				updateBottomCout();
			}
		});
		ll_back.setOnClickListener(this);
		tv_select_myself.setOnClickListener(this);
		tv_select_random.setOnClickListener(this);
		tv_bottom_join.setOnClickListener(this);
		tv_bottom_right.setOnClickListener(this);
		cb_zhuijia.setOnClickListener(this);
		tv_zhui_minus.setOnClickListener(this);
		tv_zhui_add.setOnClickListener(this);
		tv_bei_minus.setOnClickListener(this);
		tv_bei_add.setOnClickListener(this);
		et_bei.addTextChangedListener(bei_textWatcher);
		et_qi.addTextChangedListener(qi_textWatcher);
	}

	/**
	 * Reads the lottery id and display flag from the intent. It starts the async refresh, then
	 * derives playTypeID from the first listed entry before building the adapter over the shared
	 * list.
	 */
	private void initView() {
		mActivity = this;
		mHandler = new MyHandler();
		lotteryID = getIntent().getStringExtra("lotteryId");
		isShowNumber = getIntent().getBooleanExtra("isShowNumber", true);
		currentLottery = pangliApp.mapLottery.get(lotteryID);

		updateCurrentLotteryData();

		playTypeID = getPlayTypeID();
		
		orderInfo = new OrderInfo();
		selectRedList = new ArrayList<String>();
		selectBlueList = new ArrayList<String>();

		adapter = new ConfirmOrderListAdapter(mActivity, pangliApp.selectNumbersList, mHandler);
		adapter.setIsShowNumber(isShowNumber);
		lv_confirm_number.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// An empty list keeps the random button visible.
		if(!pangliApp.selectNumbersList.isEmpty()){
			// Random picks are plain (3901, or 3903 with 追加), so the random button is hidden when
			// the list starts with a 3907 or 3908 entry.
			if(pangliApp.selectNumbersList.get(0).getPlayType()==3907||pangliApp.selectNumbersList.get(0).getPlayType()==3908){
				tv_select_random.setVisibility(View.INVISIBLE);
			}
		}
		

		// 追加 follows the listed rows (3903/3908), e.g. on coming back from 添加自选
		cb_zhuijia.setChecked(playTypeID == 3903 || playTypeID == 3908);

		// Built here so that dialogWin is never null. back() and the 合买 path rebuild it with the
		// type they need.
		initDialogWin(1);
		
		// orderTotalCount is still 0 at this point; the onResume call that follows recomputes it
		// from the list.
		updateBottomCout();
		
	}

	/**
	 * Without a connection only a toast is shown, and currentLottery keeps whatever
	 * pangliApp.mapLottery held when initView ran.
	 */
	private void updateCurrentLotteryData() {
		if (NetWork.isConnect(mActivity)) {
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		} else {
			MyToast.getToast(mActivity, "无法接入网络，请先打开网络连接").show();
		}
	}

	/**
	 * The String returned by pangliApp.getDate is kept in error, but onPostExecute does not read
	 * it.
	 */
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";

		@Override
		protected String doInBackground(Integer... params) {
			error = pangliApp.getDate(lotteryID, mActivity);
			return error;
		}

		@Override
		protected void onPostExecute(String result) {

			// Re-reads the map on the UI thread after getDate, so later clicks see the refreshed
			// lottery, including its chaseable issues and deadline. It also publishes the lottery
			// through AppTools.lottery.
			currentLottery = pangliApp.mapLottery.get(lotteryID);
			AppTools.lottery = currentLottery;
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
	
		case R.id.tv_zhui_minus://追号单期期号减动作
			// An empty field resets to 1. Otherwise the value drops by one but never below 1.
			if(!et_qi.getText().toString().trim().equals("")){
				int qi_ins=Integer.parseInt(et_qi.getText().toString().trim());
				if(qi_ins>1){
					qi_ins--;
				}
				et_qi.setText(qi_ins+"");
			}else{
				et_qi.setText("1");
			}
			
			break;
		case R.id.tv_zhui_add://追号单期期号加动作
			if(!et_qi.getText().toString().trim().equals("")){
				int qi_ins=Integer.parseInt(et_qi.getText().toString().trim());
				// Upper bound is the number of chaseable issues in currentLottery. For example,
				// with 10 issues, 10 stays 10 and a toast is shown.
				if(qi_ins<currentLottery.getDtCanChaseIsuses().size()){
					qi_ins++;
				}else{
					MyToast.getToast(getApplicationContext(), "最多可追"+currentLottery.getDtCanChaseIsuses().size()+"期").show();
				}
				et_qi.setText(qi_ins+"");
			}else{
				et_qi.setText("1");
			}
			break;
		case R.id.tv_bei_minus://追号单期倍数减动作
			if(!et_bei.getText().toString().trim().equals("")){
				int bei_ins=Integer.parseInt(et_bei.getText().toString().trim());
				if(bei_ins>1){
					bei_ins--;
				}
				et_bei.setText(bei_ins+"");
			}else{
				et_bei.setText("1");
			}
			break;
		case R.id.tv_bei_add://追号单期倍数加动作
			if(!et_bei.getText().toString().trim().equals("")){
				int bei_ins=Integer.parseInt(et_bei.getText().toString().trim());
				// Multiples are capped at pangliApp.beishu. Setting the text triggers
				// bei_textWatcher, which updates multiple.
				if(bei_ins< pangliApp.beishu){
					bei_ins++;
				}else{
					MyToast.getToast(getApplicationContext(), "最大倍数为"+pangliApp.beishu).show();
				}
				et_bei.setText(bei_ins+"");
			}else{
				et_bei.setText("1");
			}
			break;
		case R.id.tv_bottom_right:
			// A single bet may hold at most 20 entries. Adding entries is blocked at 20 and paying
			// above 20.
			if(pangliApp.selectNumbersList.size()>20){
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
				return ;
            }
			// Buying is allowed only while the lottery's distance time is still later than the
			// current clock.
			if (currentLottery.getDistanceTime() - System.currentTimeMillis() > 0) {
				
				goToPay();
			} else {
				MyToast.getToast(mActivity, "本期已截止购买，请等下期~").show();
			}
			break;
		case R.id.tv_select_myself:
			if(pangliApp.selectNumbersList.size()>=20){
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
				return ;
           }
			Intent intent = new Intent(this, SelectDLTActivity.class);
			intent.putExtra("fromConfirmOrder", true);
			intent.putExtra("lotteryId", lotteryID);
			intent.putExtra("isShowNumber", isShowNumber);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_select_random:// 机选一注
			if(pangliApp.selectNumbersList.size()>=20){
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
				return ;
           }
			selectRandom(oneRedCount, oneBlueCount);
			break;
		case R.id.tv_bottom_join://发起合买
			// 合买 and 追号 cannot both be used, so more than one period first asks for confirmation
			// through dialog type 2.
			if (followCount > 1) {
				//当合买和追号共存时，弹出追号消失，开始合买提示。
				initDialogWin(2);
				dialogWin.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
				
			} else {
				join();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 立即合买按钮行为封装
	 */
	private void join(){
		// Setting the field fires qi_textWatcher, which updates followCount and the summary.
		// followCount is also set directly, so the order below uses 1 period.
		et_qi.setText("1");
		followCount=1;
		int joinMultiple = 0;
		
		//计算全部方案总价
		for(SelectedNumbers num : pangliApp.selectNumbersList){
			joinMultiple+=num.getMoney();
		}
		// A zero sum of row money means the list is empty, or every row is priced 0.
		if(joinMultiple == 0){
			MyToast.getToast(getApplicationContext(), "您还没有选择号码").show();
		}else{
			//总价*倍数=合买总金额
			joinMultiple=joinMultiple*multiple;
			
			Intent intent = new Intent(this,ConfirmJoinActivity.class);
			
			//存储订单
			orderInfo.setLotteryID(lotteryID);
			orderInfo.setIssueId(currentLottery.getIsuseId());
			orderInfo.setMultiple(multiple);
			orderInfo.setFollowCount(followCount);
			orderInfo.setTotalCount(orderTotalCount);
			// With followCount forced to 1, this is count * price * multiple. For example, 3注
			// without 追加 at 2倍 gives 3*2*2 = 12.
			orderInfo.setTotalMoney(orderTotalCount*eachMoney*multiple*followCount);
			orderInfo.setIsStopChase(1);
			orderInfo.setLotteryName(currentLottery.getLotteryName());
			orderInfo.setIssueName(currentLottery.getIsuseName());
			// Uses the first row's play type, not the playTypeID field.
			orderInfo.setPlayTypeID(pangliApp.selectNumbersList.get(0).getPlayType());
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
	}
	// 机选一注大乐透
	public void selectRandom(int redNum,int blueNum) {
		// Draws redNum numbers from a pool of redBalls and blueNum from blueBalls, then hands them
		// to addSelectNumber as one 1注 entry.
		selectRedList.clear();
		selectBlueList.clear();
		for (String mNumber : NumberTools.getRandomNum2(redNum, redBalls)) {
			selectRedList.add(mNumber);
		}
		for (String mNumber : NumberTools.getRandomNum2(blueNum, blueBalls)) {
			selectBlueList.add(mNumber);
		}
		addSelectNumber();
	}

	// 当前选中的添加到总数里
	private void addSelectNumber() {
		SelectedNumbers mNumbers = new SelectedNumbers();
		// Sorts the number strings so the entry is stored and formatted in order. setRedNumbers
		// and setBlueNumbers receive these same list objects.
		Collections.sort(selectRedList); // 集合排序
		mNumbers.setRedNumbers(selectRedList);
		Collections.sort(selectBlueList);
		mNumbers.setBlueNumbers(selectBlueList);
		// Random picks are always single bets, so the play type is 3903 when 追加 is checked and
		// 3901 otherwise. The price, eachMoney, matches the checkbox.
		mNumbers.setPlayType(cb_zhuijia.isChecked() ? 3903 : 3901);
		String num = NumberTools.changeDLT(selectRedList,
				new ArrayList<String>(), selectBlueList, 3901);// 格式化成用“,”链接的格式，3901是代表大乐透的号码格式
		ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----" + num + "---------");
		mNumbers.setLotteryNumber(num);
		mNumbers.setCount(1);
		mNumbers.setMoney(eachMoney);
		pangliApp.selectNumbersList.add(mNumbers);
		// 刷新列表
		adapter.notifyDataSetChanged();
		// Adds the new row's count to orderTotalCount before the summary is redrawn.
		updateTotalSelectCount();
		updateBottomCout();
	}

	/**
	 * Checks in order: agreement box, login, a non-empty list, the 20000 total cap, then at least
	 * 1 期 and 1 倍. It opens the payment screen only when every check passes.
	 */
	private void goToPay() {

		if (!cb_read_agree.isChecked()) {
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
			return;
		}
		// When not logged in, opens LoginActivity with loginType "bet" and builds no order.
		if (pangliApp.user == null) {
			MyToast.getToast(this, "请先登陆").show();
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("loginType", "bet");
			startActivity(loginIntent);

		} else {
			if(pangliApp.selectNumbersList.isEmpty()){
				MyToast.getToast(this, "请至少选择一注").show();
			}else{
				// Same formula as the bottom summary. For example, 3注 with 追加 (3) at 2倍 over 5期
				// gives 3*3*2*5 = 90.
				double zongjine=orderTotalCount*eachMoney*multiple*followCount;
				if(zongjine>20000){
					MyToast.noMore2W(this);
				}else{
					if(followCount<1){
						MyToast.getToast(this, "至少购买1期").show();
						et_qi.setText("1");
					}else if(multiple<1){
						MyToast.getToast(this, "至少购买1倍").show();
						et_bei.setText("1");
					}else{
						Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
						// 存储订单
						orderInfo.setLotteryID(lotteryID);
						orderInfo.setIssueId(currentLottery.getIsuseId());
						orderInfo.setMultiple(multiple);
						// A single period is sent as 0; only real chases carry their period count.
						orderInfo.setFollowCount(followCount>1?followCount:0);
						orderInfo.setShareCount(1);
						orderInfo.setTotalCount(orderTotalCount);
						orderInfo.setTotalMoney(zongjine);
						orderInfo.setIsStopChase(1);
						orderInfo.setLotteryName(currentLottery.getLotteryName());
						orderInfo.setIssueName(currentLottery.getIsuseName());
						orderInfo.setPlayTypeID(playTypeID);
						intent.putExtra("orderInfo", orderInfo);
						startActivity(intent);
					}
				}

			}
			
		}

	}
	
	/**追期textWatcher*/
	private TextWatcher qi_textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// Setting et_qi's text from inside this method fires the watcher again with the corrected
		// value. For example, typing 15 when 10 issues can be chased shows "10" and a toast, and
		// followCount ends as 10.
		@Override
		public void afterTextChanged(Editable edt) {
			if (edt.toString().trim().length() != 0) {
				if (Integer.parseInt(edt.toString().trim()) > currentLottery.getDtCanChaseIsuses().size()) {
					et_qi.setText(currentLottery.getDtCanChaseIsuses().size()+"");
					et_qi.setSelection(et_qi.getText().length());
					MyToast.getToast(mActivity, "最多可追"+currentLottery.getDtCanChaseIsuses().size()+"期").show();
				}
				if(Integer.parseInt(edt.toString().trim()) == 0){
					et_qi.setText("1");
					et_qi.setSelection(et_qi.getText().length());
					MyToast.getToast(getApplicationContext(), "至少可追1期").show();
				}
			}
			// Reads the field after any correction. An empty field leaves followCount at 0, and
			// goToPay rejects that with "至少购买1期".
			if(et_qi.getText().toString().trim().equals("")){
				followCount=0;
			}else{
				followCount=Integer.parseInt(et_qi.getText().toString().trim());
			}
			updateBottomCout();
		}
	};
	/**投注倍数textWatcher*/
	private TextWatcher bei_textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// Mirrors the 期 watcher, but the upper bound is pangliApp.beishu and the lower bound is 1.
		@Override
		public void afterTextChanged(Editable edt) {
			if (edt.toString().trim().length() != 0) {
				if (Integer.parseInt(edt.toString().trim()) > pangliApp.beishu) {
					et_bei.setText(pangliApp.beishu+"");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(), "最大倍数为"+pangliApp.beishu).show();
				}
				if(Integer.parseInt(edt.toString().trim()) == 0){
					et_bei.setText("1");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(), "最小为1倍").show();
				}
			}
			// An empty field gives multiple 0. The summary then shows 0元, and goToPay refuses with
			// "至少购买1倍".
			if(et_bei.getText().toString().trim().equals("")){
				multiple=0;
			}else{
				multiple=Integer.parseInt(et_bei.getText().toString().trim());
			}
			
			updateBottomCout();
		}
	};

	/**
	 * An empty list returns straight to PLActivity. Otherwise the leave prompt is shown, because
	 * leaving clears the shared selection.
	 */
	private void back() {
		// 有选中号码时先弹出离开确认
		if (pangliApp.selectNumbersList == null || pangliApp.selectNumbersList.size() == 0) {
			pangliApp.selectNumbersList.clear();

			Intent intent = new Intent(this, PLActivity.class);
			startActivity(intent);
			finish();
		} else {
			initDialogWin(1);
			dialogWin.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 初始化提示弹出窗口
	 * @param type 1.返回时    2.发起合买时
	 */
	private void initDialogWin(final int type) {
		// Each call inflates a new popup and replaces dialogWin, tvTitle, tvContent, btnCancel and
		// btnOK. A caller must therefore call initDialogWin with the right type right before
		// showing dialogWin.
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(LayoutParams.FILL_PARENT);
		dialogWin.setHeight(LayoutParams.FILL_PARENT);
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
			btnOK.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Clears the shared list so that other screens no longer see these numbers,
					// then closes this activity.
					pangliApp.selectNumbersList.clear();
					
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
					// Submits with one period through join(), then closes this screen behind
					// ConfirmJoinActivity.
					join();
					mActivity.finish();
					
					dialogWin.dismiss();
				}
			});
			
			break;
		default:
			break;
		}
		
		
	}

	
	@Override
	protected void onResume() {
		// Other screens can change the shared list while this one is paused. Resuming therefore
		// refreshes the list and recomputes the count before redrawing the summary.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateTotalSelectCount();
			updateBottomCout();
			
		}
		super.onResume();
	}

	/**
	 * 用循环刷新总数
	 */
	private void updateTotalSelectCount() {
		ZzyLogUtils.d("---pangliApp.selectNumbersList----", "-------" + pangliApp.selectNumbersList.size());
		// Sums getCount over every row, so an entry of 6注 adds 6. An empty list gives 0.
		orderTotalCount = 0;
		if (pangliApp.selectNumbersList.size() > 0) {
			for (SelectedNumbers sn : pangliApp.selectNumbersList) {
				orderTotalCount += sn.getCount();
			}
			
		}
	}

	/**
	 * Redraws the summary as 注, 期, 倍 and the total, truncated to int. For example, 2注, 1期, 1倍 at 2
	 * each shows "2注1期1倍\n共4元".
	 */
	private void updateBottomCout() {
		tv_bottom_tishi.setText(orderTotalCount + "注" + followCount + "期" + multiple + "倍\n共" + (int) ((orderTotalCount*eachMoney*followCount)*multiple) + "元");
	}

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Only what 0 is handled; any other message is ignored.
			switch (msg.what) {
			case 0: {
				updateTotalSelectCount();
				updateBottomCout();
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取投注的选号方式，否则默认传3901
	 */
	private int getPlayTypeID() {
		// 3901 is the default for an empty list. Otherwise the first row decides the play type for
		// the whole order.
		int ball = 3901;
		if (!pangliApp.selectNumbersList.isEmpty()) {
			ball = pangliApp.selectNumbersList.get(0).getPlayType();
		}
		
		return ball;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a non-empty list, back() shows the leave prompt and the key is consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK&&!pangliApp.selectNumbersList.isEmpty()){
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

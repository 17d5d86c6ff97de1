/*
 * Confirmation screen for a two-colour-ball order. It shows the bet list shared through the
 * application object and lets the user add manual or random picks. The user also sets the number
 * of chase periods and the multiple, and the screen fills one OrderInfo for the payment or
 * group-buy screen. The adapter, the MyHandler messages and onResume all recompute orderTotalCount
 * before redrawing the bottom summary. The summary always derives from orderTotalCount,
 * followCount and multiple. A background task refreshes currentLottery, which supplies the chase
 * limit, the deadline and the issue data.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * 双色球  确认订单页
 * 
 */
public class ConfirmOrderSSQActivity extends PangliActivity implements android.view.View.OnClickListener {
	private LinearLayout ll_back;
	private ListView lv_confirm_number;
	
	private TextView tv_select_myself;
	private TextView tv_select_random;
	private TextView tv_bottom_tishi;
	private TextView tv_bottom_join;
	private TextView tv_bottom_right;
	private EditText et_qi,et_bei;
	private Activity mActivity;
	private TextView tvTitle,tvContent;
	private Button btnCancel,btnOK;
	private PopupWindow dialogWin;
	private App pangliApp;
	private ConfirmOrderListAdapter adapter;
	private CheckBox cb_read_agree;
	private TextView tv_zhui_minus,tv_zhui_add,tv_bei_minus,tv_bei_add;
	/**
	 * Sum of getCount over the shared list. It is rebuilt only by updateTotalSelectCount, so it
	 * must be called before updateBottomCout.
	 */
	private int orderTotalCount=0;
	/**
	 * Mirrors et_qi through qi_textWatcher. It becomes 0 while the field is empty, so the shown
	 * total is then 0 yuan.
	 */
	private int followCount=1;/*追号数*/
	/**
	 * Mirrors et_bei through bei_textWatcher. As with followCount, an empty field gives 0.
	 */
	private int multiple=1;/*投注倍数*/
	/**
	 * One instance, refilled by join or goToPay just before it is put in an Intent.
	 */
	private OrderInfo orderInfo;
	/**
	 * Scratch lists for a random pick, cleared at the start of each selectRandom.
	 */
	private List<String> selectRedList;
	private List<String> selectBlueList;
	private String lotteryID;
	/**
	 * First read from the application map in initView, then replaced when LotteryDataAsynTask
	 * finishes.
	 */
	private Lottery currentLottery;
	private MyHandler mHandler;
	private boolean isShowNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_ssq);	
		pangliApp=(App)getApplication();
		pangliApp.activityS.add(this);
		// findView must run first, because initView ends with updateBottomCout, which writes to
		// tv_bottom_tishi.
		findView();
		initView();
	}
	/*查找控件ID*/
	private void findView() {
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		lv_confirm_number=(ListView) findViewById(R.id.lv_confirm_number);
		tv_select_myself=(TextView) findViewById(R.id.tv_select_myself);
		tv_select_random=(TextView) findViewById(R.id.tv_select_random);
		tv_bottom_tishi=(TextView) findViewById(R.id.tv_bottom_tishi);
		tv_bottom_join=(TextView) findViewById(R.id.tv_bottom_join);
		tv_bottom_right=(TextView) findViewById(R.id.tv_bottom_right);
		cb_read_agree=(CheckBox) findViewById(R.id.cb_read_agree);
		tv_zhui_minus=(TextView) findViewById(R.id.tv_zhui_minus);
		tv_zhui_add=(TextView) findViewById(R.id.tv_zhui_add);
		tv_bei_minus=(TextView) findViewById(R.id.tv_bei_minus);
		tv_bei_add=(TextView) findViewById(R.id.tv_bei_add);
		et_bei=(EditText) findViewById(R.id.bet_et_bei);
		et_qi=(EditText) findViewById(R.id.bet_et_follow);
		
		ll_back.setOnClickListener(this);
		tv_select_myself.setOnClickListener(this);
		tv_select_random.setOnClickListener(this);
		tv_bottom_join.setOnClickListener(this);
		tv_bottom_right.setOnClickListener(this);
		tv_zhui_minus.setOnClickListener(this);
		tv_zhui_add.setOnClickListener(this);
		tv_bei_minus.setOnClickListener(this);
		tv_bei_add.setOnClickListener(this);
		et_bei.addTextChangedListener(bei_textWatcher);
		et_qi.addTextChangedListener(qi_textWatcher);
	}
	private void initView() {
		mActivity=this;
		mHandler=new MyHandler();
		lotteryID=getIntent().getStringExtra("lotteryId");
		// Defaults to true when the caller passes no flag. It is forwarded to the adapter and to
		// SelectSSQActivity.
		isShowNumber=getIntent().getBooleanExtra("isShowNumber", true);
		// Until the background refresh completes, the value already cached in the map is used.
		currentLottery=pangliApp.mapLottery.get(lotteryID);
		updateCurrentLotteryData();
		
		orderInfo=new OrderInfo();
		selectRedList=new ArrayList<String>();
		selectBlueList=new ArrayList<String>();
		// The adapter is handed the shared list itself plus mHandler. It can report changes back
		// through message 0.
		adapter=new ConfirmOrderListAdapter(mActivity, pangliApp.selectNumbersList,mHandler);
		adapter.setIsShowNumber(isShowNumber);
		lv_confirm_number.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Only the first entry's play type is checked. Play type 503 hides the random button.
		if (!pangliApp.selectNumbersList.isEmpty()&&pangliApp.selectNumbersList.get(0).getPlayType()==503) {//此玩法不可随机
			tv_select_random.setVisibility(View.INVISIBLE);
		}
		initDialogWin(1);
		// orderTotalCount is still 0 here. onResume, which follows onCreate, recomputes it and
		// redraws this line.
		updateBottomCout();
	}
	private void updateCurrentLotteryData() {
		// Without a connection no refresh is started, and currentLottery keeps the cached map
		// value.
		if(NetWork.isConnect(mActivity)){
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
			mLotteryDataAsynTask.execute();
		}else{
			MyToast.getToast(mActivity, "无法接入网络，请先打开网络连接").show();
		}
	}
	@Override
	public void onClick(View v) {	
		// Shared by the four stepper cases below.
		int n=0;
		switch (v.getId()) {
		case R.id.ll_back://返回按钮
			back();
			break;	
		case R.id.tv_zhui_minus://追号减
			// Empty field resets to "1". Otherwise it decrements without going below 1, e.g. "3"
			// becomes "2". The setText fires qi_textWatcher, which updates followCount and the
			// summary.
			if (!et_qi.getText().toString().trim().equals("")) {
				n=Integer.parseInt(et_qi.getText().toString().trim());
				if (n>1) {n--;}
				et_qi.setText(n+"");
			}else {
				et_qi.setText("1");
			}
			break;
		case R.id.tv_zhui_add://追号加
			if (!et_qi.getText().toString().trim().equals("")) {
				n=Integer.parseInt(et_qi.getText().toString().trim());
				// The upper bound is the number of issues that can still be chased. At the limit a
				// toast shows and the same value is written back.
				if (n<currentLottery.getDtCanChaseIsuses().size()) {
					n++;
				}else MyToast.getToast(getApplicationContext(), "最多可追"+currentLottery.getDtCanChaseIsuses().size()+"期").show();
				
				et_qi.setText(n+"");
			}else {
				et_qi.setText("1");
			}
			break;
		case R.id.tv_bei_minus://倍数减
			if (!et_bei.getText().toString().trim().equals("")) {
				n=Integer.parseInt(et_bei.getText().toString().trim());
				if (n>1) {n--;}
				et_bei.setText(n+"");
			}else {
				et_bei.setText("1");
			}
			break;
		case R.id.tv_bei_add://倍数加
			if (!et_bei.getText().toString().trim().equals("")) {
				n=Integer.parseInt(et_bei.getText().toString().trim());
				// pangliApp.beishu is the ceiling. The same check is repeated by bei_textWatcher
				// for typed input.
				if (n<pangliApp.beishu) {
					n++;
				}else MyToast.getToast(getApplicationContext(), "最大倍数为"+pangliApp.beishu).show();
				
				et_bei.setText(n+"");
			}else {
				et_bei.setText("1");
			}
			break;
		case R.id.tv_bottom_right://去付款
			// Paying is refused once the list holds more than 20 entries.
			if (pangliApp.selectNumbersList.size()>20) {
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
			}else {
				// getDistanceTime is compared with the current epoch millis, so it acts as the
				// issue's deadline timestamp.
				if (currentLottery.getDistanceTime()-System.currentTimeMillis()>0) {
					goToPay();
				}else {
					MyToast.getToast(mActivity, "本期已截止购买，请等下期~").show();
				}
			}
			
			break;
		case R.id.tv_select_myself://手动选号
			// Adding uses >= 20, so this screen cannot push the list past 20 entries; paying only
			// refuses above 20.
			if (pangliApp.selectNumbersList.size()>=20) {
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
			}else {
				Intent intent=new Intent(this,SelectSSQActivity.class);
				intent.putExtra("fromConfirmOrder", true);
				intent.putExtra("lotteryId", lotteryID);
				intent.putExtra("isShowNumber", isShowNumber);
				startActivity(intent);
				// This screen closes. SelectSSQActivity is told via fromConfirmOrder that it was
				// opened from here.
				finish();
			}
			break;
		case R.id.tv_select_random://选一注
			if (pangliApp.selectNumbersList.size()>=20) {
				MyToast.getToast(this, "每次投注不能超过20条哦~").show();
			}else {
				// Six reds and one blue make exactly one single bet.
				selectRandom(6, 1);
			}	
			break;
		case R.id.tv_bottom_join://发起合买
			// A group buy allows only one period. With more than one, prompt type 2 asks first,
			// and its OK button calls join.
			if (followCount>1) {
				initDialogWin(2);
				dialogWin.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
			}else {
				join();
			}
			break;
		default:
			break;
		}	
	}
		
		
	/* 发起合买，判断投注信息，以及跳转到合买页面*/
	private void join() {
		// setText("1") fires qi_textWatcher, which also sets followCount to 1 and redraws the
		// summary.
		et_qi.setText("1");
		followCount=1;
		int total=0;
		for (SelectedNumbers num : pangliApp.selectNumbersList) {
			total+=num.getMoney();
		}
		// The money sum only decides whether anything was selected; the order amount below comes
		// from orderTotalCount.
		if (total==0) {
			MyToast.getToast(getApplicationContext(), "您还没有选择号码").show();
		}else{
			int i=total*multiple;
			Intent intent=new Intent(this, ConfirmJoinActivity.class);
			orderInfo.setLotteryID(lotteryID);
			orderInfo.setIssueId(currentLottery.getIsuseId());
			orderInfo.setMultiple(multiple);
			orderInfo.setFollowCount(followCount);
			orderInfo.setTotalCount(orderTotalCount);
			// With followCount forced to 1, e.g. 4 bets × 2 × multiple 3 × 1 = 24.
			orderInfo.setTotalMoney(orderTotalCount*2*multiple*followCount);
			orderInfo.setIsStopChase(1);
			orderInfo.setLotteryName(currentLottery.getLotteryName());
			orderInfo.setIssueName(currentLottery.getIsuseName());
			// The whole order takes its play type from the first entry in the list.
			orderInfo.setPlayTypeID(pangliApp.selectNumbersList.get(0).getPlayType());
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
	}
	/* 机选*/
	public void selectRandom(int redNum,int blueNum) {
		selectRedList.clear();
		selectBlueList.clear();
		// The counts and the pool sizes 33 and 16 are passed to NumberTools.getRandomNum2.
		for (String s : NumberTools.getRandomNum2(redNum, 33)) {
			selectRedList.add(s);
		}
		for (String s : NumberTools.getRandomNum2(blueNum, 16)) {
			selectBlueList.add(s);
		}
		addSelectNumber();
	}
	//添加选号
	private void addSelectNumber() {
		SelectedNumbers numbers=new SelectedNumbers();
		// Both lists are sorted as strings before being stored and formatted.
		Collections.sort(selectRedList);
		numbers.setRedNumbers(selectRedList);
		Collections.sort(selectBlueList);
		numbers.setBlueNumbers(selectBlueList);
		// 501 is the play type used for single picks. Count 1 and money 2 describe one bet at 2
		// yuan.
		numbers.setPlayType(501);
		//格式化投注号码
		String num=NumberTools.changeSSQ(selectRedList, new ArrayList<String>(), selectBlueList, 501);
		ZzyLogUtils.i("---双色球---", "格式化后的投注号码-----"+num+"---------");
		numbers.setLotteryNumber(num);
		numbers.setCount(1);
		numbers.setMoney(2);
		pangliApp.selectNumbersList.add(numbers);
		adapter.notifyDataSetChanged();
		// The count must be refreshed before the summary, which reads orderTotalCount.
		updateTotalSelectCount();
		updateBottomCout();
	}
	
	private void goToPay() {
		// Checks run in order: agreement box, login, non-empty list, amount ceiling, then period
		// and multiple at least 1.
		if (!cb_read_agree.isChecked()) {
			MyToast.getToast(this, "请您阅读并同意<委托投注规则>").show();
		}else if (pangliApp.user==null) {
			MyToast.getToast(this, "请先登陆").show();
			Intent intent=new Intent(this,LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		}else if (pangliApp.selectNumbersList.size()==0) {
			MyToast.getToast(this, "请至少选择一注").show();
		}else{
			// E.g. 10 bets × 2 × multiple 5 × 3 periods = 300. An empty field makes followCount or
			// multiple 0, so the total is 0.
			double totalMoney = orderTotalCount*2*multiple*followCount;
			// Exactly 20000 passes; anything above shows the limit message.
			if (totalMoney>20000) {
				MyToast.noMore2W(this);
			}else if(followCount<1){
				MyToast.getToast(this, "至少购买1期").show();
				et_qi.setText("1");
			}else if(multiple<1){
				MyToast.getToast(this, "至少购买1倍").show();
				et_bei.setText("1");
			}else{
				Intent intent=new Intent(this, ConfirmOrderPayActivity.class);
				orderInfo.setLotteryID(lotteryID);
				orderInfo.setIssueId(currentLottery.getIsuseId());
				orderInfo.setMultiple(multiple);
				// A single period is sent as 0. Only a real chase of two or more periods sends its
				// count.
				orderInfo.setFollowCount(followCount>1?followCount:0);
				orderInfo.setShareCount(1);
				orderInfo.setTotalCount(orderTotalCount);
				orderInfo.setTotalMoney(totalMoney);
				orderInfo.setIsStopChase(1);
				orderInfo.setLotteryName(currentLottery.getLotteryName());
				orderInfo.setIssueName(currentLottery.getIsuseName());
				orderInfo.setPlayTypeID(pangliApp.selectNumbersList.get(0).getPlayType());
				intent.putExtra("orderInfo", orderInfo);
				startActivity(intent);
			}
		}
	}
	
	private void back() {
		// With nothing selected, the user goes straight to PLActivity. Otherwise the leave prompt
		// warns that the picks will be cleared.
		if (pangliApp.selectNumbersList==null||pangliApp.selectNumbersList.size()==0) {
			pangliApp.selectNumbersList.clear();
			Intent intent=new Intent(this,PLActivity.class);
			startActivity(intent);
			finish();
		}else{
			initDialogWin(1);
			dialogWin.showAtLocation(getCurrentFocus(), Gravity.CENTER, 0, 0);
		}
		
	}
	private void initDialogWin(int type) {
		// Each call inflates a new popup and replaces dialogWin and the four view fields, so they
		// always refer to the latest one.
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_pangli_dialog,null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);
		
		tvTitle=(TextView) view.findViewById(R.id.tv_title);
		tvContent=(TextView) view.findViewById(R.id.tv_dialog_content);
		btnCancel=(Button) view.findViewById(R.id.btn_cancel);
		btnOK=(Button) view.findViewById(R.id.btn_ok);
		tvTitle.setText("提示");
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});
		switch (type) {
		case 1:
			tvContent.setText("离开此页面，当前所选中的号码将会清空！");
			btnOK.setText("离开");
			btnOK.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaving empties the shared list, so other screens see no selection
					// afterwards.
					pangliApp.selectNumbersList.clear();
					mActivity.finish();
					dialogWin.dismiss();
				}
			});
			break;
		case 2:
			tvContent.setText("发起合买时不能追号，是否只追一期并继续发起合买？");
			btnOK.setText("发合买");
			btnOK.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// join runs first, starting ConfirmJoinActivity, and then this screen is
					// closed.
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
		// Other screens can change the shared list, so the list, the count and the summary are all
		// rebuilt on return.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
			updateTotalSelectCount();
			updateBottomCout();
		}
		super.onResume();
	}
	//获取选中的总注数
	private void updateTotalSelectCount() {
		ZzyLogUtils.d("---pangliApp.selectNumbersList----", "-------"+pangliApp.selectNumbersList.size());
		orderTotalCount=0;
		if(pangliApp.selectNumbersList.size()>0){
			for (SelectedNumbers sn : pangliApp.selectNumbersList) {
				orderTotalCount+=sn.getCount();
			}
		}
	}
	//底部信息更新
	private void updateBottomCout() {
		tv_bottom_tishi.setText(orderTotalCount+"注"+followCount+"期"+multiple+"倍\n共"+orderTotalCount*2*followCount*multiple+"元");
	}
	/*追号期数监听器*/
	private TextWatcher qi_textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {		
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {		
		}
		@Override
		public void afterTextChanged(Editable edt) {
			// A typed value above the chase limit is replaced by the limit. That setText re-enters
			// this watcher with the clamped value.
			if (edt.toString().trim().length()!=0) {
				if (Integer.parseInt(edt.toString().trim())>currentLottery.getDtCanChaseIsuses().size()) {
					et_qi.setText(currentLottery.getDtCanChaseIsuses().size()+"");
					et_qi.setSelection(et_qi.getText().length());
					MyToast.getToast(mActivity, "最多可追"+currentLottery.getDtCanChaseIsuses().size()+"期").show();
				}
				// Zero is rewritten to 1, so a typed period count never stays at 0.
				if (Integer.parseInt(edt.toString().trim())==0) {
					et_qi.setText("1");
					et_qi.setSelection(et_qi.getText().length());
					MyToast.getToast(getApplicationContext(), "至少可追1期").show();
				}
			}
			// The field is read again after any rewrite above, so followCount gets the final text.
			// Empty gives 0.
			if (et_qi.getText().toString().trim().equals("")) {
				followCount=0;
			}else {
				followCount=Integer.parseInt(et_qi.getText().toString().trim());
			}
			updateBottomCout();
		}
	};
	/*倍数监听器*/
	private TextWatcher bei_textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {		
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {		
		}
		@Override
		public void afterTextChanged(Editable edt) {
			if (edt.toString().trim().length()!=0) {
				// Same clamping as the period watcher, with pangliApp.beishu as the ceiling and 1
				// as the floor.
				if (Integer.parseInt(edt.toString().trim())>pangliApp.beishu) {
					et_bei.setText(pangliApp.beishu+"");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(), "最大倍数为"+pangliApp.beishu).show();
				}
				if (Integer.parseInt(edt.toString().trim())==0) {
					et_bei.setText("1");
					et_bei.setSelection(et_bei.getText().length());
					MyToast.getToast(getApplicationContext(), "最小为1倍").show();
				}
			}
			// Re-reads the field after any rewrite. Empty gives multiple 0, so the summary shows 0
			// yuan.
			if (et_bei.getText().toString().trim().equals("")) {
				multiple=0;
			}else {
				multiple=Integer.parseInt(et_bei.getText().toString().trim());
			}
			updateBottomCout();
		}
	};
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "0";
		protected String doInBackground(Integer... params) {	
			// pangliApp.getDate runs off the main thread. It is expected to update mapLottery for
			// this lottery ID.
			error = pangliApp.getDate(lotteryID, mActivity);
			return error;
		}
		protected void onPostExecute(String result) {
			// Runs on the main thread. It replaces this screen's lottery and the copy held in
			// AppTools.lottery.
			currentLottery=pangliApp.mapLottery.get(lotteryID);
			AppTools.lottery=currentLottery;
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with selections shows the leave prompt and the event is consumed.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if(!pangliApp.selectNumbersList.isEmpty()){
				back();
				return true;
			}
		}
		// With an empty list the key falls through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Message 0, such as one posted by the adapter, recomputes the count first and then
			// redraws the summary.
			switch (msg.what) {
			case 0:
				updateTotalSelectCount();
				updateBottomCout();
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Shows the details of one lottery purchase passed in the launching intent, and lets the user
 * share a screenshot, reopen the number-picking screen, or rebuild the same bets to buy again.
 * onCreate binds the views, fills them from the intent's "scheme" extra, and then decides whether
 * the continue button shows. Buying again first makes sure AppTools.lottery holds current issue
 * data, loading it on a background task whose result returns through MyHandler. tobet then picks a
 * parser by lottery ID. The parser splits the scheme's newline-separated lottery number into
 * SelectedNumbers in the shared AppTools.list_numbers, and for two lotteries also into the app's
 * selectNumbersList, before the bet screen starts. Those static lists and the play-type statics
 * set on adapter classes carry the bets to the next screen, so each parser has to run before its
 * startActivity.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.BetActivityPL5_QXC;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.MyGridViewAdapterFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.MyGridViewAdapterPL5_QXC;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.jalnotia.manager.ui.adapter.GridViewCJDLTAdapter;
import com.jalnotia.manager.ui.adapter.MyBetLotteryAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.FileUtils;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ScreenShot;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyListView2;
import com.jalnotia.manager.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, so one onClick switch handles back, share and both buy
 * buttons.
 */
public class BuyRecordsCommonInfo extends PangliActivity implements
		View.OnClickListener {
	/**
	 * Exists only while buyAgain reloads lottery data; it is shown there and hidden through
	 * dissmissProgress.
	 */
	private ProgressDialog mProgress;
	private App pangliApp;
	private LinearLayout ll_back;
	private TextView tv_lotteryName, tv_money, tv_state, tv_time, tv_orderId,
			tv_lotteryNum, tv_lotteryQihao, tv_playType, tv_wait_buy,tv_share,
			tv_wait_open, tv_wait_pay, tv_chupiao, tv_kaijiang, tv_paijiang,
			tv_win_state, tv_lottery_logo;
	private ProgressBar pb_1, pb_2, pb_3;
	/**
	 * Starts as "zuliu"; getNumbersFC3D changes it to "zusan" when a 603/6303 line repeats a
	 * digit, and toFC3D_PL3 passes it to BetActivityFC3D.
	 */
	private String playFlag="zuliu";
	/**
	 * Read from the intent in initView; most methods below call it without a null check, so they
	 * rely on that extra being present.
	 */
	private Schemes scheme;
	private MyListView2 mListView;
	private MyBetLotteryAdapter adapter;
	/**
	 * Built in initView with a loading message and hidden again in onResume whenever it is
	 * showing.
	 */
	private ProgressDialog dialog;
	private Button btnBuyAgain,btnContinueBuy;
	/**
	 * Created in findView on the main thread, so the messages LotteryDataAsynTask posts are
	 * handled on the UI thread.
	 */
	private MyHandler mMyHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_betlottey_putong_new);
		pangliApp = (App) getApplication();
		// The order matters: setListener and initView use the view fields that findView fills, and
		// initButtons reads the scheme that initView loads.
		findView();
		setListener();
		initView();
		 initButtons();
	}
	
	/**
	 * 设置继续追号按钮的显示状态
	 * */
	private void initButtons()
	{
		// Creates the shared list when it is missing, so the parsers below can call clear() on it
		// without a null check.
		if (AppTools.list_numbers == null) {
			AppTools.list_numbers = new ArrayList<SelectedNumbers>();
		}
		
		ZzyLogUtils.d("scheme.getWinMoneyNoWithTax()", "-----"+scheme.getWinMoneyNoWithTax());
		// Makes the continue button visible for lottery IDs 72, 73, 74 and 75; the two checks
		// after this can still hide it.
		if (scheme != null && scheme.getLotteryID().equals("72")
				 || scheme.getLotteryID().equals("73")
				 || scheme.getLotteryID().equals("74")
				 || scheme.getLotteryID().equals("75")) {
			btnContinueBuy.setVisibility(View.VISIBLE);
		}
		// An isPurchasing value of "0" hides the button, and onClick ignores continue clicks in
		// the same case.
		if(scheme.getIsPurchasing().equals("0"))
		{
			btnContinueBuy.setVisibility(View.GONE);
		}
		if (scheme != null) {
			// This check runs last, so these play type IDs hide the button whatever the lottery ID
			// checks above decided.
			if (scheme.getPlayTypeID() == 2802
					|| scheme.getPlayTypeID() == 606
					|| scheme.getPlayTypeID() == 6306
					|| scheme.getPlayTypeID() == 7021
					|| scheme.getPlayTypeID() == 6221) {
				 btnContinueBuy.setVisibility(View.GONE);
			}
		}
	}
	
	private void findView() {
		// The handler is created here, before any listener is set, so it exists before a click can
		// start the data task.
		mMyHandler = new MyHandler();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_lotteryName = (TextView) findViewById(R.id.tv_lotteryName);
		tv_money = (TextView) findViewById(R.id.tv_money2);
		tv_state = (TextView) findViewById(R.id.tv_state2);
		tv_time = (TextView) findViewById(R.id.tv_time2);
		tv_orderId = (TextView) findViewById(R.id.tv_orderId2);

		tv_lotteryNum = (TextView) findViewById(R.id.tv_num1);
		tv_lotteryQihao = (TextView) findViewById(R.id.tv_lotteryQihao);
		tv_playType = (TextView) findViewById(R.id.tv_playType);

		tv_wait_buy = (TextView) findViewById(R.id.tv_wait_buy);
		tv_wait_open = (TextView) findViewById(R.id.tv_wait_open);
		tv_wait_pay = (TextView) findViewById(R.id.tv_wait_pay);
		tv_chupiao = (TextView) findViewById(R.id.tv_chupiao);
		tv_kaijiang = (TextView) findViewById(R.id.tv_kaijiang);
		tv_paijiang = (TextView) findViewById(R.id.tv_paijiang);
		tv_win_state = (TextView) findViewById(R.id.tv_win_state);
		tv_lottery_logo = (TextView) findViewById(R.id.tv_lottery_logo);

		pb_1 = (ProgressBar) findViewById(R.id.pb_1);
		pb_2 = (ProgressBar) findViewById(R.id.pb_2);
		pb_3 = (ProgressBar) findViewById(R.id.pb_3);

		mListView = (MyListView2) findViewById(R.id.lv_betInfo);
		tv_share=(TextView) findViewById(R.id.tv_share);
		btnBuyAgain = (Button) findViewById(R.id.btn_buyAgain);
		btnContinueBuy = (Button) findViewById(R.id.btn_continue_buy);
	}

	private void setListener() {
		// All four clickable views route to this activity's onClick.
		ll_back.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		btnBuyAgain.setOnClickListener(this);
		btnContinueBuy.setOnClickListener(this);
	}

	/**
	 * 重新加载开奖中奖号码
	 */
	private void setWinNumber() {
		// Replaces every "+" between number groups with "|", so "01 02 03+04" is shown as "01 02
		// 03|04". It is called only from the opened branch of initView.
		if (scheme.getLotteryID() != null && scheme.getWinNumber() != null) {
			ZzyLogUtils.i("x", "----scheme.getWinNumber()-----"
					+ scheme.getWinNumber());
			tv_lotteryNum.setText(scheme.getWinNumber().replace("+", "|"));

		}
	}

	/**
	 * 赋值数据
	 */
	private void initView() {
		// Without this extra, nothing below is filled and both adapter and dialog stay null.
		scheme = (Schemes) getIntent().getSerializableExtra("scheme");
		if (scheme != null) {
			ZzyLogUtils.i("x", "----scheme.getSchemeIsOpened()-----"
					+ scheme.getSchemeIsOpened());

			tv_lotteryName.setText(scheme.getLotteryName());
			// The logo map is keyed by the lottery ID string, and the drawable ID it returns is
			// passed straight to setBackgroundResource.
			tv_lottery_logo.setBackgroundResource(pangliApp.lotteryLogoMap
					.get(scheme.getLotteryID()));
			tv_money.setText(String.valueOf(scheme.getSchemeTotalMoney())
					+ "元");
			tv_lotteryQihao.setVisibility(View.VISIBLE);
			tv_lotteryQihao.setText("第" + scheme.getIsuseName() + "期");

			tv_time.setText(scheme.getSchemeCreateTime());
			tv_orderId.setText(scheme.getSchemeNumber());
			tv_playType.setText(scheme.getPlayTypeName() + " | "
					+ scheme.getMultiple() + "倍");
			// States are tested in priority order: cancellation first, then ticket issue, then
			// draw. For example, quashStatus "1" with SchemeIsOpened "True" shows cancelled and
			// never reaches the win branch. Buyed and SchemeIsOpened are compared against the
			// exact texts "True" and "False".
			if (!scheme.getQuashStatus().equals("0")) {// 已经撤单
				// updateStateProgress(10) sets tv_wait_buy to 等待出票, so it has to run before the
				// next line overwrites that text with 撤单.
				updateStateProgress(10);
				tv_wait_buy.setText("撤单");
				tv_state.setText("已撤单");
				tv_win_state.setVisibility(View.GONE);
			} else if ("False".equals(scheme.getBuyed())) {// True 出票 False未出票
				tv_state.setText("等待出票");
				tv_wait_buy.setText("等待出票");
				updateStateProgress(10);
			} else if ("False".equals(scheme.getSchemeIsOpened())) {//False 未开奖
				// Stage 20 fills the first bar and half of the second and marks the ticket step
				// green.
				updateStateProgress(20);
				tv_state.setText("等待开奖");
				tv_win_state.setBackgroundResource(R.drawable.state_ddkj);// 等待开奖
				tv_win_state.setVisibility(View.VISIBLE);
			} else if ("True".equals(scheme.getSchemeIsOpened())) {// 已开奖
				// Win numbers are written only once the draw is open; before that the number view
				// keeps its layout text.
				setWinNumber();
				if (scheme.getWinMoneyNoWithTax() > 0) {
					// Both draw outcomes call stage 30, which sets the waiting-draw badge, so the
					// outcome badge has to be set after that call to win.
					updateStateProgress(30);
					tv_win_state.setBackgroundResource(R.drawable.state_zj);// 中奖了
					tv_win_state.setVisibility(View.VISIBLE);
					tv_state.setText("中奖"+scheme.getWinMoneyNoWithTax()+"元");
					tv_state.setTextColor(getResources().getColor(
							R.color.main_red));

				} else {
					tv_state.setText("未中奖");
					updateStateProgress(30);
					tv_win_state.setBackgroundResource(R.drawable.state_wzj);// 未中奖
					tv_win_state.setVisibility(View.VISIBLE);
				}
			}

			// One list row per line of the lottery number: "a\nb" gives rows "a" and "b", and a
			// value with no newline gives a single row.
			List<String> lotteryNumberList = new ArrayList<String>();
			if (scheme.getLotteryNumber().contains("\n")) {
				String[] num = scheme.getLotteryNumber().split("\\n");
				for (String s : num) {
					lotteryNumberList.add(s);
				}
			} else {
				lotteryNumberList.add(scheme.getLotteryNumber());
			}
			adapter = new MyBetLotteryAdapter(this, lotteryNumberList,
					scheme.getWinNumber());
			mListView.setAdapter(adapter);
			// Only prepared here; onResume hides it if it is showing.
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在加载中...");
		}
	}

	/**
	 * 更新状态的progress图表
	 * 
	 * @param progress
	 */
	private void updateStateProgress(int progress) {
		// Every call first resets all three circles to gray and all three waiting labels to
		// invisible, so each stage is drawn from scratch. A value other than 10, 20 or 30 leaves
		// everything in that reset state.
		tv_chupiao.setBackgroundResource(R.drawable.icon_circle_gray);
		tv_kaijiang.setBackgroundResource(R.drawable.icon_circle_gray);
		tv_paijiang.setBackgroundResource(R.drawable.icon_circle_gray);
		tv_wait_buy.setVisibility(View.INVISIBLE);
		tv_wait_open.setVisibility(View.INVISIBLE);
		tv_wait_pay.setVisibility(View.INVISIBLE);
		switch (progress) {
		case 10:// 等待出票
			tv_wait_buy.setText("等待出票");
			// Stage 10 fills half of the first bar and shows only the waiting-for-ticket label.
			pb_1.setProgress(50);
			tv_wait_buy.setVisibility(View.VISIBLE);
			break;
		case 20:// 等待开奖
			pb_1.setProgress(100);
			pb_2.setProgress(50);
			tv_wait_buy.setVisibility(View.INVISIBLE);
			tv_wait_open.setVisibility(View.VISIBLE);
			tv_chupiao.setBackgroundResource(R.drawable.icon_circle_green);
			tv_win_state.setVisibility(View.VISIBLE);
			break;
		case 30:
			// Stage 30 fills all three bars and turns all three circles green.
			pb_1.setProgress(100);
			pb_2.setProgress(100);
			pb_3.setProgress(100);
			tv_wait_buy.setVisibility(View.INVISIBLE);
			tv_wait_open.setVisibility(View.INVISIBLE);
			tv_wait_pay.setVisibility(View.INVISIBLE);
			tv_chupiao.setBackgroundResource(R.drawable.icon_circle_green);
			tv_kaijiang.setBackgroundResource(R.drawable.icon_circle_green);
			tv_paijiang.setBackgroundResource(R.drawable.icon_circle_green);
			// This sets the waiting-draw badge; the callers in initView replace it with the win or
			// no-win badge right after.
			tv_win_state.setBackgroundResource(R.drawable.state_ddkj);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_share://分享
	    	// Both share entries take a screenshot first and then open the share panel.
	    	ScreenShot.shoot(this);
	    	initShareSDK();
			break;
			
		case R.id.btn_continue_buy://继续追号
			// Same isPurchasing check as initButtons, so a click does nothing when the value is
			// "0" even if the button is visible.
			if (!scheme.getIsPurchasing().equals("0")) {
				clickListViewItem();
			}
			break;
		case R.id.btn_buyAgain://再次购买
			buyAgain();
			break;
		case R.id.btn_share://分享
			ScreenShot.shoot(this);
			initShareSDK();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 再次购买
	 */
	private void buyAgain() {
		// 奖期数据无效时先从网络加载
		AppTools.lottery = pangliApp.mapLottery.get(scheme.getLotteryID());
		// The cached issue counts as stale when it has no issue ID or when DistanceTime, compared
		// as an absolute millisecond time, is not later than now. For example, a DistanceTime one
		// second in the past triggers a reload.
		if (AppTools.lottery.getIsuseId() == null
				|| (AppTools.lottery.getDistanceTime() - System
						.currentTimeMillis()) <= 0) {
			// The progress dialog is shown before the network check, which is why the offline
			// branch has to dismiss it again.
			mProgress = BaseHelper.showProgress(this, null, "拼命加载中~", false,
					true);
			if (NetWork.isConnect(this)) {
				LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();
				// The result comes back through MyHandler, which calls tobet on success.
				mLotteryDataAsynTask.execute();
			} else {
				dissmissProgress();
				MyToast.showToast(this, "网络连接失败，请检查网络");
			}
		} else {// 数据已存在，直接跳转购买
			tobet();
		}

	}
	
	/**
	 * 分割投注号码到各自彩种
	 */
	private void tobet() {
		// A stop-sale flag of "0" is checked first. The expiry test then runs again, this time
		// only when an issue ID exists, so a reload that still returns an expired issue ends with
		// the "issue over" toast.
		if (AppTools.lottery.getIsCansale() != null
				&& AppTools.lottery.getIsCansale().equals("0")) {
			MyToast.showToast(this,
					AppTools.lottery.getLotteryName() + "暂时停售！");
		} else if (AppTools.lottery.getIsuseId() != null
				&& (AppTools.lottery.getDistanceTime() - System
						.currentTimeMillis()) <= 0) {
			MyToast.showToast(this, "本期已结束，请等下一期");
		} else

		{
			// AppTools.bei and AppTools.qi are reset to 1 before any bet screen opens.
			AppTools.bei = 1;
			AppTools.qi = 1;
			// IDs 6/63 and 3/64 share a parser, 62 and 70 share toYDJ_11x5, and any other ID, such
			// as 72 to 75, only opens a selection screen through clickListViewItem instead of
			// rebuilding the bets.
			switch (Integer.parseInt(scheme.getLotteryID())) {
			case 6:
			case 63:
				toFC3D_PL3();// 福彩3D
				break;
			case 3:
			case 64:
				toQXC_PL5();
				break;
			case 28:
				toSSC();
				break;
			case 5:
				toSSQ();// 双色球
				break;
			case 39:// 超级大乐透
				toDLT();
				break;
			case 13:
				toQLC();
				break;
			case 62:// 十一运夺金
				toYDJ_11x5();
				break;
			case 70:// 江西十一选五
				toYDJ_11x5();
				break;
			default:// 竞彩、胜负彩、任选九：打开选号界面
				clickListViewItem();
				break;
			}
		}

	}
	
	/**
	 * Runs pangliApp.getDate off the main thread. The returned string "0" posts message 0; any
	 * other value is parsed as an integer and posted as that message code, which MyHandler treats
	 * as failure.
	 */
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Holds the last getDate result and starts as "0".
		 */
		String error = "0";

		@Override
		protected String doInBackground(Integer... params) {
			error = pangliApp.getDate(AppTools.lottery.getLotteryID(),
					BuyRecordsCommonInfo.this);
			return error;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("0".equals(result)) {
				mMyHandler.sendEmptyMessage(0);
			} else {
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
				dissmissProgress();
				// The entry is read again so tobet uses the map's current entry rather than the
				// reference buyAgain took before loading.
				AppTools.lottery = pangliApp.mapLottery.get(scheme
						.getLotteryID());
				tobet();
				break;
			default:
				dissmissProgress();
				MyToast.showToast(BuyRecordsCommonInfo.this, "加载失败，请稍后重试");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Does nothing when there is no progress dialog or it is already hidden, so both the offline
	 * path and the handler can call it.
	 */
	private void dissmissProgress() {
		if (mProgress != null && mProgress.isShowing())
			mProgress.dismiss();
	}
	
	/**
	 * 点击item，启动对应的购买界面
	 */
	void clickListViewItem() {

		// The stop-sale check uses the app's listLottery, not AppTools.lottery, because the
		// continue button reaches this method without going through buyAgain. The first matching
		// lottery marked "0" shows a long toast and ends the method.
		for (Lottery l : pangliApp.listLottery) {
			if (l.getLotteryID().equals(scheme.getLotteryID())) {
				if (l.getIsCansale() != null && l.getIsCansale().equals("0")) {
					Toast.makeText(
							BuyRecordsCommonInfo.this,
							"系统在维护升级中，" + l.getLotteryName() + "暂时停售，请稍候购买",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		Intent intent = null;
		// A lottery ID that is not numeric makes parseInt throw NumberFormatException.
		int id = Integer.parseInt(scheme.getLotteryID());
		switch (id) {
		case 63:
		case 6:// 福彩3D
			intent = new Intent(this, SelectNumberActivityFC3D.class);
			break;
		case 3:
		case 64:// 排列5
			intent = new Intent(this, SelectNumberActivityPL5_QXC.class);
			break;
		case 5:// 双色球
			intent = new Intent(this, SelectSSQActivity.class);
			break;
		case 28:// 时时彩
			intent = new Intent(this, Select_SSCActivity.class);
			break;
		case 39:// 大乐透
			intent = new Intent(this, SelectDLTActivity.class);
			break;
		case 13:// 七乐彩
			intent = new Intent(this, Select_QlcActivity.class);
			break;
		case 62:// 十一运夺金
			intent = new Intent(this, Select_11X5Activity.class);
			break;
		case 70:// 江西十一选五
			intent = new Intent(this, JiangXi_11X5Activity.class);
			break;
		case 72:// 竞彩足球
			intent = new Intent(this, SelectJCZQActivity.class);
			break;
		case 73:// 竞彩篮球
			intent = new Intent(this, SelectJCLQActivity.class);
			break;
		case 74:// 胜负彩
			intent = new Intent(this, Buy_SFC_Activity.class);
			break;
		case 75:// 任选九
			intent = new Intent(this, Buy_RX9_Activit.class);
			break;
		}
		// 没有对应选号界面的彩种不跳转
		if (intent == null) {
			return;
		}
		// The selection screen receives the lottery ID as the "lotteryId" extra.
		intent.putExtra("lotteryId", scheme.getLotteryID());
		startActivity(intent);

	}

	/**
	 * 十一运夺金 继续购买
	 */
	private void toYDJ_11x5() {
		ZzyLogUtils.d("十一运夺金getPlayTypeID---",
				scheme.getPlayTypeID() + "");
		// The bets are parsed before the screen is chosen: ID "62" opens Bet_11x5Activity, and any
		// other ID opens Bet_JiangXi11x5Activity; from tobet, only 70 reaches that second case.
		getNumbersYDJ(scheme.getLotteryNumber().split("\n"));
		Intent intent = null;
		if(scheme.getLotteryID().equals("62")){
			intent = new Intent(BuyRecordsCommonInfo.this,
					Bet_11x5Activity.class);
		}else{
			intent = new Intent(BuyRecordsCommonInfo.this,
					Bet_JiangXi11x5Activity.class);
		}
		startActivity(intent);
	}

	/**
	 * 时时彩 继续购买
	 */
	private void toSSC() {
		ZzyLogUtils.d("时时彩---", scheme.getPlayTypeID() + "");
		// Maps the play type to a sub-play number: 2806→3, 2811→5, 2812→6, 2805→8, 2804→9. Any
		// other play starts at 0, and for 2803 getNumbersSSC picks the type per line. The type it
		// returns, which is that of the last line, is sent as the "type" extra.
		int type = 0;
		if (scheme.getPlayTypeID() == 2806) {
			// 直选复式
			type = 3;
		} else if (scheme.getPlayTypeID() == 2811) {
			// 组六
			type = 5;
		} else if (scheme.getPlayTypeID() == 2812) {
			// 组三
			type = 6;
		} else if (scheme.getPlayTypeID() == 2805) {
			// 趣味二星 "包选"
			type = 8;
		} else if (scheme.getPlayTypeID() == 2804) {
			// 趣味二星 "大小单双"
			type = 9;
		}
		type = getNumbersSSC(scheme.getLotteryNumber().split("\n"), type);
		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				Bet_SSCActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 七星彩/排列5 继续购买
	 */
	private void toQXC_PL5() {
		// The adapter's static play type is set before the bet screen opens, so that screen sees
		// the play of this scheme.
		MyGridViewAdapterPL5_QXC.playType = scheme.getPlayTypeID();
		// 从入参解析数据
		getNumbersQXC_PL5(scheme.getLotteryNumber().split("\n"));
		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				BetActivityPL5_QXC.class);
		startActivity(intent);
	}

	/**
	 * 七乐彩 继续购买
	 */
	private void toQLC() {
		// 从入参解析数据
		getNumbersQLC(scheme.getLotteryNumber().split("\n"));
		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				Bet_QLC_Activity.class);
		startActivity(intent);
	}

	/**
	 * 双色球 继续购买
	 */
	private void toSSQ() {
		ZzyLogUtils.d("x", "-----id-----------" + scheme.getPlayTypeID());
		ZzyLogUtils.d("x", "------num----------" + scheme.getLotteryNumber());
		// 从入参解析数据 选号玩法的处理
		if (scheme.getLotteryNumber().contains("\n \n")) {
			getNumbersSSQ(scheme.getLotteryNumber().split("\n \n"));
		} else {
			getNumbersSSQ(scheme.getLotteryNumber().split("\n"));
		}
		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				ConfirmOrderSSQActivity.class);
		intent.putExtra("lotteryId", scheme.getLotteryID());
		intent.putExtra("isShowNumber", true);// 是否显示投注号码，选号为true。直接输入号码为false
		startActivity(intent);
		// This is the only rebuild path that finishes this activity after starting the next
		// screen.
		finish();
	}

	/**
	 * 大乐透 继续购买
	 */
	private void toDLT() {
		int playTypeID;
		// The adapter gets 3901 for 3903 and 3907 for 3908. getNumbersSSQ still uses each line's
		// own play ID, so those lines keep the 3-per-bet price.
		if (scheme.getPlayTypeID() == 3903) {
			// 单复式
			playTypeID = 3901;
		} else if (scheme.getPlayTypeID() == 3908) {
			// 胆拖
			playTypeID = 3907;
		} else {
			playTypeID = scheme.getPlayTypeID();
		}
		GridViewCJDLTAdapter.playType = playTypeID;
		// 从入参解析数据 //选号玩法的处理
		getNumbersSSQ(scheme.getLotteryNumber().split("\n"));

		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				Bet_DLT_Activity.class);
		startActivity(intent);
	}

	/**
	 * 福彩3D 继续购买
	 */
	private void toFC3D_PL3() {
		// 从入参解析数据
		getNumbersFC3D(scheme.getLotteryNumber().split("\n"));
		Intent intent = new Intent(BuyRecordsCommonInfo.this,
				BetActivityFC3D.class);
		Bundle bundle = new Bundle();
		// playFlag is read only after getNumbersFC3D, because that parse can switch it to "zusan".
		bundle.putString("playFlag", playFlag);
		intent.putExtras(bundle); // 发送数据
		startActivity(intent);

	}

	/**
	 * 获取数据
	 * 
	 * @param numbers
	 */
	private void getNumbersFC3D(String[] numbers) {
		// Each line reads "digits|playID|count", for example "123|601|1". The three sets are
		// reused and cleared for every line. MyGridViewAdapterFC3D.playType is overwritten on each
		// line, so the last line's play is the one that stays.
		Set<String> setA = new HashSet<String>();
		Set<String> setB = new HashSet<String>();
		Set<String> setC = new HashSet<String>();
		AppTools.list_numbers.clear();
		for (int i = 0; i < numbers.length; i++) {
			setA.clear();
			setB.clear();
			setC.clear();
			SelectedNumbers selectNumbers = new SelectedNumbers();

			String[] strTemp = numbers[i].trim().split("\\|");
			char[] numbers1 = strTemp[0].toCharArray();
			int playID = Integer.parseInt(strTemp[1].trim());
			MyGridViewAdapterFC3D.playType = playID;
			int count = Integer.parseInt(strTemp[2].trim());
			String lotteryNumber = " ";
			// For 601/6301, each of the first three digits fills one position set: "123" gives
			// A{1}, B{2}, C{3} and the display text "1 2 3" after trimming.
			if (playID == 601 || playID == 6301) {
				setA.add(String.valueOf(numbers1[0]));
				setB.add(String.valueOf(numbers1[1]));
				setC.add(String.valueOf(numbers1[2]));
				for (int j = 0; j < numbers1.length; j++) {
					lotteryNumber += numbers1[j] + " ";
				}
			} else if (playID == 603 || playID == 6303) {
				for (int j = 0; j < numbers1.length; j++) {
					for (int m = j + 1; m < numbers1.length; m++) {
						if ((String.valueOf(numbers1[j])).equals(String
								.valueOf(numbers1[m]))) {
							playFlag = "zusan";
							break;
						}
					}
				}
				for (int j = 0; j < numbers1.length; j++) {
					lotteryNumber += numbers1[j] + " ";
				}
				setA.add(String.valueOf(numbers1[0]));
				setB.add(String.valueOf(numbers1[1]));
				setC.add(String.valueOf(numbers1[2]));
			} else if (playID == 604 || playID == 6304) {
				// 604/6304 put every digit into set A, separated by spaces; 605/6305 below add the
				// digits to A with no spaces.
				for (int j = 0; j < numbers1.length; j++) {
					lotteryNumber += numbers1[j] + " ";
					setA.add(String.valueOf(numbers1[j]));
				}

			} else if (playID == 605 || playID == 6305) {
				for (int j = 0; j < numbers1.length; j++) {
					lotteryNumber += numbers1[j];
					setA.add(String.valueOf(numbers1[j]));
				}

			}
			// This stores the count in AppTools.totalCount only; each bet's own count comes from
			// the third field of its line.
			getTotalCountFC3D_PL3(playID, setA.size(), setB.size(), setC.size());
			lotteryNumber = lotteryNumber.trim();
			ZzyLogUtils.d("福彩3D---处理后的选号", lotteryNumber);
			selectNumbers.setPlayType(playID);
			selectNumbers.setShowLotteryNumber(lotteryNumber);

			if (playID == 603 || playID == 6303) {
				// For 603/6303 the spaces are removed again before conversion: "1 1 2" becomes
				// "112".
				String[] a = lotteryNumber.split(" ");
				String kk = " ";
				for (int m = 0; m < a.length; m++) {
					kk += a[m];
				}
				kk = kk.trim();
				selectNumbers.setLotteryNumber(NumberTools
						.lotteryNumberFormatConvert(selectNumbers.getPlayType(),
								kk));
			} else {
				selectNumbers.setLotteryNumber(NumberTools
						.lotteryNumberFormatConvert(selectNumbers.getPlayType(),
								lotteryNumber));
			}
			ZzyLogUtils.d("---count--", count + "");
			selectNumbers.setCount(count);
			// Each bet costs 2, so a count of 3 gives money 6.
			selectNumbers.setMoney(count * 2);
			AppTools.list_numbers.add(selectNumbers);
		}
	}

	/**
	 * 时时彩 type==9 二星大小单双 特殊处理
	 * 
	 * @param str
	 * @param type
	 */
	private int getNumbersSSC(String[] str, int type) {
		ZzyLogUtils.d("时时彩type", type + "");
		// 选号投注List ，每注一组元素
		AppTools.list_numbers.clear();
		// Sub-play 9 merges the whole scheme into one entry. Each two-character line adds its
		// first character to one set and its second to the other, and lines of any other length
		// are skipped. Linked sets keep first-seen order and drop duplicates: lines "12" and "13"
		// give "1,23", count 1×2 = 2, money 4.
		if (type == 9) {
			SelectedNumbers numbersDXDS = new SelectedNumbers();
			// 十位 Set
			Set<String> one = new LinkedHashSet<String>();
			// 个位 Set
			Set<String> two = new LinkedHashSet<String>();
			for (int i = 0; i < str.length; i++) {
				char[] arrayNumber = str[i].trim().toCharArray();
				if (arrayNumber.length == 2) {
					one.add(arrayNumber[0] + "");
					two.add(arrayNumber[1] + "");
				}
			}

			Iterator<String> iOne = one.iterator();
			Iterator<String> iTwo = two.iterator();
			String oneString = "", twoString = "";
			while (iOne.hasNext()) {
				oneString += iOne.next();
			}
			while (iTwo.hasNext()) {
				twoString += iTwo.next();
			}
			String dxds = oneString + "," + twoString;
			ZzyLogUtils.d("时时彩two", dxds);
			AppTools.totalCount = one.size() * two.size();

			numbersDXDS.setType(type);
			numbersDXDS.setPlayType(scheme.getPlayTypeID());
			numbersDXDS.setShowLotteryNumber(dxds);
			numbersDXDS.setLotteryNumber(dxds);
			numbersDXDS.setCount(AppTools.totalCount);
			numbersDXDS.setMoney(AppTools.totalCount * 2);
			AppTools.list_numbers.add(numbersDXDS);
			return type;
		}

		// Every other sub-play makes one entry per line.
		for (int i = 0; i < str.length; i++) {
			SelectedNumbers numbers = new SelectedNumbers();
			char[] arrayNumber = str[i].trim().toCharArray();
			List<String> list = new ArrayList<String>();
			list = getNumberList(arrayNumber);
			// For 2803, the type follows the number of positions: 1→1, 2→2, 3→4, 5→7. A line with
			// four positions keeps the previous type.
			if (scheme.getPlayTypeID() == 2803) {
				if (list.size() == 1) {
					type = 1;
				} else if (list.size() == 2) {
					type = 2;
				} else if (list.size() == 3) {
					type = 4;
				} else if (list.size() == 5) {
					type = 7;
				}
			}
			int count = getTotalCountSSC(type, list);

			// Pads the positions to five slots with "-": ["1","23"] gives "1-23---".
			String setNumber = "";
			if (list.size() == 1) {
				setNumber = list.get(0) + "----";
			} else if (list.size() == 2) {
				setNumber = list.get(0) + "-" + list.get(1) + "---";
			} else if (list.size() == 3) {
				setNumber = list.get(0) + "-" + list.get(1) + "-" + list.get(2)
						+ "--";
			} else if (list.size() == 4) {
				setNumber = list.get(0) + "-" + list.get(1) + "-" + list.get(2)
						+ "-" + list.get(3) + "-";
			} else if (list.size() == 5) {
				setNumber = list.get(0) + "-" + list.get(1) + "-" + list.get(2)
						+ "-" + list.get(3) + "-" + list.get(4);
			}

			// Positions with more than one digit are wrapped in brackets: ["1","23"] becomes
			// ["1","(23)"], joined as "1(23)". Removing and adding at the same index keeps the
			// order.
			if (scheme.getPlayTypeID() == 2803 || list.size() == 5) {
				for (int j = 0; j < list.size(); j++) {
					if ((list.get(j).length() > 1)) {
						String listItem = "(" + list.get(j) + ")";
						list.remove(j);
						list.add(j, listItem);
					}
				}
			}

			String lotteryNumber = "";
			for (String st : list) {
				lotteryNumber += st;
			}
			lotteryNumber = lotteryNumber.trim();
			ZzyLogUtils.d("lotteryNumber", lotteryNumber);

			// 组六 组三
			if ((type != 9) && type != 5 && type != 6 && type != 3) {
				if (list.size() == 1) {
					numbers.setLotteryNumber("----" + lotteryNumber);
				} else if (list.size() == 2) {
					numbers.setLotteryNumber("---" + lotteryNumber);
				} else if (list.size() == 3) {
					numbers.setLotteryNumber("--" + lotteryNumber);
				} else {
					numbers.setLotteryNumber(lotteryNumber);
				}
				numbers.setShowLotteryNumber(lotteryNumber);
			} else {
				numbers.setLotteryNumber(lotteryNumber);
				numbers.setShowLotteryNumber(lotteryNumber);
			}

			numbers.setType(type);
			numbers.setPlayType(scheme.getPlayTypeID());
			numbers.setShowLotteryNumber(lotteryNumber);
			// The final lottery number is the trimmed source line; this replaces the value set in
			// the branch above.
			numbers.setLotteryNumber(str[i].trim());
			numbers.setNumber(setNumber);
			numbers.setCount(count);
			numbers.setMoney(count * 2);
			AppTools.list_numbers.add(numbers);
		}
		return type;
	}

	/**
	 * 十一运夺金
	 * 
	 * @param str
	 */
	private void getNumbersYDJ(String[] str) {
		AppTools.list_numbers.clear();
		// Plays 6201/7001 merge all lines into one entry, taking the part before the first "|" of
		// each line with duplicates dropped. For example, "01|6201", "05|6201", "01|6201" give
		// show "01 05", lottery "01\n05", number "01-05", count 2, money 4.
		if (scheme.getPlayTypeID() == 6201 || scheme.getPlayTypeID() == 7001) {
			Set<String> set = new LinkedHashSet<String>();
			SelectedNumbers numbers = new SelectedNumbers();
			String showLotteryNumber = "";
			for (String st : str) {
				set.add(st.trim().split("\\|")[0]);
			}
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				showLotteryNumber += iterator.next().trim() + " ";
			}
			showLotteryNumber = showLotteryNumber.trim();
			String lotteryNumber = showLotteryNumber.replace(" ", "\n");
			numbers.setPlayType(scheme.getPlayTypeID());
			numbers.setShowLotteryNumber(showLotteryNumber);
			numbers.setLotteryNumber(lotteryNumber);
			numbers.setNumber(showLotteryNumber.replace(" ", "-"));
			numbers.setCount(set.size());
			numbers.setMoney(set.size() * 2);
			AppTools.list_numbers.add(numbers);
			return;
		}
		for (int i = 0; i < str.length; i++) {
			SelectedNumbers numbers = new SelectedNumbers();
			String[] strTemp = str[i].trim().split("\\|");

			// In the other plays each line reads "numbers|playID", the numbers of the positional
			// plays holding "|" between positions; the play ID is the last field.
			int playID = Integer.parseInt(strTemp[strTemp.length - 1]);
			// Everything before the last "|" is the number: "01 02 03|6203" gives "01 02 03".
			String number = str[i].trim().substring(0, str[i].trim().lastIndexOf("|"));
			int count = getTotalCountYDJ(playID, number);
			// Play IDs in 62011–62121 or 70011–70121 hold "first,rest": "01,02 03" is shown as
			// "(01)02 03". Their setNumber replaces commas on the whole line, play ID included.
			if ((playID >= 62011 && playID <= 62121)
					|| (playID >= 70011 && playID <= 70121)) {
				numbers.setShowLotteryNumber("(" + number.split(",")[0].trim()
						+ ")" + number.split(",")[1].trim());
				numbers.setLotteryNumber(number);
				numbers.setNumber(str[i].trim().replace(",", "-"));
			} else {
				numbers.setShowLotteryNumber(number);
				numbers.setLotteryNumber(number);
				// Other plays swap "|" for "-" on the whole line: "01 02 03|6203" gives "01 02
				// 03-6203".
				numbers.setNumber(str[i].trim().replace("|", "-"));
			}
			numbers.setPlayType(playID);

			numbers.setCount(count);
			numbers.setMoney(count * 2);
			ZzyLogUtils.d("count111", numbers.getCount() + "");
			AppTools.list_numbers.add(numbers);
		}
	}

	/**
	 * 将字符数组拆出为字符串集合
	 * 
	 * @param arrayNumber
	 * @return
	 */
	private List<String> getNumberList(char[] arrayNumber) {
		// Each digit outside brackets becomes its own item, and the digits inside a bracket pair
		// join into one item: "1(23)4" gives ["1","23","4"]. Other characters are dropped, and
		// "()" adds nothing. When no ")" follows, the bracket is ignored and its digits are added
		// one by one on later passes, so "(12" gives ["1","2"].
		List<String> list = new ArrayList<String>();
		String regex = "[0-9]";
		Pattern p = Pattern.compile(regex);
		for (int j = 0; j < arrayNumber.length; j++) {
			if (String.valueOf(arrayNumber[j]).equals("(")) {
				StringBuffer sb = new StringBuffer();
				int m = j + 1;
				while (m < arrayNumber.length) {
					if (!String.valueOf(arrayNumber[m]).equals(")")) {
						Matcher matcher = p
								.matcher(String.valueOf(arrayNumber[m]));
						if (matcher.find())
							sb.append(arrayNumber[m]);
						m++;
					} else {
						if (!sb.toString().equals("")) {
							list.add(sb.toString());
						}
						j = m;
						break;
					}
				}
			} else {
				Matcher matcher = p.matcher(String.valueOf(arrayNumber[j]));
				if (matcher.find()) {
					list.add(String.valueOf(arrayNumber[j]));
				}
			}
		}
		return list;
	}

	/**
	 * 获取选号数据方法,并放入投注集合
	 * 
	 * @param str
	 */
	private void getNumbersQXC_PL5(String[] str) {
		// 选号 List
		AppTools.list_numbers.clear();
		for (int i = 0; i < str.length; i++) {
			SelectedNumbers numbers = new SelectedNumbers();
			ZzyLogUtils.d("lotteryNumber1111",str[i].trim()+"");
			
			char[] arrayNumber = str[i].trim().toCharArray();
			List<String> list = new ArrayList<String>();
			String regex = "[0-9]";
			Pattern p = Pattern.compile(regex);
			// Same bracket parsing as getNumberList. The positions are then joined with spaces, so
			// "1(23)4" becomes "1 23 4".
			for (int j = 0; j < arrayNumber.length; j++) {
				if (String.valueOf(arrayNumber[j]).equals("(")) {
					StringBuffer sb = new StringBuffer();
					int m = j + 1;
					while (m < arrayNumber.length) {
						if (!String.valueOf(arrayNumber[m]).equals(")")) {
							Matcher matcher = p.matcher(String
									.valueOf(arrayNumber[m]));
							if (matcher.find())
								sb.append(arrayNumber[m]);
							m++;
						} else {
							if (!sb.toString().equals("")) {
								list.add(sb.toString());
							}
							j = m;
							break;
						}
					}
				} else {
					Matcher matcher = p.matcher(String.valueOf(arrayNumber[j]));
					if (matcher.find()) {
						list.add(String.valueOf(arrayNumber[j]));
					}
				}
			}
			String lotteryNumber = "";
			if (list.size() > 0) {
				for (String st : list) {
					lotteryNumber += st + " ";
				}
			}

			ZzyLogUtils.d("lotteryNumber", lotteryNumber + "");
			lotteryNumber = lotteryNumber.trim();
			// The count depends on how many digits each position holds.
			int count = getTotalCountQXC(list);

			numbers.setPlayType(scheme.getPlayTypeID());
			numbers.setShowLotteryNumber(lotteryNumber);
			numbers.setLotteryNumber(NumberTools
					.lotteryNumberFormatConvert(scheme.getPlayTypeID(),
							lotteryNumber));
			numbers.setCount(count);
			numbers.setMoney(count * 2);
			AppTools.list_numbers.add(numbers);
		}
	}

	private int getTotalCountQXC(List<String> list) {
		int count = 0;
		// Lottery "3" reads seven positions and any other lottery five, passing each position's
		// digit count. The list must hold at least that many items, or get throws
		// IndexOutOfBoundsException.
		if("3".equals(scheme.getLotteryID())){
			count = NumberTools.getCountForQXC(scheme.getPlayTypeID(),
					list.get(0).length(), list.get(1).length(),
					list.get(2).length(), list.get(3).length(),
					list.get(4).length(), list.get(5).length(),
					list.get(6).length());
		}else{
			count = NumberTools.getCountForPL5(scheme.getPlayTypeID(),
					list.get(0).length(), list.get(1).length(),
					list.get(2).length(), list.get(3).length(),
					list.get(4).length());
		}
		ZzyLogUtils.d("玩法ID----计算总注数count",scheme.getPlayTypeID()+"-----"+count+"");
		return count;
	}

	/**
	 * 时时彩 计算总注数 type 意思为 子玩法
	 * 
	 * @param type
	 * @param list
	 * @return
	 */
	public int getTotalCountSSC(int type, List<String> list) {
		// Totals come from the digit counts of the positions. Type 3 gives n(n-1)/2, so "1234"
		// gives 6. Type 5 gives n(n-1), so 4 digits give 12. Type 6 gives n(n-1)(n-2)/6, so 5
		// digits give 10. Types 2, 4 and 7/8 multiply two, three and five positions. Type 9 and
		// unknown types give 0.
		int total = 0;
		switch (type) {
		case 1:// 直接wan
			total = list.get(0).length();
			break;
		case 2:// 直接千
			total = list.get(0).length() * list.get(1).length();
			break;
		case 3:// 组选百 前三

			int length = list.get(0).length();
			total = length * (list.get(0).length() - 1) / 2;
			break;
		case 4:// 直接百
			total = list.get(0).length() * list.get(1).length()
					* list.get(2).length();

			break;
		case 5:// 组选二 前二
			total = list.get(0).length() * (list.get(0).length() - 1);
			break;
		case 6:// 组选三 前三
			int count = list.get(0).length() * (list.get(0).length() - 1);
			total = count * (list.get(0).length() - 2) / 6;
			break;
		case 7:// 直选复式
		case 8:// 趣味二星包选
			total = list.get(0).length() * list.get(1).length()
					* list.get(2).length() * list.get(3).length()
					* list.get(4).length();
			break;
		case 9:// 大小单双

			break;
		}
		return total;
	}

	/**
	 * 处理七乐彩注码
	 * 
	 * @param str
	 */
	private void getNumbersQLC(String[] str) {
		// 选号投注List ，每注一组元素
		AppTools.list_numbers.clear();
		for (int i = 0; i < str.length; i++) {
			SelectedNumbers numbers = new SelectedNumbers();// 升级入参数据
			// Each line is a space-separated number list. The lottery number is the list's
			// toString with brackets and commas removed: ["01","02"] becomes "01 02".
			String[] redBall = str[i].trim().split(" ");
			List<String> list_red = getNumList(redBall);
			int count = getInvestmentCount(list_red);
			numbers.setRedNumbers(list_red);
			numbers.setPlayType(scheme.getPlayTypeID());
			numbers.setLotteryNumber(list_red.toString().replace("[", "")
					.replace("]", "").replace(",", ""));
			numbers.setCount(count);
			numbers.setMoney(count * 2);
			AppTools.list_numbers.add(numbers);
		}
	}

	public int getInvestmentCount(List<String> list_red) {
		int count = 0;
		long f1 = 1, f2 = 1;
		// Computes n(n-1)…8 divided by (n-7)!, which is the number of 7-number combinations: 7
		// numbers give 1, 8 give 8, and 9 give 72/2 = 36. Fewer than 7 give 0. Longs hold the
		// intermediate products before the cast.
		if (list_red.size() >= 7) {
			for (int i = list_red.size(); i > 7; i--) {
				f1 *= i;
			}
			for (int i = list_red.size() - 7; i > 0; i--) {
				f2 *= i;
			}
			count = (int) (f1 / f2);
		}
		return count;
	}

	/**
	 * 处理双色球/大乐透注码 胆拖：
	 * 13,{01 02 03 04 05 06 16}{02 03 04 05 06 07 13} 复式:
	 * {01 02 03 04 05 06 16}{02 03 04 05 06 07 13}
	 * 
	 * @param str
	 */
	private void getNumbersSSQ(String[] str) {
		// 选号投注List ，每注一组元素
		List<String> list_redTuo = null;
		// Both shared lists are cleared first, so only this scheme's bets remain. Each line reads
		// "red+blue|playID"; a comma in the red part splits the fixed numbers from the dragged
		// ones.
		pangliApp.selectNumbersList.clear();
		AppTools.list_numbers.clear();
		for (int i = 0; i < str.length; i++) {
			list_redTuo = null;
			SelectedNumbers numbers = new SelectedNumbers();// 升级入参数据
			// strTemp[0] 为号码，strTemp[1] 为玩法ID
			String[] strTemp = str[i].trim().split("\\|");

			// num[0] 为红球，num[1] 为蓝球
			String[] num = strTemp[0].trim().split("\\+");
			String playTypeID = strTemp[1].trim();
			String[] redBall;
			if (num[0].contains(",")) {// 胆拖
				// 处理胆码
				String[] redB = num[0].trim().split(",");
				redBall = redB[0].trim().split(" ");
				// 处理拖码
				String[] redBallTuo = redB[1].trim().split(" ");
				list_redTuo = getNumList(redBallTuo);
				// The dragged numbers are set only for lines whose red part contains a comma; for
				// all other lines list_redTuo stays null.
				numbers.setRedTuoNum(list_redTuo);

			} else {
				redBall = num[0].trim().split(" ");
			}
			List<String> list_red = getNumList(redBall);
			String[] blueBall = num[1].trim().split(" ");
			List<String> list_blue = getNumList(blueBall);
			// 对红球 蓝球 排序
			Collections.sort(list_blue);
			Collections.sort(list_red);
			int count = getTotalCountSSQ_DLT(playTypeID, list_red, list_redTuo,
					list_blue);
			numbers.setBlueNumbers(list_blue);
			numbers.setRedNumbers(list_red);
			numbers.setPlayType(Integer.parseInt(playTypeID));
			numbers.setCount(count);
			// 大乐透追加（3903、3908）每注 3 元
			numbers.setMoney(count * (playTypeID.equals("3903") || playTypeID.equals("3908") ? 3 : 2));
			// Only lottery "5" and "39" also get a converted lottery number and an entry in
			// selectNumbersList; every line is added to list_numbers.
			if (scheme.getLotteryID().equals("5")) {
				// 升级入参数据
				numbers.setLotteryNumber(NumberTools.changeSSQ(list_red,
						list_redTuo, list_blue, Integer.parseInt(playTypeID)));
				pangliApp.selectNumbersList.add(numbers);
			} else if (scheme.getLotteryID().equals("39")) {// 大乐透
				// 升级入参数据
				numbers.setLotteryNumber(NumberTools.changeDLT(list_red,
						list_redTuo, list_blue, Integer.parseInt(playTypeID)));
				pangliApp.selectNumbersList.add(numbers);
			}

			AppTools.list_numbers.add(numbers); // 显示投注界面数据
		}
	}

	/**
	 * 计算福彩3D_PL3 投注总注数
	 * 
	 * @param playID
	 *            玩法ID
	 * @param setA
	 *            第一位选号号码
	 * @param setB
	 *            第二位选号号码
	 * @param setC
	 *            第三位选号号码
	 */
	private void getTotalCountFC3D_PL3(int playID, int setA, int setB, int setC) {
		// The count is stored only in AppTools.totalCount.
		int count = NumberTools.getCountForFC3D(playID, setA, setB, setC);
		AppTools.totalCount = count;

	}

	/**
	 * 双色球 计算投注总注数
	 * 
	 * @param playType
	 *            玩法类型
	 * @param list_red
	 *            红球个数
	 * @param list_blue
	 *            篮球个数
	 */
	private int getTotalCountSSQ_DLT(String playType, List<String> list_red,
			List<String> list_redTuo, List<String> list_blue) {
		int count = 0;
		ZzyLogUtils.d("-----------", "------list_red----" + list_red.size()
				+ "---- list_blue----" + list_blue.size());
		// 501 picks 6 red and 1 blue, and 3901/3903 pick 5 red and 2 blue. 503, 3907 and 3908 add
		// dragged numbers, so they need list_redTuo to be set. Any other play ID returns 0.
		switch (Integer.parseInt(playType)) {
		case 501:// 标准
			count = NumberTools.getCountForSD(list_red.size(),
					list_blue.size(), 6, 1);
			break;
		case 503:// 胆拖
			count = NumberTools.getCountForSSQ_tuo(list_red.size(),
					list_redTuo.size(), list_blue.size(), 6, 1);
			break;
		case 3901:// 大乐透单复式
		case 3903:
			// 计算投注总注数
			count = NumberTools.getCountForSD(list_red.size(),
					list_blue.size(), 5, 2);
			break;
		case 3907:// 大乐透胆拖标准
		case 3908:
			// 计算投注总注数
			count = NumberTools.getCountForSSQ_tuo(list_red.size(),
					list_redTuo.size(), list_blue.size(), 5, 2);
			break;
		}
		ZzyLogUtils.d("count", count + "");
		return count;
	}

	/**
	 * 计算11选5的注数
	 * 
	 * @param playType
	 *            玩法ID
	 * @param num
	 *            每注的号码
	 * @return
	 */
	private int getTotalCountYDJ(int playType, String num) {
		ZzyLogUtils.d("运夺金num", num + "");
		Set<String> set1 = new HashSet<String>();
		Set<String> set2 = new HashSet<String>();
		Set<String> set3 = new HashSet<String>();
		// "|" splits up to three position groups into set1–set3, and "," splits fixed from other
		// numbers into set1 and set2. The sets drop repeated numbers.
		if (num.contains("|")) {
			String[] str = num.split("\\|");
			if (str.length > 1) {
				String[] arrayA = str[0].trim().split(" ");
				String[] arrayB = str[1].trim().split(" ");
				for (String st : arrayA) {
					set1.add(st.trim());
				}
				for (String st : arrayB) {
					set2.add(st.trim());
				}
			}
			if (str.length > 2) {
				String[] arrayA = str[2].trim().split(" ");
				for (String st : arrayA) {
					set3.add(st.trim());
				}
			}
		} else if (num.contains(",")) {
			String[] str = num.split(",");
			if (str.length == 2) {
				String[] arrayA = str[0].trim().split(" ");
				String[] arrayB = str[1].trim().split(" ");
				for (String st : arrayA) {
					set1.add(st.trim());
				}
				for (String st : arrayB) {
					set2.add(st.trim());
				}
			}
		}
		int count = 0;
		switch (playType) {
		case 6201:// 任选一注数
		case 7001:
			// Pick plays use the number of space-separated tokens: "01 02 03" with 6202 calls
			// get11X5Count(3, 2).
			count = NumberTools.get11X5Count(num.split(" ").length, 1);
			break;
		case 6202:// 任选二注数
		case 7002:
			count = NumberTools.get11X5Count(num.split(" ").length, 2);
			break;
		case 6212:
		case 6203:// 任选三注数
		case 7012:
		case 7003:
			count = NumberTools.get11X5Count(num.split(" ").length, 3);
			break;
		case 6204:// 任选四注数
		case 7004:
			count = NumberTools.get11X5Count(num.split(" ").length, 4);
			break;
		case 6205:// 任选五注数
		case 7005:
			count = NumberTools.get11X5Count(num.split(" ").length, 5);
			break;
		case 6206:// 任选六注数
		case 7006:
			count = NumberTools.get11X5Count(num.split(" ").length, 6);
			break;
		case 6207:// 任选七注数
		case 7007:
			count = NumberTools.get11X5Count(num.split(" ").length, 7);
			break;
		case 6208:// 任选八注数
		case 7008:
			count = NumberTools.get11X5Count(num.split(" ").length, 8);
			break;
		case 6209:// 前二组选
		case 7009:
			count = NumberTools.get11X5zuer(set1, set2);
			break;

		case 6210:// 前三组选
		case 7010:
			count = NumberTools.get11X5zusan(set1, set2, set3);
			break;
		case 6211:// 任选二复式单挑
		case 7011:
			count = NumberTools.get11X5Count(num.split(" ").length, 2);
			break;
		case 62021:
		case 62111:
		case 70021:
		case 70111:
			// These plays count set2 only when set1 holds exactly one number: "01,02 03 04" gives
			// 3, and two fixed numbers give 0.
			if (set1.size() == 1) {
				count = set2.size();
			}
			break;
		case 62031:
		case 62121:
		case 70031:
		case 70121:
			count = NumberTools.get11X5Count_dan(set1.size(), set2.size(), 3);
			break;
		case 62041:
		case 70041:
			count = NumberTools.get11X5Count_dan(set1.size(), set2.size(), 4);
			break;
		case 62051:
		case 70051:
			count = NumberTools.get11X5Count_dan(set1.size(), set2.size(), 5);
			break;
		case 62061:
		case 70061:
			count = NumberTools.get11X5Count_dan(set1.size(),
					set2.size(), 6);
			break;
		case 62071:
		case 70071:
			count = NumberTools.get11X5Count_dan(set1.size(),
					set2.size(), 7);
			break;

		}
		return count;
	}

	public ArrayList<String> getNumList(String[] num) {
		// Copies the tokens in order with no trimming, so double spaces leave empty strings in the
		// list.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < num.length; i++) {
			list.add(num[i]);
		}
		return list;
	}

	/**
	 * 一键分享到微信,朋友圈,微博
	 */
	private void initShareSDK() {
		 // Builds the share panel: notification icon and app name, title, text, the shared image
		 // path and links. setSilent(false) means the user picks the target before anything is
		 // sent.
		 OnekeyShare oks = new OnekeyShare();
		 oks.setNotification(R.drawable.pangli_logo, getApplicationContext().getString(R.string.app_name));
		// address是接收短信的手机号
		 oks.setAddress("12345678901");
		 oks.setTitle(getApplicationContext().getString(R.string.share_win));// title标题，微信、QQ和QQ空间等平台使用
		 oks.setTitleUrl("http://m.lottery-app.example/#type=url&url=user/download.shtml");// titleUrl QQ和QQ空间跳转链接
		 oks.setText("中奖啦！我在使用 示例彩票 购彩,你也来安装吧"+"http://m.lottery-app.example/#type=url&url=user/download.shtml");// text是分享文本，所有平台都需要这个字段
		 // imagePath是本地的图片路径，除Linked-In外的所有平台都支持这个字段
		 oks.setImagePath(FileUtils.getSDcardShareImagePath());
		 // url在微信、Facebook等平台中使用
		 oks.setUrl("http://m.lottery-app.example/#type=url&url=user/download.shtml");
		 // comment是我对这条分享的评论，仅在人人网使用
		 oks.setComment("写的很好！");
		 // site是分享此内容的网站名称，仅在QQ空间使用
		 oks.setSite(getApplicationContext().getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		 oks.setSiteUrl("http://m.lottery-app.example/#type=url&url=user/download.shtml");
		 // venueName是分享社区名称，仅在Foursquare使用
		 oks.setVenueName("Southeast in China");
		 // venueDescription是分享社区描述，仅在Foursquare使用
		 oks.setVenueDescription("This is a beautiful place!");
		 // 是否直接分享（true则直接分享）
		 oks.setSilent(false);
		 oks.show(getApplicationContext());
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the loading dialog built in initView whenever the activity returns to the front.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

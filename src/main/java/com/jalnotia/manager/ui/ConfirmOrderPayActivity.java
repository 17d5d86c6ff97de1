/*
 * Shows a lottery order's payment screen and pays it either from the account balance or, when the
 * balance is short, by first topping up through the Alipay quick-pay component or an Alipay web
 * page. initView reads the OrderInfo passed in the intent, and initBtn compares it with
 * pangliApp.user's balance to set isBalancePay and to show either the balance-pay text or the
 * top-up inputs. The confirm button calls orderPay, which starts a balance-payment AsyncTask or
 * checks the top-up amount and starts the chosen Alipay path. Quick-pay results arrive on
 * mHandler11, which on status 9000 sets isBalancePay to true and calls orderPay again. The payment
 * tasks send a numeric code to mHandler, which clears the selection state and opens the result
 * screen.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.utils.MobileSecurePayHelper;
import com.jalnotia.manager.utils.MobileSecurePayer;
import com.jalnotia.manager.utils.ResultChecker;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own back, payment-method and confirm views, so all clicks are
 * handled in onClick.
 */
public class ConfirmOrderPayActivity extends PangliActivity implements View.OnClickListener{

	private TextView tv_order_title;
	private TextView tv_order_money;
	private TextView tv_balance_tishi;
	private TextView tv_balance_pay;
	private TextView tv_order_pay_ok;
	private RelativeLayout rl_alipay_fast; // 支付宝快捷支付
	private RelativeLayout rl_alipay_wap;  // 支付宝无线支付
	private CheckBox cb_select_fast;  // 支付宝快捷支付
	private CheckBox cb_select_wap; // 支付宝无线支付
	private LinearLayout ll_back;  
	private LinearLayout ll_recharge_way;
	private LinearLayout ll_recharge;
	private EditText et_recharge_money;
	
	private App pangliApp;
	private Activity mActivity;
	private int onlineWay; // 充值方式
	/**
	 * Read from the amount field in orderPay, then read again by getOrderInfo on a background
	 * thread and passed to the web payment screen.
	 */
	private String onlinePayMoney;  // 充值金额
	/**
	 * Set by initBtn and switched to true after a successful quick-pay top-up, so the next
	 * orderPay call takes the balance branch.
	 */
	private boolean isBalancePay; // 是否余额支付
	
	/**
	 * Comes from the intent extra "orderInfo" and is passed on unchanged to
	 * OrderBuyResultActivity.
	 */
	private OrderInfo orderInfo; // 购彩信息
	private TextView tv_title_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.confirm_order_pay);
		findView();
		initView();
	}

	private void findView(){
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_balance_tishi = (TextView) findViewById(R.id.tv_balance_tishi);
		tv_balance_pay = (TextView) findViewById(R.id.tv_balance_pay);
		tv_order_pay_ok = (TextView) findViewById(R.id.tv_order_pay_ok);
		rl_alipay_fast = (RelativeLayout) findViewById(R.id.rl_alipay_fast);
		rl_alipay_wap = (RelativeLayout) findViewById(R.id.rl_alipay_wap);
		cb_select_fast = (CheckBox) findViewById(R.id.cb_select_fast);
		cb_select_wap = (CheckBox) findViewById(R.id.cb_select_wap);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_recharge_way = (LinearLayout) findViewById(R.id.ll_recharge_way);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
		
		ll_back.setOnClickListener(this);
		cb_select_fast.setOnClickListener(this);
		cb_select_wap.setOnClickListener(this);
		rl_alipay_fast.setOnClickListener(this);
		rl_alipay_wap.setOnClickListener(this);
		tv_order_pay_ok.setOnClickListener(this);
		
	}
	
	/**
	 * Registers this activity in pangliApp.activityS so the success handler can finish it together
	 * with the screens before it; mHandler must exist before any payment task runs.
	 */
	private void initView(){
		mActivity = this;
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		mHandler = new MyHandler(); //购彩
		
		tv_title_name.setText("订单支付");
		
		// 获取購彩訂單資訊
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		
		// A missing issue name leaves the title as just the lottery name; otherwise the name is
		// wrapped as "第…期".
		String s = (orderInfo.getIssueName()==null)?"":("第"+orderInfo.getIssueName()+"期");
		tv_order_title.setText(orderInfo.getLotteryName()+s);
		tv_order_money.setText(orderInfo.getTotalMoney()+"元");
		// 判断余额是否支付
		initBtn();
	}
	
	/**
	 * The balance is held as a string and parsed here, so a non-numeric value throws
	 * NumberFormatException. Example: balance 3.5 and total 20 give a shortfall of 16.5, which is
	 * above 10, so the field shows "16.50"; balance 15 and total 20 give a shortfall of 5, so the
	 * field shows the minimum "10".
	 */
	private void initBtn(){
		if(Double.parseDouble(pangliApp.user.getBalance())<orderInfo.getTotalMoney()){
			// 需要充值
			tv_balance_tishi.setText("当前余额 "+pangliApp.user.getBalance()+"元\n余额不足，请先充值");
			tv_balance_pay.setVisibility(View.GONE);
			ll_recharge.setVisibility(View.VISIBLE);
			ll_recharge_way.setVisibility(View.VISIBLE);
			isBalancePay = false;
			if((orderInfo.getTotalMoney()-Double.parseDouble(pangliApp.user.getBalance()))<= 10 ){
				et_recharge_money.setText("10");
			}else {
				et_recharge_money.setText(formatNumber((orderInfo.getTotalMoney()-Double.parseDouble(pangliApp.user.getBalance()))));
			}
			// Puts the cursor after the prefilled amount so the user can edit it at once.
			et_recharge_money.setSelection(et_recharge_money.getText().length());
		}else{
			tv_balance_tishi.setText("当前余额"+pangliApp.user.getBalance()+"元");
			tv_balance_pay.setVisibility(View.VISIBLE);
			ll_recharge.setVisibility(View.GONE);
			ll_recharge_way.setVisibility(View.GONE);
			isBalancePay = true;
		}
		
	}
	/**
	 * Two decimal places with at least one integer digit and no grouping, e.g. 16.5 becomes
	 * "16.50" and 0.5 becomes "0.50".
	 */
	private String formatNumber(double d){
		DecimalFormat df = new DecimalFormat("#####0.00");
	    return df.format(d);
	}
	

	@Override
	public void onClick(View v) {
		// A row and its checkbox share one case, so the two Alipay choices behave like radio
		// buttons: picking one unchecks the other.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.rl_alipay_fast:
		case R.id.cb_select_fast:
			
			cb_select_fast.setChecked(true);
			cb_select_wap.setChecked(false);
			
			break;
			
		case R.id.rl_alipay_wap:
		case R.id.cb_select_wap:
			
			cb_select_fast.setChecked(false);
			cb_select_wap.setChecked(true);
			
			break;
			
		case R.id.tv_order_pay_ok:
			// Confirm does nothing when no user is logged in, because every payment path reads
			// pangliApp.user.
			if(pangliApp.user!=null){
				orderPay();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void orderPay(){
		// 余额支付
		if(isBalancePay){
			// 72、73 走竞彩订单支付，其余走数字彩订单支付
			if(orderInfo.getLotteryID().equals("72") || orderInfo.getLotteryID().equals("73")){
				JingcaiOrderPayAsynTask mOrderPayAsynTask = new JingcaiOrderPayAsynTask();
				
				// Any joint-purchase money selects task code 1 (joint); otherwise code 0 (plain
				// purchase).
				if(orderInfo.getJoinTotalMoney()>0){
					// 合买
					mOrderPayAsynTask.execute(1);
				}else{
					// 普通购买
					mOrderPayAsynTask.execute(0);
				}
				
			}else{
				// The order of checks matters: a positive followCount takes code 0 even when
				// shareCount is above 1, and plain purchases also use code 0.
				if(orderInfo.getFollowCount()>0){ // 代购
					ShuziOrderPayAsynTask mOrderPayAsynTask = new ShuziOrderPayAsynTask();
					mOrderPayAsynTask.execute(0);
				}else if(orderInfo.getShareCount()>1){ // 合买
					ShuziOrderPayAsynTask mOrderPayAsynTask = new ShuziOrderPayAsynTask();
					mOrderPayAsynTask.execute(1);
				}else{ // 普通购买
					ShuziOrderPayAsynTask mOrderPayAsynTask = new ShuziOrderPayAsynTask();
					mOrderPayAsynTask.execute(0);
				}
			}
		}else{
			// Checked in order. Empty input or a lone "." is rejected. When the shortfall is at
			// most 10, the amount must be at least 10. Otherwise the amount must cover the
			// shortfall. Example: a shortfall of 16.5 with input 12 shows "…16.50元" and resets the
			// field to 16.50.
			onlinePayMoney = et_recharge_money.getText().toString().trim();
			if(onlinePayMoney.length()==0 || ".".equals(onlinePayMoney)){
				MyToast.getToast(mActivity, "充值金额不能为空").show();
			}else if(Double.parseDouble(onlinePayMoney)<10 && (orderInfo.getTotalMoney()-Double.parseDouble(pangliApp.user.getBalance()))<= 10 ){
				MyToast.getToast(mActivity, "充值金额不能小于10元").show();
				et_recharge_money.setText("10");
			}else if(Double.parseDouble(onlinePayMoney)<(orderInfo.getTotalMoney()-Double.parseDouble(pangliApp.user.getBalance()))){
				String str = formatNumber((orderInfo.getTotalMoney()-Double.parseDouble(pangliApp.user.getBalance())));
				MyToast.getToast(mActivity, "充值金额不能小于"+str+"元").show();
				et_recharge_money.setText(str);
			}else{
				// Only a single checked method proceeds; with neither box checked nothing happens.
				if(cb_select_fast.isChecked()&&!cb_select_wap.isChecked()){
					ZzyLogUtils.d("支付方式", "快捷支付");
					
					// Disabled to block a second submit during quick pay. It is re-enabled here if
					// the component is missing, by MyAsynTask on failure, or by mHandler11 when a
					// result arrives.
					tv_order_pay_ok.setEnabled(false);
					
					final MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);

					boolean isMobile_spExist = mspHelper.detectMobile_sp();
					
					// 检查是否安装快捷支付控件
					if (isMobile_spExist) {
						MyAsynTask myAsynTask = new MyAsynTask();
						myAsynTask.execute(1);
					} else {
						tv_order_pay_ok.setEnabled(true);
					}
					
				}else if(!cb_select_fast.isChecked()&&cb_select_wap.isChecked()){
					
					// The web path gets the uid and the amount as a double; this activity takes no
					// further part in that payment.
					Intent i = new Intent(mActivity,AlipayWebView.class);
					i.putExtra("uid", pangliApp.user.getUid());
					i.putExtra("et_money", Double.parseDouble(onlinePayMoney));
					startActivity(i);
					
				}
			}
			
		}
	}
	
	/**
	 * One dialog shared by every task; each task's onPreExecute closes any previous one before
	 * showing its own.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * mHandler 网络返回处理
	 */
	private MyHandler mHandler;    //购彩
	
	 @SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				// Reached when ShuziOrderPayAsynTask returns error code 0; it clears the selected
				// numbers and the shared count before leaving.
				case 0:
					pangliApp.selectNumbersList.clear();
					AppTools.list_numbers.clear();
					AppTools.totalCount = 0;
					closeProgress();
					// 跳转到結果頁面
					Intent intent = new Intent(ConfirmOrderPayActivity.this,OrderBuyResultActivity.class);
					intent.putExtra("orderInfo", orderInfo);
					startActivity(intent);
					
					// Starts at index 1, so the first activity in activityS stays open; this
					// activity is then finished directly.
					for(int i=1;i<pangliApp.activityS.size();i++){
						pangliApp.activityS.get(i).finish();
					}
					finish();
					break;
					
				case 1:
					// Reached through JingcaiOrderPayAsynTask, which maps success "0" to 1, so the
					// match selection is cleared instead of the number lists.
					pangliApp.spa_spa_select_matches.clear();
					closeProgress();
					// 跳转到結果頁面
					Intent intent1 = new Intent(ConfirmOrderPayActivity.this,OrderBuyResultActivity.class);
					intent1.putExtra("orderInfo", orderInfo);
					startActivity(intent1);
					
					for(int i=1;i<pangliApp.activityS.size();i++){
						pangliApp.activityS.get(i).finish();
					}
					finish();
					break;
					
				
				default:
					closeProgress();
					MyToast.serverNoResponse(mActivity);
					break;
				}
				super.handleMessage(msg);
		  }
	 }
		 
	/**
	 * Runs the quick-pay order fetch off the main thread; only parameter 1 does anything.
	 */
	class MyAsynTask extends AsyncTask<Integer, Integer, String> {
		String error = "-1001";

		@Override
		protected String doInBackground(Integer... params) {
			switch (params[0]) {
			
			//  快捷支付
			case 1:
				// On success the SDK pay call gets mHandler11 and the task returns null, so the
				// progress dialog stays up until mHandler11 closes it; "-500" is returned for
				// onPostExecute.
				String strOrderInfo = getOrderInfo();
				if (!strOrderInfo.equals("-500")) {
					MobileSecurePayer msp = new MobileSecurePayer();
					msp.pay(strOrderInfo, mHandler11,
							1, mActivity);
				} else {
					return strOrderInfo;
				}

				break;
			
			}
			return null;
		}

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			closeProgress();
			mProgress = BaseHelper.showProgress(mActivity, null, "正在支付",
					false, true);
		}
		

		@Override
		protected void onPostExecute(String result) {
			
			// Only the failure string "-500" reaches here, which mHandler's default case turns
			// into the no-response toast.
			if (result != null) {
				tv_order_pay_ok.setEnabled(true);
				mHandler .sendEmptyMessage(Integer.parseInt(result));
			}
			
			super.onPostExecute(result);
		}

	}


	void closeProgress() {
		// Exceptions from dismiss are caught and printed, so a failed dismiss never stops the
		// caller's flow.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mHandler 支付模块
	 */
	private Handler mHandler11 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1:
					closeProgress();
					BaseHelper.log("s", strRet);
					tv_order_pay_ok.setEnabled(true);
					
					try {
						// 获取服务器返回内容
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet
								.substring(imemoStart, imemoEnd);

						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							
							BaseHelper.showDialog(mActivity, "提示",
									getResources()
											.getString(
													R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {  
							// 验签成功。验签成功后再判断交易状态码
							if (tradeStatus.equals("9000")) { 	//支付成功
								// The top-up has succeeded, so orderPay is called again and now
								// takes the balance route to place the order.
								isBalancePay = true;   // 支付成功，去下單支付金額是余額支付
								orderPay();
							} else {
								BaseHelper
										.showDialog(
												mActivity,
												"提示", "支付失败。交易状态码：" + tradeStatus,
												R.drawable.infoicon);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(mActivity, "提示", strRet,
								R.drawable.infoicon);
					}

					break;
				

				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取支付接口订单信息
	 */
	private String getOrderInfo() {
		// Posts uid and amount. From the URL-decoded reply it takes the text inside the last
		// <content> and last <sign> tags; 9 and 6 are the lengths of the opening tags. It returns
		// content&sign="…"&sign_type="RSA", or "-500" if the request or the parsing fails.
		String[] names = new String[]{"uid","payMoney"};
		String uid = pangliApp.user.getUid();
		String[] values    = new String[] {uid,onlinePayMoney};
		String result = HttpUtils.doPost(names, values, "https://m.lottery.example/OnlinePay/AlipayAPP/send.aspx");
		String s = null;
		String content = "";
		String sign="";
		
		if(!result.equals("-500")){
			try {
				s = URLDecoder.decode(result, "UTF-8");
				content = s.substring(s.lastIndexOf("<content>") + 9,
						s.lastIndexOf("</content>"));

				sign = s.substring(s.lastIndexOf("<sign>") + 6,
						s.lastIndexOf("</sign>"));
			} catch (Exception e) {
				e.printStackTrace();
				return "-500";
			}
		} else {
			return result;
		}
		
		// The extracted signature is URL-encoded again before it is placed in quotes in the pay
		// string.
		sign = URLEncoder.encode(sign);
		
		s = content + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
		return s;
	}
	
	
	/**
	 * sign_type="RSA"
	 */
	private String getSignType() {
		// Appended last to the quick-pay order string built by getOrderInfo.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}
	
	
	/**
	 * 数字彩订单支付
	 */
	class ShuziOrderPayAsynTask extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			// Stays empty for a code other than 0 or 1, and the request is still sent.
			String info = "";
			
			switch (params[0]) {
			
			// 代购
			case 0:
				// followCount over 1 is passed with total money as the chase values. followCount
				// exactly 1 passes 0 and 0. followCount 0 (plain purchase) passes 0 and total
				// money.
				info = RspBodyBaseBean.getOrderPayInfo(orderInfo.getLotteryID(), orderInfo.getIssueId(),orderInfo.getMultiple(), 
						  1, 1, 0, 0, "", "", 0, orderInfo.getTotalMoney(),orderInfo.getTotalCount(), 
						  orderInfo.getFollowCount()>1?orderInfo.getFollowCount():0, orderInfo.getFollowCount()==1?0:orderInfo.getTotalMoney(), pangliApp.selectNumbersList,orderInfo.getIsStopChase(),orderInfo.getPlayTypeID());
				ZzyLogUtils.d("s", "info--代购---"+info);
				
				break;
		
			// 合买
			case 1:
				info = RspBodyBaseBean.changeBet_info2(orderInfo.getLotteryID(), orderInfo.getIssueId(), orderInfo.getMultiple(), 
						orderInfo.getShareCount(), orderInfo.getBuyCount(), orderInfo.getBaoCount(), orderInfo.getBonus(), 
						orderInfo.getTitle(), orderInfo.getContent(), orderInfo.getSecrecyLevel(), 
						orderInfo.getJoinTotalMoney(), orderInfo.getTotalCount(), 0, 0,pangliApp.selectNumbersList,0);
				
				ZzyLogUtils.d("s", "info--合买---"+info);
				break;
			
			default:
				
				break;
			}
			
			
			// Request values are the type "11", the auth string and the order info, paired with
			// the field names in pangliApp.names.
			String auth = RspBodyBaseBean.getAuthNew(pangliApp.user.getUid());
			ZzyLogUtils.d("s", "auth--正常购彩-11---");

			String[] values    = new String[]{ "11",auth,info};
			String result = HttpUtils.doPost(pangliApp.names, values, "https://m.lottery.example/ashx/AppGateway.ashx");
			ZzyLogUtils.d("s", "result--正常购彩-11---"+result);
			// The JSON error code replaces the raw reply; on "0" the cached balance and freeze are
			// updated from the response. A failed request keeps "-500".
			String error = "-1";
			if(!"-500".equals(result)){
				ZzyLogUtils.i("x", "result---"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					error = jsonObject.optString("error");
					if("0".equals(error)){
						pangliApp.user.setBalance(jsonObject.optDouble("balance"));
						pangliApp.user.setFreeze(jsonObject.optDouble("freeze"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = error;
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			closeProgress();
			mProgress = BaseHelper.showProgress(ConfirmOrderPayActivity.this, null, "正在购买", false, true);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The code goes to mHandler as the message what, so "0" selects the number-clearing
			// success branch.
			mHandler.sendEmptyMessage(Integer.parseInt(result));
			super.onPostExecute(result);
			
		}
		
	}
	
	/**
	 * 竞彩订单支付
	 */
	class JingcaiOrderPayAsynTask extends AsyncTask<Integer, Integer, String>{

		/**
		 * Sports-lottery orders send "-1" as the issue id and the lottery number string instead of
		 * the selected number list.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			String info = "";
			
			switch (params[0]) {
			
			// 普通购买
			case 0:
				info = RspBodyBaseBean.changeBet_info_new(orderInfo.getLotteryID(), "-1", orderInfo.getMultiple(), 1, 1, 0, 0, "", "", 0, orderInfo.getTotalMoney(), orderInfo.getTotalCount(), 0, 0.00, orderInfo.getLotteryNumber(),orderInfo.getPlayTypeID()+"");
				break;
		
			// 合买
			case 1:
				// The count argument is joinTotalMoney/(multiple*2), e.g. 40 with multiple 2 gives
				// 10.
				info = RspBodyBaseBean.changeBet_info(orderInfo.getLotteryID(), "-1", orderInfo.getMultiple(), 
						orderInfo.getShareCount(), orderInfo.getBuyCount(), orderInfo.getBaoCount(), orderInfo.getBonus(), 
						orderInfo.getTitle(), orderInfo.getContent(), orderInfo.getSecrecyLevel(), 
						orderInfo.getJoinTotalMoney(), orderInfo.getJoinTotalMoney()/(orderInfo.getMultiple()*2), 0, 0,orderInfo.getLotteryNumber(),orderInfo.getPlayTypeID()+"");
				break;
			
			default:
				
				break;
			}
			
			ZzyLogUtils.d("s", "info-----"+orderInfo.getLotteryID()+info);
			String auth = RspBodyBaseBean.getAuthNew(pangliApp.user.getUid());
			ZzyLogUtils.d("s", "auth--正常购彩-11---");
			String[] values    = new String[]{ "11",auth,info};
			String result = HttpUtils.doPost(pangliApp.names, values, "https://m.lottery.example/ashx/AppGateway.ashx");
			
			
			ZzyLogUtils.d("s", "result--正常购彩-11---"+result);
			String error = "-1";
			if(!"-500".equals(result)){
				ZzyLogUtils.i("x", "result---"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					error = jsonObject.optString("error");
					if("0".equals(error)){
						pangliApp.user.setBalance(jsonObject.optDouble("balance"));
						pangliApp.user.setFreeze(jsonObject.optDouble("freeze"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = error;
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			closeProgress();
			mProgress = BaseHelper.showProgress(ConfirmOrderPayActivity.this, null, "正在购买", false, true);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Success "0" is sent as 1 so mHandler clears the match selection; other codes pass
			// through unchanged.
			if(result.equals("0")){
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(Integer.parseInt(result));
			}
			
			super.onPostExecute(result);
			
		}
		
	}

}

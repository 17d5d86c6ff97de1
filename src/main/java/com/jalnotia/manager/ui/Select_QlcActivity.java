/*
 * Lets the user pick seven or more of thirty red numbers for one lottery, shows the current issue
 * and sale cutoff, and keeps the bet count and cost (2 per bet) on screen. onCreate must clear the
 * shared selection, bind views, create the adapter and sensor manager in init, load the issue data
 * and only then attach listeners, because setListener uses the adapter that init creates.
 * Selections live in the static Qlc_Gridview_Adapter.mSelected_numbers and the count lives in
 * AppTools.totalCount, so the grid, the button, popup and shake handlers, and the bet screen all
 * read and write the same state. When local issue data has expired, an AsyncTask refreshes it and
 * a Handler updates the views on the main thread.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.ui.adapter.Qlc_Gridview_Adapter;
import com.jalnotia.manager.ui.adapter.RandomGridViewAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.SmanagerView;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;
import java.util.HashSet;

public class Select_QlcActivity extends PangliActivity implements View.OnClickListener,SensorEventListener{
	private MyHandler mMyHandler;
	
	public String lotteryId;
	
	public RelativeLayout number_ll_lottery;

	private MyGridView mgv;										//选号投注界面号码
	private Qlc_Gridview_Adapter mgv_Adapter;						//adapter
	private Animation operatingAnim;							//刷新图片

	private Button btn_clear_selected;							//清空号码
	private Button btn_select_ok;								//提交
	
	private LinearLayout ll_back;								//返回
	private LinearLayout ll_red_number_count;
	
	
	private App pangliApp;
	
	private Button btn_playinfo;//玩法说明
	
	private TextView tv_refresh;//刷新控件
	private TextView tv_qihao;//期号显示控件
	private TextView select_img_redCount;
	private TextView tv_stop_sale;//停售时间文字
	private TextView tv_stop_sale_time;//停售时间
	
	public PopupWindow popWindow;
	
	
	public Button random_blue,random_red;
	
	private TextView btn_random;
	
	public TextView tv_investment_money,tv_investment_count;//投注额和投注注数
	
	/**
	 * Starts true and changes only in MyHandler's message 0; while false, the submit button shows
	 * a closed-issue toast instead of moving on.
	 */
	private boolean canBuy = true;//是否能买当前彩种
	
	//构造数组
	private Integer[] reds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
			26, 27, 28, 29, 30};
	
	private RandomGridViewAdapter randomAdapter;
	private MyGridView randomGridView;
	/**
	 * Popup choices for how many numbers the random pick uses; a tapped position p maps to p+7
	 * numbers, so position 0 gives 7 and position 9 gives 16.
	 */
	private Integer[] redRandom={7,8,9,10,11,12,13,14,15,16};
	/**
	 * Position in redRandom, not the count itself; the red button and setRandomNum both add 7 to
	 * it.
	 */
	public int randomRedNum=0;
	/**
	 * Filled only from the "b" bundle passed in the intent; the back key hands this set to the
	 * adapter, and getInvestmentCount counts it.
	 */
	public HashSet<String> SelectedNumbers=new HashSet<String>();  //选中的号码
	// 摇一摇
	private SensorManager mSensorManager;
	private Vibrator vibrate;
	
	/**
	 * Last accelerometer reading; it starts at zero, but btime starts at zero too, so the first
	 * interval is huge and the first computed speed is close to zero.
	 */
	float bx=0,by=0,bz=0;// 上一次手机的位置
	long btime=0;// 上一次时间;
	
	/** 上一次摇动时间 */
	private long vTime=0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number_qlc);
		// 清空缓存记录
		clearHashSet();
		pangliApp=(App) getApplication();
		pangliApp.activityS.add(this);
		findView();
		init();
		getLotteryDate();
		setListener();
	}
	
	private void findView() {
		number_ll_lottery=(RelativeLayout) findViewById(R.id.number_ll_lottery);//刷新条
		tv_refresh=(TextView) findViewById(R.id.tv_refresh);//刷新按钮
		tv_qihao=(TextView) findViewById(R.id.tv_qihao);//期号
		select_img_redCount = (TextView) findViewById(R.id.select_img_redCount);//快速选机选的红球数
		tv_stop_sale=(TextView) findViewById(R.id.tv_stop_sale);//投注截止
		tv_stop_sale_time=(TextView) findViewById(R.id.tv_stop_sale_time);//投注截止时间
		btn_playinfo=(Button) findViewById(R.id.btn_playInfo_qlc);//玩法说明选号界面底部
        btn_clear_selected=(Button) findViewById(R.id.number_ll_bottom_btn_clear);//清空一次
        btn_select_ok=(Button) findViewById(R.id.number_ll_bottom_btn_ok);//确定选号
        btn_random=(TextView) findViewById(R.id.select_img_red);
        ll_back=(LinearLayout) findViewById(R.id.ll_back);  //返回
        ll_red_number_count = (LinearLayout) findViewById(R.id.ll_red_number_count);
        
        
        tv_investment_count=(TextView) findViewById(R.id.number_bottom_zhu_tv_count);   //记录投注的注数
        tv_investment_money=(TextView) findViewById(R.id.number_bottom_zhu_tv_money);   //记录投注金额
        
        mgv=(MyGridView) findViewById(R.id.number_sv_center_gv_showRed);  
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);//刷新动画
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
	}
	/**
	 * Creates the handler before any refresh can post to it, then finds the lottery whose ID
	 * matches the intent's "lotteryId". If that lottery has an issue ID and its distance time is
	 * still in the future, the issue name and the end time, minus its first 5 and last 3
	 * characters, are shown directly; otherwise the data is fetched again.
	 */
	private void getLotteryDate() {
		mMyHandler=new MyHandler();

		Intent intent=getIntent();
		lotteryId=intent.getStringExtra("lotteryId");
		for(Lottery l:pangliApp.listLottery){
			if(l.getLotteryID().equals(lotteryId)){
				AppTools.lottery=l;
				
				if(AppTools.lottery.getIsuseId()!=null&&!"".equals(AppTools.lottery.getIsuseId()) &&
				AppTools.lottery.getDistanceTime()-System.currentTimeMillis()>0){
					tv_qihao.setText(AppTools.lottery.getIsuseName()+"期");
					tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5, AppTools.lottery.getEndtime().length()-3));
				}else{
					refreshData();
				}
				
			}
		}
	}
	 /**
     * 获取服务器数据，根据lotteryId请求数据，返回期号
     */
    private void refreshData() {
    	// The rotation keeps running until MyHandler clears it, so it only stops if a task
    	// actually posts a result.
    	tv_refresh.startAnimation(operatingAnim);// 启动刷新动画;
    	if(NetWork.isConnect(this)){
			LotteryDataAsynTask mLotteryDataAsynTask = new LotteryDataAsynTask();  //启动任务
			mLotteryDataAsynTask.execute();
		}else{
			MyToast.getToast(this, "无法接入网络，请先打开网络连接").show();
		}
    }
	
	// 封装异步线程请求操作
	class LotteryDataAsynTask extends AsyncTask<Integer, Integer, String> {
		
		/**
		 * Holds the code returned by pangliApp.getDate; "0" is treated as success.
		 */
		String error="0";
		
		@Override
		protected String doInBackground(Integer... params) {
			error=pangliApp.getDate(lotteryId, Select_QlcActivity.this);
			return error;
		}

			@Override
		protected void onPostExecute(String result) {
			// Success is posted as message 0; any other code is parsed and posted as its own
			// message number, which MyHandler sends to the default error case.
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
			// Runs on the main thread, so it may update views that the background task must not
			// touch.
			switch (msg.what) {
			case 0:
				tv_refresh.clearAnimation();//清除刷新图标的动画
				for (Lottery l : pangliApp.listLottery) {
					if (l.getLotteryID().equals(lotteryId)) {
						AppTools.lottery=l;
						// Checks the freshly loaded data with the same rule getLotteryDate uses,
						// and additionally records whether buying is allowed and shows or hides
						// the cutoff labels.
						if(AppTools.lottery.getIsuseId()==null||"".equals(AppTools.lottery.getIsuseId())||
						AppTools.lottery.getDistanceTime()-System.currentTimeMillis()<=0){
							canBuy = false;
							tv_stop_sale.setVisibility(View.GONE);//停售字样不见
							tv_stop_sale_time.setVisibility(View.GONE);//停售时间不见
							tv_qihao.setText("本奖期已截止购买，请等下一奖期！");
						}else{
							canBuy = true;
							tv_qihao.setText(AppTools.lottery.getIsuseName()+"期");
							tv_stop_sale_time.setText(AppTools.lottery.getEndtime().substring(5, AppTools.lottery.getEndtime().length()-3));
							tv_stop_sale.setVisibility(View.VISIBLE);
							tv_stop_sale_time.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			default:
				tv_refresh.clearAnimation();//清除刷新图标的动画
				Toast.makeText(Select_QlcActivity.this, "未获取到奖期数据，请手动刷新", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	}
    
	private void init() {
		mgv_Adapter=new Qlc_Gridview_Adapter(this,reds, Color.RED);  
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}

	public void setListener() {
	
		mgv.setAdapter(mgv_Adapter);
		ll_back.setOnClickListener(this);
		btn_playinfo.setOnClickListener(this);
		btn_clear_selected.setOnClickListener(this);
		btn_select_ok.setOnClickListener(this);
		btn_random.setOnClickListener(this);
		ll_red_number_count.setOnClickListener(this);
		number_ll_lottery.setOnClickListener(this);
	}
	 @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back://返回按钮
			this.finish();
			break;
		case R.id.number_ll_lottery://刷新按钮
			refreshData();
			break;
		case R.id.number_ll_bottom_btn_clear://清空按钮
			clear();
			break;
		case R.id.number_ll_bottom_btn_ok://确定选号按钮
			if(canBuy){
				submitNumber();
			}else{
				Toast.makeText(Select_QlcActivity.this, "本奖期已截止购买，请等下一奖期！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_red_number_count://机选个数
			getRandmNumber();
			break;
		case R.id.select_img_red:
			// Uses the count last chosen in the popup (randomRedNum+7), puts the getRandomNum7
			// result into the grid and recounts the bets from the adapter.
			mgv_Adapter.setMSelectedNumber(NumberTools.getRandomNum7(randomRedNum+7,30,true));
			mgv_Adapter.notifyDataSetChanged();
			AppTools.totalCount=mgv_Adapter.getInvestmentCount();
			setInvestmentInfo();
			break;
		case R.id.btn_playInfo_qlc:
			playExplain();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示或关闭机选个数选择框
	 */
	private void getRandmNumber() {
		// Toggles the popup: a showing popup is dismissed, and in every other case a new one is
		// built and anchored under the count row.
		if(popWindow!=null&&popWindow.isShowing()){
			popWindow.setFocusable(false);
			popWindow.dismiss();
		}else{
			createPopWindow(redRandom, Color.RED, 1);
			popWindow.showAsDropDown(ll_red_number_count); //设置位置
		}
	}
	/**
	 * 快速选机选号
	 * 
	 * @param index 选中的机选个数位置
	 */
	public void setRandomNum(int index) {
		// Remembers the position so that the red button and the next popup reuse it; for example
		// position 3 asks for 10 numbers and sets the label to " 10个".
		randomRedNum = index;
		int i = index +7;
		mgv_Adapter.setMSelectedNumber(NumberTools.getRandomNum7(i, 30,true));
		AppTools.totalCount=mgv_Adapter.getInvestmentCount();
		mgv_Adapter.notifyDataSetChanged();
		select_img_redCount.setText(" "+i+"个");
		setInvestmentInfo();
	}
	/**
	 * 创建机选个数选择框
	 * 
	 * @param item
	 *            Integer[] 可选个数
	 * @param color
	 *            int
	 * @param type
	 *            int
	 */
	private void createPopWindow(Integer[] item, int color, int type) {
		// 取得布局--选号
		View view = LayoutInflater.from(this).inflate(
					R.layout.select_random_num, null);  
	    // 初始化控件
			randomGridView = (MyGridView) view
					.findViewById(R.id.number_sv_center_showRedNum);  
			// randomRedNum is passed so the adapter can reflect the current choice.
			randomAdapter = new RandomGridViewAdapter(this, item, color, type,randomRedNum,0);
			randomGridView.setAdapter(randomAdapter);
			randomGridView.setOnItemClickListener(new MyRandomItem());
		
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 让popwindow获取焦点，touch就会被拦截
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		
		randomGridView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if(popWindow!=null&&popWindow.isShowing()){
						popWindow.dismiss();
					}
					break;
				default:
					break;
				}
				// Returns true for every key, so the grid consumes all key events while it has
				// focus.
				return true;
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();// touch就关闭
					// Setting the field to null makes getRandmNumber build a fresh popup on the
					// next tap.
					popWindow=null;
				}
				return true;
			}
		});
	}
    
    // popWindow的item点击事件
    class MyRandomItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			popWindow.dismiss();
			setRandomNum(position);
		}
	}
	/**
	 * 提交方法
	 */
	private void submitNumber() {
		// With no bets yet, the submit button fills in a 7-number pick and shows its count instead
		// of leaving the screen; a second press then submits.
		if(AppTools.totalCount<1){
			mgv_Adapter.setMSelectedNumber(NumberTools.getRandomNum7(7, 30, true));
			updateAdapter();
			AppTools.totalCount=mgv_Adapter.getInvestmentCount();
			setInvestmentInfo();
		}else{
			// The limit is on money, so more than 10000 bets (more than 20000 at 2 each) is
			// refused.
			if(AppTools.totalCount*2 >20000){//判断注数是否到上限
				MyToast.noMore2W(this);
			}else{
				System.err.println("submiting...");
				Intent intent = new Intent(this, Bet_QLC_Activity.class);
				startActivity(intent);
				finish();
			}
		}
		
	}
	// 设置投注详情
	public void setInvestmentInfo() {
		// Cost is 2 per bet, so 36 bets show as 72元.
		tv_investment_count.setText("共"+AppTools.totalCount+"注");
		tv_investment_money.setText(AppTools.totalCount*2+"元");
	}
	/**
	 * 选中后结果，跟新Adapter，
	 */
	public void updateAdapter() {
		mgv_Adapter.notifyDataSetChanged();
		tv_investment_count.setText("共"+AppTools.totalCount+"注");
		tv_investment_money.setText(AppTools.totalCount*2+"元");
	}
	/**
	 * 清空
	 */
	private void clearHashSet() {
		// The set is static, so clearing it also clears what any other user of
		// Qlc_Gridview_Adapter sees.
		Qlc_Gridview_Adapter.mSelected_numbers.clear();
	}

	/**
	 * 清空号码 
	 */
	private void clear() {
		clearHashSet();
		// updateAdapter still shows the old totalCount; the next two lines reset the count to zero
		// and rewrite the labels.
		updateAdapter();
		AppTools.totalCount=0;
		setInvestmentInfo();
	}
	
	private void playExplain() {
		Intent intentpangli = new Intent(this,PangliServeBook.class);  
		String strurl = "http://m.lottery.example" + "/clientsoft/html/13.html"; 
		intentpangli.putExtra("strurl",strurl);
		intentpangli.putExtra("logtop", "select");  //选号界面请求数据
		startActivity(intentpangli);
	}
	
	// 初始化数据
		private void getItem() {
			// Runs on every onResume, so numbers passed in the "b" bundle are added to both the
			// local and the static set each time the screen comes back.
			Bundle bundle = getIntent().getBundleExtra("b");// 获得链接的包裹里面传递是否添加号码的key
			ZzyLogUtils.i("x","---bundle--"+bundle);
			if (bundle != null) {
				ArrayList<String> redDatas = bundle
						.getStringArrayList("mSelected_numbers");
				// 获取红的号码
				for (String str : redDatas) {
					SelectedNumbers.add(str);// 添加
					Qlc_Gridview_Adapter.mSelected_numbers.add(str);// 添加
				}
				updateAdapter();// 跟新数据
			}
		}
		@Override
		protected void onResume() {

			// Registers the shake listener here and unregisters it in onStop, so shake events are
			// only handled while the screen is active.
			super.onResume();
			getItem();
			setInvestmentInfo();
			SmanagerView.registerSensorManager(mSensorManager,
					getApplicationContext(), this);
			vibrate = VibratorView.getVibrator(getApplicationContext());
		}
		// 页面登出后关闭震动的监听
		@Override
		protected void onStop() {
			// Stopping resets the static selection and totalCount, so leaving this screen always
			// drops the picks.
			clear();
			vibrate = null;
			// 关闭监听
			SmanagerView.unregisterSmanager(mSensorManager, this);
			super.onStop();
		}
		// 传感器改变的时候会触发这个接口
		@Override
		public void onSensorChanged(SensorEvent event) {

			// 更新的时间与之差
			long currentUpdateTime = System.currentTimeMillis();//当前时间
			// The first event sets the last-shake time to now, so a shake is only accepted once
			// more than vibrateSpeed milliseconds have passed since the first sensor event.
			if(vTime==0L){//第一次运行时记录当前时间
				vTime=currentUpdateTime;
				ZzyLogUtils.i("x","执行了vTime---===");
			}
			long timeInterval = currentUpdateTime - btime;  //当前系统时间和上一次检测之间的时间
			// 间隔小于150毫秒则忽略
			if (timeInterval < 150) {
				return;
			} else {
				btime = currentUpdateTime;
			}

			// 获取加速度
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];

			// 计算上次方位的距离
			float dx = x - bx;
			float dy = y - by;
			float dz = z - bz;

			// 计算这次位置
			bx = x;
			by = y;
			bz = z;
			// 速度
			double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / timeInterval
					* 10000;
			if (speed >= pangliApp.vibrateSpeed) {
				
				// vibrateSpeed is used both as the speed threshold and as the minimum gap in
				// milliseconds between two accepted shakes.
				if(currentUpdateTime-vTime > pangliApp.vibrateSpeed){//如果两次震得时间大于设定值
					vTime=System.currentTimeMillis();//把当前的时间赋给上一个时间
					
					if (vibrate != null) {
						vibrate.vibrate(pangliApp.vibrateSpeed);// 震动;
					}
					// An accepted shake always replaces the selection with a 7-number pick,
					// whatever count was chosen in the popup.
					mgv_Adapter.setMSelectedNumber(NumberTools.getRandomNum7(7,30,true));
					updateAdapter();
					AppTools.totalCount=mgv_Adapter.getInvestmentCount();
					setInvestmentInfo();
				}
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				// Before the default back handling, a non-empty incoming set replaces the static
				// adapter set; the assignment shares the same HashSet object, and totalCount is
				// recomputed from it.
				if(SelectedNumbers.size()>0){
					// 将数组号码返回上一级
					Qlc_Gridview_Adapter.mSelected_numbers=SelectedNumbers;
					int cuount=getInvestmentCount();
					AppTools.totalCount=cuount;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		//组合计算
		public int getInvestmentCount(){
			 //(二重循环)总的组合个数
			 long f1=1;
			 long f2=1;
			  
			  if(SelectedNumbers.size()>=7){       
			         for(int i=SelectedNumbers.size();i>7;i--)      
			          f1*=i;  //分子=总数×(总数-1)×……×8
			         
			         
			         for(int j=SelectedNumbers.size()-7;j>0;j--)       
			          f2*=j;          //分母=(总数-7)×(总数-8)×……×1
			          return (int)(f1/f2);
			     }else{
			    return 0;
			}
		}

		@Override
		protected void onNewIntent(Intent intent) {
			// Replacing the stored intent lets the next onResume read the new "b" bundle in
			// getItem.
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

		// 确定后清空号码并退出
		class positiveClick implements DialogInterface.OnClickListener {

			/**
			 * Dialog handler that clears the shared selection and closes this screen.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearHashSet();
				finish();
			}
		}

		// 确定后清空号码并进入投注界面
		class positiveClick2 implements DialogInterface.OnClickListener {

			/**
			 * Dialog handler that clears the shared selection, opens the bet screen and closes
			 * this one.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearHashSet();
				startActivity(new Intent(Select_QlcActivity.this, Bet_QLC_Activity.class));
				finish();
			}
		}
}

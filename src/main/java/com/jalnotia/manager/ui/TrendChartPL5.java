/*
 * Shows a five-tab trend chart of per-period miss numbers fetched from a remote JSON endpoint,
 * with four statistic rows above the period rows. onCreate wires the views, starts TrendAsyncTask,
 * draws once from the still-empty lists and builds the settings popup. When the download ends,
 * onPostExecute parses the body into the shared row lists on the UI thread. MyHandler then either
 * shows a failure toast or rebuilds every tab and resets the scroll limits. Each tab owns a title
 * pane, a period-label pane and a number pane, all rebuilt by initView, and selectBtn decides
 * which tab is visible and which panes onTouchEvent scrolls. The popup edits temporary copies of
 * the period count and display flags, which take effect only on OK.
 */
package com.jalnotia.manager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.BaseHelper;
import com.jalnotia.manager.view.BothwayScrollView;
import com.jalnotia.manager.view.TrendMissNumberView;
import com.jalnotia.manager.view.TrendQihaoView;
import com.jalnotia.manager.view.TrendTitleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the tab headers, the settings area and every popup
 * button, so onClick dispatches on view id for all of them.
 */
public class TrendChartPL5 extends PangliActivity implements View.OnClickListener{

	/**
	 * Row labels for the period pane. After a successful parse, indexes 0 to 3 hold the four
	 * statistic labels and the remaining entries hold one label per fetched period, in the order
	 * the JSON array lists them.
	 */
	private List<String> qihaoList;
	/**
	 * Row strings for the wanwei tab, each a run of pipe-terminated values such as "0|3|1|",
	 * aligned index for index with qihaoList; the four other position lists follow the same
	 * layout.
	 */
	private List<String> wanweiList;
	
	private List<String> qianweiList;
	private List<String> baiweiList;
	private List<String> shiweiList;
	private List<String> geweiList;
	/**
	 * Per-column accumulator used only while parsing: entry j collects column j's value from every
	 * period as a pipe-terminated run, and the statistic rows are computed from it.
	 * getDataFormNetwork clears it because parsing appends to whatever it already holds.
	 */
	private List<String> numberSta;
	
	private DisplayMetrics dm;
	/**
	 * Screen width in pixels; initView gives one sixth of it to the period column and the rest to
	 * the number cells.
	 */
	private float screenWith;
	private float qihaoWith;
	/**
	 * Pixel height of the period and number panes, numberWH times the row count.
	 */
	private float numberHeight;
	private float allNumberWith;
	private float numberWith;
	/**
	 * Side of one square cell; it also sets the title pane height and, times 1.5, the label bar
	 * height.
	 */
	private float numberWH;
	
	/**
	 * Settings popup built once in initWin; its buttons are held in the fields below and all route
	 * to onClick.
	 */
	private PopupWindow trendSettingWin;
	private Button btnSanshi;
	private Button btnWushi;
	private Button btnYibai;
	
	private Button btnMissShow;
	private Button btnMissNoShow;
	private Button btnStaShow;
	private Button btnStaNoShow;
	
	private Button btnCancel;
	private Button btnOK;
	private Button btnTrendShow;
	private Button btnTrendNoShow;
	
	/**
	 * Wanwei tab: header text, the two underline views toggled by selectWanwei, and a title, a
	 * period and a number pane, each a BothwayScrollView wrapping a LinearLayout that receives a
	 * freshly built custom view on every redraw. The Qianwei, Baiwei, Shiwei and Gewei groups
	 * below repeat this structure.
	 */
	private RelativeLayout rlWanwei;
	private TextView tvWanwei;
	private TextView lineWanweiNormal;
	private TextView lineWanweiSelect;
	private LinearLayout llWanweiTitle;
	private LinearLayout llWanweiQihao;
	private LinearLayout llWanweiNumber;
	private BothwayScrollView bslWanweiTitle = null;
	private BothwayScrollView bslWanweiQihao = null;
	private BothwayScrollView bslWanweiNumber = null;
	private TrendTitleView tWanweiTitle;
	private TrendQihaoView tWanweiQihao;
	private TrendMissNumberView tWanweiNumber;
	
	private RelativeLayout rlQianwei;
	private TextView tvQianwei;
	private TextView lineQianweiNormal;
	private TextView lineQianweiSelect;
	private LinearLayout llQianweiTitle;
	private LinearLayout llQianweiQihao;
	private LinearLayout llQianweiNumber;
	private BothwayScrollView bslQianweiTitle = null;
	private BothwayScrollView bslQianweiQihao = null;
	private BothwayScrollView bslQianweiNumber = null;
	private TrendTitleView tQianweiTitle;
	private TrendQihaoView tQianweiQihao;
	private TrendMissNumberView tQianweiNumber;
	
	private RelativeLayout rlBaiwei;
	private TextView tvBaiwei;
	private TextView lineBaiweiNormal;
	private TextView lineBaiweiSelect;
	private LinearLayout llBaiweiTitle;
	private LinearLayout llBaiweiQihao;
	private LinearLayout llBaiweiNumber;
	private BothwayScrollView bslBaiweiTitle = null;
	private BothwayScrollView bslBaiweiQihao = null;
	private BothwayScrollView bslBaiweiNumber = null;
	private TrendTitleView tBaiweiTitle;
	private TrendQihaoView tBaiweiQihao;
	private TrendMissNumberView tBaiweiNumber;
	
	private RelativeLayout rlShiwei;
	private TextView tvShiwei;
	private TextView lineShiweiNormal;
	private TextView lineShiweiSelect;
	private LinearLayout llShiweiTitle;
	private LinearLayout llShiweiQihao;
	private LinearLayout llShiweiNumber;
	private BothwayScrollView bslShiweiTitle = null;
	private BothwayScrollView bslShiweiQihao = null;
	private BothwayScrollView bslShiweiNumber = null;
	private TrendTitleView tShiweiTitle;
	private TrendQihaoView tShiweiQihao;
	private TrendMissNumberView tShiweiNumber;
	
	private RelativeLayout rlGewei;
	private TextView tvGewei;
	private TextView lineGeweiNormal;
	private TextView lineGeweiSelect;
	private LinearLayout llGeweiTitle;
	private LinearLayout llGeweiQihao;
	private LinearLayout llGeweiNumber;
	private BothwayScrollView bslGeweiTitle = null;
	private BothwayScrollView bslGeweiQihao = null;
	private BothwayScrollView bslGeweiNumber = null;
	private TrendTitleView tGeweiTitle;
	private TrendQihaoView tGeweiQihao;
	private TrendMissNumberView tGeweiNumber;
	
	/**
	 * Last touch y seen by onTouchEvent; each move scrolls by the difference from it and then
	 * replaces it.
	 */
	private float startY;
	private float tempY;
	/**
	 * Largest scroll offsets of the number pane, recomputed in onWindowFocusChanged as content
	 * size minus viewport size; onTouchEvent clamps to them.
	 */
	private float maxScrollX;
	private float maxScrollY;
	/**
	 * Current clamped offsets read back from the visible tab's number pane.
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Per-move scroll delta; X is always set to 0 because touch handling only scrolls vertically.
	 */
	private int X;
	private int Y;
	/**
	 * Values 1 to 5 select the wanwei, qianwei, baiwei, shiwei and gewei tabs; updateZhixuanTrend
	 * and onTouchEvent branch on it, and any other value matches no branch.
	 */
	private int selectBtn=1;//当前选中的位置
	
	/**
	 * Settings trigger and the label bar holding the tab headers; initView sizes both from
	 * numberWH.
	 */
	private RelativeLayout rlSetting;
	private LinearLayout ll_labelbtn;
	
	TextView tvTrendline;
	LinearLayout llTrendline;
	
	/**
	 * Sized by initView to one period-column width by one cell height.
	 */
	private RelativeLayout rlLine;
	
	//选择显示情况
	private boolean isShowTrendLine = true;
	/**
	 * Live display flags read when the tabs are rebuilt: isShowTrendLine and isShowMiss go to each
	 * TrendMissNumberView, while isShowSta changes the pane height in initView.
	 */
	private boolean isShowMiss = true;
	private boolean isShowSta = true;//是否显示统计
	/**
	 * Pending copies edited by the popup buttons, copied into the live flags only by OK and reset
	 * from them each time the popup opens.
	 */
	private boolean isShowTrendLineTemp = true;
	private boolean isShowMissTemp = true;
	private boolean isShowStaTemp = true;
	
	/**
	 * Number of periods to parse from the response; onClick only ever sets it, through countTemp,
	 * to 30, 50 or 100. Parsing returns "-1" if the response holds fewer periods.
	 */
	private int count = 30;
	private int countTemp = 30;
	/**
	 * numberSize splits each period's flat value array into five groups of this size;
	 * numberColumnSize is how many cells fit across the visible number area. With both at 10, the
	 * number pane is exactly as wide as the space beside the period column.
	 */
	private int numberSize = 10;//每位号码个数
	private int numberColumnSize = 10;
	
	/**
	 * Progress dialog shown for each fetch; closeProgress dismisses it and nulls this field so
	 * later calls do nothing.
	 */
	private ProgressDialog mProgress = null;
	
	/**
	 * Latest download task; a new fetch cancels the previous one, and AsyncTask skips
	 * onPostExecute for a cancelled task, so an old result is not parsed into the freshly cleared
	 * lists.
	 */
	private TrendAsyncTask trendAsyncTask;
	
    private App pangliApp;
    /**
     * Created in findView on the UI thread, so messages sent from onPostExecute are handled there.
     */
    private MyHandler handler;
	
    
    /**
     * Layout params computed in initView and shared by the matching pane of all five tabs.
     */
    FrameLayout.LayoutParams lpTitle;
    FrameLayout.LayoutParams lpQihao;
    FrameLayout.LayoutParams lpNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trendchart_pl5);
		pangliApp = (App) getApplication();
		
		// Must run first: it creates the lists and the handler that the fetch and the drawing use.
		findView();
		// Starts the asynchronous fetch; the lists are still empty when it returns.
		getDataFormNetwork();
		// Draws every tab from the empty lists so the views and scroll panes exist before data
		// arrives; MyHandler redraws after parsing.
		updateZhixuanTrend();
		// Built last; the settings branch of onClick checks the popup for null before using it.
		initWin();
	}
	
    private void getDataFormNetwork(){//获取走势图数据
    	// Everything is cleared before the fetch because the parser only appends to and inserts
    	// into these lists.
    	qihaoList.clear();
    	wanweiList.clear();
    	qianweiList.clear();
		baiweiList.clear();
		shiweiList.clear();
		geweiList.clear();
		numberSta.clear();
		
    	// The dialog stays up until MyHandler or the back key closes it.
    	mProgress = BaseHelper.showProgress(this, null,"稍等一会，就可以看到走势图啦~",false,true);
    	 
        // Cancelling the previous task keeps two downloads from parsing into the same lists.
        if (trendAsyncTask != null) {
            trendAsyncTask.cancel(true);
        }
        trendAsyncTask = new TrendAsyncTask();
        trendAsyncTask.execute();
    }
    
	/**
	 * Receives the parse result code: -1 shows a failure toast, 0 rebuilds all tabs, and any other
	 * code only closes the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Closing first removes the dialog for every result code.
			closeProgress();
			
			switch (msg.what) {
			case -1:
				Toast.makeText(TrendChartPL5.this, "读取走势图数据失败，请联系客服~", Toast.LENGTH_LONG).show();
				break;//数据失败
			case 0:
				updateZhixuanTrend();
				// Called directly so the scroll limits reflect the new pane sizes and every pane
				// jumps to the bottom rows.
				onWindowFocusChanged(true);
				break;
			}
			super.handleMessage(msg);
			
		}
    }
	
	/**
	 * Downloads off the UI thread; the parse fills the activity's row lists on the UI thread in
	 * onPostExecute.
	 */
	class TrendAsyncTask extends AsyncTask<Void,Integer,String>{
		@Override
		protected String doInBackground(Void... params) {
			String trendData = null;
			URL url;
			HttpURLConnection httpConn = null;
			BufferedReader bufReader = null;
			try {
				String path="http://api.caipiao.163.com/missNumber_trend.html?mobileType=android&channel=qq_tab1&apiVer=1.1&apiLevel=4&gameEn=";
				// The game code is appended to the base query to select this chart's data.
				url = new URL(path+"pl5");
				httpConn = (HttpURLConnection) url.openConnection();
				InputStream inputStream = httpConn.getInputStream();
				InputStreamReader input = new InputStreamReader(inputStream, "utf-8");
				bufReader = new BufferedReader(input);
				String line = "";
				StringBuilder contentBuf = new StringBuilder();
				while ((line = bufReader.readLine()) != null) {
					contentBuf.append(line);
					}
					trendData=contentBuf.toString();
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch(IOException e){
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, handing the reader and the connection to
				// HttpUtils.close.
				HttpUtils.close(bufReader, httpConn);
			}
			
			return trendData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The parser runs even when the body is null and maps that case to "-1".
			String code = getZhixuanfushiData(count, result);
			// code is only ever "0" or "-1", as returned by getZhixuanfushiData.
			handler.sendEmptyMessage(Integer.parseInt(code));
		}
	}

	/**
	 * Creates the handler and the row lists and binds the settings views; later methods use these,
	 * so this must run before any fetch or redraw.
	 */
	private void findView() {
		handler = new MyHandler();
		rlLine = (RelativeLayout) findViewById(R.id.rl_line);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);
		ll_labelbtn = (LinearLayout) findViewById(R.id.ll_labelbtn);
		
		qihaoList = new ArrayList<String>();
		wanweiList = new ArrayList<String>();
		qianweiList = new ArrayList<String>();
		baiweiList = new ArrayList<String>();
		shiweiList = new ArrayList<String>();
		geweiList = new ArrayList<String>();
		
		numberSta = new ArrayList<String>();
	}
	
	/**
	 * Rebuilds every tab's views from the current lists and flags, then shows only the tab
	 * numbered by selectBtn so the current choice survives a redraw.
	 */
	private void updateZhixuanTrend(){
		initView();
		if (selectBtn==1) {
			selectWanwei(true);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
		}else if(selectBtn==2){
			selectWanwei(false);
			selectQianwei(true);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
		}else if(selectBtn==3){
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
		}else if(selectBtn==4){
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
		}else if(selectBtn==5){
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
		}
	}
	
	/**
	 * Measures the screen, derives the cell and pane sizes, applies them to the label bar,
	 * settings area and rlLine, then rebuilds all five tabs; the init methods read the fields set
	 * here, so the sizes must be computed first.
	 */
	private void initView(){
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		this.screenWith = dm.widthPixels;
		// Example on a 1080-pixel-wide screen: qihaoWith = 180, allNumberWith = 900, numberWH =
		// 90, numberWith = 900 and the label bar is 135 high; with 30 periods plus 4 statistic
		// rows shown, numberHeight = 34 × 90 = 3060.
		this.qihaoWith = screenWith/6;
		this.allNumberWith = screenWith - qihaoWith;
		
		this.numberWH = allNumberWith / numberColumnSize;// 单个号码格的宽高
		this.numberWith = numberWH * numberSize;// 号码区的总宽度
		if (isShowSta) {
			this.numberHeight = numberWH * qihaoList.size();
		} else {
			// Hiding statistics sizes the panes for four fewer rows than the list holds, matching
			// the count of statistic rows the parser inserts.
			this.numberHeight = numberWH * (qihaoList.size() - 4);
		}
		float llLabelbtnHeight = numberWH * 3 / 2;
		
		// The title pane is one row of numberSize cells; the period and number panes share
		// numberHeight so their rows line up when scrolled together.
		this.lpTitle = new FrameLayout.LayoutParams((int)numberWith,(int)numberWH);
		this.lpQihao = new FrameLayout.LayoutParams((int)qihaoWith, (int)numberHeight);
		this.lpNumber = new FrameLayout.LayoutParams((int)numberWith, (int)numberHeight);
		
		RelativeLayout.LayoutParams lpLabelBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)llLabelbtnHeight);
		ll_labelbtn.setLayoutParams(lpLabelBtn);
		
		LinearLayout.LayoutParams lpSetting = new LinearLayout.LayoutParams((int)qihaoWith, (int)llLabelbtnHeight);
		rlSetting.setLayoutParams(lpSetting);
		
		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams((int)qihaoWith, (int)numberWH);
		rlLine.setLayoutParams(lpLine);
		
		initWanweiView();
		initQianweiView();
		initBaiweiView();
		initShiweiView();
		initGeweiView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			// Before showing the popup, reset the pending values and highlight the buttons to
			// match the live settings. count only ever takes 30, 50 or 100 here.
			countTemp = count;
			isShowTrendLineTemp = isShowTrendLine;
			isShowMissTemp = isShowMiss;
			isShowStaTemp = isShowSta;
			if (count == 30) {
				changeQishuBtn(R.id.btn_sanshi);
			} else if (count == 50) {
				changeQishuBtn(R.id.btn_wushi);
			} else if (count == 100) {
				changeQishuBtn(R.id.btn_yibai);
			}
			if (isShowTrendLine) {
				changeTrendLineBtn(R.id.btn_trend_show);
			} else {
				changeTrendLineBtn(R.id.btn_trend_no_show);
			}
			if (isShowMiss) {
				changeMissBtn(R.id.btn_miss_show);
			} else {
				changeMissBtn(R.id.btn_miss_no_show);
			}
			if (isShowSta) {
				changeStaBtn(R.id.btn_sta_show);
			} else {
				changeStaBtn(R.id.btn_sta_no_show);
			}
			
			// The settings area toggles the popup, so tapping it while open closes it.
			if (trendSettingWin != null && !trendSettingWin.isShowing()) {
				trendSettingWin.showAsDropDown(v);
			} else if(trendSettingWin != null && trendSettingWin.isShowing()){
				trendSettingWin.dismiss();
			}
			break;
		case R.id.rl_baiwei:
			selectBtn=3;
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
			break;
		case R.id.rl_shiwei:
			selectBtn=4;
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
			break;
		case R.id.rl_gewei:
			selectBtn=5;
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
			break;
		case R.id.rl_wanwei:
			selectBtn=1;
			selectWanwei(true);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
			break;
		case R.id.rl_qianwei:
			selectBtn=2;
			selectWanwei(false);
			selectQianwei(true);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
			break;
		
		// A new period count triggers a refetch, and the redraw right after uses the just-cleared
		// lists until MyHandler redraws once parsing finishes. Flag changes alone redraw from the
		// existing lists without a download.
		case R.id.btn_ok://走势图设置
			if (count != countTemp) {
				count = countTemp;
				getDataFormNetwork();
			}
			isShowTrendLine = isShowTrendLineTemp;
			isShowMiss = isShowMissTemp;
			isShowSta = isShowStaTemp;
			updateZhixuanTrend();
			dismissWin();
			break;
		// The live values stay untouched; the Temp copies are overwritten the next time the popup
		// opens.
		case R.id.btn_cancel:
			dismissWin();
			break;
		case R.id.btn_sanshi:
			changeQishuBtn(R.id.btn_sanshi);
			countTemp= 30;
			break;
		case R.id.btn_wushi:
			changeQishuBtn(R.id.btn_wushi);
			countTemp= 50;
			break;
		case R.id.btn_yibai:
			changeQishuBtn(R.id.btn_yibai);
			countTemp= 100;
			break;
		case R.id.btn_trend_show:
			changeTrendLineBtn(R.id.btn_trend_show);
			isShowTrendLineTemp = true;
			break;
		case R.id.btn_trend_no_show:
			changeTrendLineBtn(R.id.btn_trend_no_show);
			isShowTrendLineTemp = false;
			break;
		case R.id.btn_miss_show:
			changeMissBtn(R.id.btn_miss_show);
			isShowMissTemp = true;
			break;
		case R.id.btn_miss_no_show:
			changeMissBtn(R.id.btn_miss_no_show);
			isShowMissTemp = false;
			break;
		case R.id.btn_sta_show:
			changeStaBtn(R.id.btn_sta_show);
			isShowStaTemp = true;
			break;
		case R.id.btn_sta_no_show:
			changeStaBtn(R.id.btn_sta_no_show);
			isShowStaTemp = false;
			break;
		default:
			break;
		
		}
	}
	
	/**
	 * Parses the response into the row lists and returns "0", or "-1" for a null body, fewer than
	 * newCount periods or a JSONException. Nothing is cleared here, so the caller must clear the
	 * lists and numberSta beforehand.
	 */
	private String getZhixuanfushiData(int newCount,String data) {
		if (data == null) {
			return "-1";
		}
		try {
			JSONObject jObject = new JSONObject(data);
			// The "data" field is read as text and parsed a second time into the period array.
			JSONArray array = new JSONArray(jObject.optString("data"));
			if (newCount > array.length()) {
				return "-1";
			}// 切割ZhixuanfushiData
			// Only the first newCount periods are used, in array order.
			for (int i = 0; i < newCount; i++) {
				JSONObject item = (JSONObject) array.get(i);

				JSONObject numberStr = new JSONObject(item.optString("missNumber"));
				// The miss values arrive as bracketed comma lists; stripping the brackets and
				// turning commas into pipes flattens all positions into one array of
				// numberSize-sized groups.
				String missNuber = numberStr.optString("zhixuanfushi");
				missNuber = missNuber.replace("[", "");
				missNuber = missNuber.replace("]", "");
				missNuber = missNuber.replace(",", "|");
				String[] numbers = missNuber.split("\\|");

				StringBuffer wanweiNumber = new StringBuffer();
				StringBuffer qianweiNumber = new StringBuffer();
				StringBuffer baiweiNumber = new StringBuffer();
				StringBuffer shiweiNumber = new StringBuffer();
				StringBuffer geweiNumber = new StringBuffer();

				// Example with numberSize 10: index 7 goes to wanwei, 13 to qianwei, 23 to baiwei,
				// 38 to shiwei, and 40 onward to gewei.
				for (int j = 0; j < numbers.length; j++) {
					if (j < numberSize) {
						wanweiNumber.append(numbers[j] + "|");
					} else if (j < numberSize * 2) {
						qianweiNumber.append(numbers[j] + "|");
					} else if (j < numberSize * 3) {
						baiweiNumber.append(numbers[j] + "|");
					} else if (j < numberSize * 4) {
						shiweiNumber.append(numbers[j] + "|");
					} else {
						geweiNumber.append(numbers[j] + "|");
					}

					// 统计号码遗漏
					if (numberSta.size() != numbers.length) {
						numberSta.add(numbers[j] + "|");
					} else {
						String temp = numberSta.get(j) + numbers[j] + "|";
						numberSta.remove(j);
						numberSta.add(j, temp);
					}
				}

				// The label drops the first three characters of the period string and adds a
				// suffix, so a seven-character period keeps its last four.
				qihaoList.add(item.optString("period").substring(3) + "期");
				wanweiList.add(wanweiNumber.toString());
				qianweiList.add(qianweiNumber.toString());
				baiweiList.add(baiweiNumber.toString());
				shiweiList.add(shiweiNumber.toString());
				geweiList.add(geweiNumber.toString());
			}
			// 添加号码统计
			StringBuffer numAppear = new StringBuffer();
			StringBuffer numMaxMiss = new StringBuffer();
			StringBuffer numMaxNext = new StringBuffer();
			StringBuffer numMissAverage = new StringBuffer();
			// Each column's run of values yields four statistics; 0 and -1 count as an appearance,
			// and any other value is a miss count.
			for (int i = 0; i < numberSta.size(); i++) {
				if (!numberSta.get(i).equals("")) {
					int count = 0;
					int maxMiss = 0;
					int maxNext = 0;
					int maxNextTemp = 0;
					int tempMiss = 0;
					List<Integer> missList = new ArrayList<Integer>();
					String[] num = numberSta.get(i).split("\\|");

					// Example column 2|0|0|4|1: count = 2 and maxMiss = 4. missList gets 2 when
					// the first 0 arrives and 4 at the last index, which is neither 0 nor -1, so
					// the average is 6 / 2 = 3, and maxNext = 2 from the two consecutive zeros.
					for (int j = 0; j < num.length; j++) {
						int ss = Integer.parseInt(num[j]);
						if (ss == 0 || ss == -1) {
							count++;
						}
						if (ss > maxMiss) {
							maxMiss = ss;
						}
						if ((ss == 0) || (ss == -1)) {
							if ((ss == 0) || (ss == -1)) {
								// A miss run's peak is recorded only when an appearance ends it
								// and the run was non-empty.
								if ((tempMiss != 0) && (tempMiss != -1)) {
									missList.add(tempMiss);
								}
								tempMiss = 0;
							}
						} else {
							// Within a miss run only the largest value is kept as that run's
							// length.
							if (ss > tempMiss) {
								tempMiss = ss;
							}
						}
						// A miss run still open at the last period is recorded too.
						if (j == num.length - 1 && (Integer.parseInt(num[num.length - 1]) != 0)
								&& (Integer.parseInt(num[num.length - 1]) != -1)) {
							missList.add(tempMiss);
						}
						// maxNext is the longest run of consecutive appearing periods; a run is
						// recorded as it grows.
						if ((ss == 0) || (ss == -1)) {
							maxNext = Math.max(maxNext, ++maxNextTemp);
						} else {
							if (maxNextTemp > maxNext) {
								maxNext = maxNextTemp;
							}
							maxNextTemp = 0;
						}
					}
					int sum = 0;
					for (Integer integer : missList) {
						sum += integer;
					}
					
					numAppear.append(count + "|");
					numMaxMiss.append(maxMiss + "|");
					numMaxNext.append(maxNext + "|");
					// With no recorded miss runs the average falls back to maxMiss; otherwise it
					// is integer division and truncates.
					if (missList.size() == 0) {
						numMissAverage.append(maxMiss + "|");
					} else {
						numMissAverage.append(sum / missList.size() + "|");
					}
					
				}
			}
			String[] numTemp = null;
			String qihao = "";
			// Builds the four statistic rows, split into positions the same way as period rows:
			// longest appearance run, largest miss, average miss, appearance count.
			for (int i = 0; i < 4; i++) {
				if (i == 0) {
					qihao = "最大连出";
					numTemp = numMaxNext.toString().split("\\|");
				} else if (i == 1) {
					qihao = "最大遗漏";
					numTemp = numMaxMiss.toString().split("\\|");
				} else if (i == 2) {
					qihao = "平均遗漏";
					numTemp = numMissAverage.toString().split("\\|");
				} else if (i == 3) {
					qihao = "出现次数";
					numTemp = numAppear.toString().split("\\|");
				}

				StringBuffer wanwei = new StringBuffer();
				StringBuffer qianwei = new StringBuffer();
				StringBuffer baiwei = new StringBuffer();
				StringBuffer shiwei = new StringBuffer();
				StringBuffer gewei = new StringBuffer();

				if (numTemp != null && numTemp.length > 0) {
					for (int j = 0; j < numTemp.length; j++) {
						if (j < numberSize) {
							wanwei.append(numTemp[j] + "|");
						} else if (j < numberSize * 2) {
							qianwei.append(numTemp[j] + "|");
						} else if (j < numberSize * 3) {
							baiwei.append(numTemp[j] + "|");
						} else if (j < numberSize * 4) {
							shiwei.append(numTemp[j] + "|");
						} else {
							gewei.append(numTemp[j] + "|");
						}
					}
				}
				// Inserting at i instead of appending shifts the period rows down one place per
				// pass, so the statistic rows end up as rows 0 to 3 in loop order.
				qihaoList.add(i, qihao);
				wanweiList.add(i, wanwei.toString());
				qianweiList.add(i, qianwei.toString());
				baiweiList.add(i, baiwei.toString());
				shiweiList.add(i, shiwei.toString());
				geweiList.add(i, gewei.toString());

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "-1";
		}

		// A caught JSONException is logged and returns "-1" above.
		return "0";
	}
	
	/**
	 * Builds the settings popup once. It is focusable and outside-touchable, and its background
	 * drawable lets a tap outside dismiss it. Every button in it is routed to onClick.
	 */
	private void initWin(){
		View view = LayoutInflater.from(this).inflate(R.layout.trend_setting_popwin, null);
		trendSettingWin = new PopupWindow(view);
		trendSettingWin.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setFocusable(true);
		trendSettingWin.setOutsideTouchable(true);
		trendSettingWin.setBackgroundDrawable(new ColorDrawable());
		
		btnSanshi = (Button) view.findViewById(R.id.btn_sanshi);
		btnWushi = (Button)view.findViewById(R.id.btn_wushi);
		btnYibai = (Button)view.findViewById(R.id.btn_yibai);
		
		btnCancel = (Button)view.findViewById(R.id.btn_cancel);
		btnOK = (Button)view.findViewById(R.id.btn_ok);
		
		btnTrendShow = (Button)view.findViewById(R.id.btn_trend_show);
		btnTrendNoShow = (Button)view.findViewById(R.id.btn_trend_no_show);
		
		btnMissShow = (Button)view.findViewById(R.id.btn_miss_show);
		btnMissNoShow = (Button)view.findViewById(R.id.btn_miss_no_show);
		
		btnStaShow = (Button)view.findViewById(R.id.btn_sta_show);
		btnStaNoShow = (Button)view.findViewById(R.id.btn_sta_no_show);
		
		tvTrendline = (TextView)view.findViewById(R.id.tv_trendline);
		llTrendline = (LinearLayout)view.findViewById(R.id.ll_trendline);
		
		btnSanshi.setOnClickListener(this);
		btnWushi.setOnClickListener(this);
		btnYibai.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnTrendShow.setOnClickListener(this);
		btnTrendNoShow.setOnClickListener(this);
		btnMissShow.setOnClickListener(this);
		btnMissNoShow.setOnClickListener(this);
		btnStaShow.setOnClickListener(this);
		btnStaNoShow.setOnClickListener(this);
	}
	
	/**
	 * Does nothing when the popup is null or already hidden, so onClick and onKeyDown call it
	 * unconditionally.
	 */
	private void dismissWin() {
		if (trendSettingWin != null && trendSettingWin.isShowing()) {
			trendSettingWin.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissWin();
			closeProgress();
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			tempY = (int) ev.getY();
			X = (int) 0;
			// Example: startY 500 and a move to 460 give Y = 40, scrolling the panes 40 pixels
			// toward the lower rows; moving the finger down gives a negative Y.
			Y = (int) startY - (int) tempY;
			if(selectBtn==1){
				bslWanweiTitle.scrollBy((int)X, (int)0);
				bslWanweiQihao.scrollBy((int)0, (int)Y);
				bslWanweiNumber.scrollBy((int)X, (int)Y);
				scrollX = bslWanweiNumber.getScrollX();
				scrollY = bslWanweiNumber.getScrollY();
				if(scrollX>(int)maxScrollX){
					scrollX = (int)maxScrollX;
				}
			}else if(selectBtn == 2){
				bslQianweiTitle.scrollBy((int)X, (int)0);
				bslQianweiQihao.scrollBy((int)0, (int)Y);
				bslQianweiNumber.scrollBy((int)X, (int)Y);
				scrollX = bslQianweiNumber.getScrollX();
				scrollY = bslQianweiNumber.getScrollY();
				if(scrollX>(int)maxScrollX){
					scrollX = (int)maxScrollX;
				}
			}else if(selectBtn == 3){
				bslBaiweiTitle.scrollBy((int)X, (int)0);
				bslBaiweiQihao.scrollBy((int)0, (int)Y);
				bslBaiweiNumber.scrollBy((int)X, (int)Y);
				scrollX = bslBaiweiNumber.getScrollX();
				scrollY = bslBaiweiNumber.getScrollY();
				if(scrollX>(int)maxScrollX){
					scrollX = (int)maxScrollX;
				}
			}else if(selectBtn == 4){
				bslShiweiTitle.scrollBy((int)X, (int)0);
				bslShiweiQihao.scrollBy((int)0, (int)Y);
				bslShiweiNumber.scrollBy((int)X, (int)Y);
				scrollX = bslShiweiNumber.getScrollX();
				scrollY = bslShiweiNumber.getScrollY();
				if(scrollX>(int)maxScrollX){
					scrollX = (int)maxScrollX;
				}
			}else if(selectBtn == 5){
				bslGeweiTitle.scrollBy((int)X, (int)0);
				bslGeweiQihao.scrollBy((int)0, (int)Y);
				bslGeweiNumber.scrollBy((int)X, (int)Y);
				scrollX = bslGeweiNumber.getScrollX();
				scrollY = bslGeweiNumber.getScrollY();
				if(scrollX>(int)maxScrollX){
					scrollX = (int)maxScrollX;
				}
			}
			// Clamps both offsets into the 0-to-max range before the edge check below.
			if (scrollX < 0) {
				scrollX = 0;
			}
			if (scrollY < 0) {
				scrollY = 0;
			}
			if (scrollX > (int) maxScrollX) {
				scrollX = (int) maxScrollX;
			}
			if (scrollY > (int) maxScrollY) {
				scrollY = (int) maxScrollY;
			}
			// 到达边界时将各区域对齐到限定位置
			if (selectBtn == 1) {
				// Any offset at a limit triggers scrollTo, which pulls an overshooting pane back
				// and realigns the title and period panes with the number pane.
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslWanweiTitle.scrollTo((int) scrollX, (int) 0);
					bslWanweiQihao.scrollTo((int) 0, (int) scrollY);
					bslWanweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 2) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslQianweiTitle.scrollTo((int) scrollX, (int) 0);
					bslQianweiQihao.scrollTo((int) 0, (int) scrollY);
					bslQianweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 3) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslBaiweiTitle.scrollTo((int) scrollX, (int) 0);
					bslBaiweiQihao.scrollTo((int) 0, (int) scrollY);
					bslBaiweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 4) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslShiweiTitle.scrollTo((int) scrollX, (int) 0);
					bslShiweiQihao.scrollTo((int) 0, (int) scrollY);
					bslShiweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 5) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslGeweiTitle.scrollTo((int) scrollX, (int) 0);
					bslGeweiQihao.scrollTo((int) 0, (int) scrollY);
					bslGeweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			}
			
			// Storing the current y makes the next move use only the new delta.
			startY = tempY;
			break;
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts from the press position so the first move does not jump.
			startY = ev.getY();
			break;
		default:
			break;

		}
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Example: numberWith 900 in a 900-wide pane gives maxScrollX 0, pinning horizontal
		// scrolling; numberHeight 3060 in a 1200-high pane gives maxScrollY 1860.
		maxScrollX = this.numberWith - bslWanweiNumber.getWidth();
		maxScrollY = this.numberHeight - bslWanweiNumber.getHeight();
		
		bslWanweiTitle.scrollTo(0, 0);
		bslWanweiQihao.scrollTo(0, (int)maxScrollY);
		bslWanweiNumber.scrollTo(0, (int)maxScrollY);
		bslQianweiTitle.scrollTo(0, 0);
		bslQianweiQihao.scrollTo(0, (int)maxScrollY);
		bslQianweiNumber.scrollTo(0, (int)maxScrollY);
		bslBaiweiTitle.scrollTo(0, 0);
		bslBaiweiQihao.scrollTo(0, (int)maxScrollY);
		bslBaiweiNumber.scrollTo(0, (int)maxScrollY);
		bslShiweiTitle.scrollTo(0, 0);
		bslShiweiQihao.scrollTo(0, (int)maxScrollY);
		bslShiweiNumber.scrollTo(0, (int)maxScrollY);
		bslGeweiTitle.scrollTo(0, 0);
		bslGeweiQihao.scrollTo(0, (int)maxScrollY);
		bslGeweiNumber.scrollTo(0, (int)maxScrollY);
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Looks up the wanwei tab's views again, builds new title, period and number views from the
	 * current lists, sizes and flags, and swaps them in; removeAllViews keeps repeated redraws
	 * from stacking old views. The four other init methods differ only in their views, list and
	 * colour.
	 */
	private void initWanweiView(){
		this.tvWanwei = (TextView)findViewById(R.id.tv_wanwei);
		this.lineWanweiNormal = (TextView)findViewById(R.id.line_wanwei_normal);
		this.lineWanweiSelect = (TextView)findViewById(R.id.line_wanwei_select);
		this.rlWanwei = (RelativeLayout)findViewById(R.id.rl_wanwei);
		this.rlWanwei.setOnClickListener(this);
		this.bslWanweiTitle = (BothwayScrollView)findViewById(R.id.bsl_wanwei_title);
		this.llWanweiTitle = (LinearLayout)findViewById(R.id.ll_wanwei_title);
		this.bslWanweiQihao = (BothwayScrollView)findViewById(R.id.bsl_wanwei_qihao);
		this.llWanweiQihao= (LinearLayout)findViewById(R.id.ll_wanwei_qihao);
		this.bslWanweiNumber = (BothwayScrollView)findViewById(R.id.bsl_wanwei_number);
		this.llWanweiNumber = (LinearLayout)findViewById(R.id.ll_wanwei_number);
		
		this.tWanweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		this.tWanweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
		// The number view receives the tab's row list and the live trend-line and miss flags, so a
		// flag change shows only after this rebuild.
		this.tWanweiNumber = new TrendMissNumberView(this, wanweiList, numberWH, "purple", isShowTrendLine, isShowMiss, true, 0, dm);
		
		this.llWanweiTitle.setLayoutParams(lpTitle);
		this.llWanweiQihao.setLayoutParams(lpQihao);
		this.llWanweiNumber.setLayoutParams(lpNumber);
		
		this.llWanweiTitle.removeAllViews();
		this.llWanweiQihao.removeAllViews();
		this.llWanweiNumber.removeAllViews();
		
		this.llWanweiTitle.addView(tWanweiTitle);
		this.llWanweiQihao.addView(tWanweiQihao);
		this.llWanweiNumber.addView(tWanweiNumber);
	}
	
	/**
	 * Same rebuild as initWanweiView for the qianwei tab, drawn from qianweiList in blue.
	 */
	private void initQianweiView(){
		this.tvQianwei = (TextView)findViewById(R.id.tv_qianwei);
		this.lineQianweiNormal = (TextView)findViewById(R.id.line_qianwei_normal);
		this.lineQianweiSelect = (TextView)findViewById(R.id.line_qianwei_select);
		this.rlQianwei = (RelativeLayout)findViewById(R.id.rl_qianwei);
		this.rlQianwei.setOnClickListener(this);
		this.bslQianweiTitle = (BothwayScrollView)findViewById(R.id.bsl_qianwei_title);
		this.llQianweiTitle = (LinearLayout)findViewById(R.id.ll_qianwei_title);
		this.bslQianweiQihao = (BothwayScrollView)findViewById(R.id.bsl_qianwei_qihao);
		this.llQianweiQihao= (LinearLayout)findViewById(R.id.ll_qianwei_qihao);
		this.bslQianweiNumber = (BothwayScrollView)findViewById(R.id.bsl_qianwei_number);
		this.llQianweiNumber = (LinearLayout)findViewById(R.id.ll_qianwei_number);
		
		this.tQianweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		this.tQianweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
		this.tQianweiNumber = new TrendMissNumberView(this, qianweiList, numberWH, "blue", isShowTrendLine, isShowMiss, true, 0, dm);
		
		this.llQianweiTitle.setLayoutParams(lpTitle);
		this.llQianweiQihao.setLayoutParams(lpQihao);
		this.llQianweiNumber.setLayoutParams(lpNumber);
		
		this.llQianweiTitle.removeAllViews();
		this.llQianweiQihao.removeAllViews();
		this.llQianweiNumber.removeAllViews();
		
		this.llQianweiTitle.addView(tQianweiTitle);
		this.llQianweiQihao.addView(tQianweiQihao);
		this.llQianweiNumber.addView(tQianweiNumber);
	}
	
	/**
	 * Same rebuild for the baiwei tab, drawn from baiweiList in green.
	 */
	private void initBaiweiView(){
		this.tvBaiwei = (TextView)findViewById(R.id.tv_baiwei);
		this.lineBaiweiNormal = (TextView)findViewById(R.id.line_baiwei_normal);
		this.lineBaiweiSelect = (TextView)findViewById(R.id.line_baiwei_select);
		this.rlBaiwei = (RelativeLayout)findViewById(R.id.rl_baiwei);
		this.rlBaiwei.setOnClickListener(this);
		this.bslBaiweiTitle = (BothwayScrollView)findViewById(R.id.bsl_baiwei_title);
		this.llBaiweiTitle = (LinearLayout)findViewById(R.id.ll_baiwei_title);
		this.bslBaiweiQihao = (BothwayScrollView)findViewById(R.id.bsl_baiwei_qihao);
		this.llBaiweiQihao= (LinearLayout)findViewById(R.id.ll_baiwei_qihao);
		this.bslBaiweiNumber = (BothwayScrollView)findViewById(R.id.bsl_baiwei_number);
		this.llBaiweiNumber = (LinearLayout)findViewById(R.id.ll_baiwei_number);
		
		this.tBaiweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		this.tBaiweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
		this.tBaiweiNumber = new TrendMissNumberView(this, baiweiList, numberWH, "green", isShowTrendLine, isShowMiss, true, 0, dm);
		
		this.llBaiweiTitle.setLayoutParams(lpTitle);
		this.llBaiweiQihao.setLayoutParams(lpQihao);
		this.llBaiweiNumber.setLayoutParams(lpNumber);
		
		this.llBaiweiTitle.removeAllViews();
		this.llBaiweiQihao.removeAllViews();
		this.llBaiweiNumber.removeAllViews();
		
		this.llBaiweiTitle.addView(tBaiweiTitle);
		this.llBaiweiQihao.addView(tBaiweiQihao);
		this.llBaiweiNumber.addView(tBaiweiNumber);
	}
	
	/**
	 * Same rebuild for the shiwei tab, drawn from shiweiList in yellow.
	 */
	private void initShiweiView(){
		this.tvShiwei = (TextView)findViewById(R.id.tv_shiwei);
		this.lineShiweiNormal = (TextView)findViewById(R.id.line_shiwei_normal);
		this.lineShiweiSelect = (TextView)findViewById(R.id.line_shiwei_select);
		this.rlShiwei = (RelativeLayout)findViewById(R.id.rl_shiwei);
		this.rlShiwei.setOnClickListener(this);
		this.bslShiweiTitle = (BothwayScrollView)findViewById(R.id.bsl_shiwei_title);
		this.llShiweiTitle = (LinearLayout)findViewById(R.id.ll_shiwei_title);
		this.bslShiweiQihao = (BothwayScrollView)findViewById(R.id.bsl_shiwei_qihao);
		this.llShiweiQihao= (LinearLayout)findViewById(R.id.ll_shiwei_qihao);
		this.bslShiweiNumber = (BothwayScrollView)findViewById(R.id.bsl_shiwei_number);
		this.llShiweiNumber = (LinearLayout)findViewById(R.id.ll_shiwei_number);
		
		this.tShiweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		this.tShiweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
		this.tShiweiNumber = new TrendMissNumberView(this, shiweiList, numberWH, "yellow", isShowTrendLine, isShowMiss, true, 0, dm);
		
		this.llShiweiTitle.setLayoutParams(lpTitle);
		this.llShiweiQihao.setLayoutParams(lpQihao);
		this.llShiweiNumber.setLayoutParams(lpNumber);
		
		this.llShiweiTitle.removeAllViews();
		this.llShiweiQihao.removeAllViews();
		this.llShiweiNumber.removeAllViews();
		
		this.llShiweiTitle.addView(tShiweiTitle);
		this.llShiweiQihao.addView(tShiweiQihao);
		this.llShiweiNumber.addView(tShiweiNumber);
	}
	
	/**
	 * Same rebuild for the gewei tab, drawn from geweiList in red.
	 */
	private void initGeweiView(){
		this.tvGewei = (TextView)findViewById(R.id.tv_gewei);
		this.lineGeweiNormal = (TextView)findViewById(R.id.line_gewei_normal);
		this.lineGeweiSelect = (TextView)findViewById(R.id.line_gewei_select);
		this.rlGewei = (RelativeLayout)findViewById(R.id.rl_gewei);
		this.rlGewei.setOnClickListener(this);
		this.bslGeweiTitle = (BothwayScrollView)findViewById(R.id.bsl_gewei_title);
		this.llGeweiTitle = (LinearLayout)findViewById(R.id.ll_gewei_title);
		this.bslGeweiQihao = (BothwayScrollView)findViewById(R.id.bsl_gewei_qihao);
		this.llGeweiQihao= (LinearLayout)findViewById(R.id.ll_gewei_qihao);
		this.bslGeweiNumber = (BothwayScrollView)findViewById(R.id.bsl_gewei_number);
		this.llGeweiNumber = (LinearLayout)findViewById(R.id.ll_gewei_number);
		
		this.tGeweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		this.tGeweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith, numberWH, dm);
		this.tGeweiNumber = new TrendMissNumberView(this, geweiList, numberWH, "red", isShowTrendLine, isShowMiss, true, 0, dm);
		
		this.llGeweiTitle.setLayoutParams(lpTitle);
		this.llGeweiQihao.setLayoutParams(lpQihao);
		this.llGeweiNumber.setLayoutParams(lpNumber);
		
		this.llGeweiTitle.removeAllViews();
		this.llGeweiQihao.removeAllViews();
		this.llGeweiNumber.removeAllViews();
		
		this.llGeweiTitle.addView(tGeweiTitle);
		this.llGeweiQihao.addView(tGeweiQihao);
		this.llGeweiNumber.addView(tGeweiNumber);
	}
	

	/**
	 * Resets all three period-count buttons to the plain style, then highlights the one matching
	 * id; an unmatched id leaves none highlighted. The three methods below apply the same pattern
	 * to their button pairs.
	 */
	private void changeQishuBtn(int id) {
		btnSanshi.setTextColor(getResources().getColor(R.color.gray4));
		btnWushi.setTextColor(getResources().getColor(R.color.gray4));
		btnYibai.setTextColor(getResources().getColor(R.color.gray4));
		btnSanshi.setBackgroundResource(R.drawable.bg_white_border);
		btnWushi.setBackgroundResource(R.drawable.bg_white_border);
		btnYibai.setBackgroundResource(R.drawable.bg_white_border);
		switch (id) {
		case R.id.btn_sanshi:
			btnSanshi.setTextColor(getResources().getColor(R.color.brown));
			btnSanshi.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_wushi:
			btnWushi.setTextColor(getResources().getColor(R.color.brown));
			btnWushi.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_yibai:
			btnYibai.setTextColor(getResources().getColor(R.color.brown));
			btnYibai.setBackgroundResource(R.drawable.border_blue);
			break;
		}
	}
	
	/**
	 * Highlights the trend-line choice; onClick calls it both when the popup opens and on each
	 * tap.
	 */
	private void changeTrendLineBtn(int id) {
		btnTrendShow.setTextColor(getResources().getColor(R.color.gray4));
		btnTrendNoShow.setTextColor(getResources().getColor(R.color.gray4));
		btnTrendShow.setBackgroundResource(R.drawable.bg_white_border);
		btnTrendNoShow.setBackgroundResource(R.drawable.bg_white_border);
		switch (id) {
		case R.id.btn_trend_show:
			btnTrendShow.setTextColor(getResources().getColor(R.color.brown));
			btnTrendShow.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_trend_no_show:
			btnTrendNoShow.setTextColor(getResources().getColor(R.color.brown));
			btnTrendNoShow.setBackgroundResource(R.drawable.border_blue);
			break;
		}
	}
	
	/**
	 * Highlights the miss-value choice in the same way.
	 */
	private void changeMissBtn(int id) {
		btnMissShow.setTextColor(getResources().getColor(R.color.gray4));
		btnMissNoShow.setTextColor(getResources().getColor(R.color.gray4));
		btnMissShow.setBackgroundResource(R.drawable.bg_white_border);
		btnMissNoShow.setBackgroundResource(R.drawable.bg_white_border);
		switch (id) {
		case R.id.btn_miss_show:
			btnMissShow.setTextColor(getResources().getColor(R.color.brown));
			btnMissShow.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_miss_no_show:
			btnMissNoShow.setTextColor(getResources().getColor(R.color.brown));
			btnMissNoShow.setBackgroundResource(R.drawable.border_blue);
			break;
		}
	}
	
	/**
	 * Highlights the statistics choice in the same way.
	 */
	private void changeStaBtn(int id) {
		btnStaShow.setTextColor(getResources().getColor(R.color.gray4));
		btnStaNoShow.setTextColor(getResources().getColor(R.color.gray4));
		btnStaShow.setBackgroundResource(R.drawable.bg_white_border);
		btnStaNoShow.setBackgroundResource(R.drawable.bg_white_border);
		switch (id) {
		case R.id.btn_sta_show:
			btnStaShow.setTextColor(getResources().getColor(R.color.brown));
			btnStaShow.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_sta_no_show:
			btnStaNoShow.setTextColor(getResources().getColor(R.color.brown));
			btnStaNoShow.setBackgroundResource(R.drawable.border_blue);
			break;
		}
	}
	
	/**
	 * Selected: red header, selected underline, and all three panes visible. Unselected: grey
	 * header, normal underline, and the panes set to GONE so only the chosen tab takes up space.
	 */
	private void selectWanwei(boolean select){
		if(select){
			tvWanwei.setTextColor(getResources().getColor(R.color.red));
			lineWanweiNormal.setVisibility(View.GONE);
			lineWanweiSelect.setVisibility(View.VISIBLE);
			bslWanweiTitle.setVisibility(View.VISIBLE);
			bslWanweiQihao.setVisibility(View.VISIBLE);
			bslWanweiNumber.setVisibility(View.VISIBLE);
		}else{
			tvWanwei.setTextColor(getResources().getColor(R.color.gray3));
			lineWanweiNormal.setVisibility(View.VISIBLE);
			lineWanweiSelect.setVisibility(View.GONE);
			bslWanweiTitle.setVisibility(View.GONE);
			bslWanweiQihao.setVisibility(View.GONE);
			bslWanweiNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same visibility switch as selectWanwei for the qianwei tab.
	 */
	private void selectQianwei(boolean select){
		if(select){
			tvQianwei.setTextColor(getResources().getColor(R.color.red));
			lineQianweiNormal.setVisibility(View.GONE);
			lineQianweiSelect.setVisibility(View.VISIBLE);
			bslQianweiTitle.setVisibility(View.VISIBLE);
			bslQianweiQihao.setVisibility(View.VISIBLE);
			bslQianweiNumber.setVisibility(View.VISIBLE);
		}else{
			tvQianwei.setTextColor(getResources().getColor(R.color.gray3));
			lineQianweiNormal.setVisibility(View.VISIBLE);
			lineQianweiSelect.setVisibility(View.GONE);
			bslQianweiTitle.setVisibility(View.GONE);
			bslQianweiQihao.setVisibility(View.GONE);
			bslQianweiNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same visibility switch for the baiwei tab.
	 */
	private void selectBaiwei(boolean select){
		if(select){
			tvBaiwei.setTextColor(getResources().getColor(R.color.red));
			lineBaiweiNormal.setVisibility(View.GONE);
			lineBaiweiSelect.setVisibility(View.VISIBLE);
			bslBaiweiTitle.setVisibility(View.VISIBLE);
			bslBaiweiQihao.setVisibility(View.VISIBLE);
			bslBaiweiNumber.setVisibility(View.VISIBLE);
		}else{
			tvBaiwei.setTextColor(getResources().getColor(R.color.gray3));
			lineBaiweiNormal.setVisibility(View.VISIBLE);
			lineBaiweiSelect.setVisibility(View.GONE);
			bslBaiweiTitle.setVisibility(View.GONE);
			bslBaiweiQihao.setVisibility(View.GONE);
			bslBaiweiNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same visibility switch for the shiwei tab.
	 */
	private void selectShiwei(boolean select){
		if(select){
			tvShiwei.setTextColor(getResources().getColor(R.color.red));
			lineShiweiNormal.setVisibility(View.GONE);
			lineShiweiSelect.setVisibility(View.VISIBLE);
			bslShiweiTitle.setVisibility(View.VISIBLE);
			bslShiweiQihao.setVisibility(View.VISIBLE);
			bslShiweiNumber.setVisibility(View.VISIBLE);
		}else{
			tvShiwei.setTextColor(getResources().getColor(R.color.gray3));
			lineShiweiNormal.setVisibility(View.VISIBLE);
			lineShiweiSelect.setVisibility(View.GONE);
			bslShiweiTitle.setVisibility(View.GONE);
			bslShiweiQihao.setVisibility(View.GONE);
			bslShiweiNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same visibility switch for the gewei tab.
	 */
	private void selectGewei(boolean select){
		if(select){
			tvGewei.setTextColor(getResources().getColor(R.color.red));
			lineGeweiNormal.setVisibility(View.GONE);
			lineGeweiSelect.setVisibility(View.VISIBLE);
			bslGeweiTitle.setVisibility(View.VISIBLE);
			bslGeweiQihao.setVisibility(View.VISIBLE);
			bslGeweiNumber.setVisibility(View.VISIBLE);
		}else{
			tvGewei.setTextColor(getResources().getColor(R.color.gray3));
			lineGeweiNormal.setVisibility(View.VISIBLE);
			lineGeweiSelect.setVisibility(View.GONE);
			bslGeweiTitle.setVisibility(View.GONE);
			bslGeweiQihao.setVisibility(View.GONE);
			bslGeweiNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dismisses and drops the dialog; any exception from dismiss is printed and swallowed, and in
	 * that case the field stays set.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

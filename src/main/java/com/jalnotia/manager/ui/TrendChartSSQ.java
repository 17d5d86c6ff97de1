/*
 * Shows a scrollable grid of miss values for each period, split into 33 red and 16 blue number
 * columns, using JSON fetched from a remote service. onCreate finds the views, starts
 * TrendAsyncTask, builds empty chart views and builds the settings popup. The task's onPostExecute
 * runs getTrendGraphData on the UI thread. That method fills three index-aligned lists (period
 * labels, red rows, blue rows), puts four summary rows first, then posts -1 or 0 to MyHandler,
 * which rebuilds the views through updateTrend and scrolls to the bottom. Touch moves scroll the
 * title, period and number panes together, and the popup edits pending settings that only OK
 * applies and refetches.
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
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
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
 * Registers itself as the click listener for the ball tabs, the settings area and every popup
 * button, so onClick dispatches on the view id.
 */
public class TrendChartSSQ extends PangliActivity implements View.OnClickListener{
	private Button btnSanshi,btnWushi,btnYibai,btnCancel,btnOK;
	private Button btnTrendShow,btnTrendNoShow,btnMissShow,btnMissNoShow,btnStaShow,btnStaNoShow;
	private TextView tvRedBall,lineRedballBrown,lineRedballRed;
	private RelativeLayout rlRedBall;
	private TextView tvBlueBall,lineBlueballBrown,lineBlueballRed;
	private RelativeLayout rlBlueBall;
	/**
	 * True while the red panes are shown; updateTrend and onTouchEvent read it to choose which set
	 * of panes to show and scroll.
	 */
	private boolean selectRedBall = true; 
	private RelativeLayout rlLine,rlSetting;
	private DisplayMetrics dm;
	/**
	 * Pixel sizes derived in initView from the screen width; numberWH is the side of one square
	 * cell.
	 */
	private float screenWith,qihaoWith,allNumberWith,numberWH;//数字正方形宽高
	private float redNumberWith,blueNumberWith,numberHeight,llBallbtnHeight;
	private LinearLayout llBallbtn,llRedTitle,llRedQihao,llRedNumber,llBlueTitle,llBlueQihao,llBlueNumber;
	private BothwayScrollView  bslRedTitle=null,bslBlueTitle=null,bslRedQihao=null,bslBlueQihao=null,bslRedNumber=null,bslBlueNumber=null;
	private TrendTitleView tRedTitle,tBlueTitle;
	private TrendQihaoView tRedQihao,tBlueQihao;
	private TrendMissNumberView tRedNumber,tBlueNumber;
	private FrameLayout.LayoutParams lpQihao,lpRedTitle,lpRedNumber,lpBlueTitle,lpBlueNumber;
	/**
	 * Index-aligned: entry i of each list describes the same row, as one label and one
	 * '|'-separated string of values.
	 */
	List<String> qihaoList,redNumberList,blueNumberList;
	/**
	 * One '|'-joined string per number column, collecting that number's value over every parsed
	 * period; recreated on each parse.
	 */
	private List<String> numberSta;
	/**
	 * count is the applied period choice and countTemp the popup's pending one. Each parsed row
	 * splits into its first 33 values as red and the rest as blue, and numberColumnSize is how
	 * many cells fit across the visible number area.
	 */
	private int count=30,countTemp=30,redballSize=33,blueballSize=16,numberColumnSize=12;
	private ProgressDialog mProgress=null;
	private PopupWindow trendSettingWin;
	private boolean isShowTrendLine = true,isShowMiss = true,isShowSta = true;
	/**
	 * Pending popup choices, copied into the applied flags only by OK and reset from them by
	 * Cancel.
	 */
	private boolean isShowTrendLineTemp = true,isShowMissTemp = true,isShowStaTemp = true;
	/**
	 * start holds the last pointer position; the max values are scroll limits set in
	 * onWindowFocusChanged.
	 */
	private float startX,startY,tempX,tempY,scrollX,scrollY,maxScrollY,redMaxScrollX,blueMaxScrollX;
	private int X,Y;
	private VelocityTracker mVelocityTracker = null; 
	private TrendAsyncTask trendAsyncTask;
	private MyHandler handler;
	private App pangliApp;
	/**
	 * While true, onWindowFocusChanged scrolls every pane back to the bottom-left; the first drag
	 * clears it and each finished load sets it again.
	 */
	private boolean scrollResetPending = true;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trendchart_ssq);
		pangliApp=(App)getApplication();
		// findView must run first because it creates the lists and the handler that
		// getDataFormNetwork and updateTrend use. initWin runs last, so the popup buttons exist
		// before any click on the settings area.
		findView(); 
		getDataFormNetwork();
		// Builds the views from the lists just cleared, so the chart is empty until MyHandler
		// rebuilds it.
		updateTrend();		 
		initWin();
	}
	
	private void getDataFormNetwork(){
		//先清空正在显示的数据
		qihaoList.clear();
		redNumberList.clear();
		blueNumberList.clear();
		
		mProgress = BaseHelper.showProgress(TrendChartSSQ.this, null,"稍等一会，就可以看到走势图啦~", false,true);
		// Cancelling the earlier task keeps its onPostExecute from running, so a late response
		// cannot append to the freshly cleared lists.
		if (trendAsyncTask!=null) {
			trendAsyncTask.cancel(true);
		}
		trendAsyncTask=new TrendAsyncTask();
		trendAsyncTask.execute();
	}
	
	//find View
	private void findView(){
		handler=new MyHandler();
		qihaoList = new ArrayList<String>();
		redNumberList = new ArrayList<String>();
		blueNumberList = new ArrayList<String>();
		
		rlLine=(RelativeLayout)findViewById(R.id.rl_line);
		rlSetting=(RelativeLayout)findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);
		llBallbtn=(LinearLayout)findViewById(R.id.ll_ballbtn);
		//red
		bslRedTitle=(BothwayScrollView)findViewById(R.id.bsl_red_title);
		llRedTitle=(LinearLayout)findViewById(R.id.ll_red_title);
		bslRedQihao=(BothwayScrollView)findViewById(R.id.bsl_red_qihao);
		llRedQihao=(LinearLayout)findViewById(R.id.ll_red_qihao);
		bslRedNumber=(BothwayScrollView)findViewById(R.id.bsl_red_number);
		llRedNumber=(LinearLayout)findViewById(R.id.ll_red_number);
		tvRedBall=(TextView)findViewById(R.id.tv_redball);
		lineRedballBrown=(TextView)findViewById(R.id.line_redball_brown);
		lineRedballRed=(TextView)findViewById(R.id.line_redball_red);
		rlRedBall=(RelativeLayout)findViewById(R.id.rl_redball);
		rlRedBall.setOnClickListener(this);
		//blue
		bslBlueTitle=(BothwayScrollView)findViewById(R.id.bsl_blue_title);
		llBlueTitle=(LinearLayout)findViewById(R.id.ll_blue_title);
		bslBlueQihao=(BothwayScrollView)findViewById(R.id.bsl_blue_qihao);
		llBlueQihao=(LinearLayout)findViewById(R.id.ll_blue_qihao);
		bslBlueNumber=(BothwayScrollView)findViewById(R.id.bsl_blue_number);
		llBlueNumber=(LinearLayout)findViewById(R.id.ll_blue_number);
		tvBlueBall=(TextView)findViewById(R.id.tv_blueball);
		lineBlueballBrown=(TextView)findViewById(R.id.line_blueball_brown);
		lineBlueballRed=(TextView)findViewById(R.id.line_blueball_red);
		rlBlueBall=(RelativeLayout)findViewById(R.id.rl_blueball);
		rlBlueBall.setOnClickListener(this);
	}

	//initial view
	private void initView(){
		// Sizes every pane from the screen width: the period column takes a sixth, and the rest
		// holds twelve square cells. On a 720-pixel screen qihaoWith is 120 and numberWH is 50, so
		// the red grid is 1650 wide and the blue grid 800. With 30 periods plus 4 summary rows,
		// numberHeight is 1700.
		dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWith=dm.widthPixels;
		qihaoWith=screenWith/6;
		allNumberWith=screenWith-qihaoWith;
		numberWH=allNumberWith/numberColumnSize;
		redNumberWith=numberWH*redballSize;
		blueNumberWith=numberWH*blueballSize;
		// With statistics hidden, four fewer rows are counted, which is the number of summary rows
		// getTrendGraphData inserts; in the example above the height becomes 1500.
		if (isShowSta) {
			numberHeight=numberWH*(qihaoList.size());
		}else {
			numberHeight=numberWH*(qihaoList.size()-4);
		}
		// The tab bar is one and a half cells tall, 75 pixels in the example above.
		llBallbtnHeight=numberWH*3/2;
		RelativeLayout.LayoutParams lpBallbtn=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)llBallbtnHeight);
		llBallbtn.setLayoutParams(lpBallbtn);
		LinearLayout.LayoutParams lpSetting=new LinearLayout.LayoutParams((int)qihaoWith, (int)llBallbtnHeight);
		rlSetting.setLayoutParams(lpSetting);
		RelativeLayout.LayoutParams lpLine=new RelativeLayout.LayoutParams((int)qihaoWith, (int)numberWH);
		rlLine.setLayoutParams(lpLine);
		lpQihao=new FrameLayout.LayoutParams((int)qihaoWith, (int)numberHeight);
		//red
		lpRedTitle=new FrameLayout.LayoutParams((int)redNumberWith, (int)numberWH);
		lpRedNumber=new FrameLayout.LayoutParams((int)redNumberWith, (int)numberHeight);
		tRedTitle=new TrendTitleView(TrendChartSSQ.this, redballSize, numberWH,1,dm);
		tRedQihao=new TrendQihaoView(TrendChartSSQ.this, qihaoList,qihaoWith, numberWH,dm);
		tRedNumber=new TrendMissNumberView(TrendChartSSQ.this, redNumberList, numberWH, "red", isShowTrendLine, isShowMiss, false, 1,dm);
		llRedTitle.setLayoutParams(lpRedTitle);
		llRedQihao.setLayoutParams(lpQihao);
		llRedNumber.setLayoutParams(lpRedNumber);
		// initView runs again after every load and every OK. Emptying each container first leaves
		// exactly one newly made chart view in it, built from the current lists and display flags.
		llRedTitle.removeAllViews();
		llRedQihao.removeAllViews();
		llRedNumber.removeAllViews();
		llRedTitle.addView(tRedTitle);
		llRedQihao.addView(tRedQihao);
		llRedNumber.addView(tRedNumber);

		//blue
		lpBlueTitle=new FrameLayout.LayoutParams((int)blueNumberWith, (int)numberWH);
		lpBlueNumber=new FrameLayout.LayoutParams((int)blueNumberWith, (int)numberHeight);
		tBlueTitle=new TrendTitleView(TrendChartSSQ.this, blueballSize,numberWH,1,dm);
		tBlueQihao=new TrendQihaoView(TrendChartSSQ.this, qihaoList,qihaoWith, numberWH,dm);
		tBlueNumber=new TrendMissNumberView(TrendChartSSQ.this, blueNumberList, numberWH, "blue", isShowTrendLine, isShowMiss, true, 1,dm);
		llBlueTitle.setLayoutParams(lpBlueTitle);
		llBlueQihao.setLayoutParams(lpQihao);
		llBlueNumber.setLayoutParams(lpBlueNumber);
		llBlueTitle.removeAllViews();
		llBlueQihao.removeAllViews();
		llBlueNumber.removeAllViews();
		llBlueTitle.addView(tBlueTitle);
		llBlueQihao.addView(tBlueQihao);
		llBlueNumber.addView(tBlueNumber);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Highlights the applied settings in the popup before toggling it; a second tap on the
		// settings area while the popup is showing dismisses it.
		case R.id.rl_setting:
			if (count==30) {
				changeQishuBtn(R.id.btn_sanshi);
			}else if (count==50) {
				changeQishuBtn(R.id.btn_wushi);
				
			}else if (count==100) {
				changeQishuBtn(R.id.btn_yibai);
			}
			if (isShowTrendLine) {
				changeTrendLineBtn(R.id.btn_trend_show);
			}else {
				changeTrendLineBtn(R.id.btn_trend_no_show);
			}
			if (isShowMiss) {
				changeMissBtn(R.id.btn_miss_show);
			}else {
				changeMissBtn(R.id.btn_miss_no_show);
			}
			if (isShowSta) {
				changeStaBtn(R.id.btn_sta_show);
			}else {
				changeStaBtn(R.id.btn_sta_no_show);
			}
			if (trendSettingWin != null && !trendSettingWin.isShowing()) {
				trendSettingWin.showAsDropDown(v);
			} else {
				if (trendSettingWin != null && trendSettingWin.isShowing()) {
					trendSettingWin.dismiss();
				}
			}
			break;
		// Switching tabs only changes visibility, because initView has already built both sets of
		// panes.
		case R.id.rl_redball:
			selectRedBall=true;
			selectRedBall();
			break;
		case R.id.rl_blueball:
			selectRedBall=false;
			selectBlueBall();
			break;

		// Applies the pending choices, then clears the lists and refetches. updateTrend here
		// redraws the panes from the emptied lists, and MyHandler redraws them again when the data
		// arrives; count decides how many periods are parsed.
		case R.id.btn_ok:
			if (count!=countTemp) {
				count=countTemp;
			}
			isShowTrendLine=isShowTrendLineTemp;
			isShowMiss=isShowMissTemp;
			isShowSta=isShowStaTemp;
			getDataFormNetwork();
			updateTrend();
			dismissWin();
			break;
		// Discards the pending choices so the next opening starts from the applied values.
		case R.id.btn_cancel:
			countTemp=count;
			isShowTrendLineTemp=isShowTrendLine;
			isShowMissTemp=isShowMiss;
			isShowStaTemp=isShowSta;
			dismissWin();
			break;
		// Period buttons only set the pending count; nothing reloads until OK.
		case R.id.btn_sanshi:
			changeQishuBtn(R.id.btn_sanshi);
			countTemp=30;
			break;
		case R.id.btn_wushi:
			changeQishuBtn(R.id.btn_wushi);
			countTemp=50;
			break;
		case R.id.btn_yibai:
			changeQishuBtn(R.id.btn_yibai);
			countTemp=100;
			break;
		case R.id.btn_trend_show:
			changeTrendLineBtn(R.id.btn_trend_show);
			isShowTrendLineTemp=true;
			break;
		case R.id.btn_trend_no_show:
			changeTrendLineBtn(R.id.btn_trend_no_show);
			isShowTrendLineTemp=false;
			break;
		case R.id.btn_miss_show:
			changeMissBtn(R.id.btn_miss_show);
			isShowMissTemp=true;
			break;
		case R.id.btn_miss_no_show:
			changeMissBtn(R.id.btn_miss_no_show);
			isShowMissTemp=false;
			break;
		case R.id.btn_sta_show:
			changeStaBtn(R.id.btn_sta_show);
			isShowStaTemp=true;
			break;
		case R.id.btn_sta_no_show:
			changeStaBtn(R.id.btn_sta_no_show);
			isShowStaTemp=false;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds all panes, then reapplies the current tab's visibility, because initView does not
	 * touch the visibility of the scroll panes.
	 */
	private void updateTrend(){
		initView();
		if (selectRedBall) {
			selectRedBall();
		}else {
			selectBlueBall();
		}
	}
	
	//select count
	private void changeQishuBtn(int id){
		// Resets all three period buttons to the unselected look, then marks only the one with the
		// given id; an unknown id leaves none marked.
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
		default:
			break;
		}
	}
	
	//select trend line
	private void changeTrendLineBtn(int id){
		// Same reset-then-mark pattern as changeQishuBtn, for the trend line pair.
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
			
		default:
			break;
		}
	}
	
	//select show miss
	private void changeMissBtn(int id){
		// Same reset-then-mark pattern, for the miss value pair.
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
			
		default:
			break;
		}
	}
	//select show sta
	private void changeStaBtn(int id){
		// Same reset-then-mark pattern, for the statistics pair.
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
			
		default:
			break;
		}
	}
	
	private void selectRedBall(){
		// Colours the red tab label and shows its red underline, greys the blue tab, then shows
		// only the red panes; selectBlueBall is the mirror image.
		tvRedBall.setTextColor(getResources().getColor(R.color.red));
		lineRedballBrown.setVisibility(View.GONE);
		lineRedballRed.setVisibility(View.VISIBLE);
		tvBlueBall.setTextColor(getResources().getColor(R.color.gray3));
		lineBlueballBrown.setVisibility(View.VISIBLE);
		lineBlueballRed.setVisibility(View.GONE);
		
		bslRedTitle.setVisibility(View.VISIBLE);
		bslRedQihao.setVisibility(View.VISIBLE);
		bslRedNumber.setVisibility(View.VISIBLE);
		bslBlueTitle.setVisibility(View.GONE);
		bslBlueQihao.setVisibility(View.GONE);
		bslBlueNumber.setVisibility(View.GONE);
	}
	
	private void selectBlueBall(){
		tvRedBall.setTextColor(getResources().getColor(R.color.gray3));
		lineRedballBrown.setVisibility(View.VISIBLE);
		lineRedballRed.setVisibility(View.GONE);
		tvBlueBall.setTextColor(getResources().getColor(R.color.red));
		lineBlueballBrown.setVisibility(View.GONE);
		lineBlueballRed.setVisibility(View.VISIBLE);
		
		bslRedTitle.setVisibility(View.GONE);
		bslRedQihao.setVisibility(View.GONE);
		bslRedNumber.setVisibility(View.GONE);
		bslBlueTitle.setVisibility(View.VISIBLE);
		bslBlueQihao.setVisibility(View.VISIBLE);
		bslBlueNumber.setVisibility(View.VISIBLE);
	}
	
	//trend graph data
	private String getTrendGraphData(int count,String data){
		// A null response is what the task passes when the request failed; otherwise the catch
		// below decides between "-1" and "0".
		if (data == null)
			return "-1";
		try {
			JSONObject jObject = new JSONObject(data);
			// The "data" field is read as a string and parsed again as an array, with one element
			// per period.
			JSONArray jArray =new JSONArray(jObject.optString("data"));
			numberSta=new ArrayList<String>();
			// Expects at least count items in "data". With fewer, get(i) throws JSONException and
			// the catch below keeps the rows parsed so far. The four summary rows are then not
			// added, and the method still returns "0" if any row was parsed.
			for (int i = 0; i < count; i++) {
				JSONObject item=(JSONObject)jArray.get(i);
				// Trace: a general value of "[3,0,5]" becomes "3|0|5" and splits into three
				// values. With 49 values, indices 0 to 32 go to the red row and 33 to 48 to the
				// blue row.
				String missNuber=new JSONObject(item.optString("missNumber")).optString("general");
				missNuber=missNuber.replace("[", "").replace("]", "").replace(",", "|");
				String[] num=missNuber.split("\\|");
				StringBuffer redNumber=new StringBuffer();
				StringBuffer blueNumber=new StringBuffer();
				for (int j=0;j<num.length;j++){
					if (j<redballSize)
						redNumber.append(num[j]+"|");
					else
						blueNumber.append(num[j]+"|");
					//按号码收集各期的遗漏值
					if (numberSta.size()!=num.length) {
						// During the first period numberSta is still shorter than the row, so each
						// value starts a new column string. From the second period on the sizes
						// match and value j is appended to column j, so "3|" becomes "3|1|".
						numberSta.add(num[j]+"|");
					}else {
						// Removing and re-inserting at j replaces column j in place, keeping the
						// columns in number order.
						String temp=numberSta.get(j)+num[j]+"|";
						numberSta.remove(j);
						numberSta.add(j, temp);
					}
				}
				// Drops the first five characters of the period and adds the 期 suffix, so a
				// seven-character period keeps its last two.
				qihaoList.add(item.optString("period").substring(5)+"期");
				redNumberList.add(redNumber.toString());
				blueNumberList.add(blueNumber.toString());
			}
			StringBuffer numAppear=new StringBuffer();
			StringBuffer numMaxMiss=new StringBuffer();
			StringBuffer numMaxNext=new StringBuffer();
			StringBuffer numMissAverage=new StringBuffer();
			// Statistics for each column over all parsed periods, where 0 or -1 counts as the
			// number appearing. Trace for column "1|2|0|0|1|2|3|": 2 appearances, a largest miss
			// of 3, a longest run of hits of 2, recorded gaps [2,3], and an average of 5/2 = 2 by
			// integer division.
			for (int i=0; i<numberSta.size(); i++){
				if (!numberSta.get(i).equals("")) {
					int count_ZhuChuXian=0;//出现次数
					int maxMiss=0;//最大遗漏
					int maxNext=0,maxNextTemp = 0;//最大连出
					int missTemp=0;//中间遗漏
					List<Integer> missList = new ArrayList<Integer>();//中间遗漏记录
					String[] num=numberSta.get(i).split("\\|");
					//most miss
					for (int j=0;j<num.length;j++){
						int ss=Integer.parseInt(num[j]);
						if (ss == 0 || ss == -1)
							count_ZhuChuXian++;//出现次数
						if (maxMiss<ss)
							maxMiss=ss;
						
						//中间遗漏
						if (ss==0 || ss==-1){
							// A hit closes the current gap: its value is recorded if nonzero and
							// the gap restarts at zero. missTemp keeps the peak value since the
							// last hit, so the rising run 1,2 records 2.
							if (ss==0 || ss==-1){
								if (missTemp!=0 && missTemp!=-1){
									missList.add(missTemp);
								}
								missTemp=0;
							}
						}else if (ss>missTemp){
							missTemp=ss;
						}
						// A column that ends without a hit still records its open gap, which is
						// the 3 in the trace above.
						if (j == num.length - 1 && Integer.parseInt(num[num.length-1])!=0 && Integer.parseInt(num[num.length-1])!=-1){
							missList.add(missTemp);
						}
						
						// maxNextTemp counts consecutive hits and any other value resets it;
						// maxNext keeps the longest run.
						if (ss == 0 || ss == -1)
							maxNext = Math.max(maxNext, ++maxNextTemp);
						else {
							if (maxNextTemp > maxNext)
								maxNext = maxNextTemp;
							maxNextTemp=0;
						}
					}
					int sum=0;
					for (Integer item:missList){
						sum+=item;
					}
					// Each statistic string gets one value per column, in column order, so
					// position j lines up with number column j.
					numAppear.append(count_ZhuChuXian+"|");
					numMaxMiss.append(maxMiss+"|");
					numMaxNext.append(maxNext+"|");
					//没有中间遗漏记录时，使用最大遗漏
					if (missList.size() == 0) {
						numMissAverage.append(maxMiss+"|");
					}else {
						numMissAverage.append((sum/missList.size())+"|");
					}
				}
			}
			
			//update number sta data
			String qihao="";
			String[] numTemp = null;
			// Builds the four summary rows and inserts row i at index i, so they come first in all
			// three lists in this order: longest run, largest miss, average miss, appearance
			// count. Each row is split into 33 red values and the rest blue, like a period row.
			for (int i=0; i<4; i++){
				if (i==0) {
					qihao="最大连出";
					numTemp=numMaxNext.toString().split("\\|");
				}else if (i==1) {
					qihao="最大遗漏";
					numTemp=numMaxMiss.toString().split("\\|");
				}else if (i==2) {
					qihao="平均遗漏";
					numTemp=numMissAverage.toString().split("\\|");
				}else if (i==3) {
					qihao="出现次数";
					numTemp=numAppear.toString().split("\\|");
				}

				StringBuffer redNumber=new StringBuffer();
				StringBuffer blueNumber=new StringBuffer();
				if (numTemp!=null && numTemp.length>0) {
					for (int j=0;j<numTemp.length;j++){
						if (j<redballSize)
							redNumber.append(numTemp[j]+"|");
						else
							blueNumber.append(numTemp[j]+"|");
					}
				}
				qihaoList.add(i,qihao);
				redNumberList.add(i,redNumber.toString());
				blueNumberList.add(i,blueNumber.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The lists are cleared before each fetch, so an empty qihaoList here means no row was
			// parsed.
			if (qihaoList.isEmpty())
				return "-1";
		}
		
		return "0";
	}
	
	//initial trend setting win
	private void initWin() {
		// Inflates the settings popup once and routes all its buttons to onClick. Making it
		// focusable and outside-touchable, with a background drawable, lets a tap outside dismiss
		// it.
		final View view = LayoutInflater.from(this).inflate( R.layout.trend_setting_popwin, null);
		trendSettingWin = new PopupWindow(view);
		trendSettingWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setFocusable(true);
		trendSettingWin.setOutsideTouchable(true);
		trendSettingWin.setBackgroundDrawable(new ColorDrawable());
		
		btnSanshi=(Button)view.findViewById(R.id.btn_sanshi);
		btnWushi=(Button)view.findViewById(R.id.btn_wushi);
		btnYibai=(Button)view.findViewById(R.id.btn_yibai);
		btnCancel=(Button)view.findViewById(R.id.btn_cancel);
		btnOK=(Button)view.findViewById(R.id.btn_ok);
		
		btnTrendShow=(Button)view.findViewById(R.id.btn_trend_show);
		btnTrendNoShow=(Button)view.findViewById(R.id.btn_trend_no_show);
		
		btnMissShow=(Button)view.findViewById(R.id.btn_miss_show);
		btnMissNoShow=(Button)view.findViewById(R.id.btn_miss_no_show);
		
		btnStaShow=(Button)view.findViewById(R.id.btn_sta_show);
		btnStaNoShow=(Button)view.findViewById(R.id.btn_sta_no_show);
		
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
	
	//dismiss win
	private void dismissWin(){
		if (trendSettingWin != null && trendSettingWin.isShowing()) {
			trendSettingWin.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup and the progress dialog, then the default handling still runs, so
		// the activity also goes back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissWin();
			closeProgress();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** //////////滑动////////////////// */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Activity.onTouchEvent receives only the touches that no view consumed.
		switch (ev.getAction()) {
		// Records the start point and creates the velocity tracker that ACTION_MOVE relies on.
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} 
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.computeCurrentVelocity(1000);
			mVelocityTracker.addMovement(ev);
			scrollResetPending=false;
			tempX = (int) ev.getX();
			tempY = (int) ev.getY();
			// Each move scrolls by the whole-pixel distance since the previous event, and that
			// position then becomes the new start. A finger moving 30 pixels left gives X = 30,
			// which moves the view 30 pixels further right across the grid.
			X = (int) startX - (int) tempX;
			Y = (int) startY - (int) tempY;
			
			// The title pane follows only X and the period pane only Y, so both stay aligned with
			// the number pane.
			if (selectRedBall) {
				bslRedTitle.scrollBy(X, 0);
				bslRedQihao.scrollBy(0, Y);
				bslRedNumber.scrollBy(X, Y);
				scrollX=bslRedNumber.getScrollX();
				scrollY=bslRedNumber.getScrollY();
				if (scrollX>(int)redMaxScrollX) {
					scrollX=(int)redMaxScrollX;
				}
			}else {
				bslBlueTitle.scrollBy(X, 0);
				bslBlueQihao.scrollBy(0, Y);
				bslBlueNumber.scrollBy(X, Y);
				scrollX=bslBlueNumber.getScrollX();
				scrollY=bslBlueNumber.getScrollY();
				if (scrollX>(int)blueMaxScrollX) {
					scrollX=(int)blueMaxScrollX;
				}
			}
			//顶点
			if (scrollX<0) {
				scrollX=0;
			}
			if (scrollY<0) {
				scrollY=0;
			}
			if (scrollY>(int)maxScrollY) {
				scrollY=(int)maxScrollY;
			}
			//到达边界时固定滚动位置
			if (selectRedBall) {
				// The three panes are pulled back to the clamped position only when a limit was
				// reached. For example, with a 600-pixel-wide pane and a 1650-wide red grid the
				// limit is 1050, so a position of 1080 is set back to 1050.
				if (scrollX<=0 || scrollY<=0 || scrollX>=(int)redMaxScrollX || scrollY>=(int)maxScrollY){
					bslRedTitle.scrollTo((int)scrollX,0);
					bslRedQihao.scrollTo(0,(int)scrollY);
					bslRedNumber.scrollTo((int)scrollX,(int)scrollY);
				}
			}else {
				if (scrollX<=0 || scrollY<=0 || scrollX>=(int)blueMaxScrollX || scrollY>=(int)maxScrollY){
					bslBlueTitle.scrollTo((int)scrollX,0);
					bslBlueQihao.scrollTo(0,(int)scrollY);
					bslBlueNumber.scrollTo((int)scrollX,(int)scrollY);
				}
			}
			startX = tempX;
			startY = tempY;
			break;
		}
		return super.onTouchEvent(ev);

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each limit is the content size minus the visible size of the red number pane, which both
		// colours use. Besides system focus changes, MyHandler calls this directly after each
		// load, so the limits follow the latest numberHeight.
		redMaxScrollX=redNumberWith-bslRedNumber.getWidth();
		blueMaxScrollX=blueNumberWith-bslRedNumber.getWidth();
		maxScrollY=numberHeight-bslRedNumber.getHeight();
		// Starting at maxScrollY shows the bottom of the grid first; a focus change after the user
		// has dragged leaves the position alone.
		if (hasFocus && scrollResetPending) {
			bslRedTitle.scrollTo(0,0);
			bslRedQihao.scrollTo(0,(int)maxScrollY);
			bslRedNumber.scrollTo(0,(int)maxScrollY);
			bslBlueTitle.scrollTo(0,0);
			bslBlueQihao.scrollTo(0,(int)maxScrollY);
			bslBlueNumber.scrollTo(0,(int)maxScrollY);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	//close progress
	void closeProgress() {
		try {
			// Clearing the field makes later calls do nothing, so both the handler and Back can
			// call this.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created in findView on the UI thread, so messages are handled there. The message code is the
	 * result of getTrendGraphData: -1 when no response was read or no row could be parsed, 0
	 * otherwise. The progress dialog
	 * closes in both cases.
	 */
	@SuppressLint("HandlerLeak") class MyHandler extends Handler {
		
		
		@Override
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
				case -1:
					Toast.makeText(TrendChartSSQ.this, "读取走势图数据失败，请联系客服~", Toast.LENGTH_LONG).show();
					break;
				case 0:
					//Refresh UI
					updateTrend();
					// Setting the flag and calling onWindowFocusChanged directly recomputes the
					// scroll limits for the new grid and jumps to its bottom, even though focus
					// did not change.
					scrollResetPending=true;
					onWindowFocusChanged(true);
					break;

			}
			super.handleMessage(msg);
		}

	}
	
	class TrendAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			//Http Request
			String str=null;
			HttpURLConnection httpConn = null;
			BufferedReader br = null;
			try {
				// The game code is appended to the base address. count is not part of the request,
				// so the number of rows shown is decided only during parsing.
				String trendUrl="http://api.caipiao.163.com/missNumber_trend.html?mobileType=android&channel=qq_tab1&apiVer=1.1&apiLevel=4&gameEn=";
				URL url = new URL(trendUrl+"ssq");
				httpConn = (HttpURLConnection) url.openConnection();
				InputStream is = httpConn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				br = new BufferedReader(isr);
				String strLine = "";
				StringBuilder sb = new StringBuilder();
				// Lines are joined without separators, which is enough for a JSON body.
				while ((strLine = br.readLine()) != null) {
					sb.append(strLine);
				}
				str = sb.toString();
			
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The reader and connection go to HttpUtils.close whether or not reading
				// succeeded.
				HttpUtils.close(br, httpConn);
			}

			//data is parsed into the lists on the UI thread in onPostExecute
			return str;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The "-1" or "0" result becomes the message code; the handler processes the message
			// from the queue after onPostExecute returns.
			handler.sendEmptyMessage(Integer.parseInt(getTrendGraphData(count, result)));
		}

	}
}

/*
 * Downloads miss-number trend JSON on a background task, parses it into per-period rows plus four
 * statistic rows, and draws them as scrollable grids with a period column and a title row.
 * onCreate reads playType from the intent, creates the shared lists, starts TrendAsyncTask and
 * builds the views. onPostExecute parses the body with getZusanZhixuanData or getZusanData, chosen
 * by playType, and posts the result code to MyHandler, which closes the progress dialog and
 * rebuilds the views. When playType is 601, 603, 6301 or 6303 there are three grids (baiwei,
 * shiwei, gewei) switched by tabs; otherwise there is one gewei grid fed from numberZusanList. A
 * settings popup edits temporary copies of the options, which OK applies; drags in onTouchEvent
 * move the visible grid's three scroll views together.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.jalnotia.manager.utils.AppTools;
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
 * 
 * 类描述：福彩3D走势图
 * 
 */
public class TrendChartFC3D extends PangliActivity implements
		OnClickListener {

	/**
	 * Made visible only by updateZusanTrend, the single-grid mode.
	 */
	private RelativeLayout rl_zuxuan;
	
	LinearLayout llTrendline;
	private PopupWindow trendSettingWin;
	private RelativeLayout rlSetting;
	private Button btnSanshi;
	private Button btnWushi;
	private Button btnYibai;
	private Button btnCancel;
	private Button btnOK;
	private Button btnTrendShow;
	private Button btnTrendNoShow;
	private Button btnMissShow;
	private Button btnMissNoShow;
	private Button btnStaShow;
	private Button btnStaNoShow;
	/**
	 * Number of periods parsed from the response, one of 30, 50 or 100; getZusanZhixuanData and
	 * getZusanData read exactly this many entries.
	 */
	private int count = 30;
	/**
	 * Choice pending in the popup, copied from count when the popup opens and written back to
	 * count only on OK.
	 */
	private int countTemp = 30;

	private LinearLayout ll_bsg;

	/**
	 * Columns per position; the parse loops send the first numberSize values of a period to
	 * baiwei, the next numberSize to shiwei and the rest to gewei.
	 */
	private final int BASE_NUMBER_SIZE = 10;
	private int numberSize = BASE_NUMBER_SIZE;
	/**
	 * Divisor for the cell size in initView; for example a 720 px screen gives 600 px of grid
	 * width and 60 px cells.
	 */
	private int numberColumnSize = BASE_NUMBER_SIZE;
	private float screenWith;
	/**
	 * Read from the "playType" intent extra in findView, default 0; every branch between the
	 * three-grid and single-grid layouts tests this value.
	 */
	private int playType = 0;

	private List<String> qihaoList;
	/**
	 * Visible tab in the three-grid mode: 1, 2 or 3 for baiwei, shiwei or gewei. It picks the grid
	 * shown by updateZhixuanTrend and the one scrolled by onTouchEvent.
	 */
	private int selectBSG = 1;

	// 弹出选项
	TextView tvTrendline;
	/**
	 * Applied display options; the Temp fields below hold the popup's unconfirmed choices, so
	 * Cancel leaves these unchanged.
	 */
	private boolean isShowTrendLine = true;
	private boolean isShowMiss = true;
	private boolean isShowSta = true;
	private boolean isShowTrendLineTemp = true;
	private boolean isShowMissTemp = true;
	private boolean isShowStaTemp = true;


	/**
	 * One string per row, values joined with "|" plus a trailing "|"; after a successful parse the
	 * first four entries are statistic rows and the rest are periods.
	 */
	private List<String> baiweiList;
	private List<String> shiweiList;
	private List<String> geweiList;
	private TrendAsyncTask trendAsyncTask;
	private boolean scrollResetPending = true;// 重建走势图后，到拖动之前可复位滚动位置
	/**
	 * Rows for the single-grid mode, built by getZusanData in the same "|" format.
	 */
	private List<String> numberZusanList;
	/**
	 * One entry per column, holding that column's value from every parsed period in order, e.g.
	 * "5|0|2|" for three periods.
	 */
	private List<String> numberSta;

	// 走势View相关
	private LinearLayout llBaiweiTitle;
	private LinearLayout llBaiweiQihao;
	private LinearLayout llBaiweiNumber;
	private LinearLayout llShiweiTitle;
	private LinearLayout llShiweiQihao;
	private LinearLayout llShiweiNumber;
	private LinearLayout llGeweiTitle;
	private LinearLayout llGeweiQihao;
	private LinearLayout llGeweiNumber;
	/**
	 * Cell geometry computed in initView and shared by all three grids; numberWith is the full
	 * grid width and numberHeight its full content height.
	 */
	private float qihaoWith;
	private float allNumberWith;
	private float numberWH;
	private float numberHeight;
	private float numberWith;
	/**
	 * Shared by the matching container of every grid, so all grids get the same size.
	 */
	FrameLayout.LayoutParams lpTitle;
	FrameLayout.LayoutParams lpQihao;
	FrameLayout.LayoutParams lpNumber;
	private LinearLayout ll_labelbtn;

	private DisplayMetrics dm = null;

	private TextView tvBaiwei;
	private TextView lineBaiweiNormal;
	private TextView lineBaiweiSelect;
	private RelativeLayout rlBaiwei;
	private TextView tvShiwei;
	private TextView lineShiweiNormal;
	private TextView lineShiweiSelect;
	private RelativeLayout rlShiwei;
	private TextView tvGewei;
	private TextView lineGeweiNormal;
	private TextView lineGeweiSelect;
	private RelativeLayout rlGewei;
	private RelativeLayout rlLine;

	private MyHandler handler;

	// 等待进度请求框
	private ProgressDialog mProgress = null;

	// 自定义的各个View
	private TrendTitleView tBaiweiTitle;
	private TrendQihaoView tBaiweiQihao;
	private TrendMissNumberView tBaiweiNumber;

	private TrendTitleView tShiweiTitle;
	private TrendQihaoView tShiweiQihao;
	private TrendMissNumberView tShiweiNumber;

	private TrendTitleView tGeweiTitle;
	private TrendQihaoView tGeweiQihao;
	private TrendMissNumberView tGeweiNumber;

	/**
	 * Vertical touch tracking for onTouchEvent: startY is the previous event's y, tempY the
	 * current one, and Y their difference.
	 */
	private float tempY;
	private int X;
	private int Y;
	private float startY;

	/**
	 * Clamped scroll position of the visible grid; maxScrollX and maxScrollY come from
	 * onWindowFocusChanged as content size minus viewport size.
	 */
	private float scrollX;
	private float scrollY;
	private float maxScrollX;
	private float maxScrollY;

	/**
	 * Looked up in initBaiweiView; in the single-grid mode only the gewei scroll views are looked
	 * up, and only they are used.
	 */
	private BothwayScrollView bslBaiweiTitle = null;
	private BothwayScrollView bslBaiweiQihao = null;
	private BothwayScrollView bslBaiweiNumber = null;

	private BothwayScrollView bslShiweiTitle = null;
	private BothwayScrollView bslShiweiQihao = null;
	private BothwayScrollView bslShiweiNumber = null;

	private BothwayScrollView bslGeweiTitle = null;
	private BothwayScrollView bslGeweiQihao = null;
	private BothwayScrollView bslGeweiNumber = null;

	private App pangliApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run first because it creates the lists that getDataFormNetwork clears and
		// the views read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trendchart_fc3d);
		pangliApp = (App) getApplication();
		findView();
		// The download is asynchronous, so the views built next start from empty lists; MyHandler
		// rebuilds them when the parsed data arrives.
		getDataFormNetwork();
		if (playType == 601
				|| playType == 603
				|| playType == 6301
				|| playType == 6303) {
			updateZhixuanTrend();
		} else {
			updateZusanTrend();
		}
		
		// Creates the popup and its buttons, which the rl_setting click handler needs.
		initWin();
	}

	private void getDataFormNetwork() {
		// Emptied before each request so a new parse does not append to old rows.
		qihaoList.clear();
		baiweiList.clear();
		shiweiList.clear();
		geweiList.clear();
		numberSta.clear();
		// Closed by closeProgress, called from MyHandler when the task finishes or from the back
		// key.
		mProgress = BaseHelper.showProgress(this, null, "稍等一会，就可以看到走势图啦~", false,
				true);
		// AsyncTask.cancel(true) makes a cancelled task call onCancelled instead of onPostExecute,
		// so only the newest task parses into the lists.
		if (trendAsyncTask != null) {
			trendAsyncTask.cancel(true);
		}
		trendAsyncTask = new TrendAsyncTask();
		trendAsyncTask.execute();

	}

	private void findView() {
		// The handler is created here on the UI thread, so its messages run on that thread.
		handler = new MyHandler();
		playType = getIntent().getIntExtra("playType", 0);
		rlLine = (RelativeLayout) findViewById(R.id.rl_line);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);

		ll_labelbtn = (LinearLayout) findViewById(R.id.ll_labelbtn);
		ll_bsg = (LinearLayout) findViewById(R.id.ll_bsg);

		rl_zuxuan = (RelativeLayout) findViewById(R.id.rl_zuxuan);

		// These list objects are created once here; getDataFormNetwork only clears them, while
		// getZusanData replaces some of them.
		qihaoList = new ArrayList<String>();
		baiweiList = new ArrayList<String>();
		shiweiList = new ArrayList<String>();
		geweiList = new ArrayList<String>();
		numberZusanList = new ArrayList<String>();
		numberSta = new ArrayList<String>();
	}

	private void updateZhixuanTrend() {

		// Rebuilds all three grids with the current geometry and lists, then shows only the tab
		// stored in selectBSG; a value outside 1 to 3 leaves visibility as it was.
		initView();
		ll_bsg.setVisibility(View.VISIBLE);
		if (selectBSG == 1) {
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
		} else if (selectBSG == 2) {
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
		} else if (selectBSG == 3) {
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
		}
	}

	private void updateZusanTrend() {
		// Shows the single-grid section, rebuilds the gewei grid and makes it visible.
		rl_zuxuan.setVisibility(View.VISIBLE);
		initView();
		selectGewei(true);
	}

	private void initView() {
		// A rebuilt grid may again be reset to its start position by onWindowFocusChanged until
		// the user drags.
		scrollResetPending = true;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWith = dm.widthPixels;
		// The period column takes a sixth of the width and the grid the rest; on a 720 px screen
		// qihaoWith is 120, allNumberWith 600, numberWH 60 and numberWith 600 (10 columns of 60).
		qihaoWith = screenWith / 6;
		allNumberWith = screenWith - qihaoWith;
		numberWH = allNumberWith / numberColumnSize;
		numberWith = numberWH * numberSize;

		// Height is one cell per row; with 30 periods and four statistic rows that is 34 × 60 =
		// 2040 px, or 30 × 60 = 1800 px when statistics are off, since four rows are taken away.
		if (isShowSta) {
			numberHeight = numberWH * qihaoList.size();
		} else {
			numberHeight = numberWH * (qihaoList.size() - 4);
		}

		// The label bar is one and a half cells high, 90 px in the example above.
		float llLabelbtnHeight = (numberWH * 3) / 2;

		lpTitle = new FrameLayout.LayoutParams((int) numberWith,
				(int) numberWH);
		lpQihao = new FrameLayout.LayoutParams((int) qihaoWith,
				(int) numberHeight);
		lpNumber = new FrameLayout.LayoutParams((int) numberWith,
				(int) numberHeight);

		RelativeLayout.LayoutParams lpLabelbtn = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) llLabelbtnHeight);
		ll_labelbtn.setLayoutParams(lpLabelbtn);

		LinearLayout.LayoutParams lpSetting = new LinearLayout.LayoutParams(
				(int) qihaoWith, (int) llLabelbtnHeight);
		rlSetting.setLayoutParams(lpSetting);

		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
				(int) qihaoWith, (int) numberWH);
		rlLine.setLayoutParams(lpLine);
		// In the three-grid mode all three grids are rebuilt so that switching tabs needs no
		// rebuild.
		if (playType == 601
				|| playType == 603
				|| playType == 6301
				|| playType == 6303) {
			initBaiweiView();
			initShiweiView();
			initGeweiView();
		} else {
			initGeweiView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			// Copies the applied options into the Temp fields so edits made in the popup start
			// from the current state and are dropped by Cancel.
			countTemp = count;
			isShowTrendLineTemp = isShowTrendLine;
			isShowMissTemp = isShowMiss;
			isShowStaTemp = isShowSta;
			// 设置选择项的默认选中状态
			if (count == 30) {
				changeQishuBtn(R.id.btn_sanshi);
			} else if (count == 50) {
				changeQishuBtn(R.id.btn_wushi);
			} else if (count == 100) {
				changeQishuBtn(R.id.btn_yibai);
			}

			// The trend-line option is offered only in the three-grid mode.
			if (playType == 601
					|| playType == 603
					|| playType == 6301
					|| playType == 6303) {
				tvTrendline.setVisibility(View.VISIBLE);
				llTrendline.setVisibility(View.VISIBLE);
			} else {
				tvTrendline.setVisibility(View.GONE);
				llTrendline.setVisibility(View.GONE);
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
			// A click on the settings bar toggles the popup: it opens below the bar when hidden
			// and closes when shown.
			if (trendSettingWin != null && !trendSettingWin.isShowing()) {
				trendSettingWin.showAsDropDown(v);
			} else if (trendSettingWin != null && trendSettingWin.isShowing()) {
				trendSettingWin.dismiss();
			}
			break;
		// Tab clicks only switch visibility; the three grids were already built by initView.
		case R.id.rl_baiwei:
			selectBSG = 1;
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
			break;
		case R.id.rl_shiwei:
			selectBSG = 2;
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
			break;
		case R.id.rl_gewei:
			selectBSG = 3;
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
			break;
		case R.id.btn_ok:
			// A new download starts only if the period count changed; getDataFormNetwork clears
			// the lists, so the rebuild below draws empty grids until MyHandler rebuilds with the
			// new data.
			if (count != countTemp) {
				count = countTemp;
				getDataFormNetwork();
			}
			// The display flags are applied before the rebuild because the views read them when
			// constructed.
			isShowTrendLine = isShowTrendLineTemp;
			isShowMiss = isShowMissTemp;
			isShowSta = isShowStaTemp;
			if (playType == 601
					|| playType == 603
					|| playType == 6301
					|| playType == 6303) {
				updateZhixuanTrend();
			} else {
				updateZusanTrend();
			}
			dismissWin();
			break;
		// The Temp values are left as they are and overwritten the next time the popup opens.
		case R.id.btn_cancel:
			dismissWin();
			break;
		// Period and option buttons only change the Temp values and the button highlight; nothing
		// is applied until OK.
		case R.id.btn_sanshi:
			changeQishuBtn(R.id.btn_sanshi);
			countTemp = 30;
			break;
		case R.id.btn_wushi:
			changeQishuBtn(R.id.btn_wushi);
			countTemp = 50;
			break;
		case R.id.btn_yibai:
			changeQishuBtn(R.id.btn_yibai);
			countTemp = 100;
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
	 * 直选走势数据
	 * 
	 * @param newCount
	 *            要请求期数的数量
	 * @param dataJson
	 *            返回的数据
	 * @return "-1"表示没有数据，否则"0"
	 */
	private String getZusanZhixuanData(int newCount, String dataJson) {
		// Runs in onPostExecute, on the UI thread. It returns "-1" when dataJson is null, that
		// is, when the fetch failed, or when it cannot be parsed; otherwise it returns "0".
		String result = "";
		// A null body means the download threw; the lists stay as getDataFormNetwork left them.
		if (dataJson == null) {
			result = "-1";
		} else {
			try {
				JSONObject jObject = new JSONObject(dataJson);
				// The "data" member is read as a string and parsed as an array; if it is missing,
				// optString gives "", which JSONArray rejects with JSONException, so the result is
				// "-1".
				JSONArray data = new JSONArray(jObject.optString("data"));
				// The loop reads exactly newCount entries. If data holds fewer, data.get throws
				// JSONException, which is caught below; the lists are then emptied and the result
				// is "-1".
				for (int i = 0; i < newCount; i++) {
					JSONObject obj = (JSONObject) data.get(i);
					// 遗漏的数字
					JSONObject missNuberobj = new JSONObject(
							obj.optString("missNumber"));
					// The bracketed, comma-separated value list becomes "|"-separated before
					// splitting, e.g. "[5,0,2]" becomes "5|0|2" and then {"5","0","2"}.
					String missNuber = missNuberobj.optString("zhixuanfushi")
							.replace("[", "").replace("]", "")
							.replace(",", "|");
					String[] numbers = missNuber.split("\\|");

					StringBuffer baiweiNumber = new StringBuffer();
					StringBuffer shiweiNumber = new StringBuffer();
					StringBuffer geweiNumber = new StringBuffer();

					// Column index picks the position: with numberSize 10, j = 13 goes to shiwei
					// as its fourth value and j = 25 goes to gewei.
					for (int j = 0; j < numbers.length; j++) {
						if (j < numberSize) {
							// 百位
							baiweiNumber.append(numbers[j] + "|");
						} else if (j < numberSize * 2) {
							// 十位
							shiweiNumber.append(numbers[j] + "|");
						} else {
							// 个位
							geweiNumber.append(numbers[j] + "|");
						}
						// The first period adds one entry per column; each later period appends to
						// entry j. For example, values 5 and then 0 in column 0 give "5|0|".
						if (numberSta.size() != numbers.length) {
							numberSta
									.add(numbers[j] + "|");
						} else {
							// 统计
							String temp = numberSta.get(j) + numbers[j]
									+ "|";
							numberSta.remove(j);
							numberSta.add(j, temp);
						}
					}
					// Keeps the period string from index 5 onward and adds "期", so "ABCDE123"
					// becomes "123期".
					qihaoList.add(obj.optString("period").substring(5)
							+ "期");
					baiweiList.add(baiweiNumber.toString());
					shiweiList.add(shiweiNumber.toString());
					geweiList.add(geweiNumber.toString());
				}
				int count = 0;
				int maxMiss = 0;
				int maxNext = 0;
				int maxNextTemp = 0;
				List<Integer> missList = new ArrayList<Integer>();
				int tempMiss = 0;

				StringBuffer numAppear = new StringBuffer();
				StringBuffer numMaxMiss = new StringBuffer();
				StringBuffer numMaxNext = new StringBuffer();
				StringBuffer numMissAverage = new StringBuffer();
				// Each pass computes four statistics for one column over all parsed periods, and
				// each is appended as one "|"-terminated field in column order.
				for (int i = 0; i < numberSta.size(); i++) {
					count = 0;
					maxNextTemp = 0;
					maxMiss = 0;
					maxNext = 0;
					if (numberSta.get(i).equals("")) {
						continue;
					}
					String[] num = numberSta.get(i).split("\\|");
					missList.clear();
					tempMiss = 0;
					for (int j = 0; j < num.length; j++) {
						// Entries equal to 0 or -1 add to count (the 出现次数 row); maxMiss keeps the
						// largest entry, so a column of only 0 and -1 gives 0.
						int ss = Integer.parseInt(num[j]);
						if (ss == 0 || ss == -1) {
							count++;
						}
						if (ss > maxMiss) {
							maxMiss = ss;
						}
						// 平均遗漏
						if (ss == 0 || ss == -1) {
							if (tempMiss != 0 && tempMiss != -1) {
								missList.add(tempMiss);
							}
							tempMiss = 0;
						} else if (ss > tempMiss) {
							tempMiss = ss;
						}
						// A run still open at the last period is stored too, so the trailing 1 in
						// "1|2|0|1|" is counted.
						if (j == num.length - 1 && Integer.parseInt(num[num.length - 1]) != 0
								&& Integer.parseInt(num[num.length - 1]) != -1) {
							missList.add(tempMiss);
						}

						// 最大连出
						if (ss == 0 || ss == -1) {
							maxNext = Math.max(maxNext, ++maxNextTemp);
						} else {
							if (maxNextTemp > maxNext) {
								maxNext = maxNextTemp;
							}
							maxNextTemp = 0;
						}
					}

					int sum = 0;
					for (Integer miss : missList) {
						sum = sum + miss;
					}
					// 出现次数
					numAppear.append(count + "|");
					// 最大遗漏
					numMaxMiss.append(maxMiss + "|");
					// 最大连出
					numMaxNext.append(maxNext + "|");
					// 平均遗漏
					if (missList.size() == 0) {
						numMissAverage.append(maxMiss + "|");
					} else {
						numMissAverage.append(sum / missList.size()
								+ "|");
					}
				}
				String[] numTemp = null;
				String qihao = "";
				// Builds the four statistic rows with the same baiwei/shiwei/gewei split as the
				// periods, each with its label in place of a period.
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						qihao = "最大连出";
						numTemp = numMaxNext.toString().split(
								"\\|");
					} else if (i == 1) {
						qihao = "最大遗漏";
						numTemp = numMaxMiss.toString().split(
								"\\|");
					} else if (i == 2) {
						qihao = "平均遗漏";
						numTemp = numMissAverage.toString().split(
								"\\|");
					} else if (i == 3) {
						qihao = "出现次数";
						numTemp = numAppear.toString().split(
								"\\|");
					}
					StringBuffer baiwei = new StringBuffer();
					StringBuffer shiwei = new StringBuffer();
					StringBuffer gewei = new StringBuffer();

					if (numTemp != null && numTemp.length > 0) {
						for (int j = 0; j < numTemp.length; j++) {
							if (j < numberSize) {
								baiwei.append(numTemp[j] + "|");
							} else if (j < numberSize * 2) {
								shiwei.append(numTemp[j] + "|");
							} else {
								gewei.append(numTemp[j] + "|");
							}
						}
					}
					// Inserting at index i, for i from 0 to 3, leaves the rows ordered 最大连出, 最大遗漏,
					// 平均遗漏, 出现次数, with the period rows after them.
					qihaoList.add(i, qihao);
					baiweiList.add(i, baiwei.toString());
					shiweiList.add(i, shiwei.toString());
					geweiList.add(i, gewei.toString());
				}
				result = "0";
			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse error the row lists are emptied so partial rows are not drawn;
				// numberSta keeps what was added.
				qihaoList.clear();
				baiweiList.clear();
				shiweiList.clear();
				geweiList.clear();
				result = "-1";
			}
		}
		return result;
	}

	/**
	 * 组三走势数据
	 * 
	 * @param newCount
	 *            要请求期数的数量
	 * @param dataJson
	 *            返回的数据
	 * @return "-1"表示没有数据，否则"0"
	 */
	private String getZusanData(int newCount, String dataJson) {
		// Works like getZusanZhixuanData but reads "zusanfushi", keeps each period as one
		// undivided row in numberZusanList, and also treats -2 as an appearance; it returns "-1"
		// for a null or unparsable body and "0" otherwise.
		String result = "";
		if (dataJson == null) {
			result = "-1";
		} else {
			try {
				JSONObject jObject = new JSONObject(dataJson);
				JSONArray data = new JSONArray(jObject.optString("data"));
				// Fresh lists are assigned to the fields, so rows from an earlier parse are
				// dropped and initGeweiView picks up the new objects through the fields.
				qihaoList= new ArrayList<String>();
				numberZusanList = new ArrayList<String>();
				numberSta = new ArrayList<String>();

				// As in the other parser, fewer than newCount entries in data makes data.get throw
				// JSONException, which empties the lists and gives "-1".
				for (int i = 0; i < newCount; i++) {
					JSONObject obj = (JSONObject) data.get(i);
					// 遗漏的数字
					JSONObject missNuberobj = new JSONObject(
							obj.optString("missNumber"));
					String missNuber = missNuberobj.optString("zusanfushi")
							.replace("[", "").replace("]", "")
							.replace(",", "|");
					String[] numbers = missNuber.split("\\|");
					StringBuffer zusan = new StringBuffer();
					for (int j = 0; j < numbers.length; j++) {
						zusan.append(numbers[j] + "|");
						if (numberSta.size() != numbers.length) {
							numberSta
									.add(numbers[j] + "|");
						} else {
							// 统计
							String temp = numberSta.get(j) + numbers[j]
									+ "|";
							numberSta.remove(j);
							numberSta.add(j, temp);
						}
					}
					qihaoList.add(obj.optString("period").substring(5)
							+ "期");
					numberZusanList.add(zusan.toString());
				}
				int count = 0;
				int maxMiss = 0;
				int maxNext = 0;
				int maxNextTemp = 0;
				List<Integer> missList = new ArrayList<Integer>();
				int tempMiss = 0;

				StringBuffer numAppear = new StringBuffer();
				StringBuffer numMaxMiss = new StringBuffer();
				StringBuffer numMaxNext = new StringBuffer();
				StringBuffer numMissAverage = new StringBuffer();
				for (int i = 0; i < numberSta.size(); i++) {
					count = 0;
					maxNextTemp = 0;
					maxMiss = 0;
					maxNext = 0;
					if (numberSta.get(i).equals("")) {
						continue;
					}
					String[] num = numberSta.get(i).split("\\|");
					missList.clear();
					tempMiss = 0;
					for (int j = 0; j < num.length; j++) {
						int ss = Integer.parseInt(num[j]);
						// Here 0, -1 and -2 all count as an appearance, close a miss run and
						// extend a streak.
						if (ss == 0 || ss == -1 || ss == -2) {
							count++;
						}
						if (ss > maxMiss) {
							maxMiss = ss;
						}
						// 平均遗漏
						if (ss == 0 || ss == -1 || ss == -2) {
							// A run's peak is stored only when it is positive, so a -2 that
							// follows a 0 adds nothing.
							if (tempMiss != 0 && tempMiss != -1) {
								missList.add(tempMiss);
							}
							tempMiss = 0;
						} else if (ss > tempMiss) {
							tempMiss = ss;
						}
						// A trailing run is stored only when the last entry is positive; with
						// "3|-2|" the run 3 is stored when -2 closes it, and -2 adds nothing more
						// at the end.
						if (j == num.length - 1 && Integer.parseInt(num[num.length - 1]) != 0
								&& Integer.parseInt(num[num.length - 1]) != -1 && ss != -2) {
							missList.add(tempMiss);
						}

						// 最大连出
						if (ss == 0 || ss == -1 || ss == -2) {
							maxNext = Math.max(maxNext, ++maxNextTemp);
						} else {
							if (maxNextTemp > maxNext) {
								maxNext = maxNextTemp;
							}
							maxNextTemp = 0;
						}
					}

					int sum = 0;
					for (Integer miss : missList) {
						sum = sum + miss;
					}
					// 出现次数
					numAppear.append(count + "|");
					// 最大遗漏
					numMaxMiss.append(maxMiss + "|");
					// 最大连出
					numMaxNext.append(maxNext + "|");
					// 平均遗漏
					if (missList.size() == 0) {
						numMissAverage.append(maxMiss + "|");
					} else {
						numMissAverage.append(sum / missList.size()
								+ "|");
					}
				}
				String[] numTemp = null;
				String qihao = "";
				// Same four statistic rows as the other parser, each kept whole as one row,
				// inserted at indices 0 to 3 ahead of the periods.
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						qihao = "最大连出";
						numTemp = numMaxNext.toString().split(
								"\\|");
					} else if (i == 1) {
						qihao = "最大遗漏";
						numTemp = numMaxMiss.toString().split(
								"\\|");
					} else if (i == 2) {
						qihao = "平均遗漏";
						numTemp = numMissAverage.toString().split(
								"\\|");
					} else if (i == 3) {
						qihao = "出现次数";
						numTemp = numAppear.toString().split(
								"\\|");
					}
					StringBuffer zusan = new StringBuffer();
					if (numTemp != null && numTemp.length > 0) {
						for (int j = 0; j < numTemp.length; j++) {
							zusan.append(numTemp[j] + "|");
						}
					}
					qihaoList.add(i, qihao);
					numberZusanList.add(i, zusan.toString());
				}
				result = "0";
			} catch (JSONException e) {
				e.printStackTrace();
				// numberZusanList is emptied with qihaoList so the single grid draws no partial
				// data.
				qihaoList.clear();
				numberZusanList.clear();
				result = "-1";
			}
		}
		return result;
	}

	private void initWin() {
		// 初始化弹出窗口
		View trendSettingView = LayoutInflater.from(TrendChartFC3D.this)
				.inflate(R.layout.trend_setting_popwin, null);
		// The popup sizes itself to its content; being focusable it takes key and touch focus
		// while shown.
		trendSettingWin = new PopupWindow(trendSettingView);
		trendSettingWin.setWidth(LayoutParams.WRAP_CONTENT);
		trendSettingWin.setHeight(LayoutParams.WRAP_CONTENT);
		trendSettingWin.setFocusable(true);
		trendSettingWin.setOutsideTouchable(true);
		// A background drawable lets touches outside the popup dismiss it, as setOutsideTouchable
		// expects.
		trendSettingWin.setBackgroundDrawable(new ColorDrawable());

		btnSanshi = (Button) trendSettingView
				.findViewById(R.id.btn_sanshi);
		btnWushi = (Button) trendSettingView.findViewById(R.id.btn_wushi);
		btnYibai = (Button) trendSettingView.findViewById(R.id.btn_yibai);
		btnCancel = (Button) trendSettingView.findViewById(R.id.btn_cancel);
		btnOK = (Button) trendSettingView.findViewById(R.id.btn_ok);
		btnTrendShow = (Button) trendSettingView
				.findViewById(R.id.btn_trend_show);
		btnTrendNoShow = (Button) trendSettingView
				.findViewById(R.id.btn_trend_no_show);
		btnMissShow = (Button) trendSettingView.findViewById(R.id.btn_miss_show);
		btnMissNoShow = (Button) trendSettingView
				.findViewById(R.id.btn_miss_no_show);
		btnStaShow = (Button) trendSettingView
				.findViewById(R.id.btn_sta_show);
		btnStaNoShow = (Button) trendSettingView
				.findViewById(R.id.btn_sta_no_show);
		tvTrendline = (TextView) trendSettingView
				.findViewById(R.id.tv_trendline);
		llTrendline = (LinearLayout) trendSettingView
				.findViewById(R.id.ll_trendline);

		
		// All popup buttons route to onClick, where they change the Temp values or apply or
		// dismiss the popup.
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
	 * 隐藏弹出选项
	 */
	private void dismissWin() {
		// Safe to call when the popup is already hidden; OK and Cancel both call it.
		if (trendSettingWin != null && trendSettingWin.isShowing()) {
			trendSettingWin.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the popup and the progress dialog, then still goes to super, so the
		// usual back handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 隐藏弹出选项窗口
			dismissWin();
			// 关闭正在进行请求的网络框
			closeProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent gets only touches that no child view consumed; the grid is
		// scrolled from here by hand.
		switch (event.getAction()) {
		// MotionEvent.ACTION_DOWN 按键按下
		// MotionEvent.ACTION_MOVE 手指移动
		case MotionEvent.ACTION_MOVE:
			// Once the user drags, later focus changes no longer reset the scroll position.
			scrollResetPending = false;
			tempY = (int) event.getY();
			X = 0;
			// Y is the finger's upward travel since the last event, e.g. from y = 500 to y = 470
			// gives Y = 30 and the content scrolls 30 px down; X is always 0, so drags move
			// vertically only.
			Y = (int) startY - (int) tempY;
			if (playType == 601
					|| playType == 603
					|| playType == 6301
					|| playType == 6303) {
				// Only the visible grid moves: its title row horizontally, its period column
				// vertically and its number grid both ways, keeping the three aligned.
				if (selectBSG == 1) {
					bslBaiweiTitle.scrollBy(X, 0);
					bslBaiweiQihao.scrollBy(0, Y);
					bslBaiweiNumber.scrollBy(X, Y);

					scrollX = bslBaiweiNumber.getScrollX();
					scrollY = bslBaiweiNumber.getScrollY();
					if (scrollX > (int) maxScrollX)
						scrollX = (int) maxScrollX;
				} else if (selectBSG == 2) {
					bslShiweiTitle.scrollBy(X, 0);
					bslShiweiQihao.scrollBy(0, Y);
					bslShiweiNumber.scrollBy(X, Y);

					scrollX = bslShiweiNumber.getScrollX();
					scrollY = bslShiweiNumber.getScrollY();
					if (scrollX > (int) maxScrollX)
						scrollX = (int) maxScrollX;
				} else if (selectBSG == 3) {
					bslGeweiTitle.scrollBy(X, 0);
					bslGeweiQihao.scrollBy(0, Y);
					bslGeweiNumber.scrollBy(X, Y);

					scrollX = bslGeweiNumber.getScrollX();
					scrollY = bslGeweiNumber.getScrollY();
					if (scrollX > (int) maxScrollX)
						scrollX = (int) maxScrollX;
				}
			} else {
				bslGeweiTitle.scrollBy(X, 0);
				bslGeweiQihao.scrollBy(0, Y);
				bslGeweiNumber.scrollBy(X, Y);

				scrollX = bslGeweiNumber.getScrollX();
				scrollY = bslGeweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX)
					scrollX = (int) maxScrollX;
			}

			// Clamps the read-back position to the range 0 to max; with maxScrollY 1240 a position
			// of 1270 becomes 1240.
			if (scrollX < 0)
				scrollX = 0;
			if (scrollY < 0)
				scrollY = 0;
			if (scrollX > (int) maxScrollX)
				scrollX = (int) maxScrollX;
			if (scrollY > (int) maxScrollY)
				scrollY = (int) maxScrollY;

			if (playType == 601
					|| playType == 603
					|| playType == 6301
					|| playType == 6303) {
				// 设置百位
				if (selectBSG == 1) {
					// Snaps the three views to the clamped position only when it is at or past an
					// edge; positions inside the range keep the scrollBy result.
					if (scrollX <= 0 || scrollY <= 0
							|| scrollX >= (int) maxScrollX
							|| scrollY >= (int) maxScrollY) {
						bslBaiweiTitle.scrollTo((int) scrollX, 0);
						bslBaiweiQihao.scrollTo(0, (int) scrollY);
						bslBaiweiNumber
								.scrollTo((int) scrollX, (int) scrollY);
					}
				} else if (selectBSG == 2) {
					if (scrollX <= 0 || scrollY <= 0
							|| scrollX >= (int) maxScrollX
							|| scrollY >= (int) maxScrollY) {
						bslShiweiTitle.scrollTo((int) scrollX, 0);
						bslShiweiQihao.scrollTo(0, (int) scrollY);
						bslShiweiNumber
								.scrollTo((int) scrollX, (int) scrollY);
					}
				} else if (selectBSG == 3) {
					if (scrollX <= 0 || scrollY <= 0
							|| scrollX >= (int) maxScrollX
							|| scrollY >= (int) maxScrollY) {
						bslGeweiTitle.scrollTo((int) scrollX, 0);
						bslGeweiQihao.scrollTo(0, (int) scrollY);
						bslGeweiNumber
								.scrollTo((int) scrollX, (int) scrollY);
					}
				}
			} else {
				if (scrollX <= 0 || scrollY <= 0
						|| scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslGeweiTitle.scrollTo((int) scrollX, 0);
					bslGeweiQihao.scrollTo(0, (int) scrollY);
					bslGeweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			}

			// The next move is measured from this event, so each scrollBy uses only the latest
			// step.
			startY = tempY;

			break;
		case MotionEvent.ACTION_DOWN:
			// Touch-down stores the starting y so the first move gives a small delta.
			startY = event.getY();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (playType == 601
				|| playType == 603
				|| playType == 6301
				|| playType == 6303) {
			// The scroll range is content size minus viewport size, e.g. 2040 - 800 = 1240 px
			// vertically; the views must be laid out for getWidth and getHeight to be non-zero.
			maxScrollX = numberWith - bslBaiweiNumber.getWidth();
			maxScrollY = numberHeight - bslBaiweiNumber.getHeight();
			// The period column and the grid start scrolled to the bottom, so the last rows are
			// shown. This runs again on gaining focus until the user drags the rebuilt views, and
			// also from MyHandler.
			if (hasFocus && scrollResetPending) {
				bslBaiweiTitle.scrollTo(0, 0);
				bslBaiweiQihao.scrollTo(0, (int)maxScrollY);
				bslBaiweiNumber.scrollTo(0, (int)maxScrollY);
				bslShiweiTitle.scrollTo(0, 0);
				bslShiweiQihao.scrollTo(0, (int)maxScrollY);
				bslShiweiNumber.scrollTo(0, (int)maxScrollY);
				bslGeweiTitle.scrollTo(0, 0);
				bslGeweiQihao.scrollTo(0, (int)maxScrollY);
				bslGeweiNumber.scrollTo(0, (int)maxScrollY);
			}
		} else {
			// The single-grid mode measures and resets only the gewei views.
			maxScrollX = numberWith - bslGeweiNumber.getWidth();
			maxScrollY = numberHeight - bslGeweiNumber.getHeight();
			if (hasFocus && scrollResetPending) {
				bslGeweiTitle.scrollTo(0, 0);
				bslGeweiQihao.scrollTo(0, (int)maxScrollY);
				bslGeweiNumber.scrollTo(0, (int)maxScrollY);
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

	private void initBaiweiView() {
		// Looks up the tab and scroll views and rebuilds the three custom views on every call, so
		// new geometry, lists and display flags take effect.
		tvBaiwei = (TextView) findViewById(R.id.tv_baiwei);
		lineBaiweiNormal = (TextView) findViewById(R.id.line_baiwei_normal);
		lineBaiweiSelect = (TextView) findViewById(R.id.line_baiwei_select);
		rlBaiwei = (RelativeLayout) findViewById(R.id.rl_baiwei);
		rlBaiwei.setOnClickListener(this);

		bslBaiweiTitle = (BothwayScrollView) findViewById(R.id.bsl_baiwei_title);
		llBaiweiTitle = (LinearLayout) findViewById(R.id.ll_baiwei_title);
		bslBaiweiQihao = (BothwayScrollView) findViewById(R.id.bsl_baiwei_qihao);
		llBaiweiQihao = (LinearLayout) findViewById(R.id.ll_baiwei_qihao);
		bslBaiweiNumber = (BothwayScrollView) findViewById(R.id.bsl_baiwei_number);
		llBaiweiNumber = (LinearLayout) findViewById(R.id.ll_baiwei_number);

		tBaiweiTitle = new TrendTitleView(this, numberSize, numberWH, 0,
				dm);
		tBaiweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith,
				numberWH, dm);
		// The number view gets the baiwei rows with the current trend-line and miss flags; a later
		// flag change needs another call.
		tBaiweiNumber = new TrendMissNumberView(this, baiweiList, numberWH,
				"green", isShowTrendLine, isShowMiss, true, 0, dm);

		// All three grids share these size objects, which initView replaced before this call.
		llBaiweiTitle.setLayoutParams(lpTitle);
		llBaiweiQihao.setLayoutParams(lpQihao);
		llBaiweiNumber.setLayoutParams(lpNumber);

		// Old views are removed first so repeated rebuilds replace the content instead of stacking
		// it.
		llBaiweiTitle.removeAllViews();
		llBaiweiQihao.removeAllViews();
		llBaiweiNumber.removeAllViews();

		llBaiweiTitle.addView(tBaiweiTitle);
		llBaiweiQihao.addView(tBaiweiQihao);
		llBaiweiNumber.addView(tBaiweiNumber);
	}

	private void initShiweiView() {
		// Same structure as initBaiweiView for the shiwei grid, using the shiwei rows and the
		// "yellow" colour.
		tvShiwei = (TextView) findViewById(R.id.tv_shiwei);
		lineShiweiNormal = (TextView) findViewById(R.id.line_shiwei_normal);
		lineShiweiSelect = (TextView) findViewById(R.id.line_shiwei_select);
		rlShiwei = (RelativeLayout) findViewById(R.id.rl_shiwei);
		rlShiwei.setOnClickListener(this);

		bslShiweiTitle = (BothwayScrollView) findViewById(R.id.bsl_shiwei_title);
		llShiweiTitle = (LinearLayout) findViewById(R.id.ll_shiwei_title);
		bslShiweiQihao = (BothwayScrollView) findViewById(R.id.bsl_shiwei_qihao);
		llShiweiQihao = (LinearLayout) findViewById(R.id.ll_shiwei_qihao);
		bslShiweiNumber = (BothwayScrollView) findViewById(R.id.bsl_shiwei_number);
		llShiweiNumber = (LinearLayout) findViewById(R.id.ll_shiwei_number);

		tShiweiTitle = new TrendTitleView(this, numberSize, numberWH, 0,
				dm);
		tShiweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith,
				numberWH, dm);
		tShiweiNumber = new TrendMissNumberView(this, shiweiList, numberWH,
				"yellow", isShowTrendLine, isShowMiss, true,
				0, dm);

		llShiweiTitle.setLayoutParams(lpTitle);
		llShiweiQihao.setLayoutParams(lpQihao);
		llShiweiNumber.setLayoutParams(lpNumber);

		llShiweiTitle.removeAllViews();
		llShiweiQihao.removeAllViews();
		llShiweiNumber.removeAllViews();

		llShiweiTitle.addView(tShiweiTitle);
		llShiweiQihao.addView(tShiweiQihao);
		llShiweiNumber.addView(tShiweiNumber);
	}

	private void initGeweiView() {
		// Same structure for the gewei grid, which is the only grid in the single-grid mode.
		tvGewei = (TextView) findViewById(R.id.tv_gewei);
		lineGeweiNormal = (TextView) findViewById(R.id.line_gewei_normal);
		lineGeweiSelect = (TextView) findViewById(R.id.line_gewei_select);
		rlGewei = (RelativeLayout) findViewById(R.id.rl_gewei);
		rlGewei.setOnClickListener(this);

		bslGeweiTitle = (BothwayScrollView) findViewById(R.id.bsl_gewei_title);
		llGeweiTitle = (LinearLayout) findViewById(R.id.ll_gewei_title);
		bslGeweiQihao = (BothwayScrollView) findViewById(R.id.bsl_gewei_qihao);
		llGeweiQihao = (LinearLayout) findViewById(R.id.ll_gewei_qihao);
		bslGeweiNumber = (BothwayScrollView) findViewById(R.id.bsl_gewei_number);
		llGeweiNumber = (LinearLayout) findViewById(R.id.ll_gewei_number);

		tGeweiTitle = new TrendTitleView(this, numberSize, numberWH, 0,
				dm);
		tGeweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith,
				numberWH, dm);
		// The three-grid mode feeds gewei rows; otherwise numberZusanList is used and the seventh
		// argument is false.
		if (playType == 601
				|| playType == 603
				|| playType == 6301
				|| playType == 6303) {
			tGeweiNumber = new TrendMissNumberView(this, geweiList, numberWH,
					"red", isShowTrendLine, isShowMiss, true,
					0, dm);
		} else {
			tGeweiNumber = new TrendMissNumberView(this, numberZusanList, numberWH,
					"red", isShowTrendLine, isShowMiss, false,
					0, dm);
		}

		llGeweiTitle.setLayoutParams(lpTitle);
		llGeweiQihao.setLayoutParams(lpQihao);
		llGeweiNumber.setLayoutParams(lpNumber);

		llGeweiTitle.removeAllViews();
		llGeweiQihao.removeAllViews();
		llGeweiNumber.removeAllViews();

		llGeweiTitle.addView(tGeweiTitle);
		llGeweiQihao.addView(tGeweiQihao);
		llGeweiNumber.addView(tGeweiNumber);
	}

	private void changeQishuBtn(int index) {
		// Every period button is reset to the plain style first, then the one matching index is
		// highlighted; an unknown id leaves all three plain.
		btnSanshi.setTextColor(getResources().getColor(R.color.gray4));
		btnWushi.setTextColor(getResources().getColor(R.color.gray4));
		btnYibai.setTextColor(getResources().getColor(R.color.gray4));

		btnSanshi.setBackgroundResource(R.drawable.bg_white_border);
		btnWushi.setBackgroundResource(R.drawable.bg_white_border);
		btnYibai.setBackgroundResource(R.drawable.bg_white_border);

		switch (index) {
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

	private void changeTrendLineBtn(int index) {
		// Same reset-then-highlight pattern for the two trend-line buttons.
		btnTrendShow.setTextColor(getResources().getColor(R.color.gray4));
		btnTrendNoShow.setTextColor(getResources().getColor(R.color.gray4));

		btnTrendShow.setBackgroundResource(R.drawable.bg_white_border);
		btnTrendNoShow.setBackgroundResource(R.drawable.bg_white_border);

		switch (index) {
		case R.id.btn_trend_show:
			btnTrendShow.setTextColor(getResources().getColor(R.color.brown));
			btnTrendShow.setBackgroundResource(R.drawable.border_blue);
			break;
		case R.id.btn_trend_no_show:
			btnTrendNoShow
					.setTextColor(getResources().getColor(R.color.brown));
			btnTrendNoShow.setBackgroundResource(R.drawable.border_blue);
			break;
		default:
			break;
		}
	}

	private void changeMissBtn(int index) {
		// Same pattern for the two miss-value buttons.
		btnMissShow.setTextColor(getResources().getColor(R.color.gray4));
		btnMissNoShow.setTextColor(getResources().getColor(R.color.gray4));

		btnMissShow.setBackgroundResource(R.drawable.bg_white_border);
		btnMissNoShow.setBackgroundResource(R.drawable.bg_white_border);

		switch (index) {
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

	private void changeStaBtn(int index) {
		// Same pattern for the two statistics buttons.
		btnStaShow.setTextColor(getResources().getColor(R.color.gray4));
		btnStaNoShow.setTextColor(getResources().getColor(R.color.gray4));

		btnStaShow.setBackgroundResource(R.drawable.bg_white_border);
		btnStaNoShow.setBackgroundResource(R.drawable.bg_white_border);

		switch (index) {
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

	private void selectBaiwei(boolean select) {
		// Selecting shows this tab's title, period and number scroll views and the selected
		// underline; deselecting hides them. Callers select exactly one tab.
		if (select) {
			tvBaiwei.setTextColor(getResources().getColor(R.color.red));
			lineBaiweiNormal.setVisibility(View.GONE);
			lineBaiweiSelect.setVisibility(View.VISIBLE);
			bslBaiweiTitle.setVisibility(View.VISIBLE);
			bslBaiweiQihao.setVisibility(View.VISIBLE);
			bslBaiweiNumber.setVisibility(View.VISIBLE);
		} else {
			tvBaiwei.setTextColor(getResources().getColor(R.color.gray3));
			lineBaiweiNormal.setVisibility(View.VISIBLE);
			lineBaiweiSelect.setVisibility(View.GONE);
			bslBaiweiTitle.setVisibility(View.GONE);
			bslBaiweiQihao.setVisibility(View.GONE);
			bslBaiweiNumber.setVisibility(View.GONE);
		}
	}

	private void selectShiwei(boolean select) {
		// Same as selectBaiwei for the shiwei tab.
		if (select) {
			tvShiwei.setTextColor(getResources().getColor(R.color.red));
			lineShiweiNormal.setVisibility(View.GONE);
			lineShiweiSelect.setVisibility(View.VISIBLE);
			bslShiweiTitle.setVisibility(View.VISIBLE);
			bslShiweiQihao.setVisibility(View.VISIBLE);
			bslShiweiNumber.setVisibility(View.VISIBLE);
		} else {
			tvShiwei.setTextColor(getResources().getColor(R.color.gray3));
			lineShiweiNormal.setVisibility(View.VISIBLE);
			lineShiweiSelect.setVisibility(View.GONE);
			bslShiweiTitle.setVisibility(View.GONE);
			bslShiweiQihao.setVisibility(View.GONE);
			bslShiweiNumber.setVisibility(View.GONE);
		}
	}

	private void selectGewei(boolean select) {
		// Same as selectBaiwei for the gewei tab; the single-grid mode calls only this one.
		if (select) {
			tvGewei.setTextColor(getResources().getColor(R.color.red));
			lineGeweiNormal.setVisibility(View.GONE);
			lineGeweiSelect.setVisibility(View.VISIBLE);
			bslGeweiTitle.setVisibility(View.VISIBLE);
			bslGeweiQihao.setVisibility(View.VISIBLE);
			bslGeweiNumber.setVisibility(View.VISIBLE);
		} else {
			tvGewei.setTextColor(getResources().getColor(R.color.gray3));
			lineGeweiNormal.setVisibility(View.VISIBLE);
			lineGeweiSelect.setVisibility(View.GONE);
			bslGeweiTitle.setVisibility(View.GONE);
			bslGeweiQihao.setVisibility(View.GONE);
			bslGeweiNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭等待进度条
	 */
	void closeProgress() {
		// The field is cleared after dismissing, so later calls from the back key or MyHandler do
		// nothing; exceptions from dismiss are printed and ignored.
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
	 * The no-argument Handler constructor binds to the Looper of the thread that creates it, here
	 * the UI thread in findView, so handleMessage runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before branching, so both success and failure close it.
			closeProgress();
			// msg.what is the parsed task result: -1 when no data was fetched or parsed, 0 when
			// the lists were filled.
			switch (msg.what) {
			case -1:
				// A failed parse shows only this message; the views keep whatever the lists hold.
				Toast.makeText(TrendChartFC3D.this,
						"读取走势图数据失败，请联系客服~", Toast.LENGTH_LONG)
						.show();
				break;
			case 0:
				if (playType == 601
						|| playType == 603
						|| playType == 6301
						|| playType == 6303) {
					// Rebuilds with the parsed lists; the rebuild sets scrollResetPending again.
					updateZhixuanTrend();
				} else {
					updateZusanTrend();
				}
				// Called directly to recompute the scroll range and reset the scroll position
				// after the rebuild, without waiting for a real focus change.
				onWindowFocusChanged(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Fetches the raw response body on a worker thread and hands it to onPostExecute, where
	 * parsing and view updates happen on the UI thread.
	 */
	class TrendAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... voids) {
			String dataJson = null;
			HttpURLConnection urlConn = null;
			BufferedReader bufferedReader = null;
			try {
				String gameEn;
				// Only the gameEn query value varies with the lottery ID; the rest of the request
				// is fixed.
				if(AppTools.lottery.getLotteryID().equals("6")){
					gameEn = "x3d";
				}else{
					gameEn = "pl3";
				}
				String url = "http://api.caipiao.163.com/missNumber_trend.html?mobileType=android&channel=qq_tab1&apiVer=1.1&apiLevel=4&gameEn="+gameEn;
				URL u = new URL(url);
				urlConn = (HttpURLConnection) u.openConnection();
				InputStream in = urlConn.getInputStream();
				// The body is read as UTF-8 and lines are joined without separators; JSON ignores
				// whitespace between tokens.
				InputStreamReader read = new InputStreamReader(in,"utf-8");
				bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				StringBuilder builder = new StringBuilder();
				while ((lineTxt = bufferedReader.readLine()) != null) {
					builder.append(lineTxt);
				}
				// Stays null if opening or reading throws, and the parsers turn null into "-1".
				dataJson = builder.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The reader and connection go to HttpUtils.close in the finally block, whether or
				// not reading succeeded.
				HttpUtils.close(bufferedReader, urlConn);
			}
			return dataJson;
		}

		@Override
		protected void onPostExecute(String result) {
			// count is read when the task finishes, so it is the value OK set before this task
			// started.
			super.onPostExecute(result);
			// The lists are filled here, on the UI thread that the trend views read them from.
			String code = "";
			if (playType == 601
					|| playType == 603
					|| playType == 6301
					|| playType == 6303) {
				code = getZusanZhixuanData(count, result);
			} else {
				code = getZusanData(count, result);
			}
			// code is always "-1" or "0" here, so parseInt does not throw.
			handler.sendEmptyMessage(Integer.parseInt(code));
			
		}
	}
}

/*
 * Shows a trend chart of per-period values for five positions (Wanwei, Qianwei, Baiwei, Shiwei,
 * Gewei) from JSON fetched over HTTP. TrendAsyncTask downloads the JSON. getWuxingTongxuanData
 * splits each period's flat value array into five position strings, keeps one history per column
 * and adds four summary rows, then MyHandler rebuilds the views from those shared lists. Each
 * position has a title row, a period column and a number grid, each inside a BothwayScrollView,
 * and only the position in selectBtn is visible. A popup edits the period count and three display
 * flags in Temp fields, which only OK commits. findView must run before the first fetch because it
 * creates the lists and the handler.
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
 * Also acts as the single click listener for the five position tabs, the settings area and every
 * popup button, and onClick dispatches on view id.
 */
public class TrendChartSSC extends PangliActivity implements View.OnClickListener {

	/**
	 * Its height is reset in initView to one and a half cells, so it scales with the screen width.
	 */
	private LinearLayout ll_labelbtn;

	/**
	 * Screen metrics, refreshed by each initView call and passed to every custom view built
	 * afterwards.
	 */
	private DisplayMetrics dm;

	LinearLayout llTrendline;
	TextView tvTrendline;
	private RelativeLayout rlLine;
	private RelativeLayout rlWanwei, rlQianwei, rlBaiwei, rlShiwei, rlGewei;
	private TextView tvWanwei, tvQianwei, tvBaiwei, tvShiwei, tvGewei;
	private TextView lineWanweiNormal, lineWanweiSelect, lineQianweiNormal,
			lineQianweiSelect, lineBaiweiNormal, lineBaiweiSelect,
			lineShiweiNormal, lineShiweiSelect, lineGeweiNormal,
			lineGeweiSelect;

	private LinearLayout llWanweiTitle, llQianweiTitle, llBaiweiTitle,
			llShiweiTitle, llGeweiTitle;
	private TrendTitleView tWanweiTitle, tQianweiTitle, tBaiweiTitle,
			tShiweiTitle, tGeweiTitle;

	private LinearLayout llWanweiQihao, llQianweiQihao, llBaiweiQihao,
			llShiweiQihao, llGeweiQihao;
	private TrendQihaoView tWanweiQihao, tQianweiQihao, tBaiweiQihao,
			tShiweiQihao, tGeweiQihao;

	private LinearLayout llWanweiNumber, llQianweiNumber, llBaiweiNumber,
			llShiweiNumber, llGeweiNumber;
	private TrendMissNumberView tWanweiNumber, tQianweiNumber, tBaiweiNumber,
			tShiweiNumber, tGeweiNumber;

	/**
	 * Scroll limits for the number grid, set in onWindowFocusChanged as content size minus visible
	 * size; onTouchEvent clamps to them.
	 */
	private float maxScrollX;
	private float maxScrollY;
	/**
	 * Scroll offset of the visible grid after the latest move, kept within [0, maxScroll].
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Finger y at the current and the previous move event; their difference is the vertical scroll
	 * step.
	 */
	private float tempY;
	private float startY;

	/**
	 * Scroll step for one move event; deltaX is reset to zero on every move, so only deltaY moves
	 * anything.
	 */
	private int deltaX;
	private int deltaY;

	/**
	 * Settings popup and its buttons, created once in initWin; onClick reads their ids.
	 */
	private PopupWindow trendSettingWin;
	private Button btnCancel, btnOK, btnSanshi, btnWushi, btnYibai;
	private Button btnTrendShow, btnTrendNoShow, btnMissShow, btnMissNoShow,
			btnStaShow, btnStaNoShow;

	/**
	 * numberWH is the side of one square cell, numberWith and numberHeight the full grid size, and
	 * qihaoWith the period column width. initView recomputes all of them.
	 */
	private float numberWH;
	private float numberWith;
	private float numberHeight;
	private float screenWith;
	private float qihaoWith;
	private float allNumberWith;

	/**
	 * Visible position: 1 Wanwei, 2 Qianwei, 3 Baiwei, 4 Shiwei, 5 Gewei. For any other value
	 * updateZhixuanTrend leaves visibility unchanged.
	 */
	private int selectBtn = 1;

	/**
	 * Committed display flags. The Temp copies hold the popup's pending choice and are copied back
	 * only when OK is pressed.
	 */
	private boolean isShowTrendLine = true;
	private boolean isShowMiss = true;
	private boolean isShowSta = true;
	private boolean isShowTrendLineTemp = true;
	private boolean isShowMissTemp = true;
	private boolean isShowStaTemp = true;

	/**
	 * Row data shared by the parser and the views. The six lists each get one entry per period
	 * plus four summary rows inserted at the front, so they stay the same length and line up by
	 * index. numberSta instead has one entry per column, each a '|'-joined history of that
	 * column's values.
	 */
	private List<String> qihaoList;
	private List<String> wanweiList;
	private List<String> qianweiList;
	private List<String> baiweiList;
	private List<String> shiweiList;
	private List<String> geweiList;
	private List<String> numberSta;

	/**
	 * Number of periods parsed, set only to 30, 50 or 100 from the popup; countTemp is the pending
	 * choice.
	 */
	private int count = 30;
	private int countTemp = 30;

	/**
	 * numberSize is the number of cells per position in a row and splits the flat value array
	 * every 10 entries. numberColumnSize is how many cells fit across the grid width.
	 */
	private int numberSize = 10;
	private int numberColumnSize = 10;

	private App pangliApp;
	private MyHandler handler;

	/**
	 * One set of layout params shared by the title, period and number containers of all five
	 * positions.
	 */
	FrameLayout.LayoutParams lpTitle;
	FrameLayout.LayoutParams lpQihao;
	FrameLayout.LayoutParams lpNumber;

	/**
	 * Read from the launching Intent in findView; onPostExecute uses it to pick the parser.
	 */
	private int btnIndex=0;

	/**
	 * Order matters here. findView creates the lists and the handler, and the fetch then clears
	 * those lists and starts the task. The first updateZhixuanTrend draws with the lists still
	 * empty, and initWin builds the popup that onClick and the change…Btn methods use. When the
	 * task finishes, MyHandler redraws with the parsed data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trendchart_ssc);
		pangliApp = (App) getApplication();
		findView();
		getDataFormNetwork();
		updateZhixuanTrend();
		initWin();
	}

	/**
	 * Shown while fetching; closeProgress dismisses it and sets it to null, so repeated closes do
	 * nothing.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * The parser only appends and inserts, so every list is emptied first; otherwise rows from an
	 * earlier fetch would stay in front of the new ones. A running task is cancelled before the
	 * new one starts, and a cancelled AsyncTask never reaches onPostExecute, so its result is not
	 * parsed.
	 */
	private void getDataFormNetwork() {
		qihaoList.clear();
		wanweiList.clear();
		qianweiList.clear();
		baiweiList.clear();
		shiweiList.clear();
		geweiList.clear();
		numberSta.clear();
		// Stays up until MyHandler or the back key calls closeProgress.
		mProgress = BaseHelper.showProgress(TrendChartSSC.this, null, "稍等一会，就可以看到走势图啦~",
				false, true);
		if (trendAsyncTask != null) {
			trendAsyncTask.cancel(true);
		}
		trendAsyncTask = new TrendAsyncTask();
		trendAsyncTask.execute();
	}

	private void findView() {
		btnIndex=getIntent().getIntExtra("btnIndex", 1);
		
		// Created on the UI thread, so its messages are handled there; onPostExecute sends the
		// parse result to it.
		handler = new MyHandler();

		rlLine = (RelativeLayout) findViewById(R.id.rl_line);

		rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);
		ll_labelbtn = (LinearLayout) findViewById(R.id.ll_labelbtn);

		// Created once and only cleared afterwards. getDataFormNetwork calls clear on them, so
		// this method must run first.
		qihaoList = new ArrayList<String>();
		wanweiList = new ArrayList<String>();
		qianweiList = new ArrayList<String>();
		baiweiList = new ArrayList<String>();
		shiweiList = new ArrayList<String>();
		geweiList = new ArrayList<String>();
		numberSta = new ArrayList<String>();
	}

	/**
	 * Rebuilds all five positions from the current sizes, lists and flags. It then shows the
	 * position in selectBtn and hides the other four, so the visible tab survives a rebuild.
	 */
	private void updateZhixuanTrend() {
		initView();
		if (selectBtn == 1) {
			selectWanwei(true);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
		} else if (selectBtn == 2) {
			selectWanwei(false);
			selectQianwei(true);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
		} else if (selectBtn == 3) {
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
		} else if (selectBtn == 4) {
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
		} else if (selectBtn == 5) {
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
		}
	}

	/**
	 * Derives every size from the screen width, then rebuilds each position's views with those
	 * sizes.
	 */
	private void initView() {
		// 获取屏幕的宽度
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWith = dm.widthPixels;

		// 走势图区域
		qihaoWith = screenWith / 6;
		allNumberWith = screenWith - qihaoWith;

		// Worked example for a 720 px wide screen: qihaoWith = 120, allNumberWith = 600, numberWH
		// = 600 / 10 = 60 and numberWith = 60 × 10 = 600. With 34 rows (30 periods plus 4 summary
		// rows), numberHeight = 2040.
		numberWH = allNumberWith / numberColumnSize;

		numberWith = numberWH * numberSize;
		// Hiding statistics removes the four summary rows from the height, but the lists still
		// hold them. For 34 rows the height becomes 30 × 60 = 1800.
		if (isShowSta) {
			numberHeight = numberWH * qihaoList.size();
		} else {
			numberHeight = numberWH * (qihaoList.size() - 4);
		}

		// The tab row is one and a half cells high, e.g. 90 px when numberWH is 60.
		float llLabelbtnHeight = numberWH * 3 / 2;

		lpTitle = new FrameLayout.LayoutParams((int) (numberWith),
				(int) (numberWH));
		lpQihao = new FrameLayout.LayoutParams((int) (qihaoWith),
				(int) (numberHeight));
		lpNumber = new FrameLayout.LayoutParams((int) (numberWith),
				(int) (numberHeight));

		RelativeLayout.LayoutParams lpLabelbtn = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				(int) llLabelbtnHeight);
		ll_labelbtn.setLayoutParams(lpLabelbtn);
		LinearLayout.LayoutParams lpSetting = new LinearLayout.LayoutParams(
				(int) (qihaoWith), (int) llLabelbtnHeight);
		rlSetting.setLayoutParams(lpSetting);

		// The row above the period column is one cell high and as wide as the period column, so it
		// lines up with the title row of the grid.
		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
				(int) (qihaoWith), (int) numberWH);
		rlLine.setLayoutParams(lpLine);

		switch (btnIndex) {
		case 1:

			break;

		default:
			break;
		}
		
		// Each init builds fresh views from the current lists, so calling it after parsing is what
		// puts new data on screen.
		initWanweiView();

		initQianweiView();

		initBaiweiView();

		initShiweiView();

		initGeweiView();
	}

	/**
	 * Popup option buttons only change the Temp fields. Position tabs change selectBtn and
	 * visibility at once, rl_setting opens or closes the popup, and OK commits the pending
	 * settings.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			// 去初始化件选数据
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
			countTemp = count;
			isShowTrendLineTemp = isShowTrendLine;
			isShowMissTemp = isShowMiss;
			isShowStaTemp = isShowSta;
			// A tap on the settings area while the popup is showing closes it instead.
			if (trendSettingWin != null && !trendSettingWin.isShowing()) {
				trendSettingWin.showAsDropDown(v);
			} else if (trendSettingWin != null && trendSettingWin.isShowing()) {
				trendSettingWin.dismiss();
			}
			break;
		// Tabs only switch visibility; nothing is refetched or rebuilt, and each position keeps
		// its own scroll views.
		case R.id.rl_baiwei:
			selectBtn = 3;

			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(true);
			selectShiwei(false);
			selectGewei(false);
			break;
		case R.id.rl_shiwei:
			selectBtn = 4;

			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(true);
			selectGewei(false);
			break;
		case R.id.rl_gewei:
			selectBtn = 5;
			selectWanwei(false);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(true);
			break;
		case R.id.rl_wanwei:
			selectBtn = 1;
			selectWanwei(true);
			selectQianwei(false);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
			break;
		case R.id.rl_qianwei:
			selectBtn = 2;
			selectWanwei(false);
			selectQianwei(true);
			selectBaiwei(false);
			selectShiwei(false);
			selectGewei(false);
			break;
		// A changed period count starts a new fetch, which clears the lists. The
		// updateZhixuanTrend below then draws empty grids until the task's result arrives and
		// MyHandler redraws. With the count unchanged, the new flags are applied to the existing
		// data right away.
		case R.id.btn_ok:
			// 去数据更新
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
		// The committed settings stay as they are; the pending values are overwritten the next
		// time the popup opens.
		case R.id.btn_cancel:
			dismissWin();
			break;

		// Period and display buttons highlight the choice and record it only in the Temp fields
		// until OK.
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
	 * Parses the trend JSON and fills the per-position row lists plus the summary rows. Returns
	 * "-1" when there is no data, fewer than newCount entries, or a JSONException, in which case
	 * the lists may be only partly filled. Otherwise it returns "0". The string becomes
	 * the handler's message code.
	 */
	private String getWuxingTongxuanData(int newCount, String data){
		if (data == null) {
			return "-1";
		} else {
			JSONObject jObject;
			try {
				jObject = new JSONObject(data);
				// The "data" field is read as a string and parsed again as an array; if it does
				// not parse, the JSONException path returns "-1".
				JSONArray array = new JSONArray(jObject.optString("data"));
				// Only the first newCount entries are read, in array order.
				if (newCount > array.length()) {
					return "-1";
				}
				JSONObject item = null;
				String missNuber;
				String[] numbers;
				StringBuffer wanweiNumber;
				StringBuffer qianweiNumber;
				StringBuffer baiweiNumber;
				StringBuffer shiweiNumber;
				StringBuffer geweiNumber;
				for (int i = 0; i < newCount; i++) {
					item = (JSONObject) array.get(i);
					// The missNumber field's value list is turned from '[a,b,...]' into 'a|b|...'
					// and split, giving one flat array per period. With numberSize 10, entries 0–9
					// go to Wanwei, 10–19 to Qianwei, 20–29 to Baiwei, 30–39 to Shiwei and all the
					// rest to Gewei, each as a '|'-terminated string.
					missNuber = new JSONObject(item.optString("missNumber")).optString("wuxing_tongxuan").replace(
							"[", "").replace("]", "").replace(",", "|");
					numbers = missNuber.split("\\|");
					wanweiNumber = new StringBuffer();
					qianweiNumber = new StringBuffer();
					baiweiNumber = new StringBuffer();
					shiweiNumber = new StringBuffer();
					geweiNumber = new StringBuffer();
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
						// Builds one history per column. During the first period numberSta is
						// shorter than the array, so each value is added; once the sizes match,
						// every later value is appended to its column. After three periods whose
						// column-0 values are 0, 2 and 5, entry 0 is '0|2|5|'. Each period must
						// therefore have the same number of values.
						if (numberSta.size() != numbers.length) {
							numberSta.add(numbers[j] + "|");
						} else {
							String temp = numberSta.get(j) + "" + numbers[j]
									+ "|";
							numberSta.remove(j);
							numberSta.add(j, temp);
						}
					}
					// The period label is the period string with its first three characters
					// removed plus a suffix; rows follow the array order.
					qihaoList.add(item.optString("period").substring(3) + "期");
					wanweiList.add(wanweiNumber.toString());
					qianweiList.add(qianweiNumber.toString());
					baiweiList.add(baiweiNumber.toString());
					shiweiList.add(shiweiNumber.toString());
					geweiList.add(geweiNumber.toString());
				}
				StringBuffer numAppear = new StringBuffer();
				StringBuffer numMaxMiss = new StringBuffer();
				StringBuffer numMaxNext = new StringBuffer();
				StringBuffer numMissAverage = new StringBuffer();
				// This local count shadows the field count; the field is not changed here.
				int count;
				int maxMiss;
				int maxNext;
				int maxNextTemp;
				List<Integer> missList;
				int tempMiss;
				String[] num;
				int ss;
				int sum;
				for (int i = 0; i < numberSta.size(); i++) {
					// An empty history is skipped, so it adds nothing to the summary strings.
					if (numberSta.get(i).equals("")) {
						continue;
					}
					count = 0;
					maxMiss = 0;
					maxNext = 0;
					maxNextTemp = 0;
					missList = new ArrayList<Integer>();
					tempMiss = 0;
					num = numberSta.get(i).split("\\|");

					for (int j = 0; j < num.length; j++) {
						ss = Integer.parseInt(num[j]);

						// Values 0 and -1 count as a hit; any other value is read as a miss count.
						// Trace for column '0|1|2|0|0|3|': count = 3 and maxMiss = 3.
						if (ss == 0 || ss == -1) {// 统计出现次数
							count++;
						}
						if (ss > maxMiss) {// 统计最大遗漏
							maxMiss = ss;
						}

						// tempMiss keeps the highest value seen in the current run of misses, and
						// a hit closes the run and stores that peak in missList. In the trace, the
						// run '1|2' stores 2 when the hit at index 3 arrives.
						if (ss == 0 || ss == -1) {// 统计平均遗漏
							if (ss == 0 || ss == -1) {
								if (tempMiss != 0 && tempMiss != -1) {
									missList.add(tempMiss);
								}
								tempMiss = 0;
							}
						} else {
							if (ss > tempMiss) {
								tempMiss = ss;
							}
						}

						// A run still open at the last period is stored too, since no hit closes
						// it; in the trace the final '3' adds 3.
						if (j == num.length - 1 && Integer.parseInt(num[num.length - 1]) != 0
								&& Integer.parseInt(num[num.length - 1]) != -1) {
							missList.add(tempMiss);
						}

						// maxNextTemp counts the current run of hits and maxNext keeps the longest
						// one; in the trace the hits at indexes 3–4 give maxNext = 2.
						if (ss == 0 || ss == -1) {// 统计最大连出
							maxNext = Math.max(maxNext, ++maxNextTemp);
						} else {
							if (maxNextTemp > maxNext) {
								maxNext = maxNextTemp;
							}
							maxNextTemp = 0;
						}
					}
					sum = 0;
					for (Integer integer : missList) {
						sum += integer;
					}

					numAppear.append(count + "|");
					numMaxMiss.append(maxMiss + "|");
					numMaxNext.append(maxNext + "|");
					// With no miss runs, as in a column of only hits, the average falls back to
					// maxMiss, which is 0 in that case.
					if (missList.size() == 0) {
						numMissAverage.append(maxMiss + "|");
					} else {
						// Integer division; in the trace missList is [2, 3], so the average is 5 /
						// 2 = 2.
						numMissAverage.append((sum / missList.size()) + "|");
					}
				}

				StringBuffer wanwei;
				StringBuffer qianwei;
				StringBuffer baiwei;
				StringBuffer shiwei;
				StringBuffer gewei;
				String[] numTemp = null;
				String qihao = "";
				// Splits each summary string into the same five position groups. The rows are
				// inserted at indexes 0 to 3, ahead of the periods, in this order: longest hit
				// run, highest miss, average miss, hit count.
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
					wanwei = new StringBuffer();
					qianwei = new StringBuffer();
					baiwei = new StringBuffer();
					shiwei = new StringBuffer();
					gewei = new StringBuffer();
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
					// qihaoList gets the row label, so the period column shows it next to the
					// values at the same index.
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
			return "0";
		}
	}
	
	/**
	 * Builds the settings popup once and routes all its buttons to onClick. It is focusable and
	 * outside-touchable with a background drawable set, so a touch outside the popup dismisses it.
	 */
	private void initWin() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.trend_setting_popwin, null);
		trendSettingWin = new PopupWindow(view);
		trendSettingWin.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		trendSettingWin.setFocusable(true);
		trendSettingWin.setOutsideTouchable(true);
		trendSettingWin.setBackgroundDrawable(new ColorDrawable());

		btnSanshi = (Button) view.findViewById(R.id.btn_sanshi);
		btnWushi = (Button) view.findViewById(R.id.btn_wushi);
		btnYibai = (Button) view.findViewById(R.id.btn_yibai);

		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnOK = (Button) view.findViewById(R.id.btn_ok);

		btnTrendShow = (Button) view.findViewById(R.id.btn_trend_show);
		btnTrendNoShow = (Button) view.findViewById(R.id.btn_trend_no_show);
		btnMissShow = (Button) view.findViewById(R.id.btn_miss_show);
		btnMissNoShow = (Button) view.findViewById(R.id.btn_miss_no_show);
		btnStaShow = (Button) view.findViewById(R.id.btn_sta_show);
		btnStaNoShow = (Button) view.findViewById(R.id.btn_sta_no_show);

		// These two views are looked up from the popup layout, not from the activity layout.
		tvTrendline = (TextView) view.findViewById(R.id.tv_trendline);
		llTrendline = (LinearLayout) view.findViewById(R.id.ll_trendline);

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
	 * Does nothing when the popup has not been built or is already hidden.
	 */
	private void dismissWin() {
		if (trendSettingWin != null && trendSettingWin.isShowing()) {
			trendSettingWin.dismiss();
		}
	}

	/**
	 * Back closes the popup and the progress dialog first, then still goes to super, so the
	 * default back handling runs as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismissWin();
			closeProgress();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drags that reach the activity move the visible position's three views together: the title
	 * horizontally, the period column vertically and the grid both ways, so rows and columns stay
	 * aligned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			tempY = (int) event.getY();
			deltaX = 0;
			// Moving the finger up gives a positive step; e.g. startY 500 and tempY 460 give
			// deltaY 40, which raises the scroll offset by 40.
			deltaY = (int) startY - (int) tempY;
			if (selectBtn == 1) {
				bslWanweiTitle.scrollBy(deltaX, 0);
				bslWanweiQihao.scrollBy(0, deltaY);
				bslWanweiNumber.scrollBy(deltaX, deltaY);

				// The grid's offset after the step is read back so it can be clamped and copied to
				// the title and period views.
				scrollX = bslWanweiNumber.getScrollX();
				scrollY = bslWanweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX) {
					scrollX = (int) maxScrollX;
				}
			} else if (selectBtn == 2) {
				bslQianweiTitle.scrollBy(deltaX, 0);
				bslQianweiQihao.scrollBy(0, deltaY);
				bslQianweiNumber.scrollBy(deltaX, deltaY);

				scrollX = bslQianweiNumber.getScrollX();
				scrollY = bslQianweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX) {
					scrollX = (int) maxScrollX;
				}
			} else if (selectBtn == 3) {
				bslBaiweiTitle.scrollBy(deltaX, 0);
				bslBaiweiQihao.scrollBy(0, deltaY);
				bslBaiweiNumber.scrollBy(deltaX, deltaY);
				scrollX = bslBaiweiNumber.getScrollX();
				scrollY = bslBaiweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX) {
					scrollX = (int) maxScrollX;
				}
			} else if (selectBtn == 4) {
				bslShiweiTitle.scrollBy(deltaX, 0);
				bslShiweiQihao.scrollBy(0, deltaY);
				bslShiweiNumber.scrollBy(deltaX, deltaY);
				scrollX = bslShiweiNumber.getScrollX();
				scrollY = bslShiweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX) {
					scrollX = (int) maxScrollX;
				}
			} else if (selectBtn == 5) {
				bslGeweiTitle.scrollBy(deltaX, 0);
				bslGeweiQihao.scrollBy(0, deltaY);
				bslGeweiNumber.scrollBy(deltaX, deltaY);
				scrollX = bslGeweiNumber.getScrollX();
				scrollY = bslGeweiNumber.getScrollY();
				if (scrollX > (int) maxScrollX) {
					scrollX = (int) maxScrollX;
				}
			}

			// Clamps to [0, maxScroll]; e.g. with maxScrollY 1200, an offset of 1230 becomes 1200
			// and a negative one becomes 0.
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

			// Snap back to the clamped position once an edge is reached
			if (selectBtn == 1) {
				// All three views are moved to the clamped offsets together, so the period column
				// and title follow the grid back inside the limits.
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslWanweiTitle.scrollTo((int) scrollX, 0);
					bslWanweiQihao.scrollTo(0, (int) scrollY);
					bslWanweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 2) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslQianweiTitle.scrollTo((int) scrollX, 0);
					bslQianweiQihao.scrollTo(0, (int) scrollY);
					bslQianweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 3) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslBaiweiTitle.scrollTo((int) scrollX, 0);
					bslBaiweiQihao.scrollTo(0, (int) scrollY);
					bslBaiweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 4) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslShiweiTitle.scrollTo((int) scrollX, 0);
					bslShiweiQihao.scrollTo(0, (int) scrollY);
					bslShiweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			} else if (selectBtn == 5) {
				if (scrollX <= 0 || scrollY <= 0 || scrollX >= (int) maxScrollX
						|| scrollY >= (int) maxScrollY) {
					bslGeweiTitle.scrollTo((int) scrollX, 0);
					bslGeweiQihao.scrollTo(0, (int) scrollY);
					bslGeweiNumber.scrollTo((int) scrollX, (int) scrollY);
				}
			}

			// The next move measures from here, so each step is the distance since the previous
			// event, not since ACTION_DOWN.
			startY = tempY;
			break;
		case MotionEvent.ACTION_DOWN:
			// Records the starting y so the first move has a reference point.
			startY = event.getY();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Recomputes scroll limits and resets every position to horizontal offset 0 and the
	 * bottom-most row. It runs on focus changes and is also called by MyHandler after a redraw.
	 * With numberHeight 2040 and a visible grid 840 high, maxScrollY is 1200.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Limits come from the Wanwei grid's size and are applied to all five positions.
		maxScrollX = numberWith - bslWanweiNumber.getWidth();
		maxScrollY = numberHeight - bslWanweiNumber.getHeight();

		bslWanweiTitle.scrollTo(0, 0);
		bslWanweiQihao.scrollTo(0, (int) maxScrollY);
		bslWanweiNumber.scrollTo(0, (int) maxScrollY);

		bslQianweiTitle.scrollTo(0, 0);
		bslQianweiQihao.scrollTo(0, (int) maxScrollY);
		bslQianweiNumber.scrollTo(0, (int) maxScrollY);

		bslBaiweiTitle.scrollTo(0, 0);
		bslBaiweiQihao.scrollTo(0, (int) maxScrollY);
		bslBaiweiNumber.scrollTo(0, (int) maxScrollY);

		bslShiweiTitle.scrollTo(0, 0);
		bslShiweiQihao.scrollTo(0, (int) maxScrollY);
		bslShiweiNumber.scrollTo(0, (int) maxScrollY);

		bslGeweiTitle.scrollTo(0, 0);
		bslGeweiQihao.scrollTo(0, (int) maxScrollY);
		bslGeweiNumber.scrollTo(0, (int) maxScrollY);

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Area that opens the popup; initView sets its width to the period column width and its height
	 * to the tab row height.
	 */
	private RelativeLayout rlSetting;

	/**
	 * Three scroll views per position: title row, period column and number grid. They are found
	 * again on every rebuild, and onTouchEvent and onWindowFocusChanged move them.
	 */
	private BothwayScrollView bslWanweiTitle = null;
	private BothwayScrollView bslWanweiQihao = null;
	private BothwayScrollView bslWanweiNumber = null;

	private BothwayScrollView bslQianweiTitle = null;
	private BothwayScrollView bslQianweiQihao = null;
	private BothwayScrollView bslQianweiNumber = null;

	private BothwayScrollView bslBaiweiTitle = null;
	private BothwayScrollView bslBaiweiQihao = null;
	private BothwayScrollView bslBaiweiNumber = null;

	private BothwayScrollView bslShiweiTitle = null;
	private BothwayScrollView bslShiweiQihao = null;
	private BothwayScrollView bslShiweiNumber = null;

	private BothwayScrollView bslGeweiTitle = null;
	private BothwayScrollView bslGeweiQihao = null;
	private BothwayScrollView bslGeweiNumber = null;

	/****************************** 万位 ********************************/
	private void initWanweiView() {
		// Looks up the Wanwei tab and containers, builds new title, period and grid views from the
		// current sizes, lists and flags, and puts them into the containers.
		tvWanwei = (TextView) findViewById(R.id.tv_wanwei);
		lineWanweiNormal = (TextView) findViewById(R.id.line_wanwei_normal);
		lineWanweiSelect = (TextView) findViewById(R.id.line_wanwei_select);
		rlWanwei = (RelativeLayout) findViewById(R.id.rl_wanwei);
		rlWanwei.setOnClickListener(this);

		bslWanweiTitle = (BothwayScrollView) findViewById(R.id.bsl_wanwei_title);
		llWanweiTitle = (LinearLayout) findViewById(R.id.ll_wanwei_title);
		bslWanweiQihao = (BothwayScrollView) findViewById(R.id.bsl_wanwei_qihao);
		llWanweiQihao = (LinearLayout) findViewById(R.id.ll_wanwei_qihao);
		bslWanweiNumber = (BothwayScrollView) findViewById(R.id.bsl_wanwei_number);
		llWanweiNumber = (LinearLayout) findViewById(R.id.ll_wanwei_number);

		// The period view receives qihaoList, so it shows the four summary labels followed by the
		// period labels.
		tWanweiTitle = new TrendTitleView(this, numberSize, numberWH, 0, dm);
		tWanweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith,
				numberWH, dm);

		// The grid gets its position's list and colour, plus the committed trend-line and miss
		// flags, so changes to those flags only show after a rebuild.
		tWanweiNumber = new TrendMissNumberView(this, wanweiList,
				numberWH, "purple",
				isShowTrendLine, isShowMiss, true, 0, dm);

		llWanweiTitle.setLayoutParams(lpTitle);
		llWanweiQihao.setLayoutParams(lpQihao);
		llWanweiNumber.setLayoutParams(lpNumber);

		// Old children are removed before the new views are added, so repeated rebuilds replace
		// views instead of stacking them.
		llWanweiTitle.removeAllViews();
		llWanweiQihao.removeAllViews();
		llWanweiNumber.removeAllViews();

		llWanweiTitle.addView(tWanweiTitle);
		llWanweiQihao.addView(tWanweiQihao);
		llWanweiNumber.addView(tWanweiNumber);

	}

	/****************************** 千位 ********************************/
	private void initQianweiView() {
		// Same steps as the Wanwei init, with the Qianwei views, qianweiList and the "blue"
		// colour.
		tvQianwei = (TextView) findViewById(R.id.tv_qianwei);
		lineQianweiNormal = (TextView) findViewById(R.id.line_qianwei_normal);
		lineQianweiSelect = (TextView) findViewById(R.id.line_qianwei_select);
		rlQianwei = (RelativeLayout) findViewById(R.id.rl_qianwei);
		rlQianwei.setOnClickListener(this);

		bslQianweiTitle = (BothwayScrollView) findViewById(R.id.bsl_qianwei_title);
		llQianweiTitle = (LinearLayout) findViewById(R.id.ll_qianwei_title);
		bslQianweiQihao = (BothwayScrollView) findViewById(R.id.bsl_qianwei_qihao);
		llQianweiQihao = (LinearLayout) findViewById(R.id.ll_qianwei_qihao);
		bslQianweiNumber = (BothwayScrollView) findViewById(R.id.bsl_qianwei_number);
		llQianweiNumber = (LinearLayout) findViewById(R.id.ll_qianwei_number);

		tQianweiTitle = new TrendTitleView(this, numberSize, numberWH, 0,
				dm);
		tQianweiQihao = new TrendQihaoView(this, qihaoList, qihaoWith,
				numberWH, dm);

		tQianweiNumber = new TrendMissNumberView(this, qianweiList,
				numberWH, "blue",
				isShowTrendLine, isShowMiss, true, 0, dm);

		llQianweiTitle.setLayoutParams(lpTitle);
		llQianweiQihao.setLayoutParams(lpQihao);
		llQianweiNumber.setLayoutParams(lpNumber);

		llQianweiTitle.removeAllViews();
		llQianweiQihao.removeAllViews();
		llQianweiNumber.removeAllViews();

		llQianweiTitle.addView(tQianweiTitle);
		llQianweiQihao.addView(tQianweiQihao);
		llQianweiNumber.addView(tQianweiNumber);
	}

	/****************************** 百位 ********************************/
	private void initBaiweiView() {
		// Same steps as the Wanwei init, with the Baiwei views, baiweiList and the "green" colour.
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
		tBaiweiNumber = new TrendMissNumberView(this, baiweiList,
				numberWH, "green",
				isShowTrendLine, isShowMiss, true, 0, dm);

		llBaiweiTitle.setLayoutParams(lpTitle);
		llBaiweiQihao.setLayoutParams(lpQihao);
		llBaiweiNumber.setLayoutParams(lpNumber);

		llBaiweiTitle.removeAllViews();
		llBaiweiQihao.removeAllViews();
		llBaiweiNumber.removeAllViews();

		llBaiweiTitle.addView(tBaiweiTitle);
		llBaiweiQihao.addView(tBaiweiQihao);
		llBaiweiNumber.addView(tBaiweiNumber);
	}

	/****************************** 十位 ********************************/
	private void initShiweiView() {
		// Same steps as the Wanwei init, with the Shiwei views, shiweiList and the "yellow"
		// colour.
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
		tShiweiNumber = new TrendMissNumberView(this, shiweiList,
				numberWH, "yellow",
				isShowTrendLine, isShowMiss, true, 0, dm);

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

	/****************************** 个位 ********************************/
	private void initGeweiView() {
		// Same steps as the Wanwei init, with the Gewei views, geweiList and the "red" colour.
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

		tGeweiNumber = new TrendMissNumberView(this, geweiList,
				numberWH, "red",
				isShowTrendLine, isShowMiss, true, 0, dm);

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

	/**
	 * Resets all three period buttons to the plain style, then highlights the one with the given
	 * id; any other id leaves none highlighted.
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
		default:
			break;
		}
	}

	/**
	 * Same pattern for the trend-line pair: both are reset, then the given one is highlighted.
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
			btnTrendNoShow
					.setTextColor(getResources().getColor(R.color.brown));
			btnTrendNoShow.setBackgroundResource(R.drawable.border_blue);
			break;
		default:
			break;
		}
	}

	/**
	 * Same pattern for the miss-value pair.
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
		default:
			break;
		}
	}

	/**
	 * Same pattern for the statistics pair.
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
		default:
			break;
		}
	}

	/**
	 * Selected means red tab text, the selected underline and all three scroll views visible.
	 * Otherwise the text is grey and the views are GONE, so hidden grids take no layout space.
	 */
	private void selectWanwei(boolean select) {
		if (select) {
			tvWanwei.setTextColor(getResources().getColor(R.color.red));
			lineWanweiNormal.setVisibility(View.GONE);
			lineWanweiSelect.setVisibility(View.VISIBLE);
			bslWanweiTitle.setVisibility(View.VISIBLE);
			bslWanweiQihao.setVisibility(View.VISIBLE);
			bslWanweiNumber.setVisibility(View.VISIBLE);
		} else {
			tvWanwei.setTextColor(getResources().getColor(R.color.gray3));
			lineWanweiNormal.setVisibility(View.VISIBLE);
			lineWanweiSelect.setVisibility(View.GONE);
			bslWanweiTitle.setVisibility(View.GONE);
			bslWanweiQihao.setVisibility(View.GONE);
			bslWanweiNumber.setVisibility(View.GONE);

		}
	}

	/**
	 * Same as selectWanwei, for the Qianwei tab and views.
	 */
	private void selectQianwei(boolean select) {
		if (select) {
			tvQianwei.setTextColor(getResources().getColor(R.color.red));
			lineQianweiNormal.setVisibility(View.GONE);
			lineQianweiSelect.setVisibility(View.VISIBLE);
			bslQianweiTitle.setVisibility(View.VISIBLE);
			bslQianweiQihao.setVisibility(View.VISIBLE);
			bslQianweiNumber.setVisibility(View.VISIBLE);
		} else {
			tvQianwei.setTextColor(getResources().getColor(R.color.gray3));
			lineQianweiNormal.setVisibility(View.VISIBLE);
			lineQianweiSelect.setVisibility(View.GONE);
			bslQianweiTitle.setVisibility(View.GONE);
			bslQianweiQihao.setVisibility(View.GONE);
			bslQianweiNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as selectWanwei, for the Baiwei tab and views.
	 */
	private void selectBaiwei(boolean select) {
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

	/**
	 * Same as selectWanwei, for the Shiwei tab and views.
	 */
	private void selectShiwei(boolean select) {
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

	/**
	 * Same as selectWanwei, for the Gewei tab and views.
	 */
	private void selectGewei(boolean select) {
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
	 * Setting mProgress to null makes any later call a no-op; an exception from dismiss is caught
	 * and printed.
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

	/**
	 * Gets the parser's code as msg.what: -1 shows a failure toast, and 0 redraws from the parsed
	 * lists and reruns onWindowFocusChanged so the scroll limits match the new grid height. The
	 * progress dialog is closed first in every case.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
			case -1:
				Toast.makeText(TrendChartSSC.this, "读取走势图数据失败，请联系客服~",
						Toast.LENGTH_LONG).show();
				break;
			case 0:
				updateZhixuanTrend();
				onWindowFocusChanged(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Task in flight, kept so getDataFormNetwork can cancel it before starting another.
	 */
	private TrendAsyncTask trendAsyncTask;

	/**
	 * Downloads the trend data off the UI thread, then parses it on the UI thread. The result code
	 * is handed to the handler.
	 */
	class TrendAsyncTask extends AsyncTask<Void, Integer, String> {

		/**
		 * Requests a fixed URL whose gameEn parameter is set to 'ssc', reads the whole body as
		 * UTF-8 and joins the lines without separators. Any failure leaves trendData null, and the
		 * parser turns that into "-1".
		 */
		@Override
		protected String doInBackground(Void... params) {
			String trendData = null;
			HttpURLConnection httpConn = null;
			BufferedReader bufReader = null;
			try {
				String strUrl = "http://api.caipiao.163.com/"
						+ "missNumber_trend.html?mobileType=android&channel=qq_tab1&apiVer=1.1&apiLevel=4&gameEn=";
				strUrl += "ssc";

				URL url = new URL(strUrl);
				httpConn = (HttpURLConnection) url
						.openConnection();
				InputStream inputStream = httpConn.getInputStream();
				InputStreamReader input = new InputStreamReader(inputStream,
						"utf-8");
				bufReader = new BufferedReader(input);

				StringBuilder contentBuf = new StringBuilder();
				String str = null;
				while ((str = bufReader.readLine()) != null) {
					contentBuf.append(str);
				}
				trendData = contentBuf.toString();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// Runs on success and failure alike, passing the reader and the connection to
				// HttpUtils.close.
				HttpUtils.close(bufReader, httpConn);
			}

			return trendData;
		}

		/**
		 * Integer.parseInt turns the parser's "0" or "-1" into msg.what, matching the handler's
		 * two cases.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String code = null;
			// Only btnIndex 1 is parsed. It is read from the launching Intent, defaulting to 1.
			switch (btnIndex) {
			case 1:
				code = getWuxingTongxuanData(count, result);
				break;

			default:
				break;
			}
			handler.sendEmptyMessage(Integer.parseInt(code));
		}

	}

}

/*
 * Loads recent draw results for one lottery into a pull-to-refresh list, and opens a detail screen
 * for that game when a row is tapped. The hosting Activity builds it with its layout View and must
 * call init. init reads the lottery id from the Activity's Intent, wires the adapter and
 * listeners, and starts the first fetch. Each fetch runs an AsyncTask that downloads a JSON array
 * and parses it into a private row list off the main thread. onPostExecute then swaps those rows
 * into winList and signals MyHandler to end the refresh. winList is shared by the adapter, the
 * click listener and the task, and only the main thread changes it.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.WinDetail;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;
import com.jalnotia.manager.ui.adapter.SelectWinNumberAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MyListView;
import com.jalnotia.manager.view.MyToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's own scroll listener so that MyListView is kept told of the first visible row.
 */
public class SelectNumberKaijiang implements AbsListView.OnScrollListener {
    /**
     * init replaces this default with the Intent's "lotteryId" extra. The value picks the feed
     * path and is copied into each row, where it later picks the detail screen.
     */
    private String lotteryID = "5";
    private View view;
    private Activity mActivity;
    /**
     * Handed to the adapter by reference, so each fetch refills it in place rather than assigning
     * a new list.
     */
    private List<WinLottery> winList;
    private SelectWinNumberAdapter adapter;
    private MyListView lv_win_number;
    private MyHandler mHandler;
    @SuppressWarnings("unused")
    private App pangliApp;

    /**
     * Only stores its arguments; the list, adapter and handler do not exist until init runs.
     */
    public SelectNumberKaijiang(Activity activity, View view) {
        this.view = view;
        this.mActivity = activity;
    }

    public void init() {
        pangliApp = (App) mActivity.getApplication();
        // The no-argument Handler binds to the looper of the thread calling init, which is where
        // its messages are later handled.
        mHandler = new MyHandler();

        Intent intent = mActivity.getIntent();
        lotteryID = intent.getStringExtra("lotteryId");

        lv_win_number = (MyListView) view.findViewById(R.id.lv_win_number);
        winList = new ArrayList<WinLottery>();
        adapter = new SelectWinNumberAdapter(mActivity, winList);
        lv_win_number.setAdapter(adapter);
        // The first fetch starts before the listeners are set. Its result comes back through the
        // main thread's queue, so it is delivered only after init returns.
        getWinNumber();
        lv_win_number.setOnScrollListener(this);
        lv_win_number.setOnItemClickListener(new MyItemClickListener());

        // Each pull starts a new, independent task. Overlapping pulls each clear and refill
        // winList as they finish, so the last one to finish wins.
        lv_win_number.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list keeps its rows until the refetched ones replace them in onPostExecute.
                getWinNumber();
            }
        });
    }

    private void getWinNumber() {
        // When offline no task runs, so the refresh indicator is closed here instead of by
        // MyHandler.
        if (NetWork.isConnect(mActivity)) {
            MyAsynTask mAsynTask = new MyAsynTask();
            mAsynTask.execute();
        } else {
            MyToast.getToast(mActivity, "网络连接异常，请检查网络").show();
            lv_win_number.onRefreshComplete();
        }
    }

    /**
     * Runs on the AsyncTask worker thread and appends to rows, not to the shown winList. Any network,
     * encoding or JSON error is only printed, so rows keeps whatever was added before the failure.
     */
    private void getWinDetail(List<WinLottery> rows) {
        try {
            HttpURLConnection httpConn;
            InputStreamReader input;
            URL url = null;
            // Only ids 5 and 39 have their own path; any other id falls back to the same path as
            // 5.
            switch (Integer.parseInt(lotteryID)) {
                case 5:
                    url = new URL(("http://m.lottery-agent.example/ashx/Agent.ashx?action=3&path=" + "ssq"));
                    break;
                case 39:
                    url = new URL(("http://m.lottery-agent.example/ashx/Agent.ashx?action=3&path=" + "dlt"));

                    break;

                default:
                    url = new URL(("http://m.lottery-agent.example/ashx/Agent.ashx?action=3&path=" + "ssq"));

                    break;
            }
            httpConn = (HttpURLConnection) url.openConnection();
            // The body is decoded as UTF-8 whatever the response headers say.
            input = new InputStreamReader(httpConn.getInputStream(), "utf-8");
            BufferedReader bufReader = new BufferedReader(input);
            String line = "";
            StringBuilder contentBuf = new StringBuilder();
            // readLine strips line breaks, so the lines are joined into one string before the JSON
            // is parsed.
            while ((line = bufReader.readLine()) != null) {
                contentBuf.append(line);
            }
            String winLotteryData = contentBuf.toString();
            ZzyLogUtils.d("winLotteryData", winLotteryData);

            JSONArray array = new JSONArray(winLotteryData);
            // An empty array adds no rows, so onPostExecute will leave the list empty.
            if (array.length() == 0) {
                ZzyLogUtils.d("winLotteryData", "无开奖数据");
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        WinLottery winLottery = new WinLottery();
                        winLottery.setLotteryId(lotteryID);
                        winLottery.setName(jsonObject.optString("qihao"));
                        winLottery.setKjDate(jsonObject.optString("kjdate"));
                        winLottery.setDjDate(jsonObject.optString("djdate"));
                        winLottery.setTotalMoney(jsonObject.optString("gcmoney"));
                        winLottery.setSales(jsonObject.optString("xiaoliang"));
                        winLottery.setWinNumber(jsonObject.optString("number"));

                        String red = "";
                        String blue = "";
                        // For example, "01,02,03,04,05,06|07" gives red "01 02 03 04 05 06" and
                        // blue "07". A number without a bar, such as "1,2,3", gives red "1 2 3"
                        // and leaves blue empty.
                        if (winLottery.getWinNumber().contains("|")) {
                            red = winLottery.getWinNumber().split("\\|")[0].replace(",", " ");
                            blue = winLottery.getWinNumber().split("\\|")[1].replace(",", " ");
                        } else {
                            red = winLottery.getWinNumber().replace(",", " ");
                        }
                        winLottery.setRedNum(red);
                        winLottery.setBlueNum(blue);

                        String kjDetail = jsonObject.optString("kjdetail");
                        List<WinDetail> detailList = new ArrayList<WinDetail>();
                        // kjdetail holds prize levels separated by bars, each written as
                        // name_count_value. For example, "A_5_1000|B_12_300" yields two WinDetail
                        // entries with counts 5 and 12 and values "1000" and "300".
                        if (kjDetail.contains("|")) {
                            String[] winLevel = kjDetail.split("\\|");
                            for (int j = 0; j < winLevel.length; j++) {
                                String winLevelString = winLevel[j];
                                // Segments of four characters or fewer are logged and skipped, so
                                // an empty segment from a doubled bar adds no level.
                                if (winLevelString != null && winLevelString.length() > 4) {
                                    String[] levelValue = winLevelString.split("\\_");
                                    WinDetail wDetail = new WinDetail();
                                    wDetail.setBonusName(levelValue[0]);
                                    wDetail.setWinningCount(Integer.parseInt(levelValue[1]));
                                    wDetail.setBonusValue(levelValue[2]);
                                    detailList.add(wDetail);
                                    // The same detailList is set again after each level, so the
                                    // row ends up holding every parsed level. If no level parses,
                                    // setListWinDetail is never called.
                                    winLottery.setListWinDetail(detailList);
                                } else {
                                    ZzyLogUtils.d("---winLottery---", "获取期次详情出错");
                                }
                            }
                        } else {
                            ZzyLogUtils.d("---kjDetail---", kjDetail);
                            // Without a bar, the whole string is taken as a single level under the
                            // same length rule.
                            if (kjDetail != null && kjDetail.length() > 4) {
                                String[] levelValue = kjDetail.split("\\_");

                                WinDetail wDetail = new WinDetail();
                                wDetail.setBonusName(levelValue[0]);
                                wDetail.setWinningCount(Integer.parseInt(levelValue[1]));
                                wDetail.setBonusValue(levelValue[2]);
                                detailList.add(wDetail);

                                winLottery.setListWinDetail(detailList);
                            } else {
                                ZzyLogUtils.d("---winLottery---", "获取期次详情出错");
                            }
                        }
                        // The row is added even when none of its prize levels parsed.
                        rows.add(winLottery);
                    }
                }
            }
            ZzyLogUtils.d("---winList---", "数量" + rows.size());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll event passes the first visible position on to MyListView.
        lv_win_number.setFirstItemIndex(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * doInBackground runs getWinDetail off the main thread into rows, and onPostExecute puts rows
     * in the list and hands the result back through mHandler.
     */
    class MyAsynTask extends AsyncTask<Void, Integer, String> {
        /**
         * Each task owns its rows, so the worker thread never touches winList, which the adapter
         * reads on the main thread.
         */
        private final List<WinLottery> rows = new ArrayList<WinLottery>();

        @Override
        protected String doInBackground(Void... params) {
            getWinDetail(rows);
            // This is the only value returned here, so MyHandler takes its case 0 branch after
            // each finished fetch, even one that failed and added no rows.
            return "0";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the fetched rows replace the list here and
            // the adapter hears of it at once. The string result becomes the message code that
            // MyHandler switches on.
            winList.clear();
            winList.addAll(rows);
            adapter.notifyDataSetChanged();
            mHandler.sendEmptyMessage(Integer.parseInt(result));
            super.onPostExecute(result);
        }
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Both branches close the refresh indicator. Case 0 also notifies the adapter a second
            // time, after onPostExecute has already done so.
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    lv_win_number.onRefreshComplete();
                    break;

                default:
                    lv_win_number.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }

    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list's first row is the pull-to-refresh header
            openDetail(mActivity, winList.get(position - 1));
        }

    }

    /** Opens the draw detail screen of wLottery's lottery (this list's rows and the draws tab's). */
    public static void openDetail(Activity mActivity, WinLottery wLottery) {
            // The row's stored lottery id, not this list's lotteryID, selects the screen. Several
            // ids share one screen, and each branch passes the whole row under the "wLottery"
            // extra.
            switch (Integer.parseInt(wLottery.getLotteryId())) {
                case 3:
                    Intent intentQxc = new Intent(mActivity, WinLottery_qxc_Activity.class);
                    intentQxc.putExtra("wLottery", wLottery);
                    mActivity.startActivity(intentQxc);
                    break;
                case 5:
                case 62:
                case 70:
                    Intent intentSsq = new Intent(mActivity, WinLottery_ssq_Activity.class);
                    intentSsq.putExtra("wLottery", wLottery);
                    mActivity.startActivity(intentSsq);
                    break;
                case 6:
                case 63:
                case 64:
                case 69:
                    Intent intentFC = new Intent(mActivity, WinLottery_fc3d_pl3_pl5_Activity.class);
                    intentFC.putExtra("wLottery", wLottery);
                    mActivity.startActivity(intentFC);
                    break;
                case 13:
                    Intent qlcIntent = new Intent(mActivity, WinLottery_qlc_Activity.class);
                    qlcIntent.putExtra("wLottery", wLottery);
                    mActivity.startActivity(qlcIntent);
                    break;
                case 28:
                    Intent sscIntent = new Intent(mActivity, WinLottery_ssc_Activity.class);
                    sscIntent.putExtra("wLottery", wLottery);
                    mActivity.startActivity(sscIntent);
                    break;

                case 39:
                    Intent dltIntent = new Intent(mActivity, WinLottery_dlt_Activity.class);
                    dltIntent.putExtra("wLottery", wLottery);
                    mActivity.startActivity(dltIntent);
                    break;
                case 74:
                case 75:
                    Intent sfcIntent = new Intent(mActivity, WinLottery_sfc_Activity.class);
                    sfcIntent.putExtra("wLottery", wLottery);
                    mActivity.startActivity(sfcIntent);
                    break;
                // Unlisted ids open nothing and give no toast or log, so a tap on such a row has
                // no visible effect.
                default:
                    break;
            }
    }
}

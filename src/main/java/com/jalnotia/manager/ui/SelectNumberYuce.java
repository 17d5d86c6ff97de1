/*
 * Fills the prediction panel of a lottery screen. init must run once the view holding the three
 * TextViews exists; it reads the lotteryId extra and starts YuceAsynTask. The task downloads
 * recent draws, counts how often each red and blue number appears, and uses hot to pick the most
 * frequent ones. The three resulting strings go to the title, red and blue views.
 */
package com.jalnotia.manager.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;

/**
 * 双色球/大乐透 "预测" 页：按近期开奖（Agent.ashx action 3）中各号码出现的次数，给出出现最多的号码
 */
public class SelectNumberYuce {

	private Activity mActivity;
	private View view;
	private TextView tv_yuce_title, tv_yuce_red, tv_yuce_blue;
	private String lotteryID;

	public SelectNumberYuce(Activity mActivity, View view) {
		this.mActivity = mActivity;
		this.view = view;
	}

	public void init() {
		lotteryID = mActivity.getIntent().getStringExtra("lotteryId");
		tv_yuce_title = (TextView) view.findViewById(R.id.tv_yuce_title);
		tv_yuce_red = (TextView) view.findViewById(R.id.tv_yuce_red);
		tv_yuce_blue = (TextView) view.findViewById(R.id.tv_yuce_blue);
		new YuceAsynTask().execute();
	}

	/** 取出现次数最多的 n 个号码，按号码排序 */
	private static String hot(Map<String, Integer> count, int n) {
		// Sorting by string first fixes the order among equal counts, because the count sort that
		// follows is stable. Example with n = 2 and counts 03:4, 01:4, 09:2: both sorts give 01,
		// 03, 09, the first two are kept, and the result is "01 03".
		List<String> list = new ArrayList<String>(count.keySet());
		Collections.sort(list);
		final Map<String, Integer> c = count;
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return c.get(b) - c.get(a);
			}
		});
		list = new ArrayList<String>(list.subList(0, Math.min(n, list.size())));
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s).append(" ");
		}
		return sb.toString().trim();
	}

	class YuceAsynTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Lottery "39" uses the dlt path and picks 5 front and 2 back numbers; any other id
			// uses ssq with 6 red and 1 blue.
			boolean dlt = "39".equals(lotteryID);
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try {
				URL url = new URL("http://m.lottery-agent.example/ashx/Agent.ashx?action=3&path=" + (dlt ? "dlt" : "ssq"));
				conn = (HttpURLConnection) url.openConnection();
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
				StringBuilder sb = new StringBuilder();
				for (String line; (line = reader.readLine()) != null;) {
					sb.append(line);
				}
				JSONArray array = new JSONArray(sb.toString());
				Map<String, Integer> reds = new HashMap<String, Integer>(), blues = new HashMap<String, Integer>();
				for (int i = 0; i < array.length(); i++) {
					// Each draw's number looks like "01,05,12,20,28,33|07". The part before "|"
					// counts toward reds and the part after toward blues; any further parts are
					// ignored.
					String[] number = array.getJSONObject(i).optString("number").split("\\|");
					for (int k = 0; k < number.length && k < 2; k++) {
						for (String n : number[k].split(",")) {
							Map<String, Integer> m = k == 0 ? reds : blues;
							m.put(n, m.containsKey(n) ? m.get(n) + 1 : 1);
						}
					}
				}
				return new String[] { "根据近" + array.length() + "期开奖号码出现的次数推荐",
						(dlt ? "前区：" : "红球：") + hot(reds, dlt ? 5 : 6), (dlt ? "后区：" : "蓝球：") + hot(blues, dlt ? 2 : 1) };
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from the connection through JSON parsing, gives a placeholder title
				// and empty number lines instead of an error.
				return new String[] { "暂无预测数据", "", "" };
			} finally {
				HttpUtils.close(reader, conn);
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			tv_yuce_title.setText(result[0]);
			tv_yuce_red.setText(result[1]);
			tv_yuce_blue.setText(result[2]);
		}
	}
}

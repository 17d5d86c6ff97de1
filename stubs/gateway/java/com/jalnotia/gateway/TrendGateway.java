package com.jalnotia.gateway;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Trend charts: the public trend API the five TrendChart screens call.
 *
 * GET /missNumber_trend.html?...&gameEn=ssq|dlt|x3d|pl3|pl5|ssc (any host) answers
 * {"data":[{"period": p, "missNumber": {key: [int, ...]}}, ...]}, newest period first, 100 periods.
 * Each value is the miss count of one column as of that period, computed from the Store's draws
 * (0 = drawn in that period, n = periods since it was last drawn, -2 = drawn twice, 组三 only):
 * - ssq "general": 33 red + 16 blue; dlt "general": 35 front + 12 back;
 * - x3d, pl3 "zhixuanfushi": 3 positions x digits 0-9, "zusanfushi": digits 0-9 in any position;
 * - pl5 "zhixuanfushi", ssc "wuxing_tongxuan": 5 positions x digits 0-9.
 * The period is the issue name as the charts cut it (they drop the first 5 or 3 characters).
 */
public class TrendGateway {

	static final int PERIODS = 100;
	/** Periods counted before the first one sent, so that its miss counts are settled. */
	static final int WARMUP = 300;

	static void install(final Gateway g) {
		g.on("/missNumber_trend.html", r -> trend(g.store, r.param("gameEn")));
	}

	static String trend(Store store, String gameEn) throws Exception {
		String id = gameEn.equals("ssq") ? "5" : gameEn.equals("dlt") ? "39" : gameEn.equals("x3d") ? "6"
				: gameEn.equals("pl3") ? "63" : gameEn.equals("pl5") ? "64" : gameEn.equals("ssc") ? "28" : null;
		if (id == null) {
			return null;
		}
		long last = store.current(id, store.now()).index - 1;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int[] miss = null, zusan = new int[10];
		for (long n = last - PERIODS - WARMUP + 1; n <= last; n++) {
			int[] hits = columns(id, store.draw(id, n));
			if (miss == null) {
				miss = new int[hits.length];
			}
			for (int c = 0; c < hits.length; c++) {
				miss[c] = hits[c] > 0 ? 0 : miss[c] + 1;
			}
			JSONObject missNumber = new JSONObject();
			if (id.equals("6") || id.equals("63")) {
				int[] times = new int[10];
				for (int c = 0; c < 30; c++) {
					times[c % 10] += hits[c];
				}
				for (int d = 0; d < 10; d++) {
					zusan[d] = times[d] == 0 ? zusan[d] + 1 : 0;
				}
				missNumber.put("zhixuanfushi", values(miss));
				JSONArray z = values(zusan);
				for (int d = 0; d < 10; d++) {
					if (times[d] == 2) {
						z.put(d, -2);
					}
				}
				missNumber.put("zusanfushi", z);
			} else {
				missNumber.put(id.equals("5") || id.equals("39") ? "general" : id.equals("28") ? "wuxing_tongxuan" : "zhixuanfushi", values(miss));
			}
			if (n > last - PERIODS) {
				String name = store.issue(id, n).name;
				JSONObject row = new JSONObject();
				row.put("period", id.equals("39") || id.equals("64") ? name.substring(2) : id.equals("28") ? name.substring(3) : name);
				row.put("missNumber", missNumber);
				rows.add(0, row);
			}
		}
		return new JSONObject().put("data", new JSONArray(rows)).toString();
	}

	/** The hit columns of a draw: one per ball (red then blue) or position x digit; 1 = drawn. */
	static int[] columns(String id, String draw) {
		if (draw.contains(",") && draw.split(",")[0].length() == 1) {
			String[] digits = draw.split(",");
			int[] hits = new int[digits.length * 10];
			for (int p = 0; p < digits.length; p++) {
				hits[p * 10 + Integer.parseInt(digits[p])] = 1;
			}
			return hits;
		}
		int red = id.equals("5") ? 33 : 35, blue = id.equals("5") ? 16 : 12;
		int[] hits = new int[red + blue];
		String[] parts = draw.split("\\|");
		for (String b : parts[0].split(",")) {
			hits[Integer.parseInt(b) - 1] = 1;
		}
		for (String b : parts[1].split(",")) {
			hits[red + Integer.parseInt(b) - 1] = 1;
		}
		return hits;
	}

	static JSONArray values(int[] v) {
		JSONArray a = new JSONArray();
		for (int x : v) {
			a.put(x);
		}
		return a;
	}
}

package com.jalnotia.gateway;

import java.util.HashMap;
import java.util.Map;

/**
 * 11-choose-5 and SSC requests of the gateway stand-in.
 *
 * - /ashx/Agent.ashx action 7: the in-page 11x5 trend. "path" is the url-encoded
 *   "loty=syy&num=N&qihao=ISSUE" (syy = lottery 62, issue name as the app shows it) or
 *   "loty=dlc&num=N&qihao=ISSUE" (dlc = lottery 70, issue name without its first 2 characters).
 *   Answer (plain text): records joined by "&", newest first, each
 *   "qihao:<issue name without its first 4 characters>,rxyl:<m01>|<m02>|...|<m11>" where mNN is
 *   how many issues ago NN was last drawn (0 = drawn in that issue), computed from the seeded draws.
 *   The asked issue (on sale, not drawn yet) comes first with rxyl "null", then the N drawn issues
 *   before it.
 */
public class ElevenGateway {

	static void install(final Gateway g) {
		g.onAction("7", new Gateway.Handler() {
			public Object handle(Gateway.Request r) throws Exception {
				return trend(g.store, r.param("path"));
			}
		});
	}

	static String trend(Store store, String path) {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : path.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		String id = "dlc".equals(q.get("loty")) ? "70" : "62";
		int num = 5;
		try {
			num = Math.max(1, Math.min(50, Integer.parseInt(q.get("num"))));
		} catch (Exception e) {
			// default 5
		}
		String qihao = q.containsKey("qihao") ? q.get("qihao") : "";
		Store.Issue cur = store.current(id, store.now());
		long asked = cur.index;
		for (long n = cur.index; n > cur.index - 2000 && qihao.length() > 0; n--) {
			if (store.issue(id, n).name.endsWith(qihao)) {
				asked = n;
				break;
			}
		}
		// miss counts from a window of 100 issues before the shown ones
		int[] miss = new int[11];
		String[] rows = new String[num];
		for (long n = asked - num - 100; n < asked; n++) {
			String[] balls = store.draw(id, n).split(",");
			for (int b = 0; b < 11; b++) {
				miss[b]++;
			}
			for (String ball : balls) {
				miss[Integer.parseInt(ball.trim()) - 1] = 0;
			}
			long k = asked - 1 - n;
			if (k < num) {
				StringBuilder sb = new StringBuilder();
				for (int b = 0; b < 11; b++) {
					sb.append(b == 0 ? "" : "|").append(miss[b]);
				}
				rows[(int) k] = "qihao:" + store.issue(id, n).name.substring(4) + ",rxyl:" + sb;
			}
		}
		StringBuilder out = new StringBuilder("qihao:" + store.issue(id, asked).name.substring(4) + ",rxyl:null");
		for (String row : rows) {
			out.append("&").append(row);
		}
		return out.toString();
	}
}

package com.jalnotia.gateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bet records, answered from the orders opt 11 keeps in {@link Store#orders}.
 *
 * - /ashx/AppGateway.ashx opt 18: the signed-in user's orders, newest first; info {lotteryIds
 *   ("5,39,.."), pageIndex, pageSize, sort, isPurchasing, status: 1 普通 (no chase, no join), 2 追号,
 *   3 中奖, 4 等待开奖 (an issue not drawn yet), 5 合买}; answer {error, schemeList[]} with the fields
 *   BuyRecordsCommon reads (SchemeID, IsuName, LotteryNumber "numbers|playType" lines, isOpened,
 *   WinLotteryNumber "01 02 ..+07", EachWinMoney, IsZh, SchemeShare, SumChaseCount, ...).
 *   error "-2" when the user is unknown.
 * - opt 36: the issues of one chase order; info {schemeId}; answer {error, chaseList[]} of {IsuName,
 *   QuashStatus, SchQuashStatus, Buyed, isOpened, WinLotteryNumber, LotteryNumber, EachWinMoney};
 *   error "-1" when the order is not the user's.
 * An issue is drawn once it has ended; its draw is {@link Store#draw}. Prizes are counted for SSQ (5)
 * and DLT (39) bets (single, multiple and dan-tuo lines, fixed prizes per level); other lotteries'
 * orders show their draws but no prize; JC orders (72, 73) have no draw here and stay 等待开奖.
 */
public class RecordsGateway {

	/** Prizes by [red hits][blue hits]. */
	static final int[][] SSQ = { { 0, 5 }, { 0, 5 }, { 0, 5 }, { 0, 10 }, { 10, 200 }, { 200, 3000 }, { 100000, 5000000 } };
	static final int[][] DLT = { { 0, 0, 5 }, { 0, 0, 5 }, { 0, 5, 15 }, { 5, 15, 200 }, { 100, 300, 3000 },
			{ 10000, 100000, 10000000 } };
	/** Football and basketball lotteries: "," separates their picks, it marks no dan-tuo line. */
	static final List<String> SPORTS = Arrays.asList("72", "73", "74", "75");

	static void install(final Gateway g) {
		final Store store = g.store;
		g.onOpt("18", r -> records(store, r));
		g.onOpt("36", r -> chase(store, r));
	}

	static String records(Store store, Gateway.Request r) throws Exception {
		JSONObject info = r.info(), o = new JSONObject();
		Store.User u = store.user(r.uid());
		if (u == null) {
			return o.put("error", "-2").toString();
		}
		List<String> ids = Arrays.asList(info.optString("lotteryIds").split(","));
		int status = info.optInt("status", 1);
		List<Store.Order> mine = new ArrayList<Store.Order>();
		synchronized (store.orders) {
			for (Store.Order d : store.orders) {
				if (u.uid.equals(d.uid) && ids.contains(d.lotteryId) && matches(store, d, status)) {
					mine.add(0, d);
				}
			}
		}
		int size = Math.max(1, info.optInt("pageSize", 15)), page = Math.max(1, info.optInt("pageIndex", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			list.put(scheme(store, u, mine.get(i)));
		}
		return o.put("error", "0").put("schemeList", list).toString();
	}

	static boolean matches(Store store, Store.Order d, int status) {
		switch (status) {
		case 2:
			return d.chaseCount > 1;
		case 3:
			return win(store, d, -1) > 0;
		case 4:
			return drawn(store, d) < issues(d);
		case 5:
			return d.share > 1;
		default:
			return d.chaseCount <= 1 && d.share <= 1;
		}
	}

	static int issues(Store.Order d) {
		return Math.max(1, d.chaseCount);
	}

	/** The chased issue k of an order (0 = the issue it was placed for). */
	static Store.Issue issue(Store store, Store.Order d, int k) {
		return store.issue(d.lotteryId, Long.parseLong(d.isuseId) + k);
	}

	/** How many of the order's issues have been drawn. */
	static int drawn(Store store, Store.Order d) {
		if ("72".equals(d.lotteryId) || "73".equals(d.lotteryId)) {
			return 0;
		}
		int n = 0;
		while (n < issues(d) && issue(store, d, n).end <= store.now()) {
			n++;
		}
		return n;
	}

	/** Prize of issue k (-1: of all drawn issues), for the whole scheme. */
	static double win(Store store, Store.Order d, int k) {
		double sum = 0;
		for (int i = 0; i < drawn(store, d); i++) {
			if (k < 0 || k == i) {
				sum += prize(d, store.draw(d.lotteryId, issue(store, d, i).index)) * (double) d.multiple;
			}
		}
		return sum;
	}

	static JSONObject scheme(Store store, Store.User u, Store.Order d) throws Exception {
		int drawn = drawn(store, d);
		Store.Issue first = issue(store, d, 0);
		double win = win(store, d, -1);
		JSONObject s = new JSONObject();
		s.put("SchemeID", d.id);
		s.put("SchemeNumber", "F" + d.id);
		s.put("Buyed", "True");
		s.put("IsuName", d.isuseName == null ? "" : d.isuseName);
		s.put("LotteryID", d.lotteryId);
		s.put("LotName", store.lotteries.get(d.lotteryId).name);
		s.put("LotteryNumber", lines(d));
		s.put("SchemeMoney", (int) (d.chaseCount > 1 ? d.chaseMoney : d.money));
		s.put("QuashStatus", "0");
		s.put("isOpened", drawn > 0 && drawn == issues(d) ? "True" : "False");
		s.put("WinLotteryNumber", drawn > 0 ? winNumber(store.draw(d.lotteryId, issue(store, d, drawn - 1).index)) : "");
		s.put("Multiple", d.multiple);
		s.put("PlayTypeID", d.playTypeId);
		s.put("PlayName", d.lotteryNumber.contains(",") && !SPORTS.contains(d.lotteryId) ? "胆拖" : d.count > 1 ? "复式" : "单式");
		s.put("IsZh", d.chaseCount > 1 ? 1 : 0);
		s.put("SecrecyLevel", d.secrecyLevel);
		s.put("SchemeShare", d.share);
		s.put("BuyedShare", d.buyShare);
		s.put("EachShare", d.buyShare);
		s.put("InitiateUserName", u.name);
		s.put("initiateUserID", u.uid);
		s.put("InitiateTime", Store.format(d.time));
		s.put("EachBuyTime", Store.format(d.time));
		s.put("Title", d.title == null ? "" : d.title);
		s.put("Description", d.description == null ? "" : d.description);
		s.put("AssureMoney", d.money / d.share * d.assureShare);
		s.put("assureShare", d.assureShare);
		s.put("SchemeEndTime", Store.format(first.deadline));
		s.put("Schedule", d.buyShare * 100 / d.share);
		s.put("SchemeBonusScale", d.bonusScale);
		s.put("SchemeWinMoney", (int) win);
		s.put("EachWinMoney", (int) (win * d.buyShare / d.share));
		s.put("DetailMoney", (int) d.paid);
		s.put("SumChaseCount", issues(d));
		s.put("SumCompletedCount", drawn);
		s.put("QuashedIsuseNum", 0);
		return s;
	}

	static String chase(Store store, Gateway.Request r) throws Exception {
		JSONObject o = new JSONObject();
		String id = r.info().optString("schemeId");
		Store.Order d = null;
		synchronized (store.orders) {
			for (Store.Order x : store.orders) {
				if (x.id.equals(id) && x.uid.equals(r.uid())) {
					d = x;
				}
			}
		}
		if (d == null) {
			return o.put("error", "-1").toString();
		}
		JSONArray list = new JSONArray();
		int drawn = drawn(store, d);
		for (int k = 0; k < issues(d); k++) {
			Store.Issue i = issue(store, d, k);
			JSONObject c = new JSONObject();
			c.put("IsuName", i.name);
			c.put("QuashStatus", "0");
			c.put("SchQuashStatus", "0");
			c.put("Buyed", "True");
			c.put("isOpened", k < drawn ? "True" : "False");
			c.put("WinLotteryNumber", k < drawn ? winNumber(store.draw(d.lotteryId, i.index)) : "");
			c.put("LotteryNumber", lines(d));
			c.put("EachWinMoney", (int) win(store, d, k));
			list.put(c);
		}
		return o.put("error", "0").put("chaseList", list).toString();
	}

	/**
	 * The order's lines as the records send them, one a line ("\r\n"): SSQ, DLT and 11x5 keep
	 * "numbers|playType", 3D/PL3 add the line's bet count ("numbers|playType|count"), the others
	 * (QXC, PL5, SSC, QLC) send the numbers only.
	 */
	static String lines(Store.Order d) {
		StringBuilder sb = new StringBuilder();
		for (String line : d.lotteryNumber.split("\r?\n")) {
			String number = line.contains("|") ? line.substring(0, line.lastIndexOf('|')) : line;
			String play = line.substring(line.lastIndexOf('|') + 1);
			sb.append(sb.length() == 0 ? "" : "\r\n");
			if ("6".equals(d.lotteryId) || "63".equals(d.lotteryId)) {
				sb.append(number).append('|').append(play).append('|').append(count3D(Integer.parseInt(play) % 100, number));
			} else if (Arrays.asList("3", "64", "28", "13").contains(d.lotteryId)) {
				sb.append(number);
			} else {
				sb.append(line);
			}
		}
		return sb.toString();
	}

	/** Bets of a 3D line: 直选 the product of the positions, 组三 n(n-1), 组六 C(n,3), 组三单式 1. */
	static long count3D(int play, String number) {
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < number.length(); i++) {
			int close = number.indexOf(')', i);
			groups.add(number.charAt(i) == '(' ? number.substring(i + 1, close) : number.substring(i, i + 1));
			i = number.charAt(i) == '(' ? close : i;
		}
		int n = number.replaceAll("[^0-9]", "").length();
		return play == 1 ? groups.stream().mapToLong(String::length).reduce(1, (a, b) -> a * b)
				: play == 4 ? n * (n - 1) : play == 5 ? c(n, 3) : 1;
	}

	/** A draw as the records show it: "01 02 03 04 05 06+07", digits "1 2 3". */
	static String winNumber(String draw) {
		return draw.replace(",", " ").replace("|", "+");
	}

	/** Prize of one multiple of an order's lines against a draw (SSQ and DLT only). */
	static int prize(Store.Order d, String draw) {
		int[][] table = "5".equals(d.lotteryId) ? SSQ : "39".equals(d.lotteryId) ? DLT : null;
		if (table == null || !draw.contains("|")) {
			return 0;
		}
		List<String> red = Arrays.asList(draw.split("\\|")[0].split(",")), blue = Arrays.asList(draw.split("\\|")[1].split(","));
		int needRed = red.size(), needBlue = blue.size(), sum = 0;
		for (String line : d.lotteryNumber.split("\r?\n")) {
			String[] parts = line.split("\\|")[0].split("\\+");
			String[] danTuo = parts[0].split(",");
			List<String> dan = danTuo.length > 1 ? words(danTuo[0]) : new ArrayList<String>();
			List<String> tuo = words(danTuo[danTuo.length - 1]), back = words(parts[1]);
			int dh = hits(dan, red), th = hits(tuo, red), bh = hits(back, blue);
			for (int rk = 0; rk <= needRed; rk++) {
				for (int bk = 0; bk <= needBlue; bk++) {
					int x = rk - dh, pick = needRed - dan.size();
					long ways = c(th, x) * c(tuo.size() - th, pick - x) * c(bh, bk) * c(back.size() - bh, needBlue - bk);
					sum += ways * table[rk][bk];
				}
			}
		}
		return sum;
	}

	static List<String> words(String s) {
		List<String> l = new ArrayList<String>();
		for (String w : s.trim().split("\\s+")) {
			if (w.length() > 0) {
				l.add(w);
			}
		}
		return l;
	}

	static int hits(List<String> mine, List<String> drawn) {
		int n = 0;
		for (String w : mine) {
			n += drawn.contains(w) ? 1 : 0;
		}
		return n;
	}

	static long c(int n, int k) {
		if (k < 0 || n < 0 || k > n) {
			return 0;
		}
		long v = 1;
		for (int i = 0; i < k; i++) {
			v = v * (n - i) / (i + 1);
		}
		return v;
	}
}

package com.jalnotia.gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sports requests of the gateway stand-in (football 72, basketball 73).
 *
 * - /ashx/AppGateway.ashx opt 30: the matches on sale of a JC lottery; info {"lotteryId": "72"|"73"};
 *   answer {error, lotteryName, matches: [[match, ...] per sale day, by stop-sell time]}. A match has
 *   matchId, matchNumber, game (league), mainTeam, guestTeam, stopSellTime (yyyy-MM-dd HH:mm:ss, ten
 *   minutes before kick-off), matchDate (weekday), mainLoseBall (home handicap), and its odds:
 *   football spfwin/spfflat/spflose, win/flat/lose (let-ball), in0..in7 (total goals), spl (31 score
 *   odds: 13 home wins, 5 draws, 13 home losses); basketball mainWin/mainLose, big/small, sf/dxf.
 *   Matches come from data/matches.tsv, kick-off counted in hours from the current hour; the goal and
 *   score odds are made from a fixed seed and the match id. Unknown lottery: error "-1".
 * - /ashx/AppGateway.ashx opt 31: the 14 matches of the current issue of 胜负彩 (74) or 任选九 (75);
 *   info {"lotteryId": "74"|"75"}; answer {error, isuseId, isuseName, endTime, matches: [{matchNumber,
 *   game, mainTeam, guestTeam} x 14]}. Both lotteries share the issue's matches, drawn from
 *   data/sfc_matches.tsv by a fixed seed and the issue number. Unknown lottery: error "-1".
 * - opt 11 (orders, served by SsqGateway) asks {@link #checkOrder} for a JC order (72/73): every match
 *   of its lotteryNumber "<playType>;[matchId(picks)|...];[passCodes]" must be on sale, else "-4".
 */
public class SportsGateway {

	static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** A JC match as it is on sale now. */
	public static class Match {
		public String lotteryId, id, game, home, guest;
		public int handicap, row;
		public long kickOff;
		public String[] odds;

		public long stopSell() {
			return kickOff - 10 * 60 * 1000L;
		}
	}

	static void install(final Gateway g) {
		g.onOpt("30", r -> matchesJson(g.store, r.info().optString("lotteryId")));
		g.onOpt("31", r -> sfcJson(g.store, r.info().optString("lotteryId")));
	}

	/** The matches of lottery 72 or 73 still on sale at the store's clock, by stop-sell time. */
	public static List<Match> matches(Store store, String lotteryId) throws Exception {
		List<Match> out = new ArrayList<Match>();
		long hour = store.started / 3600000L * 3600000L;
		int row = 0;
		for (String[] f : Store.rows("matches.tsv")) {
			row++;
			if (!f[0].equals(lotteryId)) {
				continue;
			}
			Match m = new Match();
			m.lotteryId = f[0];
			m.row = row;
			m.kickOff = hour + Long.parseLong(f[1]) * 3600000L;
			m.game = f[2];
			m.home = f[3];
			m.guest = f[4];
			m.handicap = Integer.parseInt(f[5]);
			m.odds = new String[f.length - 6];
			System.arraycopy(f, 6, m.odds, 0, m.odds.length);
			m.id = f[0] + new SimpleDateFormat("yyyyMMddHH").format(new Date(m.kickOff)) + String.format("%02d", row);
			if (m.stopSell() > store.now()) {
				out.add(m);
			}
		}
		return out;
	}

	/** The match of that id on sale now, or null. */
	public static Match match(Store store, String lotteryId, String id) throws Exception {
		for (Match m : matches(store, lotteryId)) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	static String matchesJson(Store store, String lotteryId) throws Exception {
		JSONObject o = new JSONObject();
		Store.LotteryDef def = store.lotteries.get(lotteryId);
		if (def == null || !("72".equals(lotteryId) || "73".equals(lotteryId))) {
			return o.put("error", "-1").toString();
		}
		JSONArray days = new JSONArray();
		String lastDay = null;
		JSONArray day = null;
		int number = 0;
		for (Match m : matches(store, lotteryId)) {
			String stop = Store.format(m.stopSell());
			if (!stop.substring(0, 10).equals(lastDay)) {
				lastDay = stop.substring(0, 10);
				day = new JSONArray();
				days.put(day);
				number = 0;
			}
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(m.stopSell());
			JSONObject j = new JSONObject();
			j.put("matchId", m.id);
			j.put("matchDate", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
			j.put("matchNumber", String.format(Locale.US, "%03d", ++number));
			j.put("game", m.game);
			j.put("mainTeam", m.home);
			j.put("guestTeam", m.guest);
			j.put("stopSellTime", stop);
			j.put("mainLoseBall", m.handicap);
			if ("72".equals(lotteryId)) {
				String[] k = { "spfwin", "spfflat", "spflose", "win", "flat", "lose" };
				for (int i = 0; i < k.length; i++) {
					j.put(k[i], m.odds[i]);
				}
				Random rnd = new Random(Store.SEED + m.id.hashCode());
				for (int i = 0; i < 8; i++) {
					j.put("in" + i, odds(rnd, 3.0 + Math.abs(i - 2.5) * 3));
				}
				JSONArray spl = new JSONArray();
				for (int i = 0; i < 31; i++) {
					spl.put(odds(rnd, 6 + i % 13 * 4));
				}
				j.put("spl", spl);
			} else {
				j.put("mainWin", m.odds[0]);
				j.put("mainLose", m.odds[1]);
				j.put("big", m.odds[2]);
				j.put("small", m.odds[3]);
				j.put("sf", true);
				j.put("dxf", true);
			}
			day.put(j);
		}
		o.put("error", "0");
		o.put("lotteryName", def.name);
		o.put("matches", days);
		return o.toString();
	}

	/** The 14 pairs (league, home, guest) of an issue of 74/75, the same for both lotteries. */
	public static List<String[]> sfcMatches(long issueIndex) throws Exception {
		List<String[]> pairs = Store.rows("sfc_matches.tsv");
		java.util.Collections.shuffle(pairs, new Random(Store.SEED + issueIndex));
		return pairs.subList(0, 14);
	}

	static String sfcJson(Store store, String lotteryId) throws Exception {
		JSONObject o = new JSONObject();
		if (!("74".equals(lotteryId) || "75".equals(lotteryId))) {
			return o.put("error", "-1").toString();
		}
		Store.Issue cur = store.current(lotteryId, store.now());
		JSONArray list = new JSONArray();
		int n = 0;
		for (String[] f : sfcMatches(cur.index)) {
			list.put(new JSONObject().put("matchNumber", String.valueOf(++n)).put("game", f[0])
					.put("mainTeam", f[1]).put("guestTeam", f[2]));
		}
		o.put("error", "0");
		o.put("isuseId", String.valueOf(cur.index));
		o.put("isuseName", cur.name);
		o.put("endTime", Store.format(cur.deadline));
		o.put("matches", list);
		return o.toString();
	}

	/** "0" when every match of a JC order's lotteryNumber is on sale now, "-4" when one is not. */
	public static String checkOrder(Store store, String lotteryId, String lotteryNumber) throws Exception {
		String[] parts = lotteryNumber.split(";");
		if (parts.length < 3 || parts[1].length() < 3) {
			return "-1";
		}
		for (String pick : parts[1].substring(1, parts[1].length() - 1).split("\\|")) {
			if (match(store, lotteryId, pick.split("\\(")[0]) == null) {
				return "-4";
			}
		}
		return "0";
	}

	/** Odds near base, two decimals. */
	static String odds(Random rnd, double base) {
		return String.format(Locale.US, "%.2f", base * (0.8 + rnd.nextDouble() * 0.4));
	}
}

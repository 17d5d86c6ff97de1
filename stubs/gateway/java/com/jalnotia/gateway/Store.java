package com.jalnotia.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gateway stand-in's state: seed data from the files beside it (lotteries.tsv, users.tsv),
 * users and balances kept in memory, issues computed from the clock and draws made from a fixed
 * seed and the issue number.
 */
public class Store {

	/** A lottery of lotteries.tsv. */
	public static class LotteryDef {
		public String id, name, spec, logo, showText;
		public long period, close;
	}

	/** One issue (period) of a lottery: index counts periods since {@link #epoch}. */
	public static class Issue {
		public long index, start, end, deadline;
		public String name;
	}

	/** A user of users.tsv. */
	public static class User {
		public String uid, name, password, mobile;
		public double balance, freeze;
		/** Given at sign-in (app_key = MD5(uid + loginKey)); "" until then. */
		public String loginKey = "";
	}

	/** A join (合买) scheme: one bet whose money is sold in equal shares. */
	public static class Scheme {
		public String id, lotteryId, initiatorUid, initiatorName, title, description, number, playTypeName;
		public int playTypeId, multiple, share, shareMoney, assureShare, secrecyLevel;
		public double bonusScale;
		/** Shares bought, by uid (the initiator's own share included). */
		public final Map<String, Integer> bought = new ConcurrentHashMap<String, Integer>();

		public synchronized int sold() {
			int n = 0;
			for (int v : bought.values()) {
				n += v;
			}
			return n;
		}
	}

	/** An order placed through opt 11; a join scheme (合买) when share > 1. */
	public static class Order {
		public String id, uid, lotteryId, isuseId, isuseName, lotteryNumber, title, description;
		public int playTypeId, multiple, share, buyShare, assureShare, bonusScale, secrecyLevel, count, chaseCount,
				isStopChase;
		/** money: the scheme's total; chaseMoney: the total of all chased issues; paid: what the user paid. */
		public double money, chaseMoney, paid;
		public long time;
	}

	static final long SEED = 20140101L;
	static final long EPOCH;
	static {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, 0, 1, 0, 0, 0);
		EPOCH = c.getTimeInMillis();
	}

	public final Map<String, LotteryDef> lotteries = new LinkedHashMap<String, LotteryDef>();
	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/** Suggestions sent from the app: {uid, content, contact}. */
	public final List<String[]> suggestions = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	/** Join schemes, in the order they were made (seeded from schemes.tsv). */
	public final List<Scheme> schemes = new java.util.concurrent.CopyOnWriteArrayList<Scheme>();
	/** Orders in the order placed (opt 11). */
	public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
	/** Added to the clock, so that tests can move time on. */
	public volatile long clockOffset;
	/** When this store started. */
	public final long started = System.currentTimeMillis();
	/**
	 * Issue 0 starts here: a whole number of 3-day periods after {@link #EPOCH}, placed so that the
	 * stand-in starts one minute into the current issue of every lottery (no sale closes under a run).
	 */
	public final long epoch = EPOCH + Math.floorMod(started - 60000L - EPOCH, 259200000L);

	public Store() throws IOException {
		for (String[] f : rows("lotteries.tsv")) {
			LotteryDef d = new LotteryDef();
			d.id = f[0];
			d.name = f[1];
			d.period = Long.parseLong(f[2]) * 1000;
			d.close = Long.parseLong(f[3]) * 1000;
			d.spec = f[4];
			d.logo = f[5];
			d.showText = f[6];
			lotteries.put(d.id, d);
		}
		for (String[] f : rows("users.tsv")) {
			User u = new User();
			u.uid = f[0];
			u.name = f[1];
			u.password = f[2];
			u.mobile = f[3];
			u.balance = Double.parseDouble(f[4]);
			u.freeze = Double.parseDouble(f[5]);
			users.put(u.uid, u);
		}
		for (String[] f : rows("schemes.tsv")) {
			Scheme c = new Scheme();
			c.id = f[0];
			c.lotteryId = f[1];
			c.initiatorUid = f[2];
			c.initiatorName = f[3];
			c.title = f[4];
			c.description = f[5];
			c.number = f[6];
			c.playTypeId = Integer.parseInt(f[7]);
			c.playTypeName = f[8];
			c.multiple = Integer.parseInt(f[9]);
			c.share = Integer.parseInt(f[10]);
			c.shareMoney = Integer.parseInt(f[11]);
			c.assureShare = Integer.parseInt(f[12]);
			c.secrecyLevel = Integer.parseInt(f[13]);
			c.bonusScale = Double.parseDouble(f[14]);
			c.bought.put(c.initiatorUid, Integer.parseInt(f[15]));
			schemes.add(c);
		}
	}

	/** The rows of a seed file (tab separated, # starts a comment). */
	public static List<String[]> rows(String file) throws IOException {
		List<String[]> out = new ArrayList<String[]>();
		InputStream in = Store.class.getResourceAsStream("/gateway/" + file);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (!line.startsWith("#") && line.trim().length() > 0) {
					out.add(line.split("\t"));
				}
			}
		}
		return out;
	}

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	public Scheme scheme(String id) {
		for (Scheme c : schemes) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public User userByName(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name) || u.mobile.equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The issue on sale at the given time. */
	public Issue current(String lotteryId, long time) {
		LotteryDef d = lotteries.get(lotteryId);
		return issue(lotteryId, Math.floorDiv(time - epoch, d.period));
	}

	public Issue issue(String lotteryId, long index) {
		LotteryDef d = lotteries.get(lotteryId);
		Issue i = new Issue();
		i.index = index;
		i.start = epoch + index * d.period;
		i.end = i.start + d.period;
		i.deadline = i.end - d.close;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(i.start);
		if (d.period < 86400000L) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long seq = (i.start - c.getTimeInMillis()) / d.period + 1;
			i.name = new SimpleDateFormat("yyyyMMdd").format(new Date(i.start)) + String.format("%03d", seq);
		} else {
			c.setTimeInMillis(i.end);
			int year = c.get(Calendar.YEAR);
			c.clear();
			c.set(year, 0, 1, 0, 0, 0);
			long seq = Math.floorDiv(i.end - 1 - c.getTimeInMillis(), d.period) + 1;
			i.name = year + String.format("%03d", seq);
		}
		return i;
	}

	/** The issue of the given name, or null. */
	public Issue issueByName(String lotteryId, String name) {
		Issue cur = current(lotteryId, now());
		for (long n = cur.index; n > cur.index - 2000; n--) {
			Issue i = issue(lotteryId, n);
			if (i.name.equals(name)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * The draw of an issue, made from the fixed seed and the issue number: "01,05,..|03,09" for
	 * red/blue lotteries, "1,2,3" for digit lotteries, "3,1,0,..." for the 14-match lotteries
	 * (74 and 75 share an issue's matches, so they draw the same results).
	 */
	public String draw(String lotteryId, long index) {
		LotteryDef d = lotteries.get(lotteryId);
		Random rnd = new Random(SEED * 31 + Long.parseLong("75".equals(lotteryId) ? "74" : lotteryId) * 1000003L + index);
		StringBuilder sb = new StringBuilder();
		if (d.spec.startsWith("d") || d.spec.startsWith("s")) {
			int n = Integer.parseInt(d.spec.substring(1));
			for (int k = 0; k < n; k++) {
				sb.append(k == 0 ? "" : ",").append(d.spec.startsWith("d") ? rnd.nextInt(10) : new int[] { 3, 1, 0 }[rnd.nextInt(3)]);
			}
			return sb.toString();
		}
		if (!d.spec.contains("/")) {
			return "";
		}
		String[] parts = d.spec.split("\\+");
		List<Integer> taken = new ArrayList<Integer>();
		for (int p = 0; p < parts.length; p++) {
			String[] cr = parts[p].split("/");
			int count = Integer.parseInt(cr[0]), range = Integer.parseInt(cr[1]);
			List<Integer> pool = new ArrayList<Integer>();
			for (int v = 1; v <= range; v++) {
				if (p == 0 || !taken.contains(v) || !parts[0].endsWith("/" + range)) {
					pool.add(v);
				}
			}
			Collections.shuffle(pool, rnd);
			List<Integer> pick = new ArrayList<Integer>(pool.subList(0, count));
			Collections.sort(pick);
			taken.addAll(pick);
			sb.append(p == 0 ? "" : "|");
			for (int k = 0; k < pick.size(); k++) {
				sb.append(k == 0 ? "" : ",").append(String.format("%02d", pick.get(k)));
			}
		}
		return sb.toString();
	}
}

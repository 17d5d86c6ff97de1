package com.jalnotia.gateway;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lottery shell's requests (sign-in, account, join schemes). All on /ashx/AppGateway.ashx;
 * auth is JSON with "uid" ("-1" or "" when nobody is signed in).
 *
 * - opt 1 sign-in: info {name, password}; name is the user name or mobile of users.tsv.
 *   Answer {error "0", uid, name, mobile, balance, freeze, loginKey}, or {error "-1", msg} for a
 *   wrong name or password. The loginKey is new at each sign-in and kept on the user.
 * - opt 2 account: auth uid; answer {error "0", uid, name, mobile, balance, freeze}, or
 *   {error "-110", msg} when auth names no user.
 * - opt 3 buy shares of a join scheme: auth uid; info {schemeId, share}. Takes share * shareMoney
 *   from the balance and keeps the purchase as the buyer's order of the scheme in Store.orders (listed
 *   by the records' 合买 tab, opt 18, and the funds, opt 40). Answer {error "0", balance, freeze, surplusShare, schedule}, or error
 *   "-110" (no user), "-1" (no such scheme), "-2" (more shares than are left), "-3" (balance too
 *   low), each with msg.
 * - opt 4 suggestion: info {content, contact}; kept in Store.suggestions with the uid of auth.
 *   Answer {error "0"}, or {error "-1", msg} for an empty content.
 * - GET /weishequ/index.html: the community page (HTML) WeishequWebView opens.
 * - opt 14 join schemes: info {lotteryId (comma separated ids), pageIndex, pageSize, orderBy,
 *   orderType}; schemes of those lotteries that still have shares left, newest first, one page.
 *   Answer {error "0", schemeList[]} with the fields SelectNumberTouzhu reads (Id, lotteryID,
 *   lotteryName, initiateUserID, initiateName, money, shareMoney, share, surplusShare, multiple,
 *   assureShare, assureMoney, schemeBonusScale, secrecyLevel, quashStatus, level,
 *   winMoneyNoWithTax, schedule, schemeIsOpened, title, lotteryNumber, PlayTypeID,
 *   playTypeName, description, IsuseName); the scheme's issue is the lottery's current one.
 * - opt 29 (in Gateway) gives lastWinNumber in the draws tab's text form ({@link #winNumberText})
 *   and isWeek, the weekday of that draw.
 */
public class ShellGateway {

	static void install(final Gateway g) {
		final Store store = g.store;
		g.onOpt("1", r -> {
			JSONObject info = r.info();
			Store.User u = store.userByName(info.optString("name"));
			if (u == null || !u.password.equals(info.optString("password"))) {
				return error("-1", "用户名或密码错误");
			}
			u.loginKey = UUID.randomUUID().toString().replace("-", "");
			return account(u).put("loginKey", u.loginKey).toString();
		});
		g.onOpt("2", r -> {
			Store.User u = store.user(r.uid());
			return u == null ? error("-110", "请先登录") : account(u).toString();
		});
		g.onOpt("3", r -> {
			Store.User u = store.user(r.uid());
			if (u == null) {
				return error("-110", "请先登录");
			}
			Store.Scheme c = store.scheme(r.info().optString("schemeId"));
			if (c == null) {
				return error("-1", "方案不存在");
			}
			int share = r.info().optInt("share");
			synchronized (store) {
				if (share < 1 || share > c.share - c.sold()) {
					return error("-2", "剩余份数不足");
				}
				double money = share * c.shareMoney;
				if (u.balance < money) {
					return error("-3", "余额不足");
				}
				u.balance -= money;
				Integer had = c.bought.get(u.uid);
				c.bought.put(u.uid, (had == null ? 0 : had) + share);
				store.orders.add(shareOrder(store, c, u, share));
			}
			return new JSONObject().put("error", "0").put("balance", u.balance).put("freeze", u.freeze)
					.put("surplusShare", c.share - c.sold()).put("schedule", c.sold() * 100 / c.share).toString();
		});
		g.onOpt("4", r -> {
			String content = r.info().optString("content").trim();
			if (content.length() == 0) {
				return error("-1", "请输入您的意见");
			}
			store.suggestions.add(new String[] { r.uid(), content, r.info().optString("contact") });
			return new JSONObject().put("error", "0").toString();
		});
		g.on("/weishequ/index.html", r -> "<html><head><title>微社区</title></head><body><h1>微社区</h1><p>"
				+ store.schemes.size() + "个合买方案正在进行</p></body></html>");
		g.onOpt("14", r -> {
			JSONObject info = r.info();
			String ids = "," + info.optString("lotteryId") + ",";
			int size = Math.max(1, info.optInt("pageSize", 10));
			int from = (Math.max(1, info.optInt("pageIndex", 1)) - 1) * size;
			JSONArray list = new JSONArray();
			int n = 0;
			for (int i = store.schemes.size() - 1; i >= 0; i--) {
				Store.Scheme c = store.schemes.get(i);
				if (!ids.contains("," + c.lotteryId + ",") || c.sold() >= c.share || n++ < from || list.length() >= size) {
					continue;
				}
				list.put(scheme(store, c));
			}
			return new JSONObject().put("error", "0").put("schemeList", list).toString();
		});
	}

	/**
	 * A draw as the draws tab reads opt 29's lastWinNumber: "01 05 09 16 22 30-07" for red/blue
	 * lotteries, "01 02 03 04 05" for 11x5, "382" for digit and 14-match lotteries.
	 */
	static String winNumberText(String draw) {
		if (draw.contains("|")) {
			return draw.replace(",", " ").replace("|", "-");
		}
		return draw.matches("\\d\\d(,\\d\\d)*") ? draw.replace(",", " ") : draw.replace(",", "");
	}

	static JSONObject account(Store.User u) throws Exception {
		return new JSONObject().put("error", "0").put("uid", u.uid).put("name", u.name).put("mobile", u.mobile)
				.put("balance", u.balance).put("freeze", u.freeze);
	}

	static JSONObject scheme(Store store, Store.Scheme c) throws Exception {
		Store.LotteryDef d = store.lotteries.get(c.lotteryId);
		int sold = c.sold();
		return new JSONObject().put("Id", c.id).put("lotteryID", c.lotteryId).put("lotteryName", d.name)
				.put("initiateUserID", c.initiatorUid).put("initiateName", c.initiatorName)
				.put("money", c.share * c.shareMoney).put("shareMoney", c.shareMoney).put("share", c.share)
				.put("surplusShare", c.share - sold).put("multiple", c.multiple).put("assureShare", c.assureShare)
				.put("assureMoney", c.assureShare * c.shareMoney).put("schemeBonusScale", c.bonusScale)
				.put("secrecyLevel", c.secrecyLevel).put("quashStatus", "0").put("level", 1)
				.put("winMoneyNoWithTax", 0).put("schedule", sold * 100 / c.share).put("schemeIsOpened", "False")
				.put("title", c.title).put("lotteryNumber", c.secrecyLevel == 0 ? c.number : "")
				.put("PlayTypeID", c.playTypeId).put("playTypeName", c.playTypeName)
				.put("description", c.description)
				.put("IsuseName", store.current(c.lotteryId, store.now()).name);
	}

	/** A share purchase as the buyer's order: the scheme's lines, multiple and shares, its issue the current one (JC: none). */
	static Store.Order shareOrder(Store store, Store.Scheme c, Store.User u, int share) {
		boolean jc = "72".equals(c.lotteryId) || "73".equals(c.lotteryId);
		Store.Issue cur = store.current(c.lotteryId, store.now());
		Store.Order o = new Store.Order();
		o.id = String.valueOf(100000 + store.orders.size());
		o.uid = u.uid;
		o.lotteryId = c.lotteryId;
		o.isuseId = jc ? "-1" : String.valueOf(cur.index);
		o.isuseName = jc ? null : cur.name;
		o.lotteryNumber = c.number;
		o.title = c.title;
		o.description = c.description;
		o.playTypeId = c.playTypeId;
		o.multiple = c.multiple;
		o.share = c.share;
		o.buyShare = share;
		o.assureShare = c.assureShare;
		o.bonusScale = (int) Math.round(c.bonusScale * 100);
		o.secrecyLevel = c.secrecyLevel;
		o.money = c.share * c.shareMoney;
		o.count = (int) o.money / 2 / c.multiple;
		o.paid = share * c.shareMoney;
		o.time = store.now();
		return o;
	}

	static String error(String code, String msg) throws Exception {
		return new JSONObject().put("error", code).put("msg", msg).toString();
	}
}

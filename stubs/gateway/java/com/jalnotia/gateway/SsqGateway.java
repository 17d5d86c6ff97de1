package com.jalnotia.gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders, join schemes and SSQ/DLT draw history (issue 5).
 *
 * - /ashx/AppGateway.ashx opt 11: place an order paid from the balance. auth "uid" must be a known
 *   user; info {lotteryId, isuseId, multiple, share, buyShare, assureShare, schemeBonusScale, title,
 *   description, secrecyLevel, money, count, chaseCount, chaseMoney, isStopChase, playTypeId,
 *   lotteryNumber ("numbers|playType" lines)}. The issue must be the one on sale (72/73 send "-1").
 *   A plain order costs money (with chaseCount > 1: chaseMoney); a join scheme (share > 1) costs
 *   buyShare shares and freezes assureShare shares (a share is money / share). Answer
 *   {error, balance, freeze, schemeId}; error "-2" unknown user, "-3" balance short, "-4" issue not
 *   on sale, "-1" bad order.
 * - opt 14: join schemes still open; info {lotteryId ("" all), pageIndex, pageSize}; answer
 *   {error, schemeList[]} with the fields SelectNumberTouzhu reads.
 * - /ashx/Agent.ashx action 3, path ssq|dlt: the last 30 draws of 5/39 as a JSON array of
 *   {qihao, kjdate, djdate, gcmoney, xiaoliang, number "01,..|..", kjdetail "name_count_value|.."}.
 */
public class SsqGateway {

	static void install(final Gateway g) {
		final Store store = g.store;
		g.onOpt("11", r -> order(store, r));
		g.onOpt("14", r -> joinList(store, r.info()));
		g.onAction("3", r -> draws(store, "dlt".equals(r.param("path")) ? "39" : "5"));
	}

	static String order(Store store, Gateway.Request r) throws Exception {
		JSONObject info = r.info(), o = new JSONObject();
		Store.User u = store.user(r.uid());
		String lotteryId = info.optString("lotteryId");
		Store.Order order = new Store.Order();
		order.lotteryId = lotteryId;
		order.isuseId = info.optString("isuseId");
		order.multiple = info.optInt("multiple");
		order.share = Math.max(1, info.optInt("share", 1));
		order.buyShare = info.optInt("buyShare");
		order.assureShare = info.optInt("assureShare");
		order.bonusScale = info.optInt("schemeBonusScale");
		order.title = info.optString("title");
		order.description = info.optString("description");
		order.secrecyLevel = info.optInt("secrecyLevel");
		order.money = info.optDouble("money", 0);
		order.count = info.optInt("count");
		order.chaseCount = info.optInt("chaseCount");
		order.chaseMoney = info.optDouble("chaseMoney", 0);
		order.isStopChase = info.optInt("isStopChase");
		order.playTypeId = info.optInt("playTypeId");
		order.lotteryNumber = info.optString("lotteryNumber");
		String error = "0";
		if (u == null) {
			error = "-2";
		} else if (!store.lotteries.containsKey(lotteryId) || order.money <= 0 || order.multiple < 1
				|| order.lotteryNumber.length() == 0 || order.buyShare < 1
				|| order.buyShare + order.assureShare > order.share) {
			error = "-1";
		} else if (!"72".equals(lotteryId) && !"73".equals(lotteryId)) {
			Store.Issue cur = store.current(lotteryId, store.now());
			if (!String.valueOf(cur.index).equals(order.isuseId) || store.now() >= cur.deadline) {
				error = "-4";
			}
			order.isuseName = cur.name;
		}
		if ("0".equals(error)) {
			double shareMoney = order.money / order.share;
			double cost = order.share > 1 ? shareMoney * order.buyShare
					: order.chaseCount > 1 ? order.chaseMoney : order.money;
			double frozen = order.share > 1 ? shareMoney * order.assureShare : 0;
			synchronized (u) {
				if (u.balance + 1e-6 < cost + frozen) {
					error = "-3";
				} else {
					u.balance -= cost + frozen;
					u.freeze += frozen;
					order.paid = cost;
					order.uid = u.uid;
					order.time = store.now();
					order.id = String.valueOf(100000 + store.orders.size());
					store.orders.add(order);
					o.put("schemeId", order.id);
				}
			}
			o.put("balance", u.balance);
			o.put("freeze", u.freeze);
		}
		o.put("error", error);
		return o.toString();
	}

	static String joinList(Store store, JSONObject info) throws Exception {
		String lotteryId = info.optString("lotteryId");
		int size = Math.max(1, info.optInt("pageSize", 10)), page = Math.max(1, info.optInt("pageIndex", 1));
		List<Store.Order> open = new ArrayList<Store.Order>();
		synchronized (store.orders) {
			for (Store.Order s : store.orders) {
				if (s.share > 1 && s.buyShare < s.share && (lotteryId.length() == 0 || lotteryId.equals(s.lotteryId))) {
					open.add(0, s);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(open.size(), page * size); i++) {
			Store.Order s = open.get(i);
			JSONObject j = new JSONObject();
			double shareMoney = s.money / s.share;
			j.put("Id", s.id);
			j.put("lotteryID", s.lotteryId);
			j.put("lotteryName", store.lotteries.get(s.lotteryId).name);
			j.put("initiateUserID", s.uid);
			j.put("initiateName", store.user(s.uid).name);
			j.put("money", (long) s.money);
			j.put("shareMoney", (int) shareMoney);
			j.put("share", s.share);
			j.put("surplusShare", s.share - s.buyShare);
			j.put("multiple", s.multiple);
			j.put("assureShare", s.assureShare);
			j.put("assureMoney", shareMoney * s.assureShare);
			j.put("schemeBonusScale", s.bonusScale / 100.0);
			j.put("secrecyLevel", s.secrecyLevel);
			j.put("quashStatus", "0");
			j.put("level", 0);
			j.put("winMoneyNoWithTax", 0);
			j.put("schedule", s.buyShare * 100 / s.share);
			j.put("schemeIsOpened", s.secrecyLevel == 0 ? "True" : "False");
			j.put("title", s.title);
			j.put("lotteryNumber", s.secrecyLevel == 0 ? s.lotteryNumber : "");
			j.put("PlayTypeID", s.playTypeId);
			j.put("playTypeName", "");
			j.put("description", s.description);
			j.put("IsuseName", s.isuseName == null ? "" : s.isuseName);
			list.put(j);
		}
		JSONObject o = new JSONObject();
		o.put("error", "0");
		o.put("schemeList", list);
		return o.toString();
	}

	static String draws(Store store, String lotteryId) throws Exception {
		boolean ssq = "5".equals(lotteryId);
		String[] names = { "一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖" };
		int[] fixed = ssq ? new int[] { 0, 0, 3000, 200, 10, 5 } : new int[] { 0, 0, 10000, 3000, 300, 200 };
		JSONArray a = new JSONArray();
		Store.Issue cur = store.current(lotteryId, store.now());
		for (long n = cur.index - 1; n >= cur.index - 30; n--) {
			Store.Issue i = store.issue(lotteryId, n);
			Random rnd = new Random(Store.SEED + n * 7 + Long.parseLong(lotteryId));
			StringBuilder detail = new StringBuilder();
			for (int k = 0; k < names.length; k++) {
				int count = k == 0 ? rnd.nextInt(8) : (int) Math.pow(10, k) / 2 + rnd.nextInt((int) Math.pow(10, k + 1));
				int value = fixed[k] > 0 ? fixed[k] : (k == 0 ? 5000000 : 100000) + rnd.nextInt(1000) * 1000;
				detail.append(k == 0 ? "" : "|").append(names[k]).append('_').append(count).append('_').append(value);
			}
			JSONObject d = new JSONObject();
			d.put("qihao", i.name);
			d.put("kjdate", Store.format(i.end).substring(0, 10));
			d.put("djdate", Store.format(i.end + 60L * 86400000L).substring(0, 10));
			d.put("gcmoney", String.valueOf(200000000L + rnd.nextInt(400000000)));
			d.put("xiaoliang", String.valueOf(100000000L + rnd.nextInt(300000000)));
			d.put("number", store.draw(lotteryId, n));
			d.put("kjdetail", detail.toString());
			a.put(d);
		}
		return a.toString();
	}
}

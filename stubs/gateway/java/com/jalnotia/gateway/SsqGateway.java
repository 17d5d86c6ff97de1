package com.jalnotia.gateway;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders, join schemes and SSQ/DLT draw history.
 *
 * - /ashx/AppGateway.ashx opt 11: place an order paid from the balance. auth "uid" must be a known
 *   user; info {lotteryId, isuseId, multiple, share, buyShare, assureShare, schemeBonusScale, title,
 *   description, secrecyLevel, money, count, chaseCount, chaseMoney, isStopChase, playTypeId,
 *   lotteryNumber ("numbers|playType" lines)}. The issue must be the one on sale (72/73 send "-1").
 *   A plain order costs money (with chaseCount > 1: chaseMoney); a join scheme (share > 1) costs
 *   buyShare shares and freezes assureShare shares (a share is money / share), and the scheme
 *   joins Store.schemes (listed by opt 14, ShellGateway) with the user as initiator. Answer
 *   {error, balance, freeze, schemeId}; error "-2" unknown user, "-3" balance short, "-4" issue not
 *   on sale, "-1" bad order.
 * - /ashx/Agent.ashx action 3, path ssq|dlt: the last 30 draws of 5/39 as a JSON array of
 *   {qihao, kjdate, djdate, gcmoney, xiaoliang, number "01,..|..", kjdetail "name_count_value|.."}.
 *   5 has six levels; 39 has eleven, in the order WinDetailAdapter labels them: 一等奖 to 五等奖 each
 *   followed by its 追加 level (60% of a floating prize, 50% of a fixed one), then 六等奖.
 * - GET /clientsoft/html/ID.html: the rules page (玩法) of a lottery, written from its row of
 *   lotteries.tsv (what one bet picks and what is drawn); 404 for an unknown id.
 */
public class SsqGateway {

	static void install(final Gateway g) {
		final Store store = g.store;
		g.onOpt("11", r -> order(store, r));
		g.onAction("3", r -> draws(store, "dlt".equals(r.param("path")) ? "39" : "5"));
		g.on("/clientsoft/html/", r -> rules(store.lotteries.get(r.path.replaceAll(".*/|\\.html$", ""))));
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
		} else {
			error = SportsGateway.checkOrder(store, lotteryId, order.lotteryNumber);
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
					if (order.share > 1) {
						Store.Scheme c = new Store.Scheme();
						c.id = order.id;
						c.lotteryId = lotteryId;
						c.initiatorUid = u.uid;
						c.initiatorName = u.name;
						c.title = order.title;
						c.description = order.description;
						c.number = order.lotteryNumber;
						c.playTypeName = "";
						c.playTypeId = order.playTypeId;
						c.multiple = order.multiple;
						c.share = order.share;
						c.shareMoney = (int) shareMoney;
						c.assureShare = order.assureShare;
						c.secrecyLevel = order.secrecyLevel;
						c.bonusScale = order.bonusScale / 100.0;
						c.bought.put(u.uid, order.buyShare);
						store.schemes.add(c);
					}
					o.put("schemeId", order.id);
				}
			}
			o.put("balance", u.balance);
			o.put("freeze", u.freeze);
		}
		o.put("error", error);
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
				if (!ssq && k < 5) {
					detail.append('|').append(names[k]).append("追加_").append(rnd.nextInt(count + 1)).append('_')
							.append(fixed[k] > 0 ? value / 2 : value * 3 / 5);
				}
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

	static String rules(Store.LotteryDef d) {
		if (d == null) {
			return null;
		}
		String how;
		if (d.spec.startsWith("d")) {
			how = "每位从0-9中选1个数字，共" + d.spec.substring(1) + "位为一注";
		} else if (d.spec.startsWith("s")) {
			how = "对" + d.spec.substring(1) + "场比赛的结果各选胜(3)、平(1)、负(0)为一注";
		} else if (d.spec.contains("/")) {
			StringBuilder sb = new StringBuilder();
			String[] parts = d.spec.split("\\+");
			for (int i = 0; i < parts.length; i++) {
				String[] cr = parts[i].split("/");
				sb.append(i == 0 ? "从01-" : "，再从01-").append(cr[1]).append("中选").append(cr[0]).append(i == 0 ? "个号码" : "个后区号码");
			}
			how = sb.append("为一注").toString();
		} else {
			how = "按所选赛事的过关方式投注";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + d.name + "玩法</title></head><body><h3>" + d.name
				+ "玩法说明</h3><p>" + how + "，每注2元。</p><p>" + d.showText + "</p></body></html>";
	}
}

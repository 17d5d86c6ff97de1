package com.jalnotia.gateway;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's requests (funds, bank card, withdrawal, card-code recharge), on
 * /ashx/AppGateway.ashx; auth names the user ({error "-110", msg} when it names none). Every
 * answer has error ("0" ok) and msg.
 *
 * - opt 40 funds of a month: info {year, month, day (its last day)}; answer {list[] of {time "yyyy-MM-dd HH:mm:ss",
 *   type "收入"/"支出", money (positive text, 2 places), zhaiyao}, newest first, income, expense}.
 *   Movements are seeded from funds.tsv (days before now) and added by opts 44 and 45;
 *   the orders paid through opt 11 are listed as 支出 too.
 * - opt 41 bound bank card: answer {bound "1"/"0", realName, bankName, province, city, branch,
 *   cardNum, question}.
 * - opt 42 branches: info {bankName, city}; answer {list[] of branch names} of that bank there.
 * - opt 43 bind a card: info {realName, bankName, province, city, branch, cardNum (16-19 digits),
 *   question, answer}; error "-1" when a field is missing or the card number is wrong.
 * - opt 44 withdraw: info {money, question, answer}; moves money from balance to freeze (paid out
 *   later). error "-1" no bound card, "-2" wrong security answer, "-3" money not in (0, balance].
 *   Answer {balance, freeze}.
 * - opt 45 card-code (彩金券) recharge: info {cardNum, cardPass} of cards.tsv, each usable once;
 *   the card's amount goes to the balance. error "-1" unknown card or wrong password, "-2" used.
 *   Answer {balance, freeze, money (2 places)}.
 *
 * Online recharge (m.lottery.example, m.lottery-pay.example, m.pay-site.example), each order kept
 * unpaid until paid:
 * - POST /OnlinePay/AlipayAPP/send.aspx, fields uid, payMoney: a new order for the secure-pay
 *   plugin; answer (URL-encoded) &lt;content&gt;partner, out_trade_no, subject, total_fee,
 *   notify_url as key="value" pairs joined by &amp;&lt;/content&gt;&lt;sign&gt;MD5 of the
 *   content&lt;/sign&gt;.
 * - POST /OnlinePay/AlipayAPP/notify.aspx, fields out_trade_no, trade_status (TRADE_SUCCESS): the
 *   plugin's word that the order is paid; credits the amount once; answers "success".
 * - GET /OnlinePay/AlipayWap/Trade.aspx, /OnlinePay/MorePay.aspx, /YsPay/YS3001.aspx with uid
 *   and payMoney: the web pay pages; each makes an order and shows it as unpaid (billing: no web
 *   page here takes money).
 */
public class AccountGateway {
	static final String[] BRANCHES = { "营业部", "城东支行", "城西支行", "城南支行", "城北支行" };

	private final Store store;
	/** uid → movements {time, money (+ in, - out), zhaiyao} */
	final Map<String, List<Object[]>> funds = new ConcurrentHashMap<String, List<Object[]>>();
	/** uid → bound card (with question and answer) */
	final Map<String, JSONObject> banks = new ConcurrentHashMap<String, JSONObject>();
	/** card number → {password, amount, used} */
	final Map<String, String[]> cards = new ConcurrentHashMap<String, String[]>();
	/** online recharge orders: out_trade_no → {uid, money, paid} */
	final Map<String, String[]> orders = new ConcurrentHashMap<String, String[]>();

	AccountGateway(Store store) throws java.io.IOException {
		this.store = store;
		for (String[] f : Store.rows("funds.tsv")) {
			record(f[0], store.now() - Long.parseLong(f[1]) * 86400000L, Double.parseDouble(f[3]), f[2]);
		}
		for (String[] f : Store.rows("cards.tsv")) {
			cards.put(f[0], new String[] { f[1], f[2], "" });
		}
	}

	static void install(Gateway g) throws java.io.IOException {
		final AccountGateway a = new AccountGateway(g.store);
		g.onOpt("40", r -> a.serve(r, a::funds));
		g.onOpt("41", r -> a.serve(r, (u, info) -> {
			JSONObject b = a.banks.get(u.uid);
			if (b == null) {
				return ok().put("bound", "0");
			}
			JSONObject o = new JSONObject(b.toString()).put("error", "0").put("msg", "").put("bound", "1");
			o.remove("answer");
			return o;
		}));
		g.onOpt("42", r -> a.serve(r, (u, info) -> {
			JSONArray list = new JSONArray();
			for (String s : BRANCHES) {
				list.put(info.optString("bankName") + info.optString("city") + s);
			}
			return ok().put("list", list);
		}));
		g.onOpt("43", r -> a.serve(r, (u, info) -> {
			for (String k : new String[] { "realName", "bankName", "province", "city", "branch", "question", "answer" }) {
				if (info.optString(k).trim().isEmpty()) {
					return error("-1", "请填写完整的银行卡信息");
				}
			}
			if (!info.optString("cardNum").matches("\\d{16,19}")) {
				return error("-1", "银行卡号不正确");
			}
			a.banks.put(u.uid, info);
			return ok().put("msg", "绑定成功");
		}));
		g.onOpt("44", r -> a.serve(r, a::withdraw));
		g.onOpt("45", r -> a.serve(r, a::cardRecharge));
		g.on("/OnlinePay/AlipayAPP/send.aspx", r -> {
			String no = a.order(r);
			if (no == null) {
				return null;
			}
			String content = "partner=\"2088000000000000\"&out_trade_no=\"" + no + "\"&subject=\"彩票充值\"&total_fee=\""
					+ a.orders.get(no)[1] + "\"&notify_url=\"http://m.lottery.example/OnlinePay/AlipayAPP/notify.aspx\"";
			return java.net.URLEncoder.encode("<content>" + content + "</content><sign>"
					+ com.jalnotia.manager.protocol.MD5.md5(content) + "</sign>", "UTF-8");
		});
		g.on("/OnlinePay/AlipayAPP/notify.aspx", r -> {
			String[] o = a.orders.get(r.param("out_trade_no"));
			synchronized (a.store) {
				if (o == null || !"TRADE_SUCCESS".equals(r.param("trade_status"))) {
					return "fail";
				}
				if (o[2].isEmpty()) {
					o[2] = "paid";
					Store.User u = a.store.user(o[0]);
					u.balance += Double.parseDouble(o[1]);
					a.record(u.uid, a.store.now(), Double.parseDouble(o[1]), "充值 快捷支付");
				}
			}
			return "success";
		});
		Gateway.Handler page = r -> {
			String no = a.order(r);
			return no == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值</title></head><body>"
					+ "<p>订单 " + no + "：充值 " + a.orders.get(no)[1] + " 元</p><p>未支付</p>"
					+ "<button onclick=\"android.clickOnAndroid(0)\">返回</button></body></html>";
		};
		g.on("/OnlinePay/AlipayWap/Trade.aspx", page);
		g.on("/OnlinePay/MorePay.aspx", page);
		g.on("/YsPay/YS3001.aspx", page);
	}

	interface Op {
		JSONObject run(Store.User u, JSONObject info) throws Exception;
	}

	String serve(Gateway.Request r, Op op) throws Exception {
		Store.User u = store.user(r.uid());
		if (u == null) {
			return error("-110", "请先登录").toString();
		}
		synchronized (store) {
			return op.run(u, r.info()).toString();
		}
	}

	JSONObject funds(Store.User u, JSONObject info) throws Exception {
		JSONArray list = new JSONArray();
		double in = 0, out = 0;
		Calendar c = Calendar.getInstance();
		List<Object[]> all = new ArrayList<Object[]>(funds.getOrDefault(u.uid, new ArrayList<Object[]>()));
		synchronized (store.orders) {
			for (Store.Order o : store.orders) {
				if (u.uid.equals(o.uid)) {
					all.add(new Object[] { o.time, -o.paid, "购彩 " + store.lotteries.get(o.lotteryId).name });
				}
			}
		}
		all.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
		for (Object[] f : all) {
			c.setTimeInMillis((Long) f[0]);
			if (c.get(Calendar.YEAR) != info.optInt("year") || c.get(Calendar.MONTH) + 1 != info.optInt("month")) {
				continue;
			}
			double money = (Double) f[1];
			if (money >= 0) {
				in += money;
			} else {
				out -= money;
			}
			list.put(new JSONObject().put("time", Store.format((Long) f[0])).put("type", money >= 0 ? "收入" : "支出")
					.put("money", String.format("%.2f", Math.abs(money))).put("zhaiyao", f[2]));
		}
		return ok().put("list", list).put("income", String.format("%.2f", in)).put("expense", String.format("%.2f", out));
	}

	JSONObject withdraw(Store.User u, JSONObject info) throws Exception {
		JSONObject b = banks.get(u.uid);
		double money = info.optDouble("money", 0);
		if (b == null) {
			return error("-1", "请先绑定银行卡");
		}
		if (!b.optString("question").equals(info.optString("question")) || !b.optString("answer").equals(info.optString("answer"))) {
			return error("-2", "密保问题或答案不正确");
		}
		if (!(money > 0) || money > u.balance) {
			return error("-3", "提现金额不正确或余额不足");
		}
		u.balance -= money;
		u.freeze += money;
		record(u.uid, store.now(), -money, "提现 " + b.optString("bankName"));
		return ok().put("msg", "提现申请已提交").put("balance", u.balance).put("freeze", u.freeze);
	}

	JSONObject cardRecharge(Store.User u, JSONObject info) throws Exception {
		String[] card = cards.get(info.optString("cardNum").trim());
		if (card == null || !card[0].equals(info.optString("cardPass").trim())) {
			return error("-1", "卡号或密码错误");
		}
		if (!card[2].isEmpty()) {
			return error("-2", "该彩金券已使用");
		}
		card[2] = u.uid;
		double money = Double.parseDouble(card[1]);
		u.balance += money;
		record(u.uid, store.now(), money, "充值 彩金券");
		return ok().put("msg", "充值成功").put("balance", u.balance).put("freeze", u.freeze).put("money", String.format("%.2f", money));
	}

	/** A new unpaid order for the request's uid and payMoney; null when either is wrong. */
	String order(Gateway.Request r) {
		Store.User u = store.user(r.param("uid"));
		double money;
		try {
			money = Double.parseDouble(r.param("payMoney"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (u == null || !(money > 0) && !r.path.contains("MorePay")) {
			return null;
		}
		String no = "R" + (orders.size() + 1) + "-" + store.now();
		orders.put(no, new String[] { u.uid, String.format("%.2f", money), "" });
		return no;
	}

	void record(String uid, long time, double money, String zhaiyao) {
		funds.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<Object[]>())
				.add(new Object[] { time, money, zhaiyao });
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("error", "0").put("msg", "");
	}

	static JSONObject error(String code, String msg) throws Exception {
		return new JSONObject().put("error", code).put("msg", msg);
	}
}

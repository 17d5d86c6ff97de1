package com.jalnotia.gateway;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Life services requests, from the seed file life.tsv:
 * - H5Gateway.ashx opt 66 (home page): answer {retcode "0", poster [{image_name (URL), respond_url, type
 *   (1 lottery id, 2 notice, 3 web page), configue_name}], sys_msg [{msg}], data [{_typeCode,
 *   _imageLink, _imageTitle, _imageUrl, _remarks}]} (the five info modules).
 * - GET /ad/NAME (any host): the poster image, a small solid PNG in the poster's colour.
 * - GET /life/module.aspx?contentid=TYPECODE&amp;mbt=android: the module page (HTML). The app opens it on
 *   the fixed IP the code names; it reaches this stand-in only through the proxy, never that IP.
 * - H5Gateway.ashx opt 71 (lists): info {infoType "1" hot news | "2" lottery news | "3" promotions, pageIndex (from 1),
 *   pageSize}; answer {retcode "0", retmsg, data [{id, rowId, title, isHot}]}, or retcode "-463" with
 *   retmsg when the page holds nothing.
 * - AppGateway.ashx opt 50 (traffic fines): auth uid of a signed-in user, info {carNumber (province
 *   abbreviation + 6 characters), city, frameNumber, engineNumber (last 6 each)}; answer {error "0",
 *   list [{ViolationId, ViolationTime, ViloationLocation, ViloationDetail, fines, Fen (points), DealTime
 *   (15 days after the violation), LateFee (3% of the fine a day past DealTime, at most the fine, 0 once
 *   handled), TotalFee, Potinon (未处理/已处理), arrdv}]}, or error "-2" (not signed in), "-1" (no such
 *   car in that city), "-4" (frame or engine number wrong) with msg. Times come from the clock.
 * - AppGateway.ashx opt 6 (top-ups, by postType; auth {uid, app_key = MD5(uid + loginKey)}, a wrong
 *   key answers retcode "-2"): 1 data plans for info {userNumber} -> list [{Id, FlowNum, FaceValue,
 *   ActualPrice}]; 2 data order {userNumber, id, actualPrice, faceValue}; 3 phone credit faces for
 *   {userNumber} -> list [{Id, FaceValue, ActualValue, ProName, OptName}]; 4 phone order {userNumber,
 *   Id, totalMoney, faceValue}; 5 QQ prices -> list [{Id, TypeId, TypeName, ActualPrice, ChargeCount}];
 *   6 QQ order {qqNumber, id, traceType, qbCount, totalMoney} -> castMoney. An order charges the price
 *   of the catalogue (not the client's total) to the balance, or answers "-9" when it is too low, and is
 *   kept in the user's history. Answers {retcode, retmsg[, list]}.
 * - AppGateway.ashx opt 5 (top-up history): auth {uid}, info {RechargeType 1 data | 2 phone | 3 QQ,
 *   pageIndex, pageSize}; list, newest first, [{UserNumber, UserName, ActualPrice, CreateDatetime,
 *   BillValue, FlowNum, ReqNo, Status and ReqStatus (1 processing for the first minute, then 2 done)}].
 */
public class LifeGateway {

	static void install(final Gateway g) throws IOException {
		final List<String[]> posters = new ArrayList<String[]>(), modules = new ArrayList<String[]>(),
				news = new ArrayList<String[]>(), msgs = new ArrayList<String[]>(), cars = new ArrayList<String[]>(),
				violations = new ArrayList<String[]>(), catalogue = new ArrayList<String[]>();
		for (String[] f : Store.rows("life.tsv")) {
			("poster".equals(f[0]) ? posters : "module".equals(f[0]) ? modules : "news".equals(f[0]) ? news
					: "sys_msg".equals(f[0]) ? msgs : "car".equals(f[0]) ? cars : "violation".equals(f[0]) ? violations : catalogue).add(f);
		}
		g.onOpt("66", r -> {
			JSONArray poster = new JSONArray(), sys = new JSONArray(), data = new JSONArray();
			for (String[] p : posters) {
				poster.put(new JSONObject().put("image_name", "http://m.app.example/ad/" + p[1]).put("type", p[2])
						.put("respond_url", p[3]).put("configue_name", p[4]));
			}
			for (String[] m : msgs) {
				sys.put(new JSONObject().put("msg", m[1]));
			}
			for (String[] m : modules) {
				data.put(new JSONObject().put("_typeCode", m[1]).put("_imageLink", m[2]).put("_imageTitle", m[3])
						.put("_remarks", m.length > 4 ? m[4] : "").put("_imageUrl", ""));
			}
			return new JSONObject().put("retcode", "0").put("poster", poster).put("sys_msg", sys).put("data", data);
		});
		g.on("/ad/", r -> {
			for (String[] p : posters) {
				if (r.path.equals("/ad/" + p[1])) {
					BufferedImage img = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 8; x++) {
						for (int y = 0; y < 4; y++) {
							img.setRGB(x, y, Integer.parseInt(p[5], 16));
						}
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(img, "png", out);
					return out.toByteArray();
				}
			}
			return null;
		});
		g.on("/life/module.aspx", r -> {
			for (String[] m : modules) {
				if (m[1].equals(r.param("contentid"))) {
					return "<html><head><title>" + m[3] + "</title></head><body><h1>" + m[3] + "</h1><p>"
							+ (m.length > 4 ? m[4] : "") + "</p></body></html>";
				}
			}
			return null;
		});
		g.onOpt("71", r -> {
			JSONObject info = r.info();
			int page = Math.max(1, info.optInt("pageIndex", 1)), size = Math.max(1, info.optInt("pageSize", 20));
			JSONArray data = new JSONArray();
			int n = 0;
			for (String[] row : news) {
				if (row[1].equals(info.optString("infoType")) && n++ >= (page - 1) * size && data.length() < size) {
					data.put(new JSONObject().put("id", row[2]).put("rowId", String.valueOf(n)).put("title", row[3])
							.put("isHot", row[4]));
				}
			}
			if (data.length() == 0) {
				return new JSONObject().put("retcode", "-463").put("retmsg", page == 1 ? "暂无数据" : "没有更多了");
			}
			return new JSONObject().put("retcode", "0").put("retmsg", "").put("data", data);
		});
			g.onOpt("50", r -> traffic(g.store, r.uid(), r.info(), cars, violations));
		final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<String, List<JSONObject>>();
		g.onOpt("6", r -> topUp(g.store, r, catalogue, orders));
		g.onOpt("5", r -> {
			JSONObject info = r.info();
			int page = Math.max(1, info.optInt("pageIndex", 1)), size = Math.max(1, info.optInt("pageSize", 10));
			List<JSONObject> mine = orders.getOrDefault(r.uid() + "/" + info.optString("RechargeType"), new ArrayList<JSONObject>());
			JSONArray list = new JSONArray();
			synchronized (mine) {
				for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && list.length() < size; i--) {
					JSONObject o = new JSONObject(mine.get(i).toString());
					String status = g.store.now() - o.getLong("time") < 60000 ? "1" : "2";
					list.put(o.put("Status", status).put("ReqStatus", status));
				}
			}
			return new JSONObject().put("retcode", "0").put("retmsg", "").put("list", list);
		});
	}

	/** opt 6: catalogues and orders of the three top-ups. */
	static JSONObject topUp(Store store, Gateway.Request r, List<String[]> catalogue, Map<String, List<JSONObject>> orders) throws Exception {
		Store.User u = store.user(r.uid());
		if (u == null || !md5(u.uid + u.loginKey).equals(r.auth().optString("app_key"))) {
			return new JSONObject().put("retcode", "-2").put("retmsg", "登录信息过期");
		}
		JSONObject info = r.info();
		String type = r.param("postType"), number = info.optString("userNumber");
		JSONArray list = new JSONArray();
		String kind = type.equals("1") || type.equals("2") ? "flowplan" : type.equals("3") || type.equals("4") ? "mobileplan" : "qqprice";
		String want = type.equals("2") ? info.optString("id") : type.equals("4") ? info.optString("Id") : type.equals("6") ? info.optString("id") : null;
		if (!type.equals("5") && !type.equals("6") && !number.matches("1[3-9][0-9]{9}")) {
			return new JSONObject().put("retcode", "-1").put("retmsg", "手机号码有误");
		}
		String operator = number.matches("1(3[4-9]|5[0-27-9]|8[2-47-8]).*") ? "中国移动" : number.matches("1(3[0-2]|5[56]|8[56]).*") ? "中国联通" : "中国电信";
		for (String[] c : catalogue) {
			if (!c[0].equals(kind) || (want != null && !c[1].equals(want))) {
				continue;
			}
			if (kind.equals("flowplan")) {
				list.put(new JSONObject().put("Id", c[1]).put("FlowNum", c[2]).put("FaceValue", c[3]).put("ActualPrice", c[4]));
			} else if (kind.equals("mobileplan")) {
				String price = new BigDecimal(c[2]).multiply(new BigDecimal(c[3])).setScale(2, RoundingMode.HALF_UP).toPlainString();
				list.put(new JSONObject().put("Id", c[1]).put("FaceValue", c[2]).put("ActualValue", price).put("ProName", operator + "话费").put("OptName", operator));
			} else {
				list.put(new JSONObject().put("Id", c[1]).put("TypeId", c[2]).put("TypeName", c[3]).put("ActualPrice", c[4]).put("ChargeCount", Integer.parseInt(c[5])).put("FaceValue", c[6]));
			}
		}
		if (want == null) {
			return new JSONObject().put("retcode", "0").put("retmsg", "").put("list", list);
		}
		if (list.length() == 0) {
			return new JSONObject().put("retcode", "-1").put("retmsg", "没有该套餐");
		}
		JSONObject plan = list.getJSONObject(0), order = new JSONObject().put("UserName", u.name).put("time", store.now())
				.put("CreateDatetime", Store.format(store.now())).put("ReqNo", "R" + store.now() + (int) (Math.random() * 1000));
		BigDecimal price;
		if (type.equals("6")) {
			int count = info.optInt("qbCount");
			String qq = info.optString("qqNumber");
			if (count <= 0 || !qq.matches("[1-9][0-9]{4,10}") || !plan.getString("TypeId").equals(info.optString("traceType"))) {
				return new JSONObject().put("retcode", "-1").put("retmsg", "充值信息有误");
			}
			price = new BigDecimal(plan.getString("ActualPrice")).multiply(new BigDecimal(count))
					.divide(new BigDecimal(plan.getInt("ChargeCount")), 2, RoundingMode.HALF_UP);
			order.put("UserNumber", qq).put("BillValue", new BigDecimal(plan.getString("FaceValue")).multiply(new BigDecimal(count))
					.divide(new BigDecimal(plan.getInt("ChargeCount")), 2, RoundingMode.HALF_UP).toPlainString()).put("FlowNum", plan.getString("TypeName"));
		} else {
			price = new BigDecimal(plan.optString(type.equals("2") ? "ActualPrice" : "ActualValue"));
			order.put("UserNumber", number).put("BillValue", plan.getString("FaceValue")).put("FlowNum", plan.optString("FlowNum"));
		}
		synchronized (u) {
			if (u.balance < price.doubleValue()) {
				return new JSONObject().put("retcode", "-9").put("retmsg", "余额不足");
			}
			u.balance = new BigDecimal(String.valueOf(u.balance)).subtract(price).doubleValue();
		}
		order.put("ActualPrice", price.toPlainString());
		String rechargeType = type.equals("2") ? "1" : type.equals("4") ? "2" : "3";
		List<JSONObject> mine = orders.computeIfAbsent(u.uid + "/" + rechargeType, k -> new ArrayList<JSONObject>());
		synchronized (mine) {
			mine.add(order);
		}
		return new JSONObject().put("retcode", "0").put("retmsg", type.equals("6") ? plan.getString("TypeName") + "充值成功" : "下单成功")
				.put("castMoney", price.toPlainString());
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static JSONObject traffic(Store store, String uid, JSONObject info, List<String[]> cars, List<String[]> violations) throws Exception {
		String plate = info.optString("carNumber");
		if (store.user(uid) == null) {
			return new JSONObject().put("error", "-2").put("msg", "请先登录");
		}
		for (String[] car : cars) {
			if (!car[1].equals(plate) || !car[2].equals(info.optString("city"))) {
				continue;
			}
			if (!car[3].equals(info.optString("frameNumber")) || !car[4].equals(info.optString("engineNumber"))) {
				return new JSONObject().put("error", "-4").put("msg", "车架号或发动机号不符");
			}
			JSONArray list = new JSONArray();
			long day = 86400000L, now = store.now();
			for (String[] v : violations) {
				if (v[1].equals(plate)) {
					long time = now - Long.parseLong(v[2]) * day, deal = time + 15 * day;
					int fine = Integer.parseInt(v[5]);
					boolean handled = "1".equals(v[7]);
					int late = handled || now <= deal ? 0 : (int) Math.min(fine, Math.round(fine * 0.03 * ((now - deal) / day)));
					list.put(new JSONObject().put("ViolationId", plate + "-" + list.length()).put("ViolationTime", Store.format(time))
							.put("ViloationLocation", v[3]).put("ViloationDetail", v[4]).put("fines", String.valueOf(fine))
							.put("Fen", v[6]).put("DealTime", Store.format(deal).substring(0, 10)).put("LateFee", String.valueOf(late))
							.put("TotalFee", String.valueOf(fine + late)).put("Potinon", handled ? "已处理" : "未处理")
							.put("arrdv", car[2] + "交警支队"));
				}
			}
			return new JSONObject().put("error", "0").put("msg", "").put("list", list);
		}
		return new JSONObject().put("error", "-1").put("msg", "没有查到该车辆信息");
	}
}

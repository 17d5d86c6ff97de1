package com.jalnotia.gateway;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Life services requests (issue 14), from the seed file life.tsv:
 * - H5Gateway.ashx opt 66 (home page): answer {retcode "0", poster [{image_name (URL), respond_url, type
 *   (1 lottery id, 2 notice, 3 web page), configue_name}], sys_msg [{msg}], data [{_typeCode,
 *   _imageLink, _imageTitle, _imageUrl, _remarks}]} (the five info modules).
 * - GET /ad/NAME (any host): the poster image, a small solid PNG in the poster's colour.
 * - GET /life/module.aspx?contentid=TYPECODE&amp;mbt=android: the module page (HTML). The app opens it on
 *   the fixed IP the code names; it reaches this stand-in only through the proxy, never that IP.
 * - H5Gateway.ashx opt 71 (lists): info {infoType "1" hot news | "3" promotions, pageIndex (from 1),
 *   pageSize}; answer {retcode "0", retmsg, data [{id, rowId, title, isHot}]}, or retcode "-463" with
 *   retmsg when the page holds nothing.
 * - AppGateway.ashx opt 50 (traffic fines): auth uid of a signed-in user, info {carNumber (province
 *   abbreviation + 6 characters), city, frameNumber, engineNumber (last 6 each)}; answer {error "0",
 *   list [{ViolationId, ViolationTime, ViloationLocation, ViloationDetail, fines, Fen (points), DealTime
 *   (15 days after the violation), LateFee (3% of the fine a day past DealTime, at most the fine, 0 once
 *   handled), TotalFee, Potinon (未处理/已处理), arrdv}]}, or error "-2" (not signed in), "-1" (no such
 *   car in that city), "-4" (frame or engine number wrong) with msg. Times come from the clock.
 */
public class LifeGateway {

	static void install(final Gateway g) throws IOException {
		final List<String[]> posters = new ArrayList<String[]>(), modules = new ArrayList<String[]>(),
				news = new ArrayList<String[]>(), msgs = new ArrayList<String[]>(), cars = new ArrayList<String[]>(),
				violations = new ArrayList<String[]>();
		for (String[] f : Store.rows("life.tsv")) {
			("poster".equals(f[0]) ? posters : "module".equals(f[0]) ? modules : "news".equals(f[0]) ? news
					: "sys_msg".equals(f[0]) ? msgs : "car".equals(f[0]) ? cars : violations).add(f);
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

package com.jalnotia.gateway;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The wallet's cashier server (a plain stand-in, billing included: it answers unpaid unless a
 * test's own call to {@link #answerPaid(boolean)} says otherwise; each new gateway starts unpaid).
 *
 * Requests served (host test-ms.wallet.example:1443, the page PAPayEngine opens):
 * - GET /cashiersdk/cashsdk/index.html: the cashier page, a small HTML page that on
 *   window.deviceready() reads PAPaySDK.getOrder() and shows tradeName and tradeAmount/100; "支付"
 *   calls PAPaySDK.loading, PAPaySDK.encry(pwd, timestamp, SECURITY_KEY, CONTROLLER_KEY), posts to
 *   pay below, then PAPaySDK.notify('success', ..) or notify('alert', '支付失败', msg); "取消" calls
 *   PAPaySDK.close(). Under Robolectric no page script runs: {@link CashierPage} plays it.
 * - POST /cashiersdk/cashsdk/pay, fields order (the order JSON), timestamp, cipher: the cipher is
 *   decrypted with the wallet's pay password {@link #PAY_PASSWORD}; a wrong password gives
 *   {paid:false, msg:"支付密码错误"}; a right one {paid:false, msg:"未支付"} unless billing was
 *   set to pay, then the trade is kept (tradeId → fen) and {paid:true, msg:"支付成功"}.
 */
public class WalletGateway {
	public static final String PAY_PASSWORD = "123456";
	public static final String SECURITY_KEY = "wallet-security-key";
	public static final String CONTROLLER_KEY = "wallet-controller-key";

	private static volatile boolean pays;
	/** Paid trades: tradeId → amount in fen. */
	public static final Map<String, Integer> trades = new ConcurrentHashMap<String, Integer>();

	/** Billing: a test's own call makes the wallet answer paid. */
	public static void answerPaid(boolean paid) {
		pays = paid;
	}

	static void install(Gateway g) {
		pays = false;
		trades.clear();
		g.on("/cashiersdk/cashsdk/index.html", r -> PAGE);
		g.on("/cashiersdk/cashsdk/pay", r -> {
			JSONObject order = Gateway.Request.json(r.param("order"));
			JSONObject o = new JSONObject();
			String ts = r.param("timestamp");
			if (ts.isEmpty() || !ts.equals(decry(r.param("cipher"), PAY_PASSWORD, SECURITY_KEY, CONTROLLER_KEY))) {
				o.put("paid", false).put("msg", "支付密码错误");
			} else if (!pays || order.optInt("tradeAmount") <= 0) {
				o.put("paid", false).put("msg", "未支付");
			} else {
				trades.put(order.optString("tradeId"), order.optInt("tradeAmount"));
				o.put("paid", true).put("msg", "支付成功");
			}
			return o.toString();
		});
	}

	/** Java twin of stubs/native/secsqlite3.c, backwards: hex in, the XOR with the key stream gives the text. */
	static String decry(String hex, String key, String iv, String isdhy) {
		if (!hex.matches("([0-9A-F]{2})*")) {
			return null;
		}
		int state = mix(mix(mix(0x811c9dc5, key), iv), isdhy);
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			state = state * 1103515245 + 12345;
			out[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ (state >>> 24));
		}
		return new String(out, java.nio.charset.StandardCharsets.UTF_8);
	}

	private static int mix(int h, String s) {
		for (byte c : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			h = (h ^ (c & 0xff)) * 16777619;
		}
		return (h ^ 0x7c) * 16777619;
	}

	static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>\n"
			+ "<p id=\"name\"></p><p id=\"amount\"></p><input id=\"pwd\" type=\"password\">\n"
			+ "<button onclick=\"pay()\">支付</button><button onclick=\"PAPaySDK.close()\">取消</button>\n"
			+ "<script>var order;\n"
			+ "window.deviceready=function(){order=JSON.parse(PAPaySDK.getOrder());"
			+ "document.getElementById('name').textContent=order.tradeName;"
			+ "document.getElementById('amount').textContent=(order.tradeAmount/100).toFixed(2)+'元';};\n"
			+ "function pay(){PAPaySDK.loading('show','支付中...');var ts=String(Date.now());"
			+ "var c=PAPaySDK.encry(document.getElementById('pwd').value,ts,'" + SECURITY_KEY + "','" + CONTROLLER_KEY + "');"
			+ "var x=new XMLHttpRequest();x.open('POST','pay');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
			+ "x.onload=function(){PAPaySDK.loading('hide','');var a=JSON.parse(x.responseText);"
			+ "if(a.paid){PAPaySDK.notify('success','支付成功',a.msg,'');}else{PAPaySDK.notify('alert','支付失败',a.msg,'');}};"
			+ "x.send('order='+encodeURIComponent(JSON.stringify(order))+'&timestamp='+ts+'&cipher='+c);}\n"
			+ "</script></body></html>";
}

package com.jalnotia.gateway;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

/**
 * Stand-in for every server the app talks to (a plain test double, not the real servers).
 *
 * It listens on a loopback port and is reached as the JVM's HTTP and HTTPS proxy
 * ({@link #start()} sets http(s).proxyHost/Port), so no request leaves the machine, the fixed
 * IP the code names included. HTTPS arrives as CONNECT and is answered with TLS, using the
 * certificate the build makes (system property gateway.keystore, password changeit).
 *
 * Requests are dispatched on the path; the gateways by their "opt" field, Agent.ashx by "action".
 * All state (users, balances, orders, schemes) lives in {@link Store}; issues and deadlines come
 * from the clock and each past issue's draw from a fixed seed and its issue number.
 *
 * Requests served (the app's field names are opt, auth, info; auth is JSON with "uid"):
 * - /ashx/AppGateway.ashx opt 29: lottery list with each lottery's current issue; info
 *   {"lotteryId": id or ""}; answer {error, serverTime, lotteries[]} (see {@link #lotteryJson}).
 * Each area's installer below adds its own requests and documents them at its top. A path ending in
 * "/" serves every file under it; a handler may answer bytes (sent as image/png).
 */
public class Gateway implements Closeable {

	/** A request as the app sent it. */
	public static class Request {
		public String method, host, path, body;
		public final Map<String, String> params = new HashMap<String, String>();

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The "info" field as JSON (lenient, as the app writes it); empty when absent. */
		public JSONObject info() {
			return json(param("info"));
		}

		/** The "auth" field as JSON. */
		public JSONObject auth() {
			return json(param("auth"));
		}

		/** The signed-in user's id from auth, "" when none. */
		public String uid() {
			return auth().optString("uid", "").trim();
		}

		static JSONObject json(String text) {
			try {
				return new JSONObject(text);
			} catch (Exception e) {
				return new JSONObject();
			}
		}
	}

	/** Answers one request with a body (JSON or HTML); null gives 404. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	public final Store store;
	private final Map<String, Handler> paths = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Handler> opts = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Handler> actions = new ConcurrentHashMap<String, Handler>();
	private final ServerSocket server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private SSLContext tls;

	public Gateway() throws IOException {
		store = new Store();
		Handler byOpt = new Handler() {
			public Object handle(Request r) throws Exception {
				Handler h = opts.get(r.param("opt"));
				return h == null ? null : h.handle(r);
			}
		};
		on("/ashx/AppGateway.ashx", byOpt);
		on("/ashx/H5Gateway.ashx", byOpt);
		on("/ashx/Agent.ashx", new Handler() {
			public Object handle(Request r) throws Exception {
				Handler h = actions.get(r.param("action"));
				return h == null ? null : h.handle(r);
			}
		});
		onOpt("29", new Handler() {
			public Object handle(Request r) throws Exception {
				return lotteryJson(r.info().optString("lotteryId"));
			}
		});
		// each area adds its requests here
		ElevenGateway.install(this);
		ShellGateway.install(this);
		SportsGateway.install(this);
		WalletGateway.install(this);
		AccountGateway.install(this);
		TrendGateway.install(this);
		RecordsGateway.install(this);
		LifeGateway.install(this);
		SsqGateway.install(this);
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/** Starts a gateway and points this JVM's HTTP and HTTPS proxies at it. */
	public static Gateway start() throws IOException {
		Gateway g = new Gateway();
		g.pool.execute(g::acceptLoop);
		String port = String.valueOf(g.port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		return g;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void on(String path, Handler h) {
		paths.put(path, h);
	}

	public void onOpt(String opt, Handler h) {
		opts.put(opt, h);
	}

	public void onAction(String action, Handler h) {
		actions.put(action, h);
	}

	@Override
	public void close() throws IOException {
		for (String k : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" }) {
			System.clearProperty(k);
		}
		server.close();
		pool.shutdownNow();
	}

	/** opt 29: the lotteries (all, or the one asked for) with their current issues. */
	public String lotteryJson(String lotteryId) throws Exception {
		JSONObject o = new JSONObject();
		org.json.JSONArray list = new org.json.JSONArray();
		long now = store.now();
		for (Store.LotteryDef d : store.lotteries.values()) {
			if (lotteryId.length() > 0 && !lotteryId.equals(d.id)) {
				continue;
			}
			Store.Issue cur = store.current(d.id, now);
			Store.Issue last = store.issue(d.id, cur.index - 1);
			JSONObject l = new JSONObject();
			l.put("lotteryID", d.id);
			l.put("lotteryName", d.name);
			// the JC lotteries (72, 73) sell by match, not by issue
			l.put("isuseId", "72".equals(d.id) || "73".equals(d.id) ? "" : String.valueOf(cur.index));
			l.put("isuseName", cur.name);
			l.put("startTime", Store.format(cur.start));
			l.put("endTime", Store.format(cur.deadline));
			l.put("distanceTime", cur.deadline);
			l.put("distanceTime2", cur.end);
			l.put("lastIsuseName", last.name);
			l.put("lastWinNumber", ShellGateway.winNumberText(store.draw(d.id, last.index)));
			l.put("isWeek", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new java.util.Date(last.end)));
			l.put("isOpenToday", Store.format(cur.end).substring(0, 10).equals(Store.format(now).substring(0, 10)));
			l.put("isCansale", "1");
			l.put("showText", d.showText);
			l.put("noteStyle", "0");
			org.json.JSONArray chase = new org.json.JSONArray();
			for (int k = 0; k < 20; k++) {
				chase.put(store.issue(d.id, cur.index + k).name);
			}
			l.put("dtCanChaseIsuses", chase);
			list.put(l);
		}
		o.put("error", list.length() == 0 ? "-1" : "0");
		o.put("serverTime", Store.format(now));
		o.put("lotteries", list);
		return o.toString();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				pool.execute(() -> serve(s, null));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s, String tunnelHost) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			String head = readHead(in);
			if (head == null) {
				return;
			}
			String[] lines = head.split("\r\n");
			String[] first = lines[0].split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (int i = 1; i < lines.length; i++) {
				int c = lines[i].indexOf(':');
				if (c > 0) {
					headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
				}
			}
			OutputStream out = socket.getOutputStream();
			if ("CONNECT".equals(first[0])) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				String[] hp = first[1].split(":");
				SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(socket, hp[0], Integer.parseInt(hp[1]), true);
				ssl.setUseClientMode(false);
				serve(ssl, hp[0]);
				return;
			}
			byte[] body = readBody(in, headers);
			Request r = new Request();
			r.method = first[0];
			URI uri = URI.create(first[1]);
			r.host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost : headers.get("host");
			r.path = uri.getRawPath();
			r.body = new String(body, StandardCharsets.UTF_8);
			parseForm(uri.getRawQuery(), r.params);
			String type = headers.get("content-type");
			if (type == null || type.contains("form")) {
				parseForm(r.body, r.params);
			}
			respond(out, r);
		} catch (Exception e) {
			// the connection is dropped, as a broken server would
		}
	}

	private void respond(OutputStream out, Request r) throws IOException {
		int status = 200;
		String text;
		Handler h = paths.get(r.path);
		if (h == null && r.path.lastIndexOf('/') > 0) {
			h = paths.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
		}
		try {
			Object result = h == null ? null : h.handle(r);
			if (result instanceof byte[]) {
				byte[] b = (byte[]) result;
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + b.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(b);
				out.flush();
				return;
			}
			if (result == null) {
				status = 404;
				text = "{\"error\":\"-404\",\"msg\":\"not served: " + r.path + "\"}";
			} else {
				text = result.toString();
			}
		} catch (Exception e) {
			status = 500;
			text = "{\"error\":\"-500\",\"msg\":\"" + e + "\"}";
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		String type = text.startsWith("<") ? "text/html" : "application/json";
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c, state = 0;
		while ((c = in.read()) != -1) {
			b.write(c);
			state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
			if (state == 4) {
				return b.toString("ISO-8859-1");
			}
		}
		return null;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			while (true) {
				StringBuilder line = new StringBuilder();
				int c;
				while ((c = in.read()) != -1 && c != '\n') {
					if (c != '\r') {
						line.append((char) c);
					}
				}
				int n = Integer.parseInt(line.toString().split(";")[0].trim(), 16);
				if (n == 0) {
					readHead(in);
					break;
				}
				b.write(in.readNBytes(n));
				in.read();
				in.read();
			}
		} else if (headers.containsKey("content-length")) {
			b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
		}
		return b.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("gateway.keystore", "target/gateway.jks"))) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
		}
		return tls;
	}
}

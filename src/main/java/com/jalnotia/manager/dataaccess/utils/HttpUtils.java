/*
 * Sends form-encoded POST requests, opens image GET streams over HttpURLConnection, and builds
 * JSON object text from paired key and value arrays. doPost turns I/O and runtime failures into
 * the FAIL string, so callers check for "-500" instead of catching exceptions. getImageStream
 * instead lets IOException out and returns null for any status other than 200. close releases a
 * stream and a connection that callers opened themselves.
 */
package com.jalnotia.manager.dataaccess.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求工具
 */
public class HttpUtils {

	/** 连接、读取超时（毫秒） **/
	private static final int TIMEOUT = 15000;
	/** 请求失败（网络异常、超时、服务器错误）时的返回值 **/
	public static final String FAIL = "-500";

	/**
	 * 把 keys/values（按下标一一对应）组成 JSON 对象文本，用作 auth 或 info 字段
	 * 
	 * @param unused
	 *            调用方都传 null
	 */
	public static String setAuthOrInfo(Object unused, String[] keys, String[] values) {
		JSONObject obj = new JSONObject();
		if (keys != null && values != null) {
			// Pairs are taken up to the shorter array, so extra keys or values are dropped; a
			// repeated key keeps its last value, e.g. keys {a,a} with values {1,2} give {"a":"2"}.
			for (int i = 0; i < keys.length && i < values.length; i++) {
				try {
					obj.put(keys[i], values[i] == null ? "" : values[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj.toString();
	}

	/**
	 * 以 application/x-www-form-urlencoded（UTF-8）提交 names[i]=values[i]
	 * 
	 * @return 响应内容；失败时返回 "-500"，不会返回 null
	 */
	public static String doPost(String[] names, String[] values, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (names != null && values != null) {
				// Stops at the shorter array, and each name and value is percent-encoded as UTF-8,
				// e.g. name "a b" with value "x&y" becomes a+b=x%26y.
				for (int i = 0; i < names.length && i < values.length; i++) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
							.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
				}
			}
			// The byte length is taken after UTF-8 encoding because fixed-length streaming needs
			// the exact count; a Chinese character is three bytes, not one.
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Sends a declared Content-Length instead of buffering the body, which requires
			// writing exactly data.length bytes.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			// For error statuses getInputStream throws IOException, so a 4xx or 5xx reply also
			// ends as FAIL rather than returning the error body.
			InputStream in = conn.getInputStream();
			try {
				return readString(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return FAIL;
		} catch (RuntimeException e) {
			// 非法地址等
			e.printStackTrace();
			return FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET 请求图片，返回响应流（由调用方读取并关闭）
	 */
	public static InputStream getImageStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		// Only exactly 200 returns a stream; any other status, e.g. 204 or 304, disconnects and
		// gives null, so callers check for null.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	/**
	 * 关闭读取流并断开连接（两者都可为 null），供自行发 GET 的调用方在 finally 中调用
	 */
	public static void close(Closeable reader, HttpURLConnection conn) {
		if (reader != null) {
			try {
				// A failed close is only logged, so the disconnect below still runs.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Reads until end of stream and holds the whole body in memory before decoding.
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		// Decodes as UTF-8 whatever charset the response declares.
		return new String(bos.toByteArray(), "UTF-8");
	}
}

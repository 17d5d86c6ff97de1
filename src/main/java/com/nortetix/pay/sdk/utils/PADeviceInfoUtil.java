/*
 * Gathers device, network, screen, root and location facts into one JSON string for the payment
 * flow. getDataCollectionInfo fills a HashMap from the telephony and Wi-Fi services and the
 * private helpers. PAGPSLocationUtil supplies the coordinates and PAUDIDUtil the persisted
 * identifier, and the map is then serialized with org.json. Every helper is static and keeps no
 * state. Some keys end with a colon and others do not, so readers of the JSON must match each key
 * exactly as written.
 */
package com.nortetix.pay.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

/**
 * 获取设备相关信息
 */
public final class PADeviceInfoUtil {

	/**
	 * Uses tm and wf without null checks, so both the telephony and Wi-Fi services must be
	 * available on the device.
	 */
	public static String getDataCollectionInfo(Context context) {

		// 取得相关系统服务
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wf = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// token_no is the identifier cached by PAUDIDUtil, which is created and written to storage
		// on first use.
		hashMap.put("token_no", getRandomString(context));
		hashMap.put("imsi:", tm.getSubscriberId());
		hashMap.put("mac:", wf.getConnectionInfo().getMacAddress());
		hashMap.put("imei:", tm.getDeviceId());
		hashMap.put("os_name:", "Android");
		hashMap.put("os_version:", android.os.Build.VERSION.RELEASE);
		hashMap.put("isRoot:", isRoot());
		hashMap.put("gmt_time:", getTime());
		hashMap.put("size:", getWeithAndHeith(context));
		hashMap.put("brand:", android.os.Build.MANUFACTURER);
		hashMap.put("phone_model:", android.os.Build.MODEL);
		hashMap.put("language", context.getResources().getConfiguration().locale.getLanguage());
		// The first non-loopback IPv4 address found on any interface, or null when there is none.
		hashMap.put("ip", getLocalIpAddress1());
		hashMap.put("cellinfo", getCellInfo(tm));
		hashMap.put("wifi", wf.getConnectionInfo().getSSID());
		hashMap.put("wifi_mac", wf.getConnectionInfo().getBSSID());

		// 获取经纬度及获取数据来源
		String[] locations = PAGPSLocationUtil.getGPSLocation(context, null);
		// getGPSLocation leaves all three slots null when no provider has a last known fix, so
		// Lat, Lng and location_type can all be null.
		hashMap.put("Lat", locations[0]);
		hashMap.put("Lng", locations[1]);
		hashMap.put("location_type", locations[2]);
		JSONObject json = new JSONObject(hashMap);
		return json.toString();
	}

	private static String getTime() {
		// Formats the current instant in GMT rather than in local time, e.g. 02:00 local at UTC+8
		// is written as 18:00 of the previous day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());// 设置日期格式
		df.setTimeZone(TimeZone.getTimeZone("GMT"));

		return df.format(new Date().getTime());// new Date()为获取当前系统时间
	}

	@SuppressWarnings("unused")
	private static String getLocalIpAddress(WifiManager wf) {
		int ip = wf.getConnectionInfo().getIpAddress();
		return intToIp(ip);
	}

	/**
	 * Treats the int as little-endian octets with the low byte first, so 0x0100A8C0 yields
	 * 192.168.0.1.
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Walks every interface and its addresses in enumeration order and returns the first
	 * non-loopback address that InetAddressUtils accepts as IPv4, skipping IPv6 entries; a
	 * SocketException or no match gives null.
	 */
	private static String getLocalIpAddress1() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String sAddr = inetAddress.getHostAddress().toUpperCase(Locale.getDefault());
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (isIPv4)
							return sAddr;
					}
				}
			}
		} catch (SocketException ex) {
			PAUtils.e("WifiPreference IpAddress" + ":" + ex.toString());
		}
		return null;
	}

	/**
	 * Reads the cell location only for the listed 2G and CDMA network types; any other type, or a
	 * null location, gives an empty string, and otherwise the location's toString text is
	 * returned.
	 */
	private static String getCellInfo(TelephonyManager tm) {
		// 判断当前网络状态
		int type = tm.getNetworkType();
		CellLocation location = null;
		String ret = "";
		if (type == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| type == TelephonyManager.NETWORK_TYPE_CDMA
				|| type == TelephonyManager.NETWORK_TYPE_1xRTT
				|| type == TelephonyManager.NETWORK_TYPE_EDGE
				|| type == TelephonyManager.NETWORK_TYPE_GPRS) {
			location = tm.getCellLocation();
			if (location instanceof CdmaCellLocation) {
				ret = ((CdmaCellLocation) location).toString();
			} else if (location instanceof GsmCellLocation) {
				ret = ((GsmCellLocation) location).toString();
			}
		}
		if (location != null)
			ret = location.toString();
		return ret;
	}

	/**
	 * 获取屏幕宽度和高度
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private static String getWeithAndHeith(Context context) {
		// Returns width*height in pixels, e.g. 1080*1920; API 13 and later use getSize, while
		// older releases use the width and height getters.
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		Point point = new Point();
		if (Build.VERSION.SDK_INT >= 13)
			display.getSize(point);
		else {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point.x + "*" + point.y;
	}

	/**
	 * 判断手机是否root，不弹出root请求框
	 */
	private static boolean isRoot() {
		// Only checks whether an su file exists in /system/bin or /system/xbin, so no root prompt
		// appears; any exception leaves the result false.
		boolean bool = false;

		try {
			if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
				bool = false;
			} else {
				bool = true;
			}
		} catch (Exception e) {
		}
		return bool;
	}

	/**
	 * 获取随机字符串
	 */
	private static String getRandomString(Context context) {
		return PAUDIDUtil.uuid(context);
	}

}

/*
 * Builds the JSON strings sent as the auth and info fields of gateway requests. Auth carries the
 * user ID, a timestamp and a checksum that getCrc computes with MD5. Each info builder writes one
 * flat JSONObject, and all four order builders end in betInfo, differing only in how they get the
 * bet text, play type and count. nvl turns null strings into empty ones before they are put. On a
 * JSON error the stack trace is printed and the object built so far is returned.
 */
package com.jalnotia.manager.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalnotia.manager.dataaccess.SelectedNumbers;

/**
 * 网关请求的 auth / info 字段（JSON 文本）
 * <p>
 * auth 的格式：{"loginType":"1","uid":..,"timestamp":..,"imei":..,"crc":..}。网关只从 auth 中读取
 * "uid"（"-1" 或 "" 表示未登录），其余字段仅随请求发送。
 */
public class RspBodyBaseBean {

	/**
	 * 生成 auth（只带用户ID）
	 * 
	 * @param uid
	 *            用户ID，未登录时为 "-1"
	 */
	public static String getAuthNew(String uid) {
		// The timestamp is taken once and used in both the checksum and the auth, so the two
		// match.
		String time = getTimestamp();
		// Passes empty imei, key and info. Note that getCrc's parameter order is time, imei, key,
		// info, uid.
		String crc = getCrc(time, "", "", "", uid);
		return getAuth(crc, time, "", uid);
	}

	/**
	 * 校验码：time + imei + uid + info + key 的 MD5
	 */
	public static String getCrc(String time, String imei, String key, String info, String uid) {
		// The concatenation order differs from the parameter order: uid comes before info, and key
		// comes last. Callers must pass arguments by position, not by the order of this formula.
		return MD5.md5(nvl(time) + nvl(imei) + nvl(uid) + nvl(info) + nvl(key));
	}

	/**
	 * 生成 auth
	 */
	public static String getAuth(String crc, String time, String imei, String uid) {
		JSONObject obj = new JSONObject();
		try {
			// loginType is always "1".
			obj.put("loginType", "1");
			// nvl matters here: org.json's put with a null value removes the key, so without it
			// uid would be missing instead of empty.
			obj.put("uid", nvl(uid));
			obj.put("timestamp", nvl(time));
			obj.put("imei", nvl(imei));
			obj.put("crc", nvl(crc));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 数字彩下单（opt 11）的 info：代购 / 追号
	 * 
	 * @param share 总份数，buyShare 认购份数，assureShare 保底份数，bonus 佣金比例(%)
	 * @param chaseCount 追号期数（0 不追号），chaseMoney 追号总金额
	 * @param list 所选号码，每注一行 "号码|玩法ID"
	 */
	public static String getOrderPayInfo(String lotteryId, String isuseId, int multiple, int share, int buyShare,
			int assureShare, int bonus, String title, String description, int secrecyLevel, double money, int count,
			int chaseCount, double chaseMoney, List<SelectedNumbers> list, int isStopChase, int playTypeId) {
		return betInfo(lotteryId, isuseId, multiple, share, buyShare, assureShare, bonus, title, description,
				secrecyLevel, money, count, chaseCount, chaseMoney, numbers(list), isStopChase, playTypeId);
	}

	/**
	 * 数字彩合买下单（opt 11）的 info，参数同 {@link #getOrderPayInfo}
	 */
	public static String changeBet_info2(String lotteryId, String isuseId, int multiple, int share, int buyShare,
			int assureShare, int bonus, String title, String description, int secrecyLevel, double money, int count,
			int chaseCount, double chaseMoney, List<SelectedNumbers> list, int isStopChase) {
		// The play type is taken from the first entry; an empty list gives 0.
		int playTypeId = list.isEmpty() ? 0 : list.get(0).getPlayType();
		return betInfo(lotteryId, isuseId, multiple, share, buyShare, assureShare, bonus, title, description,
				secrecyLevel, money, count, chaseCount, chaseMoney, numbers(list), isStopChase, playTypeId);
	}

	/**
	 * 竞彩下单（opt 11）的 info，投注内容为整段文本
	 */
	public static String changeBet_info_new(String lotteryId, String isuseId, int multiple, int share, int buyShare,
			int assureShare, int bonus, String title, String description, int secrecyLevel, double money, double count,
			int chaseCount, double chaseMoney, String lotteryNumber, String playTypeId) {
		// count is truncated toward zero, e.g. 3.9 becomes 3, and isStopChase is always 0.
		// playTypeId must be a decimal integer, or parseInt throws NumberFormatException.
		return betInfo(lotteryId, isuseId, multiple, share, buyShare, assureShare, bonus, title, description,
				secrecyLevel, money, (int) count, chaseCount, chaseMoney, lotteryNumber, 0, Integer.parseInt(playTypeId));
	}

	/**
	 * 竞彩合买下单（opt 11）的 info
	 */
	public static String changeBet_info(String lotteryId, String isuseId, int multiple, int share, int buyShare,
			int assureShare, int bonus, String title, String description, int secrecyLevel, double money, double count,
			int chaseCount, double chaseMoney, String lotteryNumber, String playTypeId) {
		// Delegates with the same arguments, so group-buy and normal sports orders produce
		// identical info.
		return changeBet_info_new(lotteryId, isuseId, multiple, share, buyShare, assureShare, bonus, title,
				description, secrecyLevel, money, count, chaseCount, chaseMoney, lotteryNumber, playTypeId);
	}

	/**
	 * 合买方案列表的 info
	 * 
	 * @param lotteryId
	 *            彩种 id, 多个以逗号分隔
	 */
	public static String changeJoin_info(String lotteryId, int pageIndex, int pageSize, int orderBy, int orderType) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("lotteryId", nvl(lotteryId));
			obj.put("pageIndex", pageIndex);
			obj.put("pageSize", pageSize);
			obj.put("orderBy", orderBy);
			obj.put("orderType", orderType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	private static String numbers(List<SelectedNumbers> list) {
		StringBuilder sb = new StringBuilder();
		for (SelectedNumbers n : list) {
			// For example, entries "123"/601 and "456"/601 give "123|601\n456|601". The newline
			// goes only between entries, and an empty list gives "".
			sb.append(sb.length() == 0 ? "" : "\n").append(n.getLotteryNumber()).append("|").append(n.getPlayType());
		}
		return sb.toString();
	}

	private static String betInfo(String lotteryId, String isuseId, int multiple, int share, int buyShare,
			int assureShare, int bonus, String title, String description, int secrecyLevel, double money, int count,
			int chaseCount, double chaseMoney, String lotteryNumber, int isStopChase, int playTypeId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("lotteryId", nvl(lotteryId));
			obj.put("isuseId", nvl(isuseId));
			obj.put("multiple", multiple);
			obj.put("share", share);
			obj.put("buyShare", buyShare);
			obj.put("assureShare", assureShare);
			obj.put("schemeBonusScale", bonus);
			obj.put("title", nvl(title));
			obj.put("description", nvl(description));
			obj.put("secrecyLevel", secrecyLevel);
			// org.json rejects NaN or infinite doubles with a JSONException. In that case only the
			// fields put before it reach the returned string.
			obj.put("money", money);
			obj.put("count", count);
			obj.put("chaseCount", chaseCount);
			obj.put("chaseMoney", chaseMoney);
			obj.put("isStopChase", isStopChase);
			obj.put("playTypeId", playTypeId);
			obj.put("lotteryNumber", nvl(lotteryNumber));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 投注记录的 info
	 * 
	 * @param lotteryIds
	 *            彩种 id, 多个以逗号分隔
	 * @param isPurchasing
	 *            0 自购, 1 合买, 3 全部
	 * @param status
	 *            1 普通, 2 追号, 3 中奖, 4 等待开奖, 5 合买
	 */
	public static String changeMyLotteryInfo_Info(String lotteryIds, int pageIndex, int pageSize, int sort,
			int isPurchasing, int status) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("lotteryIds", nvl(lotteryIds));
			obj.put("pageIndex", pageIndex);
			obj.put("pageSize", pageSize);
			obj.put("sort", sort);
			obj.put("isPurchasing", isPurchasing);
			obj.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 追号方案各期详情的 info
	 */
	public static String changeChaseDetail_info(String schemeId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("schemeId", nvl(schemeId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String getTimestamp() {
		// 14 digits from year to second in the device's time zone; Locale.CHINA fixes the digit
		// style whatever the device locale.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	private static String nvl(String s) {
		// Empty string for null, so a key is written with "" instead of being dropped.
		return s == null ? "" : s;
	}
}

/*
 * Holds process-wide state: the signed-in user and login key, lottery data by id, the basket of
 * selected numbers, and sport match selections. It also fetches lottery data from the gateway.
 * getDate (operation "29") updates or creates one Lottery per returned entry in mapLottery under
 * the App lock, then appends new ones to listLottery on the main thread. getMatches (operation
 * "30") groups football or basketball matches by day and stores them on lottery 72 or 73. Both
 * return "0" on success, "-500" when the raw reply was "-500", and another code otherwise; the
 * fragments call them from AsyncTask workers.
 */
package com.jalnotia.manager.utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.protocol.RspBodyBaseBean;

/**
 * 全局应用: 登录用户、彩种列表、购彩篮等全局状态
 */
public class App extends Application {

	/** 网关地址 */
	public static final String GATEWAY = "https://m.lottery.example/ashx/AppGateway.ashx";
	/** 登录后服务器给的密钥 (app_key = MD5(uid + loginKey)) */
	public static String loginKey = "";
	/** 声音设置 (首选项 isVoice) */
	public static int voice;
	/** 大厅视图设置 (首选项 isChange) */
	public static int view;

	/** 登录用户, 未登录为 null */
	public Users user;
	/** 请求字段名 */
	public String[] names = { "opt", "auth", "info" };
	/** 充值记录请求地址 */
	public String Domain = GATEWAY;
	/** 服务器时间 yyyy-MM-dd HH:mm:ss, 未知为 "" */
	public String serverTime = "";
	/** 主界面要打开的页签 (1 大厅 .. 5 我的) */
	public int currentFragment;
	/** 最大倍数 */
	public int beishu = 999;
	/** 摇一摇间隔 (毫秒) */
	public int vibrateSpeed = 300;

	/**
	 * Display order for the hall and the results list. getDate appends new lotteries on the main
	 * thread; getMatches appends a missing 72 or 73 lottery directly.
	 */
	public List<Lottery> listLottery = new ArrayList<Lottery>();
	/**
	 * Entries are updated in place on each refresh, so anyone holding a Lottery from here sees the
	 * new values.
	 */
	public Map<String, Lottery> mapLottery = new HashMap<String, Lottery>();
	/** 数字彩种 id, 逗号分隔 (不含 72, 73) */
	public String lotteryIds = "";
	/**
	 * Ids in first-seen order; an id is added only when its Lottery is created, so it appears
	 * once.
	 */
	public List<String> allLotteryList = new ArrayList<String>();
	/** 彩种名称 → id */
	public Map<String, String> lotteryNameMap = new LinkedHashMap<String, String>();
	/** 彩种 id → 图标 */
	public Map<String, Integer> lotteryLogoMap = new HashMap<String, Integer>();

	/** 购彩篮 */
	public List<SelectedNumbers> selectNumbersList = new ArrayList<SelectedNumbers>();
	/** 竞彩选号页显示的对阵 (筛选后), spa_spa_select_matches 的组与场次位置以它为准 */
	public List<List<DtMatch>> selectMatchesList = new ArrayList<List<DtMatch>>();
	/** 竞彩选中的场次: 组 → 场次 → 选项 */
	public SparseArray<SparseArray<String>> spa_spa_select_matches = new SparseArray<SparseArray<String>>();
	/** 付款后要关闭的界面 */
	public List<Activity> activityS = new ArrayList<Activity>();
	public SoftReference<List<Drawable>> mImageCaches;

	@Override
	public void onCreate() {
		super.onCreate();
		// ids and logos are parallel arrays, so ids[i] gets logos[i]; a new lottery needs an entry
		// at the same index in both, or the logos lookup runs past its end.
		String[] ids = { "5", "39", "6", "63", "64", "3", "13", "28", "62", "70", "72", "73", "74", "75" };
		int[] logos = { R.drawable.plogo_ssq, R.drawable.plogo_dlt, R.drawable.plogo_sd, R.drawable.plogo_pl3,
				R.drawable.plogo_pl5, R.drawable.plogo_qxc, R.drawable.plogo_qlc, R.drawable.plogo_ssc,
				R.drawable.plogo_11ydj, R.drawable.plogo_11x5, R.drawable.plogo_jczq, R.drawable.plogo_jclq,
				R.drawable.plogo_sfc, R.drawable.plogo_rxj };
		for (int i = 0; i < ids.length; i++) {
			lotteryLogoMap.put(ids[i], logos[i]);
		}
	}

	/**
	 * 取彩种当前期号与截止时间 (lotteryId 为 "" 时取全部彩种), 更新 listLottery 与 mapLottery.
	 * 在子线程中调用 (listLottery 在主线程更新).
	 * 
	 * @return "0" 成功, 否则为错误码
	 */
	public String getDate(String lotteryId, Context context) {
		// The info JSON carries the requested id, where "" requests all of them, and auth is built
		// for uid "-1".
		String info = HttpUtils.setAuthOrInfo(null, new String[] { "lotteryId" }, new String[] { lotteryId });
		String result = HttpUtils.doPost(names, new String[] { "29", RspBodyBaseBean.getAuthNew("-1"), info }, GATEWAY);
		// Collects only the lotteries created by this call. The finally block hands them to the
		// main thread even when parsing fails partway, so entries already put into mapLottery also
		// reach listLottery.
		final List<Lottery> added = new ArrayList<Lottery>();
		try {
			JSONObject obj = new JSONObject(result);
			// A missing error field reads as "", which is not "0", and the method then returns
			// "-1".
			if (!"0".equals(obj.optString("error"))) {
				return obj.optString("error", "-1");
			}
			// serverTime is overwritten on each successful reply, with "" if the reply has no such
			// field.
			serverTime = obj.optString("serverTime");
			JSONArray array = obj.getJSONArray("lotteries");
			// The lock on this App instance is also taken by getMatches, so the two never change
			// the maps at the same time.
			synchronized (this) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					String id = o.getString("lotteryID");
					Lottery lottery = mapLottery.get(id);
					// Only a first-seen id is added to allLotteryList, lotteryNameMap and
					// lotteryIds, so repeated refreshes add nothing twice; a later name change
					// updates the Lottery but not the lotteryNameMap key.
					if (lottery == null) {
						lottery = new Lottery();
						lottery.setLotteryID(id);
						added.add(lottery);
						mapLottery.put(id, lottery);
						allLotteryList.add(id);
						lotteryNameMap.put(o.optString("lotteryName"), id);
						if (!"72".equals(id) && !"73".equals(id)) {
							// For example, ids returned in the order 5, 72, 39 build "5,39".
							lotteryIds = lotteryIds.length() == 0 ? id : lotteryIds + "," + id;
						}
					}
					lottery.setLotteryName(o.optString("lotteryName"));
					lottery.setIsuseId(o.optString("isuseId"));
					lottery.setIsuseName(o.optString("isuseName"));
					lottery.setStarttime(o.optString("startTime"));
					lottery.setEndtime(o.optString("endTime"));
					lottery.setDistanceTime(o.optLong("distanceTime"));
					lottery.setDistanceTime2(o.optLong("distanceTime2"));
					lottery.setLastIsuseName(o.optString("lastIsuseName"));
					lottery.setLastWinNumber(o.optString("lastWinNumber"));
					lottery.setIsWeek(o.optString("isWeek"));
					lottery.setIsOpenToday(o.optBoolean("isOpenToday"));
					lottery.setIsCansale(o.optString("isCansale"));
					lottery.setShowText(o.optString("showText"));
					// Both the list text and the grid text take the same showText value.
					lottery.setShowGridText(o.optString("showText"));
					lottery.setNoteStyle(o.optString("noteStyle"));
					JSONArray chase = o.optJSONArray("dtCanChaseIsuses");
					List<String> issues = new ArrayList<String>();
					// A missing dtCanChaseIsuses array gives an empty list rather than null.
					for (int k = 0; chase != null && k < chase.length(); k++) {
						issues.add(chase.optString(k));
					}
					lottery.setDtCanChaseIsuses(issues);
				}
			}
			return "0";
		} catch (Exception e) {
			// Any parse failure keeps a raw "-500" and maps everything else to "-1001".
			return "-500".equals(result) ? "-500" : "-1001";
		} finally {
			// 大厅与开奖列表在主线程读 listLottery: 新彩种在主线程加入 (先于调用方的 onPostExecute)
			Runnable addNew = new Runnable() {
				@Override
				public void run() {
					listLottery.addAll(added);
				}
			};
			// On the main thread the add runs at once. Otherwise it is posted before this method
			// returns, so it runs ahead of an onPostExecute that AsyncTask posts to the same
			// looper afterwards.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				addNew.run();
			} else {
				new Handler(Looper.getMainLooper()).post(addNew);
			}
		}
	}

	/**
	 * 取竞彩足球 (72) 的对阵, 按比赛日分组存入该彩种的 list_Matchs. 在子线程中调用.
	 * 
	 * @return "0" 成功, 否则为错误码
	 */
	public String getBallData(Activity activity) {
		return getMatches("72");
	}

	/**
	 * 取竞彩篮球 (73) 的对阵, 按比赛日分组存入该彩种的 list_Matchs. 在子线程中调用.
	 * 
	 * @return "0" 成功, 否则为错误码
	 */
	public String getBasketball(Activity activity) {
		return getMatches("73");
	}

	/**
	 * Shared by the football (72) and basketball (73) requests.
	 */
	private String getMatches(String lotteryId) {
		String info = HttpUtils.setAuthOrInfo(null, new String[] { "lotteryId" }, new String[] { lotteryId });
		String result = HttpUtils.doPost(names, new String[] { "30", RspBodyBaseBean.getAuthNew("-1"), info }, GATEWAY);
		try {
			JSONObject obj = new JSONObject(result);
			if (!"0".equals(obj.optString("error"))) {
				// Any server error collapses to "-1", unlike getDate, which passes the server code
				// through.
				return "-1";
			}
			JSONArray days = obj.getJSONArray("matches");
			List<List<DtMatch>> list = new ArrayList<List<DtMatch>>();
			for (int d = 0; d < days.length(); d++) {
				JSONArray day = days.getJSONArray(d);
				List<DtMatch> matches = new ArrayList<DtMatch>();
				for (int i = 0; i < day.length(); i++) {
					matches.add(toMatch(day.getJSONObject(i)));
				}
				// Days with no matches are dropped, so an index in the stored list may differ from
				// the day's index in the reply.
				if (!matches.isEmpty()) {
					list.add(matches);
				}
			}
			synchronized (this) {
				Lottery lottery = mapLottery.get(lotteryId);
				// If getDate has not yet created this lottery, it is created here, named from this
				// reply and appended to listLottery on the calling thread.
				if (lottery == null) {
					lottery = new Lottery();
					lottery.setLotteryID(lotteryId);
					lottery.setLotteryName(obj.optString("lotteryName"));
					listLottery.add(lottery);
					mapLottery.put(lotteryId, lottery);
				}
				// The whole match list is replaced on each successful call.
				lottery.setList_Matchs(list);
			}
			return "0";
		} catch (Exception e) {
			return "-500".equals(result) ? "-500" : "-1001";
		}
	}

	/**
	 * Missing fields take the defaults of the opt methods ("", 0 or false), and a missing spl
	 * array leaves the match's spl list as it was built.
	 */
	private static DtMatch toMatch(JSONObject o) {
		DtMatch m = new DtMatch();
		m.setMatchId(o.optString("matchId"));
		m.setMatchNumber(o.optString("matchNumber"));
		m.setGame(o.optString("game"));
		m.setMainTeam(o.optString("mainTeam"));
		m.setGuestTeam(o.optString("guestTeam"));
		m.setStopSellTime(o.optString("stopSellTime"));
		m.setMatchDate(o.optString("matchDate"));
		m.setMainLoseBall(o.optInt("mainLoseBall"));
		m.setWin(o.optString("win"));
		m.setFlat(o.optString("flat"));
		m.setLose(o.optString("lose"));
		m.setSpfwin(o.optString("spfwin"));
		m.setSpfflat(o.optString("spfflat"));
		m.setSpflose(o.optString("spflose"));
		m.setIn0(o.optString("in0"));
		m.setIn1(o.optString("in1"));
		m.setIn2(o.optString("in2"));
		m.setIn3(o.optString("in3"));
		m.setIn4(o.optString("in4"));
		m.setIn5(o.optString("in5"));
		m.setIn6(o.optString("in6"));
		m.setIn7(o.optString("in7"));
		m.setMainWin(o.optString("mainWin"));
		m.setMainLose(o.optString("mainLose"));
		m.setBig(o.optString("big"));
		m.setSmall(o.optString("small"));
		m.setSF(o.optBoolean("sf"));
		m.setDXF(o.optBoolean("dxf"));
		JSONArray spl = o.optJSONArray("spl");
		for (int i = 0; spl != null && i < spl.length(); i++) {
			m.getspl().add(spl.optString(i));
		}
		return m;
	}
}

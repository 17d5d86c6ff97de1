/*
 * Carries one football or basketball match and every odds value the betting screens read, in one
 * serializable type that Lottery keeps in its grouped match lists. Football and basketball fields
 * sit side by side, and the ones a given sport doesn't use stay null or false. Odds are held as
 * text, so callers parse them before any arithmetic.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩对阵（足球 / 篮球）
 */
public class DtMatch implements Serializable {

	/**
	 * Fixed at 1, so serialized matches stay readable across builds only while field changes
	 * remain compatible with Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/** 对阵ID（写入投注内容） **/
	private String matchId;
	/** 场次编号 **/
	private String matchNumber;
	/** 联赛名称 **/
	private String game;
	/** 主队 **/
	private String mainTeam;
	/** 客队 **/
	private String guestTeam;
	/** 停售时间 "yyyy-MM-dd HH:mm:ss" **/
	private String stopSellTime;
	/** 比赛日（如 周一） **/
	private String matchDate;
	/** 主队让球数 **/
	private int mainLoseBall;
	/** 让球胜平负 赔率 胜 **/
	private String win;
	/** 让球胜平负 赔率 平 **/
	private String flat;
	/** 让球胜平负 赔率 负 **/
	private String lose;
	/** 胜平负 赔率 胜 **/
	private String spfwin;
	/** 胜平负 赔率 平 **/
	private String spfflat;
	/** 胜平负 赔率 负 **/
	private String spflose;
	/** 总进球 0 赔率 **/
	private String in0;
	/** 总进球 1 赔率 **/
	private String in1;
	/** 总进球 2 赔率 **/
	private String in2;
	/** 总进球 3 赔率 **/
	private String in3;
	/** 总进球 4 赔率 **/
	private String in4;
	/** 总进球 5 赔率 **/
	private String in5;
	/** 总进球 6 赔率 **/
	private String in6;
	/** 总进球 7+ 赔率 **/
	private String in7;
	/** 篮球胜负 主胜 赔率 **/
	private String mainWin;
	/** 篮球胜负 主负 赔率 **/
	private String mainLose;
	/** 篮球大小分 大分 赔率 **/
	private String big;
	/** 篮球大小分 小分 赔率 **/
	private String small;
	/** 比分赔率，31 项：胜 0-12，平 13-17，负 18-30 **/
	private List<String> spl = new ArrayList<String>();
	/** 是否开售胜负 **/
	private boolean sf;
	/** 是否开售大小分 **/
	private boolean dxf;

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getMatchNumber() {
		return matchNumber;
	}

	public void setMatchNumber(String matchNumber) {
		this.matchNumber = matchNumber;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getMainTeam() {
		return mainTeam;
	}

	public void setMainTeam(String mainTeam) {
		this.mainTeam = mainTeam;
	}

	public String getGuestTeam() {
		return guestTeam;
	}

	public void setGuestTeam(String guestTeam) {
		this.guestTeam = guestTeam;
	}

	public String getStopSellTime() {
		return stopSellTime;
	}

	public void setStopSellTime(String stopSellTime) {
		this.stopSellTime = stopSellTime;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	/**
	 * An int that defaults to 0 when never set, so a zero here can't tell "no handicap" apart from
	 * "not filled in".
	 */
	public int getMainLoseBall() {
		return mainLoseBall;
	}

	public void setMainLoseBall(int mainLoseBall) {
		this.mainLoseBall = mainLoseBall;
	}

	/**
	 * The handicap odds win, flat and lose are separate from the plain spfwin, spfflat and spflose
	 * trio; mixing the two pairs up odds from different play types.
	 */
	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public String getFlat() {
		return flat;
	}

	public void setFlat(String flat) {
		this.flat = flat;
	}

	public String getLose() {
		return lose;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public String getSpfwin() {
		return spfwin;
	}

	public void setSpfwin(String spfwin) {
		this.spfwin = spfwin;
	}

	public String getSpfflat() {
		return spfflat;
	}

	public void setSpfflat(String spfflat) {
		this.spfflat = spfflat;
	}

	public String getSpflose() {
		return spflose;
	}

	public void setSpflose(String spflose) {
		this.spflose = spflose;
	}

	/**
	 * Total-goal odds are eight separate fields rather than a list, so code that loops over them
	 * has to call in0 through in7 one by one.
	 */
	public String getIn0() {
		return in0;
	}

	public void setIn0(String in0) {
		this.in0 = in0;
	}

	public String getIn1() {
		return in1;
	}

	public void setIn1(String in1) {
		this.in1 = in1;
	}

	public String getIn2() {
		return in2;
	}

	public void setIn2(String in2) {
		this.in2 = in2;
	}

	public String getIn3() {
		return in3;
	}

	public void setIn3(String in3) {
		this.in3 = in3;
	}

	public String getIn4() {
		return in4;
	}

	public void setIn4(String in4) {
		this.in4 = in4;
	}

	public String getIn5() {
		return in5;
	}

	public void setIn5(String in5) {
		this.in5 = in5;
	}

	public String getIn6() {
		return in6;
	}

	public void setIn6(String in6) {
		this.in6 = in6;
	}

	public String getIn7() {
		return in7;
	}

	public void setIn7(String in7) {
		this.in7 = in7;
	}

	/**
	 * Basketball odds; for a football match these stay null, so check before parsing.
	 */
	public String getMainWin() {
		return mainWin;
	}

	public void setMainWin(String mainWin) {
		this.mainWin = mainWin;
	}

	public String getMainLose() {
		return mainLose;
	}

	public void setMainLose(String mainLose) {
		this.mainLose = mainLose;
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	/**
	 * Returns the live list, not a copy, so adding or clearing entries changes this match; it
	 * starts empty, so get(13) on an unfilled match throws IndexOutOfBoundsException.
	 */
	public List<String> getspl() {
		return spl;
	}

	/**
	 * Keeps the given reference, so later edits by the caller show through here; passing null
	 * makes getspl return null instead of the initial empty list.
	 */
	public void setSpl(List<String> spl) {
		this.spl = spl;
	}

	/**
	 * Both sale flags default to false, so a match reads as not on sale for win/lose or over/under
	 * until set to true.
	 */
	public boolean isSF() {
		return sf;
	}

	public void setSF(boolean sf) {
		this.sf = sf;
	}

	public boolean isDXF() {
		return dxf;
	}

	public void setDXF(boolean dxf) {
		this.dxf = dxf;
	}

}

/*
 * Describes one lottery and its current issue: ids and names, the sale window, display text, the
 * previous draw, the issues open for chasing and, for match-based games, the matches grouped by
 * date. Times come twice, as absolute millisecond timestamps for countdowns and as formatted
 * strings. The nested DtMatch lists are serialized along with the object.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 彩种及其当前期信息
 */
public class Lottery implements Serializable {

	/**
	 * Fixed at 1, so a stored or passed Lottery keeps deserializing only while field changes here
	 * and in DtMatch stay serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 彩种ID **/
	private String lotteryID;
	/** 彩种名称 **/
	private String lotteryName;
	/** 当前期ID（空表示未取得当前期） **/
	private String isuseId;
	/** 当前期号 **/
	private String isuseName;
	/** 本期投注截止时间（绝对时间，毫秒） **/
	private long distanceTime;
	/** 下一阶段时间（下期开始 / 开奖，绝对时间，毫秒） **/
	private long distanceTime2;
	/** 本期开始时间 "yyyy-MM-dd HH:mm:ss" **/
	private String starttime;
	/** 截止时间 "yyyy-MM-dd HH:mm:ss" **/
	private String endtime;
	/** 是否在售 "0" 暂停销售 **/
	private String isCansale;
	/** 今日是否开奖 **/
	private boolean isOpenToday;
	/** 大厅列表说明文字 **/
	private String showText;
	/** 大厅九宫格说明文字 **/
	private String showGridText;
	/** 说明文字样式 "1" 红字加金币 **/
	private String noteStyle;
	/** 主队（竞彩大厅显示） **/
	private String mainTeam;
	/** 客队（竞彩大厅显示） **/
	private String guestTeam;
	/** 上期期号 **/
	private String lastIsuseName;
	/** 上期开奖号码 **/
	private String lastWinNumber;
	/** 上期开奖星期 **/
	private String isWeek;
	/** 可追号的期（size 为最多可追期数） **/
	private List<String> dtCanChaseIsuses = new ArrayList<String>();
	/** 竞彩对阵，外层按日期分组 **/
	private List<List<DtMatch>> list_Matchs = new ArrayList<List<DtMatch>>();

	public String getLotteryID() {
		return lotteryID;
	}

	public void setLotteryID(String lotteryID) {
		this.lotteryID = lotteryID;
	}

	public String getLotteryName() {
		return lotteryName;
	}

	public void setLotteryName(String lotteryName) {
		this.lotteryName = lotteryName;
	}

	public String getIsuseId() {
		return isuseId;
	}

	public void setIsuseId(String isuseId) {
		this.isuseId = isuseId;
	}

	public String getIsuseName() {
		return isuseName;
	}

	public void setIsuseName(String isuseName) {
		this.isuseName = isuseName;
	}

	/**
	 * Absolute milliseconds, so the time left is this minus the current clock, e.g. a deadline of
	 * 1,000,000 read at 940,000 leaves 60,000 ms, one minute.
	 */
	public long getDistanceTime() {
		return distanceTime;
	}

	public void setDistanceTime(long distanceTime) {
		this.distanceTime = distanceTime;
	}

	/**
	 * Also absolute milliseconds, so it is subtracted from the clock the same way as distanceTime.
	 */
	public long getDistanceTime2() {
		return distanceTime2;
	}

	public void setDistanceTime2(long distanceTime2) {
		this.distanceTime2 = distanceTime2;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * Text flag, so test it with "0".equals(getIsCansale()), which also copes with a null value.
	 */
	public String getIsCansale() {
		return isCansale;
	}

	public void setIsCansale(String isCansale) {
		this.isCansale = isCansale;
	}

	public boolean getIsOpenToday() {
		return isOpenToday;
	}

	public void setIsOpenToday(boolean isOpenToday) {
		this.isOpenToday = isOpenToday;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShowGridText() {
		return showGridText;
	}

	public void setShowGridText(String showGridText) {
		this.showGridText = showGridText;
	}

	public String getNoteStyle() {
		return noteStyle;
	}

	public void setNoteStyle(String noteStyle) {
		this.noteStyle = noteStyle;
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

	public String getLastIsuseName() {
		return lastIsuseName;
	}

	public void setLastIsuseName(String lastIsuseName) {
		this.lastIsuseName = lastIsuseName;
	}

	public String getLastWinNumber() {
		return lastWinNumber;
	}

	public void setLastWinNumber(String lastWinNumber) {
		this.lastWinNumber = lastWinNumber;
	}

	public String getIsWeek() {
		return isWeek;
	}

	public void setIsWeek(String isWeek) {
		this.isWeek = isWeek;
	}

	/**
	 * Returns the live list; its size is the most issues a chase can cover, so an empty list
	 * allows no chase issues at all.
	 */
	public List<String> getDtCanChaseIsuses() {
		return dtCanChaseIsuses;
	}

	/**
	 * Stores the reference as given with no copy, unlike the SelectedNumbers setters; null here
	 * replaces the initial empty list.
	 */
	public void setDtCanChaseIsuses(List<String> dtCanChaseIsuses) {
		this.dtCanChaseIsuses = dtCanChaseIsuses;
	}

	/**
	 * Outer list has one entry per date and each inner list holds that date's matches, e.g.
	 * get(1).get(0) is the first match of the second date group.
	 */
	public List<List<DtMatch>> getList_Matchs() {
		return list_Matchs;
	}

	public void setList_Matchs(List<List<DtMatch>> list_Matchs) {
		this.list_Matchs = list_Matchs;
	}

}

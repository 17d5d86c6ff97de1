/*
 * Holds one selected bet: the server-format and display text, play type, bet count, money and the
 * chosen red and blue balls. Setters for the ball lists store copies, while getters hand out the
 * stored lists themselves. As a result, edits made through a getter change this object, but edits
 * to a list after it was passed in do not.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一注（一组）所选号码
 */
public class SelectedNumbers implements Serializable {

	/**
	 * Fixed at 1, so stored selections stay readable only while field changes remain
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 投注内容（提交服务器的格式） **/
	private String lotteryNumber;
	/** 显示用号码 **/
	private String showLotteryNumber;
	/** 号码 **/
	private String number;
	/** 玩法ID **/
	private int playType;
	/** 类型（时时彩玩法显示） **/
	private int type;
	/** 注数 **/
	private int count;
	/** 金额 **/
	private double money;
	/** 红球（胆拖时为胆码） **/
	private List<String> redNumbers = new ArrayList<String>();
	/** 红球拖码，未设置时为 null **/
	private List<String> redTuoNum;
	/** 蓝球 **/
	private List<String> blueNumbers = new ArrayList<String>();

	public String getLotteryNumber() {
		return lotteryNumber;
	}

	public void setLotteryNumber(String lotteryNumber) {
		this.lotteryNumber = lotteryNumber;
	}

	public String getShowLotteryNumber() {
		return showLotteryNumber;
	}

	public void setShowLotteryNumber(String showLotteryNumber) {
		this.showLotteryNumber = showLotteryNumber;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public List<String> getRedNumbers() {
		return redNumbers;
	}

	/**
	 * Null until setRedTuoNum is called, unlike the red and blue lists, so check for null before
	 * iterating.
	 */
	public List<String> getRedTuoNum() {
		return redTuoNum;
	}

	public List<String> getBlueNumbers() {
		return blueNumbers;
	}

	/** 选号界面会继续复用传入的列表，所以保存副本 **/
	public void setRedNumbers(List<String> redNumbers) {
		// Passing null stores null, replacing the initial empty list, so getRedNumbers can then
		// return null.
		this.redNumbers = copy(redNumbers);
	}

	public void setRedTuoNum(List<String> redTuoNum) {
		this.redTuoNum = copy(redTuoNum);
	}

	public void setBlueNumbers(List<String> blueNumbers) {
		this.blueNumbers = copy(blueNumbers);
	}

	/**
	 * A shallow copy is enough because String elements can't change, e.g. copying ["03","07"] and
	 * then clearing the source still leaves ["03","07"] here.
	 */
	private static List<String> copy(List<String> list) {
		return list == null ? null : new ArrayList<String>(list);
	}

}

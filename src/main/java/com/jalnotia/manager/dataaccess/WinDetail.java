/*
 * Holds one prize tier of a draw: its name, how many bets won it and the per-bet prize, which is
 * text while the count is an int.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

/**
 * 开奖奖级详情
 */
public class WinDetail implements Serializable {

	/**
	 * Fixed at 1, so stored tiers stay readable only while fields stay serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 奖级名称（数字奖级 1..7） **/
	private String bonusName;
	/** 中奖注数 **/
	private int winningCount;
	/** 单注奖金 **/
	private String bonusValue;

	public String getBonusName() {
		return bonusName;
	}

	public void setBonusName(String bonusName) {
		this.bonusName = bonusName;
	}

	public int getWinningCount() {
		return winningCount;
	}

	public void setWinningCount(int winningCount) {
		this.winningCount = winningCount;
	}

	public String getBonusValue() {
		return bonusValue;
	}

	public void setBonusValue(String bonusValue) {
		this.bonusValue = bonusValue;
	}

}

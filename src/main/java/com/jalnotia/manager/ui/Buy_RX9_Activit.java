/*
 * Pick-nine variant of the match-selection screen: same list, counting display and submit flow as
 * its parent, but with its own layout, lottery id 75, play type 7501 and a count taken over every
 * 9-match subset.
 */
package com.jalnotia.manager.ui;

import com.jalnotia.manager.R;

/**
 * 任选九 (75): 当期 14 场中任选至少 9 场, 注数为每 9 场一组的各场选项数之积的和
 */
public class Buy_RX9_Activit extends Buy_SFC_Activity {

	@Override
	protected int getLayout() {
		return R.layout.activity_buy_rx9;
	}

	@Override
	protected String getDefaultLotteryId() {
		return "75";
	}

	@Override
	protected int getPlayType() {
		return 7501;
	}

	@Override
	protected int getCount() {
		// e[r]: 任取 r 场已选比赛的选项数乘积之和
		long[] e = new long[10];
		e[0] = 1;
		for (String s : selects) {
			// r runs downwards so that each match enters a product at most once, and unselected
			// matches add nothing because their length is 0. For example, 10 matches with one
			// option each give 10, and 9 matches with two options each give 512.
			for (int r = 9; r >= 1; r--) {
				e[r] += e[r - 1] * s.length();
			}
		}
		return (int) e[9];
	}
}

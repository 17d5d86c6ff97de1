/*
 * Turns one 3D/PL3 pick into a bet entry and then shows the bet list. The pick arrives in the
 * "lotteryBundle" extra as a digit list for each position, plus the play type and the count. From
 * it the code builds a number string for the order and a spaced string for display, and passes
 * both to addNumber.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotia.manager.ui.BetBaseActivity;
import com.jalnotia.manager.utils.AppTools;

import java.util.HashSet;

/**
 * 3D/排列3 投注列表：选号界面的 "lotteryBundle"{count, type, bai, shi, ge} 加入列表；
 * 买过的记录“继续购买”（带 playFlag）时列表已填好
 */
public class BetActivityFC3D extends BetBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("lotteryBundle");
		// An entry is added only on first creation and only with a positive count, so a recreated
		// screen does not add the same pick again. A missing bundle or a count of 0 just shows the
		// existing list.
		if (savedInstanceState == null && bundle != null && bundle.getInt("count") > 0) {
			int playType = bundle.getInt("type");
			String bai = join(new HashSet<String>(bundle.getStringArrayList("bai")));
			String shi = join(new HashSet<String>(bundle.getStringArrayList("shi")));
			String ge = join(new HashSet<String>(bundle.getStringArrayList("ge")));
			String number, show = null;
			// The last two digits of the play type choose the format. For 1, each position keeps
			// its own digits, so joined texts 1, 23 and 4 give the number "1(23)4" and the display
			// "1 23 4".
			if (playType % 100 == 1) {
				number = pos(bai) + pos(shi) + pos(ge);
				show = bai + " " + shi + " " + ge;
			} else if (playType % 100 == 3) {
				// 组三单式只有“重”“单”两位，重号写两次
				number = ge.length() == 0 ? bai + bai + shi : bai + shi + ge;
			} else {
				number = bai;
			}
			// For the other formats, a space is put after every character except the last, e.g.
			// "557" is shown as "5 5 7".
			if (show == null) {
				show = number.replaceAll("(.)(?!$)", "$1 ");
			}
			addNumber(show, number, playType, bundle.getInt("count"));
		}
		showList();
	}

	/** 一位选了多个数字时加括号 **/
	private String pos(String s) {
		return s.length() > 1 ? "(" + s + ")" : s;
	}

	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, SelectNumberActivityFC3D.class);
		intent.putExtra("lotteryId", AppTools.lottery.getLotteryID());
		return intent;
	}
}

/*
 * Builds a PL5 or QXC bet entry from the digits left in the shared static sets of
 * MyGridViewAdapterPL5_QXC and the count in AppTools.totalCount. It then empties both, so the same
 * pick is not added again if the screen is created once more. Seven positions are read when the
 * lottery ID is "3", and five otherwise.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotia.manager.ui.BetBaseActivity;
import com.jalnotia.manager.utils.AppTools;

import java.util.HashSet;

/**
 * 排列5/七星彩 投注列表
 */
public class BetActivityPL5_QXC extends BetBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 选号界面选好的号码（买过的记录“继续购买”时列表已填好，选号为空）
		int size = "3".equals(AppTools.lottery.getLotteryID()) ? 7 : 5;
		if (AppTools.totalCount > 0 && !MyGridViewAdapterPL5_QXC.sets.get(0).isEmpty()) {
			String show = "", number = "";
			for (int i = 0; i < size; i++) {
				String s = join(MyGridViewAdapterPL5_QXC.sets.get(i));
				show += s + " ";
				// Positions with more than one digit are wrapped in parentheses in the number but
				// not in the display. For example, joined texts 1, 23, 4, 5 and 6 give the number
				// "1(23)456" and the display "1 23 4 5 6".
				number += s.length() > 1 ? "(" + s + ")" : s;
			}
			addNumber(show.trim(), number, MyGridViewAdapterPL5_QXC.playType, AppTools.totalCount);
			for (HashSet<String> set : MyGridViewAdapterPL5_QXC.sets) {
				set.clear();
			}
			AppTools.totalCount = 0;
		}
		showList();
	}

	@Override
	protected Intent getSelectIntent() {
		Intent intent = new Intent(this, SelectNumberActivityPL5_QXC.class);
		intent.putExtra("lotteryId", AppTools.lottery.getLotteryID());
		return intent;
	}
}

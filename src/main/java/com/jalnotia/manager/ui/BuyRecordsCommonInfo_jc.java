/*
 * Turns a football or basketball competitive-betting bet string into a list with one row per match
 * and a play-type line, on top of the base order-detail screen. onCreate lets the parent build the
 * screen, then passes the intent's "scheme" to showMatches. showMatches is static so the joint-buy
 * competitive screen can reuse it. It calls select to turn each option code into a label for the
 * play type.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.ui.adapter.MyBetLotteryJCZQAdapter;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.MyListView2;

/**
 * 竞彩（72 足球 / 73 篮球）自购订单详情：与普通订单详情相同的订单信息和分享，投注内容为投注串
 * "玩法;[场次(选项,..)|..];[过关代码倍数,..]" 中的每场比赛及所选项，玩法一行带过关方式
 */
public class BuyRecordsCommonInfo_jc extends BuyRecordsCommonInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMatches(this, (Schemes) getIntent().getSerializableExtra("scheme"));
	}

	/**
	 * 每场比赛一行（场次 + 所选项），玩法一行为 "玩法 | 过关方式 | 倍数"；没有期号的订单不显示期号
	 */
	static void showMatches(Activity a, Schemes scheme) {
		// The bet string needs three ";" parts: play type, a bracketed match list and a bracketed
		// pass list; with fewer parts, parts[1] or parts[2] throws.
		String[] parts = scheme.getLotteryNumber().split(";");
		int playType = Integer.parseInt(parts[0]);
		List<String> rows = new ArrayList<String>();
		// The surrounding brackets are cut off before splitting on "|", so "[001(1,3)|002(2)]"
		// yields "001(1,3)" and "002(2)".
		for (String match : parts[1].substring(1, parts[1].length() - 1).split("\\|")) {
			// Removing ")" first leaves one "(" to split on, so "001(1,3)" becomes ["001", "1,3"],
			// the match number and its option codes.
			String[] m = match.replace(")", "").split("\\(");
			StringBuilder sb = new StringBuilder();
			for (String code : m[1].split(",")) {
				// A comma goes in only once the builder holds text, so the labels for codes 1,3 in
				// play type 7201 join as "让胜,让负".
				sb.append(sb.length() == 0 ? "" : ",").append(select(playType, Integer.parseInt(code)));
			}
			rows.add(m[0] + "  " + sb);
		}
		StringBuilder pass = new StringBuilder();
		for (String code : parts[2].substring(1, parts[2].length() - 1).split(",")) {
			// Only the first two characters of each pass entry are looked up as the pass code; any
			// characters after them are not shown here.
			pass.append(pass.length() == 0 ? "" : ",").append(NumberTools.getPassTypeName(code.substring(0, 2)));
		}
		((MyListView2) a.findViewById(R.id.lv_betInfo)).setAdapter(new ArrayAdapter<String>(a,
				R.layout.lottery_number_item, R.id.tv_lottery_number, rows));
		((TextView) a.findViewById(R.id.tv_playType)).setText(scheme.getPlayTypeName() + " | " + pass + " | "
				+ scheme.getMultiple() + "倍");
		// A null or empty issue name hides the issue row.
		if (scheme.getIsuseName() == null || scheme.getIsuseName().length() == 0) {
			a.findViewById(R.id.tv_lotteryQihao).setVisibility(View.GONE);
		}
	}

	/**
	 * 选项代码的名称：（让球）胜平负 1-3，比分 1-31，总进球 1-8 即 0-7+ 球，篮球胜负 1 主负 2 主胜，大小分 1 大分 2 小分
	 */
	private static String select(int playType, int code) {
		// Codes are 1-based, so each array lookup uses code - 1. Any play type not listed falls to
		// the win/draw/loss case, where a code outside 1-3 throws.
		switch (playType) {
		case 7202:
			return MyBetLotteryJCZQAdapter.winStr2[code - 1];
		case 7203:
			// Total-goals code 8 reads "7+球"; lower codes subtract one, so code 3 reads "2球".
			return (code == 8 ? "7+" : String.valueOf(code - 1)) + "球";
		case 7301:
			// Every code other than 1 gets the second label, here and for 7304.
			return code == 1 ? "主负" : "主胜";
		case 7304:
			return code == 1 ? "大分" : "小分";
		default:
			// Only 7201 gets the "让" prefix; for example, code 2 gives "让平" in 7201 and "平" in any
			// other play type that reaches here.
			return (playType == 7201 ? "让" : "") + new String[] { "胜", "平", "负" }[code - 1];
		}
	}
}

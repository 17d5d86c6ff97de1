/*
 * Builds a basketball order from match selections held in the static maps of ExpandAdapter_jclq.
 * loadSelection walks them in sorted group and match order, filling the parallel matches and
 * selects lists plus the text rows. The pass-way dialog calls back setSelect, setPassType and
 * setPassText, and each pass-type change recounts bets through NumberTools.getCountByPassType. pay
 * checks the pass type, multiple, the 20000 limit and login, then encodes matches, choices and
 * pass codes into one string for ConfirmOrderPayActivity.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.ui.adapter.ExpandAdapter_jclq;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.BetPassWayDialog_jclq;
import com.jalnotia.manager.view.MyToast;

/**
 * 竞彩篮球投注 (旧版): Select_jclqActivity 选出的比赛, 过关方式, 倍数, 付款
 */
public class Bet_JCLQ_Activity extends PangliActivity {

	private App pangliApp;
	/** 7301 胜负, 7304 大小分 */
	protected int type;
	/** 已选比赛场数 */
	public int total;
	/** 过关方式代码, 如 "AA,AB" */
	private String passType = "";
	private Set<Integer> checkIndex;
	private int radioIndex = -1;
	/** 已选比赛及其选项 */
	protected List<DtMatch> matches = new ArrayList<DtMatch>();
	protected List<String> selects = new ArrayList<String>();

	private TextView tv_pass, tv_count;
	private EditText et_bei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_jczq);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		// Defaults to 7301 when the intent carries no type.
		type = getIntent().getIntExtra("type", 7301);
		tv_pass = (TextView) findViewById(R.id.tv_bet_pass);
		tv_count = (TextView) findViewById(R.id.tv_bet_count);
		et_bei = (EditText) findViewById(R.id.et_bet_bei);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_bet_pay).setOnClickListener(this);
		tv_pass.setOnClickListener(this);

		loadSelection();
		total = matches.size();
		setCountText();
	}

	/** 取选号页选出的比赛及其选项, 显示在列表中 */
	protected void loadSelection() {
		// Copying into TreeMaps gives ascending order by group and then by match, so matches and
		// selects line up index by index.
		Map<Integer, Map<Integer, String>> map = type == 7304 ? ExpandAdapter_jclq.map_hashMap_dx
				: ExpandAdapter_jclq.map_hashMap_sf;
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<Integer, Map<Integer, String>> g : new TreeMap<Integer, Map<Integer, String>>(map).entrySet()) {
			for (Map.Entry<Integer, String> c : new TreeMap<Integer, String>(g.getValue()).entrySet()) {
				DtMatch m = ExpandAdapter_jclq.list_Matchs.get(g.getKey()).get(c.getKey());
				// Keeps everything after the first character of the stored value as the choice
				// codes.
				String codes = c.getValue().substring(1);
				matches.add(m);
				selects.add(codes);
				rows.add(m.getMainTeam() + " VS " + m.getGuestTeam() + "  " + showSelect(codes));
			}
		}
		((ListView) findViewById(R.id.lv_bet_matches)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}

	private String showSelect(String codes) {
		String[] names = type == 7304 ? new String[] { "大分", "小分" } : new String[] { "主负", "主胜" };
		StringBuilder sb = new StringBuilder();
		for (String code : codes.split(",")) {
			// Each code is a 1-based index into the two names, so "1,2" shows both names separated
			// by a comma.
			sb.append(sb.length() == 0 ? "" : ",").append(names[Integer.parseInt(code) - 1]);
		}
		return sb.toString();
	}

	public int getType() {
		return type;
	}

	/** 当前过关方式的注数 */
	public int getTotalCount() {
		return getTotalCount(passType);
	}

	/** 过关方式 passType 的注数 (过关方式对话框打开时以它计正在选的过关方式) */
	public int getTotalCount(String passType) {
		// With no pass type chosen, the count is zero.
		if (passType.length() == 0) {
			return 0;
		}
		List<String> list = new ArrayList<String>();
		for (String s : selects) {
			// 每场一个字符串, 每个选项一个 "1"
			list.add(s.replaceAll("[^,]+", "1").replace(",", ""));
		}
		return NumberTools.getCountByPassType(passType, list);
	}

	public void setPassText(String text) {
		tv_pass.setText(text.length() == 0 ? "过关方式(必选)" : text);
	}

	public void setSelect(Set<Integer> checkIndex, int radioIndex) {
		this.checkIndex = checkIndex;
		this.radioIndex = radioIndex;
	}

	public void setPassType(String passType) {
		this.passType = passType;
		setCountText();
	}

	private int getMultiple() {
		String s = et_bei.getText().toString().trim();
		// Blank input counts as 0 times.
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	public void setCountText() {
		// Also stores the multiple in the static AppTools.bei.
		AppTools.bei = getMultiple();
		tv_count.setText(getTotalCount() + "注" + AppTools.bei + "倍 共" + getTotalCount() * 2 * AppTools.bei + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_bet_pass:
			// Recomputes first so that AppTools.bei holds the current multiple when the dialog
			// opens.
			setCountText();
			showPassWayDialog();
			break;
		case R.id.tv_bet_pay:
			pay();
			break;
		}
	}

	protected void showPassWayDialog() {
		new BetPassWayDialog_jclq(this, R.style.dialog, 0).show();
	}

	protected String getLotteryId() {
		return "73";
	}

	private void pay() {
		// Refreshes the display and AppTools.bei before any check runs.
		setCountText();
		int multiple = getMultiple();
		if (passType.length() == 0) {
			MyToast.getToast(this, "请先选择过关方式").show();
		} else if (multiple < 1) {
			MyToast.getToast(this, "至少购买1倍").show();
		} else if (getTotalCount() * 2 * multiple > 20000) {
			MyToast.noMore2W(this);
		} else if (pangliApp.user == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("loginType", "bet");
			startActivity(intent);
		} else {
			StringBuilder number = new StringBuilder();
			for (int i = 0; i < matches.size(); i++) {
				// Matches are joined with "|" as id(choices), for example "id1(1,2)|id2(1)".
				number.append(i == 0 ? "" : "|").append(matches.get(i).getMatchId()).append("(").append(selects.get(i)).append(")");
			}
			StringBuilder pass = new StringBuilder();
			for (String code : passType.split(",")) {
				// Each pass code gets the multiple appended, so "AA,AB" at 3 times becomes
				// "AA3,AB3".
				pass.append(pass.length() == 0 ? "" : ",").append(code).append(multiple);
			}
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setLotteryID(getLotteryId());
			orderInfo.setIssueId("");
			orderInfo.setLotteryName("73".equals(getLotteryId()) ? "竞彩篮球" : "竞彩足球");
			orderInfo.setMultiple(multiple);
			orderInfo.setShareCount(1);
			orderInfo.setTotalCount(getTotalCount());
			orderInfo.setTotalMoney(getTotalCount() * 2 * multiple);
			orderInfo.setPlayTypeID(type);
			// The final form is type;[matches];[passes], for example "7301;[id1(1)|id2(2)];[AA3]".
			orderInfo.setLotteryNumber(type + ";[" + number + "];[" + pass + "]");
			Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			startActivity(intent);
		}
	}
}

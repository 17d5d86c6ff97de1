/*
 * Lets the user pick correct-score outcomes for one match in a dialog with three tabs (win, draw
 * and loss), each shown as a grid of check boxes carrying the score and its odds from the DtMatch.
 * Selections live in setCheck, keyed by tab, as sets of 1-based cell positions. The grid adapter
 * reads and edits that map, and the tab buttons swap which slice of winStr the adapter shows.
 * set_check turns a comma-separated code string into that map, and setCBFStr turns the map back
 * into such a string, which OK hands to the owning Select_jczqActivity together with the ids given
 * by setId.
 */
package com.jalnotia.manager.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.ui.Select_jczqActivity;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class SelectScoreDialog extends Dialog implements View.OnClickListener {
	private GridView gv_check;
	private Context context;
	private Button btn_quit;
	private Button btn_ok;
	private Button btn_win;
	private Button btn_lose;
	private Button btn_flot;
	private String mainTeam;
	private String gusTeam;
	private TextView tv_mainTeam;
	private TextView tv_gusTeam;
	private MyGridViewAdapter gAdapter;
	private Select_jczqActivity activity;
	private int groupId, itemId;
	private String showStr;
	private DtMatch dtm;
	/**
	 * Also picks which setCheck entry the grid, selectAll and isCheckAll work on, so it must be
	 * updated before setCheckStr runs, because that method ends in isCheckAll.
	 */
	private int xiabiao = 0;// 0=胜，1=平,2=负;
	/**
	 * Odds text for the current tab, one entry per grid cell, rebuilt together with the adapter's
	 * labels and read by getView after each score.
	 */
	private List<String> list;
	/**
	 * Grid labels for all three tabs in one array: 0-13 are the win tab (其他 at 12, 全部 at 13),
	 * 14-19 the draw tab (其他 at 18, 全部 at 19) and 20-33 the loss tab (其他 at 32, 全部 at 33). onClick
	 * passes exactly these ranges to setCheckStr.
	 */
	private String[] winStr = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2",
			"4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "其他", "全部", "0:0",
			"1:1", "2:2", "3:3", "其他", "全部", "0:1", "0:2", "1:2", "0:3",
			"1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "其他",
			"全部" };
	/**
	 * Score labels without the 全部 cells, 31 in all, so a code c built by setCBFStr lines up with
	 * position c - 1; for example, draw cell 2 becomes code 15, which is "1:1" here.
	 */
	public String winStr2[] = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2",
			"4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", "0:0", "1:1",
			"2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3",
			"0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

	// 定义一个放选中的键值对的集合
	private Map<Integer, Set<Integer>> setCheck = new HashMap<Integer, Set<Integer>>();// 0,胜，1，平，2，负。set集合里,13为其他,14为全部;

	/**
	 * Every constructor hands its arguments to init, so the context must be a Select_jczqActivity
	 * or the cast there throws ClassCastException.
	 */
	public SelectScoreDialog(Context context, DtMatch dtm, String main,
			String gus) {
		super(context);
		init(context, dtm, main, gus);

	}

	public SelectScoreDialog(Context context, DtMatch dtm, String main,
			String gus, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context, dtm, main, gus);
	}

	public SelectScoreDialog(Context context, DtMatch dtm, String main,
			String gus, int theme) {
		super(context, theme);
		init(context, dtm, main, gus);
	}

	/**
	 * Rebuilds showStr from the current selection on each call, so the result reflects changes
	 * made since the last OK.
	 */
	public String getShowStr() {
		setCBFStr();
		return showStr;
	}

	/**
	 * 初始化成员变量：比赛数据、主客队名称和所属的Activity
	 * 
	 * @param context
	 * @param dtm
	 * @param mainTeam
	 * @param gusTeam
	 */
	public void init(Context context, DtMatch dtm, String mainTeam,
			String gusTeam) {
		this.dtm = dtm;
		this.context = context;
		setTeam(mainTeam, gusTeam);
		// onCreate repeats this cast; both need the dialog to be created from a
		// Select_jczqActivity.
		activity = (Select_jczqActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_score_dialog);
		btn_quit = (Button) findViewById(R.id.btn_quit);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_win = (Button) findViewById(R.id.btn_win_scroll);
		btn_flot = (Button) findViewById(R.id.btn_flot_scroll);
		btn_lose = (Button) findViewById(R.id.btn_lose_scroll);
		tv_mainTeam = (TextView) findViewById(R.id.tv_mainTeam);
		tv_gusTeam = (TextView) findViewById(R.id.tv_gusTeam);

		gv_check = (GridView) findViewById(R.id.check_gridview);
		// Starts on the win slice 0-14, matching xiabiao, which is still 0 at this point; the
		// constructor also runs isCheckAll for that tab.
		gAdapter = new MyGridViewAdapter(0, 14);
		gv_check.setAdapter(gAdapter);

		// The team names are copied into the views only here, so calling setTeam after the dialog
		// has been created does not change what is shown.
		tv_mainTeam.setText(mainTeam);
		tv_gusTeam.setText(gusTeam);

		activity = (Select_jczqActivity) context;
		setListner();
	}

	public void setTeam(String mainTeam, String gusTeam) {
		this.mainTeam = mainTeam;
		this.gusTeam = gusTeam;
	}

	/**
	 * Stored only to be handed back to the activity on OK; both stay 0 until this is called.
	 */
	public void setId(int groupId, int itemId) {
		this.groupId = groupId;
		this.itemId = itemId;
	}

	private void setListner() {
		btn_quit.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_win.setOnClickListener(this);
		btn_flot.setOnClickListener(this);
		btn_lose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			setCBFStr();
			// showStr changes only inside setCBFStr, so it has to be rebuilt before it is passed
			// on.
			activity.setCBFStr(groupId, itemId, showStr);
			SelectScoreDialog.this.dismiss();
			break;
		case R.id.btn_quit:
			SelectScoreDialog.this.dismiss();
			break;
		case R.id.btn_win_scroll:
			// Each tab button sets xiabiao before setCheckStr, because setCheckStr ends in
			// isCheckAll on the tab named by xiabiao; the ranges 0-14, 14-20 and 20-34 give 14, 6
			// and 14 cells.
			xiabiao = 0;
			changeButtonBack(btn_win);
			gAdapter.setCheckStr(0, 14);
			gAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_flot_scroll:
			xiabiao = 1;
			changeButtonBack(btn_flot);
			gAdapter.setCheckStr(14, 20);
			gAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_lose_scroll:
			xiabiao = 2;
			changeButtonBack(btn_lose);
			gAdapter.setCheckStr(20, 34);
			gAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 
	 * 按钮的状态改变,其他按钮恢复原样，点中的按钮换背景并显示白字
	 * */
	private void changeButtonBack(Button btn) {
		// Resets all three tabs to the plain look first and then highlights the pressed one, so
		// only one tab appears selected.
		btn_win.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		btn_lose.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		btn_flot.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		btn_win.setTextColor(0xff000000);
		btn_flot.setTextColor(0xff000000);
		btn_lose.setTextColor(0xff000000);
		btn.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
		btn.setTextColor(0xffffffff);
	}

	/**
	 * 
	 * 获取选中的比分的字符串
	 */
	private void setCBFStr() {
		// Maps tab-local positions to one shared numbering from 1 to 31: win cells keep 1-13, draw
		// cells 1-5 become 14-18, loss cells 1-13 become 19-31, and each tab's 全部 position (14, 6,
		// 14) is dropped. For example, win {1, 14} with draw {2} gives ",1,15" before the leading
		// comma is cut. Order within a tab follows HashSet iteration.
		showStr = "";
		if (setCheck.containsKey(0)) {
			Set<Integer> s = setCheck.get(0);
			ZzyLogUtils.i("x", "-----大小----" + s.size());
			for (int i : s) {
				if (i != 14) {// 跳过“全部”
					showStr += "," + (i);
				}
			}
		}

		if (setCheck.containsKey(1)) {
			Set<Integer> s = setCheck.get(1);
			for (int i : s) {
				if (i != 6) {
					showStr += "," + (i + 13);
				}
			}

		}

		if (setCheck.containsKey(2)) {
			Set<Integer> s = setCheck.get(2);
			for (int i : s) {
				if (i != 14) {
					showStr += "," + (i + 18);
				}
			}
		}

		// When nothing is picked, this placeholder replaces the empty string; it does not start
		// with a comma, so the trim below leaves it as is, and substring never runs on an empty
		// string.
		if (showStr.length() == 0) {
			showStr = "展开比分投注";
		}

		// 去掉开头的逗号
		if (",".equals(showStr.substring(0, 1))) {
			showStr = showStr.substring(1);
		}
		ZzyLogUtils.i("x", "显示的值------" + showStr);
	}

	/**
	 * 
	 * 全选当前选项卡的所有比分
	 */
	private void selectAll() {

		// Fills positions 1 to str.length, so the 全部 cell is included, and it replaces the tab's
		// earlier set rather than adding to it.
		Set<Integer> set = new HashSet<Integer>();
		for (int i = 0; i < gAdapter.str.length; i++) {
			set.add(i + 1);
		}
		setCheck.put(xiabiao, set);

		gAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 根据逗号分隔的比分字符串恢复选中状态
	 * 
	 * @param ss
	 *            已选中的比分字符串
	 */
	public void set_check(String ss) {
		// Clears every tab even when ss is empty, so an empty string restores a state with nothing
		// picked.
		setCheck.clear();
		ZzyLogUtils.i("x", "传入的值" + ss);
		if (ss.length() != 0) {
			String[] str = ss.split(",");
			Set<Integer> s1 = new HashSet<Integer>();
			Set<Integer> s2 = new HashSet<Integer>();
			Set<Integer> s3 = new HashSet<Integer>();
			for (int j = 0; j < str.length; j++) {
				// Splits codes back by range, the inverse of setCBFStr: 19 and up are loss cells
				// (code minus 18), 14-18 are draw cells (minus 13), and lower codes are win cells.
				// For example, "1,15,20" gives win {1}, draw {2} and loss {2}. Any part that is
				// not an integer makes parseInt throw NumberFormatException.
				int i = Integer.parseInt(str[j]);
				if (i >= 19) {
					s3.add(i - 18);
				} else if (i >= 14) {
					s2.add(i - 13);
				} else {
					s1.add(i);
				}
			}
			setCheck.clear();
			// Only non-empty sets are stored, so a tab with no picks has no key at all.
			if (s1.size() > 0) {
				setCheck.put(0, s1);
			}
			if (s2.size() > 0) {
				setCheck.put(1, s2);
			}
			if (s3.size() > 0) {
				setCheck.put(2, s3);
			}

			// Only the tab named by xiabiao gets its 全部 position filled here; another tab gets it
			// when setCheckStr reaches it on a tab switch.
			isCheckAll();
		}
	}

	/**
	 * 
	 * 当前选项卡选中的数量达到上限时，补上“全部”（索引14，平为6）的选项
	 */
	private void isCheckAll() {
		// A tab counts as fully picked when its set holds every non-全部 cell, 其他 included: 13 for
		// win and loss, 5 for draw. For example, draw {1, 2, 3, 4, 5} gains 6, so getView shows
		// its 全部 box checked.
		switch (xiabiao) {
		case 0:
			if (setCheck.containsKey(0))
				if (setCheck.get(0).size() == 13) {
					setCheck.get(0).add(14);
				}
			break;
		case 1:
			if (setCheck.containsKey(1))
				if (setCheck.get(1).size() == 5) {
					setCheck.get(1).add(6);
				}
			break;
		case 2:
			if (setCheck.containsKey(2))
				if (setCheck.get(2).size() == 13) {
					setCheck.get(2).add(14);
				}
			break;
		}
	}

	/**
	 * Serves one tab's slice of winStr. Cell position p maps to key p + 1 in the tab's setCheck
	 * set, and the last cell, where p + 1 equals str.length, is that tab's 全部.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private String[] str;

		public MyGridViewAdapter(int begain, int end) {
			setCheckStr(begain, end);
		}

		@Override
		public int getCount() {
			return str.length;
		}

		@Override
		public Object getItem(int arg0) {
			return str[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCheckStr(int begain, int end) {
			// Odds come from dtm.getspl(), which has the 31 scores without the 全部 cells (13, 19,
			// 33): those cells show no odds and later positions shift back. list stays parallel to str.
			list = new ArrayList<String>();
			for (int i = begain; i < end; i++) {
				// For example, i = 20 (loss "0:1") reads getspl() at 18 after stepping past the
				// two earlier 全部 cells, and i = 14 (draw "0:0") reads it at 13.
				list.add(i == 13 || i == 19 || i == 33 ? "" : (String) dtm.getspl().get(i - (i > 13 ? 1 : 0) - (i > 19 ? 1 : 0)));
			}

			str = new String[end - begain];
			int j = 0;
			for (int i = begain; i < end; i++) {
				str[j++] = winStr[i];
			}
			isCheckAll();

		}

		@Override
		public View getView(final int position, View view, ViewGroup parents) {
			final int index = position + 1;
			// A new CheckBox is built on every call and the recycled view is ignored, so a cell's
			// checked look comes only from setCheck.
			CheckBox cb = new CheckBox(context, null, R.style.MyCheckBox);
			cb.setBackgroundResource(R.drawable.game_back2);
			cb.setText(str[position] + "  " + list.get(position));
			cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			cb.setTextColor(0xff000000);
			cb.setGravity(Gravity.CENTER);
			cb.setFocusable(true);
			cb.setEnabled(true);
			cb.setClickable(true);
			// The box starts unchecked and the listener is attached only after the restore below,
			// so restoring the checked state does not fire onCheckedChanged.
			cb.setChecked(false);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			if (setCheck == null) {
				setCheck = new HashMap<Integer, Set<Integer>>();
			} else {
				if (setCheck.containsKey(xiabiao)) {
					if (setCheck.get(xiabiao).contains(index)) {// 已选中的比分恢复选中状态
						cb.setChecked(true);
						cb.setBackgroundResource(R.drawable.game_back_select2);
					}
				}
			}

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					ZzyLogUtils.i("x", "点击了复选框--"
							+ buttonView.getText().toString() + "--index--"
							+ index + "--str.length--" + str.length + "--chec-"
							+ isChecked);

					// Checking 全部 replaces the tab's set with all positions through selectAll.
					// Checking any other box adds it, which may complete the tab and add 全部
					// through isCheckAll, and the grid is refreshed so the 全部 box redraws.
					if (isChecked) {
						if (index == str.length) {// 如果选中“全部”,选中该选项卡的所有比分
							selectAll();
						} else {
							if (setCheck.containsKey(xiabiao)) {
								setCheck.get(xiabiao).add(index);
							} else {
								Set<Integer> s = new HashSet<Integer>();
								s.add(index);
								setCheck.put(xiabiao, s);
							}
							isCheckAll();
							gAdapter.notifyDataSetChanged();
						}
					} else {
						// Unchecking 全部 empties the tab's set but keeps its key, so setCBFStr then
						// adds nothing for that tab.
						if (setCheck.get(xiabiao) != null) {// 如果为空，不进里面，防止空指针
							if (index == str.length) {
								setCheck.get(xiabiao).clear();// 如果取消“全部”，所有都不选中

								gAdapter.notifyDataSetChanged();
							} else {
								if (setCheck.containsKey(xiabiao)) {
									setCheck.get(xiabiao).remove(index);
									// 取消任一选项时，同时取消“全部”（索引14，平为6）的选项
									switch (xiabiao) {
									case 0:
									case 2:
										setCheck.get(xiabiao).remove(14);
										break;
									case 1:
										setCheck.get(xiabiao).remove(6);
										break;
									}
									gAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			});

			return cb;
		}

	}
}

/*
 * Backs a list of selected football matches for the betting screen and renders one row per match
 * in one of three layouts, chosen by a play-type code. Each row is keyed by a "group-item" string
 * that setListDtmatch resolves against ExpandAdapter.list_Matchs. getView reads the activity's
 * select_hashMap on every call, and for one layout ExpandAdapter.map_hashMap_cbf, to decide which
 * options are drawn as selected. It also styles each row's dan button from list_dan and setIndex.
 * The adapter only reads shared selection maps; the two change helpers restyle one button and then
 * ask the activity to recount.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;
import com.jalnotia.manager.ui.Bet_JCZQ_Activity;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 下注主界面投注列表Adapter
 * 
 */
@SuppressLint("UseSparseArrays")
public class MyBetLotteryJCZQAdapter extends BaseAdapter {

	private Context context; // 上下文
	/**
	 * Private copy of the row keys, each "groupIndex-itemIndex" in decimal; getView splits the
	 * entry at a row's position to fill the holder's groupId and itemId.
	 */
	private List<String> listStr; // 集合

	/**
	 * The same object as context, cast in the constructor; it supplies select_hashMap and the
	 * count and refresh callbacks.
	 */
	private Bet_JCZQ_Activity betActivity;

	/**
	 * Play-type code that picks the layout in getView: 7201 and 7206 share the three-button
	 * layout, 7202 shows picked scores as text, 7203 shows eight buttons; any other value leaves
	 * convertView untouched.
	 */
	private int type; // 标记玩法类型
	/**
	 * Matches resolved from listStr, one per key that names an existing group and item; getCount
	 * and getItem read from here.
	 */
	private List<DtMatch> listDtmatch;

	/**
	 * Row positions as decimal strings, for example "2"; a row whose position appears here gets
	 * the dark dan style. getView for 7201/7206 removes a position when fewer than three rows are
	 * indexed or the row is not indexed.
	 */
	public List<String> list_dan = new ArrayList<String>();
	
	/**
	 * Row positions as decimal strings that getListDtMatch returns; setSetIndex refills it with
	 * every position of listDtmatch.
	 */
	private Set<String> setIndex;

	/**
	 * Score labels indexed by a 1-based score number minus one: 13 home-win entries, 5 draws, then
	 * 13 away-win entries, each group ending with its "other" label, so valid numbers run from 1
	 * to 31.
	 */
	public static String[] winStr2 = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2",
			"4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", "0:0", "1:1", "2:2",
			"3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4",
			"1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

	/**
	 * Throws ClassCastException unless context is a Bet_JCZQ_Activity; resolves the keys, then
	 * indexes every resulting row.
	 */
	public MyBetLotteryJCZQAdapter(Context context, List<String> listStr,
			int type) {
		this.context = context;
		this.betActivity = (Bet_JCZQ_Activity) context;
		ZzyLogUtils.i("x", "设置类型" + type);
		this.type = type;
		setListDtmatch(listStr);
		setSetIndex();
	}

	public void setSetIndex() {
		
		// A new set is built each call, so positions left over from an earlier, longer list never
		// survive; with three matches the set is {"0","1","2"}.
		setIndex = new HashSet<String>();
		for (int i = 0; i < listDtmatch.size(); i++) {
			setIndex.add("" + i);
		}
	}

	public int getType() {
		return this.type;
	}

	/**
	 * setIndex is dereferenced without a null check; the constructor always creates it, so clear
	 * is valid on any constructed adapter.
	 */
	public void clear() {

		if (listDtmatch != null) {
			this.listDtmatch.clear();
		}
		if (listStr != null) {
			this.listStr.clear();
		}
		if (list_dan != null) {
			this.list_dan.clear();
		}
		this.setIndex.clear();
	}

	/**
	 * Matches are appended group by group in ascending group index and, within a group, in listStr
	 * order. getView pairs listStr and listDtmatch entries by the same position, so the two agree
	 * when the keys are already ordered by group. For keys "0-2" and "1-0", group 0 item 2 comes
	 * first. A key whose indices are out of range adds nothing, and a repeated key adds the match
	 * twice.
	 */
	public void setListDtmatch(List<String> listStr) {

		setListStr(listStr);
		// 设置Adapter中的数据 数据增加的时候设置业务数据模型
		this.listDtmatch = new ArrayList<DtMatch>();
		for (int i = 0; i < ExpandAdapter.list_Matchs.size(); i++) {
			for (int j = 0; j < this.listStr.size(); j++) {
				// Integer.parseInt throws NumberFormatException if a key lacks a numeric part
				// before the dash.
				if (i == Integer.parseInt(this.listStr.get(j).split("-")[0])) {
					for (int k = 0; k < ExpandAdapter.list_Matchs.get(i)
							.size(); k++) {
						if (k == Integer.parseInt(this.listStr.get(j).split(
								"-")[1])) {
							this.listDtmatch
									.add(ExpandAdapter.list_Matchs.get(i).get(
											k));
						}
					}
				}
			}

		}

		// Re-indexing after every rebuild keeps setIndex matched to the new row count.
		setSetIndex();
	}

	/**
	 * Returns a fresh list, so callers can change it without touching the adapter; only rows whose
	 * position is in setIndex are copied, keeping their order.
	 */
	public List<DtMatch> getListDtMatch() {
		ArrayList<DtMatch> temp = new ArrayList<DtMatch>();
		ZzyLogUtils.i("x", "setIndex de size  "+setIndex.size());
		for (int i = 0; i < listDtmatch.size(); i++) {
			
			if (setIndex.contains(i+"")) {
				ZzyLogUtils.i("x", "getlist   " +i);
				temp.add(listDtmatch.get(i));
			}
			
		}
		return temp;
	}

	public void setListStr(List<String> listStr) {
		// A copy is taken so later changes to the caller's list do not shift rows; a null argument
		// throws NullPointerException in the loop.
		this.listStr = new ArrayList<String>();
		for (String string : listStr) {
			this.listStr.add(string);
		}
	}

	@Override
	public int getCount() {
		return listDtmatch.size();
	}

	@Override
	public Object getItem(int position) {
		return listDtmatch.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when the list is rebuilt.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder_2 holder2 = null;
		ViewHolder_3 holder3 = null;
		final DtMatch dtm = this.listDtmatch.get(position);
	
		// Gives the group and item indices for this row, as in {"3","1"} for "3-1".
		final String str[] = this.listStr.get(position).split("-");

		// Re-read on every call so rows reflect the activity's current selections; the same map is
		// used by the 7201/7206 and 7203 branches.
		map = betActivity.select_hashMap;
		switch (type) {
		case 7201:
		case 7206:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bet_jczq_spf_items, null);
				holder.btn_win = (Button) convertView
						.findViewById(R.id.btn_mainWin);
				holder.btn_float = (Button) convertView
						.findViewById(R.id.btn_float);
				holder.btn_lose = (Button) convertView
						.findViewById(R.id.btn_lose);
				holder.btn_dan = (Button) convertView.findViewById(R.id.btn_dan);
				holder.tv_mainTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_mainTeam);
				holder.tv_cusTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_cusTeam);
				holder.tv_loseball = (TextView) convertView
						.findViewById(R.id.ll_tv_vs);
				convertView.setTag(holder); // 设置成ViewHolder时
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Styles are reset before any highlighting because a recycled convertView keeps the
			// look of the row it last showed.
			holder.btn_dan.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder.btn_dan.setTextColor(0xff000000);
			// Hidden here on every bind; the branches below only change enabled state and
			// list_dan, never visibility.
			holder.btn_dan.setVisibility(View.GONE);
			// With fewer than three indexed rows, this row's position is dropped from list_dan, so
			// dan marks do not survive below that size.
			if (setIndex.size() < 3) {
				holder.btn_dan.setVisibility(View.GONE);
				this.list_dan.remove(position+"");
				holder.btn_dan.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
				holder.btn_dan.setTextColor(0xff000000);
			}else {
				if (setIndex.contains(position+"")) {
					holder.btn_dan.setEnabled(true);
				}else {
					holder.btn_dan.setEnabled(false);
					this.list_dan.remove(position+"");
				}
			}
			int dan_index = position;
			// Each matching entry applies the same dark style, so a duplicate position in list_dan
			// changes nothing more.
			for (int i = 0; i < list_dan.size(); i++) {
				if (list_dan.get(i).equals(dan_index+"")) {
					holder.btn_dan.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					holder.btn_dan.setTextColor(0xffffffff);
				}
			}
			// 7201 shows the plain win/draw/lose odds with the handicap value in the middle; 7206
			// shows the spf odds and replaces that value with "VS" below.
			if (type == 7201) {
				holder.btn_win.setText("胜" + dtm.getWin());
				holder.btn_float.setText("平" + dtm.getFlat());
				holder.btn_lose.setText("负" + dtm.getLose());
			} else {
				holder.btn_win.setText("胜" + dtm.getSpfwin());
				holder.btn_float.setText("平" + dtm.getSpfflat());
				holder.btn_lose.setText("负" + dtm.getSpflose());
			}
			holder.tv_mainTeam.setText(dtm.getMainTeam());
			holder.tv_cusTeam.setText(dtm.getGuestTeam());

			holder.tv_loseball.setText(dtm.getMainLoseBall() + "");
			holder.groupId = Integer.parseInt(str[0]);
			holder.itemId = Integer.parseInt(str[1]);
			holder.btn_win.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder.btn_float.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder.btn_lose.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder.btn_win.setTextColor(0xff000000);
			holder.btn_float.setTextColor(0xff000000);
			holder.btn_lose.setTextColor(0xff000000);
			// 给对阵信息填值设置相应的背景
			if (type == 7206) {
				holder.tv_loseball.setText("VS");
			}
			// 设置对应的背景
			if (map.containsKey(holder.groupId)) {
				HashMap<Integer, String> hashMap2 = map.get(holder.groupId);
				
				if (hashMap2.containsKey(holder.itemId)) {
					if (hashMap2.get(holder.itemId).contains("1")) {
						holder.btn_win.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder.btn_win.setTextColor(0xffffffff);
					}
					if (hashMap2.get(holder.itemId).contains("2")) {
						holder.btn_float.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder.btn_float.setTextColor(0xffffffff);
					}
					if (hashMap2.get(holder.itemId).contains("3")) {
						holder.btn_lose.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder.btn_lose.setTextColor(0xffffffff);
					}
				}
			}
			break;
		case 7202:
			if (convertView == null) {
				holder2 = new ViewHolder_2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bet_jczq_cbf_items, null);
				holder2.tv_mainTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_mainTeam);
				holder2.tv_cusTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_cusTeam);
				holder2.tv_loseball = (TextView) convertView
						.findViewById(R.id.ll_tv_vs);
				holder2.tv_show = (TextView) convertView.findViewById(R.id.show);
				holder2.btn_dan2 = (Button) convertView.findViewById(R.id.btn_dan_cbf);
				convertView.setTag(holder2); // 设置成ViewHolder时
			} else {
				holder2 = (ViewHolder_2) convertView.getTag();
			}
			holder2.btn_dan2.setEnabled(true);
			// Hidden when the list has fewer than three matches; nothing in this branch makes it
			// visible again.
			if (this.listDtmatch.size() < 3) {
				holder2.btn_dan2.setVisibility(View.GONE);
			}
			dan_index = position;
			
			holder2.tv_loseball.setText("VS");
			holder2.btn_dan2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder2.btn_dan2.setTextColor(0xff000000);
			for (int j = 0; j < list_dan.size(); j++) {
				if (list_dan.get(j).equals(dan_index+"")) {
					holder2.btn_dan2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					holder2.btn_dan2.setTextColor(0xffffffff);
				}
			}
			holder2.groupId = Integer.parseInt(str[0]);
			holder2.itemId = Integer.parseInt(str[1]);
			holder2.tv_mainTeam.setText(dtm.getMainTeam());
			holder2.tv_cusTeam.setText(dtm.getGuestTeam());
			// 拼接已选的比分
			String show = "";
			// Picked score numbers are read from ExpandAdapter.map_hashMap_cbf, not from
			// select_hashMap. For a stored value "1,14" the loop builds ",1:0,0:0" from winStr2[0]
			// and winStr2[13].
			if (ExpandAdapter.map_hashMap_cbf.containsKey(holder2.groupId)) {
				HashMap<Integer, String> hashMap = ExpandAdapter.map_hashMap_cbf.get(holder2.groupId);
				if (hashMap.containsKey(holder2.itemId)) {
					String[] strs = hashMap.get(holder2.itemId).split(",");
					for (int i = 0; i < strs.length; i++) {
						ZzyLogUtils.i("x",
								(Integer.parseInt(strs[i]) - 1) + "-----输出的下标");
						// A number outside 1 to 31 throws ArrayIndexOutOfBoundsException, and a
						// non-numeric part throws NumberFormatException.
						show += ("," + winStr2[Integer.parseInt(strs[i]) - 1]);
					}

				}
			}
			// Drops the leading comma added before each label, giving "1:0,0:0"; an empty string
			// is shown when nothing is picked.
			if (show.length() > 1) {
				show = show.substring(1);
			}
			holder2.tv_show.setText(show);
			
			break;
		case 7203:
			if (convertView == null) {
				holder3 = new ViewHolder_3();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bet_jczq_zjq_items, null);
				holder3.btn_0 = (Button) convertView.findViewById(R.id.btn_0);
				holder3.btn_1 = (Button) convertView.findViewById(R.id.btn_1);
				holder3.btn_2 = (Button) convertView.findViewById(R.id.btn_2);
				holder3.btn_3 = (Button) convertView.findViewById(R.id.btn_3);
				holder3.btn_4 = (Button) convertView.findViewById(R.id.btn_4);
				holder3.btn_5 = (Button) convertView.findViewById(R.id.btn_5);
				holder3.btn_6 = (Button) convertView.findViewById(R.id.btn_6);
				holder3.btn_7 = (Button) convertView.findViewById(R.id.btn_7);
				holder3.btn_dan3 = (Button) convertView.findViewById(R.id.btn_dan_zjq);
				// Hidden only when the row view is first inflated; later binds restyle the button
				// but do not change its visibility.
				holder3.btn_dan3.setVisibility(View.GONE);
				holder3.tv_mainTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_mainTeam);
				holder3.tv_cusTeam = (TextView) convertView
						.findViewById(R.id.ll_tv_cusTeam);
				convertView.setTag(holder3); // 设置成ViewHolder时
			} else {
				holder3 = (ViewHolder_3) convertView.getTag();
			}
			// All eight goal buttons are reset because the recycled view may carry another row's
			// highlights.
			holder3.btn_0.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_4.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_5.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_6.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_7.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);

			holder3.btn_0.setTextColor(0xff000000);
			holder3.btn_1.setTextColor(0xff000000);
			holder3.btn_2.setTextColor(0xff000000);
			holder3.btn_3.setTextColor(0xff000000);
			holder3.btn_4.setTextColor(0xff000000);
			holder3.btn_5.setTextColor(0xff000000);
			holder3.btn_6.setTextColor(0xff000000);
			holder3.btn_7.setTextColor(0xff000000);

			holder3.groupId = Integer.parseInt(str[0]);
			holder3.itemId = Integer.parseInt(str[1]);

			holder3.tv_mainTeam.setText(dtm.getMainTeam());
			holder3.tv_cusTeam.setText(dtm.getGuestTeam());
			
			holder3.btn_dan3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
			holder3.btn_dan3.setTextColor(0xff000000);
			
			for (int i = 0; i < list_dan.size(); i++) {
				if (list_dan.get(i).equals(position+"")) {
					holder3.btn_dan3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
					holder3.btn_dan3.setTextColor(0xffffffff);
				}
			}
			
			// Digits 1 to 8 in the selection string map to btn_0 to btn_7; for "15" btn_0 and
			// btn_4 turn dark. Each check is a substring test, so any order of digits works.
			if (map.containsKey(holder3.groupId)) {
				HashMap<Integer, String> hashMap3 = map.get(holder3.groupId);
				if (hashMap3.containsKey(holder3.itemId)) {
					if (hashMap3.get(holder3.itemId).contains("1")) {
						holder3.btn_0.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_0.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("2")) {
						holder3.btn_1.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_1.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("3")) {
						holder3.btn_2.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_2.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("4")) {
						holder3.btn_3.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_3.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("5")) {
						holder3.btn_4.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_4.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("6")) {
						holder3.btn_5.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_5.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("7")) {
						holder3.btn_6.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_6.setTextColor(0xffffffff);
					}
					if (hashMap3.get(holder3.itemId).contains("8")) {
						holder3.btn_7.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
						holder3.btn_7.setTextColor(0xffffffff);
					}
				}
			}
			break;
		}

		return convertView;
	}

	/**
	 * Maps group index to a map of item index to selected option digits; it points at the
	 * activity's select_hashMap, assigned at the start of every getView.
	 */
	private HashMap<Integer, LinkedHashMap<Integer, String>> map = null;// 保存选中状态

	/**
	 * type 1 to 3 restyles win, draw or lose; any other value restyles nothing but still runs the
	 * refresh. The activity then refreshes the adapter, rebuilds its key list from select_hashMap
	 * and updates the totals, in that order.
	 */
	private void change_spf_btn(ViewHolder holder, int type, int resid,
			int color) {
		switch (type) {
		case 1:
			holder.btn_win.setBackgroundResource(resid);
			holder.btn_win.setTextColor(color);
			break;
		case 2:
			holder.btn_float.setBackgroundResource(resid);
			holder.btn_float.setTextColor(color);
			break;
		case 3:
			holder.btn_lose.setBackgroundResource(resid);
			holder.btn_lose.setTextColor(color);
			break;
		}
		ZzyLogUtils.i("x",
				"点击selectHashMap 的大小 ------   "
						+ betActivity.select_hashMap.size());
		betActivity.updateAdapter();
		betActivity.setListStr2(betActivity.select_hashMap);
		betActivity.setTotalCount();
		betActivity.setCountText();
	}

	/**
	 * type 1 to 8 restyles btn_0 to btn_7, the same digit mapping getView uses; unlike
	 * change_spf_btn it only updates totals and count text, without refreshing the adapter.
	 */
	private void change_zjq_btn(ViewHolder_3 holder, int type, int resid,
			int color) {

		switch (type) {
		case 1:
			holder.btn_0.setBackgroundResource(resid);
			holder.btn_0.setTextColor(color);
			break;
		case 2:
			holder.btn_1.setBackgroundResource(resid);
			holder.btn_1.setTextColor(color);
			break;
		case 3:
			holder.btn_2.setBackgroundResource(resid);
			holder.btn_2.setTextColor(color);
			break;
		case 4:
			holder.btn_3.setBackgroundResource(resid);
			holder.btn_3.setTextColor(color);
			break;
		case 5:
			holder.btn_4.setBackgroundResource(resid);
			holder.btn_4.setTextColor(color);
			break;
		case 6:
			holder.btn_5.setBackgroundResource(resid);
			holder.btn_5.setTextColor(color);
			break;
		case 7:
			holder.btn_6.setBackgroundResource(resid);
			holder.btn_6.setTextColor(color);
			break;
		case 8:
			holder.btn_7.setBackgroundResource(resid);
			holder.btn_7.setTextColor(color);
			break;
		}
		betActivity.setTotalCount();
		betActivity.setCountText();
	}

	/**
	 * Holder for the 7201/7206 layout, stored as the row view's tag; groupId and itemId come from
	 * the row's key and index the selection maps.
	 */
	static class ViewHolder {
		int groupId;
		int itemId;
		Button btn_win;
		Button btn_float;
		Button btn_lose;
		Button btn_dan;

		TextView tv_mainTeam;
		TextView tv_cusTeam;
		TextView tv_loseball;
	}

	/**
	 * Holder for the 7202 layout; tv_show displays the joined score labels.
	 */
	static class ViewHolder_2 {
		int groupId;
		int itemId;
		TextView tv_mainTeam;
		TextView tv_cusTeam;
		TextView tv_loseball;
		TextView tv_show;
		Button btn_dan2;
	}

	/**
	 * Holder for the 7203 layout; btn_0 to btn_7 pair with option digits 1 to 8 in the selection
	 * string.
	 */
	static class ViewHolder_3 {
		int groupId;
		int itemId;
		Button btn_0;
		Button btn_1;
		Button btn_2;
		Button btn_3;
		Button btn_4;
		Button btn_5;
		Button btn_6;
		Button btn_7;
		Button btn_dan3;

		TextView tv_mainTeam;
		TextView tv_cusTeam;
	}
}

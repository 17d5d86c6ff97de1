/*
 * Lets the user pick pass ways for the hosting Bet_JCZQ_Activity. One grid of radio buttons offers
 * the multi-bet options in radioStr, and one grid of check boxes offers the N串1 options in
 * checkBoxStr; both are limited by the host's match count and play type. Check box picks build a
 * comma-separated code string in type, while a radio pick sets type2, and getType falls back to
 * type2 when type is empty. Picking in one grid clears the other, and each change refreshes the
 * bet count and cost line. Confirming converts the codes to labels and pushes labels, indices and
 * codes back to the host.
 */
package com.jalnotia.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Bet_JCZQ_Activity;
import com.jalnotia.manager.utils.AppTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BetPassWayDialog extends Dialog implements android.view.View.OnClickListener {

	private MyGridView gv;// 单选按钮
	private MyGridView gv_chck;// 复选按钮
	private RdAdapter rAdapter;// 单选按钮
	private CbAdapter cAdapter;// 复选按钮
	private RelativeLayout rl_sc;// 滚动布局
	private TextView tv_show;// 显示注数倍数
	private TextView pass_way_tv_title;// 具体玩法文字
	private Button btn_ok;
	private Button btn_quit;
	private Context context;
	/**
	 * Comma-separated two-letter codes of the checked boxes, e.g. "AA,AE". getType also copies the
	 * radio code in here when this is empty.
	 */
	private String type = "";//1X2的类型
 	/**
 	 * Code of the chosen radio option, set only by setTotalCountByRadio; empty when no radio is
 	 * chosen.
 	 */
 	private String type2 = "";//单选类型
	/**
	 * Positions of checked boxes within listCheckName, which is the list after any leading entries
	 * were dropped, not within checkBoxStr.
	 */
	private Set<Integer> checkIndex = new HashSet<Integer>();// 多选所选项
	private Set<Integer> checkIndex_old = new HashSet<Integer>();// 旧的的复选选项
	private Bet_JCZQ_Activity betActivity;
	/**
	 * Read by init to drop leading check box options and by the check listener to shift indices
	 * back. It stays 0 unless the theme constructor is used.
	 */
	private int dansum;//单关场次
	/**
	 * At most one radio can be chosen. Choosing a check box resets this to -1, and choosing a
	 * radio clears checkIndex.
	 */
	private int radio_index = -1;//单选按钮位置，-1为不选

	List<String> listRadioName = new ArrayList<String>();// 单选按钮名称
	List<String> listCheckName = new ArrayList<String>();// 复选按钮名称

	/**
	 * Order matters: a position here is the radio_index that setTotalCountByRadio maps to a code,
	 * e.g. 0 gives "AC", which setText shows as 3串3.
	 */
	private String[] radioStr = { "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5",
			"5串6", "5串10", "5串16", "5串20", "5串26", "6串6", "6串7", "6串15", "6串20",
			"6串22", "6串35", "6串42", "6串50", "6串57", "7串7", "7串8", "7串21",
			"7串35", "7串120", "8串8", "8串9", "8串28", "8串56", "8串70", "8串247" };
	/**
	 * Order matters: position plus the dansum offset selects the case in MyCheckedChangeListener,
	 * mapping 0..6 to AA, AB, AE, AJ, AQ, BA, BG.
	 */
	private String[] checkBoxStr = { "2串1", "3串1", "4串1", "5串1", "6串1", "7串1",
			"8串1" };

	/**
	 * Largest leading digit allowed. It keeps its previous value (initially 8) when the host type
	 * matches no case in init.
	 */
	private int max = 8;

	/**
	 * The context must be a Bet_JCZQ_Activity, or the cast throws ClassCastException.
	 */
	public BetPassWayDialog(Context context) {
		super(context);
		this.context = context;
		betActivity = (Bet_JCZQ_Activity) context;
	}

	/**
	 * Only this constructor sets dansum; with the others it stays 0, so no check box options are
	 * dropped.
	 */
	public BetPassWayDialog(Context context, int theme,int sumdan) {
		super(context, theme);
		this.context = context;
		betActivity = (Bet_JCZQ_Activity) context;
		dansum=sumdan;
	}

	public BetPassWayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		betActivity = (Bet_JCZQ_Activity) context;
	}

	/**
	 * 初始化对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jczq_pass_way_dialog);
		// init runs before findView, so on this first call the adapters and views are still null
		// and its sizing calls return early. Sizing happens in findView instead.
		init();
		findView();
		setListener();
	}

	/**
	 * Rebuilds both option lists from the host's current state. When called again after onCreate,
	 * it also resizes the grids and scroll area.
	 */
	public void init() {
		switch (betActivity.getType()) {
		case 7201:
			max = 8;
			break;
		case 7202:
			max = 4;
			break;
		case 7203:
			max = 6;
			break;
		}
		int size;
		// size is the smaller of the host's total and max. For example, total 5 with type 7202
		// gives max 4, so size is 4.
		if (betActivity.total > max) {
			size = max;
		} else {
			size = betActivity.total;
		}
		listRadioName.clear();
		// The tables are sorted by their single leading digit, so the filter keeps a prefix of
		// each table. For size 4 that is 3串3 through 4串11 here, and 2串1 to 4串1 below.
		for (int i = 0; i < radioStr.length; i++) {
			int cl = Integer.parseInt(radioStr[i].substring(0, 1));
			if (cl <= size) {
				listRadioName.add(radioStr[i]);
			}

		}
		listCheckName.clear();
		for (int j = 0; j < checkBoxStr.length; j++) {
			int cl = Integer.parseInt(checkBoxStr[j].substring(0, 1));
			if (cl <= size) {
				listCheckName.add(checkBoxStr[j]);
			}
			
		}
		// Drops dansum-1 entries from the front. With dansum 2 and size 4, the boxes become 3串1
		// and 4串1, and the listener adds 1 to every index.
		if(dansum>1&&listCheckName.size()>1){
			for(int i=0;i<dansum-1;i++){
				listCheckName.remove(0);
			}
		}
		setHight(rAdapter, gv);
		setHight(cAdapter, gv_chck);
		setScrollHeight();
	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
	}

	private void findView() {
		gv = (MyGridView) findViewById(R.id.gv_radioButton);
		gv_chck = (MyGridView) findViewById(R.id.gv_checkbox);
		rAdapter = new RdAdapter();
		cAdapter = new CbAdapter();
		gv.setAdapter(rAdapter);
		gv_chck.setAdapter(cAdapter);
		setHight(rAdapter, gv);
		setHight(cAdapter, gv_chck);
		rl_sc = (RelativeLayout) findViewById(R.id.rl_scroll);
		tv_show = (TextView) findViewById(R.id.tv_show);
		pass_way_tv_title = (TextView) findViewById(R.id.pass_way_tv_title);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_quit = (Button) findViewById(R.id.btn_quit);
	}

	/**
	 * 设置滚动布局的高度
	 */
	public void setScrollHeight() {
		// Null until findView has run, i.e. during the first init call.
		if (rl_sc == null) {
			return;
		}
		// Either branch applies full width, wrap-content height and a 40px top padding, whatever
		// the number of check boxes.
		if (listCheckName.size() > 4) {
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_sc.setLayoutParams(para);
			rl_sc.setPadding(0, 40, 0, 0);
		} else {
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_sc.setLayoutParams(para);
			rl_sc.setPadding(0, 40, 0, 0);
		}
	}

	/**
	 * 单、复选根据数据项数量设置gridview的高度
	 * 
	 * @param listView
	 */
	public void setHight(BaseAdapter adapter, GridView listView) {
		// Both are null when init runs from onCreate, before findView.
		if (adapter == null || listView == null) {
			return;
		}
		int totalHeight = 0;
		int len = adapter.getCount();// 数据项总数
		// 累加每个item的高度
		for (int i = 0; i < len; i++) {
			// getView builds a new view every time, so measuring it does not touch the views
			// already shown in the grid.
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes an unspecified spec, so each item reports its natural height,
			// and the grid is sized to the sum.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// The new height is the summed measured item heights.
		params.height = totalHeight;

		listView.setLayoutParams(params);
	}

	/**
	 * Maps radio_index to a code by position in radioStr; the codes are the ones setText turns
	 * back into labels. Any index not listed leaves type2 unchanged.
	 */
	private void setTotalCountByRadio() {
		switch (radio_index) {
		case -1:
			type2 = "";
			break;
		case 0: {
			type2 = "AC";
			break;
		}
		case 1: {
			type2 = "AD";
			break;
		}
		case 2: {
			type2 = "AF";
			break;
		}
		case 3: {
			type2 = "AG";
			break;
		}
		case 4: {
			type2 = "AH";
			break;
		}
		case 5: {
			type2 = "AI";
			break;
		}
		case 6: {
			type2 = "AK";
			break;
		}
		case 7: {
			type2 = "AL";
			break;
		}
		case 8: {
			type2 = "AM";
			break;
		}
		case 9: {
			type2 = "AN";
			break;
		}
		case 10: {
			type2 = "AO";
			break;
		}
		case 11: {
			type2 = "AP";
			break;
		}
		case 12: {
			type2 = "AR";
			break;
		}
		case 13: {
			type2 = "AS";
			break;
		}
		case 14: {
			type2 = "AT";
			break;
		}
		case 15: {
			type2 = "AU";
			break;
		}
		case 16: {
			type2 = "AV";
			break;
		}
		case 17: {
			type2 = "AW";
			break;
		}
		case 18: {
			type2 = "AX";
			break;
		}
		case 19: {
			type2 = "AY";
			break;
		}
		case 20: {
			type2 = "AZ";
			break;
		}
		case 21: {
			type2 = "BB";
			break;
		}
		case 22: {
			type2 = "BC";
			break;
		}
		case 23: {
			type2 = "BD";
			break;
		}
		case 24: {
			type2 = "BE";
			break;
		}
		case 25: {
			type2 = "BF";
			break;
		}
		case 26: {
			type2 = "BH";
			break;
		}
		case 27: {
			type2 = "BI";
			break;
		}
		case 28: {
			type2 = "BJ";
			break;
		}
		case 29: {
			type2 = "BK";
			break;
		}
		case 30: {
			type2 = "BL";
			break;
		}
		case 31: {
			type2 = "BM";
			break;
		}
		}

	}

	public void setShowText() {
		if(tv_show!=null){
			// Shows count注, the multiplier AppTools.bei, then cost as bei × 2 × count; e.g. 3 bets
			// at multiplier 2 give "3注2倍 12元".
			tv_show.setText(betActivity.getTotalCount(getType())+"注"+AppTools.bei+"倍 "+(AppTools.bei*2*betActivity.getTotalCount(getType()))+"元");
		}
	}

	/**
	 * 获得已选的玩法item
	 * 有值则返回
	 * 无值则通过单选的具体玩法得到
	 * @return
	 */
	public String getType() {
		// Copies type2 into type as a side effect, so after a radio pick type holds the radio code
		// until a check box or radio click resets it.
		if(type==null||type.length()==0){
			type=type2;
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * A null set is ignored and radio_index is left unchanged; otherwise checkIndex is replaced by
	 * the given indices. type itself is not rebuilt here.
	 */
	public void setSelect(Set<Integer> check,int radioSelect){
		if (check == null) {
			return;
		}else{
			if (checkIndex==null) {
				checkIndex = new HashSet<Integer>();
			}
			checkIndex.clear();
			for (Integer integer : check) {
				checkIndex.add(integer);
			}
			radio_index=radioSelect;
		}
		
	}
	
	public void clearType(){
		type="";
		type2="";
		checkIndex.clear();
		checkIndex_old.clear();
		radio_index=-1;
		
		// After the reset getType returns "", so the host's pass text is set to empty.
		betActivity.setPassText(getType());
	}

	/**
	 * 按钮的点击事件 确认和取消
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// setText must run before setPassType, and both read getType; setSelect hands over the
			// check positions and the radio position.
			betActivity.setPassText(setText());
			betActivity.setSelect(checkIndex,radio_index);
			betActivity.setPassType(getType());
			this.dismiss();
			break;
		case R.id.btn_quit:
			setShowText();
			this.dismiss();
			break;
		}
	}

	/**
	 * Both adapters are null until findView has run.
	 */
	public void updateAdapter() {
		if (cAdapter ==null||rAdapter==null) {
			return;
		}
		cAdapter.notifyDataSetChanged();
		rAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据已选类型生成过关方式显示文字
	 * 
	 * @return
	 */
	private String setText() {
		String showType = "";
		String showStr = getType();
		// With nothing chosen, returns "" before the substring below could run.
		if(showStr.length()==0){
			return showType;
		}
		// Labels are added in this fixed table order, not the order of selection; the commas
		// between codes keep each contains test from matching across two codes.
		if (showStr.contains("AA")) {
			showType += ",2串1";
		}
		if (showStr.contains("AB")) {
			showType += ",3串1";
		}
		if (showStr.contains("AC")) {
			showType += ",3串3";
		}
		if (showStr.contains("AD")) {
			showType += ",3串4";
		}
		if (showStr.contains("AE")) {
			showType += ",4串1";
		}
		if (showStr.contains("AF")) {
			showType += ",4串4";
		}
		if (showStr.contains("AG")) {
			showType += ",4串5";
		}
		if (showStr.contains("AH")) {
			showType += ",4串6";
		}
		if (showStr.contains("AI")) {
			showType += ",4串11";
		}
		if (showStr.contains("AJ")) {
			showType += ",5串1";
		}
		if (showStr.contains("AK")) {
			showType += ",5串5";
		}
		if (showStr.contains("AL")) {
			showType += ",5串6";
		}
		if (showStr.contains("AM")) {
			showType += ",5串10";
		}
		if (showStr.contains("AN")) {
			showType += ",5串16";
		}
		if (showStr.contains("AO")) {
			showType += ",5串20";
		}
		if (showStr.contains("AP")) {
			showType += ",5串26";
		}
		if (showStr.contains("AQ")) {
			showType += ",6串1";
		}
		if (showStr.contains("AR")) {
			showType += ",6串6";
		}
		if (showStr.contains("AS")) {
			showType += ",6串7";
		}
		if (showStr.contains("AT")) {
			showType += ",6串15";
		}
		if (showStr.contains("AU")) {
			showType += ",6串20";
		}
		if (showStr.contains("AV")) {
			showType += ",6串22";
		}
		if (showStr.contains("AW")) {
			showType += ",6串35";
		}
		if (showStr.contains("AX")) {
			showType += ",6串42";
		}
		if (showStr.contains("AY")) {
			showType += ",6串50";
		}
		if (showStr.contains("AZ")) {
			showType += ",6串57";
		}
		if (showStr.contains("BA")) {
			showType += ",7串1";
		}
		if (showStr.contains("BB")) {
			showType += ",7串7";
		}
		if (showStr.contains("BC")) {
			showType += ",7串8";
		}
		if (showStr.contains("BD")) {
			showType += ",7串21";
		}
		if (showStr.contains("BE")) {
			showType += ",7串35";
		}
		if (showStr.contains("BF")) {
			showType += ",7串120";
		}
		if (showStr.contains("BG")) {
			showType += ",8串1";
		}
		if (showStr.contains("BH")) {
			showType += ",8串8";
		}
		if (showStr.contains("BI")) {
			showType += ",8串9";
		}
		if (showStr.contains("BJ")) {
			showType += ",8串28";
		}
		if (showStr.contains("BK")) {
			showType += ",8串56";
		}
		if (showStr.contains("BL")) {
			showType += ",8串70";
		}
		if (showStr.contains("BM")) {
			showType += ",8串247";
		}
		
		
		// Drops the leading comma, e.g. type "AE,AA" builds ",2串1,4串1" and returns "2串1,4串1".
		showType = showType.substring(1);
		return showType;
	}

	class RdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listRadioName.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listRadioName.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new RadioButton per call with no reuse of arg1; the checked state comes only from
			// radio_index.
			RadioButton rb = new RadioButton(context);
			rb.setText(listRadioName.get(position));
			rb.setButtonDrawable(R.drawable.radiobtn_change);
			rb.setChecked(false);
			rb.setTextColor(Color.BLACK);
			if (position == radio_index) {
				rb.setChecked(true);
			}
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Radio and check box picks exclude each other, so all check box state is
					// cleared first.
					type="";
					checkIndex.clear();
					// 单选改变，复选全部置于未选择状态
					cAdapter = new CbAdapter();
					gv_chck.setAdapter(cAdapter);// 复选
					setHight(cAdapter, gv_chck);
					radio_index = position;
					// Redraws the radios so only the new position shows as checked.
					rAdapter.notifyDataSetChanged();
					// Sets type2 so that setShowText, through getType, computes the count for the
					// new radio choice.
					setTotalCountByRadio();
					setShowText();
				}
			});
			return rb;
		}
	}

	class CbAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listCheckName.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listCheckName.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			CheckBox cb = new CheckBox(context);
			// The position is stored as the view id; the listener reads it back as the index into
			// listCheckName.
			cb.setId(position);
			cb.setText(listCheckName.get(position));
			cb.setButtonDrawable(R.drawable.checkbox_change);
			cb.setChecked(false);
			cb.setTextColor(Color.BLACK);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			// Checked if this position is in checkIndex.
			Iterator<Integer> iterator = checkIndex.iterator();
			while (iterator.hasNext()) {
				int i = iterator.next();
				if (position == i) {
					cb.setChecked(true);
				}
			}
			// Attached after setChecked, so restoring the checked state above does not fire the
			// listener.
			cb.setOnCheckedChangeListener(new MyCheckedChangeListener());
			return cb;
		}

	}

	class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Any check box change clears the radio choice and its code, and redraws the radios
			// unchecked.
			if (radio_index != -1) {
				type = "";
				radio_index = -1;
				rAdapter.notifyDataSetChanged();
			}
			// Runs before type is updated below; the display is refreshed again at the end with
			// the new type.
			setTotalCountByRadio();
			setShowText();
			if (isChecked) {
				checkIndex.add(buttonView.getId());
			} else {
				checkIndex.remove(buttonView.getId());
			}
			// 去掉的前几项复选需补回偏移量
			int index = buttonView.getId();
			// If the first remaining box is still 2串1, nothing was dropped. Otherwise the id is
			// shifted by dansum-1 so it names the checkBoxStr position, e.g. dansum 3 turns id 0
			// into 2 (4串1, code AE).
			if(listCheckName.get(0).equals(checkBoxStr[0])){
				// No options were dropped, so the index needs no offset.
			}else if(dansum==7){
				index+=6;
			}else if(dansum==6){
				index+=5;
			}else if(dansum==5){
				index+=4;
			}else if(dansum==4){
				index+=3;
			}else if(dansum==3){
				index+=2;
			}else if(dansum==2){
				index+=1;
			}
			// Each case adds its code when checked and removes it when unchecked. Removal tries
			// ",XX" first, then "XX,", then the bare code, so no stray comma is left whether the
			// code sat last, first or alone.
			switch (index) {
			case 0:
				if (isChecked) {
					if (type.length() == 0) {// 当type的值为空时，直接将点击所对应的代码赋值给type
						type = "AA";
					} else {// 当type不为空时，判断所点击的CheckBox对应的代码是否存在于type中
						if (!type.contains("AA")) {// 在type中不存在
							type = type + ",AA";
						} else {// 在type中已经存在
							// When AA is already present, this returns without the trailing
							// setShowText.
							return;
						}
					}
				} else {
					if (type.contains(",AA")) {//如果type的值中包含","+代码则删除
						type = type.replace(",AA", "");
					} else if (type.contains("AA,")) {//如果type的值中包含代码+","则删除
						type = type.replace("AA,", "");
					} else {
						type = type.replace("AA", "");
					}
				}
				break;
			case 1:
				if (isChecked) {
					if (type.length() == 0) {
						type = "AB";
					} else {
						type = type + ",AB";
					}
				} else {
					if (type.contains(",AB")) {
						type = type.replace(",AB", "");
					} else if (type.contains("AB,")) {
						type = type.replace("AB,", "");
					} else {
						type = type.replace("AB", "");
					}
				}
				break;
			case 2:
				if (isChecked) {
					if (type.length() == 0) {
						type = "AE";
					} else {
						type = type + ",AE";
					}
				} else {
					if (type.contains(",AE")) {
						type = type.replace(",AE", "");
					} else if (type.contains("AE,")) {
						type = type.replace("AE,", "");
					} else {
						type = type.replace("AE", "");
					}
				}
				break;
			case 3:
				if (isChecked) {
					if (type.length() == 0) {
						type = "AJ";
					} else {
						type = type + ",AJ";
					}
				} else {
					if (type.contains(",AJ")) {
						type = type.replace(",AJ", "");
					} else if (type.contains("AJ,")) {
						type = type.replace("AJ,", "");
					} else {
						type = type.replace("AJ", "");
					}
				}
				break;
			case 4:
				if (isChecked) {
					if (type.length() == 0) {
						type = "AQ";
					} else {
						type = type + ",AQ";
					}
				} else {
					if (type.contains(",AQ")) {
						type = type.replace(",AQ", "");
					} else if (type.contains("AQ,")) {
						type = type.replace("AQ,", "");
					} else {
						type = type.replace("AQ", "");
					}
				}
				break;
			case 5:
				if (isChecked) {
					if (type.length() == 0) {
						type = "BA";
					} else {
						type = type + ",BA";
					}
				} else {
					if (type.contains(",BA")) {
						type = type.replace(",BA", "");
					} else if (type.contains("BA,")) {
						type = type.replace("BA,", "");
					} else {
						type = type.replace("BA", "");
					}
				}
				break;
			case 6:
				if (isChecked) {
					if (type.length() == 0) {
						type = "BG";
					} else {
						type = type + ",BG";
					}
				} else {
					if (type.contains(",BG")) {
						type = type.replace(",BG", "");
					} else if (type.contains("BG,")) {
						type = type.replace("BG,", "");
					} else {
						type = type.replace("BG", "");
					}
				}
				break;

			}
			// Recomputes the count and cost from the updated type.
			setShowText();
		}
	}

}

/*
 * Shows a dialog for choosing pass ways on a bet screen. It offers multi-combination options as
 * radio buttons and "N串1" options as check boxes, both limited by the activity's type and its
 * total. Check boxes build a comma-separated string of two-letter codes in type, and a radio
 * choice keeps one code in type2. getType falls back to type2 when type is empty. Choosing a radio
 * clears the check boxes, and checking a box clears the radio, so only one kind is active at a
 * time. OK sends the display text, the selection state and the code string back to the owning
 * activity.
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
import com.jalnotia.manager.ui.Bet_JCLQ_Activity;
import com.jalnotia.manager.utils.AppTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BetPassWayDialog_jclq extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * The context must be a Bet_JCLQ_Activity. Each constructor casts it to that type, and any
	 * other context throws ClassCastException.
	 */
	private Context context;
	private MyGridView gv, gv_chck;
	private RdAdapter rAdapter;
	private CbAdapter cAdapter;
	private RelativeLayout rl_sc;
	private TextView tv_show;
	/**
	 * Codes from the check boxes, such as "AA,AE". getType may also copy the radio code in here
	 * when this is empty.
	 */
	private String type = "";
	/**
	 * Code for the selected radio option, or "" when radio_index is -1.
	 */
	private String type2 = "";
	/**
	 * Ids of checked boxes. Each id is the box's position in listCheckName, not in checkBoxStr.
	 */
	private Set<Integer> checkIndex = new HashSet<Integer>();
	private int radio_index = -1;
	private Bet_JCLQ_Activity betActivity;

	List<String> listRadioName = new ArrayList<String>();
	List<String> listCheckName = new ArrayList<String>();
	/**
	 * Only the third constructor sets this. The other two leave it at 0, so no check-box entries
	 * are dropped.
	 */
	private int dansum;

	private String[] radioStr = { // 32种过关方式
	"3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6", "5串10", "5串16",
			"5串20", "5串26", "6串6", "6串7", "6串15", "6串20", "6串22", "6串35",
			"6串42", "6串50", "6串57", "7串7", "7串8", "7串21", "7串35", "7串120",
			"8串8", "8串9", "8串28", "8串56", "8串70", "8串247" };

	private String[] checkBoxStr = { "2串1", "3串1", "4串1", "5串1", "6串1", "7串1",
			"8串1" };

	private Button btn_ok, btn_quit;
	private int max = 8;

	public BetPassWayDialog_jclq(Context context) {
		super(context);
		this.context = context;
		betActivity = (Bet_JCLQ_Activity) context;
	}

	public BetPassWayDialog_jclq(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		betActivity = (Bet_JCLQ_Activity) context;
	}

	public BetPassWayDialog_jclq(Context context, int theme, int dansum) {
		super(context, theme);
		this.context = context;
		this.dansum = dansum;
		betActivity = (Bet_JCLQ_Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before findView, because the adapters and setHight read the lists that
		// init fills.
		setContentView(R.layout.jczq_pass_way_dialog);
		init();
		findView();
		setListener();
	}

	/**
	 * 设置事件监听
	 */
	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
	}

	/**
	 * 初始化可选的过关方式列表
	 */
	public void init() {
		// Any type not listed here keeps the previous max, which starts at 8.
		switch (betActivity.getType()) {
		case 7201: // 过关方式最大允许8串
			max = 8;
			break;
		case 7202: // 过关方式最大允许4串
			max = 4;
			break;
		case 7203: // 过关方式最大允许6串
			max = 6;
			break;
		}
		int size;
		// Example: type 7202 gives max 4, and total 5 becomes size 4.
		if (betActivity.total > max) { // 超过最大串数时取最大串数
			size = max;
		} else { // 否则最大串数为total
			size = betActivity.total;
		}

		listRadioName.clear();
		for (int i = 0; i < radioStr.length; i++) {
			// The leg count is read from the first character only, which works because every entry
			// has a single-digit count before "串". Example: "4串11" gives 4. Because radioStr is
			// sorted by this count, the filter keeps a prefix of radioStr. So position i in
			// listRadioName matches radioStr[i], which setTotalCountByRadio relies on.
			int index = Integer.parseInt(radioStr[i].substring(0, 1));

			if (index <= size) {
				listRadioName.add(radioStr[i]);
			}
		}
		listCheckName.clear();
		for (int i = 0; i < checkBoxStr.length; i++) {
			int index = Integer.parseInt(checkBoxStr[i].substring(0, 1));
			if (index <= size) {
				listCheckName.add(checkBoxStr[i]);
			}
		}
		// Drops the first dansum-1 entries. Example: dansum 3 removes "2串1" and "3串1", so the list
		// starts at "4串1".
		if (dansum > 1) {
			if (listCheckName.size() > 1) {

				for (int i = 0; i < dansum - 1; i++) {
					listCheckName.remove(0);
				}
			}
		}

		// When called from onCreate, rl_sc is still null here, so this call does nothing. findView
		// calls it again after the view is found.
		setScrollHeight();
	}

	/***
	 * 根据布局加载控件
	 */
	private void findView() {

		gv = (MyGridView) this.findViewById(R.id.gv_radioButton);
		gv_chck = (MyGridView) this.findViewById(R.id.gv_checkbox);
		rAdapter = new RdAdapter();
		cAdapter = new CbAdapter();
		gv.setAdapter(rAdapter);
		gv_chck.setAdapter(cAdapter);
		setHight(rAdapter, gv);
		setHight(cAdapter, gv_chck);

		rl_sc = (RelativeLayout) this.findViewById(R.id.rl_scroll);
		tv_show = (TextView) this.findViewById(R.id.tv_show);

		btn_ok = (Button) this.findViewById(R.id.btn_ok);
		btn_quit = (Button) this.findViewById(R.id.btn_quit);

		setScrollHeight();

	}

	/**
	 * 设置滚动框大小
	 */
	public void setScrollHeight() {
		if (rl_sc != null) {
			// More than four check-box entries get a fixed 220-pixel height. Fewer entries wrap
			// their content. Both cases use a top padding of 50.
			if (listCheckName.size() > 4) {// 多于4项时固定高度
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 220);
				rl_sc.setLayoutParams(params);
				rl_sc.setPadding(0, 50, 0, 0);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl_sc.setLayoutParams(params);
				rl_sc.setPadding(0, 50, 0, 0);
			}

		}
	}

	/**
	 * 设置gridview超出时长度
	 * 
	 * @param mAdapter
	 * @param listView
	 */
	public void setHight(BaseAdapter mAdapter, GridView listView) {
		// Measures every item with unspecified size and adds up their heights. The sum is set as
		// the view's height, so each item's height counts toward it.
		int totalHeight = 0;
		int len = mAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight;

		listView.setLayoutParams(params);
	}

	/**
	 * radio框被选中的时候调用
	 */
	private void setTotalCountByRadio() {
		// Maps the radio position to its code in the same order as radioStr. Example: index 5 is
		// "4串11", which gives "AI", and setText maps "AI" back to "4串11".
		switch (radio_index) {
		case -1:
			type2 = "";
			break;
		case 0:
			type2 = "AC";
			break;
		case 1:
			type2 = "AD";
			break;
		case 2:
			type2 = "AF";
			break;
		case 3:
			type2 = "AG";
			break;
		case 4:
			type2 = "AH";
			break;
		case 5:
			type2 = "AI";
			break;
		case 6:
			type2 = "AK";
			break;
		case 7:
			type2 = "AL";
			break;
		case 8:
			type2 = "AM";
			break;
		case 9:
			type2 = "AN";
			break;
		case 10:
			type2 = "AO";
			break;
		case 11:
			type2 = "AP";
			break;
		case 12:
			type2 = "AR";
			break;
		case 13:
			type2 = "AS";
			break;
		case 14:
			type2 = "AT";
			break;
		case 15:
			type2 = "AU";
			break;
		case 16:
			type2 = "AV";
			break;
		case 17:
			type2 = "AW";
			break;
		case 18:
			type2 = "AX";
			break;
		case 19:
			type2 = "AY";
			break;
		case 20:
			type2 = "AZ";
			break;
		case 21:
			type2 = "BB";
			break;
		case 22:
			type2 = "BC";
			break;
		case 23:
			type2 = "BD";
			break;
		case 24:
			type2 = "BE";
			break;
		case 25:
			type2 = "BF";
			break;
		case 26:
			type2 = "BH";
			break;
		case 27:
			type2 = "BI";
			break;
		case 28:
			type2 = "BJ";
			break;
		case 29:
			type2 = "BK";
			break;
		case 30:
			type2 = "BL";
			break;
		case 31:
			type2 = "BM";
			break;

		}
	}

	/**
	 * 设置过关方式
	 * 
	 * @param type
	 */
	public void setType(String type) {

		this.type = type;

	}

	/**
	 * 设置被选中的项
	 * 
	 * @param set
	 * @param radio_index
	 */
	public void setSelect(Set<Integer> set, int radio_index) {
		// A null set leaves both the checked ids and radio_index unchanged.
		if (set != null) {
			if (checkIndex == null) {
				checkIndex = new HashSet<Integer>();
			}
			checkIndex.clear();
			for (Iterator<Integer> iterator = set.iterator(); iterator
					.hasNext();) {
				Integer value = (Integer) iterator.next();
				checkIndex.add(value);
			}
			this.radio_index = radio_index;
		}
	}

	public void updateAdapter() {
		// The adapters exist only after findView has run in onCreate, so a call made before the
		// dialog is created does nothing.
		if (cAdapter != null && rAdapter != null) {
			cAdapter.notifyDataSetChanged();
			rAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 清空type涉及数据
	 */
	public void clearType() {
		type = "";
		type2 = "";
		checkIndex.clear();
		radio_index = -1;
		// Sends the now-empty pass text to the activity.
		betActivity.setPassText(getType());
	}

	public void setShowText() {
		if (tv_show != null) {

			// The amount is bets × multiple × 2. Example: 10 bets at multiple 3 shows "10注3倍 60元".
			tv_show.setText(new StringBuilder().append(
					betActivity.getTotalCount(getType())).append("注").append(AppTools.bei)
					.append("倍 ")
					.append(2 * AppTools.bei * betActivity.getTotalCount(getType()))
					.append("元").toString());
		}
	}

	/**
	 * 获取选择的过关方式代码，未选复选框时取单选框的值
	 * 
	 * @return
	 */
	public String getType() {
		String checkStr;
		if (type == null) {
			checkStr = "";
		} else {
			// This side effect stores the radio code in type when no box is checked. The check-box
			// listener later resets type when it clears the radio.
			if (type.length() == 0) {
				type = type2;
			}
			checkStr = type;
		}

		return checkStr;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancelling only refreshes the summary text. It sends nothing back to the activity.
		case R.id.btn_quit:
			setShowText();
			this.dismiss();
			break;
		case R.id.btn_ok:

			// The display text, the selection state and the code string are pushed in that order
			// before the dialog closes.
			betActivity.setPassText(setText());
			betActivity.setSelect(checkIndex, radio_index);
			betActivity.setPassType(getType());
			this.dismiss();
			break;

		}
	}

	class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			//如果radio也被选中了，则取消radio的选择
			if (radio_index != -1) {
				type = "";
				radio_index = -1;
				rAdapter.notifyDataSetChanged();
				setTotalCountByRadio();
			}

			if (arg1)
				checkIndex.add(arg0.getId());
			else
				checkIndex.remove(arg0.getId());


			// Box ids are positions in the trimmed listCheckName. Adding dansum-1 turns the id
			// back into an index in checkBoxStr. Example: with dansum 3, the first visible box
			// "4串1" has id 0, which becomes position 2 and code "AE".
			int position = arg0.getId();

			if (listCheckName.get(0).equals(checkBoxStr[0])) {
				// No entries were dropped, so the id needs no shift.
			} else if (dansum == 7) { //前面的checkbox已移除，传进来的id+6
				position += 6;
			} else if (dansum == 6) { //传进来的id+5
				position += 5;
			} else if (dansum == 5) { //传进来的id+4
				position += 4;
			} else if (dansum == 4) { //传进来的id+3
				position += 3;
			} else if (dansum == 3) { //传进来的id+2
				position += 2;
			} else if (dansum == 2) { //传进来的id+1
				position += 1;
			}

			switch (position) {
				case 0:    //2串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "AA";
						else  if(type.contains("AA"))
							return;
						else
							type += ",AA";
					} else     //删
					{
						// Removal tries ",XX" first, then "XX,", then a bare "XX", so the
						// remaining codes keep single commas. Example: removing AB from "AA,AB,AE"
						// matches ",AB" and leaves "AA,AE".
						if(type.contains(",AA"))
							type=type.replace(",AA","");
						else if(type.contains("AA,"))
							type=type.replace("AA,","");
						else
							type=type.replace("AA","");
					}

					break;

				case 1:    //3串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "AB";
						else
							type += ",AB";
					} else     //删
					{
						if(type.contains(",AB"))
							type=type.replace(",AB","");
						else if(type.contains("AB,"))
							type=type.replace("AB,","");
						else
							type=type.replace("AB","");
					}
					break;

				case 2:     //4串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "AE";
						else
							type += ",AE";
					} else     //删
					{
						if(type.contains(",AE"))
							type=type.replace(",AE","");
						else if(type.contains("AE,"))
							type=type.replace("AE,","");
						else
							type=type.replace("AE","");
					}
					break;

				case 3:     //5串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "AJ";
						else
							type += ",AJ";
					} else     //删
					{
						if(type.contains(",AJ"))
							type=type.replace(",AJ","");
						else if(type.contains("AJ,"))
							type=type.replace("AJ,","");
						else
							type=type.replace("AJ","");
					}
					break;

				case 4:      //6串1
					if (arg1) //增
					{
						if (type.length() == 0)
							type = "AQ";
						else
							type += ",AQ";
					} else    //删
					{
						if(type.contains(",AQ"))
							type=type.replace(",AQ","");
						else if(type.contains("AQ,"))
							type=type.replace("AQ,","");
						else
							type=type.replace("AQ","");
					}
					break;

				case 5:     //7串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "BA";
						else
							type += ",BA";
					} else     //删
					{
						if(type.contains(",BA"))
							type=type.replace(",BA","");
						else if(type.contains("BA,"))
							type=type.replace("BA,","");
						else
							type=type.replace("BA","");
					}
					break;

				case 6:   //8串1
					if (arg1)  //增
					{
						if (type.length() == 0)
							type = "BG";
						else
							type += ",BG";
					} else     //删
					{
						if(type.contains(",BG"))
							type=type.replace(",BG","");
						else if(type.contains("BG,"))
							type=type.replace("BG,","");
						else
							type=type.replace("BG","");
					}
					break;
			}
			setShowText();
		}
	}

	/**
	 * 获得点击串过关方式后的文本值，回显给业务代码
	 * 
	 * @return
	 */
	private String setText() {
		String cb = "";
		String text = getType();
		// The output order follows the order of these checks, not the order of the codes. Example:
		// "AE,AA" gives ",2串1,4串1". The leading comma is then cut, giving "2串1,4串1". An empty code
		// string returns "".
		if (text.length() != 0) {
			if (text.contains("AA")) {
				cb += ",2串1";
			}
			if (text.contains("AB")) {
				cb += ",3串1";
			}
			if (text.contains("AC")) {
				cb += ",3串3";
			}
			if (text.contains("AD")) {
				cb += ",3串4";
			}
			if (text.contains("AE")) {
				cb += ",4串1";
			}
			if (text.contains("AF")) {
				cb += ",4串4";
			}
			if (text.contains("AG")) {
				cb += ",4串5";
			}
			if (text.contains("AH")) {
				cb += ",4串6";
			}
			if (text.contains("AI")) {
				cb += ",4串11";
			}
			if (text.contains("AJ")) {
				cb += ",5串1";
			}
			if (text.contains("AK")) {
				cb += ",5串5";
			}
			if (text.contains("AL")) {
				cb += ",5串6";
			}
			if (text.contains("AM")) {
				cb += ",5串10";
			}
			if (text.contains("AN")) {
				cb += ",5串16";
			}
			if (text.contains("AO")) {
				cb += ",5串20";
			}
			if (text.contains("AP")) {
				cb += ",5串26";
			}
			if (text.contains("AQ")) {
				cb += ",6串1";
			}
			if (text.contains("AR")) {
				cb += ",6串6";
			}
			if (text.contains("AS")) {
				cb += ",6串7";
			}
			if (text.contains("AT")) {
				cb += ",6串15";
			}
			if (text.contains("AU")) {
				cb += ",6串20";
			}
			if (text.contains("AV")) {
				cb += ",6串22";
			}
			if (text.contains("AW")) {
				cb += ",6串35";
			}
			if (text.contains("AX")) {
				cb += ",6串42";
			}
			if (text.contains("AY")) {
				cb += ",6串50";
			}
			if (text.contains("AZ")) {
				cb += ",6串57";
			}
			if (text.contains("BA")) {
				cb += ",7串1";
			}
			if (text.contains("BB")) {
				cb += ",7串7";
			}
			if (text.contains("BC")) {
				cb += ",7串8";
			}
			if (text.contains("BD")) {
				cb += ",7串21";
			}
			if (text.contains("BE")) {
				cb += ",7串35";
			}
			if (text.contains("BF")) {
				cb += ",7串120";
			}
			if (text.contains("BG")) {
				cb += ",8串1";
			}
			if (text.contains("BH")) {
				cb += ",8串8";
			}
			if (text.contains("BI")) {
				cb += ",8串9";
			}
			if (text.contains("BJ")) {
				cb += ",8串28";
			}
			if (text.contains("BK")) {
				cb += ",8串56";
			}
			if (text.contains("BL")) {
				cb += ",8串70";
			}
			if (text.contains("BM")) {
				cb += ",8串247";
			}


			cb = cb.substring(1);
		}
		return cb;

	}

	class CbAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listCheckName.size();
		}

		@Override
		public Object getItem(int position) {

			return listCheckName.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new CheckBox is built for every call, and convertView is ignored. Its id is set to
			// the position, which the listener reads back as the index.
			CheckBox cb = new CheckBox(context);
			cb.setId(position);
			cb.setText(listCheckName.get(position));
			cb.setButtonDrawable(R.drawable.checkbox_change);
			// The checked state is restored before the listener is attached, so restoring it does
			// not fire onCheckedChanged.
			cb.setChecked(false);
			cb.setTextColor(Color.BLACK);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			for (Iterator<Integer> iterator = checkIndex.iterator(); iterator
					.hasNext();) {
				int value = iterator.next();
				if (position == value) {
					cb.setChecked(true);
				}
			}
			cb.setOnCheckedChangeListener(new MyCheckedChangeListener());

			return cb;
		}
	}

	class RdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listRadioName.size();
		}

		@Override
		public Object getItem(int position) {

			return listRadioName.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			RadioButton rb = new RadioButton(context);
			rb.setText(listRadioName.get(position));
			rb.setButtonDrawable(R.drawable.radiobtn_change);
			rb.setTextColor(Color.BLACK);
			rb.setChecked(false);
			rb.setTextColor(Color.BLACK);
			// Only the option at radio_index shows as checked. With -1, no option is checked.
			if (position == radio_index) {
				rb.setChecked(true);
			}

			rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Replacing the check-box adapter rebuilds every box unchecked, since
					// checkIndex was just cleared. setHight then resizes the grid to the rebuilt
					// items.
					type = "";
					checkIndex.clear();
					cAdapter = new CbAdapter();
					gv_chck.setAdapter(cAdapter);
					setHight(cAdapter, gv_chck);
					radio_index = position;
					rAdapter.notifyDataSetChanged();
					// type2 must be set before setShowText. Since type is now empty, getType falls
					// back to the new radio code.
					setTotalCountByRadio();
					setShowText();
				}
			});

			return rb;
		}
	}

}

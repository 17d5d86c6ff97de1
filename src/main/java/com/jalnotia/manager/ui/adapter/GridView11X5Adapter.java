/*
 * A number grid for one row of the 1 to 11 draw. Each cell's key is its position zero-padded to
 * two digits, and the keys of the selected numbers are held in oneSet. The screen adds, removes or
 * replaces selections through the methods here and must refresh the grid itself.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;

import com.jalnotia.manager.R;

/**
 * 11选5 一行号码（01-11）的选号格子，选中的号码存在 oneSet 里
 */
public class GridView11X5Adapter extends BallGridAdapter<String> {
	/** 是否红球样式 */
	private boolean isRed;
	/** 选中的号码 "01".."11" */
	private Set<String> oneSet = new HashSet<String>();

	public GridView11X5Adapter(Context context, String[] numbers, boolean isRed) {
		super(context, numbers, R.layout.gridview_items_11x5);
		this.isRed = isRed;
	}

	/** 清空选中 */
	public void clear() {
		oneSet.clear();
	}

	/**
	 * Returns the live set, so changes made by the caller change the selection.
	 */
	public Set<String> getOneSet() {
		return oneSet;
	}

	public int getOneSetSize() {
		return oneSet.size();
	}

	public void addOne(String num) {
		oneSet.add(num);
	}

	public void removeOne(String num) {
		oneSet.remove(num);
	}

	/** 用给定的号码替换选中（null 为清空） */
	public void setOneSet(List<String> list) {
		// Cleared first, so the result holds exactly the given numbers.
		oneSet.clear();
		if (list != null) {
			oneSet.addAll(list);
		}
	}

	/** 号码 "01".."11"（numbers 为显示文字 "1".."11"） */
	@Override
	protected String getNumber(int position) {
		// The key comes from the position and not from numbers. Position 0 gives "01", 8 gives
		// "09" and 9 gives "10".
		return position < 9 ? "0" + (position + 1) : "" + (position + 1);
	}

	@Override
	protected boolean isSelected(String num) {
		return oneSet.contains(num);
	}
}

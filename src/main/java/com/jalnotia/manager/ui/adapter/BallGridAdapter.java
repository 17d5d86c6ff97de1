/*
 * The shared base for grids of number balls. Subclasses supply the number array, the text of each
 * cell, the selection test and, optionally, click handling through onBall. getView draws the
 * selected or unselected style on every bind.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 选号格子的公共部分：每格一个号码球（布局里的 btn_showNum），选中红底白字，未选红圈红字
 */
public abstract class BallGridAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Read through getNumber, which turns the entry into the text that is shown and tested by
	 * isSelected.
	 */
	protected T[] numbers;
	private int layout;

	protected BallGridAdapter(Context context, T[] numbers, int layout) {
		this.context = context;
		this.numbers = numbers;
		this.layout = layout;
	}

	/** 号码是否已选 **/
	protected abstract boolean isSelected(String num);

	/** 第 position 格显示的号码 **/
	protected String getNumber(int position) {
		// The default text is the plain string form. For example, Integer 7 gives "7" with no zero
		// padding unless a subclass overrides this.
		return numbers[position] + "";
	}

	/** 号码球显示好以后（子类在这里给它加点击） **/
	protected void onBall(TextView btn, String num) {
	}

	@Override
	public int getCount() {
		return numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A layout is inflated only when there is no recycled view. A reused cell keeps its
			// old style until the branch below resets it.
			view = LayoutInflater.from(context).inflate(layout, null);
		}
		TextView btn = (TextView) view.findViewById(R.id.btn_showNum);
		String num = getNumber(position);
		btn.setText(num);
		// Both branches set the background and the text colour, so a recycled cell never keeps the
		// other state.
		if (isSelected(num)) {
			btn.setBackgroundResource(R.drawable.bg_circle_red);
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundResource(R.drawable.bg_circle_border_red);
			btn.setTextColor(context.getResources().getColor(R.color.main_red));
		}
		// Called after styling on every bind, so a subclass that sets a click listener here
		// replaces the listener from the cell's earlier number.
		onBall(btn, num);
		return view;
	}
}

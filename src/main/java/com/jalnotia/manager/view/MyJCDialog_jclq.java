/*
 * Shows each game name from the given set as a grid of check boxes plus a two-way radio choice. On
 * OK it hands the checked names and the chosen type to the hosting Select_jclqActivity. Check
 * state lives in setCheck as indexes into list_all, which init fills once from the set; grid rows
 * read and write those indexes. onCreate binds views, wires listeners and then checks all entries.
 * type follows the radio group as it changes, while oldType keeps the last confirmed value so that
 * cancel can roll back; the context must be a Select_jclqActivity, since init casts it.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Select_jclqActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyJCDialog_jclq extends Dialog implements View.OnClickListener {

	/**
	 * list_all fixes each name's index by the set's iteration order; listGame is rebuilt on each
	 * OK.
	 */
	private List<String> list_all = new ArrayList<String>();
	private List<String> listGame = new ArrayList<String>();

	/**
	 * Indexes of checked names in list_all; empty until selectAll runs in onCreate.
	 */
	private Set<Integer> setCheck = new HashSet<Integer>();

	private Select_jclqActivity activity;
	private Context context;
	private GridAdapter gAdapter;

	/**
	 * 100 matches neither radio button, so initRadioSelect clears the group for it.
	 * oldType is the type last confirmed with OK; cancel restores it.
	 */
	private int type = 100;
	private int oldType = 100;

	private Button btn_ok, btn_quit, btn_selectAll, btn_invert;
	private GridView gv;
	private LinearLayout ll_loseBall;

	private RadioGroup rg;

	public MyJCDialog_jclq(Context _context, Set<String> set) {
		super(_context);
		init(_context, set);
	}

	public MyJCDialog_jclq(Context _context, Set<String> set, int _theme) {
		super(_context, _theme);
		init(_context, set);
	}

	public MyJCDialog_jclq(Context _context, Set<String> set,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(_context, cancelable, cancelListener);
		init(_context, set);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_jczq);
		findView();
		setListener();
		selectAll();
	}

	private void initRadioSelect() {
		switch (type) {
		case 0:
			rg.check(R.id.rb_fei);
			break;
		case 1:
			rg.check(R.id.rb_rang);
			break;
		default:
			rg.clearCheck();
			break;
		}
	}

	private void init(Context _context, Set<String> set) {
		this.context = _context;
		this.activity = (Select_jclqActivity) context;
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			list_all.add(iterator.next());
		}
	}

	private void findView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_quit = (Button) findViewById(R.id.btn_quit);
		btn_selectAll = (Button) findViewById(R.id.btn_allSelect);
		btn_invert = (Button) findViewById(R.id.btn_notAllSelect);

		ll_loseBall = (LinearLayout) findViewById(R.id.ll_loseBall);
		rg = (RadioGroup) findViewById(R.id.dialog_rg);

		gv = (GridView) findViewById(R.id.spf_dialog_gd);
		gAdapter = new GridAdapter(context);
		gv.setAdapter(gAdapter);
	}

	/**
	 * Usable only after onCreate, because ll_loseBall is looked up in findView and is null before
	 * that.
	 */
	public void setRadioVisible(int visibility) {
		ll_loseBall.setVisibility(visibility);
	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		btn_selectAll.setOnClickListener(this);
		btn_invert.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new MyCheckedChange());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notAllSelect:
			invertSelect();
			break;
		case R.id.btn_allSelect:
			selectAll();
			break;
		case R.id.btn_ok:
			// An empty selection keeps the dialog open with a toast, so updateAdapter never
			// receives an empty list.
			if (setCheck.size() == 0) {
				MyToast.getToast(context, "请至少选择一个赛事").show();
				return;
			}
			listGame.clear();
			// Names follow the HashSet's iteration order, not the order of the grid.
			for (Iterator<Integer> it = setCheck.iterator(); it.hasNext();) {
				int id = it.next();
				listGame.add(list_all.get(id));
			}
			activity.updateAdapter(listGame, type);
			// oldType is committed only here, so the next cancel returns to this type.
			oldType = type;
			activity.clearSelect();
			dismiss();
			break;
		case R.id.btn_quit:
			dismiss();
			// Restore the play type that was active before the dialog was opened
			type = oldType;
			// Resyncs the radio buttons with the restored type. Only the type is rolled back;
			// setCheck keeps whatever boxes were toggled.
			initRadioSelect();
			break;
		}
	}

	private void selectAll() {
		setCheck.clear();
		for (int i = 0; i < list_all.size(); i++) {
			setCheck.add(i);
		}
		gAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles each index: with 5 names and {0, 1} checked, the result is {2, 3, 4}.
	 */
	private void invertSelect() {
		for (int i = 0; i < list_all.size(); i++) {
			if (setCheck.contains(i)) {
				setCheck.remove(i);
			} else {
				setCheck.add(i);
			}
		}
		gAdapter.notifyDataSetChanged();
	}

	class MyCheckedChange implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id, including the -1 passed after clearCheck, leaves type as it was.
			switch (checkedId) {
			case R.id.rb_rang:
				type = 1;
				break;
			case R.id.rb_fei:
				type = 0;
				break;
			}
		}
	}

	class GridAdapter extends BaseAdapter {
		private Context mContext;

		private GridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list_all.size();
		}

		@Override
		public Object getItem(int position) {
			return list_all.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int index = position;
			// A new CheckBox is built on every call and convertView is ignored, so a row's state
			// comes only from setCheck.
			final CheckBox cb = new CheckBox(mContext, null, R.style.MyCheckBox);
			cb.setBackgroundResource(R.drawable.game_back2);
			cb.setText(list_all.get(position));
			cb.setTextSize(14);
			cb.setTextColor(Color.BLACK);
			cb.setButtonDrawable(null);
			cb.setPadding(50, 0, 0, 0);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			cb.setFocusable(true);
			cb.setEnabled(true);
			cb.setClickable(true);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			if (setCheck == null) {
				setCheck = new HashSet<Integer>();
				selectAll();
			} else if (setCheck.contains(position)) {
				cb.setChecked(true);
				cb.setBackgroundResource(R.drawable.game_back_select2);
				cb.setPadding(50, 0, 0, 0);
			}

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						buttonView
								.setBackgroundResource(R.drawable.game_back_select2);
						// index is this row's position in list_all, so tapping a box adds or
						// removes exactly that entry.
						setCheck.add(index);
						cb.setPadding(50, 0, 0, 0);
					} else {
						setCheck.remove(index);
						buttonView.setBackgroundResource(R.drawable.game_back2);
						cb.setPadding(50, 0, 0, 0);
					}

				}

			});

			return cb;
		}
	}

}

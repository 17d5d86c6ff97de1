/*
 * Grid adapter for one position of the PL5/QXC picker. All instances share the static list of
 * seven digit sets, indexed by the row given at construction, and also share a static play type
 * that the picker sets. A tap toggles the digit in its row's set and asks the host activity to
 * recount.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.adapter.BallGridAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 排列5/七星彩 选号：每个实例是一位（0 起），所选数字放在共用的静态集合里
 */
public class MyGridViewAdapterPL5_QXC extends BallGridAdapter<Integer> {
	public static int playType = 6401;
	/** 各位已选数字，排列5 用前 5 位，七星彩 7 位 **/
	public static List<HashSet<String>> sets = new ArrayList<HashSet<String>>();
	static {
		// Seven sets are always created so the QXC rows can be used; PL5 leaves the last two
		// empty.
		for (int i = 0; i < 7; i++) {
			sets.add(new HashSet<String>());
		}
	}

	private int row;

	public MyGridViewAdapterPL5_QXC(Context context, Integer[] numbers, int color, int row) {
		super(context, numbers, R.layout.gridview_items);
		this.row = row;
	}

	@Override
	protected boolean isSelected(String num) {
		return sets.get(row).contains(num);
	}

	@Override
	protected void onBall(TextView btn, final String num) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the digit was absent, so this one call deselects a
				// chosen digit and, on false, selects the new one.
				if (!sets.get(row).remove(num)) {
					sets.get(row).add(num);
				}
				((SelectNumberActivityPL5_QXC) context).updateCount();
			}
		});
	}
}

/*
 * Grid adapter for one digit position of the 3D/PL3 picker. The three instances share static sets
 * for hundreds, tens and units, and they share a static play type, so a tap in one row can change
 * another row. Each tap toggles a digit. updateCount then recomputes the bet count from the set
 * sizes and refreshes the host activity's grids and totals.
 */
package com.jalnotia.manager.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.adapter.BallGridAdapter;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;

import java.util.HashSet;

/**
 * 3D/排列3 选号：每个实例是一位（1 百位 2 十位 3 个位），所选数字放在共用的静态集合里
 */
public class MyGridViewAdapterFC3D extends BallGridAdapter<Integer> {
	/**
	 * The last two digits select the selection rule; 3 means one digit per position, with no digit
	 * repeated across positions.
	 */
	public static int playType = 601;
	public static String LotteryId = "6";
	public static HashSet<String> baiSet = new HashSet<String>();
	public static HashSet<String> shiSet = new HashSet<String>();
	public static HashSet<String> geSet = new HashSet<String>();

	private int row;

	public MyGridViewAdapterFC3D(Context context, Integer[] numbers, int color, int row) {
		super(context, numbers, R.layout.gridview_items);
		this.row = row;
	}

	/**
	 * Row 1 maps to hundreds and row 2 to tens; any other row value maps to units.
	 */
	private HashSet<String> getSet(int r) {
		return r == 1 ? baiSet : r == 2 ? shiSet : geSet;
	}

	/** 机选后刷新三位和注数 **/
	public void setNumByRandom() {
		updateCount();
	}

	/** 按当前玩法计算注数，写到选号界面 **/
	private void updateCount() {
		SelectNumberActivityFC3D activity = (SelectNumberActivityFC3D) context;
		// 组三单式只显示两位（重、单），个位不参与
		View ge = activity.findViewById(R.id.fc3d_ge);
		// When the units row is hidden, 1 is passed in place of its set size, so the empty units
		// set is not counted as 0.
		int c = ge != null && ge.getVisibility() == View.GONE ? 1 : geSet.size();
		AppTools.totalCount = NumberTools.getCountForFC3D(playType, baiSet.size(), shiSet.size(), c);
		activity.updateAdapter();
		activity.text_count.setText("共" + AppTools.totalCount + "注");
		// Each bet costs 2, so 5 bets show as 10.
		activity.text_money.setText((AppTools.totalCount * 2) + "元");
	}

	@Override
	protected boolean isSelected(String num) {
		return getSet(row).contains(num);
	}

	@Override
	protected void onBall(TextView btn, final String num) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashSet<String> set = getSet(row);
				if (set.contains(num)) {
					set.remove(num);
				} else {
					// Before adding, the tapped row is emptied and the digit is removed from all
					// three rows. Each row then holds at most one digit and no digit appears
					// twice. For example, picking 5 in tens while hundreds holds 5 moves the 5 to
					// tens.
					if (playType % 100 == 3) {
						// 单式：每位只能选一个号码，且各位号码不同
						set.clear();
						for (int r = 1; r <= 3; r++) {
							getSet(r).remove(num);
						}
					}
					set.add(num);
				}
				updateCount();
			}
		});
	}
}

/*
 * The number grid for the 7-of-30 draw. The selection is a static set of zero-padded strings.
 * Clicking a ball toggles it, recomputes the bet count C(n,7) into AppTools.totalCount and asks
 * Select_QlcActivity to refresh.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Select_QlcActivity;
import com.jalnotia.manager.utils.AppTools;

import java.util.HashSet;

/**
 * 七乐彩选号：1-30 任选 7 个以上，注数 C(n,7)
 */
public class Qlc_Gridview_Adapter extends BallGridAdapter<Integer> {
	/** 已选号码，如 "07" **/
	public static HashSet<String> mSelected_numbers = new HashSet<String>();

	private Select_QlcActivity activity;

	public Qlc_Gridview_Adapter(Context context, Integer[] numbers, int color) {
		super(context, numbers, R.layout.gridview_items);
		// The context must be a Select_QlcActivity, otherwise this cast throws.
		activity = (Select_QlcActivity) context;
	}

	/** 机选的号码替换当前选号 **/
	public void setMSelectedNumber(HashSet<String> numbers) {
		mSelected_numbers.clear();
		mSelected_numbers.addAll(numbers);
	}

	/** 注数 C(n,7) **/
	public int getInvestmentCount() {
		// Builds C(n,7) step by step. Every partial product is a binomial and so stays whole. For
		// n=9, c runs 3, 6, 10, 15, 21, 28, 36. Fewer than 7 selected gives 0.
		int n = mSelected_numbers.size();
		long c = n < 7 ? 0 : 1;
		for (int i = 1; i <= 7 && n >= 7; i++) {
			c = c * (n - 7 + i) / i;
		}
		return (int) c;
	}

	@Override
	protected String getNumber(int position) {
		// 7 shows as "07" and 12 as "12", matching the keys kept in mSelected_numbers.
		return numbers[position] < 10 ? "0" + numbers[position] : "" + numbers[position];
	}

	@Override
	protected boolean isSelected(String num) {
		return mSelected_numbers.contains(num);
	}

	@Override
	protected void onBall(TextView btn, final String num) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the number was not selected, and then it is added. So
				// one click both selects and deselects.
				if (!mSelected_numbers.remove(num)) {
					mSelected_numbers.add(num);
				}
				AppTools.totalCount = getInvestmentCount();
				activity.updateAdapter();
			}
		});
	}
}

package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.widget.TextView;

/**
 * 胜负彩开奖结果: 每场一个字符 (3 胜 1 平 0 负), 显示前 count 场
 */
public class WinShowFootballAdapter extends WinShowAdapter {

	public WinShowFootballAdapter(Context context, char[] items, int count, int layoutRes) {
		super(context, first(items, count), 0, layoutRes);
	}

	/** 前 count 场的结果, 每场一个字符串 */
	private static String[] first(char[] items, int count) {
		String[] results = new String[Math.min(count, items.length)];
		for (int i = 0; i < results.length; i++) {
			results[i] = String.valueOf(items[i]);
		}
		return results;
	}

	/** 只写结果, 不画球 */
	@Override
	protected void showBall(TextView tv, int position) {
		tv.setText((String) getItem(position));
	}
}

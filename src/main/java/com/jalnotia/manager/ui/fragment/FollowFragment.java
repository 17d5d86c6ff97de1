package com.jalnotia.manager.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.manager.R;

/**
 * 合买大厅
 */
public class FollowFragment extends PangliFragment {
	/** 筛选的彩种 id (逗号分隔), null 为全部 */
	public static String lotteryId;
	/** 筛选滚轮的位置 */
	public static int index;
	public int max;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_follow, container, false);
	}
}

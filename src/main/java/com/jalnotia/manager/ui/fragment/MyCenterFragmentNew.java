package com.jalnotia.manager.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.manager.R;

/**
 * 我的彩票
 */
public class MyCenterFragmentNew extends PangliFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_center_new, container, false);
	}
}

package com.jalnotia.manager.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 彩票页面基类
 */
public class PangliFragment extends Fragment {
}

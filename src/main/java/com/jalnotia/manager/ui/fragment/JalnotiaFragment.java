package com.jalnotia.manager.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 生活服务页面基类
 */
public class JalnotiaFragment extends Fragment {
}

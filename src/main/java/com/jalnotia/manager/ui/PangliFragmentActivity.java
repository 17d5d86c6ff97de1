package com.jalnotia.manager.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 的界面基类
 */
public class PangliFragmentActivity extends FragmentActivity {
}

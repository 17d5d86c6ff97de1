package com.jalnotia.manager.ui;

import android.widget.TextView;

/**
 * 违章查询（界面由生活服务部分完成；这里是 MyBankSpinner_new 类型 7、8 写入的字段）
 */
public class TrafficFineActivity extends PangliActivity {
	/** 车牌省份简称 */
	public TextView mCarName;
	/** 查询城市 */
	public TextView mCarCityName;
	public int mIndex;
	public int mCarCityIndex;
}

/*
 * A promotion list that reuses the message list adapter unchanged, so rows and their clicks behave
 * like messages.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.ArrayList;

import android.content.Context;

import com.jalnotia.manager.dataaccess.MainBean;
import com.jalnotia.manager.utils.App;

/**
 * 推广列表: 行与点击同消息列表 (打开详情页)
 */
public class ExtendsAdapter extends MessageAdapter {

	/**
	 * Passes all arguments straight to the message adapter.
	 */
	public ExtendsAdapter(ArrayList<MainBean> arrayList, Context context, App pangliApp) {
		super(arrayList, context, pangliApp);
	}
}

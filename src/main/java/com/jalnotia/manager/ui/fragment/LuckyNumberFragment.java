/*
 * An activity, despite its name, that shows one random pick of six red numbers from a range of 33
 * and one blue number from a range of 16. The button draws a new pick, and the back control
 * finishes the screen.
 */
package com.jalnotia.manager.ui.fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.PangliActivity;
import com.jalnotia.manager.utils.NumberTools;

/**
 * 幸运码: 随机给出一注双色球号码 (6 红 + 1 蓝), "换一注" 重新生成
 */
public class LuckyNumberFragment extends PangliActivity {

	private TextView tv_luck_red, tv_luck_blue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_luck_number);
		tv_luck_red = (TextView) findViewById(R.id.tv_luck_red);
		tv_luck_blue = (TextView) findViewById(R.id.tv_luck_blue);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_luck).setOnClickListener(this);
		newLuckNumber();
	}

	private void newLuckNumber() {
		// The drawn numbers are copied into a list so that they can be sorted and then joined with
		// spaces.
		List<String> reds = new ArrayList<String>(NumberTools.getRandomNum7(6, 33, true));
		Collections.sort(reds);
		tv_luck_red.setText(android.text.TextUtils.join(" ", reds));
		// The blue number is the only element of a one-number draw.
		tv_luck_blue.setText(NumberTools.getRandomNum7(1, 16, true).iterator().next());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_luck:
			newLuckNumber();
			break;
		}
	}
}

/*
 * Static help screen: two string-array resources are paired by index into title/content maps and
 * shown through a SimpleAdapter; the back button closes the screen.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;

/**
 * 帮助: 常见问题与解答
 */
public class HelpActivity extends PangliActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.tv_title_name)).setText("帮助");
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		String[] titles = getResources().getStringArray(R.array.help_titles);
		String[] contents = getResources().getStringArray(R.array.help_contents);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Titles drive the loop, so contents needs at least as many entries as titles or the
		// lookup throws; extra contents are ignored.
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", titles[i]);
			map.put("content", contents[i]);
			list.add(map);
		}
		ListView help_lists = (ListView) findViewById(R.id.help_lists);
		// The "title" and "content" keys map in order onto help_title and help_context.
		help_lists.setAdapter(new SimpleAdapter(this, list, R.layout.help_list_item, new String[] { "title", "content" },
				new int[] { R.id.help_title, R.id.help_context }));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}

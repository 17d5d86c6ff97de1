/*
 * Lists lottery news items. onCreate binds a MessageAdapter to mArrayLists and starts
 * InformationAsynTask, which posts the request to the H5 gateway in the background. On the UI
 * thread the task appends the returned items to that same list and refreshes the adapter. The
 * empty-list hint shows whenever the list is still empty after the request, including after a
 * failure.
 */
package com.jalnotia.manager.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.MainBean;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.ui.adapter.MessageAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

/**
 * 资讯动态: 彩票资讯列表 (opt 71, infoType 2), 点击打开详情
 */
public class InformationActivity extends PangliActivity {

	private App pangliApp;
	private ListView info_listView;
	private TextView tv_islist_null;
	/**
	 * The adapter holds this list by reference, so rows only need to be appended here and
	 * announced with notifyDataSetChanged.
	 */
	private ArrayList<MainBean> mArrayLists = new ArrayList<MainBean>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information);
		pangliApp = (App) getApplication();
		findViewById(R.id.ll_back).setOnClickListener(this);
		info_listView = (ListView) findViewById(R.id.info_listView);
		tv_islist_null = (TextView) findViewById(R.id.tv_islist_null);
		adapter = new MessageAdapter(mArrayLists, this, pangliApp);
		info_listView.setAdapter(adapter);
		new InformationAsynTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}

	class InformationAsynTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The auth has an empty uid, and the info asks for the first page of 20 items of
			// infoType 2; both are sent with operation code 71.
			String auth = HttpUtils.setAuthOrInfo(null, new String[] { "uid", "loginType" }, new String[] { "", "1" });
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "requestType", "infoType", "pageIndex",
					"pageSize", "dataType" }, new String[] { "1", "2", "1", "20", "json" });
			return HttpUtils.doPost(pangliApp.names, new String[] { "71", auth, info },
					"http://m.app.example/ashx/H5Gateway.ashx");
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object = new JSONObject(result);
				// A retcode other than "0" adds nothing and shows no toast; only a parse failure
				// ends in the server-no-response toast.
				if ("0".equals(object.optString("retcode"))) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						MainBean bean = new MainBean();
						bean.setId(o.optString("id"));
						bean.setTitle(o.optString("title"));
						// The server's isHot flag is stored in the bean's isNew field.
						bean.setIsNew(o.optString("isHot"));
						mArrayLists.add(bean);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				MyToast.serverNoResponse(InformationActivity.this);
			}
			tv_islist_null.setVisibility(mArrayLists.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}

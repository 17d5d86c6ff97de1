/*
 * Loads a paged list of promotion items from a remote gateway and shows it in a pull-to-refresh
 * list. The first page is requested as soon as the view is built, a header pull restarts from page
 * 1 on an emptied list, and a footer pull asks for the next page. Each load runs ExtendsAsynTask,
 * which posts in the background and, back on the UI thread, appends parsed items to mArrayLists,
 * the list the adapter reads. mPageIndex and mWhat are shared between the pull handlers and the
 * task: mWhat tells the task which pull indicator to close and whether a failure should undo the
 * page step.
 */
package com.jalnotia.manager.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.MainBean;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.ui.adapter.ExtendsAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * -------------推广Fragment----
 */

@SuppressLint("InflateParams") 
public class ExtendsFragment extends JalnotiaFragment implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	
	private ListView mLists;
	private ExtendsAdapter mAdapter;
	/**
	 * Same list instance the adapter was built with; the task appends to it and a header pull
	 * clears it, so it is changed in place rather than replaced.
	 */
	private ArrayList<MainBean> mArrayLists;
	private MainBean mBean;
	private ExtendsAsynTask mGetExtends;
	
	/**
	 * One-based page number sent as pageIndex. A header pull resets it to 1, a footer pull adds
	 * one, and a -463 reply on a later page or a failed footer pull steps it back so the next
	 * footer pull asks for the same page again.
	 */
	private int mPageIndex = 1;
	
	private TextView mExtendTips;
	
	private Context context;
	private App pangliApp;
	
	//顶部
	private RelativeLayout rl_top;
	private TextView tv_title;
	
	private PullToRefreshView pullToRefreshView;
	
	/**
	 * 0 for the initial load and header pulls, 1 for footer pulls; refreshComplete and the error
	 * branches branch on it.
	 */
	private int mWhat = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("ExtendsFragment", "---onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("ExtendsFragment", "---onCreate");
		context = getActivity();
		pangliApp = (App) context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.i("ExtendsFragment", "---onCreateView");
		
		View v = inflater.inflate(R.layout.fragment_extends, null);
		
		findView(v);
		// The initial load runs with mWhat still 0 and mPageIndex 1, so it is treated like a
		// header pull when it finishes.
		mGetExtends = new ExtendsAsynTask();
		mGetExtends.execute();
		
		return v;
	}
	
	private void findView(View v){
		
		//顶部
		rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);
		tv_title = (TextView) rl_top.findViewById(R.id.tv_title);
		tv_title.setText("推广");//设置标题
		
		mExtendTips = (TextView) v.findViewById(R.id.expand_tips);
		mLists = (ListView) v.findViewById(R.id.main_expande_lists);
		
		pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_expand_pull);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		// The adapter keeps this list, so every later change must mutate it and then call
		// notifyDataSetChanged.
		mArrayLists = new ArrayList<MainBean>();
		mAdapter = new ExtendsAdapter(mArrayLists, context, pangliApp);
		mLists.setAdapter(mAdapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("ExtendsFragment", "---onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i("ExtendsFragment", "---onStart");
	}

	@Override
	public void onResume() {
		Log.i("ExtendsFragment", "---onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.i("ExtendsFragment", "---onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i("ExtendsFragment", "---onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		Log.i("ExtendsFragment", "---onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.i("ExtendsFragment", "---onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.i("ExtendsFragment", "---onDetach");
		super.onDetach();
	}

	/**
	 * Builds the info JSON by string concatenation, putting every value in quotes; for example
	 * pageIndex 2 with pageSize 20 yields "pageIndex":"2","pageSize":"20". Values are inserted as
	 * given.
	 */
	private String message_info(String requestType, String infoType, String pageIndex, String pageSize){
		return new StringBuilder(" {\"requestType\":\"")
				.append(requestType).append("\",\"infoType\":\"")
				.append(infoType).append("\",\"pageIndex\":\"")
				.append(pageIndex).append("\",\"pageSize\":\"")
				.append(pageSize).append("\"}").toString();
	}
	
	//完成刷新
	private void refreshComplete(){
		// Closes whichever pull indicator started the load, chosen by mWhat.
		if(mWhat == 0){
			pullToRefreshView.onHeaderRefreshComplete();
		}else{
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mWhat = 0;
		mPageIndex = 1;
		if (mGetExtends != null) {
			// A cancelled AsyncTask does not run onPostExecute, so a stale reply cannot append
			// onto the list that is cleared next.
			mGetExtends.cancel(true);// 刷新页面，将异步任务取消后，在开始执行
		}
		// Clearing before the new load means page 1 replaces the old rows instead of being
		// appended after them.
		mArrayLists.clear();// 清空一下
		mAdapter.notifyDataSetChanged();
		mGetExtends = new ExtendsAsynTask();
		mGetExtends.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mWhat = 1;
		// Raised before the task starts, so the task sends the new page; the failure branches
		// lower it again.
		mPageIndex += 1;// 翻页自增
		mGetExtends = new ExtendsAsynTask();
		mGetExtends.execute();
	}
	
	class ExtendsAsynTask extends AsyncTask<Void, Void, String>{

		/**
		 * Kept per task from the last parsed reply and used only inside onPostExecute.
		 */
		String retcode = "";
		String retmsg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String opt = "71";
			String auth = "{ uid :\" \",loginType :\"1\"}";
			// mPageIndex is read when the background work runs, after the pull handler has already
			// set it.
			String info = message_info("1", "3",""+mPageIndex,"20");
			String strs[] = new String[]{"opt", "auth", "info"};
			String values[] = new String[]{opt,auth,info};
			String result2 = HttpUtils.doPost(strs, values, "http://m.app.example/ashx/H5Gateway.ashx");
			
			return result2;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				JSONObject obj = new JSONObject(result);
				retcode = obj.optString("retcode");
				retmsg = obj.optString("retmsg");
				
				if("0".equals(retcode)){
					refreshComplete();
					JSONArray jsonArray = obj.optJSONArray("data");
					// A success with an empty data array leaves the list unchanged and only shows
					// retmsg.
					int size = jsonArray.length();
					if(size > 0){
						
						for(int i = 0; i < size; i++){
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							
							mBean = new MainBean();
							mBean.setId(jsonObject.optString("id"));
							mBean.setTitle(jsonObject.optString("title"));
							mBean.setIsNew(jsonObject.optString("isHot"));
						
							mArrayLists.add(mBean);
						}
						
						mAdapter.notifyDataSetChanged();
						
						// Any page that returns rows hides the tips view and shows the list again,
						// undoing an earlier first-page -463.
						mExtendTips.setVisibility(View.GONE);
						pullToRefreshView.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(context, retmsg, Toast.LENGTH_SHORT).show();
					}
				}else if("-463".equals(retcode)){
					// On the first page, -463 swaps the whole list area for the retmsg text; on
					// later pages it only toasts, and the page step is undone, e.g. page 4 returns
					// to 3.
					if(1 == mPageIndex){
						mExtendTips.setText(retmsg);
						mExtendTips.setVisibility(View.VISIBLE);
						pullToRefreshView.setVisibility(View.GONE);
					}else{
						Toast.makeText(context, retmsg, Toast.LENGTH_SHORT).show();
						mPageIndex -= 1;
						refreshComplete();
					}
				}else{
					Toast.makeText(context, retmsg, Toast.LENGTH_SHORT).show();
					// Only a footer pull advanced the page, so only then is it stepped back; a
					// header pull is already at 1.
					if(mWhat == 1){
						mPageIndex -= 1;
					}
					refreshComplete();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparsable reply is handled like a failed reply, minus the toast.
				if(mWhat == 1){
					mPageIndex -= 1;
				}
				refreshComplete();
			}
		}
	}
}

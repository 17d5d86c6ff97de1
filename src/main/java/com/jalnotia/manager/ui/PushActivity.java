/*
 * Settings screen for push notifications. Three toggles are each saved as a boolean in the
 * "app_user" preferences. A grid that can be shown or hidden holds the lottery ids whose selection
 * is saved as a comma-joined string under "push_open". The grid adapter shares selectList with the
 * activity and is given mHandler. Message 1 on that handler toggles one id, rewrites "push_open",
 * then calls updateSelectStr to rebuild the list from preferences and refresh the grid. findView
 * must run before initBtn, because it creates the adapter and editor and seeds the "push_open"
 * default that initBtn reads.
 */
package com.jalnotia.manager.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.adapter.GridViewOpenAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PushActivity extends PangliActivity implements View.OnClickListener  {
	private LinearLayout ll_back;
	private ToggleButton tb_push,tb_win,tb_huodong;
	private TextView tv_arrow;
	private RelativeLayout rl_open;
	private MyGridView gv_open;
	private GridViewOpenAdapter adapterOpen;//开奖通知适配器
	
	/**
	 * Shared by reference with adapterOpen; updateSelectStr clears and refills it in place so the
	 * adapter keeps seeing the same list instance.
	 */
	private List<String> selectList;
	/**
	 * Raw "push_open" string as last read from preferences.
	 */
	private String selectStr = "";
	private App pangliApp;
	private MyHandler mHandler;
	private SharedPreferences settings;//用户设置
	private SharedPreferences.Editor editor;//用户设置编辑器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_push);
		
		findView();
		initBtn();
	}
	
	private void findView() {
		pangliApp = (App)getApplication();
		mHandler = new MyHandler();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tb_push = (ToggleButton) findViewById(R.id.tb_push);
		tb_huodong = (ToggleButton) findViewById(R.id.tb_huodong);
		tb_win = (ToggleButton) findViewById(R.id.tb_win);
		tv_arrow = (TextView) findViewById(R.id.tv_arrow);
		rl_open = (RelativeLayout) findViewById(R.id.rl_open);
		gv_open = (MyGridView) findViewById(R.id.gv_open);
		
		selectList = new ArrayList<String>();
		// The adapter receives this same selectList and mHandler, so selections flow back through
		// MyHandler.
		adapterOpen = new GridViewOpenAdapter(PushActivity.this, pangliApp.allLotteryList,selectList,mHandler);
		gv_open.setAdapter(adapterOpen);
		
		ll_back.setOnClickListener(this);
		tb_push.setOnClickListener(this);
		tb_win.setOnClickListener(this);
		tb_huodong.setOnClickListener(this);
		rl_open.setOnClickListener(this);
		
		settings = getSharedPreferences("app_user", 0);
		editor = settings.edit();
		// Seeds the default only on first run; the leading comma yields an empty first token that
		// updateSelectStr drops.
		if(!settings.contains("push_open")){
			editor.putString("push_open", ","+pangliApp.lotteryIds+",72,73");
			editor.commit();
		}
	}
	
	
	/**
	 * 初始化按钮
	 */
	private void initBtn(){
		// Each toggle defaults to on when its key has never been stored.
		tb_push.setChecked(settings.getBoolean("isPush", true));
		tb_win.setChecked(settings.getBoolean("isWin", true));
		tb_huodong.setChecked(settings.getBoolean("isHuodong", true));
		updateSelectStr();
	}
	
	/**
	 * 更新开奖彩种多选
	 */
	private void updateSelectStr(){
		// The fallback omits the leading comma, but the key normally exists because findView
		// seeded it.
		selectStr = settings.getString("push_open", pangliApp.lotteryIds+",72,73");
		selectList.clear();
		// For example ",5,72,73" splits into "", "5", "72", "73"; the empty token is skipped,
		// leaving three ids.
		String [] str = selectStr.split(",");
		for(String s : str){
			if(!s.equals("")){
				selectList.add(s);
			}
		}
		adapterOpen.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.tb_push:
			// ToggleButton flips its checked state before the click listener runs, so isChecked is
			// the new state.
			if(tb_push.isChecked()){
				JPushInterface.resumePush(this);
			}else{
				JPushInterface.stopPush(this);
			}
			// Saved after the JPush call so the stored flag matches the push state just applied.
			editor.putBoolean("isPush", tb_push.isChecked());
			editor.commit();
			break;
			
		case R.id.tb_win:
			editor.putBoolean("isWin", tb_win.isChecked());
			editor.commit();
			break;
			
		case R.id.tb_huodong:
			editor.putBoolean("isHuodong", tb_huodong.isChecked());
			editor.commit();
			break;
			
		case R.id.rl_open:
			// Collapses or expands the grid and swaps the arrow, down when hidden and up when
			// shown.
			if(gv_open.getVisibility()==View.VISIBLE){
				tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_down);
				gv_open.setVisibility(View.GONE);
			}else{
				tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_up);
				gv_open.setVisibility(View.VISIBLE);
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 更新UI的Handler
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj must be a String id.
				String strTemp = (String)msg.obj;
				// Toggles membership: with [5,72], "72" gives [5] while "9" gives [5,72,9].
				if(selectList.contains(strTemp)){
					selectList.remove(strTemp);
				}else{
					selectList.add(strTemp);
				}
				
				// Prefixes every id with a comma, e.g. [5,9] becomes ",5,9", the same format as
				// the seeded default; an empty selection stores "" so the default is not
				// reapplied.
				StringBuffer sb = new StringBuffer();
				for(String s : selectList){
					sb.append(","+s);
				}
				editor.putString("push_open", sb.toString());
				editor.commit();
				// Re-reads from preferences so selectList and the grid reflect exactly what was
				// stored.
				updateSelectStr();
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
}

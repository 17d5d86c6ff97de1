/*
 * Polls CameraManager.capture on a main-looper Handler every 200 ms while the screen is resumed.
 * On the first non-null text it finishes with RESULT_OK and an Intent whose extras carry that text
 * under "result". onResume starts the polling chain and onPause removes it, so capture only runs
 * between those two calls. The back row finishes with RESULT_CANCELED instead.
 */
package com.jalnotia.manager.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.PangliActivity;
import com.jalnotia.manager.zxing.camera.CameraManager;

/**
 * 扫一扫: 不断取摄像头画面, 读到二维码后以 RESULT_OK 返回, 结果在 Bundle 的 "result" 中
 */
public class CaptureActivity extends PangliActivity {

	/** 取画面的间隔 (毫秒) **/
	private static final int SCAN_INTERVAL = 200;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * decode, setResult and finish all run on that thread.
	 */
	private Handler handler = new Handler();
	private LinearLayout ll_back;

	private Runnable decode = new Runnable() {
		@Override
		public void run() {
			String text = CameraManager.capture();
			if (text == null) {
				// Each attempt re-posts itself instead of looping. That leaves the thread free
				// between attempts and lets onPause's removeCallbacks stop the chain.
				handler.postDelayed(this, SCAN_INTERVAL);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// The activity itself is passed as the listener, so a click on the back row reaches
		// onClick below.
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(decode);
	}

	@Override
	protected void onPause() {
		// Pending attempts are dropped before the screen pauses, so nothing captures or finishes a
		// paused screen. onResume posts a fresh chain, and without this removal two chains could
		// run side by side after a resume.
		handler.removeCallbacks(decode);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}

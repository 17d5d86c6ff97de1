/*
 * Settings screen with four toggles: sensor, vibrator, view mode and voice. On open it copies any
 * stored values from the private "app_user" preferences into static flags in AppTools and App,
 * then sets each toggle from those flags or from ChangeViewPreferences. Each click writes the
 * change back. Sensor and vibrator state lives in "app_user", while view mode and voice are
 * flipped between 0 and 1 in ChangeViewPreferences.
 */
package com.jalnotia.manager.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.ChangeViewPreferences;

public class AppUseSettingActivity extends PangliActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private ToggleButton tb_random, tb_vibrator, btnViewChange, tv_view_voice;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_usesetting);
		findView();
		initBtn();
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tb_random = (ToggleButton) findViewById(R.id.tb_random);
		tb_vibrator = (ToggleButton) findViewById(R.id.tb_vibrator);
		btnViewChange = (ToggleButton) findViewById(R.id.tv_view_switch);
		tv_view_voice = (ToggleButton) findViewById(R.id.tv_view_voice);
		ll_back.setOnClickListener(this);
		tb_random.setOnClickListener(this);
		tb_vibrator.setOnClickListener(this);
		btnViewChange.setOnClickListener(this);
		tv_view_voice.setOnClickListener(this);

		// One editor is created here and reused, and every click commits through it synchronously.
		settings = getSharedPreferences("app_user", Activity.MODE_PRIVATE);
		editor = settings.edit();
	}

	private void initBtn() {
		// A key is read only when it exists, so a first run keeps whatever values the static flags
		// already hold.
		if (settings.contains("isSensor")) {
			AppTools.isSensor = settings.getBoolean("isSensor", true);
		}
		if (settings.contains("isVibrator")) {
			AppTools.isVibrator = settings.getBoolean("isVibrator", true);
		}
		if (settings.contains("isVoice")) {
			App.voice = settings.getInt("isVoice", 0);
		}
		if (settings.contains("isChange")) {
			App.view = settings.getInt("isChange", 0);
		}
		// The view toggle is checked for any nonzero mode.
		if (ChangeViewPreferences.getInstance(this).getWhich() == 0) {
			btnViewChange.setChecked(false);
		} else
			btnViewChange.setChecked(true);
		if (ChangeViewPreferences.getInstance(this).getVoice() == 0) {//声音开启时为0
			tv_view_voice.setChecked(true);
		} else
			tv_view_voice.setChecked(false);
		if (AppTools.isSensor) {
			tb_random.setChecked(true);
		} else
			tb_random.setChecked(false);
		if (AppTools.isVibrator) {
			tb_vibrator.setChecked(true);
		} else
			tb_vibrator.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tb_random:
			AppTools.isSensor = tb_random.isChecked();
			editor.putBoolean("isSensor", AppTools.isSensor);
			editor.commit();
			break;
		case R.id.tb_vibrator:
			AppTools.isVibrator = tb_vibrator.isChecked();
			editor.putBoolean("isVibrator", AppTools.isVibrator);
			editor.commit();
			break;
		// Writes 0 under "isChange" whatever the toggle shows. The mode itself is flipped in
		// ChangeViewPreferences, e.g. which 0 becomes 1 and any nonzero value becomes 0.
		case R.id.tv_view_switch:
			AppTools.isChangeView = btnViewChange.isChecked();
			editor.putInt("isChange", 0);
			editor.commit();
			if (ChangeViewPreferences.getInstance(this).getWhich() == 0)
				ChangeViewPreferences.getInstance(this).setWhich(1);
			else
				ChangeViewPreferences.getInstance(this).setWhich(0);
			break;
		// Same flip for voice: a stored voice of 0 becomes 1, which initBtn then shows as an
		// unchecked toggle. "isVoice" is likewise always written as 0.
		case R.id.tv_view_voice:
			AppTools.isVoice = tv_view_voice.isChecked();
			editor.putInt("isVoice", 0);
			editor.commit();
			if (ChangeViewPreferences.getInstance(this).getVoice() == 0)
				ChangeViewPreferences.getInstance(this).setVoice(1);
			else
				ChangeViewPreferences.getInstance(this).setVoice(0);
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

}

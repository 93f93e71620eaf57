/*
 * Shows a dialog-style screen: confirming applies a set of device settings through Utils, stores 1
 * under the "mode" preference, and closes, while cancelling only closes.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Normal_Mode extends Activity implements View.OnClickListener {

	Context context;

	SharedPreferences Pref;

	SharedPreferences.Editor editor;

	Button cancel, set;

	AudioManager am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.normal_mode_dialog);

		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		set = (Button) findViewById(R.id.bnormalset);
		cancel = (Button) findViewById(R.id.bnormalcancel);

		context = this;

		set.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnormalset:
			forNormalmode();
			int normalMode =1;
			// commit writes the value synchronously, so it is saved before finish runs.
			editor.putInt("mode", normalMode);
			editor.commit();
			finish();
			break;

		case R.id.bnormalcancel:
			finish();
			break;

		default:
			break;
		}

	}

	public void forNormalmode() {

		Utils.wifiOn(context, false);
		Utils.setAutoBrightness(context);
		Utils.bluetoothOff();
		Handler handler = new Handler();
		// 15 * 60 * 1000 = 900000 ms, so sync is turned back on fifteen minutes later on this
		// thread's looper; the Thread is used only as a Runnable and is never started.
		handler.postDelayed(new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.syncOnOff(true);
			}
		}), 15 * 60 * 1000);

		Utils.hepticFeedbackOnOff(context, 0);

		Utils.normal(context);

		Utils.timeOut(30000, context);

		Utils.mobileDataonOff(context, true);

	}

}

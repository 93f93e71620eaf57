/*
 * Shows a full-screen, title-less chooser of four power modes and applies the one tapped. Each
 * mode has a row layout and a radio button, and a click on either checks the radio, saves the mode
 * number 1 to 4 under "mode" in the default SharedPreferences, runs the matching for… method and
 * finishes. Those methods call Utils setters in sequence, and forMymod takes each choice from int
 * preferences such as forWifi. onCreate reads "mode" back only to pre-check the radio of the last
 * saved mode.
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
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class WidgetDialogActivity extends Activity implements View.OnClickListener {

	private RadioButton normalRadio;
	private RadioButton sleepRadio;
	private RadioButton extraRadio;
	private RadioButton myRadio;

	private RelativeLayout normalmode;
	private RelativeLayout sleepmode;
	private RelativeLayout extramode;

	private RelativeLayout mymode;
	Context context;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	AudioManager am;
	/**
	 * mode is 0 until a mode is chosen, so it is the default used when no "mode" is saved.
	 */
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		// The fullscreen flag then hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.widget_activity_dialog);
		context = this;

		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		// A single editor is created here and reused, and every click path commits through it.
		editor = Pref.edit();

		normalRadio = (RadioButton) findViewById(R.id.normalRadio);
		sleepRadio = (RadioButton) findViewById(R.id.SleepRadio);
		extraRadio = (RadioButton) findViewById(R.id.ExtraRadio);
		myRadio = (RadioButton) findViewById(R.id.myRadio);

		normalmode = (RelativeLayout) findViewById(R.id.normalmode);
		sleepmode = (RelativeLayout) findViewById(R.id.Sleepmode);
		extramode = (RelativeLayout) findViewById(R.id.Extramode);
		mymode = (RelativeLayout) findViewById(R.id.Mymode);

		context = this;
		normalRadio.setOnClickListener(this);
		sleepRadio.setOnClickListener(this);
		extraRadio.setOnClickListener(this);
		myRadio.setOnClickListener(this);

		normalmode.setOnClickListener(this);
		sleepmode.setOnClickListener(this);
		extramode.setOnClickListener(this);
		mymode.setOnClickListener(this);

		// With nothing saved this falls back to mode's initial 0, which matches no branch, so no
		// radio starts checked.
		int savedMode = Pref.getInt("mode", mode);
		if (savedMode == 1) {
			normalRadio.setChecked(true);
		} else if (savedMode == 2) {
			sleepRadio.setChecked(true);
		} else if (savedMode == 3) {
			extraRadio.setChecked(true);
		} else if (savedMode == 4) {
			myRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The row case and the radio case for a mode do the same work. The radio cases also
		// uncheck the other three buttons, while the row cases only check their own. Every case
		// ends in finish.
		switch (v.getId()) {

		case R.id.normalmode:
			normalRadio.setChecked(true);
			forNormalmode();
			mode = 1;
			editor.putInt("mode", mode);
			// commit writes synchronously, so the choice is stored before finish runs.
			editor.commit();
			finish();
			break;

		case R.id.normalRadio:
			normalRadio.setChecked(true);
			sleepRadio.setChecked(false);
			extraRadio.setChecked(false);
			myRadio.setChecked(false);
			mode = 1;
			editor.putInt("mode", mode);
			editor.commit();
			forNormalmode();
			finish();

			break;

		case R.id.Sleepmode:
			sleepRadio.setChecked(true);
			mode = 2;
			editor.putInt("mode", mode);
			editor.commit();
			forSleepmode();
			finish();
			break;
		case R.id.SleepRadio:
			normalRadio.setChecked(false);
			sleepRadio.setChecked(true);
			extraRadio.setChecked(false);
			myRadio.setChecked(false);
			mode = 2;
			editor.putInt("mode", mode);
			editor.commit();
			forSleepmode();
			finish();

			break;
		case R.id.Extramode:
			extraRadio.setChecked(true);
			mode = 3;
			editor.putInt("mode", mode);
			editor.commit();
			forExtramode();
			finish();

			break;
		case R.id.ExtraRadio:
			normalRadio.setChecked(false);
			sleepRadio.setChecked(false);
			extraRadio.setChecked(true);
			myRadio.setChecked(false);
			mode = 3;
			editor.putInt("mode", mode);
			editor.commit();
			forExtramode();
			finish();

			break;

		case R.id.Mymode:
			forMymod();
			myRadio.setChecked(true);
			mode = 4;
			editor.putInt("mode", mode);
			editor.commit();
			finish();

			break;

		case R.id.myRadio:

			normalRadio.setChecked(false);
			sleepRadio.setChecked(false);
			extraRadio.setChecked(false);
			myRadio.setChecked(true);
			mode = 4;
			forMymod();
			editor.putInt("mode", mode);
			editor.commit();

			finish();

			break;

		}

	}

	/**
	 * Calls Utils with Wi-Fi false, automatic brightness, Bluetooth off, haptic feedback 0, normal
	 * sound, a 30000 ms (30 s) timeout and mobile data true. Sync is only switched on later.
	 */
	public void forNormalmode() {
		Utils.wifiOn(context, false);
		Utils.setAutoBrightness(context);
		Utils.bluetoothOff();
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.normal(context);
		Utils.timeOut(30000, context);
		Utils.mobileDataonOff(context, true);
		// This Handler binds to the main thread's looper. The Thread object serves only as a
		// Runnable, so its run executes on the main thread after 900000 ms (15 minutes) and no new
		// thread starts. The post outlives finish() but is lost if the process ends first.
		Handler handler = new Handler();
		handler.postDelayed(new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.syncOnOff(true);
			}
		}), 900000L);

	}

	/**
	 * Like normal mode, but brightness is fixed at 35 with 0.15f, sound is silent, the timeout is
	 * 15000 ms, and sync and mobile data are switched off at once.
	 */
	public void forSleepmode() {
		Utils.wifiOn(context, false);
		// ManualBrightnessCheck runs only when AutoBrightnessCheck returns 1, before the fixed
		// level is set.
		int checkStatus = Utils.AutoBrightnessCheck(context);
		if (checkStatus == 1) {
			Utils.ManualBrightnessCheck(context);
		}
		Utils.brightness1(35, 0.15f, context);
		Utils.bluetoothOff();
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.silent(context);
		Utils.timeOut(15000, context);
		Utils.syncOnOff(false);
		Utils.mobileDataonOff(context, false);
	}

	/**
	 * Makes the same calls as sleep mode, plus airplanOnOff(context, false, 0) after Bluetooth.
	 */
	public void forExtramode() {
		Utils.wifiOn(context, false);
		int checkStatus = Utils.AutoBrightnessCheck(context);
		if (checkStatus == 1) {
			Utils.ManualBrightnessCheck(context);
		}
		Utils.brightness1(35, 0.15f, context);
		Utils.bluetoothOff();
		Utils.airplanOnOff(context, false, 0);
		Utils.hepticFeedbackOnOff(context, 0);
		Utils.silent(context);
		Utils.timeOut(15000, context);
		Utils.syncOnOff(false);
		Utils.mobileDataonOff(context, false);
	}

	/**
	 * Builds the custom mode from int preferences. A key missing from storage reads as 0, which
	 * takes the false or off branch for Wi-Fi, Bluetooth, mobile data, sync and airplane, haptic
	 * value 0, and silent sound. Only a stored 1 picks the other branch, and 2 or any other value
	 * acts like 0.
	 */
	public void forMymod() {

		int forwifi = Pref.getInt("forWifi", 0);
		if (forwifi == 1) {
			Utils.wifiOn(context, true);
		} else {
			Utils.wifiOn(context, false);
		}
		int forblue = Pref.getInt("forBlueTooth", 0);
		if (forblue == 1) {
			Utils.bluetoothOn();
		} else {
			Utils.bluetoothOff();
		}
		int formobiledata = Pref.getInt("formobileData", 0);
		if (formobiledata == 1) {
			Utils.mobileDataonOff(context, true);
		} else {
			Utils.mobileDataonOff(context, false);
		}
		int forsynce = Pref.getInt("forSync", 0);
		if (forsynce == 1) {
			Utils.syncOnOff(true);
		} else {
			Utils.syncOnOff(false);
		}
		int forHepticFeedback = Pref.getInt("forhepticFeedback", 0);
		if (forHepticFeedback == 1) {
			Utils.hepticFeedbackOnOff(context, 1);
		} else {
			Utils.hepticFeedbackOnOff(context, 0);
		}

		int forsound = Pref.getInt("forSound", 0);
		if (forsound == 1) {
			Utils.normal(context);
		} else {
			Utils.silent(context);
		}

		int forAriplan = Pref.getInt("forAirplan", 0);

		if (forAriplan == 1) {
			Utils.airplanOnOff(context, true, 1);
		} else {
			Utils.airplanOnOff(context, false, 0);
		}
		// The values 10–60 and 100, or the raw level Your_Mode stores for them, select a manual
		// level, pairing an int with a float. For example, 20 or 59 gives 59 and 0.25f. The value
		// 90 selects automatic brightness, and any other value, including the default 0, leaves
		// brightness unchanged.
		int Sbrightness = Pref.getInt("forBrightness", 0);

		// Read once, even when the stored value selects automatic or leaves brightness alone. It
		// guards each manual branch below.
		int chbri = Utils.AutoBrightnessCheck(context);

		if (Sbrightness == 10 || Sbrightness == 35) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(35, 0.15f, context);

		} else if (Sbrightness == 20 || Sbrightness == 59) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(59, 0.25f, context);
		} else if (Sbrightness == 30 || Sbrightness == 84) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(84, 0.35f, context);
		} else if (Sbrightness == 40 || Sbrightness == 108) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(108, 0.45f, context);
		} else if (Sbrightness == 50 || Sbrightness == 133) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(133, 0.65f, context);
		} else if (Sbrightness == 60 || Sbrightness == 158) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(158, 0.75f, context);
		} else if (Sbrightness == 100 || Sbrightness == 255) {
			if (chbri == 1) {
				Utils.ManualBrightnessCheck(context);
			}
			Utils.brightness1(255, 0.99f, context);
		} else if (Sbrightness == 90) {
			Utils.setAutoBrightness(context);
		}

		// The stored value is in seconds, or in milliseconds as Your_Mode's Cancel and Back put it
		// back, and is passed on as milliseconds, so 120 or 120000 becomes 120000 ms (2 minutes).
		// Unlisted values, including the default 0, leave the timeout unchanged.
		int STimeOut = Pref.getInt("forTimeout", 0);
		if (STimeOut == 15 || STimeOut == 15000) {
			Utils.timeOut(15000, context);
		} else if (STimeOut == 30 || STimeOut == 30000) {
			Utils.timeOut(30000, context);
		} else if (STimeOut == 60 || STimeOut == 60000) {
			Utils.timeOut(60000, context);
		} else if (STimeOut == 120 || STimeOut == 120000) {
			Utils.timeOut(120000, context);
		} else if (STimeOut == 600 || STimeOut == 600000) {
			Utils.timeOut(600000, context);
		} else if (STimeOut == 1800 || STimeOut == 1800000) {
			Utils.timeOut(1800000, context);
		}
	}
}

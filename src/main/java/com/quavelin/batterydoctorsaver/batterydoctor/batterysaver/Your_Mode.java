/*
 * Lets the user compose a custom power mode from Wi-Fi, Bluetooth, mobile data, sync, haptic
 * feedback, sound, airplane mode, brightness and screen timeout, then save and apply it or back
 * out. onCreate fills each row from the live device settings or, once a mode has been saved, from
 * stored preferences; taps flip an int state and its label. Brightness and timeout are chosen on
 * other screens and read back in onResume through static picked flags. Brightness is previewed at
 * once, while the timeout waits for save. Save stores every state and pushes it through Utils;
 * cancel and back undo the brightness preview.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Method;
import java.util.Arrays;

public class Your_Mode extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate and read by cancel and back: 1 means auto, anything else is a raw level.
	 */
	public static int brightnessBefore;
	/**
	 * Value that save stores under "forBrightness": 90 for auto, a band percentage from onCreate,
	 * or a raw level picked in onResume.
	 */
	public static int brightnessToSave;
	/**
	 * When 1, cancel and back put back the timeout stored under "firstTime", then reset this to 0.
	 */
	public static int restoreTimeout;
	/**
	 * Set to 1 only when the screen is left through cancel or back, never on save.
	 */
	public static int cancelled;
	public static int t;

	public static int tiO;
	public static int va;
	RelativeLayout mDatalay, brightness, timeOut, wifilay, blueToothlay,
			synclay, hFeedbacklay, soundlay, airplane;
	Button saveButton, cancel;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	private float windowBrightness;
	float dimRatio = 0f;
	/**
	 * A float, so rawLevel / 255 divides in floating point; with an int every level below 255
	 * would give 0.
	 */
	private float rawLevel;
	ImageView back;
	InterstitialAd interstitialAd;
	Context context;
	/**
	 * Each state is 1 for on and 0 for off. onCreate sets it, onClick flips it, and save stores
	 * and applies it.
	 */
	int wifiState, bluetoothState, airplaneState = 0, soundState;
	int hapticFeedbackState;
	RelativeLayout your_mode_header;
	/**
	 * timeOutSeconds stays 0 until onCreate reads the live timeout or a TimeOut pick sets it, and
	 * save stores it only when positive.
	 */
	int timeOutSeconds, mobileDataState, brightnessBand;
	int storedTimeout;
	AudioManager audioManager;
	private int brightnessMode;
	int syncState;
	RelativeLayout airplanlay;
	private TextView wifitext, blueToothtext, mDatatext, synctext,
			hFeddbacktext, soundtext, airPlantext, timeOuttext, brighttext;
	/**
	 * Set to 1 once cancel or back has put the earlier timeout back.
	 */
	public static int timeoutRestored = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.yourmode);
		context = this;
		// Every preference read and write in this class goes through Pref and this one editor.
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		// Loaded here so it has time to arrive before back is pressed, the only place it is shown.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.full_ad_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		saveButton = (Button) findViewById(R.id.setyourmode);
		cancel = (Button) findViewById(R.id.bcancelyourmode);
		AdView adview = (AdView) findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		brightness = (RelativeLayout) findViewById(R.id.rlyourmodebrightness);

		timeOut = (RelativeLayout) findViewById(R.id.rlyourmodetimeScreen);
		airplane = (RelativeLayout) findViewById(R.id.rlyourmodeAirplanmode);
		brighttext = (TextView) findViewById(R.id.tvbritnessstate);

		

		wifilay = (RelativeLayout) findViewById(R.id.rlyourmodewifi);
		blueToothlay = (RelativeLayout) findViewById(R.id.rlyourmodeBluetooth);
		mDatalay = (RelativeLayout) findViewById(R.id.rlyourmodeMobileData);
		synclay = (RelativeLayout) findViewById(R.id.rlyourmodeSYN);
		hFeedbacklay = (RelativeLayout) findViewById(R.id.rlyourmodeHapticFeedback);
		soundlay = (RelativeLayout) findViewById(R.id.rlyourmodeSound);

		wifitext = (TextView) findViewById(R.id.tvwifistate);
		blueToothtext = (TextView) findViewById(R.id.tvbluetoothstate);
		mDatatext = (TextView) findViewById(R.id.tvmobiledatastate);
		synctext = (TextView) findViewById(R.id.tvsyncstate);
		hFeddbacktext = (TextView) findViewById(R.id.tvhapticfeedbackstate);
		soundtext = (TextView) findViewById(R.id.tvsoundstate);
		airPlantext = (TextView) findViewById(R.id.tvairplanemodestate);
		timeOuttext = (TextView) findViewById(R.id.tvscreentimeoutstate);
		
		// Remember the brightness in effect before this screen, to restore it on cancel
		brightnessBefore = Utils.AutoBrightnessCheck(context);
		// A result of 1 means auto brightness is on and is kept as is. Otherwise brightnessBefore
		// takes the raw level from 0 to 255, or -1 if the setting is missing. On restore, a
		// brightnessBefore of exactly 1 is treated as auto.
		if (brightnessBefore == 0) {
			brightnessBefore = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);

		}
		// From Android 4.2 ordinary apps can no longer change airplane mode, so the row is hidden
		// there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

			airplane.setVisibility(View.GONE);
		}
		// Save sets this static flag to 1, so after the first save the stored branch below is
		// taken.
		if (Your_Mode_dialog.first == 0) {
			// No saved mode yet: show the device's current settings
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

			// The radio's state, as save applies it: Wi-Fi that is on but not connected shows ON.
			if (wifiManager.isWifiEnabled()) {
				wifitext.setText("ON");
				wifiState = 1;

			} else {
				wifitext.setText("OFF");
				wifiState = 0;
			}

			// Null on devices without Bluetooth, which then count as OFF.
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

			if (bluetooth != null && bluetooth.isEnabled()) {
				blueToothtext.setText("ON");
				bluetoothState = 1;
			} else {
				blueToothtext.setText("OFF");
				bluetoothState = 0;
			}

			boolean state;
			state = isMobileDataEnable();
			if (state == true) {
				mDatatext.setText("ON");
				mobileDataState = 1;
			} else {
				mDatatext.setText("OFF");
				mobileDataState = 0;
			}
			boolean syncEnabled = ContentResolver.getMasterSyncAutomatically();
			if (syncEnabled == true) {
				synctext.setText("ON");
				syncState = 1;
			} else {
				synctext.setText("OFF");
				syncState = 0;
			}

			// A missing setting gives -1, which counts as ON; only 0 means OFF.
			int hapticSetting = Settings.System.getInt(getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
			if (hapticSetting == 0) {
				hFeddbacktext.setText("OFF");
				hapticFeedbackState = 0;
			} else {
				hFeddbacktext.setText("ON");
				hapticFeedbackState = 1;
			}

			audioManager = (AudioManager) getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);

			AudioManager aManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Only silent mode counts as OFF; vibrate counts as ON.
			if (aManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				soundtext.setText("OFF");
				soundState = 0;

			} else {
				soundtext.setText("ON");
				soundState = 1;
			}

			boolean isEnabled = Utils.AirPlaneModeStatus(context);
			if (isEnabled == true) {
				airPlantext.setText("ON");
				airplaneState = 1;
			} else {
				airPlantext.setText("OFF");
				airplaneState = 0;
			}

			brightnessToSave = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
			brightnessMode = Utils.AutoBrightnessCheck(context);

			// Example: a raw level of 120 is above 108 and at most 133, so the label reads 50% and
			// save will store 50. A missing setting (-1) falls in the 10% band.
			if (brightnessMode == 1) {
				brighttext.setText("Auto");
				brightnessToSave = 90;
			} else {
				// These bands match the raw levels the Brightness screen applies: 35, 59, 84, 108,
				// 133, 158 and 255, which takes all above 158.
				if (brightnessToSave <= 35) {
					brighttext.setText("10%");
					brightnessBand = 10;
				}

				else if (brightnessToSave > 35 && brightnessToSave <= 59) {
					brightnessBand = 20;
					brighttext.setText("20%");

				}

				else if (brightnessToSave > 59 && brightnessToSave <= 84) {
					brightnessBand = 30;
					brighttext.setText("30%");

				}

				else if (brightnessToSave > 84 && brightnessToSave <= 108) {
					brightnessBand = 40;
					brighttext.setText("40%");

				}
				else if(brightnessToSave > 108 && brightnessToSave <=133){
					brightnessBand=50;
					brighttext.setText("50%");
					
				}
				else if(brightnessToSave > 133 && brightnessToSave <=158){
					brightnessBand=60;
					brighttext.setText("60%");
				}
				else if(brightnessToSave > 158){
					brightnessBand=100;
					brighttext.setText("100%");
				}
				// Save stores the band's percentage, which the modes apply, and not a raw level
				// that may lie between bands or read as a percentage (100 as 100%).
				brightnessToSave = brightnessBand;

			}


			int timeoutMillis = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, -1);
			// Integer division: 90000 ms gives 90 s and the label "1min", while a missing setting
			// (-1) gives 0 and the label "0sec".
			timeOutSeconds = timeoutMillis / (1000);
			if (timeOutSeconds < 60)
				timeOuttext.setText(timeOutSeconds + "sec");
			else if (timeOutSeconds >= 60) {
				int tim1 = timeOutSeconds / 60;
				timeOuttext.setText(tim1 + "min");
			}
			

		} else if (Your_Mode_dialog.first == 1) {
			// A mode was saved before: show its stored values

			int Swifi = Pref.getInt("forWifi", 1);
			if (Swifi == 1) {
				wifitext.setText("ON");
				wifiState = 1;
			} else {
				wifitext.setText("OFF");
				wifiState = 0;
			}
			int Sblue = Pref.getInt("forBlueTooth", 0);
			if (Sblue == 1) {
				blueToothtext.setText("ON");
				bluetoothState = 1;
			} else {
				blueToothtext.setText("OFF");
				bluetoothState = 0;
			}

			int Smob = Pref.getInt("formobileData", 0);
			if (Smob == 1) {
				mDatatext.setText("ON");
				mobileDataState = 1;
			} else {
				mDatatext.setText("OFF");
				mobileDataState = 0;
			}

			int Ssync = Pref.getInt("forSync", 0);
			if (Ssync == 1) {
				synctext.setText("ON");
				syncState = 1;
			} else {
				synctext.setText("OFF");
				syncState = 0;
			}

			int Shf = Pref.getInt("forhepticFeedback", 0);
			if (Shf == 1) {
				hFeddbacktext.setText("ON");
				hapticFeedbackState = 1;
			} else {
				hFeddbacktext.setText("OFF");
				hapticFeedbackState = 0;
			}

			int Ssound = Pref.getInt("forSound", 0);
			if (Ssound == 1) {
				soundtext.setText("ON");
				soundState = 1;
			} else {
				soundtext.setText("OFF");
				soundState = 0;
			}
			int Sairplan = Pref.getInt("forAirplan", 0);
			if (Sairplan == 1) {
				airPlantext.setText("ON");
				airplaneState = 1;
			} else {
				airPlantext.setText("OFF");
				airplaneState = 0;
			}

				int brightnessPref = Pref.getInt("forBrightness", 0);
			// Kept for save, which stores brightnessToSave.
			brightnessToSave = brightnessPref;
			// The stored value is a raw level or a percentage, as save or the dialog's first Set
			// write it. Both 90 and 1 stand for Auto.
			if (brightnessPref == 255 || brightnessPref == 100)
				brighttext.setText("100%");
			else if (brightnessPref == 35 || brightnessPref == 10)
				brighttext.setText("10%");
			else if (brightnessPref == 59 || brightnessPref == 20)
				brighttext.setText("20%");

			else if (brightnessPref == 84 || brightnessPref == 30)
				brighttext.setText("30%");
			
			else if (brightnessPref == 108 || brightnessPref == 40)
				brighttext.setText("40%");
			else if (brightnessPref == 133 || brightnessPref == 50)
				brighttext.setText("50%");
			else if (brightnessPref == 158 || brightnessPref == 60)
				brighttext.setText("60%");
			else if (brightnessPref == 90||brightnessPref==1) 
				brighttext.setText("Auto");
			
			
			// Stored either in seconds or in milliseconds
			storedTimeout = Pref.getInt("forTimeout", 0);
			// Save writes seconds from timeOutSeconds. Cancel and back write the "firstTime"
			// value, which they also pass to Utils.timeOut the way save passes its millisecond
			// constants. A value outside these six leaves the label unchanged.
			if (storedTimeout == 60||storedTimeout == 60000)
				timeOuttext.setText("1Min");
			else if (storedTimeout == 120||storedTimeout==120000)
				timeOuttext.setText("2Min");
			else if (storedTimeout == 15||storedTimeout==15000)
				timeOuttext.setText("15Sec");
			else if (storedTimeout == 30||storedTimeout==30000)
				timeOuttext.setText("30Sec");
			else if (storedTimeout == 600||storedTimeout==600000)
				timeOuttext.setText("10Min");
			else if (storedTimeout == 1800||storedTimeout==1800000)
				timeOuttext.setText("30Min");
			
			// Save reads "timeOut" as the TimeOut screen's code from 1 to 6, so the stored value
			// is put there as its code; a value not listed gives 0.
			int storedSeconds = storedTimeout >= 15000 ? storedTimeout / 1000 : storedTimeout;
			// Example: 120000 becomes 120, index 3, code 4; 15 stays 15, index 0, code 1.
			editor.putInt("timeOut", Arrays.asList(15, 30, 60, 120, 600, 1800).indexOf(storedSeconds) + 1);
			editor.commit();
		}

		// Every row and both buttons share this activity as their listener, and onClick tells them
		// apart by view id.
		saveButton.setOnClickListener(this);
		brightness.setOnClickListener(this);
		timeOut.setOnClickListener(this);

		wifilay.setOnClickListener(this);
		blueToothlay.setOnClickListener(this);

		mDatalay.setOnClickListener(this);
		synclay.setOnClickListener(this);
		hFeedbacklay.setOnClickListener(this);
		soundlay.setOnClickListener(this);
		airplane.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlyourmodewifi:

			// setOnClickListener makes the row clickable, so this check passes unless clickability
			// is turned off afterwards.
			if (wifilay.isClickable() == true) {
				if (wifiState == 0) {
					wifiState = 1;
					wifitext.setText("ON");

				} else {
					wifiState = 0;
					wifitext.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodebrightness:
			// The chosen level comes back through Brightness.picked and the "bright" preference,
			// which onResume reads.
			Intent brightnessScreen = new Intent(Your_Mode.this, Brightness.class);
			startActivity(brightnessScreen);
			break;
		case R.id.rlyourmodetimeScreen:
			// The chosen timeout comes back through TimeOut.picked and the "timeOut" code, which
			// onResume reads.
			Intent timeoutScreen = new Intent(getApplicationContext(), TimeOut.class);
			startActivity(timeoutScreen);
			break;

		case R.id.rlyourmodeBluetooth:
			if (blueToothlay.isClickable() == true) {
				if (bluetoothState == 0) {
					bluetoothState = 1;
					blueToothtext.setText("ON");

				} else {
					bluetoothState = 0;
					blueToothtext.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodeMobileData:
			if (mDatalay.isClickable() == true) {
				if (mobileDataState == 0) {
					mobileDataState = 1;
					mDatatext.setText("ON");
				} else {
					mobileDataState = 0;
					mDatatext.setText("OFF");
				}
			}
			break;

		case R.id.rlyourmodeSYN:
			if (synclay.isClickable() == true) {
				if (syncState == 0) {
					syncState = 1;
					synctext.setText("ON");
				} else {
					syncState = 0;
					synctext.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodeHapticFeedback:

			if (hFeedbacklay.isClickable() == true) {
				if (hapticFeedbackState == 0) {
					hapticFeedbackState = 1;
					hFeddbacktext.setText("ON");
				} else {
					hapticFeedbackState = 0;
					hFeddbacktext.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodeSound:

			if (soundlay.isClickable() == true) {
				if (soundState == 0) {
					soundState = 1;
					soundtext.setText("ON");
				} else {
					soundState = 0;
					soundtext.setText("OFF");
				}
			}
			break;
		case R.id.rlyourmodeAirplanmode:

			if (airplane.isClickable() == true) {
				if (airplaneState == 0) {
					airplaneState = 1;
					airPlantext.setText("ON");
				} else {
					airplaneState = 0;
					airPlantext.setText("OFF");
				}
			}
			break;
		case R.id.setyourmode:
			int ti = 0;
			// After this, the next onCreate loads the values saved below instead of the live
			// device settings.
			Your_Mode_dialog.first = 1;
			Your_Mode_dialog.shared = 1;

			// Each put is followed by commit, which writes synchronously, so the reads of Pref
			// further down see these values.
			editor.putInt("forWifi", wifiState);
			editor.commit();
			editor.putInt("forBlueTooth", bluetoothState);
			editor.commit();
			editor.putInt("formobileData", mobileDataState);
			editor.commit();
			editor.putInt("forSync", syncState);
			editor.commit();
			editor.putInt("forhepticFeedback", hapticFeedbackState);
			editor.commit();
			editor.putInt("forSound", soundState);
			editor.commit();
			editor.putInt("forAirplan", airplaneState);
			editor.commit();
			// brightnessToSave is static and holds the level read or loaded in onCreate, or picked in
			// onResume. Auto is stored as 90 or 1.
			editor.putInt("forBrightness", Your_Mode.brightnessToSave);
			editor.commit();
		// This is 0 when no live timeout was read and nothing was picked, as in the stored branch
		// of onCreate, so the earlier "forTimeout" is kept.
		if (timeOutSeconds>0) {
                editor.putInt("forTimeout", timeOutSeconds);
    			editor.commit();
				}
			
			// Only codes 1 to 6 change the system timeout. For any other code ti stays 0, nothing
			// is applied and "tOut" is stored as 0.
			int timeOutPref = Pref.getInt("timeOut", 0);
            if(timeOutPref == 1)
            {
            	ti=1;
            	Utils.timeOut(15000,context);
            	timeOuttext.setText("15sec");
            	 
            	
            }

          else  if(timeOutPref == 2)
            {
            	ti=2;
            	Utils.timeOut(30000,context);
            	timeOuttext.setText("30sec");
            	
            }
          else if(timeOutPref == 3)
         {
         	ti=3;
         	Utils.timeOut(60000,context);
         	timeOuttext.setText("1min");
         	
         }
          else if(timeOutPref == 4)
          {
        	  ti=4;
        	  Utils.timeOut(120000,context);
        	  timeOuttext.setText("2min");
          }
          else if(timeOutPref == 5)
          {
        	  ti=5;
        	  Utils.timeOut(600000,context);
        	  timeOuttext.setText("10min");
          }
          else if(timeOutPref == 6)
          {
        	  ti=6;
        	  Utils.timeOut(1800000,context);
        	  timeOuttext.setText("30min");
          }
          
            editor.putInt("tOut", ti);
        	editor.commit();
			
			// Each setting is then pushed to the system from its state field. The if and else-if
			// pairs cover both 0 and 1, so every state set above is applied.
			if (wifiState == 1) {
				Utils.wifiOn(context, true);

			} else if (wifiState == 0) {
				Utils.wifiOn(context, false);
			}
			if (bluetoothState == 1) {

				Utils.bluetoothOn();

			} else if (bluetoothState == 0) {
				Utils.bluetoothOff();
			}
			if (mobileDataState == 1) {

				Utils.mobileDataonOff(context, true);
			} else if (mobileDataState == 0) {
				Utils.mobileDataonOff(context, false);
			}
			if (syncState == 1) {

				Utils.syncOnOff(true);
			} else if (syncState == 0) {

				Utils.syncOnOff(false);
			}
			if (hapticFeedbackState == 1) {

				Utils.hepticFeedbackOnOff(context, 1);
			} else if (hapticFeedbackState == 0) {

				Utils.hepticFeedbackOnOff(context, 0);
			}

			if (soundState == 1) {

				Utils.normal(context);
				
			} else if (soundState == 0) {
				Utils.silent(context);
			}
			// The airplane row may be hidden, yet its state is still applied here and also stored
			// under "airPlane".
			if (airplaneState == 1) {

				Utils.airplanOnOff(context, true, 1);
				editor.putInt("airPlane", airplaneState);
				editor.commit();
			} else if (airplaneState == 0) {
				Utils.airplanOnOff(context, false, 0);
				editor.putInt("airPlane", airplaneState);
				editor.commit();

			}
			// The interstitial is not shown on this path; only back shows it.
			finish();
			break;

		case R.id.bcancelyourmode:
			// The timeout saved under "firstTime" is put back only when restoreTimeout is 1 and that
			// value is nonzero. restoreTimeout is then reset so it is not done again.
			if(restoreTimeout==1){
				int tim = Pref.getInt("firstTime", 0);
				if(tim != 0){
					Utils.timeOut(tim,context);
					editor.putInt("forTimeout", tim);
					editor.commit();
					restoreTimeout = 0;	
					timeoutRestored=1;
				}
			}
			if (brightnessBefore == 1) {
				Utils.setAutoBrightness(context);

			} else {
				// Back to manual, as the preview may have left auto on. The raw level becomes a
				// window fraction, e.g. 133 / 255 is about 0.52.
				Utils.ManualBrightnessCheck(context);
				rawLevel = brightnessBefore;
				windowBrightness = rawLevel / 255;
				Utils.brightness1(brightnessBefore, windowBrightness, context);
				editor.putInt("forBrightness",brightnessBefore);
				editor.commit();
			}
			// Lets code that reads this static field tell a cancelled visit from a saved one.
			cancelled = 1;
			finish();
			break;

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that analytics covers the time this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		// A stored colour of 0 means none, and the layout's own header background is kept.
		int headerColor = Pref.getInt("colr", 0);
		if (headerColor != 0)

			your_mode_header.setBackgroundColor(headerColor);
		// Apply the level picked on the Brightness screen
		if (Brightness.picked == 1) {
			// Each band first turns auto brightness off, because a manual level does not show
			// while auto is on. It then sets the raw level and a window fraction and keeps the raw
			// level for save; for example, 50 gives level 133 with fraction 0.65. A value of 90
			// turns auto on and keeps 90, and any other value changes nothing.
			int brightnessPref = Pref.getInt("bright", 0);
			if (brightnessPref == 100) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(255, 0.99f, context);
				brighttext.setText("100%");
				brightnessToSave = 255;

			} else if (brightnessPref == 10) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(35, 0.15f, context);
				brighttext.setText("10%");
				brightnessToSave = 35;

			} else if (brightnessPref == 20) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(59, 0.25f, context);
				brighttext.setText("20%");
				brightnessToSave = 59;

			} else if (brightnessPref == 30) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(84, 0.35f, context);
				brighttext.setText("30%");
				brightnessToSave = 84;

			} else if (brightnessPref == 40) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(108, 0.45f, context);
				brighttext.setText("40%");
				brightnessToSave = 108;

			}
			else if (brightnessPref == 50) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(133,0.65f,context );
				brighttext.setText("50%");
				brightnessToSave = 133;

			}
			else if (brightnessPref == 60) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(158, 0.75f, context);
				brighttext.setText("60%");
				brightnessToSave = 158;

			}
			else if (brightnessPref == 90) {

				brightnessToSave = 90;
				Utils.setAutoBrightness(context);

				brighttext.setText("Auto");

			}
			
			// Cleared so the same pick is not applied again on the next resume.
			Brightness.picked = 0;
		}

		// Apply the timeout picked on the TimeOut screen
		if (TimeOut.picked == 1) {

			// Only the label and timeOutSeconds change here. The system timeout is set on save
			// from the same "timeOut" code, so cancel has no picked timeout to undo.
			int ti = Pref.getInt("timeOut", 0);
			if (ti == 1) {
				timeOutSeconds = 15;
				timeOuttext.setText("15Sec");

			} else if (ti == 2) {
				timeOutSeconds = 30;
				timeOuttext.setText("30Sec");

			} else if (ti == 3) {
				timeOutSeconds = 60;
				timeOuttext.setText("1Min");

			} else if (ti == 4) {
				timeOutSeconds = 120;
				timeOuttext.setText("2Min");

			}

			else if (ti == 5) {
				timeOutSeconds = 600;
				timeOuttext.setText("10Min");

			} else if (ti == 6) {
				timeOutSeconds = 1800;
				timeOuttext.setText("30Min");

			}

			// Cleared so the pick is read only once.
			TimeOut.picked = 0;

		}
		super.onResume();
	}
	

	@Override
	public void onBackPressed() {

		// Runs the same restore as the cancel button, then shows the interstitial if it has
		// finished loading.
		if(restoreTimeout==1){
			int tim = Pref.getInt("firstTime", 0);
			if(tim != 0){
				Utils.timeOut(tim,context);
				editor.putInt("forTimeout", tim);
				editor.commit();
				restoreTimeout = 0;
				timeoutRestored=1;
			}
		}	
		if (brightnessBefore == 1) {
			Utils.setAutoBrightness(context);

		} else {
			Utils.ManualBrightnessCheck(context);
			rawLevel = brightnessBefore;
			windowBrightness = rawLevel / 255;
			Utils.brightness1(brightnessBefore, windowBrightness, context);
			editor.putInt("forBrightness",brightnessBefore);
			editor.commit();	
		}
		cancelled = 1;

		if (interstitialAd != null && interstitialAd.isLoaded())
			interstitialAd.show();
		finish();

		super.onBackPressed();

	}

	/**
	 * Reads the mobile data state through ConnectivityManager's hidden getMobileDataEnabled by
	 * reflection. getDeclaredMethod only finds methods declared on the runtime class itself, and
	 * any exception leaves the result false.
	 */
	public boolean isMobileDataEnable() {
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Resolves to the same Class object as cm.getClass().
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// Private API not accessible
		}
		return mobileDataEnabled;
	}

}

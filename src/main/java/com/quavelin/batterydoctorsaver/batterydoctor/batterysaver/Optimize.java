/*
 * Shows a battery-saving screen whose rows each appear only when their target is active: running
 * apps, the first entry of the shared Battery.runningtasklist after Utils.sortbysize, bright
 * manual screen brightness, GPS, connected Wi‑Fi and enabled Bluetooth. onCreate reads that list
 * and the system state to choose the visible rows. Row clicks only tick or untick checkboxes, and
 * the Optimize button applies every ticked saver at once. The button also sets public static flags
 * that stay set across instances and can be read elsewhere. onResume refreshes the running-app
 * count and rechecks GPS, and it hides the heavy-drain row once the app-details screen opened from
 * it reports the package stopped.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dtos.RunningApp;

import java.util.ArrayList;

public class Optimize extends Activity implements View.OnClickListener {
	private RelativeLayout backRunning;
	private RelativeLayout HeavyDrain;
	private RelativeLayout brightness;
	private RelativeLayout gpsLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout blueTooth;
	private CheckBox backcheckBox;
	private CheckBox brightcheckBox;
	private CheckBox gpscheckBox;
	private CheckBox wificheckBox;
	private CheckBox bluecheckBox;

	/**
	 * Set in onCreate from the first list entry and used by the heavy-drain click and by onResume.
	 * It stays unset when the list is empty, but the heavy-drain row is then GONE and cannot be
	 * clicked.
	 */
	public static String heavyAppPackage;
	private Drawable heavyAppIcon;
	private ImageView back;
	private Button offButton;

	/**
	 * These flags are static, so they keep their values across instances of this screen and are
	 * readable from other classes. checkOpt and saverApplied become 1 once any saver is applied.
	 */
	public static int optflag = 0;
	public static int optflaganimation = 0;
	public static int saverApplied = 0;
	public static int checkOpt = 0;
	public static int appsStopped = 0;
	/**
	 * Starts at 1 and becomes 2 once the app-details screen has been opened from the heavy-drain
	 * row.
	 */
	public static int heavyappopti = 1;
	public static int heevydrainflag = 0;
	private Button optimize;
	int appCount;

	ArrayList<RunningApp> listitem;
	private ImageView ivHeavyapp;

	PackageManager pm;
	private TextView noOfrunningapp;

	private CharSequence label;
	AdView adView;
	ActivityManager manager;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	private RelativeLayout optimizeheader;
	private TextView heavydrainapp;
	private CheckBox draincheckBox;
	private TextView runningapptext;
	Context context;

	@Override

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.optimize);
		context = this;
		// All setup runs in one try, so an exception stops every later step and leaves the
		// remaining rows and listeners as the layout defines them.
		try {
			
			backRunning = (RelativeLayout) findViewById(R.id.rlRunningApplications);
			HeavyDrain = (RelativeLayout) findViewById(R.id.rlheavydrain);
			brightness = (RelativeLayout) findViewById(R.id.rlsetBrightness);
			gpsLayout = (RelativeLayout) findViewById(R.id.rlTurnOffGps);
			wifiLayout = (RelativeLayout) findViewById(R.id.rlexample);
			blueTooth = (RelativeLayout) findViewById(R.id.rlbluetooth);
			backcheckBox = (CheckBox) findViewById(R.id.cbheavydrain);
			brightcheckBox = (CheckBox) findViewById(R.id.CheckBox01);
			gpscheckBox = (CheckBox) findViewById(R.id.cbgps);
			wificheckBox = (CheckBox) findViewById(R.id.wifiCb);
			bluecheckBox = (CheckBox) findViewById(R.id.blueToothCb);
			optimize = (Button) findViewById(R.id.optimize);
			offButton = (Button) findViewById(R.id.offbutton);
			ivHeavyapp = (ImageView) findViewById(R.id.ImageView01);
			noOfrunningapp=(TextView) findViewById(R.id.textView12);
			runningapptext=(TextView) findViewById(R.id.tvtaptoedit);
			Pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = Pref.edit();

			// appsStopped can still hold 1 from an earlier instance. It is recomputed from the task
			// list below.
			if(appsStopped==1){
				noOfrunningapp.setVisibility(View.INVISIBLE);
				runningapptext.setText("All Apps Stopped");
				backRunning.setEnabled(false);

			}

			adView=(AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());


			// Loading starts here so that onBackPressed can show the ad if it has finished loading
			// by then.
			interstitialAd=new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full_ad_id));
			AdRequest fullRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(fullRequest);

			
			HeavyDrain.setOnClickListener(this);
			backRunning.setOnClickListener(this);
			brightness.setOnClickListener(this);
			gpsLayout.setOnClickListener(this);
			wifiLayout.setOnClickListener(this);
			blueTooth.setOnClickListener(this);
			optimize.setOnClickListener(this);
			offButton.setOnClickListener(this);

			
			// An empty list sets appsStopped to 1. That disables the running-apps row and makes its
			// click do nothing.
			if (Battery.runningtasklist.size() >0){
				appsStopped=0;
				backRunning.setEnabled(true);
				backcheckBox.setEnabled(true);
				// Undoes what an appsStopped of 1 from an earlier instance hid above.
				noOfrunningapp.setVisibility(View.VISIBLE);
				runningapptext.setText(R.string.Tape_To_Edit);
			}else{
				appsStopped=1;
			}
			if(appsStopped==1){
				noOfrunningapp.setVisibility(View.INVISIBLE);
				runningapptext.setText(R.string.allappstoped);
				backRunning.setEnabled(false);
			}
			// A list holding one entry is treated like an empty one. After Optimize kills apps it
			// leaves exactly one item, so the next onCreate sees 1 - 1 == 0, hides and unticks the
			// checkbox, and disables the row.
			if(Battery.runningtasklist.size()-1 == 0){
				backcheckBox.setChecked(false);
				backcheckBox.setVisibility(View.INVISIBLE);
				noOfrunningapp.setVisibility(View.INVISIBLE);
				runningapptext.setText(R.string.allappstoped);
				backRunning.setEnabled(false);
			}

			if(Battery.runningtasklist.size() !=0){
				// The sorted list replaces the shared one, so later readers of
				// Battery.runningtasklist, including the kill loop, see the sorted order.
				Battery.runningtasklist = Utils.sortbysize(Battery.runningtasklist);
				heavyAppPackage = Battery.runningtasklist.get(0).getPkg();
				heavyAppIcon = Battery.runningtasklist.get(0).getIcon();
				ivHeavyapp.setImageDrawable(heavyAppIcon);
			}else{
				HeavyDrain.setVisibility(View.GONE);
			}


			
			
			
			
			//******************************       Code for Wifi      ******************************
			ConnectivityManager con_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// The Wi‑Fi row is offered only while Wi‑Fi is connected, not merely switched on.
			NetworkInfo mWifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isConnected()) {
				wifiLayout.setVisibility(View.VISIBLE);
			} else {
				wifiLayout.setVisibility(View.GONE);
			}
			//***************************   Code for BlueTooth  ***************************************
			BluetoothAdapter bluetooth=BluetoothAdapter.getDefaultAdapter();
			// getDefaultAdapter returns null on a device without Bluetooth, and that case falls to
			// the else branch and hides the row.
			if (bluetooth != null && bluetooth.isEnabled()) {

				try {
					blueTooth.setVisibility(View.VISIBLE);
				} catch (NullPointerException  n) {
					n.printStackTrace();
				}
			} else {
				blueTooth.setVisibility(View.GONE);

			}

			//*********************************  Code for GPS     **************************************************
			LocationManager lmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// onResume repeats this check, so the row disappears after the user turns GPS off in
			// the settings screen opened by offButton.
			boolean isgpsEnabled=lmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if(isgpsEnabled){
				gpsLayout.setVisibility(View.VISIBLE);
			}
			else{
				gpsLayout.setVisibility(View.GONE);
			}

			/***************************BRIGHTNESS******************************************************/
			int mode=0,level=0;
			// A missing mode setting counts as automatic and a missing level gives -1. Either case
			// fails the test below and hides the row.
			mode=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			level=Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, -1);
			// offer the brightness option only for a bright, manually set screen
			if(level>133&&mode==Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){

				brightness.setVisibility(View.VISIBLE);
			}else{
				brightness.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v)

	{
		// The four saver rows only flip their checkbox; nothing is switched off until the Optimize
		// button is pressed.
		switch (v.getId()) {
		case R.id.rlRunningApplications:

			if(appsStopped==0){
				Intent RunningApplication = new Intent(getApplicationContext(),
						RunningTasks.class);
				startActivity(RunningApplication);
				// optflag records that the running-apps list was opened from here and is never
				// reset in this class.
				optflag = 1;
			}
			break;

		case R.id.rlheavydrain:
			// Opens the system app-details page for the heavy-drain package. returnedFromSettings
			// makes the next onResume check whether that package still runs.
			Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			settingsIntent.setData(Uri.parse("package:" + heavyAppPackage));
			context.startActivity(settingsIntent);
			heavyappopti = 2;
			returnedFromSettings = 1;
			break;
		case R.id.rlsetBrightness:
			if (brightcheckBox.isChecked()) {
				brightcheckBox.setChecked(false);
			}else{
				brightcheckBox.setChecked(true);
			}

			break;

		case R.id.rlTurnOffGps:
			if (gpscheckBox.isChecked()) {
				gpscheckBox.setChecked(false);
			} else {
				gpscheckBox.setChecked(true);
			}

			break;
		// This button becomes visible only after the GPS saver is applied. Turning GPS off happens
		// in the system screen, and onResume then hides the GPS row.
		case R.id.offbutton:
			Intent locationSettingsIntent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(locationSettingsIntent);
			break;

		case R.id.rlexample:

			if (wificheckBox.isChecked()) {
				wificheckBox.setChecked(false);
			} else {
				wificheckBox.setChecked(true);
			}

			break;
		case R.id.rlbluetooth:
			if (bluecheckBox.isChecked()) {
				bluecheckBox.setChecked(false);
			} else {
				bluecheckBox.setChecked(true);
			}

			break;

		// Each ticked saver is applied on its own, hides its row and sets saverApplied and
		// checkOpt to 1. Only backcheckBox is unticked afterwards.
		case R.id.optimize:
			if (wificheckBox.isChecked()) {
				WifiManager wifiManager = (WifiManager) getBaseContext()
						.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(false);
				wifiLayout.setVisibility(View.GONE);
				saverApplied=1;
				checkOpt=1;
			}

			if (bluecheckBox.isChecked()) {
				try {
					BluetoothAdapter ba = BluetoothAdapter
							.getDefaultAdapter();
					if (ba != null) {
						ba.disable();
					}
					blueTooth.setVisibility(View.GONE);
					saverApplied=1;
					checkOpt=1;


				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (brightcheckBox.isChecked()) {
				// Brightness is lowered by switching to automatic mode rather than by writing a
				// lower level.
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,

						android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				brightness.setVisibility(View.GONE);
				saverApplied=1;
				checkOpt=1;
			}

			if (gpscheckBox.isChecked()) {
				// The GPS saver only reveals the button that opens location settings.
				gpscheckBox.setVisibility(View.INVISIBLE);
                offButton.setVisibility(View.VISIBLE);
				saverApplied = 1;
				checkOpt = 1;
			}

			// The "select an item" toast shows only when no saver was ticked either.
			if (backcheckBox.isChecked()) {

				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				try {
					// The first entry is kept and added back after the clear, so the list ends
					// with size 1 and onResume shows "(0)". An empty list throws here, and the
					// catch turns the press into a no-op.
					RunningApp appitem = Battery.runningtasklist.get(0);


					for (int i = 0 ; i < Battery.runningtasklist.size() ; i++){
						// Every entry is passed to killBackgroundProcesses, including the kept
						// first one.
						manager.killBackgroundProcesses(Battery.runningtasklist.get(i).getPkg());
					}
					Battery.runningtasklist.clear();
					noOfrunningapp.setVisibility(View.INVISIBLE);
					runningapptext.setText(R.string.allappstoped);
					backRunning.setEnabled(false);
					Battery.runningtasklist.add(appitem);
					checkOpt=1;
					appsStopped=1;
					saverApplied=1;
					backcheckBox.setChecked(false);
					Toast.makeText(getApplicationContext(),getString(R.string.Optimized),Toast.LENGTH_SHORT).show();



				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (!(wificheckBox.isChecked() || bluecheckBox.isChecked()
					|| brightcheckBox.isChecked() || gpscheckBox.isChecked())) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.selectfirstitem),
						Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}

	
	/**
	 * Set only by the heavy-drain click and cleared after one check in onResume.
	 */
	private int returnedFromSettings = 0;
	@Override
	protected void onResume() {
		super.onResume();
		// The banner starts hidden and becomes visible only once an ad loads. A fresh listener and
		// request are set on each resume.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adView.loadAd(new AdRequest.Builder().build());

		if (Battery.runningtasklist.size() !=0) {
			// The count shown is the list size minus one. For example, a list of 5 shows "(4)" and
			// the single kept item after Optimize shows "(0)".
			int  size = Battery.runningtasklist.size() - 1;
			noOfrunningapp.setText("("+ size + ")");
		} else {
			noOfrunningapp.setText("(0)");
		}

		if(returnedFromSettings == 1){
			listitem   =	Utils.checkitemContain(context);
			// listitem is a fresh list from Utils.checkitemContain, and a result of 2 from
			// Utils.contain for heavyAppPackage hides the heavy-drain row.
			if(Utils.contain(listitem, heavyAppPackage)==2){
				HeavyDrain.setVisibility(View.GONE);
			}
			returnedFromSettings = 0;
		}



		LocationManager lmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		boolean isgpsEnabled=lmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(isgpsEnabled){
			gpsLayout.setVisibility(View.VISIBLE);
		}
		else{
			gpsLayout.setVisibility(View.GONE);
		}
	}

	InterstitialAd interstitialAd;
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // Show the interstitial ad if one has loaded
	    if (interstitialAd != null && interstitialAd.isLoaded()) {
	      interstitialAd.show();
	    }
	    finish();
	  }
	
	

}

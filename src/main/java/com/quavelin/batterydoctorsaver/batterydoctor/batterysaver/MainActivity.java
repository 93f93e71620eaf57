/*
 * Hosts a three-tab screen where each tab swaps a fragment into its own content container, and
 * also loads a banner ad and an interstitial ad, reports activity start and stop to analytics, and
 * keeps a static battery level current. onCreate builds the tabs, places the first fragment and
 * prepares the ads. onResume and onPause register and unregister a battery-changed receiver that
 * writes the latest level into a static field. Back presses open an exit confirmation dialog
 * instead of leaving at once, and the options menu opens a settings screen.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.AppRater;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener {

	private static final String TAG = "FragmentTabs";

	Context context;

	SharedPreferences Pref;

	SharedPreferences.Editor editor;

	public int checkBack = 0;

	private final Handler handler = new Handler();

	InterstitialAd interstitialAd;

	/**
	 * These tags are the ids that onTabChanged compares against, so renaming one means the
	 * matching branch must use the new value too.
	 */
	public static final String TAB_BATTERY = "battery";
	public static final String TAB_MODE = "mode";
	public static final String TAB_MONITORING = "montoiering";

	private Typeface roboto;

	private RelativeLayout settingImg;

	private TabHost mTabHost;

	/**
	 * Index of the selected tab, updated in onTabChanged; it is still 0 when onCreate applies it,
	 * so the battery tab is selected first.
	 */
	private int mCurrentTab;

	TextView tv;

	private TextView Titletext;

	List<ActivityManager.RunningAppProcessInfo> runningProcesses;

	public static Display display;

	/**
	 * Written only by the receiver, so it changes only while the activity is resumed; it stays 0
	 * until the first broadcast, and a missing level extra also yields 0.
	 */
	public static int batterylevel;

	int z = 5;

	private int currentColor;

	private int cl;

	private Drawable oldBackground = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_tabs);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		setupTabs();
		// The first fragment is placed without a back stack entry, so there is nothing to pop for
		// it, and the change listener is attached only after this.
		updateTab(new Battery(), R.id.tab_1, false);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(mCurrentTab);

		display = getWindowManager().getDefaultDisplay();
		// onResume and onPause use this field to register and unregister the receiver, so it must
		// be set here first.
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();

		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adreq = new AdRequest.Builder().build();
		adview.loadAd(adreq);

		// Creates the interstitial with the unit id from resources, then requests an ad so one may
		// already be loaded by the time back is pressed.
		if (interstitialAd == null) {

			interstitialAd = new InterstitialAd(this);

			interstitialAd.setAdUnitId(getString(R.string.full_ad_id));

		}
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);

		// Each launch counts towards the rating prompt.
		AppRater.app_launched(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		context.registerReceiver(batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers it again.
		context.unregisterReceiver(batteryLevelReceiver);
	}

	/**
	 * Battery-changed is a sticky broadcast, so registering in onResume delivers the current level
	 * at once and refreshes the static field.
	 */
	public BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			batterylevel = intent.getIntExtra("level", 0);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void setupTabs() {
		mTabHost.setup(); // must call this

		mTabHost.addTab(newTab(TAB_BATTERY, R.string.Battery, R.id.tab_1,
				R.drawable.tab_battery));
		mTabHost.addTab(newTab(TAB_MODE, R.string.SaveMode, R.id.tab_2,
				R.drawable.tab_savemodes));
		mTabHost.addTab(newTab(TAB_MONITORING, R.string.Moniter, R.id.tab_3,
				R.drawable.tab_monitoring));

	}

	/**
	 * Inflates a custom indicator with a label and an icon, then binds the tab to a content view
	 * id from the layout; the tv field ends up holding the label of the last tab built.
	 */
	private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId,
			int tabDrawableId) {
		Log.d(TAG, "buildTab(): tag=" + tag);

		View indicator = LayoutInflater.from(this).inflate(R.layout.tab, null,
				false);
		tv = ((TextView) indicator.findViewById(R.id.tvtab));
		tv.setText(labelId);

		ImageView icon = (ImageView) indicator.findViewById(R.id.ivtab);
		icon.setImageResource(tabDrawableId);

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	/**
	 * Maps the tab tag to a new fragment that carries the tag as its "tag" argument, and records
	 * the tab index.
	 */
	@Override
	public void onTabChanged(String tabId) {
		Log.d(TAG, "onTabChanged(): tabId=" + tabId);
		if (TAB_BATTERY.equals(tabId)) {
			Battery frg = new Battery();
			Bundle bd = new Bundle();
			bd.putString("tag", tabId);
			frg.setArguments(bd);
			mCurrentTab = 0;

		} else if (TAB_MODE.equals(tabId)) {
			SaveModes frg1 = new SaveModes();
			Bundle bd1 = new Bundle();
			bd1.putString("tag", tabId);
			frg1.setArguments(bd1);
			// Mode and monitoring replacements go on the back stack, which
			// finishFragmentOrActivity pops before it will finish the activity.
			updateTab(frg1, R.id.tab_2, true);
			mCurrentTab = 1;
		} else if (TAB_MONITORING.equals(tabId)) {
			ProfileFragment frg2 = new ProfileFragment();
			Bundle bd2 = new Bundle();
			bd2.putString("tag", tabId);
			frg2.setArguments(bd2);

			updateTab(frg2, R.id.tab_3, true);
			mCurrentTab = 2;
		}
	}

	/**
	 * Replaces whatever is in the placeholder container; with addToBackStack the replacement can
	 * be reversed by popping the stack.
	 */
	private void updateTab(Fragment fragment, int placeholder,
			boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(placeholder, fragment);
		if (addToBackStack)
			ft.addToBackStack(null);
		ft.commit();
	}

	public void launchNewActivity() {
	}

	/**
	 * For example, after the mode tab has been opened once, the first call pops that entry and the
	 * second call finishes the activity.
	 */
	public void finishFragmentOrActivity() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else
			finish();
	}

	public void launchNewFragment(Fragment newFrag, int placeholder) {
		updateTab(newFrag, placeholder, true);
	}

	/**
	 * super is not called, so back never pops fragments or finishes here; the exit dialog is
	 * shown, and a loaded interstitial is displayed on top of it.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

		}

	}

	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(getString(R.string.exitdialogtitl));
		builder.setMessage(getString(R.string.exitdialogtxt));
		builder.setPositiveButton(getString(R.string.OK),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();
					}
				});
		// Cancel requests a new interstitial, because the one shown on the back press was used up.
		builder.setNegativeButton(getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (interstitialAd != null) {
							AdRequest interstitialRequest = new AdRequest.Builder()
									.build();
							interstitialAd.loadAd(interstitialRequest);
						}
						dialog.cancel();
					}
				});

		AlertDialog d = builder.create();
		d.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_contact:

			Intent i = new Intent(getApplicationContext(), SettingActitivity.class);
			startActivity(i);

			break;

		default:
			break;
		}
		// The settings item is handled above, yet super's result is still what gets returned.
		return super.onOptionsItemSelected(item);
	}
}

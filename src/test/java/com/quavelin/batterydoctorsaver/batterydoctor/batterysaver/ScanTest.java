/*
 * Exercises the scan on the Battery tab and what follows it. Tapping the wheel's button fills
 * Battery.runningtasklist, turns the wheel's rim red and opens Optimize, whose checked rows turn
 * savers off and stop background apps. Other tests cover which running apps the scan keeps, the
 * RunningTasks list with its kill and ignore actions, and the ignore list opened from settings.
 * setUp resets the fake device, and each test sets its apps and radios before scan() runs.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dtos.RunningApp;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private final Context app = Device.app();

	@Before
	public void setUp() {
		Device.reset();
	}

	/** Taps the wheel's button on the Battery tab and waits for the scan to open Optimize. */
	private Intent scan() throws Exception {
		// Built fresh on each call, so the Battery fragment found below belongs to this
		// MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Battery battery = (Battery) main.getSupportFragmentManager().findFragmentById(R.id.tab_1);
		main.findViewById(R.id.imageView1).performClick();
		// Two waits, up to 10000 and then 5000 ms: a queued activity start and the rim turning
		// holo red dark. peek leaves the intent queued so the last line can return it.
		Device.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
		Device.waitFor(() -> battery.pw_two.rimPaint.getColor() == app.getResources().getColor(android.R.color.holo_red_dark), 5000);
		assertEquals("Optimized", ((TextView) main.findViewById(R.id.imageView1)).getText().toString());
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Sets every condition for which Optimize is expected to show its saver rows: connected and
	 * enabled Wi-Fi, Bluetooth, GPS, and a manual screen at 200.
	 */
	private void deviceWithSavers() {
		Device.wifiConnected(true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 200);
	}

	/**
	 * With three apps running and all savers on, every row shows; the count reads "(2)" and maps
	 * is named as the heavy app.
	 */
	@Test
	public void scanOpensOptimizeWhoseButtonAppliesTheCheckedSavers() throws Exception {
		Device.runApps("com.example.mail", "com.example.music", "com.example.maps");
		deviceWithSavers();
		Intent next = scan();
		assertEquals(Optimize.class.getName(), next.getComponent().getClassName());
		assertEquals(3, Battery.runningtasklist.size());

		Optimize optimize = Robolectric.buildActivity(Optimize.class, next).setup().get();
		for (int row : new int[] { R.id.rlexample, R.id.rlbluetooth, R.id.rlTurnOffGps, R.id.rlsetBrightness, R.id.rlheavydrain }) {
			assertEquals(View.VISIBLE, optimize.findViewById(row).getVisibility());
		}
		assertEquals("(2)", ((TextView) optimize.findViewById(R.id.textView12)).getText().toString());
		assertEquals("com.example.maps", Optimize.heavyAppPackage);

		// Tapping checks each saver row; the heavy-drain row is left out.
		for (int row : new int[] { R.id.rlexample, R.id.rlbluetooth, R.id.rlTurnOffGps, R.id.rlsetBrightness }) {
			optimize.findViewById(row).performClick();
		}
		optimize.findViewById(R.id.optimize).performClick();
		// The button turns Wi-Fi and Bluetooth off, switches brightness to automatic, shows
		// offbutton and toasts Optimized.
		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(1, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(View.VISIBLE, optimize.findViewById(R.id.offbutton).getVisibility());
		assertEquals(app.getString(R.string.Optimized), ShadowToast.getTextOfLatestToast());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Robolectric's shadow records the last package passed to killBackgroundProcesses; after
		// the button only one entry is left in the running list.
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		assertEquals(1, Battery.runningtasklist.size());
	}

	/**
	 * Four apps run, but the one whose sourceDir lies under /system/app and the one listed in the
	 * Database are dropped, leaving mail and music in their original order.
	 */
	@Test
	public void scanKeepsInstalledThirdPartyAppsThatAreNotIgnored() throws Exception {
		Device.runApps("com.example.mail", "com.example.music", "com.example.system", "com.example.ignored");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.system")
				.applicationInfo.sourceDir = "/system/app/System.apk";
		new Database(app).insertPak("com.example.ignored", 0);
		scan();
		assertEquals(2, Battery.runningtasklist.size());
		assertEquals("com.example.mail", Battery.runningtasklist.get(0).getPkg());
		assertEquals("com.example.music", Battery.runningtasklist.get(1).getPkg());
	}

	/**
	 * Optimize shows no saver row here, so its button changes nothing and toasts selectfirstitem.
	 * The heavy-drain row opens the only app's details screen and hides once no app runs and the
	 * screen resumes.
	 */
	@Test
	public void optimizeChangesNoHiddenSaverAndDropsTheHeavyDrainRowOnceItsOnlyAppStops() throws Exception {
		// Wi-Fi on but not connected, Bluetooth and GPS off, a dim manual screen: no saver applies.
		Device.runApps("com.example.mail");
		Device.wifiConnected(false);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 96);
		// Optimize is built from the intent scan() returns, the same one the wheel started.
		ActivityController<Optimize> controller = Robolectric.buildActivity(Optimize.class, scan()).setup();
		Optimize optimize = controller.get();
		optimize.findViewById(R.id.optimize).performClick();
		assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertEquals(0, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(app.getString(R.string.selectfirstitem), ShadowToast.getTextOfLatestToast());

		optimize.findViewById(R.id.rlheavydrain).performClick();
		Intent details = shadowOf(optimize).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.mail", details.getDataString());
		// runApps() with no packages leaves nothing running, so after resume the heavy-drain row
		// is GONE.
		Device.runApps();
		controller.pause().resume();
		assertEquals(View.GONE, optimize.findViewById(R.id.rlheavydrain).getVisibility());
	}

	/**
	 * Destroying MainActivity right after the tap does not stop the scan: the list still fills and
	 * optflaganimation reaches 1. No activity is started from the destroyed screen.
	 */
	@Test
	public void scanRunsToItsEndWhenTheScreenClosesDuringIt() throws Exception {
		Device.runApps("com.example.mail", "com.example.music");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.imageView1).performClick();
		main.pause().stop().destroy();
		Device.waitFor(() -> Optimize.optflaganimation == 1, 10000);
		assertEquals(2, Battery.runningtasklist.size());
		assertNull(shadowOf(main.get()).peekNextStartedActivity());
	}

	/**
	 * Builds Optimize without a scan by filling the static runningtasklist by hand, then checks
	 * RunningTasks: kill opens a details screen, and a row's dialog adds the app to the ignore
	 * list.
	 */
	@Test
	public void runningAppsListKillsAndIgnoresApps() {
		Device.runApps("com.example.mail", "com.example.music", "com.example.maps");
		Ixretro.Utils.InstallApp(app);
		for (String pkg : new String[] { "com.example.mail", "com.example.music", "com.example.maps" }) {
			RunningApp running = new RunningApp();
			running.setPkg(pkg);
			running.setLablerunningapp(pkg);
			Battery.runningtasklist.add(running);
		}
		// Apps stopped on an earlier visit left appsStopped at 1; the row comes back with the apps.
		Optimize.appsStopped = 1;
		Optimize optimize = Robolectric.buildActivity(Optimize.class).setup().get();
		assertEquals(View.VISIBLE, optimize.findViewById(R.id.textView12).getVisibility());
		assertEquals(app.getString(R.string.Tape_To_Edit), ((TextView) optimize.findViewById(R.id.tvtaptoedit)).getText().toString());
		optimize.findViewById(R.id.rlRunningApplications).performClick();
		Intent next = shadowOf(optimize).getNextStartedActivity();
		assertEquals(RunningTasks.class.getName(), next.getComponent().getClassName());

		ActivityController<RunningTasks> controller = Robolectric.buildActivity(RunningTasks.class, next).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.runningtasklist);
		shadowOf(list).populateItems();
		// The three entries give only two rows, with music first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("com.example.music", ((RunningApp) list.getAdapter().getItem(0)).getPkg());

		// Kill on the first row opens its details screen; the app is stopped there.
		list.getChildAt(0).findViewById(R.id.kill).performClick();
		Intent details = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("package:com.example.music", details.getDataString());
		// Running only the other two packages stands for music having been stopped, so the resumed
		// list holds maps alone.
		Device.runApps("com.example.mail", "com.example.maps");
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("com.example.maps", ((RunningApp) list.getAdapter().getItem(0)).getPkg());

		// A row offers the ignore list.
		shadowOf(list).performItemClick(0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.addtoignorlist), dialog.getItems()[0].toString());
		// Choosing the first item removes maps from the list and stores it in the Database ignore
		// list.
		dialog.clickOnItem(0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new Database(app).getPakgListpkg().contains("com.example.maps"));
	}

	/**
	 * Settings row 7 opens IgnorList. With one stored package the ignortext hint is GONE. Deleting
	 * that package empties both the adapter and the Database, and the hint becomes VISIBLE.
	 */
	@Test
	public void ignoreListFromSettingsListsAndDeletesPackages() {
		new Database(app).insertPak("com.example.maps", 0);
		SettingActitivity settings = Robolectric.buildActivity(SettingActitivity.class).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.settingList);
		shadowOf(rows).performItemClick(7);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(IgnorList.class.getName(), next.getComponent().getClassName());

		IgnorList ignorList = Robolectric.buildActivity(IgnorList.class, next).setup().get();
		ListView list = (ListView) ignorList.findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("com.example.maps", ((TextView) list.getChildAt(0).findViewById(R.id.packg)).getText().toString());
		assertEquals(View.GONE, ignorList.findViewById(R.id.ignortext).getVisibility());

		list.getChildAt(0).findViewById(R.id.deleteImg).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, ignorList.findViewById(R.id.ignortext).getVisibility());
		assertTrue(new Database(app).getPakgList().isEmpty());
	}
}

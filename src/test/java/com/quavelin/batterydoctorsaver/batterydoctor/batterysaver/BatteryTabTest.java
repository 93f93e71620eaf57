/*
 * Robolectric tests that drive MainActivity and the screens it opens through the Device helper.
 * They cover the battery tab's readings, its estimate and level cells for given broadcasts,
 * receiver registration across the lifecycle, the battery details screen, the Monitoring list's
 * order and stopped rows, and the exit dialog. Each test starts from reset and quiet, so static
 * counters begin at zero and device features begin off. Battery state comes only from sticky
 * broadcasts whose extras fix the temperature, voltage and technology.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ixretro.Utils;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class BatteryTabTest {

	/**
	 * This is the same application Device uses, and its shadow holds the registered receivers.
	 */
	private final Application app = Device.app();
	private MainActivity main;

	/** A quiet device: no radios, manual brightness, silent ringer, so the estimate is the base. */
	@Before
	public void setUp() {
		Device.reset();
		Device.quiet();
	}

	/**
	 * Reads from main, so a test must assign main before calling it.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The estimate as the tab shows it, hours and minutes. */
	private String estimate() {
		// The minutes part is added only while textView1 is visible, so results such as "Battery
		// Full" or "2 Min" compare without a trailing space.
		String minutes = main.findViewById(R.id.textView1).getVisibility() == View.VISIBLE ? " " + text(R.id.textView1) : "";
		return text(R.id.tvremaininghour) + minutes;
	}

	private int cells() {
		// Counts how many of the six level cells are visible; at 40 % discharging, two show.
		int shown = 0;
		for (int id : new int[] { R.id.ivred, R.id.ivorange, R.id.ivyellow, R.id.ivgreen1, R.id.ivgreen2, R.id.ivgreen3 }) {
			shown += main.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/**
	 * Matches by instance, so a receiver registered twice counts 2.
	 */
	private int registered(BroadcastReceiver receiver) {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			count += wrapper.getBroadcastReceiver() == receiver ? 1 : 0;
		}
		return count;
	}

	@Test
	public void batteryTabShowsTheBroadcastAndItsEstimate() {
		// The controller is kept so that the later pause, resume and destroy calls act on this
		// same activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		Device.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("40%", text(R.id.batterylevel1));
		// Device.battery sends 315 tenths of a degree and 4123 mV, which the tab shows as these
		// two texts.
		assertEquals("31°C", text(R.id.tvtemprature));
		assertEquals("4.123V", text(R.id.tvvoltage));
		assertEquals("Good", text(R.id.tvcondition));
		assertEquals("Time Remaining", text(R.id.timeleft));
		assertEquals("9 H 20 M", estimate());
		assertEquals(2, cells());

		Device.battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("charging", text(R.id.tvcondition));
		assertEquals("Charge Time", text(R.id.timeleft));
		assertEquals("1 H 30 M", estimate());

		// Each resume listens once more only after each pause let go; closing lets go for good.
		Battery battery = (Battery) main.getSupportFragmentManager().findFragmentById(R.id.tab_1);
		controller.pause().resume().pause().resume();
		assertEquals(1, registered(battery.batteryInfoReceiver));
		assertEquals(1, registered(main.batteryLevelReceiver));
		// After destroy, neither receiver may remain registered.
		controller.pause().stop().destroy();
		assertEquals(0, registered(battery.batteryInfoReceiver));
		assertEquals(0, registered(main.batteryLevelReceiver));
	}

	@Test
	public void estimateAndCellsFollowTheLevelBands() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At 20 % the reduced base (8 a percent) and the drain of stopped apps both apply.
		Utils.timedrain = 10;
		Utils.counter = 1;
		Utils.heavyappcounter = 1;
		Device.battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("2 H 30 M", estimate());
		assertEquals(1, cells());
		// From 10 % to 19 % the counters count twice.
		Device.battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("1 H 56 M", estimate());
		// Below 10 % each feature that is on costs only a little: here a connected Wi-Fi.
		Device.wifiConnected(true);
		Device.battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("0 H 35 M", estimate());

		Device.battery(99, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("2 Min", estimate());
		assertEquals(6, cells());
		Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals("Battery Full", estimate());
		Device.battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("1 H", estimate());
		assertEquals(3, cells());
		Device.battery(24, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("1 H 54 M", estimate());
	}

	@Test
	public void tappingTheBatteryOpensItsDetails() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		main.findViewById(R.id.batteryanimation).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BatteryProperties.class.getName(), next.getComponent().getClassName());

		BatteryProperties details = Robolectric.buildActivity(BatteryProperties.class, next).setup().get();
		// The expected values use the same capacity call as the screen, so the test does not
		// depend on the capacity the host reports.
		double capacity = Utils.getBatteryCapacity(details);
		assertEquals(capacity + "mAh", ((TextView) details.findViewById(R.id.maxpower_txt2)).getText().toString());
		// Expects 40 % of the capacity, truncated; a capacity of 3000 gives "1200mAh".
		assertEquals((int) (capacity / 100 * 40) + "mAh", ((TextView) details.findViewById(R.id.currentpow_txt2)).getText().toString());
		assertEquals("31°C/87°F", ((TextView) details.findViewById(R.id.battery_temp2)).getText().toString());
		assertEquals("Li-ion", ((TextView) details.findViewById(R.id.batterytype_txt2)).getText().toString());
		assertEquals("Good", ((TextView) details.findViewById(R.id.health_text2)).getText().toString());
	}

	/** The host's RAM in MB, as the Monitoring tab reads it. */
	private static long totalMb() throws Exception {
		// The first line of /proc/meminfo reads "MemTotal: <n> kB", so field 1 divided by 1024 is
		// megabytes; the host must provide /proc.
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			return Long.parseLong(reader.readLine().split("\\s+")[1]) / 1024;
		}
	}

	@Test
	public void monitoringListsAppsLargestFirstAndMarksStoppedOnes() throws Exception {
		Device.runApps("com.example.mail", "com.example.music", "com.example.maps");
		// Shares of the host's RAM: 0.5 %, 5.5 % and 12 %.
		long total = totalMb();
		// This must follow runApps, which had stored 50, 100 and 150 MB for pids 101 to 103.
		// Scaling by the host's total keeps the shares the same on any machine.
		ProcessMemory.PSS.put(101, (int) (total * 5));
		ProcessMemory.PSS.put(102, (int) (total * 55));
		ProcessMemory.PSS.put(103, (int) (total * 120));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Runs the main looper for up to five seconds until Splash has finished itself.
		Device.waitFor(splash::isFinishing, 5000);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_MONITORING);
		// Lets the newly shown tab run its queued work before the list is inspected.
		Device.idle();
		ListView list = (ListView) main.findViewById(R.id.lvApps);
		// Lays out the rows so that getChildAt returns real views.
		shadowOf(list).populateItems();
		String[] labels = { "App maps", "App music", "App mail" };
		String[] shares = { "12.0%", "5.5%", "0.5%" };
		int[] bars = { 220, 120, 20 };
		for (int row = 0; row < 3; row++) {
			View view = list.getChildAt(row);
			assertEquals(labels[row], ((TextView) view.findViewById(R.id.tvrunapplabel)).getText().toString());
			assertEquals(shares[row], ((TextView) view.findViewById(R.id.appsize)).getText().toString());
			assertEquals(bars[row], view.findViewById(R.id.yellowanimation).getLayoutParams().width);
		}

		// Row 1 is music, because of the largest-first order checked above.
		list.getChildAt(1).findViewById(R.id.brunappkill).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.music", details.getDataString());
		// Music stays installed but no longer runs; the pause and resume make the screen check
		// again.
		Device.runApps("com.example.mail", "com.example.maps");
		controller.pause().resume();
		shadowOf(list).populateItems();
		assertEquals("Stopped", ((TextView) list.getChildAt(1).findViewById(R.id.tvRunningtext)).getText().toString());
		assertFalse(list.getChildAt(1).findViewById(R.id.brunappkill).isEnabled());
		assertTrue(list.getChildAt(0).findViewById(R.id.brunappkill).isEnabled());
		// setUp's quiet set both counters to 0, so 5 and 1 mean exactly one stopped app was
		// counted.
		assertEquals(5, Utils.timedrain);
		assertEquals(1, Utils.counter);
		// Leaving the app and coming back counts the stopped app no second time.
		controller.pause().resume();
		assertEquals(5, Utils.timedrain);
		assertEquals(1, Utils.counter);
	}

	@Test
	public void backOffersTheExitDialog() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exitdialogtxt), shadowOf(exit).getMessage().toString());
		// The negative button only closes the dialog, and the activity keeps running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		// The positive button is what finishes the activity.
		ok.performClick();
		Device.idle();
		assertTrue(main.isFinishing());
	}
}

/*
 * Drives a cold start through the launcher intent, with two fake running apps and a discharging
 * battery at 40 set on the device first, because setup() runs the splash's creation at once. The
 * splash fills Utils.listrun and finishes. MainActivity is then built from the intent the splash
 * started, so its three-tab host is checked exactly as the splash opened it.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ixretro.Utils;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashListsRunningServicesThenOpensMainActivityWithThreeTabs() throws Exception {
		Device.runApps("com.example.mail", "com.example.music");
		Device.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Device.app(), Splash.class);
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launcher).setup();

		// The splash finishes by itself once its work is done; polling up to 5000 ms gives that
		// work time, since reading the started intent earlier could find none.
		Device.waitFor(() -> splash.get().isFinishing(), 5000);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Both packages passed to runApps are expected in the list, in that order, with the first
		// labelled "App mail".
		assertEquals(2, Utils.listrun.size());
		assertEquals("App mail", Utils.listrun.get(0).getLablerunningapp().toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.tab_1));
	}
}

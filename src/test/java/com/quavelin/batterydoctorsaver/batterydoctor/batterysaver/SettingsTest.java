/*
 * Checks the settings list and what it controls, all through the default SharedPreferences. The
 * first seven rows toggle boolean keys that start or stop BackService, NotificationService and an
 * hourly alarm. The charger, screen-on and alarm handlers act only while their key is true. setUp
 * replaces media playback with a provider that records each DataSource in played and reports a 500
 * ms clip, so sound asserts count entries there.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ixretro.Utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = Device.app();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/** The sounds the app asked to play, by their data source. */
	private final List<DataSource> played = new ArrayList<>();

	@Before
	public void setUp() {
		Device.reset();
		// MediaInfo takes a 500 ms duration and a preparation delay of 0; each prepared source is
		// recorded before playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	private SettingActitivity settings() {
		SettingActitivity settings = Robolectric.buildActivity(SettingActitivity.class).setup().get();
		// populateItems() lays out the rows so that performItemClick and getChildAt have views to
		// act on.
		shadowOf((ListView) settings.findViewById(R.id.settingList)).populateItems();
		return settings;
	}

	private void tap(SettingActitivity settings, int row) {
		ListView list = (ListView) settings.findViewById(R.id.settingList);
		shadowOf(list).performItemClick(row);
		// Lays the rows out again after each click so the next tap acts on refreshed views.
		shadowOf(list).populateItems();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void settingsRowsStoreTheirTogglesAndOpenTheirScreens() {
		SettingActitivity settings = settings();
		assertEquals(12, ((ListView) settings.findViewById(R.id.settingList)).getAdapter().getCount());
		// Rows 0 to 6 map to these keys in order; each key starts false and must be true after its
		// tap.
		String[] keys = { "dialog_setting", "powercable", "fornotification", "plugin", "fullcharge", "heavydrainApp", "killrunningTask" };
		for (int row = 0; row < keys.length; row++) {
			tap(settings, row);
			assertTrue(keys[row], prefs.getBoolean(keys[row], false));
		}
		// Started services come out of the queue in the order their rows were tapped, and the
		// hourly alarm is the one row 5 schedules.
		assertEquals(BackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(AlarmManager.INTERVAL_HOUR, alarms().peekNextScheduledAlarm().interval);

		// A second tap turns a key off: row 0 stops BackService and row 5 cancels the alarm.
		tap(settings, 0);
		assertFalse(prefs.getBoolean("dialog_setting", true));
		assertEquals(BackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		tap(settings, 5);
		assertNull(alarms().peekNextScheduledAlarm());

		// Rows 7 to 11 are matched by class name when the intent names a component, and by action
		// otherwise.
		String[] opened = { IgnorList.class.getName(), Intent.ACTION_SEND, About.class.getName(), Intent.ACTION_VIEW, Intent.ACTION_CHOOSER };
		for (int row = 7; row < 12; row++) {
			tap(settings, row);
			Intent intent = shadowOf(settings).getNextStartedActivity();
			String what = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
			assertEquals(opened[row - 7], what);
		}
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.textView2)).getText().toString());
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textView3)).getText().toString());
	}

	/**
	 * The alert comes from the running BackService: nothing at 50%, DialogActivity at 20%, and no
	 * second start at 15%.
	 */
	@Test
	public void lowBatteryAlertOpensOnceAtTwentyPercentOrLess() {
		Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		assertNull(shadowOf(app).getNextStartedActivity());

		Device.battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
		Device.battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();

		// The dialog is built from the captured alert intent; button1 closes it.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, alert).setup().get();
		assertEquals(app.getString(R.string.Your_Battery_is_down),
				((TextView) dialog.findViewById(R.id.tvActivityDialog)).getText().toString());
		dialog.findViewById(R.id.button1).performClick();
		assertTrue(dialog.isFinishing());
	}

	/**
	 * With all three keys false, the connect broadcast does nothing. With them true it opens
	 * SettingActitivity, plays one sound and starts Charge_fullService. That service plays a
	 * second, different sound only at 100% and then stops itself. Disconnecting stops the service
	 * and resets fullChargePlayed to 0.
	 */
	@Test
	public void chargerBroadcastsActOnlyForTheSettingsThatAreOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The asserts come after Device.idle() so that the broadcast has been handled.
		Device.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(played.isEmpty());

		prefs.edit().putBoolean("powercable", true).putBoolean("plugin", true).putBoolean("fullcharge", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		Device.idle();
		assertEquals(SettingActitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, played.size());
		Intent full = shadowOf(app).getNextStartedService();
		assertEquals(Charge_fullService.class.getName(), full.getComponent().getClassName());

		// The full-charge sound waits for 100 % and plays once.
		prefs.edit().putBoolean("plugin", false).commit();
		// plugin is off before the level changes, so only the full-charge service can add to
		// played; at 99% it adds nothing.
		Device.battery(99, BatteryManager.BATTERY_STATUS_CHARGING);
		ServiceController<Charge_fullService> service = Robolectric.buildService(Charge_fullService.class, full).create();
		assertEquals(1, played.size());
		Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(2, played.size());
		// The two DataSource values differ, so the full-charge sound is not the plug-in sound
		// played again.
		assertFalse(played.get(1).equals(played.get(0)));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		Device.idle();
		assertEquals(Charge_fullService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, Charge_fullService.fullChargePlayed);
	}

	/**
	 * Notification id 1 carries a text ending in the level, is marked ongoing, follows the level
	 * from 64% to 63%, and is removed when the service is destroyed.
	 */
	@Test
	public void notificationShowsTheLevelWhileTheServiceRuns() {
		settings();
		Device.battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertNotNull(notification);
		assertTrue(shadowOf(notification).getContentText().toString().endsWith("64%"));
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		Device.battery(63, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertTrue(shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString().endsWith("63%"));
		service.destroy();
		assertNull(shadowOf(manager).getNotification(1));
	}

	/**
	 * Scheduling the reminder sets an hourly alarm, and firing it starts Heavy_drainService, whose
	 * dialog names maps. Yes opens maps' details, sets heavyapp to 5 and heavyappcounter to 1, and
	 * stops the service with the key still on. With drain_check ticked, Cancel turns the key and
	 * the alarm off and leaves heavyapp at 5.
	 */
	@Test
	public void hourlyReminderAsksAboutTheHeaviestAppAndCanBeTurnedOff() {
		Device.runApps("com.example.mail", "com.example.maps");
		prefs.edit().putBoolean("heavydrainApp", true).commit();
		// Both counters are static and keep their values across tests, so they are zeroed before
		// the counts are checked.
		Utils.heavyapp = 0;
		Utils.heavyappcounter = 0;
		Utils.reminder(app, true);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
		alarms().fireAlarm(alarm);
		Device.idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(Heavy_drainService.class.getName(), start.getComponent().getClassName());

		// startCommand(0, 1) passes flags 0 and startId 1; the second run passes startId 2.
		ServiceController<Heavy_drainService> service = Robolectric.buildService(Heavy_drainService.class, start).create().startCommand(0, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("App maps", ((TextView) dialog.findViewById(R.id.heavyText)).getText().toString());
		dialog.findViewById(R.id.drain_yes).performClick();
		Device.idle();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.maps", details.getDataString());
		assertEquals(5, Utils.heavyapp);
		assertEquals(1, Utils.heavyappcounter);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(prefs.getBoolean("heavydrainApp", false));

		// "Don't show again" turns the reminder off.
		Utils.reminder(app, true);
		Robolectric.buildService(Heavy_drainService.class, start).create().startCommand(0, 2);
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.drain_check)).setChecked(true);
		dialog.findViewById(R.id.drain_cancel).performClick();
		assertFalse(prefs.getBoolean("heavydrainApp", true));
		assertNull(alarms().peekNextScheduledAlarm());
		assertEquals(5, Utils.heavyapp);
	}

	/**
	 * While killrunningTask is false, screen-on shows no toast. Once it is true, both apps are
	 * killed and the toast reads "2 " plus running_apps_killed, with maps as the last package
	 * killed.
	 */
	@Test
	public void screenOnKillsRunningAppsOnlyWhenTurnedOn() {
		Device.runApps("com.example.mail", "com.example.maps");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Device.idle();
		assertNull(ShadowToast.getLatestToast());

		prefs.edit().putBoolean("killrunningTask", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Device.idle();
		// The toast uses a custom view whose first child holds the text.
		TextView shown = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals("2 " + app.getString(R.string.running_apps_killed), shown.getText().toString());
		android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
	}

	/**
	 * The first launch is stored in "apprater" as two days back. The first two MainActivity
	 * launches show nothing, and the third shows the rateusTitle dialog and resets launch_count to
	 * 0.
	 */
	@Test
	public void ratingDialogComesOnTheThirdLaunchADayAfterTheFirst() {
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(app.getString(R.string.rateusTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, rater.getLong("launch_count", -1));
	}
}

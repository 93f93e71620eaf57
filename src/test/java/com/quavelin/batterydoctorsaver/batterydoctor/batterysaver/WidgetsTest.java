/*
 * Checks the app's home screen widgets under Robolectric. Widgets are placed through the shadow
 * AppWidgetManager, their RemoteViews are read back as inflated views, and taps go through
 * WidgetHost.tap, which fires the PendingIntent a view carries. Device sets the battery, the
 * settings and other device state. The static counters in ToggleReceiver hold each cycling
 * toggle's position between presses. setUp resets both before every test, so each test starts its
 * cycles from the first step.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Application app = Device.app();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Before
	public void setUp() {
		Device.reset();
		ToggleReceiver.brightness = 0;
		ToggleReceiver.sound = 0;
		ToggleReceiver.timeout = 0;
	}

	private String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private int icon(View widget, int id) {
		// Reads back which drawable resource an icon view was set from, so icons are compared by
		// resource id rather than by pixels.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void batteryWidgetShowsTheBroadcastAndOpensTheModeDialog() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("mode", 2).commit();
		Device.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// Placing the battery widget makes the provider start its update service. The started
		// service is only recorded, so the test takes that intent, checks its action and runs the
		// service itself with one start command.
		int id = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget);
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.battery.action.UPDATE", update.getAction());
		Robolectric.buildService(BatteryWidgetProvider.BatteryUpdateService.class, update).create().startCommand(0, 1);

		View widget = widgets.getViewFor(id);
		// Mode 2, stored above, is what the widget's button shows as Sleep mode. At 40 % the
		// orange level image is shown and the yellow one hidden.
		assertEquals("40%", text(widget, R.id.battery));
		assertEquals("4.123V", text(widget, R.id.tvwidgtVoltage));
		assertEquals("31°C", text(widget, R.id.tvwidgtTemp));
		assertEquals("Sleep mode", text(widget, R.id.tvdialogButton));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.ivwidgetorange).getVisibility());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.ivwidgetyellow).getVisibility());

		Device.battery(55, BatteryManager.BATTERY_STATUS_CHARGING);
		// The service isn't started again here. The view is fetched anew after each battery change
		// so the assertions see the widget's latest update.
		widget = widgets.getViewFor(id);
		assertEquals("55%", text(widget, R.id.battery));
		assertEquals("Charge Time", text(widget, R.id.tvwighttime));
		// Charging at 55 % shows 1 H 8 M, that is 68 minutes split into whole hours and the
		// remaining minutes.
		assertEquals("1 H", text(widget, R.id.tvwidgthour));
		assertEquals("8 M", text(widget, R.id.tvwidgtMin));
		// Discharging at 50 % on a quiet device: 700 minutes, which is 11.67 hours.
		Device.quiet();
		Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		widget = widgets.getViewFor(id);
		// The 700 minutes are split the same way: 700 / 60 gives 11 hours and 700 % 60 leaves 40
		// minutes.
		assertEquals("11 H", text(widget, R.id.tvwidgthour));
		assertEquals("40 M", text(widget, R.id.tvwidgtMin));

		// Tapping the mode button fires its PendingIntent, which starts WidgetDialogActivity. Its
		// Sleep radio starts checked because of the mode 2 stored at the top of the test.
		WidgetHost.tap(widget.findViewById(R.id.dialogButton));
		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		WidgetDialogActivity dialog = Robolectric.buildActivity(WidgetDialogActivity.class, dialogIntent).setup().get();
		assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.SleepRadio)).isChecked());
		// Choosing normal mode stores mode 1, sets the screen timeout to 30000 and closes the
		// dialog at once.
		dialog.findViewById(R.id.normalmode).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("mode", 0));
		assertEquals(30000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void toggleButtonsStepTheirSettingWithToastAndIcon() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi, sync and rotation all start off, so one tap on each must turn it on and swap its
		// icon.
		wifi.setWifiEnabled(false);
		ContentResolver.setMasterSyncAutomatically(false);
		Device.setting(Settings.System.ACCELEROMETER_ROTATION, 0);
		int id = widgets.createWidget(BatteryToggle.class, R.layout.battery_toggle);
		View widget = widgets.getViewFor(id);
		assertEquals(R.drawable.wifi_off, icon(widget, R.id.wifi_img));

		WidgetHost.tap(widget.findViewById(R.id.wifi_toggle));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(app.getString(R.string.wifion), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.wifi_on, icon(widgets.getViewFor(id), R.id.wifi_img));

		WidgetHost.tap(widgets.getViewFor(id).findViewById(R.id.sync_toggle));
		WidgetHost.tap(widgets.getViewFor(id).findViewById(R.id.Rotation_toggle));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(1, Device.setting(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(R.drawable.rotation_on, icon(widgets.getViewFor(id), R.id.rotation_img));

		// The app doesn't switch GPS or airplane mode itself. Their taps open the matching system
		// settings screen, which the test reads as the next started activity.
		WidgetHost.tap(widgets.getViewFor(id).findViewById(R.id.Gps_toggle));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		WidgetHost.tap(widgets.getViewFor(id).findViewById(R.id.airplane_toggle));
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Sends one toggle button's broadcast. */
	private void press(String action) {
		// Idling after the broadcast lets the receiver run, so its toast and widget update land
		// before the asserts.
		app.sendBroadcast(new Intent(action));
		Device.idle();
	}

	@Test
	public void brightnessSoundAndTimeoutCycle() {
		// Brightness presses step through 35, 133 and 255 with automatic mode off. The fourth
		// press returns to automatic mode and resets the counter to 0.
		int[] brightness = { 35, 133, 255 };
		int[] brightnessToasts = { R.string.brightness10, R.string.brightness50, R.string.brightness100 };
		for (int i = 0; i < 3; i++) {
			press(BatteryToggle.brightness_action);
			assertEquals(brightness[i], Device.setting(Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(0, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(app.getString(brightnessToasts[i]), ShadowToast.getTextOfLatestToast());
		}
		press(BatteryToggle.brightness_action);
		assertEquals(1, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0, ToggleReceiver.brightness);

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from a counter of 0, sound presses cycle silent, normal, vibrate in that order.
		int[] ringer = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE };
		int[] soundToasts = { R.string.soundoff, R.string.soundon, R.string.vibrationon };
		for (int i = 0; i < 3; i++) {
			press(BatteryToggle.sound_action);
			assertEquals(ringer[i], audio.getRingerMode());
			assertEquals(app.getString(soundToasts[i]), ShadowToast.getTextOfLatestToast());
		}

		// Five timeout presses run through all five values and leave the counter at 0 again, so a
		// further press would start over at 15000.
		int[] timeouts = { 15000, 30000, 60000, 180000, 600000 };
		int[] timeoutToasts = { R.string.screentimeout15s, R.string.screentimeout30s, R.string.screentimeout1min,
				R.string.screentimeout3min, R.string.screentimeout10min };
		for (int i = 0; i < timeouts.length; i++) {
			press(BatteryToggle.timeout_action);
			assertEquals(timeouts[i], Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
			assertEquals(app.getString(timeoutToasts[i]), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, ToggleReceiver.timeout);
	}

	@Test
	public void stateReceiversRedrawTheirIconOnSystemChanges() {
		// Each system broadcast below is sent after the state it reports has been changed, and the
		// toggle widget must redraw the matching icon from that state.
		int id = widgets.createWidget(BatteryToggle.class, R.layout.battery_toggle);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		press(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertEquals(R.drawable.wifi_on, icon(widgets.getViewFor(id), R.id.wifi_img));

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		press(AudioManager.RINGER_MODE_CHANGED_ACTION);
		assertEquals(R.drawable.sound_off, icon(widgets.getViewFor(id), R.id.sound_img));

		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		press(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals(R.drawable.airplane_on, icon(widgets.getViewFor(id), R.id.airplane_img));

		ContentResolver.setMasterSyncAutomatically(true);
		press("com.android.sync.SYNC_CONN_STATUS_CHANGED");
		assertEquals(R.drawable.sync_on, icon(widgets.getViewFor(id), R.id.sync_img));

		android.bluetooth.BluetoothAdapter.getDefaultAdapter().disable();
		press(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
		assertEquals(R.drawable.bluetooth_off, icon(widgets.getViewFor(id), R.id.bluetooth_img));

		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		press(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
		assertEquals(R.drawable.gps_on, icon(widgets.getViewFor(id), R.id.gps_img));

		// Connectivity is left as the test device has it, which the widget shows as mobile data
		// off.
		press(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(R.drawable.data_off, icon(widgets.getViewFor(id), R.id.data_img));
	}
}

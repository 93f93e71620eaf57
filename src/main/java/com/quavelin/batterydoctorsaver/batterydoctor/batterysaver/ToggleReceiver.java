/*
 * Handles the toggle widget's button broadcasts. onReceive matches the intent action against the
 * action strings in BatteryToggle, makes the matching Utils call, shows a toast and advances that
 * setting's counter, then redraws the widget. The counters are static fields shared with
 * updateWidgetPictureAndButtonListener, which maps each one to an image in the battery_toggle
 * layout and pushes the result through BatteryToggle.pushWidgetUpdate. The counters are advanced
 * here rather than read back from the device, and as statics they start at 0 in each new process.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ToggleReceiver extends BroadcastReceiver {
	/**
	 * Two-state flags (wifi, blue, rotat, data, sync, airplan): at 0 the next press calls the "on"
	 * variant and stores 1, and at 1 it calls the "off" variant and stores 0, so presses
	 * alternate.
	 */
	public static int wifi = 0;
	public static int blue = 0;
	public static int rotat = 0;
	public static int data = 0;
	/**
	 * A step code, not a percentage. Presses cycle 0 (automatic), then 50, then 100, then 90, then
	 * back to 0, and the widget shows the low, medium and full images for 50, 100 and 90.
	 */
	public static int brightness = 0;
	public static int sound = 0; // 0 vibrate, 1 silent, 2 normal
	public static int gps = 0;
	public static int sync = 0;
	/**
	 * Records the timeout last applied: 1, 2, 3, 4 and 0 stand for 15 s, 30 s, 1 min, 3 min and 10
	 * min. Each press applies the next value in that order and wraps from 4 to 0.
	 */
	public static int timeout = 0;
	public static int airplan = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BatteryToggle.Wifi_action)) {
			if (wifi == 0) {
				Utils.wifiOn(context, true);
				Toast.makeText(context, context.getString(R.string.wifion), Toast.LENGTH_LONG)
						.show();

				wifi = 1;

			} else {
				wifi = 0;

				Utils.wifiOn(context, false);
				Toast.makeText(context, context.getString(R.string.wifioff), Toast.LENGTH_LONG)
						.show();

			}

		} else if (intent.getAction().equals(BatteryToggle.bluetooth_action)) {
			if (blue == 0) {
				Utils.bluetoothOn();
				Toast.makeText(context, context.getString(R.string.bluetoothon),
						Toast.LENGTH_LONG).show();

				blue = 1;

			} else {
				blue = 0;
				Utils.bluetoothOff();
				Toast.makeText(context, context.getString(R.string.bluetoothoff),
						Toast.LENGTH_LONG).show();

			}

		} else if (intent.getAction().equals(BatteryToggle.rotation_action)) {
			if (rotat == 0) {
				Utils.setAutoOrientationEnabled(true, context);

				Toast.makeText(context, context.getString(R.string.autorotataionon),
						Toast.LENGTH_LONG).show();

				rotat = 1;

			} else {
				rotat = 0;
				Utils.setAutoOrientationEnabled(false, context);
				Toast.makeText(context, context.getString(R.string.autorotataionoff),
						Toast.LENGTH_LONG).show();

			}
		} else if (intent.getAction().equals(BatteryToggle.mobiledata_action)) {
			if (data == 0) {
				Utils.mobileDataonOff(context, true);
				Toast.makeText(context, context.getString(R.string.mobiledataon),
						Toast.LENGTH_LONG).show();
				data = 1;

			} else {
				data = 0;

				Utils.mobileDataonOff(context, false);

				Toast.makeText(context, context.getString(R.string.mobiledataoff),
						Toast.LENGTH_LONG).show();

			}

		} else if (intent.getAction().equals(BatteryToggle.brightness_action)) {
			if (brightness == 0) {
				// ManualBrightnessCheck is called only when AutoBrightnessCheck returns 1, before
				// the fixed level is set. The same guard repeats for the 133 and 255 steps but not
				// for the return to automatic.
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				// brightness1 gets the same number twice. Successive presses pass 35, then 133,
				// then 255.
				Utils.brightness1(35, 35, context);
				Toast.makeText(context, context.getString(R.string.brightness10), Toast.LENGTH_LONG)
						.show();
				brightness = 50;

			} else if (brightness == 50) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(133, 133, context);
				Toast.makeText(context, context.getString(R.string.brightness50), Toast.LENGTH_LONG)
						.show();
				brightness = 100;

			} else if (brightness == 100) {
				int chbri = Utils.AutoBrightnessCheck(context);
				if (chbri == 1) {
					Utils.ManualBrightnessCheck(context);
				}
				Utils.brightness1(255, 255, context);
				Toast.makeText(context, context.getString(R.string.brightness100), Toast.LENGTH_LONG)
						.show();
				brightness = 90;

			} else if (brightness == 90) {
				// The fourth press hands brightness back to automatic and resets the code to 0,
				// which closes the cycle.
				Utils.setAutoBrightness(context);
				Toast.makeText(context, context.getString(R.string.brightnessauto), Toast.LENGTH_LONG)
						.show();
				brightness = 0;

			}
		} else if (intent.getAction().equals(BatteryToggle.sound_action)) {
			// Each press applies the next mode in the cycle vibrate, silent, normal, and stores
			// its code, so the value always names the mode just applied.
			if (sound == 0) {
				Utils.silent(context);
				Toast.makeText(context, context.getString(R.string.soundoff), Toast.LENGTH_LONG)
						.show();
				sound = 1;

			} else if (sound == 1) {
				Utils.normal(context);
				Toast.makeText(context, context.getString(R.string.soundon), Toast.LENGTH_LONG).show();
				sound = 2;

			} else if (sound == 2) {
				Utils.soundvibrate(context);
				Toast.makeText(context, context.getString(R.string.vibrationon), Toast.LENGTH_LONG)
						.show();
				sound = 0;

			}
		} else if (intent.getAction().equals(BatteryToggle.gps_action)) {
			// Location is not switched here. Only the settings screen opens and no counter
			// changes. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
			// Activity.
			Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);

		} else if (intent.getAction().equals(BatteryToggle.timeout_action)) {
			if (timeout == 0) {
				// Worked step: with timeout at 2, a press applies 60000 ms (1 min) and stores 3.
				// At 4, a press applies 600000 ms and wraps to 0.
				Utils.timeOut(15000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout15s), Toast.LENGTH_LONG)
						.show();

				timeout = 1;

			} else if (timeout == 1) {
				Utils.timeOut(30000, context);

				Toast.makeText(context, context.getString(R.string.screentimeout30s), Toast.LENGTH_LONG)
						.show();

				timeout = 2;

			} else if (timeout == 2) {
				Utils.timeOut(60000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout1min), Toast.LENGTH_LONG)
						.show();

				timeout = 3;

			} else if (timeout == 3) {
				Utils.timeOut(180000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout3min), Toast.LENGTH_LONG)
						.show();

				timeout = 4;

			} else if (timeout == 4) {
				Utils.timeOut(600000, context);
				Toast.makeText(context, context.getString(R.string.screentimeout10min), Toast.LENGTH_LONG)
						.show();
				timeout = 0;

			}

		} else if (intent.getAction().equals(BatteryToggle.airplane_action)) {

			// From API 17 (JELLY_BEAN_MR1) on, the airplane-mode settings screen opens instead and
			// airplan stays unchanged. Only older releases take the toggle path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Intent settingsIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(settingsIntent);
			} else {

				if (airplan == 0) {
					Utils.airplanOnOff(context, true, 1);
					Toast.makeText(context, context.getString(R.string.airplaneon), Toast.LENGTH_LONG)
							.show();
					airplan = 1;
				} else {
					Utils.airplanOnOff(context, false, 0);
					Toast.makeText(context, context.getString(R.string.airplaneoff), Toast.LENGTH_LONG)
							.show();
					airplan = 0;

				}

			}

		} else if (intent.getAction().equals(BatteryToggle.sync_action)) {
			if (sync == 0) {
				Utils.syncOnOff(true);
				Toast.makeText(context, context.getString(R.string.syncon), Toast.LENGTH_LONG).show();
				sync = 1;

			} else {
				sync = 0;
				Utils.syncOnOff(false);
				Toast.makeText(context, context.getString(R.string.syncoff), Toast.LENGTH_LONG).show();

			}

		}

		// Runs after every broadcast, including one whose action matched no branch, so the widget
		// is redrawn from the current counters each time.
		updateWidgetPictureAndButtonListener(context);

	}

	/**
	 * Push changes for Buttons
	 *
	 * @param context
	 */
	public static void updateWidgetPictureAndButtonListener(Context context) {

		// A new RemoteViews for the battery_toggle layout that carries only the image resources
		// set below, each chosen from its counter.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
		if (wifi == 1) {
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
		} else {
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);
		}

		if (blue == 1) {
			remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
		} else {
			remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
		}

		if (rotat == 1) {
			remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_on);
		} else {
			remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_off);
		}

		if (data == 1) {
			remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_on);
		} else {
			remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_off);
		}

		// A value other than the four listed codes sets no brightness image in this update, and
		// the sound and timeout chains below behave the same way.
		if (brightness == 50) {
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_low);
		} else if (brightness == 100) {
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_medium);
		} else if (brightness == 90) {
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_full);
		} else if (brightness == 0) {
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_auto);
		}

		if (sound == 1) {
			remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_off);
		} else if (sound == 2) {
			remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
		} else if (sound == 0) {
			remoteViews.setImageViewResource(R.id.sound_img, R.drawable.vibration);
		}

		if (airplan == 1) {
			remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
		} else {
			remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
		}

		if (sync == 1) {
			remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
		} else {
			remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
		}

		// Each image follows the last applied timeout: 4 shows the 3-minute image and 0 shows the
		// 10-minute one, matching the cycle in onReceive.
		if (timeout == 1) {
			remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_15s);
		} else if (timeout == 2) {
			remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_30s);
		} else if (timeout == 3) {
			remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_1m);
		} else if (timeout == 4) {
			remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_3m);
		} else if (timeout == 0) {
			remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_10m);
		}

		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);

	}

}

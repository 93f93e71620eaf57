/*
 * A started service that listens for ACTION_BATTERY_CHANGED while it runs and posts one ongoing
 * notification with the level as a percentage. Each tap on the notification opens MainActivity. It
 * shares the NotificationManager kept in SettingActitivity.myNotificationManager, and fills that
 * field if it is still null, so it works even when that screen never set it.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Keeps an ongoing notification (id 1) with the battery level, redrawn on every battery change
 * and cancelled when the service stops.
 */
public class NotificationService extends Service {

	/**
	 * Every update and the final cancel use this id, so each post replaces the last one instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (SettingActitivity.myNotificationManager == null) {
			SettingActitivity.myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// ACTION_BATTERY_CHANGED is sticky, so the notification is posted at once.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		// The receiver is the only code here that posts, so once it is unregistered nothing
		// re-posts after this cancel.
		SettingActitivity.myNotificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Scales to percent: a level of 150 on a scale of 300 gives 50. A scale of zero or
			// less falls back to the raw level, which avoids dividing by zero.
			int level = scale > 0 ? rawLevel * 100 / scale : rawLevel;
			// Request code 0 and flags 0 are the same on every update, so a matching PendingIntent
			// that already exists is returned as it is.
			PendingIntent open = PendingIntent.getActivity(context, 0,
					new Intent(context, MainActivity.class), 0);
			// setOngoing keeps the user from swiping the notification away.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.Battery) + " " + level + "%")
					.setContentIntent(open)
					.setOngoing(true)
					.build();
			SettingActitivity.myNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	};
}

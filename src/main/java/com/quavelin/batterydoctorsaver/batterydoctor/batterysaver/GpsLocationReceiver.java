/*
 * For location-provider-changed broadcasts, checks whether the GPS provider is enabled and pushes
 * battery_toggle widget views with the GPS icon set on or off to match. Other actions are ignored.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.RemoteViews;

public class GpsLocationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// matches() requires the whole action string to fit this pattern.
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.battery_toggle);
			LocationManager mlocManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean enabled = mlocManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (enabled) {
				views.setImageViewResource(R.id.gps_img, R.drawable.gps_on);
			} else
				views.setImageViewResource(R.id.gps_img, R.drawable.gps_off);
			BatteryToggle.pushWidgetUpdate(context.getApplicationContext(),
					views);
		}
	}
}

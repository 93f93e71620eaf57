/*
 * Redraws only the Wi-Fi image of the toggle widget from WifiManager.isWifiEnabled on each
 * broadcast and pushes it through BatteryToggle.pushWidgetUpdate, without reading or changing
 * ToggleReceiver.wifi.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

public class WifiReceiver extends BroadcastReceiver {

	private WifiManager wifiManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// isWifiEnabled is true only in the enabled state, so while Wi-Fi is enabling or disabling
		// the off image is shown.
		if (wifiManager.isWifiEnabled()) {
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);

		} else {
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);

		}

		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
	}
}

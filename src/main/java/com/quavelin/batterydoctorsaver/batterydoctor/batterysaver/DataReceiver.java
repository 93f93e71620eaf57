/*
 * On each broadcast it receives, rebuilds the battery_toggle widget views, sets only the
 * mobile-data icon from Utils.isMobileDataEnable, and pushes them through
 * BatteryToggle.pushWidgetUpdate.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class DataReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.battery_toggle);
		boolean mobileDataEnabled = Utils.isMobileDataEnable(context);
		if (mobileDataEnabled) {
			remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_on);
		} else {
			remoteViews
					.setImageViewResource(R.id.data_img, R.drawable.data_off);
		}
		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(),
				remoteViews);
	}
}

/*
 * Broadcast receiver that sets the sync icon in the battery_toggle widget layout to on or off from
 * the device's master auto-sync flag, then pushes it with BatteryToggle.pushWidgetUpdate.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SyncReceiver extends BroadcastReceiver {

	
		@Override
	    public void onReceive(Context context, Intent intent) {
	        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.battery_toggle);
	        // Every broadcast that arrives triggers this read, since the intent's action is never
	        // checked.
	        boolean syncEnabled = ContentResolver.getMasterSyncAutomatically();
	        if (syncEnabled) {
	        	 remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
	        }
	        else {
	        	remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
	        }
	        
	        BatteryToggle.pushWidgetUpdate(context.getApplicationContext(),remoteViews);
	    }

}

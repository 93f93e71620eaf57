/*
 * On each broadcast, sets the sound icon of the battery_toggle widget layout from the current
 * ringer mode and hands the views to BatteryToggle.pushWidgetUpdate.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RemoteViews;

public class RingerReceiver extends BroadcastReceiver {


	AudioManager audioManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
		audioManager  =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		AudioManager  aManager  =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(aManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
			remoteViews.setImageViewResource(R.id.sound_img,R.drawable.sound_off);


		}else if(aManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
			remoteViews.setImageViewResource(R.id.sound_img,R.drawable.sound_on);

		}else {
			// Any mode other than silent or normal, such as vibrate, gets the vibration icon.
			remoteViews.setImageViewResource(R.id.sound_img,R.drawable.vibration);
		}
		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);//send the update to pushWidgetUpdate() in BatteryToggle

	}
}

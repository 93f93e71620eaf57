/*
 * Responds to a broadcast by checking three boolean switches in the default shared preferences. If
 * "powercable" is set, it opens SettingActitivity; if "plugin" is set, it plays the plug sound; if
 * "fullcharge" is set, it starts Charge_fullService. Each check is independent, so any combination
 * can run on a single broadcast, and each switch is off when its key is absent.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class BatteryReceiver extends BroadcastReceiver{

	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	Context context;
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		context = arg0;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		boolean powercon = Pref.getBoolean("powercable", false);
		if(powercon)
		{
			Intent intent = new Intent(context,SettingActitivity.class);
			// Starting an activity from a receiver context requires the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		boolean plugIn = Pref.getBoolean("plugin", false);
		if(plugIn)
		{
			MediaPlayer mp = MediaPlayer.create(context, R.raw.plug);
			mp.start();
		}
		boolean fullcharge = Pref.getBoolean("fullcharge", false);
		if(fullcharge)
		{
			context.startService(new Intent(context,Charge_fullService.class));
		}
	}

}

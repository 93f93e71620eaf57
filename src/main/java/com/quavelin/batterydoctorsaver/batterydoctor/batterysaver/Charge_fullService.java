/*
 * Plays the full-charge sound once when the battery reaches 100 percent, then stops. On creation
 * it registers a receiver for battery-changed broadcasts, and onDestroy unregisters it. When the
 * level is 100 and the static fullChargePlayed is 0, the sound plays: right away if the "plugin"
 * preference is false, or after 1.5 seconds on a background thread if it is true. fullChargePlayed
 * is then set to 2, and the service stops itself whenever the level is 100, whether or not the
 * sound played.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class Charge_fullService extends Service {
	private static IntentFilter intentFilter;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	/**
	 * Static, so the value survives stopping and restarting the service; any nonzero value stops
	 * the sound from playing.
	 */
	public static int fullChargePlayed = 0;
	/** Frees each player once its sound has played. */
	private final MediaPlayer.OnCompletionListener release = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = Pref.edit();
		// Battery-changed is a sticky broadcast, so registering delivers the current battery state
		// at once, and a service started at full charge reacts straight away.
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryChangedReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
        // Unregistering here keeps the receiver from leaking once stopSelf ends the service.
        unregisterReceiver(batteryChangedReceiver);
	}

	 private final BroadcastReceiver batteryChangedReceiver 
     = new BroadcastReceiver() 
     {
		 	private float batteryLevel=0.0f;
         @Override
         public void onReceive(final Context context, Intent intent)
         {
        	 // A missing extra gives -1, which is never 100, so such broadcasts do nothing.
        	 int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        	 if(level==100){
        	 // Play the full-charge sound only once
        	 if(fullChargePlayed==0){
        	  boolean plugIn = Pref.getBoolean("plugin", false);
        	  if(plugIn==false){
        	  final MediaPlayer mp = MediaPlayer.create(context, R.raw.full_charge);
              mp.setOnCompletionListener(release);
              mp.start();
        	  }else{
        		  new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// If the sleep is interrupted, the trace is printed and the sound
								// is skipped, but fullChargePlayed has already been set to 2.
								Thread.sleep(1500);
								final MediaPlayer mp = MediaPlayer.create(context, R.raw.full_charge);
								mp.setOnCompletionListener(release);
					              mp.start();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
              
        	  }
        	 fullChargePlayed=2;
        	 }
        	 // Below 100 percent the service keeps running and keeps listening.
        	 stopSelf();
         }
     }
 };
}

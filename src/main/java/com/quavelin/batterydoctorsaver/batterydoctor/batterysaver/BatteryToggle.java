/*
 * An app widget provider for a row of quick-setting toggles. onUpdate first binds each toggle
 * button to a broadcast PendingIntent that carries one of the action strings. It then reads the
 * current Wi-Fi, Bluetooth, rotation, mobile data, brightness, ringer, airplane, sync, screen
 * timeout and GPS states, sets the matching icons, and records most of those states as codes in
 * ToggleReceiver's static fields. All of this builds a single RemoteViews, which is pushed at the
 * end. The static helper pushWidgetUpdate is also used by AirplReceiver to refresh the airplane
 * icon from outside onUpdate.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

public class BatteryToggle extends AppWidgetProvider{

	/**
	 * The action strings are the intents that the buttons fire; whatever receives the clicks must
	 * match these exact values.
	 */
	public static String Wifi_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.wifi";
	private WifiManager wifiManager;
	public static String bluetooth_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.bluetooth";
	public static String mobiledata_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.mobileData";
	public static String brightness_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.brightness";
	AudioManager am;
	public static String sound_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.sound";
	public static String gps_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.gps";
	public static String timeout_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.timeout";
	public  static String airplane_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.airplane";
	public static String sync_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.sync";
	public static String rotation_action = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.rotation";
	
	private int brightnessLevel;
	private int brightnessMode;
	 private boolean status;
	 private int timeoutSeconds;
	 public static Bitmap bitmap;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		// This one RemoteViews collects every click binding and icon change, then is sent in a
		// single update at the end of the method.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
		//////////////WIFI CODE //////////////////////////////
		remoteViews.setOnClickPendingIntent(R.id.wifi_toggle,
				buildButtonPendingIntent(context,Wifi_action));
		
		////////////////BLUETooth//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.bluetooth_toggle, buildButtonPendingIntent(context,bluetooth_action));
		
		////////////////MOBILEDATA//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.data_toggle, buildButtonPendingIntent(context,mobiledata_action));
		
		//////////////BRIGHTNESS//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.brightness_toggle, buildButtonPendingIntent(context,brightness_action));
		
		////////////VOLUME CODE//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.volume_toggle, buildButtonPendingIntent(context,sound_action));
		
		////////////GPS CODE//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.Gps_toggle, buildButtonPendingIntent(context,gps_action));
		
		////////////TIMEOUT CODE//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.Time_out_toggle, buildButtonPendingIntent(context,timeout_action));
		
		////////////AIRPLANE MODE//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.airplane_toggle, buildButtonPendingIntent(context,airplane_action));
		
		////////////SYNCHRONISATION//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.sync_toggle, buildButtonPendingIntent(context,sync_action));
		
		//////////////AUTO-ROTATION//////////////////////
		
		remoteViews.setOnClickPendingIntent(R.id.Rotation_toggle, buildButtonPendingIntent(context,rotation_action));
		
		
		// The Wi-Fi icon is set from the current state, and ToggleReceiver.wifi records 1 for on
		// or 0 for off, matching what the widget shows.
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		if(wifiManager.isWifiEnabled()){
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_on);
			ToggleReceiver.wifi = 1;
		}
		else{
			remoteViews.setImageViewResource(R.id.wifi_img, R.drawable.wifi_off);
			ToggleReceiver.wifi = 0;
		}
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on a device without Bluetooth; in that case a toast is
		// shown, and both the icon and ToggleReceiver.blue are left unchanged.
		if(bluetooth != null)
		{
			if(bluetooth.isEnabled())
			{
				remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
				ToggleReceiver.blue = 1;
			}
			else
			{
				remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
				ToggleReceiver.blue = 0;
			}
		}
		else
		{
			Toast.makeText(context,"Bluetooth is not exist", Toast.LENGTH_LONG).show();
		}
		
			// The accelerometer-rotation setting is 1 when auto-rotate is on; if the setting is
			// absent, the default of 0 is read as off.
			if(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)==1 )
			{
				remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_on);
				ToggleReceiver.rotat = 1;
			
			}
			else
			{
				remoteViews.setImageViewResource(R.id.rotation_img, R.drawable.rotation_off);
				ToggleReceiver.rotat = 0;
		}
			boolean mobileDataEnabled=Utils.isMobileDataEnable(context);
			
			if(mobileDataEnabled)
			{
				remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_on);
				ToggleReceiver.data = 1;
			}
			else
			{
				remoteViews.setImageViewResource(R.id.data_img, R.drawable.data_off);
				ToggleReceiver.data = 0;
		}
			// SCREEN_BRIGHTNESS is on a 0–255 scale and defaults to -1 if unreadable. Auto mode is
			// checked first and takes precedence. Otherwise the bands are: up to 35 is low, 36–133
			// is medium, and 134–255 is full. A reading of 100, for example, shows the medium icon
			// and stores 100, while -1 falls into the low band.
			brightnessLevel=Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
			
			brightnessMode=Utils.AutoBrightnessCheck(context);

     	if (brightnessMode==1)
			
			{
 
				remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_auto);
				ToggleReceiver.brightness = 0;
				
			}
		else	 if (brightnessLevel<=35)
		{
			
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_low);
			ToggleReceiver.brightness = 50;
			
		}
		else	 if (brightnessLevel>35 && brightnessLevel<=133)
		{
			
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_medium);
			ToggleReceiver.brightness = 100;
			
		}
		else	 if (brightnessLevel>133 && brightnessLevel<=255)
		{
			
			remoteViews.setImageViewResource(R.id.bright_img, R.drawable.bright_full);
			ToggleReceiver.brightness = 90;
			
		}
		
				am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// The ringer modes map to codes as follows: silent is stored as 1, normal as 2 and
				// vibrate as 0, and each gets its own icon.
				if(aManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT) {
					
					remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_off);
					ToggleReceiver.sound = 1;
					}
					else if( aManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
						
					 remoteViews.setImageViewResource(R.id.sound_img, R.drawable.sound_on);
					 ToggleReceiver.sound = 2;
					}
					else if(aManager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE) {
						ToggleReceiver.sound = 0;
						remoteViews.setImageViewResource(R.id.sound_img, R.drawable.vibration);
					
					}		
	
				status=Utils.AirPlaneModeStatus(context);
				if(status == true)
				{
					remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
					ToggleReceiver.airplan = 1;
					
				}
				else
				{
					remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
					ToggleReceiver.airplan = 0;
				}
			

				// getMasterSyncAutomatically reads the device-wide auto-sync switch, not the
				// setting of any single account.
				boolean syncEnabled=ContentResolver.getMasterSyncAutomatically();
				
				if(syncEnabled)
				{
					remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_on);
					ToggleReceiver.sync = 1;
				}
				else
				{
					remoteViews.setImageViewResource(R.id.sync_img, R.drawable.sync_off);
					ToggleReceiver.sync = 0;
				}
		
	// The timeout is stored in milliseconds and converted to whole seconds. 15 s and 30 s have
	// their own icons and codes 1 and 2, and 1 min and 3 min get codes 3 and 4. Any other value
	// below 60 s shows the disabled icon. For example, 180000 ms becomes 180 s, which is 3 min and
	// code 4. A default of -1 ms divides to 0 s and shows the disabled icon.
	int timeoutMillis=Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);		
	        timeoutSeconds = timeoutMillis/1000;
	     
	         if(timeoutSeconds < 60)
	         {
	        	 if(timeoutSeconds== 15){
	        		 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_15s);
	        		 ToggleReceiver.timeout = 1;
	        	 }
	        	 else if(timeoutSeconds==30){
	        		 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_30s);
	        		 ToggleReceiver.timeout = 2;
	        	}
	        	 else{
	        		 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
	        		 ToggleReceiver.timeout = 0;
	        	 }
	         }
	         else if(timeoutSeconds >= 60)
	         {
	            // Integer division rounds down to whole minutes, so 2 minutes or 5 minutes falls
	            // through to the disabled icon.
	            int minutes=timeoutSeconds/60;
	            if(minutes==1)
	            {
	            	 remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_1m);
	            	 ToggleReceiver.timeout = 3;
	            }
	            else if(minutes==3)
	            {
	            	remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_3m);
	            	ToggleReceiver.timeout = 4;
	            }
	            else if(minutes==10)
	            {
	            	remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_10m);
	            	ToggleReceiver.timeout = 0;
	            }
	            else{
	            	remoteViews.setImageViewResource(R.id.timeout_img, R.drawable.timeout_disable);
	            	ToggleReceiver.timeout = 0;
	            }
	         }
		// Only the GPS icon is set here; no ToggleReceiver code is recorded for GPS.
		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean    isGPSEnabled=locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(isGPSEnabled){
			remoteViews.setImageViewResource(R.id.gps_img, R.drawable.gps_on);
		}
		else{
			remoteViews.setImageViewResource(R.id.gps_img, R.drawable.gps_off);
			
		}
		pushWidgetUpdate(context, remoteViews);
	}

		
		/**
		 * Builds an implicit intent that has only an action and wraps it for broadcast. Every
		 * button uses request code 0, but because the actions differ, each button still gets its
		 * own PendingIntent.
		 */
		public static PendingIntent buildButtonPendingIntent(Context context, String action){
			
			Intent intent = new Intent();
			intent.setAction(action);
			return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
		}
		
		/**
		 * Updates every instance of this provider through its ComponentName rather than by widget
		 * id, so callers such as AirplReceiver can refresh the widget without knowing any ids.
		 */
		public static void pushWidgetUpdate(Context context, RemoteViews remoteViews){
			
			ComponentName myWidget = new ComponentName(context, BatteryToggle.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(myWidget, remoteViews);
		}
}

/*
 * Static helpers that read and switch device features such as Wi-Fi, Bluetooth, mobile data, sync,
 * ringer mode, airplane mode, brightness and screen timeout, through system services,
 * Settings.System, Settings.Global and in places reflection. Most setters print or log any
 * exception and return normally, so a refused change passes silently. A second group builds
 * RunningApp lists: InstallApp fills installAppList with non-system packages, and checkitemContain
 * keeps only running services and tasks whose package contain finds in that list. The static
 * fields are shared state that these methods overwrite on each call.
 */
package Ixretro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.heavyDrainReceiver;

import dtos.RunningApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * One hour in milliseconds (3,600,000); reminder uses it as both the delay to the first alarm
	 * and the repeat interval.
	 */
	public final static long Hour_1 =1000*60*60;

	public static final String AD_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
	public static final String AD_ID_FULLSCREEN = "YOUR_FULLSCREEN_AD_UNIT_ID";

	public static int call=0;
	public static int bvar=0;
	public static int br=0;
	public static int timedrain=0;
	public static int heavyapp=0;
	public static int heavyappcounter=0;
	public static int counter=0;
	public static int optCout=0;
	public static int viewer=0;
	public static boolean c = false;
	static int scanLimit=0;
	/**
	 * This field and the ones through mWifi hold the last value fetched by the status methods
	 * below, which overwrite them on every call.
	 */
	static AudioManager am;
	static ConnectivityManager connManager;
	static LocationManager manager;
	static BluetoothAdapter bluetooth;
	static boolean isEnabled;
	static AudioManager aManager;
	static int bright;
	static NetworkInfo mWifi;
	public static ArrayList<RunningApp> runningApps_list = new ArrayList<RunningApp>();
	/**
	 * InstallApp appends non-system packages here and contain looks names up in it; nothing in
	 * this class clears it.
	 */
	public static ArrayList<RunningApp> installAppList = new ArrayList<RunningApp>();
	public static ArrayList<RunningApp> checklist = new ArrayList<RunningApp>();
	public static ArrayList<RunningApp> list = new ArrayList<RunningApp>();
	public static ArrayList<RunningApp> listrun = new ArrayList<RunningApp>();
	/**
	 * checkitemContain clears, refills and returns this list, so a list a caller got earlier
	 * changes on the next call.
	 */
	public static ArrayList<RunningApp> checkitemexist = new ArrayList<RunningApp>();
	static int matchState = 0;
	public static int matchIndex;
	BroadcastReceiver batteryReceiver;
	boolean state;

	/**
	 * Reads the default shared preferences; a key never saved returns 0.
	 */
	public static int getPreferencesInt (String key, Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		int value = sharedPreferences .getInt(key, 0);
		return value;
	}

	/**
	 * commit writes synchronously and returns false when the write fails.
	 */
	public static boolean savePreferencesInt(String key, int value, Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * b true turns Wi-Fi on, false off; the result of setWifiEnabled is ignored and any exception
	 * is printed, not thrown.
	 */
	public static void wifiOn(Context context,  boolean b)
	{
		try
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(b);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * getDefaultAdapter returns null on a device without Bluetooth; the resulting
	 * NullPointerException is caught, as in bluetoothOff.
	 */
	public static void bluetoothOn() {

		try {
			BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter(); 
			ba.enable();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
	public static void bluetoothOff() {

		try {
			BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter(); 
			ba.disable();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}

	public static void mobileDataonOff(Context context, boolean m)
	{
		try{
			final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// reach the hidden setter through the private mService field
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final Class conmanClass = Class.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");

            iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField.get(conman);
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, m);

		}
		catch(Exception e){
			// Any failure in the reflective chain, such as a missing field or method, only logs
			// under the tag "Error:" and returns normally.
			Log.e("Error:", e.toString());
		}
	}

	public static void syncOnOff(boolean s) {
		try
		{
			ContentResolver.setMasterSyncAutomatically(s);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * h is the stored haptic feedback value, 1 for on and 0 for off; a refused settings write
	 * throws and is caught.
	 */
	public static void hepticFeedbackOnOff(Context context, int h)
	{
		try
		{
			Settings.System.putInt( context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, h);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * No try block here, so a refused write reaches the caller as an exception.
	 */
	public static void setAutoOrientationEnabled( boolean enabled, Context context) {
		android.provider.Settings.System.putInt( context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0 );  
	}


	/**
	 * silent, normal and soundvibrate each set one ringer mode and print any exception instead of
	 * passing it on.
	 */
	public static void silent(Context context) {
		try{
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE );
			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);  
		}
		catch(Exception e){
			e.printStackTrace();

		}
	}
	public static void normal(Context context) {
		try{
			AudioManager audio = ( AudioManager ) context.getSystemService(Context.AUDIO_SERVICE);
			audio.setRingerMode( AudioManager.RINGER_MODE_NORMAL );  
		}
		catch(Exception e){
			e.printStackTrace();

		}

	}
	public static void soundvibrate(Context context) {
		try{
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE );
			audio.setRingerMode( AudioManager.RINGER_MODE_VIBRATE);  
		}
		catch(Exception e){
			e.printStackTrace();

		}
	}


	@SuppressLint("InlinedApi")
	public static void airplanOnOff(Context context, boolean a, int ai) {
		try {
			// ai is the stored value (1 on, 0 off), while a is the state carried in the broadcast.
			// From API 17 the key lives in Settings.Global; a refused write throws, so no
			// broadcast goes out.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
				Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,  ai);
			else
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,  ai);

			// ACTION_AIRPLANE_MODE_CHANGED is a protected broadcast that only the system may send,
			// so this can throw; the setting written above stays written.
			final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", a);
			context.sendBroadcast(intent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * bright is on the 0 to 255 scale and goes to the system setting and, as a fraction, to the
	 * window: 128 gives 128/255 ≈ 0.50. context must be an Activity, otherwise the cast throws
	 * after the system value is written and the exception is caught.
	 */
	public static void brightness1(int bright, float value, Context context) {
		try {
			Settings.System.putInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS, bright);
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.screenBrightness = bright /255.0f;
			((Activity) (context)).getWindow().setAttributes(lp);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * ti is the screen-off timeout in milliseconds, e.g. 30000 for 30 seconds.
	 */
	public static void timeOut( int ti, Context context) {
		try {
			android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, ti);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Sorts a shallow copy, so the caller's list keeps its order, and returns another shallow copy
	 * with the largest size first; the RunningApp objects are shared.
	 */
	public static ArrayList<RunningApp> sortbysize(ArrayList<RunningApp> items){
		ArrayList<RunningApp> sortedItems = (ArrayList<RunningApp>) items.clone();

		Collections.sort(sortedItems, new ItemSizeCompare());
		return (ArrayList<RunningApp>) sortedItems.clone();
	}

	public static ArrayList<RunningApp> sortbypercent(ArrayList<RunningApp> items){
		ArrayList<RunningApp> sortedItems = (ArrayList<RunningApp>) items.clone();

		Collections.sort(sortedItems, new ItemPercentCompare());
		return (ArrayList<RunningApp>) sortedItems.clone();
	}


	/**
	 * Returns 1 and stores the match index in matchIndex on the first case-insensitive match, or 2
	 * when nothing matches.
	 */
	public static int contain( ArrayList<RunningApp> arr, String key){
		// An empty list gives 2, and matchIndex is updated only on a match.
		matchState = 2;
		for (int i = 0; i < arr.size(); i++) {
			boolean isMatch = arr.get(i).getPkg().equalsIgnoreCase(key);
			if (isMatch==true){
				matchState = 1;
				matchIndex = i;
				break;
			}
			else{
				matchState = 2;
			}
		}

		return matchState;
	}

	/**
	 * Same case-insensitive package match as contain, but returns a boolean and leaves matchState
	 * and matchIndex untouched.
	 */
	public static boolean containData(ArrayList<RunningApp> arr, String key){
		boolean isMatch;
		for (int i = 0; i < arr.size(); i++) {
			isMatch = arr.get(i).getPkg().equalsIgnoreCase(key);
			if (isMatch==true){

				return isMatch;
			}
		}
	isMatch=false;
		return isMatch;
	}

	/**
	 * Splits a number string into whole and fractional parts and returns a two-slot array whose
	 * missing slots stay null: "7" gives {"7",null}, "1.2.3" gives {"1","2"}, and a null x falls
	 * into the last catch and gives {null,null}.
	 */
	public static String[] decimalParts(String x) {
		String delimiter;
		String s[] = new String[2];
		try
		{

			// A comma wins over a dot, so "1,234.5" gives {"1","234.5"}; Pattern.quote is needed
			// because split takes a regular expression, where a bare dot matches any character.
			if(x.contains(",")){
				delimiter = ",";	
				String[] data = x.split(Pattern.quote(delimiter));
				for(int i=0;i<data.length && i<s.length;i++){
					if (data.length > 0) {
						s[i] = data[i];
					}
				}
			}
			else{
				delimiter = ".";
				String[] data = x.split(Pattern.quote(delimiter));
				for(int i=0;i<data.length && i<s.length;i++){
					if (data.length > 0) {
						s[i] = data[i];
					}
				}
			}
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		catch(Exception e){
		}
		return s;
	}

	public static boolean isMobileDataEnable(Context context)
	{
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
            // getDeclaredMethod looks only at the exact runtime class; any failure here leaves the
            // false default.
            Class cmClass = Class.forName(cm.getClass().getName());
	        Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
	        method.setAccessible(true); // Make the method callable
	        // get the setting for "mobile data"
	        mobileDataEnabled = (Boolean)method.invoke(cm);
		}
		catch(Exception e)
		{
	        // Some problem accessible private API
	    }
		return mobileDataEnabled;
	}
	/**
	 * Caches the manager and result in connManager and mWifi; getNetworkInfo can return null when
	 * the device lacks that network type.
	 */
	public static	NetworkInfo WifiStatus(Context context) {

		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi;
	}


	/**
	 * Returns SCREEN_BRIGHTNESS_MODE_AUTOMATIC (1) or SCREEN_BRIGHTNESS_MODE_MANUAL (0), treating
	 * an unset value as automatic, and keeps it in bright.
	 */
	public static int AutoBrightnessCheck(Context context) {
		bright = Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		return bright;
	}
	/**
	 * Writes manual mode rather than reading it; like setAutoBrightness it has no try block, so a
	 * refused write reaches the caller.
	 */
	public static void ManualBrightnessCheck(Context context) {

		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void setAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static LocationManager GPSStatus(Context context){
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager;
	}

	public static BluetoothAdapter BluetoothStatus() {
		bluetooth = BluetoothAdapter.getDefaultAdapter(); 
		return bluetooth;
	}
	/**
	 * Reads Settings.Global from API 17 and Settings.System before it; an unset value counts as 0,
	 * and only exactly 1 gives true.
	 */
	@SuppressLint("InlinedApi")
	public static boolean AirPlaneModeStatus(Context context) {
		isEnabled = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
				? Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0)
				: Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,0)) == 1;
		return isEnabled;
	}

	public static AudioManager SoundModeStatus(Context context) {
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return aManager;
	}

	/**
	 * isSet true schedules a broadcast to heavyDrainReceiver one hour from now and then hourly on
	 * the RTC clock, which does not wake the device; false cancels it. Both branches build the
	 * same intent with request code 0, so cancel matches the alarm set earlier.
	 */
	public static void reminder(Context context, boolean isSet)
	{
		
		Intent alarmIntent = new Intent(context, heavyDrainReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isSet) {
        	alarmManager.setRepeating(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + Hour_1, Hour_1, pendingIntent);                      
        } else{
            alarmManager.cancel(pendingIntent);
        } 
    }
	
	/**
	 * Adds one RunningApp, with only its package set, per installed non-system package; the list
	 * is not cleared first, so a second call adds every package again.
	 */
	public static void InstallApp(Context context) {

		final PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for(int i=0;i<packs.size();i++) {
			PackageInfo p = packs.get(i);
			// FLAG_SYSTEM is bit value 1, so the masked result is 0 or 1 and the test is exact.
			ApplicationInfo a = p.applicationInfo; 
			// skip system apps
			if ((a.flags & ApplicationInfo.FLAG_SYSTEM) == 1)  
			{ 
				continue; 
			}
			RunningApp app =new RunningApp();
			app.setPkg(p.packageName);
			installAppList.add(app);
		}

	}

	/**
	 * If PowerProfile cannot be built, powerProfile stays null, the later invoke on null also
	 * throws and is caught, and the method returns 0.0.
	 */
	public static Double getBatteryCapacity(Context context){
		Object powerProfile = null;
		double batteryCapacity = 0;
		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
		try {
			@SuppressWarnings("rawtypes")
			Class powerProfileClass = Class.forName(POWER_PROFILE_CLASS);

			powerProfile = powerProfileClass.getConstructor(Context.class)
					.newInstance(context);

		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			batteryCapacity = (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(powerProfile, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return batteryCapacity;
	}
	/**
	 * Rebuilds checkitemexist from running services, then running tasks, keeping only packages
	 * that contain finds in installAppList, so InstallApp must fill that list first or the result
	 * is empty. Entries with no package info, a source under /system/app, or the hard-coded
	 * package name are skipped; each contain call also overwrites matchState and matchIndex.
	 */
	public static  ArrayList<RunningApp> checkitemContain(Context context) {
		checkitemexist.clear();
		ActivityManager activitymanager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);   
		List<ActivityManager.RunningTaskInfo> runningTasks = activitymanager.getRunningTasks(Integer.MAX_VALUE);
		List<ActivityManager.RunningServiceInfo> runningServices = activitymanager.getRunningServices(Integer.MAX_VALUE);
		if (runningServices != null) {

			for (int k = 0; k < runningServices.size(); k++) {
				ActivityManager.RunningServiceInfo pInfo = runningServices.get(k);

				RunningApp app =new RunningApp();
				PackageInfo packageInfo = null;
				try {
					// A process name that is not a package name, such as one with a ":" suffix,
					// throws NameNotFoundException, leaving packageInfo null so the entry is
					// skipped.
					packageInfo = context.getPackageManager().getPackageInfo(pInfo.process, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageInfo == null
						|| packageInfo.applicationInfo.sourceDir
						.matches("^/system/app/.*")||pInfo.process.equalsIgnoreCase("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver"))
				{
					continue;
				}  

				int ch=contain(installAppList,pInfo.process);
				if (ch==1){
					app.setPkg(pInfo.process);
					checkitemexist.add(app);
				}

			}
		}
		if (runningTasks != null) {
			

			for (int k = 0; k < runningTasks.size(); k++) {
				ActivityManager.RunningTaskInfo pInfo = runningTasks.get(k);

				PackageInfo packageInfo = null;
				try {
					packageInfo = context.getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageInfo == null
						|| packageInfo.applicationInfo.sourceDir
						.matches("^/system/app/.*")||pInfo. topActivity.getPackageName().equalsIgnoreCase("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver"))
				{
					continue;
				}

				RunningApp app =new RunningApp();
				app.setPid(pInfo.id);
				app.setPkg(pInfo.topActivity.getPackageName());
				int ch=contain(installAppList,pInfo.topActivity.getPackageName());


				if(ch==1){

					// contains uses RunningApp.equals to decide whether this task entry is already
					// present.
					if (!checkitemexist.contains(app)){
						checkitemexist.add(app);
					}
				}
			}
		}
		return checkitemexist;
	}
	
	
}

/*
 * Static helpers that set up the simulated device through Robolectric shadows: static app state,
 * installed packages, running services and processes with their memory, battery broadcasts, system
 * settings, Wi-Fi, Bluetooth, GPS and ringer. Tests call reset and quiet first, then change one
 * input at a time. Battery broadcasts, and any wait, flush the main looper so the receivers have
 * run before a test asserts.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import Ixretro.Utils;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: installed apps, running processes and battery broadcasts. */
final class Device {

	/**
	 * The class holds only static helpers and is never instantiated.
	 */
	private Device() {
	}

	/** Clears what the app keeps in static fields, as a fresh process would. */
	static void reset() {
		Utils.listrun.clear();
		Utils.installAppList.clear();
		Battery.runningtasklist.clear();
		Optimize.optflaganimation = 0;
		Optimize.saverApplied = 0;
		Optimize.appsStopped = 0;
		ProcessMemory.PSS.clear();
		Your_Mode_dialog.first = 0;
		Your_Mode_dialog.shared = 0;
		Your_Mode.restoreTimeout = 0;
		Your_Mode.cancelled = 0;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.brightnessToSave = 0;
		Brightness.picked = 0;
		TimeOut.picked = 0;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Installs third-party apps, each running a service and a process under its package name; the
	 * first uses 50 MB of memory, the next 100 MB and so on.
	 */
	static void runApps(String... packages) {
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// Pids start at 101 because of the pre-increment, so the first package gets 101, the
		// second 102 and so on.
		int pid = 100;
		for (String pkg : packages) {
			install(pkg);
			ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
			service.process = pkg;
			service.pid = ++pid;
			// ProcessMemory.PSS is keyed by pid; pid 103 gets 51200 × 3 = 153600 kB.
			ProcessMemory.PSS.put(pid, 51200 * (pid - 100));
			services.add(service);
			processes.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg }));
		}
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// Both lists are replaced whole, so a later call without a package makes it stop running.
		// The package stays installed, because install is never undone.
		shadowOf(am).setServices(services);
		shadowOf(am).setProcesses(processes);
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
		// "com.example.music" becomes "App music"; a name without a dot is used whole, since
		// lastIndexOf returns -1.
		info.applicationInfo.nonLocalizedLabel = "App " + pkg.substring(pkg.lastIndexOf('.') + 1);
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** A sticky ACTION_BATTERY_CHANGED with the given level (of 100) and status. */
	static Intent battery(int level, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		// The temperature is in tenths of a degree (31.5 °C) and the voltage is in millivolts.
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
		intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Because the broadcast is sticky, receivers registered later still receive this state;
		// the idle call delivers it to the receivers registered now.
		app().sendStickyBroadcast(intent);
		idle();
		return intent;
	}

	/** A quiet device for the estimates: no radios, manual brightness, silent ringer, no drain. */
	static void quiet() {
		Utils.timedrain = 0;
		Utils.counter = 0;
		Utils.heavyapp = 0;
		Utils.heavyappcounter = 0;
		// Brightness mode 0 is manual brightness.
		setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		wifiConnected(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	static void setting(String name, int value) {
		Settings.System.putInt(app().getContentResolver(), name, value);
	}

	static int setting(String name) {
		// Returns -1 when the setting has never been written.
		return Settings.System.getInt(app().getContentResolver(), name, -1);
	}

	/** Wi-Fi connected or not, as ConnectivityManager reports it. */
	static void wifiConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is marked as available whether or not it is connected, and only its state
		// changes.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for background tasks and threads. */
	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// Past the deadline the helper fails with an AssertionError instead of looping forever.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + millis + " ms");
			}
			idle();
			// The short sleep gives background threads time to post their results.
			Thread.sleep(20);
		}
		// One last idle runs anything posted just as the condition turned true.
		idle();
	}
}

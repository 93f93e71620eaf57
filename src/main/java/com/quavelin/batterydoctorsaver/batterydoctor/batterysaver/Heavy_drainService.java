package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Debug;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dtos.RunningApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Started by the hourly reminder: finds the running app that uses the most memory and asks in a
 * dialog whether to stop it. Stop opens the app's details screen and counts towards the drain the
 * battery estimate subtracts; "don't show again" turns the reminder off.
 */
public class Heavy_drainService extends Service implements View.OnClickListener {

	private Dialog dialog;
	private CheckBox dontShow;
	private RunningApp heavyApp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An hourly alarm that comes while the question is still open asks nothing new.
		if (dialog != null && dialog.isShowing()) {
			return START_NOT_STICKY;
		}
		heavyApp = findHeaviestApp();
		if (heavyApp == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A service has no activity window, so the dialog is a system alert.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.activity_heavy_drain_dialog);
		((TextView) dialog.findViewById(R.id.heavyText)).setText(heavyApp.getLablerunningapp());
		((ImageView) dialog.findViewById(R.id.apIcon)).setImageDrawable(heavyApp.getIcon());
		dontShow = (CheckBox) dialog.findViewById(R.id.drain_check);
		dialog.findViewById(R.id.drain_yes).setOnClickListener(this);
		dialog.findViewById(R.id.drain_cancel).setOnClickListener(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				stopSelf();
			}
		});
		dialog.show();
		return START_NOT_STICKY;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.drain_yes) {
			Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			details.setData(Uri.parse("package:" + heavyApp.getPkg()));
			details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(details);
			// The same bump ProfileFragment gives timedrain and counter for a stopped app.
			Utils.heavyapp = Utils.heavyapp + 5;
			Utils.heavyappcounter = Utils.heavyappcounter + 1;
		}
		if (dontShow.isChecked()) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("heavydrainApp", false).commit();
			Utils.reminder(this, false);
		}
		dialog.dismiss();
	}

	/**
	 * The running, labelled apps other than this one, sized by their memory (PSS in kB); the
	 * largest, or null when none runs.
	 */
	private RunningApp findHeaviestApp() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		ArrayList<RunningApp> apps = new ArrayList<RunningApp>();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equalsIgnoreCase(getPackageName())) {
					continue;
				}
				try {
					RunningApp app = new RunningApp();
					app.setPkg(info.processName);
					app.setPid(info.pid);
					ApplicationInfo installed = pm.getApplicationInfo(info.processName, 0);
					app.setLablerunningapp(pm.getApplicationLabel(installed));
					app.setIcon(pm.getApplicationIcon(installed));
					apps.add(app);
				} catch (PackageManager.NameNotFoundException e) {
					// Processes that are not installed packages are not offered.
				}
			}
		}
		if (apps.isEmpty()) {
			return null;
		}
		try {
			int[] pids = new int[apps.size()];
			for (int i = 0; i < apps.size(); i++) {
				pids[i] = apps.get(i).getPid();
			}
			Debug.MemoryInfo[] memory = manager.getProcessMemoryInfo(pids);
			for (int i = 0; i < memory.length; i++) {
				apps.get(i).setSize(memory[i].getTotalPss());
			}
		} catch (Throwable t) {
			// Without memory figures the apps keep size 0 and the first one is offered.
		}
		return Utils.sortbysize(apps).get(0);
	}
}

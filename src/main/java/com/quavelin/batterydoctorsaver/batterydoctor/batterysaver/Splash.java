/*
 * Launch screen that gathers the running services into the shared Utils.listrun on a background
 * task and then opens MainActivity. onCreate clears the list and starts LongOperation.
 * doInBackground builds one RunningApp for each service process with a resolvable label, skipping
 * this app's own package and any package already listed. process_memory then fills each entry's
 * size from the system's per-process memory info. onPostExecute starts MainActivity and finishes
 * the splash, so the splash lasts exactly as long as the scan.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.widget.RelativeLayout;

import dtos.RunningApp;

import java.util.List;

public class Splash extends Activity{
	RelativeLayout splashlayout;
	Context context;
	ActivityManager manager;
	PackageManager mPackManager;
	ActivityManager activityManager;
	List<ActivityManager.RunningServiceInfo> runningServices; 
	public static  int batterylevel=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.splash);
	
	splashlayout = (RelativeLayout)findViewById(R.id.rlsplash);
	context = this;
	// The list is static and shared, so clearing it here makes each launch start from an empty
	// scan.
	Utils.listrun.clear();
	new LongOperation().execute(new String[0]);
	}
	
public class LongOperation extends AsyncTask<String, Void, String> {
		

		ProgressDialog dialog;
		
	
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {

			manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			mPackManager = context.getPackageManager();
			// Integer.MAX_VALUE asks for every running service, with no cap.
			runningServices = manager.getRunningServices(Integer.MAX_VALUE);
			
			if (runningServices != null) {
			for (int k = 0; k < runningServices.size(); k++) {
			ActivityManager.RunningServiceInfo pInfo = runningServices.get(k);
				
				CharSequence label = null;
				RunningApp app = new RunningApp();
				// The process name serves as the package, and it is also the key used to find
				// duplicates below.
				app.setPkg(pInfo.process);
				
				app.setPid(pInfo.pid);
			
				app.setButton(true);
				
				 try {
					// The process name is looked up as a package name. When no package matches, label
					// stays null and the entry is dropped at the label!=null check.
					label = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));
					

				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				
			    	app.setLablerunningapp(label);
			    					
				try {
					app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				// Three filters apply: the process is not this app, a label was found, and the
				// package is not listed yet, so a process that hosts several services is added
				// once.
				if( !(pInfo.process.equalsIgnoreCase("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver")))
				{
					if (label!=null) {
						if(!Utils.containData(Utils.listrun, app.getPkg()))
						{
							Utils.listrun.add(app);
						}
					}
				   }
			}
			   process_memory();
			   
			   return "Executed";
			  }
		return "Executed";
			}
				
				
			
				@Override
				protected void onPreExecute() {
					
					// Runs on the UI thread right after onCreate cleared the list, so this pass
					// covers zero entries; the sizes are filled by the call at the end of
					// doInBackground.
					process_memory();
				 }
				
				/**
				 * Builds a pid array in list order and maps the results back by index. For
				 * example, entries with pids 120 and 340 give {120, 340}, and the two results go
				 * to entries 0 and 1 as total PSS. Any Throwable stops the pass and leaves the
				 * remaining sizes unchanged; every path returns 0.
				 */
				public int process_memory(){
					try {
		            	activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		            	int[] pids = new int[Utils.listrun.size()];
		            	for (int i = 0; i < Utils.listrun.size(); i++) {
		            		pids[i] = Utils.listrun.get(i).getPid();
		            	}
		                Debug.MemoryInfo[] procsMemInfo = activityManager.getProcessMemoryInfo(pids);
		                for (int idx=0; idx<procsMemInfo.length; ++idx) 
		                {
		                	
		                	Utils.listrun.get(idx).setSize(procsMemInfo[idx].getTotalPss()); // in kb
		                }
						} catch (Throwable t) 
						{
			 	 
                       return 0;
                      }
					return 0;
					
				}
				
				@Override
				protected void onPostExecute(String result) {
					
					// Runs on the UI thread once doInBackground returns; its result string is not
					// read.
					Intent main = new Intent(Splash.this, MainActivity.class);
					startActivity(main);
					finish();
					
				}
	}
	
	@Override
	protected void onStop() {
	super.onStop();
	
}
}

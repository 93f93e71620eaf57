/*
 * Shows live battery status and runs a process scan followed by the optimize screen. onResume
 * registers batteryInfoReceiver for ACTION_BATTERY_CHANGED and onPause unregisters it. Each
 * broadcast fills the temperature, voltage and level views, a six-bar meter and a charge or
 * discharge time estimate that is adjusted by device states read through Utils. Tapping the
 * optimize text does two things at once. A worker thread sweeps the ProgressWheel through 360
 * steps. LongOperation waits, collects running non-system apps into the static runningtasklist,
 * measures their memory share, sets Optimize.optflaganimation and opens Optimize. onCreateView
 * must run before onResume, because the receiver and onResume write to the views it looks up.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dtos.RunningApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Battery extends Fragment {
    SharedPreferences Pref;
    SharedPreferences.Editor editor;
    private TextView temp, volt, charge, Batterylevel, time, animationimg,RemainingHours,RemainingMintues;
    private ImageView batteryanim_Lay;
    ImageView battery, animationimggree;
    /**
     * Static, so other classes can read them: level is the last battery percentage from the
     * receiver, and width is the display width taken in onCreateView.
     */
    public static int level, width;
    /**
     * Wheel state shared through a static: 0 at start, 1 once LongOperation finishes, and 2 when
     * onResume sees Optimize.saverApplied set to 1.
     */
    public static int rim = 0;
    boolean wheelRunning;
    Context context;
    View rootView;
    public static int a = 0;
    ProgressWheel wl;
    PackageManager mPackManager;
    ProgressWheel pw_two;
    int size1;
    double btime, timecharg, bat,normal,divisor;
    String Hour,Min;
    public static int batt = 0;
    public static int batteryanim = 0;
    public CharSequence labl;
    public String labls;
    Drawable icon, packageicon;
    ImageView red, orange, yellow, green1, green2, green3;
    PackageManager pm;
    private RelativeLayout progAnimation;
    /**
     * Static list shared with other classes. LongOperation appends to it, and process_memory
     * indexes it in the same order as its memory query.
     */
    public static ArrayList<RunningApp> runningtasklist = new ArrayList<RunningApp>();
    public static boolean val = false;
    private Typeface robotoLight, robotoRegular;
    public static int flg = 0;
    private TextView optimizeText;
    public static int txtclr = 0;
    public static int animflag = 0;
    List<PackageInfo> running;
    Animation anim;
    public String pkgnames;
    List<ActivityManager.RunningTaskInfo> runningProcesses;
    String packagelabel;
    ActivityManager manager, localActivityManager;
    /**
     * Step counter for the wheel thread, from 0 to 360. onPause sets it to 361 so the loop
     * condition fails and the thread ends early.
     */
    public int progress = 0;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       rootView = inflater.inflate(R.layout.battery, container, false);

        context = getActivity();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        // Display.getWidth is deprecated, hence the suppression on this method. The value goes
        // into the static width.
        width = display.getWidth();
        int height = display.getHeight();
        Utils.viewer = 1;
        pw_two = (ProgressWheel) rootView.findViewById(R.id.progressBarTwo);
        red = (ImageView) rootView.findViewById(R.id.ivred);
        orange = (ImageView) rootView.findViewById(R.id.ivorange);
        yellow = (ImageView) rootView.findViewById(R.id.ivyellow);
        green1 = (ImageView) rootView.findViewById(R.id.ivgreen1);
        green2 = (ImageView) rootView.findViewById(R.id.ivgreen2);
        green3 = (ImageView) rootView.findViewById(R.id.ivgreen3);
        temp = (TextView) rootView.findViewById(R.id.tvtemprature);
        volt = (TextView) rootView.findViewById(R.id.tvvoltage);
        charge = (TextView) rootView.findViewById(R.id.tvcondition);
        time = (TextView) rootView.findViewById(R.id.timeleft);
        Batterylevel = (TextView) rootView.findViewById(R.id.batterylevel1);
        RemainingHours = (TextView) rootView.findViewById(R.id.tvremaininghour); 
        RemainingMintues = (TextView) rootView.findViewById(R.id.textView1); 
       
        batteryanim_Lay = (ImageView) rootView.findViewById(R.id.batteryanimation);
        batteryanim_Lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent batteryinten = new Intent(getActivity(), BatteryProperties.class);
                startActivity(batteryinten);

            }
        });
        animationimg = (TextView) rootView.findViewById(R.id.imageView1);
        manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        pm = getActivity().getPackageManager();
        runningProcesses = manager.getRunningTasks(Integer.MAX_VALUE);
        // Runs on its own thread: 360 steps with a 15 ms sleep take about 5.4 s, close to
        // LongOperation's 5100 ms wait. The label changes every 60 steps, at 60, 120, 180, 240 and
        // 300.
        Runnable r = new Runnable() {
            @Override
            public void run() {

                wheelRunning = true;

                // Reads the shared progress field on every pass, so onPause can end the loop by
                // setting it past 360.
                while (progress < 360) {
                    pw_two.incrementProgress();
                    progress++;
                    if (progress == 60) {
                        progressWheel_text("Brightness");
                    } else if (progress == 120) {
                        progressWheel_text("Gps");
                    } else if (progress == 180) {
                        progressWheel_text("Wifi");
                    } else if (progress == 240) {
                        progressWheel_text("Bluetooth");
                    } else if (progress == 300) {
                        progressWheel_text("Apps");

                    }

                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Once the sweep completes, the rim is painted red. setupPaints has to run after
                // setColor for the new colour to be used.
                pw_two.rimPaint.setColor(context.getResources().getColor(android.R.color.holo_red_dark));
                pw_two.setupPaints();
                // Clearing the flag lets the next tap start a fresh sweep.
                wheelRunning = false;
            }

        };

        animationimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Before any scan has finished, optflaganimation is not 1, so a tap starts the
                // sweep and the scan. After LongOperation sets it to 1, taps open Optimize
                // directly.
                if (Optimize.optflaganimation != 1) {
                    // wheelRunning is true while the wheel thread runs, so a second tap during the
                    // animation does not start a second thread or reset progress.
                    if (!wheelRunning) {
                        progress = 0;
                        Thread s = new Thread(r);
                        s.start();
                    }
                    // Utils.list is emptied before every new scan.
                    Utils.list.clear();
                    new LongOperation().execute();
                } else if (Optimize.optflaganimation == 1) {

                    Intent optimize = new Intent(getActivity(), Optimize.class);
                    startActivity(optimize);

                }

            }
        });
        return rootView;
    }

    /**
     * Background scan. onPreExecute runs on the UI thread and blocks taps, doInBackground does the
     * wait and the collection off the UI thread, and onPostExecute restores the button and opens
     * Optimize.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        private boolean includeSysApps = false;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The wait is 3000 ms before Honeycomb and 5100 ms from Honeycomb on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    Thread.sleep(3000);
                } else {
                    Thread.sleep(5100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // context, not getActivity(), as the screen may have closed during the wait.
            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // This local shadows the field of the same name, so the task pass below uses a fresh
            // list taken after the wait.
            List<ActivityManager.RunningTaskInfo> runningProcesses = manager.getRunningTasks(Integer.MAX_VALUE);
            mPackManager = context.getPackageManager();
            // Utils.InstallApp fills Utils.installAppList, which both passes below check with
            // Utils.contain.
            Utils.InstallApp(context);
            // Total of installed apps; not referenced further in this method.
            int appallsize = Utils.installAppList.size();
            List<ActivityManager.RunningAppProcessInfo> runningProcesses1 = manager.getRunningAppProcesses();
            
            // First pass, over running processes. A process name that is not a package name throws
            // NameNotFoundException, leaves packageInfo null and is skipped.
            if (runningProcesses1 != null) {
                for (int k = 0; k < runningProcesses1.size(); k++) {

                    ActivityManager.RunningAppProcessInfo pInfo = runningProcesses1.get(k);
                    RunningApp app = new RunningApp();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = mPackManager.getPackageInfo(pInfo.processName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (packageInfo != null) {
                        // Excludes apps whose APK lies under /system/app/ and this app's own
                        // package. The package comparison ignores case.
                        if (!(packageInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) &&
                                !(pInfo.processName.equalsIgnoreCase("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver")))

                        {
                            app.setPkg(pInfo.processName);
                            app.setPid(pInfo.pid);
                            // The label stays null if the lookup throws, and null is what gets
                            // stored on the entry.
                            CharSequence m = null;
                            try {
                                m = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningProcesses1.get(k).processName, PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e1) {
                                e1.printStackTrace();
                            }
                            app.setLablerunningapp(m);
                            try {
                                app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningProcesses1.get(k).processName, PackageManager.GET_META_DATA)));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // An entry is added only when Utils.contain returns 1 for the install
                            // list and the package is absent from the Database list. A new
                            // Database is opened for each such match.
                            int ch = Utils.contain(Utils.installAppList, pInfo.processName);
                            if (ch == 1) {
                                Database db = new Database(context);
                                ArrayList<String> packgList = db.getPakgListpkg();
                                if (!(packgList.contains(pInfo.processName))) {
                                    runningtasklist.add(app);
                                }
                            }
                        }
                    }

                }
            }
            // Second pass, over running tasks, keyed by the package of each task's top activity.
            // The task id (pInfo.id) is what gets stored as the pid.
            if (runningProcesses != null) {
                for (int k = 0; k < runningProcesses.size(); k++) {
                    ActivityManager.RunningTaskInfo pInfo = runningProcesses.get(k);
                    Intent in = new Intent();
                    in.setComponent(pInfo.topActivity);
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = mPackManager.getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (packageInfo != null) {


                        if (!(packageInfo.applicationInfo.sourceDir.matches("^/system/app/.*")) &&
                                !(pInfo.topActivity.getPackageName().equalsIgnoreCase("com.quavelin.batterydoctorsaver.batterydoctor.batterysaver")))

                        {
                            RunningApp app = new RunningApp();

                            app.setPid(pInfo.id);

                            pkgnames = pInfo.topActivity.getPackageName();

                            app.setPkg(pkgnames);

                            try {
                                // icon and labl are fields, not locals, so a failed lookup leaves
                                // the value from an earlier iteration on this entry.
                                icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningProcesses.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            app.setIcon(icon);

                            try {
                                labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningProcesses.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e1) {
                                e1.printStackTrace();
                            }
                            String labls = labl.toString();
                            app.setLablerunningapp(labls);

                            int ch = Utils.contain(Utils.installAppList, pInfo.topActivity.getPackageName());
                            if (ch == 1) {
                                // Beyond the install-list and Database checks, a task entry needs
                                // Utils.contain to return 2 for runningtasklist.
                                if (Utils.contain(runningtasklist, pkgnames) == 2) {
                                    Database db = new Database(context);
                                    ArrayList<String> packgList = db.getPakgListpkg();
                                    if (!(packgList.contains(pInfo.topActivity.getPackageName()))) {
                                        runningtasklist.add(app);
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // Fills each entry's size and percentage before optflaganimation is set to 1, which
            // switches the next tap to opening Optimize directly.
            process_memory();
            Optimize.optflaganimation = 1;

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Blocks repeat taps until onPostExecute makes the view clickable again.
            animationimg.setClickable(false);

        }

        @Override
        protected void onPostExecute(String result) {

            // Marks the scan as finished in the static rim.
            rim = 1;
           
            

            animationimg.setText("Optimized");
            animationimg.setTextColor(Color.RED);
            animationimg.setClickable(true);

            // Optimize opens only while this screen is still there.
            Intent optimize = new Intent(context, Optimize.class);
            if (isAdded()) startActivity(optimize);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onResume() {
        // Registering this sticky broadcast delivers the current battery state at once, so the
        // views fill without waiting for a change.
        getActivity().registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // After Optimize sets saverApplied to 1, the wheel rim is recoloured green and the button
        // text is reset to white when the fragment resumes.
        if (Optimize.saverApplied == 1) { 
            rim = 2;    
            pw_two.rimPaint.setColor(Color.parseColor("#008000"));
            pw_two.setupPaints();
            pw_two.postInvalidate();
          
            animationimg.setTextColor(Color.WHITE);
            

        }
        super.onResume();
    }

    /**
     * Builds a pid array in list order. getProcessMemoryInfo returns one MemoryInfo per pid in the
     * same order, so index idx maps back to the same entry. Any Throwable is swallowed. The try
     * path returns size, which stays 0, and the catch path returns the field size1, because the
     * loop's size1 is a local that shadows it.
     */
    public int process_memory() {
        int size = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pids[] = new int[runningtasklist.size()];
            for (int i = 0; i < runningtasklist.size(); i++) {
                pids[i] = runningtasklist.get(i).getPid();
            }
            Debug.MemoryInfo[] procsMemInfo = activityManager.getProcessMemoryInfo(pids);
            for (int idx = 0; idx < procsMemInfo.length; idx++) {
                runningtasklist.get(idx).setSize(procsMemInfo[idx].getTotalPss());
                int size1 = procsMemInfo[idx].getTotalPss();
                long totalMemory = getTotalMemory();
                // TotalPss is in kB. The integer division yields whole MB before the float
                // conversion: 51200 kB gives 50. With a total of 2048 MB the share is 100 × 50 /
                // 2048 ≈ 2.44%.
                float p = size1 / 1024;
                float f = (100 * p) / totalMemory;
                runningtasklist.get(idx).setPercentage(f);
            }

            return size;

        } catch (Throwable e) {
        }

        return size1;
    }

    /**
     * Reads only the first line of /proc/meminfo, taken as the MemTotal line. Splitting on
     * whitespace makes fields[1] the kB count, for example 2097152 kB / 1024 = 2048 MB. It returns
     * -1 on IOException.
     */
    public long getTotalMemory() {
        long initial_memory = -1;
        try {
            String path = "/proc/meminfo";

            FileReader fileReader = new FileReader(path);

            BufferedReader reader = new BufferedReader(fileReader, 8192);

            String memTotalLine = reader.readLine();

            String[] fields = memTotalLine.split("\\s+");

            initial_memory = Integer.valueOf(fields[1]).intValue() / 1024;
            reader.close();
            return initial_memory; // kB to MB
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Called from the wheel thread, so the text change is posted to the UI thread, which alone may
     * touch views.
     */
    public void progressWheel_text(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animationimg.setText(text);
            }
        });
    }

    public ActivityManager getSystemService(String activityService) {
        return null;

    }


    @Override
    public void onPause() {

        super.onPause();
        // onResume registers it again.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        // Ends the wheel thread's loop on its next check. Then the wheel stops spinning and its
        // count resets.
        progress = 361;
        pw_two.stopSpinning();
        pw_two.resetCount();


    }


    /**
     * Runs on the UI thread for each ACTION_BATTERY_CHANGED while the fragment is resumed, and
     * writes straight to the views from onCreateView.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        // Kept across broadcasts: minutes parsed from the estimate and the remainder after carrying hours
        private int mm;
        private int mmm;

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The temperature extra is in tenths of a degree. Integer division truncates, so 312
            // shows as "31°C".
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int finalTemp = (temperature / 10);
            temp.setText(finalTemp + "\u00b0C");
            // The voltage extra is in millivolts: 4200 becomes 4.2 V at the division below.
            float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            Batterylevel.setText(level + "%");
            // The meter fills cumulatively: up to 20 shows red only, 21–40 adds orange, 41–60 adds
            // yellow, 61–80 adds green1, 81–98 adds green2, and 99–100 shows all six. A level
            // outside 0–100 matches no branch and leaves the bars as they were.
            if (level <= 20) {
                red.setVisibility(ImageView.VISIBLE);

                orange.setVisibility(ImageView.INVISIBLE);
                yellow.setVisibility(ImageView.INVISIBLE);
                yellow.setVisibility(ImageView.INVISIBLE);
                green1.setVisibility(ImageView.INVISIBLE);
                green2.setVisibility(ImageView.INVISIBLE);
                green3.setVisibility(ImageView.INVISIBLE);

            }
 
            if ((level > 20) && (level <= 40)) {
                red.setVisibility(ImageView.VISIBLE);
                orange.setVisibility(ImageView.VISIBLE);
                yellow.setVisibility(ImageView.INVISIBLE);
                green1.setVisibility(ImageView.INVISIBLE);
                green2.setVisibility(ImageView.INVISIBLE);
                green3.setVisibility(ImageView.INVISIBLE);
            }
            if ((level > 40) && (level <= 60)) {
                red.setVisibility(ImageView.VISIBLE);
                orange.setVisibility(ImageView.VISIBLE);
                yellow.setVisibility(ImageView.VISIBLE);
                green1.setVisibility(ImageView.INVISIBLE);
                green2.setVisibility(ImageView.INVISIBLE);
                green3.setVisibility(ImageView.INVISIBLE);
            }
            if ((level > 60) && (level <= 80)) {
                red.setVisibility(ImageView.VISIBLE);
                orange.setVisibility(ImageView.VISIBLE);
                yellow.setVisibility(ImageView.VISIBLE);
                green1.setVisibility(ImageView.VISIBLE);
                green2.setVisibility(ImageView.INVISIBLE);
                green3.setVisibility(ImageView.INVISIBLE);
            }
            if ((level > 80) && (level <= 98)) {
                red.setVisibility(ImageView.VISIBLE);
                orange.setVisibility(ImageView.VISIBLE);
                yellow.setVisibility(ImageView.VISIBLE);
                green1.setVisibility(ImageView.VISIBLE);
                green2.setVisibility(ImageView.VISIBLE);
                green3.setVisibility(ImageView.INVISIBLE);
            }
            if ((level > 98) && (level <= 100)) {
                red.setVisibility(ImageView.VISIBLE);
                orange.setVisibility(ImageView.VISIBLE);
                yellow.setVisibility(ImageView.VISIBLE);
                green1.setVisibility(ImageView.VISIBLE);
                green2.setVisibility(ImageView.VISIBLE);
                green3.setVisibility(ImageView.VISIBLE);
            }

            // Also publishes the level in the static batteryanim.
            batteryanim = level;
            float finalVol = voltage / 1000;
            volt.setText(finalVol + "V");
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            try {
                // A full battery still on the charger counts as charging, so at 100% it takes the
                // "Battery Full" path.
                boolean bCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);

                if (bCharging == true) {
                    charge.setText("charging");
                    time.setText("Charge Time");


                  // Charging estimate at 1.5 minutes per missing percent. Level 60 gives 40 × 1.5
                  // = 60 minutes, so "1 H" with minutes hidden. Level 90 gives 15 minutes, so "15
                  // Min". Only level 100 reaches the else branch.
                  if (level <= 99) {

                  
                            btime = 1.5;
                            timecharg = 100 - level;
                            double tremainTime = timecharg * btime;
                            // "%.0f" rounds to a whole minute, and the resulting string both
                            // parses to rTime and appears in the under-an-hour text.
                            String remainTime = String.format("%.0f", tremainTime);
                            int rTime = Integer.parseInt(remainTime);

                            if (rTime >= 60) {
                                int hr = rTime / 60;
                                RemainingHours.setText(hr + " H");
                                RemainingHours.setTextColor(Color.parseColor("#FC9803"));
                                // When the remainder is 0, the minutes view is hidden, so 120
                                // minutes shows only "2 H"; otherwise it is shown again.
                                int minutes = rTime % 60;
                                if(minutes > 0)
                                {
                                RemainingMintues.setText(minutes+" M");
                                RemainingMintues.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                	RemainingMintues.setVisibility(View.INVISIBLE);
                                }
                            
                            } else {
                                // Under 60 minutes the whole estimate goes in the hours view with
                                // a "Min" suffix, and the minutes view is hidden.
                                RemainingHours.setText(remainTime + " Min");
                                RemainingMintues.setVisibility(View.INVISIBLE);
                            }


                            
                        }else
                        {
                        	RemainingHours.setText("Battery Full");
                          	RemainingHours.setTextColor(Color.GREEN);
                          	RemainingMintues.setVisibility(View.INVISIBLE);
                        }
                    
                    
                } 
                
                
                else if (bCharging == false) {
                    // Discharge estimate: base minutes are level × 14, or level × 8 at 20% and
                    // below. Each enabled feature then adds or subtracts a smaller amount at 10%
                    // or below and a larger one above.
                    charge.setText("Good");
                    RemainingHours.setTextColor(Color.parseColor("#FC9803"));
                    time.setText("Time Remaining");
                               
                     divisor= 60;
                     bat=level *14;
                     if(level <= 20)
                     {
                    	 bat=level*8;
                     }
                    int o;
                    // An AutoBrightnessCheck result of 1 adds time: 90 minutes above 10%, 2.5 at
                    // or below.
                    int state = Utils.AutoBrightnessCheck(context);
					if (state == 1) {
						if (level <= 10) {
						            	  bat=bat+2.5; 
						}else
						{
							bat=bat+90;
						}
					      }

	                    // Connected Wi-Fi subtracts 50 minutes, or 3.5 at 10% or below.
	                    if (Utils.WifiStatus(context).isConnected() )                    {
	                    	 if (level <=10) {
			                    	  bat=bat- 3.5;
	                    	 }else
	                    	 {
	                    		 bat=bat-50;
	                    	 }
	                      }
	                    // BluetoothStatus is called twice: once for the null check, once for
	                    // isEnabled. Enabled Bluetooth subtracts 30, or 2.5 at 10% or below.
	                    if (Utils.BluetoothStatus() != null && Utils.BluetoothStatus().isEnabled() ) {

	                    	 if (level <= 10) {
			                    	  bat=bat -2.5;
	                    	 }else 
	                    	 {
	                    		 bat=bat-30;
	                    	 }
	                      }
						// An enabled GPS provider subtracts 107 minutes, the largest single cut,
						// or 3.5 at 10% or below.
						if (Utils.GPSStatus(context).isProviderEnabled(
								LocationManager.GPS_PROVIDER)) {
                            if (level <= 10) {
		                    	  bat=bat-3.5;}
                            else
                            {
                            	bat=bat-107;
                            }
						}
					 boolean state1;
					 // Mobile data on subtracts 90, or 2.5 at 10% or below.
					 state1 = Utils.isMobileDataEnable(context);
					    if (state1 == true) {
		                     if (level <= 10) {
			                    	  bat=bat-2.5;}
		                     else
		                     {
		                    	 bat=bat-90;
		                     }
						}
					// Airplane mode adds 150 minutes above 10% and 2.5 at 10% or below.
					if (Utils.AirPlaneModeStatus(context) == true) {
					    if (level <= 10) {
		                	  bat=bat+2.5;}
					    else
					    {
					    	bat=bat+150;
					    }
					}
					// Only the normal ringer mode costs time: 37 minutes, or 2 at 10% or below.
					// Silent and vibrate leave the estimate unchanged.
					if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					    if (level <= 10) {
		                	  bat=bat-2;}
					    else
					    {
					    	bat=bat-37;
					    }
					}
					// The usage counters cost time in three bands: at 20% and up Utils.timedrain
					// and Utils.heavyapp come off as they are, 10–19% takes double Utils.counter
					// and Utils.heavyappcounter, and below 10% takes them once.
					if (level >= 20) {
						bat=bat-Utils.timedrain;
					    bat=bat-Utils.heavyapp;
					}
					if (level >= 10 && level <20) {
						bat=bat-Utils.counter*2;
						bat=bat-Utils.heavyappcounter*2;
					}
					if (level < 10) {
						bat=bat-Utils.counter;
						bat=bat-Utils.heavyappcounter;
					}
					
					// Minutes become decimal hours. Level 50 with auto brightness, Wi-Fi and
					// normal ringer, and zero counters, gives 700 + 90 − 50 − 37 = 703, and 703 /
					// 60 ≈ 11.72.
					normal = bat / divisor;
					// Two decimals keep the fraction at hundredths of an hour, which the block
					// below converts to minutes.
					String hours = String.format("%.2f", normal);
					String hourParts[] = Utils.decimalParts(hours);
					try {
						if (hourParts.length > 1) {
							Hour = hourParts[0];
							Min = hourParts[1];
							// Hundredths of an hour, rounded to minutes: "67" is 40.
							mm = (Integer.parseInt(Min) * 60 + 50) / 100;
							Min = String.valueOf(mm);
						} else {
							Hour = hourParts[0];
							Min = "00";
						}
					} catch (NumberFormatException n) {
						n.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Hour holds the whole-hour digits. If the parse in the block above failed, it
					// holds the value from an earlier broadcast.
					int h = Integer.parseInt(Hour);
					RemainingMintues.setVisibility(View.VISIBLE);
					try {
						// Minutes of 60 or more would be carried into hours; converted minutes
						// stay below 60, so 11.67 hours show 11 H 40 M.
						if (mm >= 60 && mm != 0) {
							o = mm / 60;   
							mmm = mm % 60;
							h = h + o;
							// The carry path shows the adjusted h. The else path shows the Hour
							// and Min strings unchanged.
							RemainingHours.setText(h + " H");
							RemainingMintues.setText(mmm + " M");
						} else {
							RemainingHours.setText(Hour + " H");
							RemainingMintues.setText(Min + " M");

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					

                }
            } catch (Exception e) {
                // Any failure while filling the estimate is caught here, so one bad broadcast
                // leaves the earlier values on screen.
                e.printStackTrace();
            }

        }

        

    };




}

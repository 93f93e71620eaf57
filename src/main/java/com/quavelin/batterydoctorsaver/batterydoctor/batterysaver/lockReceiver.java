/*
 * On each broadcast it receives, checks the killrunningTask preference. When that is true, it
 * fetches the running app processes, shows a toast with their count and asks ActivityManager to
 * kill each one's background processes by name. showCustomAlert builds that toast with a view made
 * in code.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class lockReceiver extends BroadcastReceiver {
    Context context;
    SharedPreferences Pref;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {

        Pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = Pref.edit();

        // A missing key reads as false, so nothing happens until the preference is set.
        boolean killTasks = Pref.getBoolean("killrunningTask", false);
        if (killTasks == true) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            // getRunningAppProcesses may return null; then neither the toast nor any kill happens.
            if (runningProcesses != null) {
                int allApps = runningProcesses.size();

                // The count is taken before any kill, so it covers every listed process, e.g. 6
                // followed by the string resource.
                lockReceiver.this.showCustomAlert(allApps + " " + context.getString(R.string.running_apps_killed), context);

                for (int i = 0; i < runningProcesses.size(); i++) {
                    manager.killBackgroundProcesses(runningProcesses.get(i).processName);

                }

            }
        }
    }

    /**
     * Replaces the default toast layout with a rounded background and white 20sp text, padded 20
     * pixels on each side.
     */
    public void showCustomAlert(String result, Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.roundedlistview);
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        tv.setPadding(20, 20, 20, 20);
        tv.setText(result);
        layout.addView(tv);
        final Toast myToastView = new Toast(context);
        myToastView.setView(layout);
        myToastView.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
        myToastView.show();
    }
}

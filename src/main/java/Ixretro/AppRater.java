/*
 * Decides, each time app_launched runs, whether to ask the user to rate the app, keeping its state
 * in the private "apprater" preferences. app_launched counts launches and records the first-launch
 * time, and after three launches and one day it passes its open editor to showRateDialog.
 * showRateDialog shows the dialog, then puts a zero count and a new first-launch time into that
 * editor, which app_launched commits, so the wait starts over. Choosing yes stores dontshowagain,
 * and from then on app_launched returns at once.
 */
package Ixretro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.R;

public class AppRater
{
    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    private static int DAYS_UNTIL_PROMPT = 1;//Min number of days
    private static long date_firstLaunch;
    private final static String APP_TITLE = "Smart Battery Saver";
    private final static String APP_PNAME = "com.example.Smart.Battery.Doctor";

    public static void app_launched(Context mContext)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean dontShow=prefs.getBoolean("dontshowagain",false);
        if (dontShow)
            return;
        int remind=prefs.getInt("remindmeLater", 0);
        // Either stored remindmeLater value leaves the wait at one day.
        if (remind==0)
            DAYS_UNTIL_PROMPT=1;
        else
            DAYS_UNTIL_PROMPT=1;
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded, so this launch starts the wait.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            // One day is 1*24*60*60*1000 = 86,400,000 ms, which fits in an int; a third launch 25
            // hours after the first passes both checks.
            if (System.currentTimeMillis() >= date_firstLaunch +(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                showRateDialog(mContext, editor);
            }
        }

        // Also commits the reset count and new first-launch time that showRateDialog put into this
        // same editor.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle(R.string.rateusTitle);
        alertDialogBuilder.setMessage(R.string.rateusTxt);
        alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int id) {

                if (editor != null)
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME + "&hl=en"));
               mContext.startActivity(browserIntent);

            }
            });

        alertDialogBuilder.setNegativeButton(mContext.getString(R.string.remindlater),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {

                editor.putInt("remindmeLater",1);
                editor.commit();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // show() does not wait for a button, so the count resets whatever the user picks; this
        // overrides the count app_launched put earlier.
        editor.putLong("launch_count", 0);
        editor.commit();

        date_firstLaunch = System.currentTimeMillis();
        editor.putLong("date_firstlaunch", date_firstLaunch);
    }

}

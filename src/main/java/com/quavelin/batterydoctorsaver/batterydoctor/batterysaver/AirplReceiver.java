/*
 * Each time it receives a broadcast, it reads the airplane-mode state through
 * Utils.AirPlaneModeStatus. It then sets the airplane icon on a new battery_toggle RemoteViews to
 * the on or off image and hands that view to BatteryToggle.pushWidgetUpdate, which applies it to
 * every instance of the toggle widget.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AirplReceiver extends BroadcastReceiver{

    private boolean status;

    @Override
    public void onReceive(Context context, Intent intent) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);

        status = Utils.AirPlaneModeStatus(context);

        if(status == true){
            remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_on);
        }else {
            remoteViews.setImageViewResource(R.id.airplane_img, R.drawable.airplane_off);
        }
        BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }
}

/*
 * Starts Heavy_drainService on each broadcast it receives, without passing on any extras from the
 * incoming intent.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class heavyDrainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, Heavy_drainService.class));

    }
}

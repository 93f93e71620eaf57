/*
 * A started service that watches the battery. onCreate registers an inner receiver for
 * battery-changed broadcasts and a custom update action, and onDestroy unregisters it. On each
 * battery change the receiver turns the level into a percentage. The first time that percentage is
 * below 21, it opens DialogActivity, and the instance field flag keeps the dialog from opening
 * again.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class BackService extends Service 
{
	 /**
	  * The custom action is matched in two places: in the receiver filter, for broadcasts, and in
	  * onStart, for startService intents.
	  */
	 private static final String ACTION_UPDATE = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.battery.action.UPDATE";
	 private static final IntentFilter intentFilter = new IntentFilter();
	 /**
	  * The static block fills the shared filter once when the class loads, so it is complete
	  * before onCreate registers it.
	  */
	 static 
	    {
	        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	        intentFilter.addAction(ACTION_UPDATE);
	    }
	    Dialog dialog;
	    // The low battery dialog is shown only once per service instance
	    boolean flag = true;
@Override
public IBinder onBind(Intent arg0) 
{
	// Binding is not supported; the service is meant to be started, not bound.
	return null;
}
@Override
public void onCreate()
{
	registerReceiver(batteryChangedReceiver, intentFilter);
}
@Override
public void onStart(Intent intent, int startId)
{
	 if(intent != null){
         String action = intent.getAction();

         if(action != null && action.equals(ACTION_UPDATE)){
             updateBattery(this);
         }
     }
}

private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() 
{
	private float batteryLevel = 0 ;
   @Override 
   public void onReceive(Context context, Intent intent)
   {
      String action=intent.getAction();
      if(action!=null&& action.equals(Intent.ACTION_BATTERY_CHANGED))
      {
    	  
    		  int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	 	         // If the scale extra is missing, it defaults to 1, which keeps the division below
	 	         // defined.
	 	         int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
	 	         
	 	         if (scale > 0) 
	 	         {
	 	             // The arithmetic is done on ints before the result is stored in the float, so
	 	             // any fraction is dropped: rawLevel 45 with scale 50 gives 4500 / 50 = 90.
	 	             batteryLevel = rawLevel*100 / scale;
	 	         } 
	 	         else
	 	         {
	 	        	// A scale of zero or less would break the division, so the raw level is used
	 	        	// as it is.
	 	        	batteryLevel = rawLevel;
	 	         }
    		 
  			 
              if(batteryLevel<21 && flag==true)
	      {
	    	  		Intent mIntent = new Intent(context, DialogActivity.class);
					// A receiver's context is not an Activity, so the new-task flag is required to
					// start an activity from it.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent); 
			   flag=false;  
	      }
              updateBattery(context);
     
      }
      else if(action!=null && action.equals(ACTION_UPDATE))
      {
    	  updateBattery(context);
      }
    }
 };

@Override
public void onDestroy()
{
	// This is the counterpart of the registration in onCreate; it stops broadcasts from reaching a
	// destroyed service.
	unregisterReceiver(batteryChangedReceiver);
}
private static void updateBattery(Context context) 
{
	  final ComponentName gadget = new ComponentName(context, BackService.class);
}

}

/*
 * An activity that shows battery details. On resume it reads the design capacity from
 * Utils.getBatteryCapacity and shows it. It also registers a battery-changed receiver that fills
 * in the estimated current charge, the temperature in Celsius and Fahrenheit, the battery
 * technology and a fixed health label.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class BatteryProperties extends Activity{
	
	 /**
	  * Set in onResume before the receiver is registered, so it holds a value by the time
	  * onReceive uses it in arithmetic.
	  */
	 private Double capacity;
	 Context context;
	 public BroadcastReceiver batteryInfo = new BroadcastReceiver()
  	   {

  		@Override
  		public void onReceive(Context arg0, Intent intent) {
  	    	   // The level is treated as a percentage of capacity: with capacity 3000 and level
  	    	   // 40, (3000 / 100) * 40 gives 1200 mAh.
  	    	   int  level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                 int  tempature=intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0); 
                 String  technology=intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                 // The temperature extra is in tenths of a degree Celsius, and integer division
                 // drops the fraction: 315 becomes 31 °C, and 31 * 1.8 + 32 = 87.8 is shown as 87
                 // °F.
                 int tempColc=tempature/10;
                 ((TextView) findViewById(R.id.currentpow_txt2)).setText((int)((capacity/100) * level)+ "mAh");
              	((TextView) findViewById(R.id.battery_temp2)).setText(tempColc+ "\u00b0C"+"/"+(int) (tempColc * 1.8+32)+ "\u00b0F");
              	((TextView) findViewById(R.id.batterytype_txt2)).setText(technology + "");
              	((TextView) findViewById(R.id.health_text2)).setText(getString(R.string.good));
  		}
  	   };
	    @SuppressWarnings("static-access")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, so this order is required.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.activity_battery_properties);
			context=this;
		}
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	capacity=Utils.getBatteryCapacity(context);
	    	// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest
	    	// state at once and the fields fill without waiting for a change.
	    	context.registerReceiver(batteryInfo, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    	((TextView) findViewById(R.id.maxpower_txt2)).setText(capacity + "mAh");
	    }	

}

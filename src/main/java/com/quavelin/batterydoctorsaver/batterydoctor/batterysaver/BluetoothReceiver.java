/*
 * On any broadcast, sets the Bluetooth image in a battery_toggle view to on or off from the
 * default adapter's enabled state. It then hands that view to BatteryToggle.pushWidgetUpdate with
 * the application context, so the toggle widget reflects the current state.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class BluetoothReceiver extends BroadcastReceiver  
{

	@Override
	public void onReceive(Context context, Intent arg1) 
	{	
				
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.battery_toggle);
						
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth.isEnabled()) 
		{		
			remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_on);
		}
		else 
		{		
			remoteViews.setImageViewResource(R.id.bluetooth_img, R.drawable.bluetooth_off);
		}				
		
		BatteryToggle.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
		
	}

}

package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Battery_Complete_Rec extends BroadcastReceiver 
{
	
	@Override
	public void onReceive(Context context, Intent arg1) 
	{
				
		// On any broadcast, this stops Charge_fullService and resets its static fullChargePlayed to 0.
		context.stopService(new Intent(context, Charge_fullService.class));		
		Charge_fullService.fullChargePlayed = 0;
	}
	
}

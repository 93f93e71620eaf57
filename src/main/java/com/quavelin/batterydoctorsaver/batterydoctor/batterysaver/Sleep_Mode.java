/*
 * Dialog-style screen whose set button runs forSleepmode, stores 2 under "mode" in the default
 * SharedPreferences and closes, while its cancel button closes with no change.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Sleep_Mode extends Activity implements View.OnClickListener{
	Button set,cancel;
	AudioManager audioManager;
	SharedPreferences Pref; 
	Context context;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sleep_mode_dialog);
        context = this;
        Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
        set=(Button)findViewById(R.id.bsleepset);
        cancel=(Button)findViewById(R.id.bsleepcancel);
        set.setOnClickListener(this);
        cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	switch(v.getId())
	{
	case R.id.bsleepcancel:
		finish();
		break;
	case R.id.bsleepset:
		forSleepmode();
		// mode is written only after forSleepmode returns, so an exception there leaves mode
		// unchanged and the dialog open.
		editor.putInt("mode", 2);
		editor.commit();
		finish();
		break;
		default:
			break;
	}
		
	}
	
	public void forSleepmode (){
	Utils.wifiOn(context, false);
	// ManualBrightnessCheck runs only when AutoBrightnessCheck returns 1, and always before
	// brightness1(35, 0.15f) is applied.
	if (Utils.AutoBrightnessCheck(context)==1) {
		Utils.ManualBrightnessCheck(context);
	}
	 Utils.brightness1(35, 0.15f, context);
	Utils.bluetoothOff();
	Utils.hepticFeedbackOnOff(context,0);
    Utils.silent(context);
     // 15000 is passed in milliseconds, the same unit the TimeOut screen uses for its 15 s option.
     Utils.timeOut(15000, context);
     Utils.syncOnOff(false);
   
     Utils.mobileDataonOff(context, false);
	}
}

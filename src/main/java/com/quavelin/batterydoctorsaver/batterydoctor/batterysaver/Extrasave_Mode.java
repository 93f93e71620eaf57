/*
 * Confirmation dialog for the extra-saving mode. Set runs forExtramode, then stores 3 under the
 * "mode" preference and closes; Cancel just closes. On API 17 and later, the airplane row is
 * hidden.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Extrasave_Mode extends Activity implements View.OnClickListener {
	Button set, cancel;
	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	Context context;
	RelativeLayout airplane;
	AudioManager am;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, as window features must be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extrasave_dialog);
		context = this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		set = (Button) findViewById(R.id.bextrasaveset);
		cancel = (Button) findViewById(R.id.bextrasavecancel);
		airplane = (RelativeLayout) findViewById(R.id.rlextrasaveAirplane);
		
		set.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		int sdk = Build.VERSION.SDK_INT;
	    if(sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1){
	    	// Only the row is hidden; forExtramode still calls airplanOnOff on every version.
	    	airplane.setVisibility(View.GONE);
	    }
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bextrasaveset:
			forExtramode();
			// Settings are applied before mode 3 is recorded, and commit saves synchronously
			// before finish().
			int extraMode = 3;
			editor.putInt("mode", extraMode);
			editor.commit();
			finish();
			break;
		

		case R.id.bextrasavecancel:
			finish();
			break;
		}

	}
	public void forExtramode(){
		Utils.wifiOn(context, false);
	
		 // When AutoBrightnessCheck returns 1, ManualBrightnessCheck is called first, before the
		 // level is set.
		 if(Utils.AutoBrightnessCheck(context) == 1)
			 Utils.ManualBrightnessCheck(context);
		 // 35 is the raw level that Brightness maps back to its 10 option.
		 Utils.brightness1(35,0.15f,context);
		 Utils.bluetoothOff();
		 Utils.airplanOnOff(context,false,0);
		  Utils.hepticFeedbackOnOff(context,0);	
		  Utils.silent(context);
		  Utils.timeOut(15000, context);
		  Utils.syncOnOff(false);
		  Utils.mobileDataonOff(context,false);
	}
	
}

/*
 * Screen-timeout chooser with six options, each offered as a row layout and a radio button that
 * lead to the same handling. onCreate checks one option taken from one of three sources, then
 * saves the current system SCREEN_OFF_TIMEOUT under "firstTime". A tap also sets the static
 * Your_Mode.restoreTimeout to 1 and the static picked to 1. No system setting is written here;
 * other code is left to act on the stored values.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * Screen-timeout picker. A tap stores a timeOutCode from 1 to 6 under "timeOut", sets
 * Your_Mode.timeoutRestored to 0 and closes the screen.
 */
public class TimeOut extends Activity implements View.OnClickListener{
	private  RelativeLayout time15sec,time30sec,time1min,time2min,time10min,time30min;
	/**
	 * Static and public, so it keeps pointing at the button from the latest onCreate.
	 */
	public static RadioButton radio15sec;
	private  RadioButton radio30sec,radio1min,radio2min,radio10min,radio30min;
	static int picked=0;
	Context context;
	SharedPreferences Pref; 
	SharedPreferences.Editor editor;
	int timeOutCode=0;
	/*
	 * timeOutCode =1 for timeout 15s
	 * timeOutCode =2 for timeout 30s
	 * timeOutCode =3 for timeout 1min
	 * timeOutCode =4 for timeout 2min
	 * timeOutCode =5 for timeout 10min
	 * timeOutCode =6 for timeout 30min
	 * */

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screentimeout);
		context=this;
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		
		time15sec = (RelativeLayout)findViewById(R.id.rlsto15sec);
		time30sec = (RelativeLayout)findViewById(R.id.rlsto30sec);
		time1min = (RelativeLayout)findViewById(R.id.rlsto1min);
		time2min = (RelativeLayout)findViewById(R.id.rlsto2min);
		time10min = (RelativeLayout)findViewById(R.id.rlsto10min);
		time30min = (RelativeLayout)findViewById(R.id.rlsto30min);
		
		radio15sec=(RadioButton)findViewById(R.id.tb15s);
		radio30sec=(RadioButton)findViewById(R.id.tb30s);
		radio1min=(RadioButton)findViewById(R.id.tb1min);
		radio2min=(RadioButton)findViewById(R.id.tb2min);
		radio10min=(RadioButton)findViewById(R.id.tb10min);
		radio30min=(RadioButton)findViewById(R.id.tb30min);
		
		radio15sec.setOnClickListener(this);
		radio30sec.setOnClickListener(this);
		radio1min.setOnClickListener(this);
		radio2min.setOnClickListener(this);
		radio10min.setOnClickListener(this);
		radio30min.setOnClickListener(this);
		
			time15sec.setOnClickListener(this);
			time30sec.setOnClickListener(this);
			time1min.setOnClickListener(this);
			time2min.setOnClickListener(this);
			time10min.setOnClickListener(this);
			time30min.setOnClickListener(this);
		// With timeoutRestored at 1 the selection comes from "forTimeout" in milliseconds; otherwise it
		// comes from "timeOut".
		if (Your_Mode.timeoutRestored==1) {
			// Values are in milliseconds; for example, 60000 checks the 1 min button. A missing
			// key reads as 0, and 0 or any unlisted value leaves every button unchecked.
			int timeOutConst = Pref.getInt("forTimeout", 0);
			
			if (timeOutConst==15000) {
				radio15sec.setChecked(true);
			}
			else if(timeOutConst==30000){
				radio30sec.setChecked(true);
			}
			else if(timeOutConst==60000){
				radio1min.setChecked(true);
			}
			else if(timeOutConst==120000){
				radio2min.setChecked(true);
			}
			else if(timeOutConst==600000){
				radio10min.setChecked(true);
			}
			else if(timeOutConst==1800000){
				radio30min.setChecked(true);
			}
	} 
		else
		{
			// Codes run from 1 to 6 and second values start at 15, so the two forms never clash:
			// both 120 and 4 check the 2 min button.
			int timeOutSavedMode = Pref.getInt("timeOut", 0);
			
			if (timeOutSavedMode>0) {
				// saved value is either seconds or a timeOutCode
				if(timeOutSavedMode==15 || timeOutSavedMode==1){
					radio15sec.setChecked(true);
				}
				else if(timeOutSavedMode==30 || timeOutSavedMode==2){
					radio30sec.setChecked(true);
				}
				else if(timeOutSavedMode==60 || timeOutSavedMode==3){
					radio1min.setChecked(true);
				}
				else if(timeOutSavedMode==120 || timeOutSavedMode==4){
					radio2min.setChecked(true);
				}
				else if(timeOutSavedMode==600 || timeOutSavedMode==5){
					radio10min.setChecked(true);
				}
				else if(timeOutSavedMode==1800 || timeOutSavedMode==6){
					radio30min.setChecked(true);
				}
				
				
			}
			else
			{
				// Fallback when timeOut is missing or 0. The system value is in milliseconds and
				// is divided by 1000, and -1 for an absent setting becomes 0, so nothing is
				// checked. Integer division turns 45500 into 45, which matches no option.
				int curScrTimOut = Settings.System.getInt(this.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, -1);
				
				int tmt = curScrTimOut/1000;
				if (tmt>0) {
					if (tmt==15) {
						radio15sec.setChecked(true);
					}
					else if(tmt==30){
						radio30sec.setChecked(true);
					}
					else if(tmt==60){
						radio1min.setChecked(true);
					}
					else if(tmt==120){
						radio2min.setChecked(true);
					}
					else if(tmt==600){
						radio10min.setChecked(true);
					}
					else if(tmt==1800){
						radio30min.setChecked(true);
					}
					
				}
				
			}
			
			
		}
		
		// firstTime is overwritten with the current system timeout on every onCreate, whichever
		// source chose the checked button.
		int firsttime = Settings.System.getInt(this.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, -1);
		editor.putInt("firstTime", firsttime);
		editor.commit();
		
	}
	
	@Override
	public void onClick(View v) {
	// Each option has two ids, the rlsto row and its tb radio, and both are handled the same way.
	// For example, tapping either the 10 min row or its radio stores timeOut=5.
	switch (v.getId()) {
	case R.id.rlsto15sec:
	radio15sec.setChecked(true);
	
	timeOutCode = 1;
	// picked is static, so the 1 set here outlasts this activity instance.
	picked = 1;
	Your_Mode.timeoutRestored = 0;
	Your_Mode.restoreTimeout = 1;
	editor.putInt("timeOut",timeOutCode);
	editor.commit();
	// commit is synchronous, so the code is saved before the screen closes and before onCreate can
	// read it again.
	finish();
	break;
	case R.id.tb15s:
		radio15sec.setChecked(true);
		
		timeOutCode = 1;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
	case R.id.rlsto30sec:
		radio30sec.setChecked(true);
		
		timeOutCode = 2;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
		
	case R.id.tb30s:
		radio30sec.setChecked(true);
		
		timeOutCode = 2;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
		
	case R.id.rlsto1min:
		radio1min.setChecked(true);
		
		timeOutCode = 3;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
	case R.id.tb1min:
		radio1min.setChecked(true);
		
		timeOutCode = 3;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
	// Code 4 is read back by onCreate as the 2 min option, which also accepts 120 for the same
	// button.
	case R.id.rlsto2min:
		radio2min.setChecked(true);
		
		timeOutCode = 4;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
		
	case R.id.tb2min:
		radio2min.setChecked(true);

		timeOutCode = 4;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
		
	case R.id.rlsto10min:
		radio10min.setChecked(true);
		
		timeOutCode = 5;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
		
	case R.id.tb10min:
		radio10min.setChecked(true);

		timeOutCode = 5;
		picked = 1;
		Your_Mode.timeoutRestored = 0;
		Your_Mode.restoreTimeout = 1;
		editor.putInt("timeOut",timeOutCode);
		editor.commit();
		finish();
		break;
	
// The 30 min pair stores 6, the top of the 1 to 6 range that onCreate maps back to buttons.
case R.id.rlsto30min:
	radio30min.setChecked(true);

	timeOutCode = 6;
	picked = 1;
	Your_Mode.timeoutRestored = 0;
	Your_Mode.restoreTimeout = 1;
	editor.putInt("timeOut",timeOutCode);
	editor.commit();
	finish();
	break;

case R.id.tb30min:
	radio30min.setChecked(true);

	timeOutCode = 6;
	picked = 1;
	Your_Mode.timeoutRestored = 0;
	Your_Mode.restoreTimeout = 1;
	editor.putInt("timeOut",timeOutCode);
	editor.commit();
	finish();
	break;
	
	default:
		break;
	}
		
	}

}

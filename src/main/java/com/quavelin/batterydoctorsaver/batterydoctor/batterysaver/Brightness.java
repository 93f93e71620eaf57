/*
 * Shows a dialog of brightness presets (10, 20, 30, 40, 50, 60 and 100, plus an auto choice stored
 * as 90) and records the user's pick. When it opens, it checks one radio button from one of three
 * sources, in this order: the "forBrightness" preference when Your_Mode.cancelled is 1, otherwise
 * the "bright" preference when it is above zero, otherwise the live system brightness level and
 * mode. Tapping an option's row or its radio button stores that option's code in "bright", sets
 * the static picked flag and Your_Mode.cancelled to 0, and closes the activity. It only records
 * the choice; it never changes the screen brightness itself.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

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

public class Brightness extends Activity implements View.OnClickListener {
	private RadioButton radio10, radio20, radio30, radio40, radio50, radio60,
			radio100, radioAuto;
	Context context;
	private int brightnessLevel,brightnessMode;
	private RelativeLayout brigh10, brigh20, brigh30, brigh40, brigh50, brigh60, brigh100,brighauto;
	
	/**
	 * Code of the last option tapped: a percentage, or 90 for auto; it is written to the "bright"
	 * preference.
	 */
	int option = 0;
	SharedPreferences Pref;
	/**
	 * Static, so it is shared by every instance and outlives this activity; each pick sets it to 1
	 * and nothing here clears it.
	 */
	static int picked=0;
	SharedPreferences.Editor editor;
	private int storedBrightness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.brightnessdialog);
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		brigh10 = (RelativeLayout) findViewById(R.id.rlbr10);
		brigh20 = (RelativeLayout) findViewById(R.id.rlbr20);
		brigh30 = (RelativeLayout) findViewById(R.id.rlbr30);
		brigh40 = (RelativeLayout) findViewById(R.id.rlbr40);
		brigh50 = (RelativeLayout) findViewById(R.id.rlbr50);
		brigh60 = (RelativeLayout) findViewById(R.id.rlbr60);
		brigh100 = (RelativeLayout) findViewById(R.id.rlbr100);
		brighauto = (RelativeLayout) findViewById(R.id.rlbrauto);
		

		radio10 = (RadioButton) findViewById(R.id.tb10);
		radio20 = (RadioButton) findViewById(R.id.tb20);
		radio30 = (RadioButton) findViewById(R.id.tb30);
		radio40 = (RadioButton) findViewById(R.id.tb40);
		radio50 = (RadioButton) findViewById(R.id.tb50);
		radio60 = (RadioButton) findViewById(R.id.tb60);
		radio100 = (RadioButton) findViewById(R.id.tb100);
		radioAuto = (RadioButton) findViewById(R.id.tbauto);
		
		radio10.setOnClickListener(this);
		radio20.setOnClickListener(this);
		radio30.setOnClickListener(this);
		radio40.setOnClickListener(this);
		radio50.setOnClickListener(this);
		radio60.setOnClickListener(this);
		radio100.setOnClickListener(this);
		radioAuto.setOnClickListener(this);

		brigh10.setOnClickListener(this);
		brigh20.setOnClickListener(this);
		brigh30.setOnClickListener(this);
		brigh40.setOnClickListener(this);
		brigh50.setOnClickListener(this);
		brigh60.setOnClickListener(this);
		brigh100.setOnClickListener(this);
		brighauto.setOnClickListener(this);

		// Check the option matching the saved or current brightness
		if(Your_Mode.cancelled==1){
			// This value may be either a percentage code or a raw 0–255 level, so each branch
			// accepts both forms: 10 or 35 checks the 10 option, and 90 or 1 checks auto. With the
			// default of 0, nothing matches and no option is checked.
			storedBrightness = Pref.getInt("forBrightness", 0);
			if (storedBrightness == 10 || storedBrightness == 35) {
				radio10.setChecked(true);
			} else if (storedBrightness == 20 || storedBrightness == 59) {
				radio20.setChecked(true);
			} else if (storedBrightness == 30 || storedBrightness == 84) {
				radio30.setChecked(true);
			} else if (storedBrightness == 40 || storedBrightness == 108) {
				radio40.setChecked(true);
			} else if (storedBrightness == 50 || storedBrightness == 133) {
				radio50.setChecked(true);
			} else if (storedBrightness == 60 || storedBrightness == 158) {
				radio60.setChecked(true);
			} else if (storedBrightness == 100 || storedBrightness == 255) {
				radio100.setChecked(true);
			} else if (storedBrightness == 90 || storedBrightness == 1) {
				radioAuto.setChecked(true);
			}
		}else{
			// Holds only the codes that onClick writes; the default of 0 means nothing has been
			// picked yet, so the code falls through to the system setting.
			int savedOption = Pref.getInt("bright", 0);
			if (savedOption > 0) {
				if (savedOption == 10) {
					radio10.setChecked(true);
				} else if (savedOption == 20) {
					radio20.setChecked(true);
				} else if (savedOption == 30) {
					radio30.setChecked(true);
				} else if (savedOption == 40) {
					radio40.setChecked(true);
				} else if (savedOption == 50) {
					radio50.setChecked(true);
				} else if (savedOption == 60) {
					radio60.setChecked(true);
				} else if (savedOption == 100) {
					radio100.setChecked(true);
				} else if (savedOption == 90) {
					radioAuto.setChecked(true);
				}
			}else{
				// Raw system level in the range 0–255; if it can't be read, the default of -1
				// falls into the first band and checks the 10 option.
				brightnessLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
				// A result of 1 checks the auto option, whatever the stored level is.
				brightnessMode = Utils.AutoBrightnessCheck(context);
				if(brightnessMode == 1){
					radioAuto.setChecked(true);
				}else{
				// The band limits match the raw levels paired with each option above; for example,
				// a level of 100 is above 84 and at most 108, so the 40 option is checked, and any
				// level above 158 checks 100.
				if (brightnessLevel <= 35) {
					radio10.setChecked(true);
				} else if (brightnessLevel > 35 && brightnessLevel <= 59) {
					radio20.setChecked(true);
				} else if (brightnessLevel > 59 && brightnessLevel <= 84) {
					radio30.setChecked(true);
				} else if (brightnessLevel > 84 && brightnessLevel <= 108) {
					radio40.setChecked(true);
				} else if (brightnessLevel > 108 && brightnessLevel <= 133) {
					radio50.setChecked(true);
				} else if (brightnessLevel > 133 && brightnessLevel <= 158) {
					radio60.setChecked(true);
				} else if (brightnessLevel > 158) {
					radio100.setChecked(true);
				}
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {

		// Each option has two ids, its row layout and its radio button, and both cases must stay
		// identical. Each sets Your_Mode.cancelled to 0, so the next opening reads "bright" rather than
		// "forBrightness".
		switch (v.getId()) {

		// Of all the cases, only the two for the 10 option also set Utils.br to 1.
		case R.id.rlbr10:
			picked =1;
			Utils.br=1;
			Your_Mode.cancelled=0;	
			radio10.setChecked(true);
			// commit writes synchronously, so the choice is saved before finish() closes the
			// dialog.
			option = 10;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb10:
			picked =1;
			Utils.br=1;
			Your_Mode.cancelled=0;	
			radio10.setChecked(true);
			option = 10;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
			
		case R.id.rlbr20:
			radio20.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 20;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb20:
			radio20.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 20;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
			
		case R.id.rlbr30:
			radio30.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 30;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb30:
			radio30.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 30;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
		case R.id.rlbr40:
			radio40.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 40;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb40:
			radio40.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 40;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
		case R.id.rlbr50:
			radio50.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 50;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb50:
			radio50.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 50;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
		case R.id.rlbr60:
			radio60.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 60;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb60:
			radio60.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 60;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
		case R.id.rlbr100:
			radio100.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 100;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tb100:
			radio100.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 100;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;

			
		case R.id.rlbrauto:
			radioAuto.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			// Auto is saved as 90, the same code onCreate maps back to the auto radio button.
			option = 90;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
		case R.id.tbauto:
			radioAuto.setChecked(true);
			Your_Mode.cancelled=0;
			picked =1;
			option = 90;
			editor.putInt("bright",option);
			editor.commit();
			finish();
			break;
			
		}

	}

}

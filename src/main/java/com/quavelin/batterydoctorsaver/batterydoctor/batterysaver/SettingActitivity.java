/*
 * Settings screen whose list taps first flip the tapped item's ischecked flag and then act on its
 * position, from 0 to 11. Positions 0 to 6 save that flag as a boolean in the default
 * SharedPreferences, and positions 0 and 2 also start or stop BackService or NotificationService.
 * Positions 7 to 11 open IgnorList, an email draft, About, a store page or a share chooser. A
 * banner and an interstitial ad are loaded in onCreate. The interstitial is shown, if it is
 * loaded, when the user leaves through the back row or the back key, and onResume re-reads one
 * flag from preferences.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import adaptor.Setting_adpator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dtos.Setting_item;

import java.util.List;

public class SettingActitivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private RelativeLayout backLay;
	private Typeface robotoRegular;
	private ListView setting_list;
	/**
	 * Its items are the Setting_item objects changed in place by onItemClick, so
	 * notifyDataSetChanged on it is enough to redraw a flipped row.
	 */
	private Setting_adpator madaptor;
	Context context;
	private String pkgnames;
	PackageManager mPackManager;
	public CharSequence labl;
	private Drawable icon;
	List<ActivityManager.RunningAppProcessInfo> running;
private  String model ;
private String release;
	ActivityManager manager;
	private int  notificationIdOne = 1;
	/**
	 * Static: each onCreate overwrites it with the notification service taken from that activity's
	 * context.
	 */
	public static NotificationManager myNotificationManager;
	/**
	 * Pref and editor are made once in onCreate and shared by onItemClick and onResume; each write
	 * is followed by commit, which writes synchronously.
	 */
	SharedPreferences Pref; 
	SharedPreferences.Editor editor;
	 InterstitialAd interstitialAd;
	@SuppressLint({ "NewApi", "Override" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView; the platform throws if it is called
		// after the content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		context=this;
		
		// Create an interstitial ad. 
		interstitialAd  = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading starts at creation so the ad may be ready when the user leaves; onClick and
		// onBackPressed show it only when isLoaded is true.
		interstitialAd.loadAd(adRequest);
		setting_list=(ListView)findViewById(R.id.settingList);
		backLay=(RelativeLayout)findViewById(R.id.backlay);
		TextView settingtitl=(TextView)findViewById(R.id.action_title);
		robotoRegular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		settingtitl.setTypeface(robotoRegular);

		AdView adview = (AdView) findViewById(R.id.Ads);
		AdRequest madRequest = new AdRequest.Builder().build();
		adview.loadAd(madRequest);
		 
		
		 
		backLay.setOnClickListener(this);
		setting_list.setOnItemClickListener(this);
		madaptor=new Setting_adpator(context);
		setting_list.setAdapter(madaptor);
	// editor exists only from here on, so onItemClick depends on onCreate having finished.
	Pref = PreferenceManager.getDefaultSharedPreferences(context);
		 editor = Pref.edit();
	  myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long idl) {
	// The flag is flipped before the switch, so each branch sees the new state: a row that was
	// unchecked reaches its case with ischecked true.
	Setting_item item=(Setting_item)parent.getItemAtPosition(position);
	
	if(item.ischecked!=false){
		item.ischecked = false;
	}
	else{
		item.ischecked = true;
	}
		// Positions above 11 fall through to default and only trigger the redraw at the end.
		switch (position) {
		// Example: tapping row 0 while it is unchecked starts BackService and stores
		// dialog_setting=true; the next tap stops the service and stores false.
		case 0:
			if(item.ischecked==true){
				startService(new Intent(SettingActitivity.this, BackService.class));
				editor.putBoolean("dialog_setting", true);
				editor.commit();
			}
			else{
				SettingActitivity.this.stopService(new Intent(SettingActitivity.this,
						  BackService.class));
				editor.putBoolean("dialog_setting", false);
				editor.commit();
			}
			break;
		// Rows 1 and 3 to 6 only save the flag under their own key and start nothing here.
		case 1:
			if(item.ischecked==true){
				editor.putBoolean("powercable",true);
            	editor.commit();
            	
			}
			else{
				editor.putBoolean("powercable",false);
            	editor.commit();
            
			}
			break;
			
		// Same pattern as row 0, but for NotificationService under the fornotification key.
		case 2:
    		if(item.ischecked==true){
    			startService(new Intent(context, NotificationService.class));
    			editor.putBoolean("fornotification", true);
    			editor.commit();
    		}
    		else{
    			context.stopService(new Intent(context, NotificationService.class));
    			editor.putBoolean("fornotification", false);
    			editor.commit();
    		}
			break;

		case 3:
			if(item.ischecked==true){
				editor.putBoolean("plugin",true);
            	editor.commit();
				 
			}
			else{
				editor.putBoolean("plugin",false);
            	editor.commit();
			}
			break;
		case 4:
			if(item.ischecked==true){
				editor.putBoolean("fullcharge",true);
            	editor.commit();
				 
			}
			else{
				editor.putBoolean("fullcharge",false);
            	editor.commit();
			}
			break;
		case 5:
			
			if (item.ischecked==true) {
				
				editor.putBoolean("heavydrainApp",true);
				editor.commit();
				
			}
			else
			{
				editor.putBoolean("heavydrainApp",false);
				editor.commit();
			
			}
			break;
		case 6:
			
			if(item.ischecked==true)
			{
				editor.putBoolean("killrunningTask",true);
            	editor.commit();
				
			}
			else
			{
				editor.putBoolean("killrunningTask",false);
            	editor.commit();
			}
			break;
		case 7:
			
			Intent ignorlist=new Intent(getApplicationContext(),IgnorList.class);
			startActivity(ignorlist);
		
			break;
		case 8:
			
			// The subject ends with "[model-release]"; for example, model X on release 10 gives
			// "[X-10]". If no app can take ACTION_SEND, startActivity throws
			// ActivityNotFoundException, which is caught here and turned into a toast.
			try {
				release = Build.VERSION.RELEASE;
                model = Build.MODEL; 
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Battery Saver Optimizer Doctor ["+model+"-"+release+"]");
				emailIntent.putExtra(Intent.EXTRA_TEXT,  "");
				startActivity(emailIntent);
				} 
				
			catch(Exception e)
			{
				Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG).show();
			}
			break;
		case 9:
			
			
			Intent about=new Intent(getApplicationContext(),About.class);
			startActivity(about);
			break;
		case 10:
			Intent rateUs=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.quavelin.batterydoctorsaver.batterydoctor.batterysaver&hl=en"));
			startActivity(rateUs);
			break;
		case 11:
			Intent sharingIntent = new Intent(
					Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							" https://play.google.com/store/apps/details?id=com.quavelin.batterydoctorsaver.batterydoctor.batterysaver");
			// Request code 1000 links the chooser's result to the case in onActivityResult.
			startActivityForResult(
					Intent.createChooser(sharingIntent, "Share via"), 1000);
			break;

		default:
			break;
		}
		// Runs for every position, including those that only open another screen.
		madaptor.notifyDataSetChanged();
		
	}
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.backlay:
		
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} 
		}
		// finish runs whether or not the ad was shown.
		finish();
		break;

	default:
		break;
	}
		
	}
	@Override
	protected void onResume() {
	super.onResume();
	
	
	// Only row 5 is re-synced. When heavydrainApp is false or missing, entry 5 of the static
	// Setting_adpator.settingItem list is cleared; a stored true leaves the item as it is. Any
	// exception, such as a list with fewer than six items, is printed and ignored.
	boolean heavyDrainApp =Pref.getBoolean("heavydrainApp",false);
	if (heavyDrainApp==false) {
		try{
		Setting_adpator.settingItem.get(5).ischecked = false;
		madaptor.notifyDataSetChanged();
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	

	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the share chooser's code 1000 is handled: RESULT_OK shows a toast, and any other
		// result posts a runnable that does nothing.
		switch(requestCode) {
			case 1000:
				if (resultCode == RESULT_OK) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Send Successfully", Toast.LENGTH_LONG)
									.show();
						}
					});

				}
				else{
					runOnUiThread(new Runnable() {
						public void run() {


						}
					});
				}
				break;
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Runs after super.onBackPressed has begun finishing this activity.
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} 
		}
	}
}

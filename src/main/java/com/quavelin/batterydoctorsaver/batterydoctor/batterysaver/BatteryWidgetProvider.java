/*
 * Shows battery level, voltage, temperature, the saved mode and an estimated charge or run time on
 * a home-screen widget. BatteryUpdateService registers a receiver for the battery-changed
 * broadcast and its own update action. The receiver copies the battery extras into the static
 * fields below and calls updateBattery, which renders them through buildUpdate and pushes the
 * views to every placed instance. onEnabled and onUpdate start the service and onDisabled stops
 * it, while onUpdate also wires a click broadcast that onReceive turns into WidgetDialogActivity.
 * buildUpdate reads Pref, so one of the onReceive methods must have set it before the first
 * render.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

public class BatteryWidgetProvider extends AppWidgetProvider 
{
	static Context context;
	private static int currentMode;
	static boolean bCharging;
	ImageView  batteryImage,green1,green2,green3,yellow,orange,red;
	static float voltage;
	/**
	 * Whole-number percentage derived from rawLevel and scale by the service's receiver; it drives
	 * the percent text and the bar images.
	 */
	static float batteryLevel = 0;
	static int savedMode,modeIndex=0;
	private static int rTime;
	/**
	 * Raw BatteryManager extras: temp is in tenths of a degree Celsius and rawLevel is used
	 * directly by both time estimates.
	 */
	static int rawLevel,scale, temp;
	static int status;
	static SharedPreferences Pref;	
	static SharedPreferences.Editor editor; 
	static String Hour, Min;
	static double btime, normal, timecharg, tremainTime, minutesPerHour;
	static double batteryDrain;
	private static RemoteViews remoteViews;
	private static int remainingHours;
	private static int remainingMinutes;
	private static int leftoverMinutes;

	/**
	 * Action of the broadcast each widget's dialogButton sends back to this provider; onReceive
	 * matches on it.
	 */
	private static final String CLICK_ACTION = "myCustomAction";

	/** Opens the mode dialog when the widget is clicked. */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// super.onReceive dispatches the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled before the click check below.
		super.onReceive(context, intent);
		String action = intent.getAction();

		// Pref is refreshed on every broadcast so the static buildUpdate has a preferences handle
		// even before the service receiver has run.
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		System.out.println("onReveice action: "+action);
		if(CLICK_ACTION.equals(action)){
			System.out.println("clicked");
			Intent i=new Intent(context, WidgetDialogActivity.class);
			// A receiver's context is not an Activity, so starting one from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout. widget);
		}

	}

	/**
	 * Builds a fresh widget view from the static battery fields; the caller pushes it. Requires
	 * Pref to be non-null.
	 */
	private static RemoteViews buildUpdate(Context context) 
	{		
		// Integer and float division from tenths of a degree and millivolts: 315 gives 31 °C and
		// 4200 gives 4.2 V.
		int finalTemp = temp / 10;			
		float finalVol=voltage/1000;

		remoteViews = new RemoteViews( context.getPackageName(), R.layout.widget);

		// Mode 0, the default, or any value above 4 sets no text, leaving the layout's own label.
		currentMode=Pref.getInt("mode", 0); 
		if(currentMode==1){
			remoteViews.setTextViewText(R.id.tvdialogButton, "Normal mode");
		} else if(currentMode==2){
			remoteViews.setTextViewText(R.id.tvdialogButton, "Sleep mode");
		} else if(currentMode==3){
			remoteViews.setTextViewText(R.id.tvdialogButton, "Extra mode");
		} else if(currentMode==4){
			remoteViews.setTextViewText(R.id.tvdialogButton, "My mode");
		}

		remoteViews.setTextColor(R.id.battery, Color.WHITE);
		remoteViews.setTextViewText(R.id.battery, (int) batteryLevel + "%");
		remoteViews.setTextViewText(R.id.tvwidgtVoltage, finalVol+ "V");
		remoteViews.setTextViewText(R.id.tvwidgtTemp, finalTemp + "°C");

		// Any exception in either estimate is printed and skipped, so the bar images below are
		// still set.
		try
		{

			if (bCharging) 
			{
				remoteViews.setTextViewText(R.id.tvwighttime, "Charge Time");

				// At rawLevel 100 the Battery Full branch runs instead.
				if (rawLevel <= 99) 
				{
					// Assumes 1.5 minutes per missing percent: at 60% that is 40 × 1.5 = 60, shown
					// as "1 H" with the minutes view hidden; at 99% it is 1.5, which "%.0f" rounds
					// to "2 Min".
					btime = 1.5;		
					timecharg = 100 - rawLevel;

					double tremainTime = timecharg * btime;
					String remainTime = String.format("%.0f", tremainTime);
					rTime = Integer.parseInt(remainTime);
					if(rTime >= 60)
					{
						int hr = rTime / 60;
						remoteViews.setTextViewText(R.id.tvwidgthour, hr + " H");
						int minutes = rTime % 60;
						if(minutes > 0) 
						{
							remoteViews.setTextViewText(R.id.tvwidgtMin, minutes + " M");
						}
						else
						{
							remoteViews.setViewVisibility(R.id.tvwidgtMin, View.INVISIBLE);
						}
					}		
					else
					{
						remoteViews.setTextViewText(R.id.tvwidgthour,remainTime + " Min");
						remoteViews.setViewVisibility(R.id.tvwidgtMin, View.INVISIBLE);
					}	

				}
				else 
				{
					remoteViews.setTextViewText(R.id.tvwidgthour,"Battery Full");
					remoteViews.setTextColor(R.id.tvwidgthour, Color.GREEN);
					remoteViews.setViewVisibility(R.id.tvwidgtMin, View.INVISIBLE);
				}
				
			}
						
			else 
			{		

				remoteViews.setTextColor(R.id.tvwidgthour, Color.WHITE);		
				remoteViews.setTextViewText(R.id.tvwighttime, "Time Remaining");		
				minutesPerHour = 60.0 ;
				// batteryDrain is a run-time estimate in minutes: a base of 14 per percent, or 8
				// per percent at 20% or less, then adjusted per setting. At 50% the base is 700;
				// auto-brightness on makes it 790 and Wi-Fi connected brings it to 740.
				batteryDrain=  rawLevel * 14 ;	
				if(rawLevel <= 20) 
				{
					batteryDrain = rawLevel * 8 ;	
				}

				// Each check below adds (auto-brightness, airplane mode) or subtracts (Wi-Fi,
				// Bluetooth, GPS, mobile data, normal ringer) a small amount at 10% or below and a
				// larger one above.
				if ( Utils.AutoBrightnessCheck(context) == 1) 
				{	
					if(rawLevel <= 10)	//cut-off = 10 % 
					{
						batteryDrain = batteryDrain + 2.5;
					}	
					else
					{
						batteryDrain = batteryDrain + 90.0;
					}	
				}

				if (Utils.WifiStatus(context).isConnected()) 
				{				

					if(rawLevel <= 10)	//cut-off = 10 %
					{
						batteryDrain = batteryDrain - 3.5;
					}
					else
					{
						batteryDrain = batteryDrain - 50.0;

					}					
				}

				// The null check on BluetoothStatus comes first so isEnabled is only called on a
				// returned adapter.
				if (Utils.BluetoothStatus() != null && Utils.BluetoothStatus().isEnabled()) 
				{	
					try 
					{
						if(rawLevel <= 10)		//cut-off = 10 %
						{
							batteryDrain = batteryDrain - 2.5;
						}
						else
						{
							batteryDrain = batteryDrain - 30.0;
						}
					}
					catch (NullPointerException e) 
					{	
						e.printStackTrace();
					}
				}

				if (Utils.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					if(rawLevel <= 10)		//cut-off = 10 %
					{
						batteryDrain = batteryDrain - 3.5;
					}
					else
					{
						batteryDrain = batteryDrain - 107.0;
					}
				}

				boolean state= Utils.isMobileDataEnable(context);
				if ( state) 
				{
					if(rawLevel <= 10)		//cut-off = 10 %
					{		

						batteryDrain = batteryDrain - 2.5;

					}
					else
					{		

						batteryDrain = batteryDrain - 90.0;
					}
				}

				if (Utils.AirPlaneModeStatus(context)) 
				{
					if(rawLevel <= 10)		//cut-off = 10 %
					{		

						batteryDrain = batteryDrain + 2.5;

					}
					else
					{		

						batteryDrain = batteryDrain + 150.0;
					}
				}

				if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

					if(rawLevel <= 10)		//cut-off = 10 %
					{

						batteryDrain = batteryDrain - 2.0;

					}
					else
					{

						batteryDrain = batteryDrain - 37.0;
					}		
				}

				// Usage counters from Utils are then subtracted: timedrain and heavyapp from 20%
				// up, counter and heavyappcounter doubled from 10% to 19%, and taken once below
				// 10%.
				if(rawLevel >= 20)
				{			
					batteryDrain = batteryDrain - Utils.timedrain;
					batteryDrain = batteryDrain - Utils.heavyapp;
				}

				if( rawLevel >= 10 && rawLevel < 20)
				{
					batteryDrain = batteryDrain - Utils.counter*2;

					batteryDrain = batteryDrain - Utils.heavyappcounter*2;

				}

				if( rawLevel < 10)
				{
					batteryDrain = batteryDrain - Utils.counter;

					batteryDrain=batteryDrain - Utils.heavyappcounter;

				}


				// Converts minutes to hours: 740 / 60 = 12.333, which formats as "12.33".
				normal = batteryDrain/minutesPerHour;

				String hours = String.format("%.2f", normal);

				// The first part from Utils.decimalParts becomes Hour, and any second part, in
				// hundredths of an hour, becomes Min in minutes. Min is "00" when there is only one part.
				String[] hourParts = Utils.decimalParts(hours);	

				try 
				{
					if(hourParts.length > 1)
					{
						Hour = hourParts[0];
						Min = hourParts[1];																													
						// Rounded to the nearest minute: "83" is 50 minutes.
						remainingMinutes = (Integer.parseInt(Min) * 60 + 50) / 100;
						Min = String.valueOf(remainingMinutes);
					}
					else
					{
						Hour = hourParts[0];	
						Min = "00";	
					}
					

				} 
				
				catch(NumberFormatException n) 
				{
					n.printStackTrace();
				}
				
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				// Parsed outside the inner try, so a non-numeric Hour throws to the outer catch
				// and the time views below are not set. With "12" and "33", this gives "12 H" and
				// "20 M".
				remainingHours = Integer.parseInt(Hour);
				 
				// The charging branch may hide the minutes view, so this view is made visible
				// again before it is set.
				remoteViews.setViewVisibility(R.id.tvwidgtMin, View.VISIBLE);
				
				try 
				{
					// Min values of 60 or more would be carried into hours; converted minutes stay
					// below 60, so 10.83 hours show "10 H" and "50 M".
					if(remainingMinutes >= 60 && remainingMinutes != 0)
					{	
						int o = remainingMinutes/ 60;
						leftoverMinutes = remainingMinutes % 60;
						remainingHours = remainingHours + o; 					
						remoteViews.setTextViewText(R.id.tvwidgthour, remainingHours +  " H");
						remoteViews.setTextViewText(R.id.tvwidgtMin, leftoverMinutes +  " M");
					}
					else
					{																															
						remoteViews.setTextViewText(R.id.tvwidgthour, Hour +  " H");
						remoteViews.setTextViewText(R.id.tvwidgtMin, Min +  " M");	
					}
					
				} 
				
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}	
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		// Bars fill cumulatively: red alone at 20% or less, then orange, yellow, green1 and green2
		// join at each step up to 98%, and green3 only above 98%. A level above 100 matches no
		// branch, leaving the layout's default visibility.
		if(batteryLevel <= 20) 
		{

			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.INVISIBLE);
		} 
		else if(batteryLevel > 20 && batteryLevel <= 40) 
		{

			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.INVISIBLE);
		} 
		else if(batteryLevel > 40 && batteryLevel <= 60) 
		{
			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.INVISIBLE);
		} 
		else if(batteryLevel > 60 && batteryLevel <= 80) 
		{
			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.INVISIBLE);
		} 
		else if(batteryLevel > 80 && batteryLevel <= 98) 
		{
			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.INVISIBLE);
		} 
		else if(batteryLevel > 98 && batteryLevel <= 100) 
		{
			remoteViews.setViewVisibility(R.id.ivwidgetred, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetorange, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetyellow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen1, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen2, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.ivwidgetgreen3, View.VISIBLE);
		}
			
		return remoteViews;
	}

	
	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		// Stopping the service when the last widget is removed ends its receiver through
		// onDestroy.
		context.stopService(new Intent(context, BatteryUpdateService.class));
	}


	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		// The ACTION_UPDATE action makes the service's onStart render the widget right away.
		context.startService(new Intent(context, BatteryUpdateService.class).setAction(BatteryUpdateService.ACTION_UPDATE));
	}

	/** Wires the click action on every widget and starts the update service. */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Every widget gets the same action and request code 0, so all share one PendingIntent;
		// its extra carries the whole id array.
		for (int widgetId : appWidgetIds) 
		{
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			Intent intent = new Intent(context, BatteryWidgetProvider.class);
			intent.setAction(CLICK_ACTION);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0,intent , 0);
			remoteViews.setOnClickPendingIntent(R.id.dialogButton, pendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
		// Starting an already running service just hands this intent to onStart again, which
		// re-renders.
		context.startService(new Intent(context, BatteryUpdateService.class).setAction(BatteryUpdateService.ACTION_UPDATE));		
	}

	/** Build the update for the widget, and push it out. */
	static void updateBattery(Context context) 
	{
		// Sent to the provider's ComponentName, so every placed instance gets these same views.
		RemoteViews remoteViews = buildUpdate(context);
		ComponentName tweetWidget = new ComponentName(context, BatteryWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(tweetWidget, remoteViews);
	}


	/** Service that updates the widget on battery changes and on update requests. */
	public static class BatteryUpdateService extends Service 
	{
		/**
		 * Private to this class, so only the provider and the service use it, both as a
		 * started-service action and as a broadcast action.
		 */
		private static final String ACTION_UPDATE = "com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.battery.action.UPDATE";
		private static final IntentFilter intentFilter = new IntentFilter();
		/**
		 * Battery-changed is a sticky broadcast, so registering in onCreate delivers the current
		 * battery state immediately.
		 */
		private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();		

			Pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = Pref.edit();	
			// modeIndex mirrors saved modes 1 to 4; any other value leaves its previous value.
			savedMode=Pref.getInt("mode", 0); 
			if(savedMode==1){
				modeIndex=1;
			} else if(savedMode==2)	{
				modeIndex=2;
			} else if(savedMode==3)	{
				modeIndex=3;
			} else if(savedMode==4)	{
				modeIndex=4;
			}
			
			if ( action != null && action.equals(Intent.ACTION_BATTERY_CHANGED) )	
			{	

				rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				// scale defaults to 1 and the division is guarded by scale > 0: level 45 of scale
				// 100 gives 45, and level 1 of scale 3 gives 33 by integer division.
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
				temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				// STATUS_FULL counts as charging, so a full battery still takes the charge-time
				// path in buildUpdate.
				bCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
				
				if (scale > 0) 
				{
					batteryLevel = (rawLevel * 100) / scale;
				} 
				else 
				{
					batteryLevel = rawLevel;
				}
				
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				int temp1 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
				int voltage1 = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
				updateBattery(context);
				}
			
				else if (action != null	&& action.equals(ACTION_UPDATE))
					{
						updateBattery(context);
					}
				}
			
			};

			/**
			 * Fills the shared filter once, when the class loads, with both actions the receiver
			 * handles.
			 */
			static
			{
				intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
				intentFilter.addAction(ACTION_UPDATE);
			}

			@Override
			public IBinder onBind(Intent intent)
			{
				// The service is only started, never bound.
				return null;
			}

			@Override
			public void onCreate()
			{
				super.onCreate();

				// Registered here and unregistered in onDestroy, so the receiver lives exactly as
				// long as the service.
				registerReceiver(batteryChangedReceiver, intentFilter);
			}

			@Override
			public void onDestroy()
			{
				super.onDestroy();

				unregisterReceiver(batteryChangedReceiver);
			}

			@Override
			public void onStart(Intent intent, int startId)
			{
				// Renders only for ACTION_UPDATE; a restart with a null intent or another action
				// does nothing.
				if ( intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_UPDATE) )
				{
					updateBattery(this);
				}
			}
		}
	}

/*
 * Shows a dialog of device settings and either records them or applies recorded ones. On creation,
 * while the static flag first is 0, it reads live values from the system into labels and state
 * fields coded 1 for on and 2 for off. Once first is 1, it shows the values saved in default
 * shared preferences instead. Set saves mode 4 each time, then, while the static flag shared is 0,
 * saves the captured fields and raises both flags. Later presses read the saved keys back and pass
 * each one to a Utils setter, and Cancel just closes.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Registered as the click listener for both buttons, so onClick tells them apart by view id.
 */
public class Your_Mode_dialog extends Activity implements View.OnClickListener {
    private TextView wifiText;
    private TextView BriText;
    private TextView timeOutText;
    private TextView blueToothText;
    private TextView mDataText;
    private TextView syncText;
    private TextView hFeedbackText;
    private TextView soundText;
    private TextView airPlanText;
    Button set, cancel;

    private RelativeLayout airplanLayout;
    /**
     * Result of Utils.AutoBrightnessCheck from the first-run read; a value of 1 picks the Auto
     * label and the 90 marker.
     */
    private int autoBrightness;

    /**
     * Filled only on the first-run path of onCreate: the on/off fields hold 1 or 2,
     * brightnessLevel holds a percentage or 90 for Auto, and timeoutSetting holds seconds.
     */
    int wifiState, bluetoothState, mobileDataState, syncState, hapticState, soundState, airplanState,
            brightnessLevel, brightnessRaw, timeoutSetting, timeoutValue, pendingState;

    Context context;


    /**
     * Static, so its value lasts across instances of this dialog for as long as the process lives.
     * It is never written to storage, so a new process starts it at 0. At 0, Set stores the
     * captured values; at 1, Set applies the stored ones.
     */
    public static int shared = 0;
    /**
     * Chooses where onCreate gets its labels: 0 reads the device and 1 reads preferences. Set
     * raises it together with shared, so both go from 0 to 1 on the first Set.
     */
    public static int first = 0;
    public static int val = 0;
    AudioManager audioManager;

    /**
     * The for* keys written through this are read back both by onCreate and by the applying branch
     * of onClick.
     */
    SharedPreferences Pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.your_mode_dialog);

        context = Your_Mode_dialog.this;
        Pref = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is reused for every put, and each put is followed by a synchronous commit.
        editor = Pref.edit();

        set = (Button) findViewById(R.id.bydmset);
        cancel = (Button) findViewById(R.id.bydmcancel);

        wifiText = (TextView) findViewById(R.id.wifitext);

        BriText = (TextView) findViewById(R.id.brighttext);
        timeOutText = (TextView) findViewById(R.id.timeouttext);
        blueToothText = (TextView) findViewById(R.id.blueToothtext);
        mDataText = (TextView) findViewById(R.id.mobileDatatext);
        syncText = (TextView) findViewById(R.id.synctext);
        hFeedbackText = (TextView) findViewById(R.id.hfeedBacktext);
        soundText = (TextView) findViewById(R.id.soundtext);
        airPlanText = (TextView) findViewById(R.id.airPlantext);
        airplanLayout = (RelativeLayout) findViewById(R.id.rlyAiPlan);

        // On API 17 and later the airplane row is hidden, though its state is still read here and
        // stored on the first Set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            airplanLayout.setVisibility(View.GONE);
        }

        // The state fields are assigned only on this path; the storing branch of onClick saves
        // whatever they hold.
        if (Your_Mode_dialog.first == 0) {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

            // The radio's state, as Set applies it: Wi-Fi that is on but not connected reads ON.
            if (wifiManager.isWifiEnabled()) {
                wifiText.setText("ON");
                wifiState = 1;
            } else {
                wifiText.setText("OFF");
                wifiState = 2;
            }
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth adapter returns null, and it is shown and recorded as
            // off.
            if (bluetooth != null && bluetooth.isEnabled()) {
                blueToothText.setText("ON");
                bluetoothState = 1;
            } else {
                blueToothText.setText("OFF");
                bluetoothState = 2;
            }
            // Reports off whenever the reflective read in isMobileDataEnable fails.
            boolean state = isMobileDataEnable();
            if (state) {
                mDataText.setText("ON");
                mobileDataState = 1;
            } else {
                mDataText.setText("OFF");
                mobileDataState = 2;
            }
            // Reads the global auto-sync switch that covers all accounts.
            boolean syncEnabled = ContentResolver.getMasterSyncAutomatically();
            if (syncEnabled) {
                syncText.setText("ON");
                syncState = 1;
            } else {
                syncText.setText("OFF");
                syncState = 2;
            }

            // A missing setting yields the default -1, which is not 0 and so counts as on; only an
            // explicit 0 reads as off.
            int hapticSetting = android.provider.Settings.System.getInt(
                    getContentResolver(), "haptic_feedback_enabled", -1);
            if (hapticSetting == 0) {
                hFeedbackText.setText("OFF");
                hapticState = 2;

            } else {
                hFeedbackText.setText("ON");
                hapticState = 1;

            }
            audioManager = ((AudioManager) getBaseContext().getSystemService(
                    Context.AUDIO_SERVICE));

            AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // This row shows ON when the ringer sounds or vibrates, and OFF when it is silent.
            if (aManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {

                soundText.setText("ON");
                soundState = 1;

            } else {
                soundText.setText("OFF");
                soundState = 2;
            }

            boolean isEnabled = Utils.AirPlaneModeStatus(context);

            if (isEnabled) {
                airPlanText.setText("ON");
                airplanState = 1;
            } else {
                airPlanText.setText("OFF");
                airplanState = 2;
            }

            // Raw brightness level; a missing setting returns -1, which the first band below
            // catches as 10%.
            int screenBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1);

            // A result of 1 means automatic brightness, stored as 90, the Auto marker.
            autoBrightness = Utils.AutoBrightnessCheck(context);
            if (autoBrightness == 1) {
                BriText.setText("Auto");
                brightnessLevel = 90;
            } else {
                // Manual brightness is mapped into bands that end at 35, 59, 84, 108, 133 and 158,
                // and anything above 158 counts as 100%, so 200 and 255 both show 100%. For
                // example, raw 120 is above 108 and at most 133, which gives 50%.
                if (screenBrightness <= 35) {
                    BriText.setText("10%");
                    brightnessLevel = 10;

                } else if (screenBrightness > 35 && screenBrightness <= 59) {
                    BriText.setText("20%");
                    brightnessLevel = 20;

                } else if (screenBrightness > 59 && screenBrightness <= 84) {
                    brightnessLevel = 30;

                    BriText.setText("30%");

                } else if (screenBrightness > 84 && screenBrightness <= 108) {
                    brightnessLevel = 40;

                    BriText.setText("40%");

                } else if (screenBrightness > 108 && screenBrightness <= 133) {
                    brightnessLevel = 50;

                    BriText.setText("50%");

                } else if (screenBrightness > 133 && screenBrightness <= 158) {
                    brightnessLevel = 60;

                    BriText.setText("60%");

                } else if (screenBrightness > 158) {
                    BriText.setText("100%");
                    brightnessLevel = 100;

                }

            }
            // The timeout is in milliseconds, and integer division keeps whole seconds: 45500
            // shows 45sec, and 120000 becomes 120, then 2 after the second division, showing 2min.
            // A missing value of -1 divides to 0 and shows 0sec.
            int timeoutMs = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, -1);
            int timeoutSec = timeoutMs / 1000;
            // Saved before the minute conversion below, so the stored value is in seconds, e.g.
            // 120 rather than 2.
            timeoutSetting = timeoutSec;
            if (timeoutSec < 60) {
                timeOutText.setText(timeoutSec + "sec");
            } else if (timeoutSec >= 60) {
                timeoutSec = timeoutSec / 60;
                timeOutText.setText(timeoutSec + "min");
            }

        } else if (Your_Mode_dialog.first == 1) {

            // A missing key defaults to 0, which shows OFF just as a stored 2 does; only 1 shows
            // ON. The same holds for each key below.
            int Swifi = Pref.getInt("forWifi", 0);
            if (Swifi == 1) {
                wifiText.setText("ON");

            } else {
                wifiText.setText("OFF");

            }

            int Sblue = Pref.getInt("forBlueTooth", 0);
            if (Sblue == 1) {
                blueToothText.setText("ON");

            } else {
                blueToothText.setText("OFF");

            }

            int Smob = Pref.getInt("formobileData", 0);
            if (Smob == 1) {
                mDataText.setText("ON");

            } else {
                mDataText.setText("OFF");

            }

            int Ssync = Pref.getInt("forSync", 0);
            if (Ssync == 1) {
                syncText.setText("ON");

            } else {
                syncText.setText("OFF");

            }

            int Shf = Pref.getInt("forhepticFeedback", 0);
            if (Shf == 1) {
                hFeedbackText.setText("ON");

            } else {
                hFeedbackText.setText("OFF");

            }

            int Ssound = Pref.getInt("forSound", 0);
            if (Ssound == 1) {
                soundText.setText("ON");

            } else {
                soundText.setText("OFF");

            }

            int Sairplan = Pref.getInt("forAirplan", 0);
            if (Sairplan == 1) {
                airPlanText.setText("ON");

            } else {
                airPlanText.setText("OFF");

            }

            // The stored brightness is a percentage, as the first Set stores it, or a raw value
            // (35, 59 up to 255) picked in Your_Mode, with 90 or 1 meaning Auto. Any other value
            // leaves the label as laid out.
            int brightnessPref = Pref.getInt("forBrightness", 0);
            if (brightnessPref == 255 || brightnessPref == 100) {

                BriText.setText("100%");

            } else if (brightnessPref == 35 || brightnessPref == 10) {
                BriText.setText("10%");

            } else if (brightnessPref == 59 || brightnessPref == 20) {
                BriText.setText("20%");

            } else if (brightnessPref == 84 || brightnessPref == 30) {
                BriText.setText("30%");

            }

            else if (brightnessPref == 108 || brightnessPref == 40) {
                BriText.setText("40%");

            } else if (brightnessPref == 133 || brightnessPref == 50) {
                BriText.setText("50%");

            }

            else if (brightnessPref == 158 || brightnessPref == 60) {
                BriText.setText("60%");

            } else if (brightnessPref == 90 || brightnessPref == 1) {
                BriText.setText("Auto");

            }
            // Matches both the seconds and the milliseconds form of the six listed timeouts. Any
            // other value, such as 45 or a missing key's 0, leaves the label as laid out.
            int ti = Pref.getInt("forTimeout", 0);


            if (ti == 60 || ti == 60000) {

                timeOutText.setText("1Min");
            } else if (ti == 120 || ti == 120000) {
                timeOutText.setText("2Min");

            } else if (ti == 15 || ti == 15000) {
                timeOutText.setText("15Sec");

            } else if (ti == 30 || ti == 30000) {
                timeOutText.setText("30Sec");

            } else if (ti == 600 || ti == 600000) {
                timeOutText.setText("10Min");

            } else if (ti == 1800 || ti == 1800000) {
                timeOutText.setText("30Min");

            }
        }

        set.setOnClickListener(this);
        // Listeners are attached after either path, so both buttons work whichever source filled
        // the labels.
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.bydmcancel:


                finish();
                break;
            case R.id.bydmset:

                // Written and committed on every Set before the branch, so mode becomes 4 even
                // when the branch only stores values.
                int modeValue = 4;
                editor.putInt("mode", modeValue);
                editor.commit();
                // First press: stores the values captured in onCreate without applying any of
                // them, and then the dialog closes.
                if (shared == 0) {

                    // Raising both flags here makes the next opening show the stored values and
                    // the next Set apply them.
                    Your_Mode_dialog.first = 1;
                    shared = 1;
                    // for wifi

                    editor.putInt("forWifi", wifiState);
                    editor.commit();
                    // for blueTooth

                    editor.putInt("forBlueTooth", bluetoothState);
                    editor.commit();
                    // for mobile Data

                    editor.putInt("formobileData", mobileDataState);
                    editor.commit();
                    // for sync

                    editor.putInt("forSync", syncState);
                    editor.commit();
                    // for Haptic feedback

                    editor.putInt("forhepticFeedback", hapticState );
                    editor.commit();
                    // for sound

                    editor.putInt("forSound", soundState);
                    editor.commit();
                    // for airplan
                    editor.putInt("forAirplan", airplanState);
                    editor.commit();
                    // for brightness
                    editor.putInt("forBrightness", brightnessLevel);
                    // brightnessLevel holds a percentage, or 90 for Auto; onCreate's preference
                    // path and the applying branch below both recognise 90.
                    editor.commit();


                    // Stored in seconds as computed in onCreate; both read paths accept seconds or
                    // milliseconds.
                    editor.putInt("forTimeout", timeoutSetting);
                    editor.commit();


                } else if (shared == 1) {


                    // Apply path: each key is read back with default 0, so a missing key takes the
                    // off branch and passes false or 0 to its Utils setter.
                    int Swifi = Pref.getInt("forWifi", 0);
                    if (Swifi == 1) {
                        wifiText.setText("ON");

                        Utils.wifiOn(Your_Mode_dialog.this, true);

                    } else {
                        wifiText.setText("OFF");

                        Utils.wifiOn(Your_Mode_dialog.this, false);

                    }
                    int Sblue = Pref.getInt("forBlueTooth", 0);
                    if (Sblue == 1) {
                        blueToothText.setText("ON");

                        Utils.bluetoothOn();

                    } else {
                        blueToothText.setText("OFF");
                        Utils.bluetoothOff();


                    }
                    int Smob = Pref.getInt("formobileData", 0);
                    if (Smob == 1) {
                        mDataText.setText("ON");
                        Utils.mobileDataonOff(Your_Mode_dialog.this, true);

                    } else {
                        mDataText.setText("OFF");
                        Utils.mobileDataonOff(Your_Mode_dialog.this, false);


                    }
                    int Ssync = Pref.getInt("forSync", 0);
                    if (Ssync == 1) {
                        syncText.setText("ON");
                        Utils.syncOnOff(true);


                    } else {
                        syncText.setText("OFF");
                        Utils.syncOnOff(false);

                    }
                    int Shf = Pref.getInt("forhepticFeedback", 0);
                    if (Shf == 1) {
                        hFeedbackText.setText("ON");
                        // Haptic feedback is passed as the int 1 or 0 rather than as a boolean.
                        Utils.hepticFeedbackOnOff(Your_Mode_dialog.this, 1);


                    } else {
                        hFeedbackText.setText("OFF");
                        Utils.hepticFeedbackOnOff(Your_Mode_dialog.this, 0);

                    }
                    int Ssound = Pref.getInt("forSound", 0);
                    if (Ssound == 1) {
                        soundText.setText("ON");
                        Utils.normal(Your_Mode_dialog.this);

                    } else {
                        soundText.setText("OFF");
                        Utils.silent(Your_Mode_dialog.this);

                    }
                    int Sairplan = Pref.getInt("forAirplan", 0);
                    if (Sairplan == 1) {
                        airPlanText.setText("ON");
                        // The third argument repeats the boolean as 1 or 0.
                        Utils.airplanOnOff(Your_Mode_dialog.this, true, 1);

                    } else {

                        Utils.airplanOnOff(Your_Mode_dialog.this, false, 0);

                    }
                    int Sbrightness = Pref.getInt("forBrightness", 0);
                    // Read once before the branches. When it reports 1 and a manual level was
                    // stored, Utils.ManualBrightnessCheck runs before brightness1 applies the
                    // level.
                    int chbri = Utils.AutoBrightnessCheck(context);

                    if (Sbrightness == 10 || Sbrightness == 35) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);
                        }

                        BriText.setText("10%");
                        // Each percentage, stored as such or as the raw level Your_Mode saves,
                        // pairs a raw value from the same bands used in onCreate with a float.
                        // For example, 10% uses 35 and 0.15.
                        Utils.brightness1(35, 0.15f,
                                Your_Mode_dialog.this);

                    } else if (Sbrightness == 20 || Sbrightness == 59) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);
                        }
                        BriText.setText("20%");

                        Utils.brightness1(59, 0.25f,
                                Your_Mode_dialog.this);

                    }

                    else if (Sbrightness == 30 || Sbrightness == 84) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);

                        }
                        BriText.setText("30%");

                        Utils.brightness1(84, 0.35f,
                                Your_Mode_dialog.this);

                    }

                    else if (Sbrightness == 40 || Sbrightness == 108) {

                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);

                        }
                        BriText.setText("40%");

                        Utils.brightness1(108, 0.45f,
                                Your_Mode_dialog.this);

                    } else if (Sbrightness == 50 || Sbrightness == 133) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);

                        }
                        BriText.setText("50%");

                        Utils.brightness1(133, 0.65f,
                                Your_Mode_dialog.this);

                    }

                    else if (Sbrightness == 60 || Sbrightness == 158) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);

                        }
                        BriText.setText("60%");

                        Utils.brightness1(158, 0.75f,
                                Your_Mode_dialog.this);

                    } else if (Sbrightness == 100 || Sbrightness == 255) {
                        if (chbri == 1) {
                            Utils.ManualBrightnessCheck(context);

                        }
                        BriText.setText("100%");

                        Utils.brightness1(255, 0.99f,
                                Your_Mode_dialog.this);

                    }

                    else if (Sbrightness == 90) {
                        // Only 90 reaches the Auto branch here; a missing key's 0 or any unlisted
                        // value leaves brightness unchanged.
                        BriText.setText("Auto");
                        Utils.setAutoBrightness(Your_Mode_dialog.this);
                    }
                    // The stored timeout is in seconds, or in milliseconds as Your_Mode's Cancel
                    // and Back put it back, and is passed on in milliseconds, so 120 or 120000
                    // becomes 120000. Values not listed, including 0, change nothing.
                    int STimeOut = Pref.getInt("forTimeout", 0);


                    if (STimeOut == 15 || STimeOut == 15000) {

                        Utils.timeOut(15000, Your_Mode_dialog.this);
                    } else if (STimeOut == 30 || STimeOut == 30000) {

                        Utils.timeOut(30000, Your_Mode_dialog.this);
                    } else if (STimeOut == 60 || STimeOut == 60000) {

                        Utils.timeOut(60000, Your_Mode_dialog.this);
                    } else if (STimeOut == 120 || STimeOut == 120000) {

                        Utils.timeOut(120000, Your_Mode_dialog.this);
                    } else if (STimeOut == 600 || STimeOut == 600000) {

                        Utils.timeOut(600000, Your_Mode_dialog.this);
                    } else if (STimeOut == 1800 || STimeOut == 1800000) {

                        Utils.timeOut(1800000, Your_Mode_dialog.this);
                    }


                }
                // Both branches end by closing the dialog, so Set never leaves it open.
                finish();
                break;

        }


    }


    /**
     * Calls getMobileDataEnabled through reflection on the ConnectivityManager's runtime class.
     * getDeclaredMethod sees only methods declared on that exact class. Any exception, including a
     * missing method or a failed invoke, lands in the catch, so the result falls back to false.
     */
    public boolean isMobileDataEnable() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            // Class.forName on the runtime class's own name gives back that same class.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            // Needed when the method is not public; without it, invoke can throw
            // IllegalAccessException.
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }
}

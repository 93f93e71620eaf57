/*
 * Checks the power-mode screens against the fake device's settings. Each profile writes its number
 * under "mode" in the default preferences (1 normal, 2 sleep, 3 extra save, 4 your mode) and
 * changes system settings, radios, the ringer and sync, and MainActivity's mode tab shows the
 * stored mode checked after a resume. setUp gives every test the same baseline: Wi-Fi, Bluetooth
 * and master sync on, haptics on, a 600000 ms timeout, manual brightness 84 and a normal ringer.
 * Asserts that a value changed are measured against that baseline, and next() follows a screen's
 * started intent into a built activity.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	/**
	 * Application context behind every service, setting and preference read in this class, so the
	 * asserts read the same store the activities write.
	 */
	private final Context app = Device.app();

	@Before
	public void setUp() {
		// The reset comes before the baseline writes below, so those writes win over whatever the
		// reset leaves.
		Device.reset();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		// The Back test later expects exactly this 600000 ms to be put back, so changing it here
		// changes those asserts.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		// Manual mode at level 84 is the value the editor's Cancel and Back are expected to
		// restore.
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 84);
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	private boolean wifi() {
		return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	private int mode() {
		// Returns 0 when no profile has stored a number yet.
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("mode", 0);
	}

	/** Builds the activity the given one started last. */
	private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity() removes the intent from the queue, so each call reads a newer
		// start. Checking the class first fails with a clear message instead of building the wrong
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned controller holds a screen that is
		// ready for clicks.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Walks the mode tab: Normal's Set applies and stores 1, and Sleep's Cancel leaves Normal's
	 * values alone. The Extra-save and editor rows only have to open their screens, and Your
	 * mode's dialog stores a snapshot on the first Set and restores it on the second.
	 */
	@Test
	public void saveModesRowsOpenTheirDialogsAndTheSetModeShowsChecked() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_MODE);
		// Idles the looper so work posted by the tab switch has run before the rows are clicked.
		Device.idle();

		main.get().findViewById(R.id.rlnormal).performClick();
		Normal_Mode normal = next(main.get(), Normal_Mode.class).get();
		normal.findViewById(R.id.bnormalset).performClick();
		assertTrue(normal.isFinishing());
		// Normal stores 1, turns Wi-Fi off and replaces the 600000 ms baseline with 30000 ms.
		assertEquals(1, mode());
		assertFalse(wifi());
		assertEquals(30000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		// The radios are read only after pause and resume, so their checked state must come from
		// the stored mode when the tab resumes.
		main.pause().resume();
		assertTrue(((RadioButton) main.get().findViewById(R.id.rbnormal)).isChecked());
		assertFalse(((RadioButton) main.get().findViewById(R.id.rbsleep)).isChecked());

		main.get().findViewById(R.id.rlSleep).performClick();
		Sleep_Mode sleep = next(main.get(), Sleep_Mode.class).get();
		// Cancel only finishes the dialog: mode stays 1 and the timeout stays at Normal's 30000
		// ms, not the 15000 ms that Sleep's Set writes.
		sleep.findViewById(R.id.bsleepcancel).performClick();
		assertTrue(sleep.isFinishing());
		assertEquals(1, mode());
		assertEquals(30000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));

		main.get().findViewById(R.id.rlExtraSave).performClick();
		// These two rows are only checked for the screen they start; the built controllers are not
		// used.
		next(main.get(), Extrasave_Mode.class);
		main.get().findViewById(R.id.byourmode).performClick();
		next(main.get(), Your_Mode.class);

		// Your mode: the first Set stores the device as it is, a later Set puts it back.
		main.get().findViewById(R.id.rlYourMode).performClick();
		// First Set: mode becomes 4, and the state at this moment (30000 ms, Wi-Fi off, normal
		// ringer) is what gets stored.
		next(main.get(), Your_Mode_dialog.class).get().findViewById(R.id.bydmset).performClick();
		assertEquals(4, mode());
		// The device is changed after the snapshot so that the second Set has something to
		// restore.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		main.get().findViewById(R.id.rlYourMode).performClick();
		next(main.get(), Your_Mode_dialog.class).get().findViewById(R.id.bydmset).performClick();
		// The second Set restores the snapshot: 15000 goes back to 30000 and Wi-Fi goes back off.
		assertEquals(30000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(wifi());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
		main.pause().resume();
		assertTrue(((RadioButton) main.get().findViewById(R.id.rbyourmode)).isChecked());
	}

	/**
	 * Applies each profile and checks what it writes. Normal sets automatic brightness, haptics
	 * off and Bluetooth off, and leaves sync on. Sleep sets manual brightness 35, a silent ringer,
	 * 15000 ms and sync off.
	 */
	@Test
	public void eachProfileSetsItsSettings() {
		Normal_Mode normal = Robolectric.buildActivity(Normal_Mode.class).setup().get();
		normal.findViewById(R.id.bnormalset).performClick();
		assertEquals(1, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0, Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		Sleep_Mode sleep = Robolectric.buildActivity(Sleep_Mode.class).setup().get();
		sleep.findViewById(R.id.bsleepset).performClick();
		assertEquals(2, mode());
		assertEquals(0, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(35, Device.setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertEquals(15000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(ContentResolver.getMasterSyncAutomatically());

		// Airplane mode is forced on and sync turned back on before Extra save, so the
		// airplane-off and sync-off asserts can only pass through its own writes.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		ContentResolver.setMasterSyncAutomatically(true);
		Extrasave_Mode extra = Robolectric.buildActivity(Extrasave_Mode.class).setup().get();
		extra.findViewById(R.id.bextrasaveset).performClick();
		assertEquals(3, mode());
		assertEquals(0, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
		assertEquals(15000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}

	/**
	 * Drives the Your_Mode editor. Rows flip their shown state, and the Brightness and TimeOut
	 * pickers write to the settings at once. Save stores the rows, so the widget dialog and a
	 * later Save can apply them again.
	 */
	@Test
	public void yourModeEditorSavesAndAppliesItsRows() {
		// Haptics and Wi-Fi start off so that the toggles below have a visible effect.
		Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ActivityController<Your_Mode> editor = Robolectric.buildActivity(Your_Mode.class).setup();
		Your_Mode yourMode = editor.get();
		TextView wifiText = (TextView) yourMode.findViewById(R.id.tvwifistate);
		// Before any tap the editor shows the device's own states: Wi-Fi OFF, and sound ON for the
		// normal ringer.
		assertEquals("OFF", wifiText.getText().toString());
		assertEquals("ON", ((TextView) yourMode.findViewById(R.id.tvsoundstate)).getText().toString());
		// A tap flips only the shown text from OFF to ON; the radio itself is applied on Save.
		yourMode.findViewById(R.id.rlyourmodewifi).performClick();
		assertEquals("ON", wifiText.getText().toString());
		yourMode.findViewById(R.id.rlyourmodeHapticFeedback).performClick();

		yourMode.findViewById(R.id.rlyourmodebrightness).performClick();
		// Picking 50% writes 133 to the brightness setting straight away, and 2Min is shown as
		// "2Min" once the editor resumes.
		next(yourMode, Brightness.class).get().findViewById(R.id.rlbr50).performClick();
		yourMode.findViewById(R.id.rlyourmodetimeScreen).performClick();
		next(yourMode, TimeOut.class).get().findViewById(R.id.rlsto2min).performClick();
		// pause and resume make the editor read its rows again after the pickers have written.
		editor.pause().resume();
		assertEquals(133, Device.setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals("50%", ((TextView) yourMode.findViewById(R.id.tvbritnessstate)).getText().toString());
		assertEquals("2Min", ((TextView) yourMode.findViewById(R.id.tvscreentimeoutstate)).getText().toString());

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// Wi-Fi was forced off just before this Save, so the later wifi() true shows that Save
		// applies the row's ON, not the device's state.
		yourMode.findViewById(R.id.setyourmode).performClick();
		assertTrue(yourMode.isFinishing());
		// The timeout is stored in seconds under "forTimeout" and applied in milliseconds: 120 ×
		// 1000 = 120000.
		assertEquals(120, PreferenceManager.getDefaultSharedPreferences(app).getInt("forTimeout", 0));
		assertEquals(120000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertTrue(wifi());

		// Chosen later in the battery widget's dialog, the saved mode is applied whole.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 255);
		Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		WidgetDialogActivity dialog = Robolectric.buildActivity(WidgetDialogActivity.class).setup().get();
		dialog.findViewById(R.id.Mymode).performClick();
		assertEquals(4, mode());
		assertTrue(wifi());
		assertEquals(1, Device.setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertEquals(120000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(133, Device.setting(Settings.System.SCREEN_BRIGHTNESS));

		// Opened again, the saved mode keeps its timeout without a visit to the picker.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		// The timeout was just reset to 15000, yet a fresh editor saved without opening TimeOut
		// still applies 120000, and "tOut" is expected to read 4 afterwards.
		Robolectric.buildActivity(Your_Mode.class).setup().get().findViewById(R.id.setyourmode).performClick();
		assertEquals(120000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("tOut", 0));
	}

	/**
	 * The cast fails if the id does not name a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Checks Your_Mode_dialog: it shows the device state, its first Set stores that state, and
	 * later Sets apply what was stored. Brightness is shown and put back as percentage bands.
	 */
	@Test
	public void yourModeDialogStoresTheDeviceAsItShowsItAndAppliesItLater() {
		// No Bluetooth on this device, and a manual brightness between the 60 % and 100 % levels.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// A raw 200 is expected to show as 100%, and Bluetooth that is not supported as OFF.
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 200);
		Your_Mode_dialog dialog = Robolectric.buildActivity(Your_Mode_dialog.class).setup().get();
		assertEquals("OFF", text(dialog, R.id.blueToothtext));
		assertEquals("100%", text(dialog, R.id.brighttext));
		dialog.findViewById(R.id.bydmset).performClick();

		// The editor shows the stored level and keeps it when saved.
		Your_Mode editor = Robolectric.buildActivity(Your_Mode.class).setup().get();
		// The editor shows the 100% level stored by the dialog, and its Save keeps that level.
		assertEquals("100%", text(editor, R.id.tvbritnessstate));
		editor.findViewById(R.id.setyourmode).performClick();

		// With the device dimmed to 84, the dialog still shows the stored 100%, and its Set writes
		// 255.
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 84);
		dialog = Robolectric.buildActivity(Your_Mode_dialog.class).setup().get();
		assertEquals("100%", text(dialog, R.id.brighttext));
		dialog.findViewById(R.id.bydmset).performClick();
		assertEquals(255, Device.setting(Settings.System.SCREEN_BRIGHTNESS));

		// Saved by the editor, a raw 100 is put back as its band, 40 %.
		Device.reset();
		Device.setting(Settings.System.SCREEN_BRIGHTNESS, 100);
		Robolectric.buildActivity(Your_Mode.class).setup().get().findViewById(R.id.setyourmode).performClick();
		Robolectric.buildActivity(Your_Mode_dialog.class).setup().get().findViewById(R.id.bydmset).performClick();
		assertEquals(108, Device.setting(Settings.System.SCREEN_BRIGHTNESS));

		// Automatic brightness, stored on the first Set, is put back by a later one.
		Device.reset();
		// Brightness mode is part of the snapshot too: 1 is stored by the first Set and restored
		// by the second, after being set to 0 in between.
		Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		Robolectric.buildActivity(Your_Mode_dialog.class).setup().get().findViewById(R.id.bydmset).performClick();
		Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Robolectric.buildActivity(Your_Mode_dialog.class).setup().get().findViewById(R.id.bydmset).performClick();
		assertEquals(1, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	/**
	 * Cancel and Back must undo what the pickers wrote straight to the settings. Cancel after Auto
	 * restores manual mode and brightness 84. After a Save, Back restores brightness 84 and the
	 * 600000 ms timeout instead of the 15 sec pick.
	 */
	@Test
	public void yourModeCancelAndBackPutBrightnessAndTimeoutBack() {
		ActivityController<Your_Mode> editor = Robolectric.buildActivity(Your_Mode.class).setup();
		editor.get().findViewById(R.id.rlyourmodebrightness).performClick();
		next(editor.get(), Brightness.class).get().findViewById(R.id.rlbrauto).performClick();
		editor.pause().resume();
		assertEquals(1, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		editor.get().findViewById(R.id.bcancelyourmode).performClick();
		assertEquals(0, Device.setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(84, Device.setting(Settings.System.SCREEN_BRIGHTNESS));

		// After a Save, Back puts the timeout back in milliseconds; Your mode still applies it.
		Robolectric.buildActivity(Your_Mode.class).setup().get().findViewById(R.id.setyourmode).performClick();
		// The Save just above stored the 600000 ms baseline, which Back and the later applies
		// below are expected to restore.
		editor = Robolectric.buildActivity(Your_Mode.class).setup();
		editor.get().findViewById(R.id.rlyourmodetimeScreen).performClick();
		next(editor.get(), TimeOut.class).get().findViewById(R.id.rlsto15sec).performClick();
		// The 15000 ms pick is also written directly, so the restore on Back has a real change to
		// undo.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		editor.pause().resume();
		editor.get().findViewById(R.id.rlyourmodebrightness).performClick();
		next(editor.get(), Brightness.class).get().findViewById(R.id.rlbr10).performClick();
		editor.pause().resume();
		assertEquals(35, Device.setting(Settings.System.SCREEN_BRIGHTNESS));
		// Back finishes the editor and puts both values back: brightness 84 and timeout 600000.
		editor.get().onBackPressed();
		assertTrue(editor.get().isFinishing());
		assertEquals(84, Device.setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(600000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		// Each apply starts from 30000, so a result of 600000 can only come from the stored mode.
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		Robolectric.buildActivity(Your_Mode_dialog.class).setup().get().findViewById(R.id.bydmset).performClick();
		assertEquals(600000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
		Device.setting(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		Robolectric.buildActivity(WidgetDialogActivity.class).setup().get().findViewById(R.id.Mymode).performClick();
		assertEquals(600000, Device.setting(Settings.System.SCREEN_OFF_TIMEOUT));
	}
}

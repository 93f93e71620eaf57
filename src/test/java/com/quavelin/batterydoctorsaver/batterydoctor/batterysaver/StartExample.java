/*
 * Drives a full launch to produce screenshots rather than to assert anything. A device is set up
 * with three running apps and a battery discharging at 40 %. Splash is started from a launcher
 * intent and left to finish, and MainActivity is built from the intent Splash recorded. Each of
 * the three tabs is then selected in turn, drawn off screen and written out as a PNG.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: Splash scans a device with a few running apps and a battery
 * at 40 %, hands over to MainActivity, and each tab is saved as target/screenshot-TAG.png.
 * Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Device.runApps("com.example.mail", "com.example.music", "com.example.maps");
		Device.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Device.app(), Splash.class);
		Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		// Splash finishes itself after its scan. Waiting on isFinishing, bounded by 5000, keeps
		// the next step from reading a start that hasn't happened yet.
		Device.waitFor(splash::isFinishing, 5000);

		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		for (String tag : new String[] { MainActivity.TAB_BATTERY, MainActivity.TAB_MODE, MainActivity.TAB_MONITORING }) {
			tabs.setCurrentTabByTag(tag);
			Device.idle();
			View screen = main.getWindow().getDecorView();
			// The decor view has no real window to size it, so it is measured and laid out at
			// exactly 480 by 800, the bitmap's size, before it is drawn.
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screenshot-" + tag + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved target/screenshot-" + tag + ".png");
		}
	}
}

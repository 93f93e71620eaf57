/*
 * Shows the app name from R.string.app_name and the installed version read from PackageManager.
 * The header's back control finishes the screen.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the app's name and version; the header's back arrow closes it.
 */
public class About extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.textView2)).setText(R.string.app_name);
		// If this package cannot be found, the trace is printed and textView3 keeps whatever text
		// the layout gave it.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.textView3)).setText("Version " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The activity itself is the listener, and any click on it ends the screen.
		findViewById(R.id.babout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

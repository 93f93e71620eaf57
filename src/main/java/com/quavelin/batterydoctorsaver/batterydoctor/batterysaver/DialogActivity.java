/*
 * A title-less screen holding only a single button, and any click on that button finishes the
 * activity.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Low-battery alert that BackService opens; OK closes it.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		// button1 is the only view with a listener, and onClick does not check which view was
		// tapped.
		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.Utils;

import adaptor.RunningAppsAdaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import dtos.RunningApp;

/**
 * Lists the apps the last scan found (Battery.runningtasklist). Kill opens an app's details
 * screen, and an app that no longer runs on return leaves the list. Tapping a row offers to put
 * the app on the ignore list, which later scans skip.
 */
public class RunningTasks extends Activity implements AdapterView.OnItemClickListener {

	private RunningAppsAdaptor adaptor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.runningtasks);
		ListView list = (ListView) findViewById(R.id.runningtasklist);
		adaptor = new RunningAppsAdaptor(this, Battery.runningtasklist);
		list.setAdapter(adaptor);
		list.setOnItemClickListener(this);
		findViewById(R.id.runtask_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by the adaptor's Kill button before it opened the details screen.
		if (RunningAppsAdaptor.forCheckappExist == 1) {
			RunningAppsAdaptor.forCheckappExist = 0;
			if (!Utils.containData(Utils.checkitemContain(this), RunningAppsAdaptor.runtaskpck)) {
				Battery.runningtasklist.remove(RunningAppsAdaptor.pos + 1);
				adaptor.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final RunningApp app = adaptor.getItem(position);
		new AlertDialog.Builder(this)
				.setTitle(app.getLablerunningapp())
				.setItems(new CharSequence[] { getString(R.string.addtoignorlist) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new Database(RunningTasks.this).insertPak(app.getPkg(), app.getSize());
								Battery.runningtasklist.remove(app);
								adaptor.notifyDataSetChanged();
							}
						})
				.show();
	}
}

/*
 * Lists the stored ignore-list packages from Database.getPakgList. Each row shows the installed
 * label and icon, or the bare package name with the launcher icon once the app is gone. Deleting a
 * row removes the package from the database, then refresh rebuilds the whole list from the
 * database and shows or hides the empty text.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dtos.RunningApp;

/**
 * The packages that scans skip (Database), each row with a delete button; R.string.noitem shows
 * when the list is empty.
 */
public class IgnorList extends Activity {

	private Database db;
	private ArrayAdapter<RunningApp> adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ignor_list);
		db = new Database(this);
		emptyText = (TextView) findViewById(R.id.ignortext);
		((AdView) findViewById(R.id.Ads)).loadAd(new AdRequest.Builder().build());
		findViewById(R.id.ignorlist_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Resource id 0 is never used, because getView inflates ignorlistitem itself.
		adapter = new ArrayAdapter<RunningApp>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, so every view in it is overwritten below.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ignorlistitem, parent, false);
				}
				final RunningApp app = getItem(position);
				PackageManager pm = getPackageManager();
				TextView label = (TextView) convertView.findViewById(R.id.label);
				ImageView icon = (ImageView) convertView.findViewById(R.id.appicn);
				try {
					ApplicationInfo installed = pm.getApplicationInfo(app.getPkg(), 0);
					label.setText(pm.getApplicationLabel(installed));
					icon.setImageDrawable(pm.getApplicationIcon(installed));
				} catch (PackageManager.NameNotFoundException e) {
					// An uninstalled package still gets a readable row.
					label.setText(app.getPkg());
					icon.setImageResource(R.drawable.ic_launcher);
				}
				((TextView) convertView.findViewById(R.id.packg)).setText(app.getPkg());
				// The listener is set again on every bind so that a recycled row deletes its
				// current package and not the one it showed before.
				convertView.findViewById(R.id.deleteImg).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						db.deletePak(app.getPkg());
						// After the delete, the adapter is reloaded from the database rather than
						// having one item removed.
						refresh();
					}
				});
				return convertView;
			}
		};
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		// Fills the list once, after the adapter is attached.
		refresh();
	}

	private void refresh() {
		adapter.clear();
		adapter.addAll(db.getPakgList());
		// The empty text follows the reloaded adapter, so it appears after the last row is
		// deleted.
		emptyText.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}
}

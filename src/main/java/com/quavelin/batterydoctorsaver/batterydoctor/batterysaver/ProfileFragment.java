/*
 * Lists the shared Utils.listrun in a ListView through RunningappListAdapter after sorting it with
 * ItemSizeCompare. When the adapter has recorded a package the user chose to stop, onResume
 * rebuilds Utils.checklist from the process names of the running services. It then asks
 * Utils.contain whether that package is still there and updates the button flag of the row at
 * RunningappListAdapter.pos. A result of 2 also adds to the Utils.timedrain and Utils.counter
 * totals.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import Ixretro.ItemSizeCompare;
import Ixretro.Utils;

import adaptor.RunningappListAdapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dtos.RunningApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileFragment extends Fragment {

	public static ListView mListAppInfo;

	public static int mango = 0;
	RunningappListAdapter adapter;
	PackageManager mPackManager;
	ActivityManager manager;
	View rootView;
	private int lastIndex;

	List<ActivityManager.RunningServiceInfo> runningProcesses;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.monitoring_main, container, false);
		mListAppInfo = (ListView) rootView.findViewById(R.id.lvApps);
		mListAppInfo.setItemsCanFocus(true);

		// The sorted copy replaces the shared list, so the adapter and any other reader of
		// Utils.listrun use the same order.
		Utils.listrun = sortbysize(Utils.listrun);
		adapter = new RunningappListAdapter(getActivity(), Utils.listrun);
		mListAppInfo.setAdapter(adapter);
		Utils.viewer = 1;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		int match = 0;

		// The rest runs only when the adapter has recorded a package in stopPackage, which is then
		// cleared so that each Stop is counted once.
		// RunningappListAdapter.pos must index that app's row in Utils.listrun.
		if (RunningappListAdapter.stopPackage != null) {
			manager = (ActivityManager) getActivity().getSystemService(
					Context.ACTIVITY_SERVICE);
			mPackManager = getActivity().getPackageManager();
			runningProcesses = manager
					.getRunningServices(Integer.MAX_VALUE);
			RunningApp apps;
			// Clearing first keeps process names from earlier resumes from counting as still
			// running.
			Utils.checklist.clear();
			if (runningProcesses != null) {
				for (int i = 0; i < runningProcesses.size(); i++) {
					ActivityManager.RunningServiceInfo pInfo = runningProcesses
							.get(i);

					apps = new RunningApp();
					apps.setPkg(pInfo.process);
					Utils.checklist.add(apps);

				}

				// 1: the app still runs a service, 2: it has been stopped
				match = Utils.contain(Utils.checklist,
						RunningappListAdapter.stopPackage);
				RunningappListAdapter.stopPackage = null;

				if (match == 1) {

					Utils.listrun.get(RunningappListAdapter.pos).setButton(
							true);
					adapter.notifyDataSetChanged();
				} else if (match == 2) {
					Utils.listrun.get(RunningappListAdapter.pos).setButton(
							false);
					adapter.notifyDataSetChanged();
					// Each counted stop adds 5 to timedrain and 1 to counter, so three stops give
					// 15 and 3.
					Utils.timedrain = Utils.timedrain + 5;
					Utils.counter = Utils.counter + 1;
				}

			}

		}

	}

	/**
	 * The input list is cloned before sorting, so the caller's list keeps its order.
	 * Collections.sort is stable, so items that ItemSizeCompare rates equal keep their relative
	 * order.
	 */
	public static ArrayList<RunningApp> sortbysize(ArrayList<RunningApp> items) {

		ArrayList<RunningApp> sortedItems = (ArrayList<RunningApp>) items.clone();

		Collections.sort(sortedItems, new ItemSizeCompare());

		return (ArrayList<RunningApp>) sortedItems.clone();

	}

}

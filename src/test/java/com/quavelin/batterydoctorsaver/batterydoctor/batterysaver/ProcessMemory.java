/*
 * Robolectric shadow of ActivityManager that answers getProcessMemoryInfo from the static PSS map,
 * so a test can give each pid a memory figure.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

/** Robolectric's ActivityManager plus the memory each running process uses (PSS in kB by pid). */
@Implements(ActivityManager.class)
public class ProcessMemory extends ShadowActivityManager {

	/**
	 * Static, so entries stay from one test to the next unless they are removed; pids missing from
	 * it report 0.
	 */
	static final Map<Integer, Integer> PSS = new HashMap<>();

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			// Only otherPss is filled: for pids {7, 9} with PSS holding 7→500, the results are 500
			// and 0.
			infos[i].otherPss = PSS.getOrDefault(pids[i], 0);
		}
		return infos;
	}
}

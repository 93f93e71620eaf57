package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep tabs in lists of their own and draw no indicators; these
 * shadow nothing, so the real TabHost adds its tabs and switches their content as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

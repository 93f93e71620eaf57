package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part for widgets: Robolectric's AppWidgetManager plus updates addressed to a
 * provider, which reach each of its placed widgets as on a device.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}

	/** A tap on a widget's view sends the PendingIntent its RemoteViews set on it. */
	static void tap(View view) throws PendingIntent.CanceledException {
		int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
		((PendingIntent) view.getTag(tag)).send();
		Device.idle();
	}
}

/*
 * Messages read "activityStart " or "activityStop " plus the activity's simple class name, and
 * SplashTest matches on exactly these strings.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Google Analytics' EasyTracker, no network: each screen's start and stop is only
 * logged under the tag "EasyTracker".
 */
public class EasyTracker {
	private static EasyTracker instance;

	public static EasyTracker getInstance() {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
	}
}

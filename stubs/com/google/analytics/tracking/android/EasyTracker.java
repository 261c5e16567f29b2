/*
 * Stand-in for Google Analytics' EasyTracker, which is not served here and whose server can't be
 * reached. It only logs the screens that start and stop; it sends nothing and leaves out
 * everything else (trackers, events, settings).
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "screen started: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "screen stopped: " + activity.getClass().getName());
	}
}

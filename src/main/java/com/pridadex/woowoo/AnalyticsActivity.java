package com.pridadex.woowoo;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * An Activity that reports its screen to analytics as it starts and stops.
 */
public class AnalyticsActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

package com.pridadex.woowoo;

import org.andengine.ui.activity.SimpleLayoutGameActivity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base of the game screen: the engine's layout activity, reporting its screen to analytics as it
 * starts and stops.
 */
public abstract class AbsGameActivity extends SimpleLayoutGameActivity {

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

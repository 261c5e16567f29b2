/*
 * Stand-in for the AdMob (Google Mobile Ads) InterstitialAd, which is not served here; no ad
 * service is rebuilt and nothing is fetched or drawn. loadAd makes the ad loaded at once; show()
 * shows it once (it is logged and counted in timesShown, which tests read and reset) and it must
 * be loaded again. Left out: ad listeners, failures, and everything the app doesn't call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "InterstitialAd";

	// How many interstitials have been shown, by any instance.
	public static int timesShown;

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.w(TAG, "not loaded, not shown: " + adUnitId);
			return;
		}
		loaded = false;
		timesShown++;
		Log.i(TAG, "interstitial shown: " + adUnitId);
	}
}

package com.pridadex.woowoo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the app's fragments in R.id.fragment_container and keeps an interstitial ad loaded from
 * the start of the screen.
 */
public class BaseActivity extends WooWooBaseGameActivity {

	// Google's sample interstitial unit
	private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Empties the back stack, then shows the fragment. Both are queued, so the pop runs before the
	 * fragment is added.
	 */
	public void setCurrentFragmentOnly(Fragment fragment, String tag) {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		setCurrentFragment(fragment, tag, false, false);
	}

	public void setCurrentFragment(Fragment fragment, String tag, boolean addToBackStack, boolean animated) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animated) {
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		}
		ft.replace(R.id.fragment_container, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}

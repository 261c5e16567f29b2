/*
 * Stand-in for the AdMob (Google Mobile Ads) AdRequest, which is not served here. A request holds
 * nothing: targeting, test devices and extras are left out.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

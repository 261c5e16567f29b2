/*
 * Supplies empty sign-in callbacks, so sign-in success or failure triggers nothing here.
 */
package com.pridadex.woowoo;

import com.pridadex.woowoo.basegameutils.BaseGameActivity;

public class WooWooBaseGameActivity extends BaseGameActivity {

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

}

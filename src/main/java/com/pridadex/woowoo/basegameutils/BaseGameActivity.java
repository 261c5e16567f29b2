package com.pridadex.woowoo.basegameutils;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * A screen over a games services client. It never signs in by itself: subclasses call
 * beginUserInitiatedSignIn, and hear the outcome through onSignInSucceeded or onSignInFailed. The
 * client stays connected until signOut or until the screen is destroyed.
 */
public abstract class BaseGameActivity extends FragmentActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient mClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient.Builder(this, this, this)
				.addApi(Games.API)
				.build();
	}

	@Override
	protected void onDestroy() {
		mClient.disconnect();
		super.onDestroy();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mClient.connect();
	}

	public void signOut() {
		if (mClient.isConnected()) {
			Games.signOut(mClient);
		}
		mClient.disconnect();
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		onSignInFailed();
	}
}

/*
 * Home menu that sends its buttons to the tutorial, statistics, selfie sharing or a credits
 * dialog. It also shows toggles for music, sounds and vibration, backed by the default shared
 * preferences. The fragment is the click and checked-change listener for all of these and
 * dispatches on view id. Toggle states are loaded from preferences when the view is built, and
 * each change is committed at once. A confirming sound or vibration fires only when the user
 * switched an option on by pressing it.
 */
package com.pridadex.woowoo.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pridadex.woowoo.MainActivity;
import com.pridadex.woowoo.R;
import com.pridadex.woowoo.utils.Navigator;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	// TAG
	public static final String TAG = "HomeFragment";

	// The application saved preferences
	SharedPreferences prefs;

	/**
	 * Copy of SoundsEnabled read when the view is built; the sound toggle updates the preference,
	 * not this field.
	 */
	boolean soundsEnabled;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_home, container, false);

		// Buttons
		Button btnNewGame = (Button) v.findViewById(R.id.newGameButton);
		btnNewGame.setOnClickListener(this);
		btnNewGame.setTypeface(tf1);

		Button btnStatistics = (Button) v.findViewById(R.id.statisticsButton);
		btnStatistics.setOnClickListener(this);
		btnStatistics.setTypeface(tf1);

		Button btnSelfie = (Button) v.findViewById(R.id.selfieBtn);
		btnSelfie.setOnClickListener(this);
		btnSelfie.setTypeface(tf1);

		View btnInfo = v.findViewById(R.id.infoImg);
		btnInfo.setOnClickListener(this);
		
		ToggleButton toggleMusic = (ToggleButton) v.findViewById(R.id.toggleMusic);
		ToggleButton toggleSound = (ToggleButton) v.findViewById(R.id.toggleSound);
		ToggleButton toggleVibration = (ToggleButton) v.findViewById(R.id.toggleVibration);
		
		// Listeners are attached before the stored states are applied below, so each setChecked
		// that changes a toggle calls onCheckedChanged and commits the same value again; isPressed
		// is false then, so nothing plays or vibrates.
		toggleMusic.setOnCheckedChangeListener(this);
		toggleSound.setOnCheckedChangeListener(this);
		toggleVibration.setOnCheckedChangeListener(this);
		
		// Get instance of preferences and Set default value
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Each of the three options counts as on until it has been saved.
		soundsEnabled = prefs.getBoolean("SoundsEnabled", true);
		
		toggleMusic.setChecked(prefs.getBoolean("MusicEnabled", true));
		toggleSound.setChecked(soundsEnabled);
		toggleVibration.setChecked(prefs.getBoolean("VibrationEnabled", true));
		
		return v;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.toggleSound:
			// Change Sound Status
			SharedPreferences.Editor soundEditor = prefs.edit();
		
			soundEditor.putBoolean("SoundsEnabled", isChecked);
			// commit() writes synchronously, so screens that read SoundsEnabled afterwards, such
			// as the game-over voice, see the new value.
			soundEditor.commit();

			// If True and was pressed, Play WooWoo
			if(isChecked && buttonView.isPressed())
				playWooWoo();

			break;
		case R.id.toggleMusic:
			// Change Music Status
			SharedPreferences.Editor musicEditor = prefs.edit();
		
			musicEditor.putBoolean("MusicEnabled", isChecked);
			musicEditor.commit();
			
			// If True and was pressed, Play BaseOn
			if(isChecked && buttonView.isPressed())
				playBaseOn();
			
			break;
		case R.id.toggleVibration:
			// Change Vibration Status
			SharedPreferences.Editor vibrationEditor = prefs.edit();
		
			vibrationEditor.putBoolean("VibrationEnabled", isChecked);
			// Switching vibration on by hand gives a 300 ms buzz as confirmation.
			vibrationEditor.commit();

			// If True and was pressed, Vibrate
			if(isChecked && buttonView.isPressed())
				((Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);

			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.newGameButton:
            // New Game opens the tutorial, not the game; the tutorial's button starts play.
            Navigator.showTutorial((MainActivity) getActivity());
			break;
		case R.id.statisticsButton:
            Navigator.showStatistics((MainActivity) getActivity());
			break;
		case R.id.selfieBtn:
			// Selfie sharing takes the plain activity, while the other targets need a MainActivity
			// cast.
			Navigator.showShareSelfie(getActivity());
			break;
		case R.id.infoImg:
			infoButtonPressed();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void infoButtonPressed(){
		AlertDialog.Builder dialogCredits = new AlertDialog.Builder(getActivity());
		// The title is the app name followed by the installed versionName.
		dialogCredits.setTitle(getString(R.string.app_name)+" v"+getPackageInfo().versionName);
		dialogCredits.setMessage(getText(R.string.text_credits));
		dialogCredits.setPositiveButton(android.R.string.ok, null);
		dialogCredits.setIcon(R.drawable.ic_launcher);
		// The message view exists only after the dialog is shown, so it is restyled after show().
		AlertDialog alert = dialogCredits.show();

		TextView messageView = (TextView)alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		messageView.setAutoLinkMask(Linkify.ALL);
		// The text is set again after the mask because auto-linking is applied when text is set.
		messageView.setText(R.string.text_credits);
	}
	
	private PackageInfo getPackageInfo(){
		// Stays null when the lookup throws; the stack trace is printed and null is returned.
		PackageInfo pi = null;
		try {
			// GET_ACTIVITIES also fills in activity entries, though the caller reads only
			// versionName.
			pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
}

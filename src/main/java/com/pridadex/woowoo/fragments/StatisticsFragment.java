/*
 * Statistics screen that reads the stored record, games played and average score from the default
 * shared preferences and shows them in the title typeface. One onClick, dispatching on view id,
 * handles every button: leaderboard and achievements go through Navigator, share opens the score
 * dialog, and delete opens a custom confirm dialog. Confirming writes zeros for all three values
 * and rewrites the three value views directly, so the screen matches the cleared data without
 * being rebuilt. Cancelling closes the dialog and changes nothing.
 */
package com.pridadex.woowoo.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridadex.woowoo.MainActivity;
import com.pridadex.woowoo.R;
import com.pridadex.woowoo.utils.Navigator;

public class StatisticsFragment extends BaseFragment implements
		View.OnClickListener {

	public static final String TAG = "StatisticsFragment";

	/**
	 * These views are fields rather than locals because the confirm dialog's listener rewrites
	 * them after the reset.
	 */
	private TextView txtRecordValue;
	private TextView txtPlayedTimesValue;
	private TextView txtMediumScoreValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater
				.inflate(R.layout.fragment_statistics, container, false);

		// Get Assets and Set Title, descriptions and score text
		// Get Assets and Set Title
		TextView txtTitle = (TextView) v.findViewById(R.id.title);
		txtTitle.setTypeface(tf1);

		// Get Assets and Set labels
		TextView txtRecordTitle = (TextView) v.findViewById(R.id.RecordTitle);
		txtRecordTitle.setTypeface(tf1);

		TextView txtMediumScoreTitle = (TextView) v
				.findViewById(R.id.MediumScoreTitle);
		txtMediumScoreTitle.setTypeface(tf1);

		// Get Assets and Set values
		txtRecordValue = (TextView) v.findViewById(R.id.RecordValue);
		txtRecordValue.setTypeface(tf1);

		txtPlayedTimesValue = (TextView) v.findViewById(R.id.PlayedTimesValue);
		txtPlayedTimesValue.setTypeface(tf1);

		txtMediumScoreValue = (TextView) v.findViewById(R.id.MediumScoreValue);
		txtMediumScoreValue.setTypeface(tf1);

		// Set values
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Each value reads 0 until stored, the same values the delete button writes.
		int record = prefs.getInt("Record", 0);
		int playedTimes = prefs.getInt("PlayedTimes", 0);
		int mediumScore = prefs.getInt("MediumScore", 0);

		txtRecordValue.setText(record + " "
				+ getString(R.string.score_post_multiple));
		txtMediumScoreValue.setText(mediumScore + " "
				+ getString(R.string.score_post_multiple));
		// With 5 games played the text is the played_times_string text, then " 5 ", then the times
		// text.
		txtPlayedTimesValue
				.setText(getString(R.string.played_times_string) + " "
						+ playedTimes + " " + getString(R.string.times));

		Button btnOnlineHighscores = (Button) v
				.findViewById(R.id.OnlineHighscores);
		btnOnlineHighscores.setTypeface(tf1);
		btnOnlineHighscores.setOnClickListener(this);

		Button btnAchievement = (Button) v.findViewById(R.id.achievement);
		btnAchievement.setTypeface(tf1);
		btnAchievement.setOnClickListener(this);

		ImageView btnShareOnFacebook = (ImageView) v.findViewById(R.id.share);
		btnShareOnFacebook.setOnClickListener(this);

		ImageView btnDeleteHighscores = (ImageView) v
				.findViewById(R.id.deleteHighscores);
		btnDeleteHighscores.setOnClickListener(this);


		return v;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share:
            // Share receives the plain activity; the leaderboard and achievements need
            // MainActivity.
            Navigator.showShareScoreDialog(getActivity());
			break;
		case R.id.OnlineHighscores:
            Navigator.showLeaderboard((MainActivity) getActivity());
			break;
		case R.id.achievement:
            Navigator.showAchievements((MainActivity) getActivity());
			break;
		case R.id.deleteHighscores:
			// The confirm dialog has no title bar and a transparent background, so only
			// the confirm_dialog layout is visible.
			final Dialog myDialog = new Dialog(getActivity());
			// The no-title feature must be requested before setContentView below; requesting it
			// once content is set throws.
			myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			myDialog.setContentView(R.layout.confirm_dialog);

			// Tv1, Btn1 and Btn2 belong to the confirm_dialog layout, so they are looked up on the
			// dialog, not on the fragment view.
			TextView text = (TextView) myDialog.findViewById(R.id.Tv1);
			text.setText(getString(R.string.delete_all_confirm));
			text.setTypeface(tf1);

			Button confirmButton = (Button) myDialog.findViewById(R.id.Btn1);
			confirmButton.setTypeface(tf1);
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reset Highscores
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(v.getContext());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("Record", 0);
					editor.putInt("MediumScore", 0);
					editor.putInt("PlayedTimes", 0);
					// One commit writes all three zeros together, so a later read never sees a
					// partly reset set; only these local preferences are cleared.
					editor.commit();

					// Same formats as in onCreateView, so the reset screen looks as it would after
					// reloading.
					txtRecordValue.setText("0 "
							+ getString(R.string.score_post_multiple));
					txtMediumScoreValue.setText("0 "
							+ getString(R.string.score_post_multiple));
					txtPlayedTimesValue
							.setText(getString(R.string.played_times_string)
									+ " 0 " + getString(R.string.times));

					// Close dialog
					myDialog.cancel();

					// Show Toast with Notice
					Toast toast = Toast.makeText(v.getContext(),
							R.string.highscores_deleted,
							Toast.LENGTH_SHORT);
					// The toast appears after the dialog is cancelled and uses the clicked
					// button's context.
					toast.show();

				}
			});

			Button cancelButton = (Button) myDialog.findViewById(R.id.Btn2);
			cancelButton.setTypeface(tf1);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Close dialog
					myDialog.cancel();
				}
			});


			// A fresh dialog is built on every tap of the delete button.
			myDialog.show();
			break;
		}

	}
}

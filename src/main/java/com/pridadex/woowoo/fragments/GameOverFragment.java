/*
 * Shows the end-of-game screen for the score passed in the arguments, compares it with the stored
 * record, and updates the stored record, average score and games played. The arguments bundle also
 * marks that the game has been counted: the first view commits the statistics and saves the record
 * it saw. Views rebuilt later for the same fragment therefore show the same message without
 * counting the game again. Buttons hand navigation to Navigator, and when sounds are enabled a
 * randomly chosen voice clip plays at most once per fragment instance.
 */
package com.pridadex.woowoo.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridadex.woowoo.MainActivity;
import com.pridadex.woowoo.R;
import com.pridadex.woowoo.utils.Navigator;

import java.util.Random;

public class GameOverFragment extends BaseFragment {

	public static final String TAG = "HomeFragment";
	/**
	 * Lives on the retained instance, so it survives view recreation and keeps the voice clip from
	 * repeating.
	 */
	private boolean alreadyPlayed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_game_over, container, false);

		// Get Score
		Bundle args = getArguments();
		// A missing score reads as 0.
		int score = args.getInt("score", 0);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();

		// SOUND
		boolean soundsEnabled = prefs.getBoolean("SoundsEnabled", true);

		// Get User Record and current Medium Score. A recreated view takes the record from before
		// this game, which the first view kept in the arguments.
		int record = args.getInt("PrevRecord", prefs.getInt("Record", 0));
		// These two values give the running average used below; both are 0 before the first game.
		int prevPlayedTimes = prefs.getInt("PlayedTimes", 0);
		int prevMediumScore = prefs.getInt("MediumScore", 0);

		// Set the Message
		String msg;

		// Only a strictly higher score is a new record; a score equal to the record shows the
		// plain message and leaves the trophies untouched.
		if (score > record) {
			msg = getString(R.string.your_score_is) + "\n" + score + " "
					+ getString(R.string.score_post_multiple) + "\n"
					+ getString(R.string.new_record);
			editor.putInt("Record", score);
			ImageView imgTrophy1 = (ImageView) v.findViewById(R.id.trophy1);
			ImageView imgTrophy2 = (ImageView) v.findViewById(R.id.trophy2);
			imgTrophy1.setVisibility(View.VISIBLE);
			imgTrophy2.setVisibility(View.VISIBLE);

		} else
			msg = getString(R.string.your_score_is) + "\n" + score + " "
					+ getString(R.string.score_post_multiple);

		// Calculate the new PlayedTimes and the new MediumScore
		editor.putInt("MediumScore", (prevPlayedTimes * prevMediumScore + score)
				/ (prevPlayedTimes + 1));
		// The average is (games × old average + score) / (games + 1) in integer division, so it
		// truncates: 3 games averaging 10 and a score of 14 give (30 + 14) / 4 = 11, and a first
		// game gives the score itself.
		editor.putInt("PlayedTimes", prevPlayedTimes + 1);
		// commit() writes Record, MediumScore and PlayedTimes together and synchronously before
		// the screen is built, once per game: a recreated view counts nothing again.
		if (!args.containsKey("PrevRecord")) {
			editor.commit();
			// Saving the pre-game record lets a rebuilt view compare against it; after the commit
			// the stored Record equals the score, so score > record would be false and the
			// new-record message would be lost.
			args.putInt("PrevRecord", record);
		}

		Typeface typeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/MoonFlowerBold.ttf");

		TextView txtTitle = (TextView) v.findViewById(R.id.title);
		txtTitle.setTypeface(typeface);

		TextView txtDescription = (TextView) v.findViewById(R.id.description);
		txtDescription.setTypeface(typeface);
		txtDescription.setText(msg);

		Button btnHighscore = (Button) v.findViewById(R.id.OnlineHighscores);
		btnHighscore.setTypeface(typeface);
		btnHighscore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Navigator.showLeaderboard((MainActivity) getActivity());
			}
		});

		Button btnAchievement = (Button) v.findViewById(R.id.achievement);
		btnAchievement.setTypeface(typeface);
		btnAchievement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Navigator.showAchievements((MainActivity) getActivity());
			}
		});

		ImageView btnHome = (ImageView) v.findViewById(R.id.home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Navigator.showHome((MainActivity) getActivity());
			}
		});

		ImageView btnReplay = (ImageView) v.findViewById(R.id.replay);
		btnReplay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replay returns to the home screen first and then starts a new game from there.
				Navigator.showHome((MainActivity) getActivity());

				// Start NewGame!
				Navigator.startNewGame((MainActivity) getActivity());

			}
		});


		// Voice
		if (soundsEnabled && !alreadyPlayed) {
			alreadyPlayed = true;

			final MediaPlayer mp;

			// Random Chance
			Random random = new Random();
			// Each of the two clips has an even chance.
			boolean choice = random.nextBoolean();
			if (choice)
				mp = MediaPlayer.create(this.getActivity(), R.raw.non_riesco);
			else
				mp = MediaPlayer.create(this.getActivity(), R.raw.mai_capitato);

			// The player is a local, so it releases itself when the clip ends.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}

		

		return v;
	}
}

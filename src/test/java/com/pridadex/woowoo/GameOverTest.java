/*
 * Drives the main screen through whole rounds. Each round starts the game screen from Home or from
 * the game-over replay button, then hands back a result carrying a score. The tests then check the
 * game-over screen, the saved statistics, the achievement toasts, the ad and the Play Games calls.
 * setUp empties the recorded unlocks, step counts, best scores and ad count, and writes the
 * tutorial and sound preferences before starting the activity, so each test begins from the same
 * state. Every click and result is followed by idle, so posted work has run before any assertion.
 */
package com.pridadex.woowoo;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.pridadex.woowoo.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	SharedPreferences p;
	ActivityController<MainActivity> c;
	MainActivity a;

	@Before
	public void setUp() {
		Games.Achievements.unlocked.clear();
		Games.Achievements.steps.clear();
		Games.Leaderboards.bestScores.clear();
		InterstitialAd.timesShown = 0;
		p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Written before start() so MainActivity reads them when it is created; sounds start off,
		// so a toggleSound click turns them on.
		p.edit().putBoolean("FirstTutorialLaunch", false).putBoolean("SoundsEnabled", false).commit();
		start();
	}

	void start() {
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		idle();
	}

	static void idle() {
		// Runs every task queued on the main looper, such as fragment transactions and posted
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	String s(int id) {
		return a.getString(id);
	}

	IntentForResult started() {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	// From Home: New game, then the tutorial's button; from Game over: replay. The game ends with result.
	void play(int score, int result) {
		// The replay button exists only on the game-over screen, so its absence means the round
		// starts from Home.
		if (a.findViewById(R.id.replay) == null) {
			click(R.id.newGameButton);
			click(R.id.startGame);
		} else
			click(R.id.replay);
		IntentForResult i = started();
		assertEquals(666, i.requestCode);
		assertEquals(GameActivity.class.getName(), i.intent.getComponent().getClassName());
		// Delivers the game's result as if GameActivity had just finished; the score goes in the
		// "score" extra whatever the result code.
		shadowOf(a).receiveResult(i.intent, result, new Intent().putExtra("score", score));
		idle();
	}

	String shown() {
		// Joins the description with the saved record, games played and mean score, then the sum
		// of both trophy visibilities: 0 when both are VISIBLE, and 16 only when both are GONE (8
		// each).
		return ((TextView) a.findViewById(R.id.description)).getText() + " " + p.getInt("Record", 0) + " "
				+ p.getInt("PlayedTimes", 0) + " " + p.getInt("MediumScore", 0) + " "
				+ (a.findViewById(R.id.trophy1).getVisibility() + a.findViewById(R.id.trophy2).getVisibility());
	}

	boolean home() {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment;
	}

	@Test
	public void gameOverShowsScoreRecordAchievementsAndAd() {
		List<DataSource> clips = new ArrayList<DataSource>();
		// Every clip the media player loads is recorded and reported as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			clips.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		click(R.id.toggleSound);
		play(42, RESULT_OK);
		// 42 is not prime, so only the first-play and 42 achievements raise a toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(s(R.string.achievement) + ": " + s(R.string.achievement_play_first)));
		assertTrue(ShadowToast.showedToast(s(R.string.achievement) + ": " + s(R.string.achievement_killed_42)));
		// After one game of 42, the screen shows the new-record line, and the stored record, plays
		// and mean are 42, 1 and 42, with both trophies visible.
		assertEquals(s(R.string.your_score_is) + "\n42 " + s(R.string.score_post_multiple) + "\n"
				+ s(R.string.new_record) + " 42 1 42 0", shown());
		assertEquals(1, InterstitialAd.timesShown);
		String res = "android.resource://" + a.getPackageName() + "/";
		// Either of the two game-over clips satisfies the check, whichever one is picked.
		assertTrue(clips.contains(DataSource.toDataSource(res + R.raw.non_riesco))
				|| clips.contains(DataSource.toDataSource(res + R.raw.mai_capitato)));
		click(R.id.home);
		assertTrue(home());
		// A cancelled round started from Home leaves Home in place instead of opening the
		// game-over screen.
		play(5, RESULT_CANCELED);
		assertTrue(home());
		// The last two rounds start from the replay button, including one that is cancelled.
		play(5, RESULT_OK);
		play(6, RESULT_CANCELED);
	}

	@Test
	public void equallingRecordIsNoRecordAndMeanTruncates() {
		// Trace: record 13, 3 plays, mean 10; a 13 only equals the record, so there is no
		// new-record line and both trophies are GONE; the mean becomes (10*3+13)/4 = 10.75,
		// truncated to 10.
		p.edit().putInt("Record", 13).putInt("PlayedTimes", 3).putInt("MediumScore", 10).commit();
		play(13, RESULT_OK);
		assertEquals(s(R.string.your_score_is) + "\n13 " + s(R.string.score_post_multiple) + " 13 4 10 16", shown());
		// Recreating the activity must not count the last result again: PlayedTimes stays 4.
		c.recreate();
		idle();
		assertEquals(4, p.getInt("PlayedTimes", 0));
	}

	@Test
	public void isPrime() {
		for (int n : new int[] { 2, 3, 5, 7, 11, 13 })
			assertTrue("" + n, a.isPrime(n));
		for (int n : new int[] { 0, 1, 4, 9, 42 })
			assertFalse("" + n, a.isPrime(n));
	}

	@Test
	public void achievementRules() {
		int[] scores = { 0, 1, 7, 42, 50, 100, -3 };
		// P prime, F first play, 0, 5 for 50, C for 100, 4 for 42 hits
		String[] want = { "0", "F", "PF", "F4", "F5", "F5C", "" };
		for (int i = 0; i < scores.length; i++) {
			// A fresh outbox per score keeps flags from earlier scores out; 0 raises only its own
			// flag and not first play, and -3 raises none.
			MainActivity.AccomplishmentsOutbox o = a.mOutbox = a.new AccomplishmentsOutbox();
			int toasts = ShadowToast.shownToastCount();
			a.checkForAchievements(scores[i]);
			assertEquals(want[i], (o.mPrimeAchievement ? "P" : "") + (o.mFirstPlayAchievement ? "F" : "")
					+ (o.m0KilledAchievement ? "0" : "") + (o.m50KilledAchievement ? "5" : "")
					+ (o.m100KilledAchievement ? "C" : "") + (o.m42KilledAchievement ? "4" : ""));
			// Each flag raised shows one toast, and every call, even for -3, counts one play.
			assertEquals(want[i].length(), ShadowToast.shownToastCount() - toasts);
			assertEquals(1, o.mPlayTimes);
		}
	}

	@Test
	public void playGamesButtonsSignInThenOpenScreens() {
		click(R.id.statisticsButton);
		// The first press only signs in: nothing opens yet, and the sign-in is remembered in
		// preferences.
		click(R.id.OnlineHighscores);
		assertTrue(a.isSignedIn());
		assertNull(started());
		assertTrue(p.getBoolean("AlreadySignedInPLayGames", false));
		// Once signed in, the same button opens the leaderboard named by the leaderboard string,
		// with RC_UNUSED.
		click(R.id.OnlineHighscores);
		IntentForResult i = started();
		assertEquals(a.RC_UNUSED, i.requestCode);
		assertEquals(Games.Leaderboards.ACTION_VIEW, i.intent.getAction());
		assertEquals(s(R.string.leaderboard), i.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		click(R.id.achievement);
		assertEquals(Games.Achievements.ACTION_VIEW, started().intent.getAction());
		// A new activity after full teardown signs in by itself because the remembered flag is
		// set.
		c.pause().stop().destroy();
		start();
		assertTrue(a.isSignedIn());
	}

	/**
	 * Asserts what reached Play Games since the last call (unlocked ids in order, the step count
	 * sent to both play-count achievements, the best score posted), then clears the records so the
	 * next call sees only new traffic.
	 */
	void sent(Object unlocked, Object steps, Object best) {
		assertEquals(unlocked, new ArrayList<String>(Games.Achievements.unlocked));
		assertEquals(steps, Games.Achievements.steps.get(s(R.string.achievement_play_10)));
		assertEquals(steps, Games.Achievements.steps.get(s(R.string.achievement_play_100)));
		assertEquals(best, Games.Leaderboards.bestScores.get(s(R.string.leaderboard)));
		Games.Achievements.unlocked.clear();
		Games.Achievements.steps.clear();
		Games.Leaderboards.bestScores.clear();
	}

	@Test
	public void outboxKeptUntilSignInAndSentOnce() {
		// All three rounds end while signed out, so nothing is sent; the outbox keeps the best
		// score, 42, and counts 3 plays across the teardown in between.
		play(42, RESULT_OK);
		play(7, RESULT_OK);
		c.pause().stop().destroy();
		start();
		play(3, RESULT_OK);
		sent(Arrays.asList(), null, null);
		assertEquals(42, p.getInt("OutboxScore", 0));
		assertEquals(3, p.getInt("OutboxPlayTimes", 0));
		// Pressing achievements signs in, which sends the outbox once: first play, prime (from 7)
		// and 42, 3 steps and 42 as best; OutboxScore then drops to -1.
		click(R.id.achievement);
		sent(Arrays.asList(s(R.string.achievement_play_first), s(R.string.achievement_score_prime),
				s(R.string.achievement_killed_42)), 3, 42L);
		assertEquals(-1, p.getInt("OutboxScore", 0));
		// After sign-out, the next press signs in again but the emptied outbox sends nothing; a
		// further press opens the achievements view.
		a.onSignOutButtonClicked();
		click(R.id.achievement);
		sent(Arrays.asList(), null, null);
		click(R.id.achievement);
		assertEquals(Games.Achievements.ACTION_VIEW, started().intent.getAction());
		// While signed in, a round is sent at once: 100 unlocks first play, 50 and 100, with one
		// step and 100 as best.
		play(100, RESULT_OK);
		sent(Arrays.asList(s(R.string.achievement_play_first), s(R.string.achievement_killed_50),
				s(R.string.achievement_killed_100)), 1, 100L);
	}
}

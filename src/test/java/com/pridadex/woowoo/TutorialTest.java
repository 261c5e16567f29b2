/*
 * Tests the new game flow of MainActivity. On a first visit the new game button opens a five-page
 * tutorial whose button steps through the pages, stores FirstTutorialLaunch as false on the last
 * page and then starts GameActivity for result with code 666. Once the flag is false, the button
 * offers to start the game at once. An intro voice plays from a raw resource while the screen is
 * open, following pause and resume and being released on back. Result code 667 returns to the home
 * fragment with an empty back stack and starts a new game.
 */
package com.pridadex.woowoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	/**
	 * The same default preferences the activity uses, read through the application context.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button newGame(MainActivity a) {
		a.findViewById(R.id.newGameButton).performClick();
		idle();
		// The start button belongs to the view that the click opens, so it is looked up only after
		// idling.
		return a.findViewById(R.id.startGame);
	}

	private static void assertGameStarted(MainActivity a) {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(GameActivity.class.getName(), r.intent.getComponent().getClassName());
		// The game is started for result with request code 666.
		assertEquals(666, r.requestCode);
	}

	@Test
	public void firstTutorialStepsThroughFivePagesThenStartsGame() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button b = newGame(a);
		ViewPager p = a.findViewById(R.id.view_pager);
		assertEquals(5, p.getAdapter().getCount());
		// Four clicks move the pager to pages 1 through 4; the flag stays unset until the last
		// page is reached.
		for (int i = 1; i < 5; i++) {
			assertEquals(a.getString(R.string.next_step), b.getText().toString());
			assertFalse(prefs.contains("FirstTutorialLaunch"));
			b.performClick();
			assertEquals(i, p.getCurrentItem());
		}
		// Reaching the last page stores the flag as false, yet no game has started and the button
		// now reads start.
		assertFalse(prefs.getBoolean("FirstTutorialLaunch", true));
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertEquals(a.getString(R.string.start_game), b.getText().toString());
		b.performClick();
		assertGameStarted(a);
	}

	@Test
	public void laterVisitStartsGameAtOnce() {
		// Marks the tutorial as already seen.
		prefs.edit().putBoolean("FirstTutorialLaunch", false).commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button b = newGame(a);
		assertEquals(a.getString(R.string.start_game), b.getText().toString());
		b.performClick();
		assertGameStarted(a);
	}

	@Test
	public void introVoicePlaysAndFollowsScreen() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Gives every data source a 1000 ms length and no preparation delay, so the shadow player
		// can load the raw resource.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Keeps the shadow of each player created; the first one is the intro voice.
		ShadowMediaPlayer.setCreateListener((mp, s) -> players.add(s));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		newGame(c.get());
		ShadowMediaPlayer voice = players.get(0);
		assertEquals(R.raw.intro, voice.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, voice.getState());
		// Pausing the activity pauses the voice, and resuming starts it again.
		c.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, voice.getState());
		c.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, voice.getState());
		// Going back releases the player, which is then in its END state.
		c.get().onBackPressed();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, voice.getState());
	}

	@Test
	public void introResultShowsHomeAndStartsNewGame() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.statisticsButton).performClick();
		idle();
		// Called directly from the statistics screen, as if the intro screen had returned with
		// code 667.
		a.onActivityResult(667, Activity.RESULT_OK, null);
		idle();
		assertEquals("HomeFragment", a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag());
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
		assertGameStarted(a);
	}
}

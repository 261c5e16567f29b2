/*
 * Starts MainActivity and checks the home screen: which buttons show, and that the music, sound
 * and vibration toggles reflect and save the default preferences. It also checks the feedback each
 * toggle gives when switched on, and the credits dialog. start() collects every media player
 * created, so a test can tell which clips played.
 */
package com.pridadex.woowoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	private MainActivity start() {
		// Each clip reports one second, and every created player is added to players.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, s) -> players.add(s));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	// A finger down and up, as a user presses it
	private static void tap(View v) {
		// A down, then an up 50 ms later at the same point, so the view sees a real press rather
		// than performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsHomeWithTogglesFromSettings() {
		// Only music is stored as off; sound and vibration have no stored value and show checked.
		prefs.edit().putBoolean("MusicEnabled", false).commit();
		MainActivity a = start();
		for (int id : new int[] {R.id.newGameButton, R.id.statisticsButton, R.id.selfieBtn, R.id.infoImg})
			assertTrue(a.findViewById(id).isShown());
		assertEquals(a.getString(R.string.new_game), ((TextView) a.findViewById(R.id.newGameButton)).getText().toString());
		assertFalse(((CompoundButton) a.findViewById(R.id.toggleMusic)).isChecked());
		assertTrue(((CompoundButton) a.findViewById(R.id.toggleSound)).isChecked());
		assertTrue(((CompoundButton) a.findViewById(R.id.toggleVibration)).isChecked());
	}

	@Test
	public void togglesSaveAtOnceAndPressingOnGivesFeedback() {
		MainActivity a = start();
		ShadowVibrator vib = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		String[] keys = {"MusicEnabled", "SoundsEnabled", "VibrationEnabled"};
		int[] ids = {R.id.toggleMusic, R.id.toggleSound, R.id.toggleVibration};
		// Trace: each first tap switches off and plays nothing; the second switches on, adding a
		// music_on player for music and a woowoo player for sound, so players holds i entries
		// before each turn-off, and vibration buzzes 300 ms.
		for (int i = 0; i < 3; i++) {
			tap(a.findViewById(ids[i]));
			assertFalse(prefs.getBoolean(keys[i], true));
			assertEquals(i, players.size());
			assertEquals(0, vib.getMilliseconds());
			tap(a.findViewById(ids[i]));
			assertTrue(prefs.getBoolean(keys[i], false));
		}
		assertEquals(R.raw.music_on, players.get(0).getSourceResId());
		assertEquals(R.raw.woowoo, players.get(1).getSourceResId());
		for (ShadowMediaPlayer p : players)
			assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
		assertEquals(300, vib.getMilliseconds());
	}

	@Test
	public void infoShowsCreditsWithLiveLinks() {
		MainActivity a = start();
		a.findViewById(R.id.infoImg).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The title is the app name with a fixed version suffix, and the credits message must
		// carry two link spans.
		assertEquals(a.getString(R.string.app_name) + " v1.0", shadowOf(d).getTitle().toString());
		TextView m = d.findViewById(android.R.id.message);
		assertEquals(a.getString(R.string.text_credits), m.getText().toString());
		assertEquals(2, m.getUrls().length);
	}
}

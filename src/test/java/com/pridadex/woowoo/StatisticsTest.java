/*
 * Tests the statistics screen of MainActivity. Before each test the activity is set up, the
 * default shared preferences get a record of 42, 7 games played and a medium score of 13, and only
 * then is the statistics button clicked, so the screen shows the seeded values. assertStats checks
 * the shown texts and the stored ints together. The bin's confirmation dialog clears all three
 * values only when its confirm button is pressed, and the share button sends the record as plain
 * text through a chooser.
 */
package com.pridadex.woowoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private MainActivity a;
	private SharedPreferences prefs;

	@Before
	public void openStatistics() {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(a);
		// commit writes synchronously, so the values are stored before the statistics screen reads
		// them.
		prefs.edit().putInt("Record", 42).putInt("PlayedTimes", 7).putInt("MediumScore", 13).commit();
		a.findViewById(R.id.statisticsButton).performClick();
		// Runs the fragment transaction the click posted, so the statistics views exist.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// What the screen shows and what is stored, next to what is expected
	private void assertStats(int record, int played, int medium) {
		String hits = " " + a.getString(R.string.score_post_multiple);
		assertEquals(record + hits, text(R.id.RecordValue));
		assertEquals(medium + hits, text(R.id.MediumScoreValue));
		assertEquals(a.getString(R.string.played_times_string) + " " + played + " " + a.getString(R.string.times), text(R.id.PlayedTimesValue));
		// All three stored ints are compared as one string so a failure shows them together; -1
		// marks a missing key.
		assertEquals(record + "," + played + "," + medium, prefs.getInt("Record", -1) + "," + prefs.getInt("PlayedTimes", -1) + "," + prefs.getInt("MediumScore", -1));
	}

	/**
	 * Opens the delete confirmation and presses button: Btn1 confirms and Btn2 declines.
	 */
	private void answerBin(int button) {
		a.findViewById(R.id.deleteHighscores).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.delete_all_confirm), ((TextView) d.findViewById(R.id.Tv1)).getText().toString());
		d.findViewById(button).performClick();
		// Either button must dismiss the dialog.
		assertFalse(d.isShowing());
	}

	@Test
	public void showsStatisticsAndBinDeletesOnlyWhenConfirmed() {
		assertStats(42, 7, 13);
		answerBin(R.id.Btn2);
		assertStats(42, 7, 13);
		// Declining changes nothing and shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		answerBin(R.id.Btn1);
		assertStats(0, 0, 0);
		assertEquals(a.getString(R.string.highscores_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsRecordThroughChooser() {
		a.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The record line stands on its own line inside the shared text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\n42 " + a.getString(R.string.score_post_multiple) + "\n"));
	}
}

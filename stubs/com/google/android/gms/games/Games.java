/*
 * Stand-in for Google Play games services' achievements and leaderboards, which are not served
 * here; no games service is rebuilt. Each call needs a connected client and otherwise throws
 * IllegalStateException, as the real service does. What a call sends is kept in the public static
 * collections below, in place of the service's records (tests read and clear them). The intents
 * only carry the action of the screen they open; no such screen exists here. Left out: achievement
 * totals and reveal, leaderboard time spans and collections, loading results back, and everything
 * the app doesn't call.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

	public static final Api API = new Api();

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
	}

	static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static final class Achievements {
		public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

		// The ids unlocked, in order.
		public static final Set<String> unlocked = new LinkedHashSet<String>();
		// The steps sent per incremental achievement id, added up.
		public static final Map<String, Integer> steps = new HashMap<String, Integer>();

		private Achievements() {
		}

		public static void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			checkConnected(client);
			Integer sofar = steps.get(id);
			steps.put(id, (sofar == null ? 0 : sofar) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_VIEW);
		}
	}

	public static final class Leaderboards {
		public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

		// The best score submitted per leaderboard id; higher is better.
		public static final Map<String, Long> bestScores = new HashMap<String, Long>();

		private Leaderboards() {
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best)
				bestScores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			return new Intent(ACTION_VIEW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
	}
}

/*
 * Turns finished games into Play Games achievements and leaderboard scores, and moves between the
 * home, game, intro and game-over screens. A game result goes through onEnteredScore:
 * checkForAchievements sets flags and counters in the outbox, updateLeaderboards keeps the best
 * score, and pushAccomplishments sends everything pending when signed in. When not signed in, the
 * outbox is written to the default SharedPreferences instead, loaded again in onCreate and pushed
 * after the next successful sign-in. A preference flag set on sign-in makes later launches start
 * sign-in automatically.
 */
package com.pridadex.woowoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pridadex.woowoo.utils.Navigator;
import com.google.android.gms.games.Games;

public class MainActivity extends BaseActivity {
	
	public static final String TAG = "MainActivity";
	
	// request codes we use when invoking an external activity
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

    /**
     * Accomplishments not yet sent; false flags, zero plays and a score of -1 all mean nothing is
     * waiting.
     */
    class AccomplishmentsOutbox {
        boolean mFirstPlayAchievement = false;
        boolean mPrimeAchievement = false;
        boolean m0KilledAchievement = false;
        boolean m50KilledAchievement = false;
        boolean m100KilledAchievement = false;
        boolean m42KilledAchievement = false;
        int mPlayTimes = 0;
        int mScore = -1;

        /**
         * True only when no flag is set, no plays are counted and no score is pending, which lets
         * onSignInSucceeded skip the push.
         */
        boolean isEmpty() {
            return !mFirstPlayAchievement &&
                   !mPrimeAchievement &&
                   !m0KilledAchievement &&
                   !m50KilledAchievement &&
                   !m100KilledAchievement &&
                   !m42KilledAchievement &&
                   mPlayTimes == 0 &&
                   mScore < 0;
        }

        public void saveLocal(Context ctx) {
            // commit writes synchronously, so the outbox is on disk before this method returns.
            PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .putBoolean("OutboxFirstPlayAchievement", mFirstPlayAchievement)
                    .putBoolean("OutboxPrimeAchievement", mPrimeAchievement)
                    .putBoolean("Outbox0KilledAchievement", m0KilledAchievement)
                    .putBoolean("Outbox50KilledAchievement", m50KilledAchievement)
                    .putBoolean("Outbox100KilledAchievement", m100KilledAchievement)
                    .putBoolean("Outbox42KilledAchievement", m42KilledAchievement)
                    .putInt("OutboxPlayTimes", mPlayTimes)
                    .putInt("OutboxScore", mScore)
                    .commit();
        }

        public void loadLocal(Context ctx) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            // The defaults equal the initial field values, so a first launch loads an empty
            // outbox.
            mFirstPlayAchievement = prefs.getBoolean("OutboxFirstPlayAchievement", false);
            mPrimeAchievement = prefs.getBoolean("OutboxPrimeAchievement", false);
            m0KilledAchievement = prefs.getBoolean("Outbox0KilledAchievement", false);
            m50KilledAchievement = prefs.getBoolean("Outbox50KilledAchievement", false);
            m100KilledAchievement = prefs.getBoolean("Outbox100KilledAchievement", false);
            m42KilledAchievement = prefs.getBoolean("Outbox42KilledAchievement", false);
            mPlayTimes = prefs.getInt("OutboxPlayTimes", 0);
            mScore = prefs.getInt("OutboxScore", -1);
        }
    }

    // Accomplishments we need to push to the games services
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Navigator.showHome(this);
		
		boolean alreadySignedIn = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("AlreadySignedInPLayGames" , false);
        
        // The flag is set only in onSignInSucceeded, so automatic sign-in happens only for users
        // who have signed in before.
        if (alreadySignedIn && !isSignedIn()) {
            onSignInButtonClicked();
        }
		
        mOutbox.loadLocal(this);
        
        
	}
	
	
	
	protected void onActivityResult(int request , int response , Intent data) {
		super.onActivityResult(request , response , data);
		
		// A finished game returns its score and extras; the score goes through achievements and
		// the leaderboard before the home and game-over screens are shown.
		if (request == Navigator.REQUEST_CODE_GAME && response == RESULT_OK && data != null) {   
			int score = data.getIntExtra("score",0);
			onEnteredScore(score);
			Navigator.showHome(this);
			Navigator.showGameOver(this , data.getExtras());
			
			displayInterstitial();
		}
		
		else if (request == Navigator.REQUEST_CODE_GAME && response == RESULT_CANCELED)
		 { 
			Navigator.showHome(this);
		 }   
		
		else if(request == Navigator.REQUEST_CODE_INTRO && response == RESULT_OK) { 
			// Finishing the intro returns to home and starts a game right away.
			Navigator.showHome(this);
			Navigator.startNewGame(this);
		}
		
	}
	
		
	 /**
	  * Each pending item is sent once and then cleared, and the outbox is saved at the end so the
	  * cleared state also survives a restart.
	  */
	 void pushAccomplishments() {
        if (!isSignedIn()) {
            // can't push to the cloud, so save locally
            mOutbox.saveLocal(this);
            return;
        }
        if (mOutbox.mFirstPlayAchievement) {
            Games.Achievements.unlock(getApiClient(),
                    getString(R.string.achievement_play_first));
            mOutbox.mFirstPlayAchievement = false;
        }
        if (mOutbox.mPrimeAchievement) {
            Games.Achievements.unlock(getApiClient(),
            		getString(R.string.achievement_score_prime));
            mOutbox.mPrimeAchievement = false;
        }
        if (mOutbox.m0KilledAchievement) {
            Games.Achievements.unlock(getApiClient(),
            		getString(R.string.achievement_killed_0));
            mOutbox.m0KilledAchievement = false;
        }
        if (mOutbox.m50KilledAchievement) {
            Games.Achievements.unlock(getApiClient(),
            		getString(R.string.achievement_killed_50));
            mOutbox.m50KilledAchievement = false;
        }
        if (mOutbox.m100KilledAchievement) {
            Games.Achievements.unlock(getApiClient(),
            		getString(R.string.achievement_killed_100));
            mOutbox.m100KilledAchievement = false;
        }
        if (mOutbox.m42KilledAchievement) {
            Games.Achievements.unlock(getApiClient(),
            		getString(R.string.achievement_killed_42));
            mOutbox.m42KilledAchievement = false;
        }
        // The same play count advances both play achievements; with 3 games pending, each is
        // incremented by 3 and the counter goes back to 0.
        if (mOutbox.mPlayTimes > 0) {
            Games.Achievements.increment(getApiClient(),
            		getString(R.string.achievement_play_100),
                    mOutbox.mPlayTimes);
            Games.Achievements.increment(getApiClient(),
            		getString(R.string.achievement_play_10),
                    mOutbox.mPlayTimes);
            mOutbox.mPlayTimes = 0;
        }
        // -1 marks no pending score, so a score of 0 is still submitted.
        if (mOutbox.mScore >= 0) {
            Games.Leaderboards.submitScore(getApiClient(),
            		getString(R.string.leaderboard),
                    mOutbox.mScore);
            mOutbox.mScore = -1;
        }
        mOutbox.saveLocal(this);
    }
    
    
    // Keep the best score to be submitted to the leaderboard.
    void updateLeaderboards(int finalScore) {
        // Only the highest score since the last push is kept: a pending 30 and a new 20 leave 30,
        // while the initial -1 is replaced even by 0.
        if (mOutbox.mScore < finalScore) {
            mOutbox.mScore = finalScore;
        }
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // Remembered so that onCreate starts sign-in on later launches.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("AlreadySignedInPLayGames" , true).commit();
        if(!mOutbox.isEmpty())
        	pushAccomplishments();
    }
    
    
    /**
     * Order matters: the flags and the best score must be set before pushAccomplishments sends or
     * saves them.
     */
    public void onEnteredScore(int finalScore) {
        // check for achievements
        checkForAchievements(finalScore);

        // update leaderboards
        updateLeaderboards(finalScore);

        // push those accomplishments to the cloud, if signed in
        pushAccomplishments();
    }
    
    
    // Check for achievements and unlock the appropriate ones.
    void checkForAchievements(int score) {
        // Check if each condition is met; if so, unlock the corresponding
        // achievement.
        if (isPrime(score)) {
            mOutbox.mPrimeAchievement = true;
            // The toast appears each time the condition holds, even if this achievement was
            // unlocked in an earlier game.
            achievementToast(getString(R.string.achievement_score_prime));
        }
        
        // A score of 0 gets the 0-killed flag below but not first-play; 53 is prime, above 0 and
        // at least 50, so three flags are set; 100 sets first-play, 50 and 100 but not prime.
        if (score>0) {
            mOutbox.mFirstPlayAchievement = true;
            achievementToast(getString(R.string.achievement_play_first));
        }
        if (score == 0) {
            mOutbox.m0KilledAchievement = true;
            achievementToast(getString(R.string.achievement_killed_0));
        }
        if (score >= 50) {
            mOutbox.m50KilledAchievement = true;
            achievementToast(getString(R.string.achievement_killed_50));
        }
        if (score >= 100) {
            mOutbox.m100KilledAchievement = true;
            achievementToast(getString(R.string.achievement_killed_100));
        }
        if (score == 42) {
            mOutbox.m42KilledAchievement = true;
            achievementToast(getString(R.string.achievement_killed_42));
        }

        
        
        // Counted for every game whatever the score; pushAccomplishments sends it as the
        // increment.
        mOutbox.mPlayTimes++;
    }
	
	 void achievementToast(String achievement) {
        // Shows the same string that pushAccomplishments passes to unlock, after the achievement
        // label.
        Toast.makeText(this, getString(R.string.achievement) + ": " + achievement,
                Toast.LENGTH_SHORT).show();
    }
	
	 // Scores below 2 are not prime.
	 boolean isPrime(int n) {
        // Trial division up to n / 2; for 13 it tests 2 to 6. For 2 and 3 the loop doesn't run,
        // so they are prime.
        if (n < 2) return false;
        // A composite n always has a divisor no larger than n / 2; for 9 the loop tests 2 to 4 and
        // stops at 3.
        for (int i = 2; i <= n / 2; ++i) {
            if (n % i == 0) return false;
        }
        return true;
    }
	 
	 public void onShowAchievementsRequested() {
	        if (isSignedIn()) {
	            // RC_UNUSED because the result of the achievements screen is not handled in
	            // onActivityResult.
	            startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),
	                    RC_UNUSED);
	        } else {
	        	this.showAlert(getString(R.string.achievements_not_available));
	        }
	    }
	 
	 public void onShowLeaderboardsRequested() {
	        if (isSignedIn()) {
	            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
	            		getString(R.string.leaderboard)), RC_UNUSED);
	        } else {
	        	this.showAlert(getString(R.string.leaderboards_not_available));
	        }
	    }
	 
	 // Sign-in, Sign out behavior
	 public void onSignInButtonClicked() {

	        // Start the sign-in flow
	        beginUserInitiatedSignIn();
	        
	    }
	    public void onSignOutButtonClicked() {
	        signOut();
	    }
	    
	    public boolean isSignedIn(){
	    	// Only delegates to the base class.
	    	return super.isSignedIn();
	    }

}

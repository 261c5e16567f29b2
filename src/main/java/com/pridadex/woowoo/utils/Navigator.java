/*
 * Static entry points that move the user between MainActivity's screens. They start GameActivity
 * or NewSelfieActivity, swap in new fragment instances through MainActivity's fragment setters,
 * gate leaderboards and achievements behind sign-in, and build a score-sharing message. Nothing is
 * stored between calls.
 */
package com.pridadex.woowoo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.pridadex.woowoo.GameActivity;
import com.pridadex.woowoo.MainActivity;
import com.pridadex.woowoo.NewSelfieActivity;
import com.pridadex.woowoo.R;
import com.pridadex.woowoo.fragments.GameOverFragment;
import com.pridadex.woowoo.fragments.HomeFragment;
import com.pridadex.woowoo.fragments.StatisticsFragment;
import com.pridadex.woowoo.fragments.TutorialFragment;

public class Navigator {
    /**
     * startActivityForResult hands this code back to MainActivity's result callback when
     * GameActivity finishes.
     */
    public static final int REQUEST_CODE_GAME = 666;
    public static final int REQUEST_CODE_INTRO = 667;

    public static void startNewGame(MainActivity mainActivity){
        Intent intGame = new Intent(mainActivity, GameActivity.class);
        mainActivity.startActivityForResult(intGame, REQUEST_CODE_GAME);
    }

    public static void showHome(MainActivity mainActivity){
        HomeFragment frag = new HomeFragment();
        mainActivity.setCurrentFragmentOnly(frag, "HomeFragment");
    }

    public static void showTutorial(MainActivity mainActivity){
        TutorialFragment frag = new TutorialFragment();
        // The tag given here is NewGameFragment, not the fragment's class name, and showGameOver
        // likewise uses HomeFragment, so any lookup by tag must use these strings.
        mainActivity.setCurrentFragment(frag, "NewGameFragment", true, false);
    }

    public static void showGameOver(MainActivity mainActivity, Bundle data){
        GameOverFragment frag = new GameOverFragment();
        frag.setArguments(data);
        mainActivity.setCurrentFragment(frag, "HomeFragment", true, false);
    }

    public static void showStatistics(MainActivity mainActivity){
        StatisticsFragment frag = new StatisticsFragment();
        mainActivity.setCurrentFragment(frag, "StatisticsFragment", true, true);
    }

    public static void showLeaderboard(MainActivity mainActivity){
        // When the user is not signed in, sign-in is started instead of showing the leaderboard.
        if (mainActivity.isSignedIn()) {
            mainActivity.onShowLeaderboardsRequested();
        } else {
            mainActivity.onSignInButtonClicked();
        }
    }

    public static void showAchievements(MainActivity mainActivity){
        if (mainActivity.isSignedIn()) {
            mainActivity.onShowAchievementsRequested();
        } else {
            mainActivity.onSignInButtonClicked();
        }
    }

    public static void showShareScoreDialog(Activity activity){
        // Uses 0 as the record when none has been stored, so a first share still posts a score.
        int record = PreferenceManager.getDefaultSharedPreferences(activity).getInt(AppSettings.RECORD_KEY, 0);
        // Joins string resources into one message, with the app name in double quotes and the
        // record on its own line followed by the score word.
        String messageToPost = activity.getString(R.string.facebook_post_1)+
                " \""+activity.getString(R.string.app_name)+"\" "+
                activity.getString(R.string.facebook_post_2)+"\n"+
                record+" "+activity.getString(R.string.score_post_multiple)+"\n"+
                activity.getString(R.string.facebook_post_3)+"\n"+
                activity.getString(R.string.facebook_post_4);
        ShareUtils.sendShare(activity, messageToPost);
    }

    public static void showShareSelfie(Activity activity){
        Intent intNewSelfie = new Intent(activity, NewSelfieActivity.class);
        activity.startActivity(intNewSelfie);
    }

}

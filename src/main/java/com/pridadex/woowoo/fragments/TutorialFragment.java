/*
 * Tutorial screen built from a ViewPager of five layout pages, a dot indicator and one button. On
 * the first visit (FirstTutorialLaunch unset) the button steps forward and reads next_step until
 * the last page is selected. Selecting that page clears the flag in memory and in preferences;
 * after that the button starts a new game. The nested adapter fills the outer mPages list and also
 * listens for page changes to update the dots and the button text. When sounds are enabled an
 * intro voice plays, pauses and resumes with the fragment, and is released with the view.
 */
package com.pridadex.woowoo.fragments;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pridadex.woowoo.MainActivity;
import com.pridadex.woowoo.R;
import com.pridadex.woowoo.utils.Navigator;

import java.util.ArrayList;

public class TutorialFragment extends BaseFragment {

	public static final String TAG = "NewGameFragment";
	
	TutorialSlidePagerAdapter mAdapter;
	/**
	 * Filled by the adapter's constructor; getItem and getCount both read it.
	 */
	ArrayList<Fragment> mPages;
	ViewPager pager;
	Button btnStartGame;
	ImageView dots;
	int currentPage = 0;
	MediaPlayer mp;
	boolean firstLaunch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
		
		dots = (ImageView) v.findViewById(R.id.dots);
		
		// Is First launch?
		firstLaunch = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("FirstTutorialLaunch", true);

		btnStartGame = (Button) v.findViewById(R.id.startGame);
		btnStartGame.setTypeface(tf1);
		btnStartGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The null check keeps a tap before the pager is set up from failing; without
				// first launch, the tap starts the game.
				if(firstLaunch && pager != null)
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				else
					Navigator.startNewGame((MainActivity) getActivity());
			}
		});
		
		// Set next button text
		if(firstLaunch)
			btnStartGame.setText(R.string.next_step);
		else
			btnStartGame.setText(R.string.start_game);
		
		// Setup Pager
		mAdapter = new TutorialSlidePagerAdapter(getFragmentManager());
		pager = (ViewPager) v.findViewById(R.id.view_pager);
		// Keeps up to two pages on each side alive; with five pages, the pages beside the middle
		// one are never rebuilt while scrolling.
		pager.setOffscreenPageLimit(2);
		// The adapter doubles as the page listener, so dots and button text follow the selected
		// page.
		pager.setOnPageChangeListener(mAdapter);
		pager.setAdapter(mAdapter);
		

        boolean soundsEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("SoundsEnabled", true);

		if(soundsEnabled){
			// Voice
			try {				
				// Any failure creating or starting the intro is caught, so the tutorial still
				// opens without sound.
				mp = MediaPlayer.create(getActivity(), R.raw.intro);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Once the clip ends the player has released itself, and calls on it then throw
			// IllegalStateException; these try blocks catch and print it.
			if(mp != null && mp.isPlaying())
				mp.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Restarts the intro clip paused in onPause when the fragment returns.
			if(mp != null && !mp.isPlaying())
				mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each view makes its own player, so the old view's player is released with it.
		if(mp != null)
			mp.release();
		// Clearing the reference makes later pause and resume calls skip the player.
		mp = null;
	}

	class TutorialSlidePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener
	{
		public TutorialSlidePagerAdapter(FragmentManager fm) {
			super(fm);
			                                 
			mPages = new ArrayList<Fragment>();
			mPages.add(TutorialAdapterFragment.newInstance(R.layout.tutorial_01));
			mPages.add(TutorialAdapterFragment.newInstance(R.layout.tutorial_02));
			mPages.add(TutorialAdapterFragment.newInstance(R.layout.tutorial_03));
			mPages.add(TutorialAdapterFragment.newInstance(R.layout.tutorial_04));
			mPages.add(TutorialAdapterFragment.newInstance(R.layout.tutorial_05));
		}

		@Override
		public Fragment getItem(int i) {
			// Pages come from the list built once in the constructor.
			return mPages.get(i);
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			return null;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Image level 0 to 4 picks the dot drawable that matches the page.
			dots.setImageLevel(position);
			
			// With five pages on a first launch, positions 0 to 3 show next_step and position 4
			// shows start_game.
			if(firstLaunch && position < mPages.size() - 1)
				btnStartGame.setText(R.string.next_step);
			else
				btnStartGame.setText(R.string.start_game);
			
			// If First tutorial launched, set flag to false
			if(position == mPages.size() - 1){
				// From now on the button starts the game, and later visits open with start_game.
				firstLaunch = false;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				prefs.edit().putBoolean("FirstTutorialLaunch", false).commit();
			}
			
		}

	}

}

/*
 * Creates each of three short-sound players on first use and keeps it for reuse; every play
 * rewinds first, so repeated calls restart the clip. Any player that was created is released when
 * the fragment is destroyed.
 */
package com.pridadex.woowoo.fragments;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import com.pridadex.woowoo.R;

public class SoundFragment extends Fragment {

	MediaPlayer mpWooWoo;
	MediaPlayer mpBase;
	MediaPlayer mpEnemy;
	
	protected void playWooWoo(){
		if(mpWooWoo == null)
			mpWooWoo = MediaPlayer.create(getActivity(), R.raw.woowoo);
		
		// Rewinding lets a finished or half-played clip start again from the beginning.
		mpWooWoo.seekTo(0);
		mpWooWoo.start();
	}
	
	protected void playBaseOn(){
		if(mpBase == null)
			mpBase = MediaPlayer.create(getActivity(), R.raw.music_on);
		
		mpBase.seekTo(0);
		mpBase.start();
	}
	
	protected void playEnemySound(){
		if(mpEnemy == null)
			mpEnemy = MediaPlayer.create(getActivity(), R.raw.bird_01);
		
		mpEnemy.seekTo(0);
		mpEnemy.start();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(mpWooWoo != null)
			mpWooWoo.release();
		if(mpBase != null)
			mpBase.release();
		if(mpEnemy != null)
			mpEnemy.release();
	}
	
	
	
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A music over a prepared MediaPlayer. Leaves out
 * stop, resume, release, master volume.
 */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MediaPlayer mMediaPlayer;

	public Music(MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void play() {
		mMediaPlayer.start();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	public void seekTo(int pMilliseconds) {
		mMediaPlayer.seekTo(pMilliseconds);
	}

	public void setVolume(float pVolume) {
		mMediaPlayer.setVolume(pVolume, pVolume);
	}

	public void setLooping(boolean pLooping) {
		mMediaPlayer.setLooping(pLooping);
	}
}

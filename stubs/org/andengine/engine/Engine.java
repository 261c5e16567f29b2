/*
 * Stands in for AndEngine (GLES2); draws nothing. While started it ticks on the main looper about
 * 60 times a second: adds the seconds since the last tick (SystemClock.uptimeMillis) to its total,
 * runs its update handlers, then updates its scene. Leaves out rendering, the update thread,
 * multi-touch.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine {
	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::onTick;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;
	private float mSecondsElapsedTotal;

	/** The music and sound managers exist only when the audio options ask for them. */
	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** Time counts from here; the seconds while stopped are not counted. */
	public void start() {
		if (mRunning)
			return;
		mRunning = true;
		mLastTickMillis = SystemClock.uptimeMillis();
		mHandler.postDelayed(mTick, TICK_MILLIS);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public float getSecondsElapsedTotal() {
		return mSecondsElapsedTotal;
	}

	/** Hands a touch (camera coordinates) to the scene; a stopped engine drops it. */
	public void onTouch(TouchEvent pTouchEvent) {
		if (mRunning && mScene != null)
			mScene.onSceneTouchEvent(pTouchEvent);
	}

	private void onTick() {
		// The next tick is posted first, so a stop() during this update removes it.
		mHandler.postDelayed(mTick, TICK_MILLIS);
		long now = SystemClock.uptimeMillis();
		float secondsElapsed = (now - mLastTickMillis) / 1000f;
		mLastTickMillis = now;
		mSecondsElapsedTotal += secondsElapsed;
		for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers))
			handler.onUpdate(secondsElapsed);
		if (mScene != null)
			mScene.onUpdate(secondsElapsed);
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. Steps through its tiles by its updates' seconds
 * and tells its listener. Leaves out loop counts other than once or for ever, tile index arrays.
 */
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	/** The listener's loop count for an animation that loops for ever; one that doesn't has 1. */
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrame;
	private float mFrameSecondsElapsed;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Every tile in turn, each shown for pFrameDurationEach milliseconds. */
	public void animate(long pFrameDurationEach, boolean pLoop) {
		long[] durations = new long[getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, durations.length - 1, pLoop, null);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	/** Tiles pFirstTileIndex..pLastTileIndex, tile i shown for pFrameDurations[i - first] ms. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
			IAnimationListener pAnimationListener) {
		mFrameDurations = Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1);
		mFirstTileIndex = pFirstTileIndex;
		mFrame = 0;
		mFrameSecondsElapsed = 0;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
		if (pAnimationListener != null)
			pAnimationListener.onAnimationStarted(this, pLoop ? LOOP_CONTINUOUS : 1);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning)
			mFrameSecondsElapsed += pSecondsElapsed;
		// The listener may stop this animation or start another; the loop reads the fields anew.
		while (mAnimationRunning && mFrameSecondsElapsed >= mFrameDurations[mFrame] / 1000f) {
			mFrameSecondsElapsed -= mFrameDurations[mFrame] / 1000f;
			IAnimationListener listener = mAnimationListener;
			int previousFrame = mFrame;
			mFrame = (mFrame + 1) % mFrameDurations.length;
			if (mFrame == 0) {
				mAnimationRunning = mLoop;
				if (listener != null)
					listener.onAnimationLoopFinished(this, mLoop ? LOOP_CONTINUOUS : 0, mLoop ? LOOP_CONTINUOUS : 1);
				if (!mLoop) {
					if (listener != null)
						listener.onAnimationFinished(this);
					return;
				}
			}
			if (mAnimationListener == listener && mAnimationRunning) {
				setCurrentTileIndex(mFirstTileIndex + mFrame);
				if (listener != null)
					listener.onAnimationFrameChanged(this, previousFrame, mFrame);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}

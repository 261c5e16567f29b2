/*
 * Stands in for AndEngine (GLES2); draws nothing. Runs its modifier the given number of times, -1
 * for ever, each run taking the seconds the last left over. Leaves out listeners.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class LoopEntityModifier extends EntityModifier {
	private static final int LOOP_CONTINUOUS = -1;

	private final EntityModifier mModifier;
	private final int mLoopCount;
	private int mLoopsDone;

	public LoopEntityModifier(EntityModifier pModifier, int pLoopCount) {
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			secondsLeft -= mModifier.onUpdate(secondsLeft, pEntity);
			if (!mModifier.isFinished())
				break;
			mLoopsDone++;
			if (mLoopCount != LOOP_CONTINUOUS && mLoopsDone >= mLoopCount)
				mFinished = true;
			else
				mModifier.reset();
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		mModifier.reset();
		mLoopsDone = 0;
		mFinished = false;
	}
}

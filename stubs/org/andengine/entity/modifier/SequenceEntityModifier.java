/*
 * Stands in for AndEngine (GLES2); draws nothing. Runs its modifiers one after another, each
 * taking the seconds the last left over. Leaves out listeners.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(EntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			secondsLeft -= mModifiers[mCurrent].onUpdate(secondsLeft, pEntity);
			if (!mModifiers[mCurrent].isFinished())
				break;
			mCurrent++;
			mFinished = mCurrent == mModifiers.length;
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		for (EntityModifier modifier : mModifiers)
			modifier.reset();
		mCurrent = 0;
		mFinished = false;
	}
}

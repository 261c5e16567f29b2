/*
 * Stands in for AndEngine (GLES2); draws nothing. Runs its modifiers together, finished with the
 * longest. Leaves out listeners.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ParallelEntityModifier extends EntityModifier {
	private final EntityModifier[] mModifiers;

	public ParallelEntityModifier(EntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float used = 0;
		mFinished = true;
		for (EntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			mFinished &= modifier.isFinished();
		}
		return used;
	}

	@Override
	public void reset() {
		for (EntityModifier modifier : mModifiers)
			modifier.reset();
		mFinished = false;
	}
}

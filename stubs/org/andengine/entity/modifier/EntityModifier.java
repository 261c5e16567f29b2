/*
 * Stands in for AndEngine (GLES2); draws nothing. Changes its entity over the seconds of the
 * entity's updates until finished (then dropped). Leaves out listeners, easing, auto-unregister
 * options.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public abstract class EntityModifier {
	protected boolean mFinished;

	public boolean isFinished() {
		return mFinished;
	}

	/** Runs for at most pSecondsElapsed and returns the seconds it used (fewer once it finishes). */
	public abstract float onUpdate(float pSecondsElapsed, Entity pEntity);

	/** Starts it over. */
	public abstract void reset();
}

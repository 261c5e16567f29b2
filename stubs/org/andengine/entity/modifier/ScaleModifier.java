/*
 * Stands in for AndEngine (GLES2); draws nothing. Changes its entity's scale (both axes) evenly.
 * Leaves out separate axes, easing, listeners.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentageDone) {
		pEntity.setScale(between(mFromScale, mToScale, pPercentageDone));
	}
}

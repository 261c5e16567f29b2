/*
 * Stands in for AndEngine (GLES2); draws nothing. Changes its entity's alpha evenly. Leaves out
 * easing, listeners.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentageDone) {
		pEntity.setAlpha(between(mFromAlpha, mToAlpha, pPercentageDone));
	}
}

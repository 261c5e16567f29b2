/*
 * Stands in for AndEngine (GLES2); draws nothing. Leaves out applying it: the view keeps its
 * layout's size.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. The orientation the game names. Leaves out
 * applying it.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}

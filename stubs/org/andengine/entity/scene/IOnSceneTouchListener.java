/*
 * Stands in for AndEngine (GLES2); draws nothing. Hears touches reaching a scene; true for one it
 * handled.
 */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}

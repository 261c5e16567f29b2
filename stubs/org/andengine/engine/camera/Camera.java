/*
 * Stands in for AndEngine (GLES2); draws nothing. The camera's size. Leaves out its position (the
 * game's is 0, 0), moving, zooming, the HUD.
 */
package org.andengine.engine.camera;

public class Camera {
	private final float mWidth;
	private final float mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}

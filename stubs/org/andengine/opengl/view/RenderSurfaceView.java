/*
 * Stands in for AndEngine (GLES2); draws nothing. A plain View handing its touches to the engine's
 * scene. Leaves out the GL surface, resizing, multi-touch.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
	}

	/**
	 * View pixels are scaled to the camera's width and height. A side of size 0 (a view never laid
	 * out, as may happen under Robolectric) is not scaled: its coordinates are taken as camera
	 * coordinates already. The view takes every touch, so a gesture's moves and lift reach the
	 * engine even when nothing handled its down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null)
			return false;
		Camera camera = mEngine.getCamera();
		float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
		float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
		mEngine.onTouch(new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * scaleX, pEvent.getY() * scaleY));
		return true;
	}
}

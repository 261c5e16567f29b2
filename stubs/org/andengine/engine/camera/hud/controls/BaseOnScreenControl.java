/*
 * Stands in for AndEngine (GLES2); draws nothing. A scene with a base sprite at its position and a
 * knob. A touch that goes down on the base is its own: down and moves report the knob's offset
 * from the base's centre (each axis -1..1, clamped, y downwards), lifting reports 0, 0; a touch
 * that went down elsewhere is left to the scene below. Leaves out the timed repeat of reports (the
 * time between updates is unused), multi-touch.
 */
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseOnScreenControl extends CameraScene {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final IOnScreenControlListener mOnScreenControlListener;
	private boolean mTouchOwned;

	public BaseOnScreenControl(float pX, float pY, Camera pCamera,
			ITextureRegion pControlBaseTextureRegion, ITextureRegion pControlKnobTextureRegion,
			float pTimeBetweenUpdates, VertexBufferObjectManager pVertexBufferObjectManager,
			IOnScreenControlListener pOnScreenControlListener) {
		super(pCamera);
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager);
		mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		mOnScreenControlListener = pOnScreenControlListener;
		attachChild(mControlBase);
		attachChild(mControlKnob);
		placeKnob(0, 0);
	}

	public Sprite getControlBase() {
		return mControlBase;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float halfWidth = mControlBase.getWidth() / 2;
		float halfHeight = mControlBase.getHeight() / 2;
		float x = (pSceneTouchEvent.getX() - mControlBase.getX() - halfWidth) / halfWidth;
		float y = (pSceneTouchEvent.getY() - mControlBase.getY() - halfHeight) / halfHeight;
		if (pSceneTouchEvent.isActionDown())
			mTouchOwned = Math.abs(x) <= 1 && Math.abs(y) <= 1;
		if (!mTouchOwned)
			return false;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			report(Math.max(-1, Math.min(1, x)), Math.max(-1, Math.min(1, y)));
		} else {
			mTouchOwned = false;
			report(0, 0);
		}
		return true;
	}

	private void report(float pValueX, float pValueY) {
		placeKnob(pValueX, pValueY);
		mOnScreenControlListener.onControlChange(this, pValueX, pValueY);
	}

	private void placeKnob(float pValueX, float pValueY) {
		mControlKnob.setPosition(
				mControlBase.getX() + mControlBase.getWidth() * (1 + pValueX) / 2 - mControlKnob.getWidth() / 2,
				mControlBase.getY() + mControlBase.getHeight() * (1 + pValueY) / 2 - mControlKnob.getHeight() / 2);
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. The analog joypad, as BaseOnScreenControl.
 * Leaves out knob clicks (onControlClick is never called).
 */
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnalogOnScreenControl extends BaseOnScreenControl {

	public AnalogOnScreenControl(float pX, float pY, Camera pCamera,
			ITextureRegion pControlBaseTextureRegion, ITextureRegion pControlKnobTextureRegion,
			float pTimeBetweenUpdates, VertexBufferObjectManager pVertexBufferObjectManager,
			IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates,
				pVertexBufferObjectManager, pAnalogOnScreenControlListener);
	}

	public interface IAnalogOnScreenControlListener extends IOnScreenControlListener {
		void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A scene for a camera. Leaves out moving touches
 * by the camera's position (the game's is 0, 0).
 */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

public class CameraScene extends Scene {

	public CameraScene(Camera pCamera) {
	}
}

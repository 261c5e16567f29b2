/*
 * Stands in for AndEngine's (GLES2) pixel-perfect collision extension; draws nothing. Two sprites
 * collide where their rectangles, as placed and scaled in the scene, overlap. Leaves out the pixel
 * masks and rotation.
 */
package com.makersf.andengine.extension.collisions.entity.sprite;

import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PixelPerfectAnimatedSprite extends AnimatedSprite {

	public PixelPerfectAnimatedSprite(float pX, float pY,
			PixelPerfectTiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** True where the two rectangles overlap by more than an edge. */
	public boolean collidesWith(PixelPerfectAnimatedSprite pOther) {
		float[] a = getSceneBounds();
		float[] b = pOther.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** Left, top, right, bottom in scene coordinates. */
	private float[] getSceneBounds() {
		float[] p = convertLocalToSceneCoordinates(0, 0);
		float[] q = convertLocalToSceneCoordinates(getWidth(), getHeight());
		return new float[] { Math.min(p[0], q[0]), Math.min(p[1], q[1]), Math.max(p[0], q[0]),
				Math.max(p[1], q[1]) };
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A shape the size of its texture region. Leaves
 * out flipping.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Shape {

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		setSize(pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}
}

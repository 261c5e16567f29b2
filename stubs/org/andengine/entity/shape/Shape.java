/*
 * Stands in for AndEngine (GLES2); draws nothing. Keeps its buffer manager and blend function
 * (unused). Leaves out shaders, culling.
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Shape extends Entity {
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;

	public Shape(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	/** Kept only; nothing is drawn. */
	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A region's size. Leaves out texture coordinates.
 */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A texture that can be loaded. Leaves out OpenGL.
 */
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
}

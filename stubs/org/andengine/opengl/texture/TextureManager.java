/*
 * Stands in for AndEngine (GLES2); draws nothing. Atlases carry it. Leaves out uploading.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}

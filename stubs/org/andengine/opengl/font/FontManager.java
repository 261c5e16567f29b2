/*
 * Stands in for AndEngine (GLES2); draws nothing. Fonts are made with it. Leaves out glyph
 * textures.
 */
package org.andengine.opengl.font;

public class FontManager {
}

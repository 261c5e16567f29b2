/*
 * Stands in for AndEngine's (GLES2) pixel-perfect collision extension; draws nothing. A tiled
 * region. Leaves out the pixel masks.
 */
package com.makersf.andengine.extension.collisions.opengl.texture.region;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class PixelPerfectTiledTextureRegion extends TiledTextureRegion {

	public PixelPerfectTiledTextureRegion(float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		super(pWidth, pHeight, pTileColumns, pTileRows);
	}
}

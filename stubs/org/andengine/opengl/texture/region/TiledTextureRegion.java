/*
 * Stands in for AndEngine (GLES2); draws nothing. Columns times rows equal tiles; its size is one
 * tile's. Leaves out texture coordinates.
 */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileCount;

	/** pWidth and pHeight are the whole sheet's. */
	public TiledTextureRegion(float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		super(pWidth / pTileColumns, pHeight / pTileRows);
		mTileCount = pTileColumns * pTileRows;
	}

	public int getTileCount() {
		return mTileCount;
	}
}

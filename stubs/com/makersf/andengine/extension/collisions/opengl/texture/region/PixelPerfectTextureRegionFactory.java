/*
 * Stands in for AndEngine's (GLES2) pixel-perfect collision extension; draws nothing. A tiled
 * region of the named asset's size (under the base path), read with BitmapFactory's bounds; an
 * asset that can't be read throws IllegalArgumentException. Leaves out pixel masks (the alpha
 * threshold is unused) and pixel data.
 */
package com.makersf.andengine.extension.collisions.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class PixelPerfectTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pTextureX, int pTextureY,
			int pTileColumns, int pTileRows, int pAlphaThreshold) {
		BitmapFactory.Options options = BitmapTextureAtlasTextureRegionFactory.readBounds(pContext,
				sAssetBasePath + pAssetPath);
		return new PixelPerfectTiledTextureRegion(options.outWidth, options.outHeight, pTileColumns, pTileRows);
	}
}

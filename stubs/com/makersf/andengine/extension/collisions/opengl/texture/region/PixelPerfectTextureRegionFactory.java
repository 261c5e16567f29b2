/*
 * Stands in for AndEngine's (GLES2) pixel-perfect collision extension; draws nothing. A tiled
 * region of the named asset's size (under the base path), read with BitmapFactory's bounds; an
 * asset that can't be read throws IllegalArgumentException. Leaves out pixel masks (the alpha
 * threshold is unused) and pixel data.
 */
package com.makersf.andengine.extension.collisions.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class PixelPerfectTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pTextureX, int pTextureY,
			int pTileColumns, int pTileRows, int pAlphaThreshold) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Can't read asset " + sAssetBasePath + pAssetPath, e);
		}
		return new PixelPerfectTiledTextureRegion(options.outWidth, options.outHeight, pTileColumns, pTileRows);
	}
}

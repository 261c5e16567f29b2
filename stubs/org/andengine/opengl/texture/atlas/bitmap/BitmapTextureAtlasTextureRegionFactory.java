/*
 * Stands in for AndEngine (GLES2); draws nothing. A region of the named asset's size (under the
 * base path), read with BitmapFactory's bounds; an asset that can't be read throws
 * IllegalArgumentException. Leaves out pixel data, tiled regions.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		BitmapFactory.Options options = readBounds(pContext, sAssetBasePath + pAssetPath);
		return new TextureRegion(options.outWidth, options.outHeight);
	}

	/** The asset's width and height, shared with the collision extension's factory. */
	public static BitmapFactory.Options readBounds(Context pContext, String pPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Can't read asset " + pPath, e);
		}
		return options;
	}
}

/*
 * Stands in for AndEngine (GLES2); draws nothing. A font from a font asset (path as given). Leaves
 * out the texture, antialiasing, other sources.
 */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {

	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture,
			AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias,
			int pColor) {
		return new Font(Typeface.createFromAsset(pAssetManager, pAssetPath), pSize, pColor);
	}
}

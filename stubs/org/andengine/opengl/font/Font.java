/*
 * Stands in for AndEngine (GLES2); draws nothing. A typeface with size and colour; load() has
 * nothing to do. Leaves out glyphs, antialiasing.
 */
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;

	public Font(Typeface pTypeface, float pSize, int pColor) {
		mTypeface = pTypeface;
		mSize = pSize;
		mColor = pColor;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public float getSize() {
		return mSize;
	}

	public void load() {
	}
}

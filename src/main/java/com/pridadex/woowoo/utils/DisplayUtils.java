package com.pridadex.woowoo.utils;

import android.content.Context;

public class DisplayUtils {

	/**
	 * Pixels for dp on this display: 160 dpi is one pixel per dp. The fraction is dropped.
	 */
	public static int convertDpToPixel(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().densityDpi / 160f);
	}
}

package com.pridadex.woowoo.utils;

import android.graphics.Point;

public class PointsUtil {

	// The straight-line distance between the two points.
	public static double distance(Point a, Point b) {
		return Math.hypot(b.x - a.x, b.y - a.y);
	}
}

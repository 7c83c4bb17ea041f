package com.mivevo.wallpapernarutooffline;

import android.content.Context;
import android.util.DisplayMetrics;

public final class LayoutUtils {
	/**
	 * A third of the display's shorter side, in pixels.
	 */
	public static int getThumbnailSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
	}
}

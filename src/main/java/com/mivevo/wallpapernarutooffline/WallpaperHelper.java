package com.mivevo.wallpapernarutooffline;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's wallpaper settings: the photo goes to the "set as" chooser, and where no app answers
 * it, straight into WallpaperManager.
 */
public final class WallpaperHelper {
	public static boolean prefersChooser() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system wallpaper picker.
	 */
	public static void handleFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}

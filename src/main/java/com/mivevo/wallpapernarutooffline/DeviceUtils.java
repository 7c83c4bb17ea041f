package com.mivevo.wallpapernarutooffline;

import android.content.res.Resources;

public final class DeviceUtils {
	/**
	 * True where the device's wallpaper service is turned off. Needs no Context: the framework's
	 * own setting is read.
	 */
	public static boolean isSetWallpaperDisabled() {
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		return id != 0 && !system.getBoolean(id);
	}
}

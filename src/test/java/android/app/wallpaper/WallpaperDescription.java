/*
 * Needed by the test host, not by the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * class, which Android SDK 35 lacks, so WallpaperManager would fail to load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}

/*
 * Fills a gap of the test host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names
 * this class, which Android SDK 35 lacks, so WallpaperManager would fail to load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}

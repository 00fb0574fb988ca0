package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, and
 * android-all for Android 15 lacks it, so WallpaperManager can't load under that shadow without
 * it. Nothing here uses it.
 */
public final class WallpaperDescription {
}

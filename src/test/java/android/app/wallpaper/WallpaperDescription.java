package android.app.wallpaper;

/**
 * Empty placeholder for a host bug: Robolectric 4.18.1's ShadowWallpaperManager names this API 36
 * class, so at sdk 35 WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}

package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method
 * signatures, so WallpaperManager can't initialize on SDK 35 unless some class of this name exists.
 */
public final class WallpaperDescription {
}

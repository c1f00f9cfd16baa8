/*
 * Test-host stand-in: Robolectric 4.18.1's wallpaper shadow names this Android 16 (SDK 36) type in its methods, so on
 * SDK 35 loading WallpaperManager (droidparts' system-service injection does, for every @InjectSystemService) fails
 * without it. Only its name is needed.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}

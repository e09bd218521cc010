// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in
// its method signatures, and the Android 15 jar the tests run on lacks it, so the shadow could not
// load. Nothing creates or reads one on Android 15.
package android.app.wallpaper;

/**
 * Needs no members: only the type's name has to resolve.
 */
public final class WallpaperDescription {
}

// Empty stand-in for an SDK 36 class. Robolectric 4.18.1's wallpaper shadow names it, so on SDK 35
// WallpaperManager's static initialiser fails with NoClassDefFoundError without it.
package android.app.wallpaper;

public class WallpaperDescription {
}

/*
 * Answers colour questions from the saved theme: whether the user chose a custom colour, which
 * accent and icon colour to use, whether the theme is dark, and how to tint the status bar. Custom
 * colour, applying a theme and tinting icons all come down to one check, that BackupPrefs is not
 * on its default theme. The icon colour is always the accent colour.
 */
package musicplayer.musicapps.music.mp3player.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.afollestad.appthemeengine.e;

import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.PrefUtils;
import musicplayer.musicapps.music.mp3player.utils.ThemeUtils;

/**
 * Colour rules. A custom colour is one the user picked (not the default theme); theme indices 1 to
 * 5 are the dark themes (the same indices that get the dark bottom sheet).
 */
public class ColorUtils {

    public static boolean hasCustomColor(Context context) {
        return !BackupPrefs.get(context).isDefaultTheme();
    }

    public static boolean shouldApplyTheme(Context context) {
        return hasCustomColor(context);
    }

    // Tints the status bar with a darker shade of the chosen colour.
    public static void applyTheme(Activity activity, int color) {
        ThemeUtils.setStatusBarColor(activity, PrefUtils.getThemeName(activity), darker(color));
    }

    public static int getAccentColor(Context context) {
        // With a custom colour, the saved theme colour is returned; otherwise e.y is asked with
        // the current theme name.
        return hasCustomColor(context) ? BackupPrefs.get(context).themeColor()
                : e.y(context, PrefUtils.getThemeName(context));
    }

    public static boolean shouldTintIcons(Context context) {
        return hasCustomColor(context);
    }

    public static int getIconColor(Context context) {
        return getAccentColor(context);
    }

    public static boolean isDarkTheme(Context context) {
        int index = e.c(context, PrefUtils.getThemeName(context));
        return index >= 1 && index <= 5;
    }

    public static boolean isLightTheme(Context context) {
        return !isDarkTheme(context);
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Example: a brightness of 1.0 becomes 0.8, so pure red (255,0,0) becomes (204,0,0); hue,
        // saturation and alpha stay the same.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}

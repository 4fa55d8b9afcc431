/*
 * Reads the "theme" string from the default SharedPreferences, returning "timber2" when it has
 * never been set.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    // "timber2" has index 2, the index Navigator.themeToIndex gives unknown names too.
    public static String getThemeName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "timber2");
    }
}

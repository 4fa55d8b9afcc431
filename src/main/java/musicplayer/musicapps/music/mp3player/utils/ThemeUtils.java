/*
 * Colours an activity's status bar on API 21 and above, adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
 * first, without which setStatusBarColor shows nothing; a null activity or an older device is
 * ignored.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ThemeUtils {

    // themeName is kept for callers; the colour alone decides.
    public static void setStatusBarColor(Activity activity, String themeName, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

/*
 * Passes tag, message and throwable straight to Log.e.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.util.Log;

public class Logger {

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}

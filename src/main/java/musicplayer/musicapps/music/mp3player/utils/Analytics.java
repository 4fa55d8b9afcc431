/*
 * Three static methods that format an event, screen or page name into one debug Logcat line under
 * a shared tag; their Context parameters are accepted but never read.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.util.Log;

// Events go to Logcat only; no analytics service.
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String category, String action) {
        Log.d(TAG, "event " + category + ": " + action);
    }

    public static void logScreen(Context context, String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public static void logPageView(Context context, String page) {
        Log.d(TAG, "page " + page);
    }
}

/*
 * A single static method writing a screen name as a debug Logcat line.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.util.Log;

// Screen views go to Logcat only.
public class AnalyticsTracker {

    public static void trackScreen(String screen) {
        Log.d("AnalyticsTracker", "screen " + screen);
    }
}

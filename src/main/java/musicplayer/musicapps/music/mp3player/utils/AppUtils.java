/*
 * Stateless static helpers used by screens: duration and plural count text, album art URIs, folder
 * names, a result toast, an API level check, and clear actions for the generated lists that move
 * the last-added cutoff in BackupPrefs or reset play history through PlaylistProvider.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class AppUtils {

    public enum SortOrder {NA}

    // 65 -> "1:05", 3725 -> "1:02:05".
    public static String formatTime(Context context, long secs) {
        // Negative input is shown as 0:00.
        if (secs < 0) secs = 0;
        // 3725 gives h 1, m 62 % 60 = 2, s 5; without hours secs is under 3600, so m is already
        // below 60.
        long h = secs / 3600, m = secs / 60 % 60, s = secs % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    public static String formatCount(Context context, int plurals, int n) {
        // n is passed twice: once to pick the plural form and once as the format argument for its
        // number.
        return context.getResources().getQuantityString(plurals, n, n);
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    // The name of the folder holding the file: "/sdcard/Music/a.mp3" -> "Music".
    public static CharSequence getFolderName(String path) {
        // A null path or one with no parent, such as "a.mp3", gives the empty string.
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    // Toast of how many songs were added to a playlist.
    public static void showResult(Activity activity, int count) {
        if (activity == null) return;
        Toast.makeText(activity, formatCount(activity, R.plurals.NsongsAdded, count), Toast.LENGTH_SHORT).show();
    }

    public static void cancelTask(AsyncTask task) {
        if (task != null) task.cancel(true);
    }

    // Nothing is cached per activity, so there is nothing to release.
    public static void cleanup() {
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // Last added then lists only songs added from now on.
    public static void clearLastAdded(Context context) {
        // Milliseconds divided by 1000 to match the seconds in date_added.
        BackupPrefs.get(context).setLastAddedCutoff(System.currentTimeMillis() / 1000);
    }

    public static void clearRecentlyPlayed(Context context) {
        PlaylistProvider.clearRecent();
    }

    public static void clearTopTracks(Context context) {
        PlaylistProvider.clearTop();
    }
}

/*
 * Typed accessors over the default SharedPreferences, each with a fixed key and a default used
 * when the key is unset. Writes go through apply, so the in-memory value changes at once and the
 * disk write is queued. get and getInstance do the same thing.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences (the default SharedPreferences). Cheap to make, so each call gets a new
 * wrapper over the current context's preferences.
 */
public class BackupPrefs {

    private final SharedPreferences prefs;

    private BackupPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static BackupPrefs get(Context context) {
        return new BackupPrefs(context);
    }

    public static BackupPrefs getInstance(Context context) {
        return new BackupPrefs(context);
    }

    public boolean isDefaultTheme() {
        // Unset means true, as it does for the lock screen and both animation flags below.
        return prefs.getBoolean("default_theme", true);
    }

    public int themeColor() {
        return prefs.getInt("theme_color", 0xFF3F51B5);
    }

    // "" means the system language.
    public String language() {
        return prefs.getString("language", "");
    }

    public boolean isLockScreenEnabled() {
        return prefs.getBoolean("lock_screen", true);
    }

    public void disableLockScreen() {
        prefs.edit().putBoolean("lock_screen", false).apply();
    }

    public boolean isTransitionAnimationEnabled() {
        return prefs.getBoolean("transition_animation", true);
    }

    public boolean isActivityAnimationEnabled() {
        return prefs.getBoolean("activity_animation", true);
    }

    // Backup times are epoch ms; 0 means none.
    public long getManualBackupTime() {
        // Each backup's song and playlist counts below also read 0 when that backup never ran.
        return prefs.getLong("manual_backup_time", 0);
    }

    public int getManualSongCount() {
        return prefs.getInt("manual_song_count", 0);
    }

    public int getManualPlaylistCount() {
        return prefs.getInt("manual_playlist_count", 0);
    }

    public long getAutoBackupTime() {
        return prefs.getLong("auto_backup_time", 0);
    }

    public int getAutoSongCount() {
        return prefs.getInt("auto_song_count", 0);
    }

    public int getAutoPlaylistCount() {
        return prefs.getInt("auto_playlist_count", 0);
    }

    // Seconds, as the media store's date_added; last added shows only newer songs.
    public long lastAddedCutoff() {
        // The default 0 is older than any real date_added, so every song counts as last added
        // until a cutoff is set.
        return prefs.getLong("last_added_cutoff", 0);
    }

    public void setLastAddedCutoff(long seconds) {
        // AppUtils.clearLastAdded writes the current time in seconds here.
        prefs.edit().putLong("last_added_cutoff", seconds).apply();
    }
}

/*
 * Base for themed screens: it applies the saved theme color when a non-default theme is set and
 * ColorUtils allows it, sends volume keys to the music stream, localizes the context and tracks
 * the screen on start.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.afollestad.appthemeengine.ATEActivity;

import musicplayer.musicapps.music.mp3player.models.ColorUtils;
import musicplayer.musicapps.music.mp3player.utils.AnalyticsTracker;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.LocaleUtils;
import musicplayer.musicapps.music.mp3player.utils.PrefUtils;

public class BaseThemedActivity extends ATEActivity {

    @Override
    public String a() {
        // Returns the theme name kept by PrefUtils.
        return PrefUtils.getThemeName(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the color is set before the parent class creates the
        // activity.
        if(!BackupPrefs.get(this).isDefaultTheme() && ColorUtils.shouldApplyTheme(this))
            ColorUtils.applyTheme(this, BackupPrefs.get(this).themeColor());
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.wrap(base, BackupPrefs.get(base).language()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
    }
}

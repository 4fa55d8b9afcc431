/*
 * Declares the four callbacks a screen implements to hear about playback, idle, refresh and
 * playlist changes.
 */
package musicplayer.musicapps.music.mp3player.listener;

// Receives the player's broadcasts as forwarded by BaseNoThemeActivity.
public interface PlayerListener {

    void onPlaybackChanged();

    void onPlayerIdle();

    void onRefresh();

    void onPlaylistChanged();
}

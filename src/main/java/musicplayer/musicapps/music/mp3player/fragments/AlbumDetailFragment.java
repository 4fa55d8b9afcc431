/*
 * Shows one album's songs by overriding the song query and the title of SongsMainFragment; the
 * album id travels in the arguments under album_id.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;

/** The songs of one album. */
public class AlbumDetailFragment extends SongsMainFragment {

    public static AlbumDetailFragment newInstance(long albumId, boolean transition, String transitionName) {
        // albumId is boxed to a Long, which is Serializable and so fits withArgs.
        return withArgs(new AlbumDetailFragment(), "album_id", albumId, transition, transitionName);
    }

    @Override
    protected List<Song> loadSongs() {
        return PlaylistProvider.query("album_id=?",
                new String[]{String.valueOf(getArguments().getLong("album_id"))});
    }

    @Override
    protected CharSequence title(List<Song> songs) {
        // Titles the screen with the first song's album name, or with an empty title when no song
        // matches.
        return songs.isEmpty() ? "" : songs.get(0).albumName;
    }
}

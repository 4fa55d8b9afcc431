/*
 * Shows one artist's songs. The Artist is stored in the arguments and read back both to query
 * songs by artist_id and to title the screen.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Artist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;

/** The songs of one artist. */
public class ArtistDetailFragment extends SongsMainFragment {

    public static ArtistDetailFragment newInstance(Artist artist, boolean transition, String transitionName) {
        return withArgs(new ArtistDetailFragment(), "artist", artist, transition, transitionName);
    }

    private Artist artist() {
        return (Artist) getArguments().getSerializable("artist");
    }

    @Override
    protected List<Song> loadSongs() {
        // The id is bound as a selection argument instead of being written into the query text.
        return PlaylistProvider.query("artist_id=?", new String[]{String.valueOf(artist().id)});
    }

    @Override
    protected CharSequence title(List<Song> songs) {
        return artist().name;
    }
}

/*
 * Describes a playlist by id and name and maps its id to a kind. Negative ids name the generated
 * lists, and PlaylistType.fromId turns them back into their kind; every other id is NativeList.
 * getSongs runs PlaylistProvider.getSongs for the captured id on each emission of
 * PlaylistProvider.changes.
 */
package musicplayer.musicapps.music.mp3player.models;

import java.io.Serializable;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;

/**
 * A user playlist (id >= 0) or one of the three generated lists (fixed negative ids).
 */
public class Playlist implements Serializable {

    public static final long LAST_ADDED_ID = -1;
    public static final long RECENTLY_PLAYED_ID = -2;
    public static final long TOP_TRACKS_ID = -3;

    public long id;
    public String name;
    public int songCount;
    public String folderName;

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    // Loads at once and again after each change PlaylistProvider makes; the loads run on io.
    public a.b.o<List<Song>> getSongs() {
        // Copied to a final local, so a later change to the id field does not change which
        // playlist the stream loads.
        final long playlistId = id;
        return new a.b.o<>(PlaylistProvider.changes.observeOn(Schedulers.io())
                .map(change -> PlaylistProvider.getSongs(playlistId)));
    }

    public enum PlaylistType {
        RecentlyPlayed, LastAdded, TopTracks, NativeList;

        /**
         * Example: -2 gives RecentlyPlayed, while 0, 7 or -9 give NativeList.
         */
        public static PlaylistType fromId(long id) {
            if (id == LAST_ADDED_ID) return LastAdded;
            if (id == RECENTLY_PLAYED_ID) return RecentlyPlayed;
            if (id == TOP_TRACKS_ID) return TopTracks;
            return NativeList;
        }
    }
}

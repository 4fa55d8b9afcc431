/*
 * A mutable, serializable record of one media store audio track, with public fields read and
 * written directly. The constructor does not take dateAdded, so it stays 0 until a caller sets it,
 * as PlaylistProvider.query does right after construction.
 */
package musicplayer.musicapps.music.mp3player.models;

import java.io.Serializable;

/**
 * One audio row of the media store. duration is in ms, dateAdded in seconds.
 */
public class Song implements Serializable {

    public long id;
    public long albumId;
    public long artistId;
    public String title;
    public String artistName;
    public String albumName;
    public String path;
    public long duration;
    public long dateAdded;

    public Song(long id, long albumId, long artistId, String title, String artistName,
                String albumName, long duration, String path) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.path = path;
    }
}

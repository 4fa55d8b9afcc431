/*
 * Holds an artist's id and name; being Serializable lets ArtistDetailFragment keep it in its
 * arguments.
 */
package musicplayer.musicapps.music.mp3player.models;

import java.io.Serializable;

public class Artist implements Serializable {

    public long id;
    public String name;

    public Artist(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

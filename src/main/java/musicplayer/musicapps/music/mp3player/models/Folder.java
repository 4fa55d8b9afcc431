/*
 * Holds a folder's path and display name; being Serializable lets FolderDetailFragment keep it in
 * its arguments.
 */
package musicplayer.musicapps.music.mp3player.models;

import java.io.Serializable;

public class Folder implements Serializable {

    public String path;
    public String name;

    public Folder(String path, String name) {
        this.path = path;
        this.name = name;
    }
}

/*
 * Shows the songs that sit directly in one folder. The LIKE match on the file path also catches
 * files in subfolders, so loadSongs keeps only songs whose parent directory equals the folder.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Folder;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;

/** The songs directly inside one folder. */
public class FolderDetailFragment extends SongsMainFragment {

    public static FolderDetailFragment newInstance(Folder folder, boolean transition, String transitionName) {
        return withArgs(new FolderDetailFragment(), "folder", folder, transition, transitionName);
    }

    private Folder folder() {
        return (Folder) getArguments().getSerializable("folder");
    }

    @Override
    protected List<Song> loadSongs() {
        File dir = new File(folder().path);
        List<Song> songs = new ArrayList<>();
        // Example: for /music, both /music/a.mp3 and /music/live/b.mp3 match "/music/%", but only
        // a.mp3 has /music as its parent and is kept.
        for (Song song : PlaylistProvider.query("_data LIKE ?", new String[]{dir.getPath() + "/%"})) {
            // File.equals compares the paths, so the parent must equal the folder path exactly.
            if (dir.equals(new File(song.path).getParentFile())) songs.add(song);
        }
        return songs;
    }

    @Override
    protected CharSequence title(List<Song> songs) {
        return folder().name;
    }
}

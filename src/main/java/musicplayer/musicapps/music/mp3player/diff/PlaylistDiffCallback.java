/*
 * Lets DiffUtil compare two song lists by song id. A null list counts as empty, so DiffUtil asks
 * about no item positions in it. Rows with the same id also count as having the same contents.
 */
package musicplayer.musicapps.music.mp3player.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Song;

// Rows are the same song when their ids match.
public class PlaylistDiffCallback extends DiffUtil.Callback {

    private final List<Song> newList;
    private final List<Song> oldList;

    /**
     * The new list comes first here, the reverse of the old-then-new order of the methods.
     */
    public PlaylistDiffCallback(List<Song> newList, List<Song> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        return oldList.get(oldPos).id == newList.get(newPos).id;
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        // A changed title on the same id therefore produces no change event.
        return areItemsTheSame(oldPos, newPos);
    }
}

/*
 * Shows songs in a RecyclerView and turns a row tap into playback of the whole list from that row.
 * The adapter works on its own copy of the list. setSongs, addSong and removeSong change that copy
 * without notifying, so callers must call the notify methods themselves. A tap reads the adapter
 * position at that moment, snapshots every id and the playlist id, and passes a
 * PlayerController.playAll call to BackgroundExecutor.execute.
 */
package musicplayer.musicapps.music.mp3player.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.tasks.BackgroundExecutor;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/**
 * Song rows (title, artist, drag handle when reordering is allowed). A tap plays the whole list
 * from that row.
 */
public class SongsListAdapter extends RecyclerView.Adapter<SongsListAdapter.Holder> {

    private final Activity activity;
    private final boolean canReorder;
    private List<Song> songs;
    private Playlist playlist;
    /**
     * While set, taps start nothing.
     */
    private boolean selectionMode;

    // action, isPlaylist and animate are accepted for the callers' sake and not used.
    public SongsListAdapter(Activity activity, List<Song> songs, Object action, boolean isPlaylist,
                            boolean animate, boolean canReorder) {
        this.activity = activity;
        // Copied so later changes to the caller's list do not change the rows.
        this.songs = new ArrayList<>(songs);
        this.canReorder = canReorder;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song, parent, false));
        // Attached once per holder; the position is read at tap time, so it stays correct after
        // rows move or are rebound.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION || selectionMode) return;
            // Ids and sourceId are captured before the task runs, so a later change to the list
            // does not change what plays.
            long[] ids = getSongIds();
            // -1 stands for no playlist.
            long sourceId = playlist == null ? -1 : playlist.id;
            BackgroundExecutor.execute(() -> PlayerController.playAll(activity, ids, position,
                    sourceId, AppUtils.SortOrder.NA, false));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.title);
        holder.artist.setText(song.artistName);
        holder.reorder.setVisibility(canReorder ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Ids in row order, so index i matches adapter position i, which playAll uses as the start.
     */
    public long[] getSongIds() {
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = songs.get(i).id;
        return ids;
    }

    public Song getSong(int position) {
        return songs.get(position);
    }

    public void removeSong(int position) {
        // Changes only the list; the caller must notify the adapter.
        songs.remove(position);
    }

    public void addSong(int position, Song song) {
        songs.add(position, song);
    }

    public void setSongs(List<Song> songs) {
        this.songs = new ArrayList<>(songs);
    }

    /**
     * The live list, not a copy: changes made through it show up in the rows once the adapter is
     * notified.
     */
    public List<Song> getSongs() {
        return songs;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;
        final View reorder;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.song_title);
            artist = view.findViewById(R.id.song_artist);
            reorder = view.findViewById(R.id.reorder);
        }
    }
}

/*
 * Lists the playlists in one RecyclerView that reuses the song row layout. Each result from
 * PlaylistProvider.get rebuilds the list from scratch: three generated entries with fixed ids,
 * then the emitted playlists. A tap opens the chosen playlist through Navigator. The subscription
 * is kept in disposables, and onDestroyView calls its c method.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.Navigator;
import musicplayer.musicapps.music.mp3player.utils.WrapLinearLayoutManager;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/** Lists the playlists (the generated three, then the user's); a tap opens one. */
public class HomeFragment extends BaseFragment {

    private final a.b.b.a_2 disposables = new a.b.b.a_2();
    /**
     * Backs the adapter; only the result callback below fills it, and bind and click read it by
     * position.
     */
    private final List<Playlist> playlists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = inflater.inflate(R.layout.item_song, parent, false);
                // The song row is reused for playlists, with the artist line and drag handle
                // hidden so only the title shows.
                row.findViewById(R.id.song_artist).setVisibility(View.GONE);
                row.findViewById(R.id.reorder).setVisibility(View.GONE);
                // An empty anonymous subclass, because ViewHolder is abstract.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
                row.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    // isAdded skips a tap that lands after the fragment has left its activity,
                    // when getActivity would return null.
                    if (position != RecyclerView.NO_POSITION && isAdded()) {
                        Navigator.showPlaylistDetail(getActivity(), playlists.get(position), null);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The playlist named exactly like my_favourite_title is shown with the
                // my_favourite string; every other playlist shows its stored name.
                String name = playlists.get(position).name;
                ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(
                        name.equals(getString(R.string.my_favourite_title)) ? getString(R.string.my_favourite) : name);
            }

            @Override
            public int getItemCount() {
                return playlists.size();
            }
        };
        list.setAdapter(adapter);
        disposables.a(PlaylistProvider.get()
                .b(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(result -> {
                    // Clearing first makes each result replace the list instead of adding to it.
                    playlists.clear();
                    // The generated entries carry Playlist's negative ids, which
                    // PlaylistType.fromId maps back to their kind.
                    playlists.add(new Playlist(Playlist.LAST_ADDED_ID, getString(R.string.last_added)));
                    playlists.add(new Playlist(Playlist.RECENTLY_PLAYED_ID, getString(R.string.recently_played)));
                    playlists.add(new Playlist(Playlist.TOP_TRACKS_ID, getString(R.string.top_tracks)));
                    playlists.addAll(result);
                    // A full refresh, since the whole list was rebuilt.
                    adapter.notifyDataSetChanged();
                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.c();
    }
}

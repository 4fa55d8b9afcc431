/*
 * Lists songs under a toolbar title, loaded once each time the view is created. onCreateView
 * builds an empty SongsListAdapter and passes loadSongs to the chain it builds. Each result sets
 * the title from title(songs) and swaps the songs into the adapter. Subclasses override only
 * loadSongs and title, and are built through withArgs, which packs one Serializable value plus a
 * shared-element transition flag and name into the arguments.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.adapters.SongsListAdapter;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.WrapLinearLayoutManager;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/**
 * All songs. The album, artist and folder screens extend it and choose their songs and title.
 */
public class SongsMainFragment extends BaseFragment {

    private final a.b.b.a_2 disposables = new a.b.b.a_2();
    private SongsListAdapter adapter;
    private Toolbar toolbar;

    /**
     * transition_name is stored only when transition is true, and onCreateView reads it only under
     * that same condition.
     */
    static <F extends SongsMainFragment> F withArgs(F fragment, String key, Serializable value,
                                                     boolean transition, String transitionName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        bundle.putBoolean("transition", transition);
        if (transition) bundle.putString("transition_name", transitionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Runs off the main thread.
    protected List<Song> loadSongs() {
        return PlaylistProvider.allSongs();
    }

    /**
     * Receives the loaded songs so subclasses can derive the title from them; this default ignores
     * them.
     */
    protected CharSequence title(List<Song> songs) {
        return getString(R.string.all_songs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Bundle args = getArguments();
        // args is null when the fragment was built without withArgs, and then no transition name
        // is set.
        if (args != null && args.getBoolean("transition")) {
            view.setTransitionName(args.getString("transition_name"));
        }
        toolbar = view.findViewById(R.id.toolbar);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
        // Starts empty and without drag handles until the songs arrive.
        adapter = new SongsListAdapter(getActivity(), new ArrayList<>(), null, false, false, false);
        list.setAdapter(adapter);
        disposables.a(a.b.u.b(this::loadSongs)
                .b(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(songs -> {
                    // Title and songs come from the same result, so they are always set together.
                    toolbar.setTitle(title(songs));
                    adapter.setSongs(songs);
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

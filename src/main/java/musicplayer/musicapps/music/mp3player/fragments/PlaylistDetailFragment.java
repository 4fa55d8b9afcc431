/*
 * Shows one playlist: a shuffle header, a song list, and a collapsing toolbar whose art and colour
 * come from the first song's album. Native playlists can also be reordered by dragging.
 * onViewCreated builds the header, toolbar and adapter. setupAdapter starts loadSongs, which diffs
 * the loaded songs against the adapter's list and passes both to showSongs; showSongs then
 * triggers loadPlaylistArt, which leads to the blur and the colour extraction. The delete and
 * clear menu entries depend on the playlist type and on whether its name matches the favourites
 * title. Each asynchronous chain is registered with disposables, which onDestroyView calls c() on
 * before it detaches the adapter.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.f;
import com.b.a.g_2;
import com.b.a.h.b.h;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.adapters.SongsListAdapter;
import musicplayer.musicapps.music.mp3player.diff.PlaylistDiffCallback;
import musicplayer.musicapps.music.mp3player.models.ColorUtils;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.tasks.BackgroundExecutor;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import musicplayer.musicapps.music.mp3player.utils.Analytics;
import musicplayer.musicapps.music.mp3player.utils.BitmapBlurUtils;
import musicplayer.musicapps.music.mp3player.utils.PrefUtils;
import musicplayer.musicapps.music.mp3player.utils.ThemeUtils;
import musicplayer.musicapps.music.mp3player.utils.WrapLinearLayoutManager;
import musicplayer.musicapps.music.mp3player.widgets.ReorderTouchHelper;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SetNewPlaylistActivity;

public class PlaylistDetailFragment extends BaseFragment {

    ImageView artView;
    ImageView smallArtView;
    AppBarLayout appBar;
    private RecyclerView songsList;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    // Colour taken from the art; -1 until one is found.
    private int artColor = -1;

    private SongsListAdapter adapter;
    /**
     * Read from the arguments in onCreate. Almost every method dereferences it, so the fragment
     * needs an Extra_Playlist argument.
     */
    Playlist playlist;
    /**
     * Holds every subscription the fragment starts, so that onDestroyView can end them all with
     * one call to c().
     */
    private a.b.b.a_2 disposables = new a.b.b.a_2();

    private AsyncTask playlistLoadTask = null;
    private AsyncTask songLoadTask = null;
    private AsyncTask sortTask = null;
    private AsyncTask artLoadTask = null;
    private AsyncTask blurTask = null;
    private AsyncTask deleteTask = null;



    /**
     * The transition name is stored only when fromAlbumArt is true, and onCreateView reads it only
     * under the same flag.
     */
    public static PlaylistDetailFragment newInstance(Playlist playlist, boolean fromAlbumArt, String transitionName) {
        PlaylistDetailFragment detailsFragment = new PlaylistDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Extra_Playlist", playlist);
        bundle.putBoolean("transition", fromAlbumArt);

         if (fromAlbumArt) {
            bundle.putString("transition_name", transitionName);
        }

        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads the arguments without this null check, so in practice the fragment
        // must be built through newInstance.
        if (getArguments() != null) {
            playlist = (Playlist) getArguments().getSerializable("Extra_Playlist");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        artView = view.findViewById(R.id.playlist_art);
        smallArtView = view.findViewById(R.id.playlist_small_art);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        appBar = view.findViewById(R.id.app_bar);
        songsList = view.findViewById(R.id.recycler_view_songs);
        songsList.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
        // Zero durations make item changes and inserts from diff updates and art refreshes appear
        // at once, with no animation.
        songsList.getItemAnimator().setChangeDuration(0);
        songsList.getItemAnimator().setAddDuration(0);
        if (getArguments().getBoolean("transition")){
            artView.setTransitionName(getArguments().getString("transition_name"));
        }
        toolbar = view.findViewById(R.id.toolbar);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks a page-view label from the playlist type. Native lists are split into the
        // favourites playlist and all others by comparing ids. The lookup runs on the scheduler
        // passed to the first call, and the result is observed on the second.
        disposables.a(a.b.b_2.a(() -> {
            switch (Playlist.PlaylistType.fromId(playlist.id)) {
                case RecentlyPlayed:
                    Analytics.logPageView(getActivity(), "Recently played详情页面");
                    break;
                case LastAdded:
                    Analytics.logPageView(getActivity(), "Last added详情页面");
                    break;
                case TopTracks:
                    Analytics.logPageView(getActivity(), "Top trackers详情页面");
                    break;
                case NativeList:
                    if (PlaylistProvider.getFavouritesId(getActivity()) == playlist.id) {
                        Analytics.logPageView(getActivity(), "My favourite详情页面");
                    } else {
                        Analytics.logPageView(getActivity(), "Other playlist详情页面");
                    }
                    break;
            }

        }).b(a.b.i.a_2.b()).a(a.b.a.b.a_2.a())
                .a(() -> {
                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends all pending chains first, so that no callback touches the views or adapter after
        // this point.
        disposables.c();
        // Detaching the adapter releases the view's hold on it. A new adapter is made in the next
        // onViewCreated.
        songsList.setAdapter(null);

        AppUtils.cancelTask(playlistLoadTask);
        AppUtils.cancelTask(songLoadTask);
        AppUtils.cancelTask(sortTask);
        AppUtils.cancelTask(artLoadTask);
        AppUtils.cancelTask(blurTask);
        AppUtils.cancelTask(deleteTask);
        playlistLoadTask = null;
        songLoadTask = null;
        sortTask = null;
        artLoadTask = null;
        blurTask = null;
        deleteTask = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. addShuffleHeader needs getView(), and the artwork subscription below
        // uses adapter, which exists only after setupAdapter.
        addShuffleHeader();
        setupToolbar();
        setupAdapter();
        disposables.a(ArtworkStore.INSTANCE.observeChanges()
                .a(a.b.a.b.a_2.a())
                .a(s -> {
                    // Any artwork change refreshes every row, because the event does not say which
                    // songs it affects.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }, throwable -> {
                    com.google.a.a.a.a.a.a_2.a(throwable);
                }));
    }



    private void addShuffleHeader() {
        final Activity activity = getActivity();
        // Inflated without a parent and then added to header_layout at the end of this method, so
        // the header sits outside the RecyclerView and does not shift adapter positions.
        View shuffleHeader = LayoutInflater.from(activity).inflate(R.layout.header_shuffle_songs, null);
        ImageView shuffleImage = shuffleHeader.findViewById(R.id.shuffle_image);
        if(ColorUtils.shouldTintIcons(activity)){
            int iconColor = ColorUtils.getIconColor(getActivity());
            shuffleImage.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
        String themeName = PrefUtils.getThemeName(activity);
        int primaryTextColor = com.afollestad.appthemeengine.e.i(activity, themeName);
        int secondaryTextColor = com.afollestad.appthemeengine.e.k(activity, themeName);
        int addSongsColor = com.afollestad.appthemeengine.e.y(activity, themeName);
        TextView tvCount = shuffleHeader.findViewById(R.id.tv_count);
        TextView tvShuffle = shuffleHeader.findViewById(R.id.tv_title);
        tvCount.setTextColor(secondaryTextColor);
        tvShuffle.setTextColor(primaryTextColor);
        // Only native playlists get the add-songs button. Auto playlists keep it hidden.
        if (Playlist.PlaylistType.fromId(playlist.id) == Playlist.PlaylistType.NativeList) {
            ImageView addSongsBtn = shuffleHeader.findViewById(R.id.iv_add_songs);
            addSongsBtn.setVisibility(View.VISIBLE);
            addSongsBtn.setColorFilter(addSongsColor, PorterDuff.Mode.SRC_ATOP);
            addSongsBtn.setOnClickListener(view -> {
                // Clicks can arrive after the fragment is detached, so this guard stops the
                // activity start in that case.
                if (!isAdded()) return;

                SetNewPlaylistActivity.start(activity, playlist, true);
            });
        }

        shuffleHeader.setOnClickListener(v -> {
            if (!isAdded()) return;

            // playAll runs in the background with whatever song ids the adapter holds when the
            // click happens.
            disposables.a(BackgroundExecutor.run(() -> {
                PlayerController.playAll(getActivity(), adapter.getSongIds(),
                        -1, -1, AppUtils.SortOrder.NA, true);
            }));
        });

        LinearLayout headerLayout = getView().findViewById(R.id.header_layout);
        headerLayout.addView(shuffleHeader);
    }

    private void showSongs(Pair<List<Song>, DiffUtil.DiffResult> pair) {
        if (isAdded() && pair != null && adapter != null) {
            adapter.setSongs(pair.first);
            // setSongs must come before dispatchUpdatesTo, so that the item counts the diff
            // reports match the adapter's new list.
            pair.second.dispatchUpdatesTo(adapter);
            if(adapter.getItemCount()>0){
                // Only load art if there are songs.
                loadPlaylistArt();
                // Refreshes the first row again after the art load has started.
                adapter.notifyItemChanged(0);
            }
            // Recently played lists put the newest song first, so the view jumps back to the top
            // on each reload.
            if (Playlist.PlaylistType.fromId(playlist.id) == Playlist.PlaylistType.RecentlyPlayed) {
                songsList.scrollToPosition(0);
            }
        }
    }

    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setupAdapter() {
        // Only native playlists can be reordered. The same flag tells the adapter to show drag
        // handles and decides whether the touch helper below is attached.
        final boolean canReorder = Playlist.PlaylistType.fromId(playlist.id) == Playlist.PlaylistType.NativeList;
        adapter = new SongsListAdapter(getActivity(), new ArrayList<>(), null, true , false, canReorder);
        adapter.setPlaylist(playlist);
        adapter.setSelectionMode(false);
        songsList.setAdapter(adapter);

        if (canReorder) {
            final ReorderTouchHelper reorderTouchHelper = new ReorderTouchHelper();
            reorderTouchHelper.setDragHandleId(R.id.reorder);
            reorderTouchHelper.setOnItemMovedListener((srcPosition, destPosition) -> {
                // Rejects invalid or no-op moves. For example, dropping row 2 back on row 2
                // changes nothing.
                if (srcPosition < 0 || destPosition < 0 || srcPosition == destPosition)
                    return;

                Log.d("playlist","onItemMoved " + srcPosition + " to " + destPosition);
                // Remove, then insert at the destination. In [a,b,c,d], moving 3 to 1 removes d
                // and inserts it at index 1, which gives [a,d,b,c].
                Song song = adapter.getSong(srcPosition);
                adapter.removeSong(srcPosition);
                adapter.addSong(destPosition, song);
                // The view is updated right away. The saved playlist and the player queue are
                // changed afterwards in the background with the same two positions.
                adapter.notifyItemMoved(srcPosition, destPosition);
                disposables.a(BackgroundExecutor.run(() -> {
                    PlaylistProvider.moveSong(playlist, srcPosition, destPosition);
                    PlayerController.moveQueueItem(srcPosition, destPosition);
                }));

            });

            songsList.addItemDecoration(reorderTouchHelper);
            songsList.addOnItemTouchListener(reorderTouchHelper);
            songsList.addOnScrollListener(reorderTouchHelper.getScrollListener());
        }
        loadSongs();
        // The favourites playlist is stored under an internal title string, so the displayed title
        // is swapped for the localized favourites name.
        if (playlist.name.equals(getString(R.string.my_favourite_title))) {
            collapsingToolbar.setTitle(getString(R.string.my_favourite));
        } else {
            collapsingToolbar.setTitle(playlist.name);
        }
        // Shows the default art until loadSongs finds songs and loadPlaylistArt replaces it.
        resetArt();
    }

    private void resetArt() {
        // Called again from the image-load failure callback, which may fire after the fragment has
        // been detached.
        if (!isAdded()) return;

        artView.setImageResource(R.drawable.default_art);
        smallArtView.setImageDrawable(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment's menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_playlist_detail, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            // Three cases. Favourites hides delete and shows clear under its own title. Other
            // native lists show delete and hide clear. Auto playlists hide delete, and LastAdded
            // also hides clear.
            if (Playlist.PlaylistType.fromId(playlist.id) == Playlist.PlaylistType.NativeList) {
                if (playlist.name.equals(getString(R.string.my_favourite_title))) {

                    menu.findItem(R.id.action_delete_playlist).setVisible(false);
                    menu.findItem(R.id.action_clear_auto_playlist).setVisible(true);
                    menu.findItem(R.id.action_clear_auto_playlist).setTitle(getString(R.string.clear_playlist, getString(R.string.my_favourite)));
                } else {

                    menu.findItem(R.id.action_delete_playlist).setVisible(true);
                    menu.findItem(R.id.action_clear_auto_playlist).setVisible(false);
                }
            } else {

                if (Playlist.PlaylistType.fromId(playlist.id) == Playlist.PlaylistType.LastAdded) {
                    menu.findItem(R.id.action_clear_auto_playlist).setVisible(false);
                }

                menu.findItem(R.id.action_delete_playlist).setVisible(false);

                // For LastAdded this title is set even though the item was hidden just above.
                menu.findItem(R.id.action_clear_auto_playlist).setTitle(getString(R.string.clear_playlist, playlist.name));
            }
        } catch (Exception e) {
            // Any failure, such as a missing menu item, is reported and the menu is left as is.
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete_playlist:
                // Defends against deleting the favourites playlist even though the menu already
                // hides delete for it. The item still counts as handled either way.
                if (!getString(R.string.my_favourite_title).equals(playlist.name))
                    showDeleteDialog();
                return true;
            case R.id.action_clear_auto_playlist:
                clearPlaylist();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that the collapsing toolbar's scrim colour, not the toolbar background, shows
        // when the bar is collapsed.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Reapplies a colour found earlier, since extractArtColor's result is kept in artColor
        // across pause and resume.
        if (artColor != -1 && getActivity() != null) {
            collapsingToolbar.setContentScrimColor(artColor);
            String themeName = PrefUtils.getThemeName(getActivity());
            ThemeUtils.setStatusBarColor(getActivity(),themeName,artColor);
        }
    }

    private void deletePlaylist() {
        disposables.a(a.b.b_2.a(() -> PlaylistProvider.deletePlaylist(playlist))
                .b(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(() -> getFragmentManager().popBackStack(), throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
    }

    private void showDeleteDialog() {
        try {
            new f.a_2(getActivity())
                    .a(R.string.delete_playlist_title)
                    .b(getString(R.string.delete_playlist_message, playlist.name))
                    .c(R.string.delete)
                    .d(R.string.dialog_cancel)
                    .a((dialog, which) -> {
                        // Positive button deletes the playlist; the negative button only dismisses
                        // the dialog.
                        deletePlaylist();
                    })
                    .b((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .c();

        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    private void clearPlaylist() {
        // Auto playlists are cleared through AppUtils. For native lists only favourites is
        // cleared, and that runs in the background.
        switch (Playlist.PlaylistType.fromId(playlist.id)) {
            case LastAdded:
                AppUtils.clearLastAdded(getActivity());
                break;
            case RecentlyPlayed:
                 AppUtils.clearRecentlyPlayed(getActivity());
                break;
            case TopTracks:
                AppUtils.clearTopTracks(getActivity());
                break;
            case NativeList:
                if (getString(R.string.my_favourite_title).equals(playlist.name)) {
                    disposables.a(BackgroundExecutor.run(() -> PlaylistProvider.clearFavourites(getActivity())));
                }
                break;
        }
        // Pops at once in every case, without waiting for the background clear of favourites to
        // finish.
        getFragmentManager().popBackStack();
    }



    private void applyBlur(Bitmap resource) {
        // The blur runs off the main thread, on the scheduler passed to b(), and the resulting
        // drawable is set on the main thread through the scheduler passed to a().
        disposables.a(a.b.u.b(() -> BitmapBlurUtils.blur(resource, getActivity(), 4, 20))
                .b(a.b.i.a_2.c())
                .a(a.b.a.b.a_2.a())
                .a(bd -> {
                    artView.setImageDrawable(bd);
                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
    }

    private void loadSongs() {
        disposables.a(playlist.getSongs().b(a.b.i.a_2.b())
                .a(a.b.i.a_2.d())
                .e(songs -> Pair.create(songs, DiffUtil.calculateDiff(new PlaylistDiffCallback(songs, adapter.getSongs()))))
                .a(a.b.a.b.a_2.a())
                .a(pair -> {
                    showSongs(pair);
                }, throwable -> {
                    com.google.a.a.a.a.a.a_2.a(throwable);
                }));
    }

    private void loadPlaylistArt() {
        // Uses the first song's album-art URI, or the literal "Unknown" if the list has since
        // become empty.
        disposables.a(a.b.u.b(() -> adapter.getSongs().isEmpty()
                ? "Unknown"
                : AppUtils.getAlbumArtUri(adapter.getSongs().get(0).albumId)
                .toString())
                .b(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(s -> {
                    // Loads a Bitmap through the application context, so the request does not
                    // depend on the fragment's activity lifecycle.
                    g_2.b(getActivity().getApplicationContext())
                            .a(s)
                            .j()
                            .a(new h<Bitmap>() {
                                @Override
                                public void a(Bitmap bitmap, com.b.a.h.a.c_2<? super Bitmap> transition) {
                                    // The activity may be gone by the time the bitmap arrives.
                                    // Without this check, applyBlur and extractArtColor would run
                                    // with a null activity.
                                    if (getActivity() != null) {
                                        applyBlur(bitmap);
                                        smallArtView.setImageBitmap(bitmap);
                                        extractArtColor(bitmap);
                                    }
                                }

                                @Override
                                public void a(Exception e, Drawable errorDrawable) {
                                    super.a(e, errorDrawable);
                                    // On a failed load the default art is restored and any
                                    // previous small art is cleared.
                                    resetArt();
                                }
                            });

                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
    }



    // Takes a colour from the art off the main thread and applies it as onResume does.
    private void extractArtColor(Bitmap bitmap) {
        disposables.a(a.b.u.b(() -> {
            Palette palette = Palette.from(bitmap).generate();
            // Prefers the vibrant swatch and falls back to the dominant one. If neither exists the
            // result is -1, so nothing is applied below.
            return palette.getVibrantColor(palette.getDominantColor(-1));
        })
                .b(a.b.i.a_2.c())
                .a(a.b.a.b.a_2.a())
                .a(color -> {
                    // Stored even when it is -1, so onResume reapplies only a colour that was
                    // actually found.
                    artColor = color;
                    if (artColor != -1 && getActivity() != null) {
                        collapsingToolbar.setContentScrimColor(artColor);
                        ThemeUtils.setStatusBarColor(getActivity(), PrefUtils.getThemeName(getActivity()), artColor);
                    }
                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
    }
}

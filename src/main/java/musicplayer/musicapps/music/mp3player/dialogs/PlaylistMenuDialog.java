/*
 * Presents a bottom-sheet list that adds a given list of song strings to a playlist. The first row
 * opens CreatePlaylistDialog with those songs, and each existing playlist gets a row that adds
 * them to it. The nested builder stores the title and songs, constructs the dialog, copies both in
 * and runs buildMenu before showing it. buildMenu adds the create row at once and appends playlist
 * rows when the PlaylistProvider chain delivers, then recomputes the peek height with
 * computePeekHeight. The chain's result is kept in disposables, whose c() is called on dismiss.
 */
package musicplayer.musicapps.music.mp3player.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.appthemeengine.e;
import com.b.a.g_2;
import com.zjsoft.funnyad.effects.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import musicplayer.musicapps.music.mp3player.fragments.CreatePlaylistDialog;
import musicplayer.musicapps.music.mp3player.models.ColorUtils;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.utils.PrefUtils;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/**
 * This builder is for list of playlists
 */

public class PlaylistMenuDialog extends BottomSheetDialog {

    /**
     * Receives the result of the PlaylistProvider chain started in buildMenu; the dismiss listener
     * calls its c().
     */
    private a.b.b.a_2 disposables = new a.b.b.a_2();

    private String title;

    /**
     * Strings handed to addSongsToPlaylist or CreatePlaylistDialog on a row click. Set by the
     * builder before buildMenu.
     */
    private List<String> songs;

    /**
     * Supplies the fragment manager for the create dialog and the string used to spot the
     * favourite playlist.
     */
    private FragmentActivity activity;

    private String themeName;

    private int primaryTextColor;

    private int secondaryTextColor;

    private int accentColor;

    private int iconSize;

    /**
     * Values 1 to 5 select a matching card colour and the dark divider. Any other value gives a
     * white card and the light divider.
     */
    private int themeIndex;

    /**
     * Chooses between dark and light variants of the add, playlist and favourite icons.
     */
    private boolean darkTheme;

    /**
     * Private, so instances come only from the builder. It reads theme values and installs
     * listeners, and content comes later from buildMenu, which must run before show so the show
     * listener finds menu_container.
     */
    @SuppressLint("InflateParams")
    private PlaylistMenuDialog(FragmentActivity activity) {
        super(activity);

        this.activity = activity;
        Context context = activity;

        themeName = PrefUtils.getThemeName(context);
        primaryTextColor = e.i(context, themeName);
        secondaryTextColor = e.k(context, themeName);
        accentColor = e.y(context, themeName);
        iconSize = b_2.a(context, 24);
        themeIndex = e.c(context, themeName);
        darkTheme = ColorUtils.isDarkTheme(context);


        setOnShowListener(dialog -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog)
                    .findViewById(android.support.design.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                // Clears the container's background, so the themed card from buildMenu is what
                // shows.
                bottomSheet.setBackground(null);
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                bottomSheet.setLayoutParams(layoutParams);

                // Sized from the rows present at show time, which may be only the create row.
                // updatePeekHeight repeats this once the playlists arrive.
                int peekHeight = computePeekHeight(activity, bottomSheet);

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(peekHeight);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag is answered by a request for the collapsed state, keeping the
                        // sheet at its peek height.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }

        });

        // Dismissal calls c() on the collection holding the playlist chain from buildMenu.
        setOnDismissListener(dialog -> disposables.c());
    }

    /**
     * Measures the row container unconstrained (spec 0 is UNSPECIFIED), caps the result at
     * b_2.a(context, 300) for the enclosing ScrollView, and returns that height plus
     * b_2.a(context, 60). For example, a measured 400 under a cap of 900 gives a 400 scroller,
     * while a measured 1200 is cut to 900 and scrolls. The scroller's layout params are changed as
     * a side effect.
     */
    private int computePeekHeight(Context context, FrameLayout bottomSheet) {
        LinearLayout menuContainer = bottomSheet.findViewById(R.id.menu_container);
        ScrollView scrollView = (ScrollView) menuContainer.getParent();
        menuContainer.measure(0, 0);
        int measuredHeight = menuContainer.getMeasuredHeight();

        int maxHeight = b_2.a(context, 300);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        int height = measuredHeight >= maxHeight ? maxHeight : measuredHeight;
        layoutParams.height = height;
        scrollView.setLayoutParams(layoutParams);

        return height + b_2.a(context, 60);
    }

    /**
     * Colours the card, heading and divider by theme, adds the create row, and starts the
     * PlaylistProvider chain that appends one row per playlist later.
     */
    private void buildMenu() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View boardView = View.inflate(context, R.layout.bottom_sheet_menu, null);
        setContentView(boardView);

        CardView cardView = boardView.findViewById(R.id.menu_card);
        // themes without their own sheet colour get white
        cardView.setCardBackgroundColor(
                themeIndex == 1 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg1) :
                        themeIndex == 2 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg2) :
                                themeIndex == 3 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg3) :
                                        themeIndex == 4 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg4) :
                                                themeIndex == 5 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg5) :
                                                        Color.WHITE
        );

        TextView textView = boardView.findViewById(R.id.sheet_title);
        // A null title keeps the layout's text; the colour is set either way.
        if (title != null) {
            textView.setText(title);
        }
        textView.setTextColor(secondaryTextColor);

        View divider = boardView.findViewById(R.id.divider);

        {
            // Uses the same 1 to 5 range as the card colour: those themes get the dark divider and
            // all others the light one.
            switch (themeIndex) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_divider_dark));
                    break;
                default:
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_divider_light));

            }

        }

        LinearLayout linearLayout = boardView.findViewById(R.id.menu_container);
        // The create row goes in first, so it stays above every playlist row appended later.
        linearLayout.addView(createNewPlaylistItem(inflater, linearLayout));

        disposables
                .a(PlaylistProvider.get()
                        .e(playlists -> {

                            // Fills in songCount for each playlist and derives folderName from its
                            // first song's path. A playlist with no songs gets "Unknown". The same
                            // list is returned, changed only in these fields.
                            for (Playlist playlist : playlists) {
                                List<Song> songs = playlist.getSongs().c(Collections.emptyList());
                                playlist.songCount = songs.size();
                                if (songs.isEmpty()) {
                                    playlist.folderName = "Unknown";
                                } else {
                                    playlist.folderName = AppUtils.getFolderName(songs.get(0).path).toString();
                                }

                            }

                            return playlists;
                        })
                        .b(a.b.i.a_2.b())
                        .a(a.b.a.b.a_2.a())
                        .a(playlists -> {
                            // Adds no rows if the dialog has no context at this point.
                            if (getContext() == null) return;

                            // Rows keep the provider's order and follow the create row.
                            for (int i = 0; i < playlists.size(); i++) {
                                linearLayout.addView(createPlaylistItem(inflater, linearLayout, playlists.get(i)));

                            }

                            // Resizes the sheet now that the playlist rows exist.
                            updatePeekHeight();

                        }, throwable -> throwable.printStackTrace())
                );
    }

    /**
     * Looks up the sheet container again and applies computePeekHeight to it. This relies on the
     * content already being set by buildMenu.
     */
    private void updatePeekHeight() {
        FrameLayout bottomSheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(computePeekHeight(getContext(), bottomSheet));
    }

    /**
     * Builds one playlist row with its name, song count and icon. The favourite playlist gets the
     * my_favourite title and a favourite icon. Every other playlist gets an icon request through
     * g_2, keyed by folderName and the ArtworkStore entry, with the dark or light playlist
     * drawable passed along.
     */
    private View createPlaylistItem(LayoutInflater inflater, ViewGroup linearLayout, Playlist playlist) {


        View playlistView = inflater.inflate(R.layout.bottom_sheet_playlist_item, linearLayout, false);
        ImageView iconView = playlistView.findViewById(R.id.menu_item_icon);
        TextView title = playlistView.findViewById(R.id.menu_item_title);
        TextView subTitle = playlistView.findViewById(R.id.menu_item_subtitle);
        title.setTextColor(primaryTextColor);
        subTitle.setTextColor(secondaryTextColor);
        title.setText(playlist.name);

        // Compares the stored name with my_favourite_title, so only an exact match gets the
        // favourite treatment.
        if (playlist.name.equals(activity.getString(R.string.my_favourite_title))) {
            title.setText(R.string.my_favourite);
            boolean light = ColorUtils.isLightTheme(getContext());
            // darkTheme with a light theme gives ic_favourite_light, darkTheme without one gives
            // ic_favourite_dark, and darkTheme false gives ic_favourite_light.
            iconView
                    .setImageDrawable(ContextCompat.getDrawable(
                            getContext(),
                            darkTheme ?
                                    light ? R.drawable.ic_favourite_light :
                                            R.drawable.ic_favourite_dark :
                                    R.drawable.ic_favourite_light));
        } else {
            Drawable albumDrawable
                    = ContextCompat.getDrawable(
                    activity,
                    darkTheme ?
                            R.drawable.ic_playlist_dark :
                            R.drawable.ic_playlist_light);
            // The request is given folderName and a c_2 built from the playlist's
            // ArtworkStore.artworks value as a string, or from an empty string when the id has no
            // entry. It is sized iconSize by iconSize and targets iconView.
            g_2
                    .b(activity.getApplicationContext())
                    .a(playlist.folderName)
                    .j()
                    .a(new com.b.a.i.c_2(ArtworkStore.artworks.containsKey(playlist.id) ? "" + ArtworkStore.artworks.get(playlist.id) : ""))
                    .a(albumDrawable)
                    .b(albumDrawable)
                    .a()
                    .a(iconSize, iconSize)
                    .a(iconView);
        }
        // Uses the songCount filled in by the mapping step in buildMenu.
        subTitle.setText(AppUtils.formatCount(getContext(), R.plurals.Nsongs, playlist.songCount));

        // Each click starts its own chain that calls PlaylistProvider.addSongsToPlaylist with this
        // playlist's id and the dialog's songs. The returned count goes to AppUtils.showResult
        // before dismissal. An error is only printed and leaves the dialog open.
        playlistView.setOnClickListener(v -> a.b.u.b(() -> PlaylistProvider.addSongsToPlaylist(playlist.id, songs))
                .a(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(count -> {
                    AppUtils.showResult(activity, count);
                    dismiss();
                }, throwable -> throwable.printStackTrace()));

        return playlistView;
    }

    /**
     * A row with its subtitle hidden. Clicking it shows a new CreatePlaylistDialog under the tag
     * CREATE_PLAYLIST with the songs, then dismisses this sheet.
     */
    private View createNewPlaylistItem(LayoutInflater inflater, ViewGroup linearLayout) {
        View playlistView = inflater.inflate(R.layout.bottom_sheet_playlist_item, linearLayout, false);
        ImageView iconView = playlistView.findViewById(R.id.menu_item_icon);
        TextView title = playlistView.findViewById(R.id.menu_item_title);
        TextView subTitle = playlistView.findViewById(R.id.menu_item_subtitle);

        subTitle.setVisibility(View.GONE);
        title.setText(getContext().getString(R.string.create_new_playlist));
        title.setTextColor(primaryTextColor);
        iconView.setImageDrawable(ContextCompat
                .getDrawable(
                        getContext(),
                        darkTheme ? R.drawable.ic_add_dark :
                                R.drawable.ic_add_light
                ));

        playlistView.setOnClickListener(v -> {
            // newInstance takes an ArrayList, so any other List is first copied into one; an
            // ArrayList is passed as it is.
            if (!(songs instanceof ArrayList)) {
                CreatePlaylistDialog
                        .newInstance(new ArrayList<String>(songs))
                        .show(activity.getSupportFragmentManager(), "CREATE_PLAYLIST");
            } else {
                CreatePlaylistDialog
                        .newInstance((ArrayList) songs)
                        .show(activity.getSupportFragmentManager(), "CREATE_PLAYLIST");
            }

            dismiss();
        });

        return playlistView;
    }


    /**
     * Collects the title and songs for the dialog; both stay null unless set.
     */
    public static class PlaylistMenuBuilder {

        private final FragmentActivity activity;

        private String title;
        private List<String> songs;

        public PlaylistMenuBuilder(FragmentActivity activity) {

            this.activity = activity;

        }

        /**
         * Title and songs are copied before buildMenu, which reads the title, and buildMenu runs
         * before show so the show listener can find menu_container.
         */
        private PlaylistMenuDialog create() {
            PlaylistMenuDialog menuSheet = new PlaylistMenuDialog(activity);
            menuSheet.title = this.title;
            menuSheet.songs = this.songs;
            menuSheet.buildMenu();


            return menuSheet;
        }


        public PlaylistMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Stores the list as given; createNewPlaylistItem copies it only when it is not an
         * ArrayList.
         */
        public PlaylistMenuBuilder setSongs(List<String> songs) {
            this.songs = songs;
            return this;
        }

        /**
         * Each call creates and shows a new dialog with its own playlist chain.
         */
        public PlaylistMenuDialog show() {
            PlaylistMenuDialog menuSheet = create();
            menuSheet.show();
            return menuSheet;
        }

    }


}

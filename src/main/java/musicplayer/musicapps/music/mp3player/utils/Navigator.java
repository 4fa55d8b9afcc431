/*
 * Moves the UI between screens, either by swapping fragments inside the R.id.fragment_container of
 * an AppCompatActivity or by starting activities with Intents. The four detail methods follow one
 * sequence: choose a shared-element cover transition when the Lollipop check, a non-null image
 * pair and the BackupPrefs transition setting all allow it, otherwise slide animations; then hide
 * the current fragment, add or replace the new one, and commit onto the back stack. Methods that
 * target MainActivity send an action string plus extras. Every method is static and the class
 * holds no fields.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Pair;
import android.view.View;

import java.io.Serializable;

import musicplayer.musicapps.music.mp3player.fragments.AlbumDetailFragment;
import musicplayer.musicapps.music.mp3player.fragments.ArtistDetailFragment;
import musicplayer.musicapps.music.mp3player.fragments.FolderDetailFragment;
import musicplayer.musicapps.music.mp3player.fragments.HomeFragment;
import musicplayer.musicapps.music.mp3player.fragments.PlaylistDetailFragment;
import musicplayer.musicapps.music.mp3player.fragments.SongsMainFragment;
import musicplayer.musicapps.music.mp3player.models.Artist;
import musicplayer.musicapps.music.mp3player.models.Folder;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.EqualizerActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.NowPlayingActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.PlaylistManageActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.QueueActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.ScanActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SearchActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SettingsActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SongTagEditorActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SongsMultipleSelectActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.ThemeColorChooserActivity;

public class Navigator {

    // 跳转到专辑歌曲界面
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showAlbumDetail(final Activity activity, long albumId,
                                       Pair<View, String> imagePair) {
        // The screen is recorded before any transaction work, so it is logged even when the commit
        // below fails.
        AnalyticsTracker.trackScreen("专辑详情界面");

        // Callers must pass an AppCompatActivity; any other Activity throws ClassCastException
        // here, outside the try block.
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentTransaction transaction = appCompatActivity
                .getSupportFragmentManager().beginTransaction();
        // 封面相关动画
        Fragment detailFragment;

        // All three conditions must hold for the cover animation. For example, a caller with no
        // cover view passes a null imagePair and gets the slide animations instead.
        if (AppUtils.isLollipop() && imagePair != null && BackupPrefs.getInstance(activity).isTransitionAnimationEnabled()) {
            Transition imageTransform = TransitionInflater.from(activity).
                    inflateTransition(R.transition.image_transform);

            // Pairs the source view with the transition name in imagePair.second; the same string
            // is handed to newInstance together with true.
            transaction.addSharedElement(imagePair.first, imagePair.second);
            detailFragment =
                    AlbumDetailFragment.newInstance(albumId, true, imagePair.second);
            // The inflated image_transform transition is attached to the incoming fragment, so it
            // plays as that fragment enters.
            detailFragment.setSharedElementEnterTransition(imageTransform);

        } else {
            // The four ids are enter, exit, pop-enter and pop-exit. They are set before add so
            // they apply both to this step and to its reversal when the back stack is popped.
            transaction.setCustomAnimations(R.anim.nav_enter,
                    R.anim.nav_exit,
                    R.anim.nav_enter,
                    R.anim.nav_exit);
            detailFragment =
                    AlbumDetailFragment.newInstance(albumId, false, null);
        }

        // Looked up before the add, so it is the screen being left rather than the new detail
        // fragment.
        Fragment currentFragment = appCompatActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                // Hiding rather than removing keeps the previous fragment and its view state under
                // the new one; popping the back stack reverses the hide.
                transaction.hide(currentFragment);
            }

            // The tag is the class's simple name, so findFragmentByTag with that name can locate
            // this fragment.
            transaction.add(R.id.fragment_container, detailFragment, AlbumDetailFragment.class.getSimpleName());
            // The back stack entry carries the same name as the tag, so popBackStack with that
            // name can return past this screen.
            transaction.addToBackStack(AlbumDetailFragment.class.getSimpleName()).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    // 跳转到艺术家歌曲界面
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showArtistDetail(final Activity activity, Artist artist,
                                        Pair<View, String> imagePair) {
        AnalyticsTracker.trackScreen("艺术家详情界面");
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentTransaction transaction = appCompatActivity
                .getSupportFragmentManager().beginTransaction();
        Fragment detailFragment;

        // Gated the same way as showAlbumDetail, but the whole Artist object is passed on rather
        // than an id.
        if (AppUtils.isLollipop() && imagePair != null && BackupPrefs.getInstance(activity).isTransitionAnimationEnabled()) {
            Transition imageTransform = TransitionInflater.from(activity).
                    inflateTransition(R.transition.image_transform);

            transaction.addSharedElement(imagePair.first, imagePair.second);
            detailFragment =
                    ArtistDetailFragment.newInstance(artist, true, imagePair.second);
            detailFragment.setSharedElementEnterTransition(imageTransform);

        } else {
            transaction.setCustomAnimations(R.anim.nav_enter,
                    R.anim.nav_exit,
                    R.anim.nav_enter,
                    R.anim.nav_exit);
            detailFragment =
                    ArtistDetailFragment.newInstance(artist, false, null);
        }


        Fragment currentFragment = appCompatActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.add(R.id.fragment_container, detailFragment, ArtistDetailFragment.class.getSimpleName());
            // The back stack entry is named after ArtistDetailFragment, like the tag.
            transaction.addToBackStack(ArtistDetailFragment.class.getSimpleName()).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    // 跳转到文件夹歌曲界面
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showFolderDetail(final Activity activity, Folder folder,
                                        Pair<View, String> imagePair) {
        AnalyticsTracker.trackScreen("文件夹详情界面");
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentTransaction transaction = appCompatActivity
                .getSupportFragmentManager().beginTransaction();
        Fragment detailFragment;

        // Same gating as the other detail screens, passing the Folder object.
        if (AppUtils.isLollipop() && imagePair != null && BackupPrefs.getInstance(activity).isTransitionAnimationEnabled()) {
            Transition imageTransform = TransitionInflater.from(activity).
                    inflateTransition(R.transition.image_transform);

            transaction.addSharedElement(imagePair.first, imagePair.second);
            detailFragment =
                    FolderDetailFragment.newInstance(folder, true, imagePair.second);
            detailFragment.setSharedElementEnterTransition(imageTransform);

        } else {
            transaction.setCustomAnimations(R.anim.nav_enter,
                    R.anim.nav_exit,
                    R.anim.nav_enter,
                    R.anim.nav_exit);
            detailFragment =
                    FolderDetailFragment.newInstance(folder, false, null);
        }


        Fragment currentFragment = appCompatActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.add(R.id.fragment_container, detailFragment, FolderDetailFragment.class.getSimpleName());
            // The back stack entry is unnamed (null), so it can be popped by position but not by
            // name.
            transaction.addToBackStack(null).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    // 跳转到播放列表歌曲界面
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showPlaylistDetail(final Activity activity, Playlist playlist,
                                          Pair<View, String> imagePair) {
        AnalyticsTracker.trackScreen("播放列表详情界面");
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentTransaction transaction = appCompatActivity
                .getSupportFragmentManager().beginTransaction();
        Fragment detailFragment;

        // Same gating as the other detail screens, passing the Playlist object.
        if (AppUtils.isLollipop() && imagePair != null && BackupPrefs.getInstance(activity).isTransitionAnimationEnabled()) {
            Transition imageTransform = TransitionInflater.from(activity).
                    inflateTransition(R.transition.image_transform);
            transaction.addSharedElement(imagePair.first, imagePair.second);
            detailFragment =
                    PlaylistDetailFragment.newInstance(playlist, true, imagePair.second);
            detailFragment.setSharedElementEnterTransition(imageTransform);
        } else {
            transaction.setCustomAnimations(R.anim.nav_enter,
                    R.anim.nav_exit,
                    R.anim.nav_enter,
                    R.anim.nav_exit);
            detailFragment =
                    PlaylistDetailFragment.newInstance(playlist, false, null);
        }

        Fragment currentFragment = appCompatActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            // Unlike the album, artist and folder screens, replace removes every fragment
            // currently in the container before adding, so the fragment hidden above is then
            // removed as well. Popping the back stack reverses both steps.
            transaction.replace(R.id.fragment_container, detailFragment,
                    PlaylistDetailFragment.class.getSimpleName());

            transaction.addToBackStack(null).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void openArtist(Context context,
                                  Artist artist
    ) {
        // The Artist is carried as a Serializable under "Extra_Artist" inside a Bundle, with the
        // action "navigate_artist".
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("navigate_artist");
        Bundle b = new Bundle();
        b.putSerializable("Extra_Artist", artist);
        intent.putExtras(b);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities
        // above it cleared and receives this intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openAlbum(Context context,
                                 long albumId
    ) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("navigate_album");
        // The id is stored as a long, so the receiver must read it with getLongExtra under
        // "album_id".
        intent.putExtra("album_id", albumId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openNowPlaying(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, NowPlayingActivity.class);
        // setFlags replaces the flags of a fresh intent, so nothing is lost. NO_ANIMATION
        // suppresses the system transition when the preference is off.
        if (!BackupPrefs.getInstance(activity).isActivityAnimationEnabled()) intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        // overridePendingTransition affects only a launch that was just started, so it must follow
        // startActivity. It runs whatever the preference says.
        activity.overridePendingTransition(R.anim.nav_enter,
                R.anim.nav_exit);
    }

    /**
     * Returns the intent instead of starting it, so the caller decides how and when to launch. It
     * uses the same action-plus-flags pattern as openArtist.
     */
    public static Intent nowPlayingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("navigate_nowplaying");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * A plain explicit intent with no action, flags or extras.
     */
    public static Intent queueIntent(Context context) {
        return new Intent(context, QueueActivity.class);
    }


    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);

        // setAction on the next line does not touch flags, so the order of these two steps does
        // not matter.
        if (!BackupPrefs.getInstance(activity).isActivityAnimationEnabled()) intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("navigate_settings");
        activity.startActivity(intent);
    }

    public static void openThemeChooser(Activity activity) {
        Intent intent = new Intent(activity, ThemeColorChooserActivity.class);

        // Same animation-preference handling as openSettings.
        if (!BackupPrefs.getInstance(activity).isActivityAnimationEnabled()) intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("navigate_themes");
        activity.startActivity(intent);
    }

    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);

        // Same animation-preference handling as openSettings.
        if (!BackupPrefs.getInstance(activity).isActivityAnimationEnabled()) intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("navigate_search");
        activity.startActivity(intent);
    }

    public static void openEqualizer(Activity activity) {
        Intent intent = new Intent(activity, EqualizerActivity.class);

        // Same animation-preference handling as openSettings.
        if (!BackupPrefs.getInstance(activity).isActivityAnimationEnabled()) intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("navigate_equalizer");
        activity.startActivity(intent);
    }

    /**
     * Maps a theme key to an index: "timber1" to "timber6" give their digit and "timber7" gives 0.
     * Any other string falls through to 2, the same as "timber2"; for example "dark" returns 2. A
     * null theme throws NullPointerException, because a String switch calls hashCode.
     */
    public static int themeToIndex(String theme) {
        switch (theme) {
            case "timber1":
                return 1;
            case "timber2":
                return 2;
            case "timber3":
                return 3;
            case "timber4":
                return 4;
            case "timber5":
                return 5;
            case "timber6":
                return 6;
            case "timber7":
                return 0;
        }
        return 2;
    }

    public static void showHomeFragment(Activity activity) {
        FragmentManager fragmentManager =
                ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A new HomeFragment is created on every call, so repeated calls stack separate instances
        // on the back stack.
        Fragment homeFragment = new HomeFragment();

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }

            // The tag and the back stack name are both the runtime class's simple name, which is
            // the same as HomeFragment.class.getSimpleName().
            fragmentTransaction.replace(R.id.fragment_container, homeFragment, homeFragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(homeFragment.getClass().getSimpleName()).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void openSongTagEditor(Context context, Song song) {
        AnalyticsTracker.trackScreen("歌曲Tag编辑界面");
        // The intent is built by SongTagEditorActivity.newIntent, so that activity owns the layout
        // of its extras.
        context.startActivity(SongTagEditorActivity.newIntent(context, song));
    }


    public static void openScan(Activity activity) {
        AnalyticsTracker.trackScreen("Scan Music界面");
        // Started without checking the activity-animation preference, unlike openSettings.
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }

    public static void openMultipleSelect(Activity activity, Serializable serializable) {
        Intent intent = new Intent(activity, SongsMultipleSelectActivity.class);
        // The caller's Serializable is stored unchecked under "ArgSource"; the receiving activity
        // must read it back with getSerializableExtra and cast it.
        intent.putExtra("ArgSource", serializable);
        activity.startActivity(intent);
    }

    public static void showAllSongs(Activity activity) {
        AnalyticsTracker.trackScreen("All Songs界面");
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        // Follows the hide-then-replace sequence of showHomeFragment, with no custom animations.
        Fragment detailFragment = new SongsMainFragment();
        Fragment currentFragment = appCompatActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        try {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.replace(R.id.fragment_container, detailFragment, SongsMainFragment.class.getSimpleName());
            transaction.addToBackStack(SongsMainFragment.class.getSimpleName()).commit();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void openPlaylistManage(FragmentActivity activity) {
        // Takes a FragmentActivity and starts the activity with no analytics, extras or
        // animation-preference check.
        activity.startActivity(new Intent(activity, PlaylistManageActivity.class));
    }
}

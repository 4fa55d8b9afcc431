/*
 * Robolectric tests that drive Navigator against a real MainActivity over a media store of three
 * songs. Each test calls a Navigator method and then checks one of two outcomes: the fragment now
 * in R.id.fragment_container (its class, argument bundle and back-stack name), or the Intent the
 * activity would start. The helpers top, stackTop, lists and next read those outcomes. The
 * animation switches in default preferences are written with commit before the calls that are
 * expected to honour them, so the change is already stored when Navigator runs.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

import musicplayer.musicapps.music.mp3player.fragments.*;
import musicplayer.musicapps.music.mp3player.models.*;
import musicplayer.musicapps.music.mp3player.utils.Navigator;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.*;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    /**
     * Gives the four showXxxDetail calls one shape so a table row can hold any of them; the Pair
     * is the shared-element view and its transition name, or null for no shared transition.
     */
    interface Show { void run(Activity a, Pair<View, String> p); }
    ActivityController<MainActivity> c;
    MainActivity a;
    FragmentManager fm;
    SharedPreferences p;
    /**
     * TestSupport makes artist_id the name's length, so "Bo" gets id 2 and this Artist matches the
     * seeded song "Three".
     */
    Artist bo = new Artist(2, "Bo");

    @Before
    public void setUp() {
        // Album 1 holds One and Two and album 2 holds Three, which is why the album row below
        // expects 2 list items and the Bo row expects 1.
        TestSupport.songs("One|Ann|1|1000", "Two|Ann|1|1000", "Three|Bo|2|1000");
        TestSupport.grant();
        p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the fragment manager and its container exist
        // before any Navigator call.
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        fm = a.getSupportFragmentManager();
    }

    private Fragment top() {
        // Flushes transactions the Navigator call committed but has not run yet; without this,
        // findFragmentById could still return the previous screen.
        fm.executePendingTransactions();
        return fm.findFragmentById(R.id.fragment_container);
    }

    private String stackTop() {
        // Reads the name of the newest back-stack entry; with an empty stack the index is -1 and
        // the lookup throws, so call this only after at least one screen was added.
        return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    }

    /**
     * Lists fill asynchronously, so this polls until the adapter reports n items and fails after
     * waitFor's 10 s limit.
     */
    private void lists(Fragment f, int n) {
        RecyclerView l = f.getView().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> l.getAdapter().getItemCount() == n);
    }

    private Intent next() {
        // Each call removes one intent from the shadow's queue of started activities, and returns
        // null when the queue is empty.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsScreensInContainer() {
        Folder fo = new Folder("/sdcard/Music", "Music");
        Playlist pl = new Playlist(-1, "Last added");
        // Columns: the show call, the expected fragment class, the argument key, the expected
        // argument (assertSame, so the very instance), the expected back-stack name (null for an
        // unnamed entry), and the expected list size, where -1 skips the list check. For example,
        // album 1 lists 2 songs and the folder lists all 3 songs under /sdcard/Music.
        Object[][] rows = {
                {(Show) (x, q) -> Navigator.showAlbumDetail(x, 1, q), AlbumDetailFragment.class, "album_id", 1L, "AlbumDetailFragment", 2},
                {(Show) (x, q) -> Navigator.showArtistDetail(x, bo, q), ArtistDetailFragment.class, "artist", bo, "ArtistDetailFragment", 1},
                {(Show) (x, q) -> Navigator.showFolderDetail(x, fo, q), FolderDetailFragment.class, "folder", fo, null, 3},
                {(Show) (x, q) -> Navigator.showPlaylistDetail(x, pl, q), PlaylistDetailFragment.class, "Extra_Playlist", pl, null, -1}};
        View v = new View(a);
        v.setTransitionName("art");
        for (Object[] r : rows) {
            // Pass 0 calls without a shared element and pass 1 with (v, "art"). With the pair, the
            // test expects the transition flag, the name "art", a shared-element enter transition
            // and no view animation. Without it, all of those are absent and the view has an
            // animation instead.
            for (int i = 0; i < 2; i++) {
                ((Show) r[0]).run(a, i == 0 ? null : Pair.create(v, "art"));
                Fragment f = top();
                assertEquals(r[1], f.getClass());
                Bundle b = f.getArguments();
                assertSame(r[3], b.get((String) r[2]));
                assertEquals(i == 1, b.getBoolean("transition"));
                assertEquals(i == 1 ? "art" : null, b.getString("transition_name"));
                assertEquals(i == 1, f.getSharedElementEnterTransition() != null);
                assertEquals(i == 0, f.getView().getAnimation() != null);
                assertEquals(r[4], stackTop());
                if ((int) r[5] >= 0) lists(f, (int) r[5]);
            }
        }
        // With transition_animation off, even a call given a Pair must leave the transition flag
        // false.
        p.edit().putBoolean("transition_animation", false).commit();
        Navigator.showAlbumDetail(a, 1, Pair.create(v, "art"));
        assertFalse(top().getArguments().getBoolean("transition"));
        Navigator.showAllSongs(a);
        assertEquals(SongsMainFragment.class, top().getClass());
        assertEquals("SongsMainFragment", stackTop());
        lists(top(), 3);
        Navigator.showHomeFragment(a);
        assertEquals(HomeFragment.class, top().getClass());
        assertEquals("HomeFragment", stackTop());
    }

    @Test
    public void mainFollowsNavigationIntents() {
        // openAlbum and openArtist start an intent that is read back with next(), while
        // nowPlayingIntent returns one directly; all three must target MainActivity with
        // CLEAR_TOP|SINGLE_TOP.
        Object[][] rows = {
                {(Supplier<Intent>) () -> { Navigator.openAlbum(a, 1); return next(); }, AlbumDetailFragment.class},
                {(Supplier<Intent>) () -> { Navigator.openArtist(a, bo); return next(); }, ArtistDetailFragment.class},
                {(Supplier<Intent>) () -> Navigator.nowPlayingIntent(a), NowPlayingActivity.class}};
        for (Object[] r : rows) {
            Intent i = ((Supplier<Intent>) r[0]).get();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
            // Delivers the intent to the running activity as a new intent, the way
            // CLEAR_TOP|SINGLE_TOP would reach an existing top instance.
            c.newIntent(i);
            Class<?> exp = (Class<?>) r[1];
            // A Fragment class is checked against the container, while an Activity class such as
            // NowPlayingActivity is checked against the next activity MainActivity started.
            assertEquals(exp, Fragment.class.isAssignableFrom(exp) ? top().getClass() : classOf(next()));
        }
        // The last row starts an activity and leaves the artist screen on top. assertEquals rather
        // than assertSame is used because this Artist travelled inside an Intent.
        assertEquals(bo, top().getArguments().get("artist"));
    }

    private Class<?> classOf(Intent i) {
        try {
            // Turns the intent's component name back into a class; an unknown name becomes a test
            // failure rather than a checked exception.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startsScreensWithExtrasAndFlags() {
        Song s = new Song(1, 1, 1, "One", "Ann", "Album", 1000, "/p");
        // opens, cls and act are parallel by index k. The first five entries are the ones expected
        // to carry FLAG_ACTIVITY_NO_ANIMATION when animations are off; the rest always have flags
        // 0.
        Runnable[] opens = {() -> Navigator.openNowPlaying(a, false), () -> Navigator.openSettings(a),
                () -> Navigator.openThemeChooser(a), () -> Navigator.openSearch(a), () -> Navigator.openEqualizer(a),
                () -> Navigator.openScan(a), () -> Navigator.openSongTagEditor(a, s), () -> Navigator.openMultipleSelect(a, s),
                () -> Navigator.openPlaylistManage(a), () -> a.startActivity(Navigator.queueIntent(a))};
        Class<?>[] cls = {NowPlayingActivity.class, SettingsActivity.class, ThemeColorChooserActivity.class, SearchActivity.class,
                EqualizerActivity.class, ScanActivity.class, SongTagEditorActivity.class, SongsMultipleSelectActivity.class,
                PlaylistManageActivity.class, QueueActivity.class};
        String[] act = {null, "navigate_settings", "navigate_themes", "navigate_search", "navigate_equalizer", null, null, null, null, null};
        for (int off = 0; off < 2; off++) {
            // Pass off=0 turns activity_animation on and pass off=1 turns it off.
            p.edit().putBoolean("activity_animation", off == 0).commit();
            for (int k = 0; k < opens.length; k++) {
                opens[k].run();
                Intent i = next();
                assertEquals(cls[k], classOf(i));
                assertEquals(act[k], i.getAction());
                // For example, off=1 and k=3 (search) expects NO_ANIMATION, while off=1 and k=5
                // (scan) expects 0.
                assertEquals(off == 1 && k < 5 ? FLAG_ACTIVITY_NO_ANIMATION : 0, i.getFlags());
                // Index 6 is the tag editor, which takes the Song under "song"; index 7 is
                // multiple select, which takes it under "ArgSource".
                if (k == 6) assertSame(s, i.getSerializableExtra("song"));
                if (k == 7) assertSame(s, i.getSerializableExtra("ArgSource"));
                // Only in the first pass, each target activity is built from its intent and set
                // up, so a target that cannot start from that intent fails here.
                if (off == 0) Robolectric.buildActivity((Class<? extends Activity>) cls[k], i).setup();
            }
        }
        // The shadow keeps the enter animation passed last to overridePendingTransition; after
        // both passes the test expects nav_enter.
        assertEquals(R.anim.nav_enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void themeToIndexMapsNames() {
        // timber7 maps to 0 and timber1 to timber6 map to 1 to 6; any other name, here "other",
        // falls back to 2.
        String[] names = {"timber7", "timber1", "timber2", "timber3", "timber4", "timber5", "timber6", "other"};
        int[] idx = {0, 1, 2, 3, 4, 5, 6, 2};
        for (int k = 0; k < names.length; k++) assertEquals(idx[k], Navigator.themeToIndex(names[k]));
    }
}

/*
 * Tests PlaylistDetailFragment inside MainActivity, with four songs A to D, a user playlist "Mix"
 * holding C, A and B, the favourites playlist, and a MusicService whose binder is served to
 * bindService. Screen state is read as strings: songs() joins the visible row titles, stored()
 * joins the titles PlaylistProvider returns, and state() gives the toolbar title and which
 * controls show. Auto playlists are opened by negative ids: -1 Last added, -2 Recently played and
 * -3 Top tracks. eq polls because loads and stores finish asynchronously.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.Supplier;

import media.MediaStoreProvider;
import musicplayer.musicapps.music.mp3player.MusicService;
import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.fragments.PlaylistDetailFragment;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.Navigator;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SetNewPlaylistActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity a;
    long[] ids;
    long mix, fav;
    ServiceController<MusicService> sc;

    @Before
    public void up() {
        // Clears Glide jobs left by earlier tests before this test loads any art.
        TestSupport.forgetImageLoads();
        ids = TestSupport.songs("A|X|1|1000", "B|X|2|1000", "C|X|3|1000", "D|X|4|1000");
        TestSupport.grant();
        sc = Robolectric.buildService(MusicService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), sc.get().onBind(null));
        // Fetched before Mix is created; the favourites test adds to and clears this id.
        fav = PlaylistProvider.getFavouritesId(RuntimeEnvironment.getApplication());
        // Mix's stored order is C, A, B, which is why opening it expects "CAB".
        mix = PlaylistProvider.createPlaylist("Mix", Arrays.asList(p("C"), p("A"), p("B")));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void down() {
        sc.destroy();
        // Only the art test sets artDir; resetting it keeps the temporary folder from leaking into
        // later tests.
        MediaStoreProvider.artDir = null;
    }

    static String p(String t) { return "/sdcard/Music/" + t + ".mp3"; }

    static <T> void eq(T want, Supplier<T> got) {
        // Polls at most 100 times with idle(50), about 5 s of looper time, and then asserts once
        // more so a timeout fails with both values shown.
        for (int i = 0; i < 100 && !java.util.Objects.equals(want, got.get()); i++) TestSupport.idle(50);
        assertEquals(want, got.get());
    }

    PlaylistDetailFragment f() {
        // Found by tag, so it returns null once the screen is popped; several tests use that null
        // to see the screen close.
        return (PlaylistDetailFragment) a.getSupportFragmentManager().findFragmentByTag("PlaylistDetailFragment");
    }

    <T extends View> T v(int id) { return f().getView().findViewById(id); }

    String songs() {
        RecyclerView rv = v(R.id.recycler_view_songs);
        String s = "";
        // Only rows that are laid out as children are read, in on-screen order.
        for (int i = 0; i < rv.getChildCount(); i++) s += ((TextView) rv.getChildAt(i).findViewById(R.id.song_title)).getText();
        return s;
    }

    void open(long id, String name, String want) {
        Navigator.showPlaylistDetail(a, new Playlist(id, name), null);
        // Opens without a shared element and waits until the fragment has a view whose rows read
        // want.
        eq(want, () -> f() != null && f().getView() != null ? songs() : null);
    }

    Menu menu() { return ((Toolbar) v(R.id.toolbar)).getMenu(); }

    // "<toolbar title>|" then what shows: the add-songs button, the delete item, the clear item's title.
    String state() {
        android.view.MenuItem c = menu().findItem(R.id.action_clear_auto_playlist);
        return ((CollapsingToolbarLayout) v(R.id.collapsing_toolbar)).getTitle() + "|"
                + (((View) v(R.id.iv_add_songs)).getVisibility() == View.VISIBLE ? "add " : "")
                + (menu().findItem(R.id.action_delete_playlist).isVisible() ? "delete " : "") + (c.isVisible() ? c.getTitle() : "");
    }

    String stored(long id) {
        String s = "";
        for (musicplayer.musicapps.music.mp3player.models.Song x : PlaylistProvider.getSongs(id)) s += x.title;
        return s;
    }

    @Test
    public void homeTapOpensFavourites() {
        PlaylistProvider.addSongsToPlaylist(fav, Arrays.asList(p("A")));
        RecyclerView home = a.findViewById(R.id.recycler_view);
        // The home list is expected to show 5 rows, and the row at index 3 is the one that opens
        // Favourites.
        eq(5, home::getChildCount);
        home.getChildAt(3).performClick();
        eq("A", () -> f() != null && f().getView() != null ? songs() : null);
        // Favourites shows the add-songs button and the clear item titled "Clear Favourites", but
        // no delete item.
        eq("Favourites|add Clear Favourites", this::state);
        menu().performIdentifierAction(R.id.action_delete_playlist, 0);
        // Delete is hidden for favourites, so invoking it must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        menu().performIdentifierAction(R.id.action_clear_auto_playlist, 0);
        // Clearing empties the stored favourites and closes the screen.
        eq("", () -> stored(fav));
        eq(null, this::f);
    }

    @Test
    public void eachKindLoadsInOrder() {
        // Songs have date_added 1000 to 1003. With the cutoff at 1000, Last added is expected to
        // leave out A (added at 1000) and list the rest newest first: D, C, B.
        BackupPrefs.get(a).setLastAddedCutoff(1000);
        // The plays are A, A, C, A, B, C. Top tracks by count is A (3), C (2), B (1), and Recently
        // played by latest play is C, B, A.
        for (int i : new int[]{0, 0, 2, 0, 1, 2}) PlaylistProvider.recordPlay(ids[i]);
        open(mix, "Mix", "CAB");
        eq("Mix|add delete ", this::state);
        open(-1, "Last added", "DCB");
        eq("Last added|", this::state);
        open(-3, "Top tracks", "ACB");
        open(-2, "Recently played", "CBA");
        eq("Recently played|Clear Recently played", this::state);
        menu().performIdentifierAction(R.id.action_clear_auto_playlist, 0);
        // Four screens were opened and clearing Recently played popped its screen, leaving 3
        // entries.
        eq(3, a.getSupportFragmentManager()::getBackStackEntryCount);
        assertEquals("", stored(-2));
        // Clearing recent plays leaves the play counts behind Top tracks unchanged.
        assertEquals("ACB", stored(-3));
    }

    @Test
    public void shuffleAndAddSongs() {
        open(mix, "Mix", "CAB");
        // The header's first child acts as the shuffle control.
        View h = ((android.view.ViewGroup) v(R.id.header_layout)).getChildAt(0);
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Taps until two different queue orders are seen, at most 30 times, since one shuffle may
        // repeat the last.
        for (int i = 0; i < 30 && seen.size() < 2; i++) {
            h.performClick();
            TestSupport.idle(50);
            eq(3, () -> PlayerController.getQueue().length);
            long[] q = PlayerController.getQueue();
            seen.add(Arrays.toString(q));
            Arrays.sort(q);
            // Each shuffled queue must be exactly Mix's three songs.
            assertArrayEquals(new long[]{ids[0], ids[1], ids[2]}, q);
        }
        assertEquals(2, seen.size());
        ((View) v(R.id.iv_add_songs)).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        SetNewPlaylistActivity s = Robolectric.buildActivity(SetNewPlaylistActivity.class, i).setup().get();
        ListView l = s.findViewById(R.id.songs_list);
        eq(4, () -> l.getAdapter() == null ? 0 : l.getAdapter().getCount());
        // The picker lists all 4 songs, and position 3 is expected to be D, the one Mix lacks.
        l.performItemClick(null, 3, 3);
        s.findViewById(R.id.btn_confirm).performClick();
        eq(true, s::isFinishing);
        assertEquals("CABD", stored(mix));
        eq("CABD", this::songs); // the screen that stayed open shows the added song
    }

    void drag(RecyclerView rv, float dy) {
        // Presses on the centre of the first row's reorder handle, moves in two steps to dy and
        // releases; the final idle lets the move reach the store and the queue.
        View row = rv.getChildAt(0), h = row.findViewById(R.id.reorder);
        float x = row.getLeft() + h.getLeft() + h.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        TestSupport.idle(100);
    }

    // The host only serves the binder: MainActivity binds, and a row tap plays that row's song.
    @Test
    public void tapPlaysThenDragMovesRowStoresAndQueues() {
        open(mix, "Mix", "CAB");
        // MainActivity's own bind is the only connection; the test never binds itself.
        assertEquals(1, shadowOf(a.getApplication()).getBoundServiceConnections().size());
        RecyclerView rv = v(R.id.recycler_view_songs);
        rv.getChildAt(0).performClick();
        // The first row is C, ids[2], so the queue's current entry must be C while playing.
        eq(true, () -> ArtworkStore.isPlaying && PlayerController.getQueue()[PlayerController.getQueuePosition()] == ids[2]);
        // Dragging 2.2 row heights moves C from first place past the other two rows, so the
        // screen, the stored playlist and the playing queue should all read A, B, C.
        drag(rv, 2.2f * rv.getChildAt(0).getHeight());
        eq("ABC", () -> songs());
        eq("ABC", () -> stored(mix));
        String q = Arrays.toString(new long[]{ids[0], ids[1], ids[2]});
        eq(q, () -> Arrays.toString(PlayerController.getQueue()));
        // A zero-distance drag must change none of the three orders.
        drag(rv, 0);
        assertEquals("ABC", songs());
        assertEquals("ABC", stored(mix));
        assertEquals(q, Arrays.toString(PlayerController.getQueue()));
    }

    @Test
    public void deleteAsksThenRemoves() {
        open(mix, "Mix", "CAB");
        menu().performIdentifierAction(R.id.action_delete_playlist, 0);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete playlist", d.getTitleView().getText().toString());
        // Nothing is removed until the dialog's positive button is pressed.
        assertEquals("CAB", stored(mix));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        eq(null, this::f);
        assertEquals("", stored(mix));
        // The playlist list returned by c(null) must no longer hold Mix's id.
        assertFalse(PlaylistProvider.get().c(null).stream().anyMatch(x -> x.id == mix));
    }

    // The blue stripe's edge shows as a red-blue mix.
    static boolean blurred(ImageView v) {
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // The blue stripe covers 16 of 64 columns, so x = width/4 is its edge at any scale. An
        // unblurred image would be pure red there; red and blue both above 40 with no green means
        // they were mixed.
        int m = b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
        return Color.red(m) > 40 && Color.blue(m) > 40 && Color.green(m) == 0;
    }

    /**
     * Masks off the alpha byte so only the RGB colour is compared.
     */
    static int scrim(CollapsingToolbarLayout c) { return ((ColorDrawable) c.getContentScrim()).getColor() & 0xffffff; }

    @Test
    public void artShowsSmallBlurredAndTintsScrim() throws Exception {
        // The art file is named after album id 3, which only song C (first in Mix) has.
        MediaStoreProvider.artDir = tmp.getRoot();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        int[] blue = new int[64 * 16];
        Arrays.fill(blue, Color.BLUE);
        // Paints the leftmost 16 columns of the 64x64 red bitmap blue.
        b.setPixels(blue, 0, 16, 0, 0, 16, 64);
        try (FileOutputStream o = new FileOutputStream(tmp.newFile("3.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        open(mix, "Mix", "CAB");
        ImageView small = v(R.id.playlist_small_art), big = v(R.id.playlist_art);
        eq(true, () -> small.getDrawable() instanceof BitmapDrawable && blurred(big));
        Bitmap sb = ((BitmapDrawable) small.getDrawable()).getBitmap();
        // The small art keeps a hard edge: the column just left of width/4 is pure blue and
        // width/4 itself is pure red.
        assertEquals(Color.BLUE, sb.getPixel(sb.getWidth() / 4 - 1, 0));
        assertEquals(Color.RED, sb.getPixel(sb.getWidth() / 4, 0));
        // scrim > 200 << 16 requires a red channel above 200, and the low 16 bits under 50 require
        // nearly no green or blue.
        CollapsingToolbarLayout c = v(R.id.collapsing_toolbar);
        // The scrim's alpha is 0 while expanded: its colour is the art's main colour (red).
        eq(true, () -> c.getContentScrim() instanceof ColorDrawable && scrim(c) > 200 << 16 && (scrim(c) & 0xffff) < 50);
    }
}

/*
 * Tests PlaylistMenuDialog, built over MainActivity for songs A and B, when two playlists already
 * exist: Favourites (empty) and Mix (holding A). The first row is "Create new playlist"; the
 * others are playlists with song counts. Tapping a playlist adds the songs and closes the sheet,
 * while tapping create opens a CREATE_PLAYLIST dialog for naming a new playlist. Setup waits until
 * all three rows have loaded.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import musicplayer.musicapps.music.mp3player.dialogs.PlaylistMenuDialog;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlaylistMenuTest {
    MainActivity a;
    long mix;
    PlaylistMenuDialog d;
    LinearLayout rows;

    @Before
    public void up() {
        TestSupport.songs("A|X|1|1000", "B|X|2|1000");
        TestSupport.grant();
        // Makes sure Favourites exists; the expected row order has it before Mix.
        PlaylistProvider.getFavouritesId(RuntimeEnvironment.getApplication());
        mix = PlaylistProvider.createPlaylist("Mix", Arrays.asList(p("A")));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        d = new PlaylistMenuDialog.PlaylistMenuBuilder(a).setTitle("Add to").setSongs(Arrays.asList(p("A"), p("B"))).show();
        rows = d.findViewById(R.id.menu_container);
        // Three rows: the create row plus the two playlists.
        TestSupport.waitFor(() -> rows.getChildCount() == 3);
    }

    static String p(String t) { return "/sdcard/Music/" + t + ".mp3"; }

    static String text(android.view.View v, int id) {
        TextView t = v.findViewById(id);
        // A hidden field reads as "-", so the create row's missing subtitle shows in the joined
        // string.
        return t.getVisibility() == TextView.VISIBLE ? t.getText().toString() : "-";
    }

    static String titles(long id) {
        String s = "";
        for (Song x : PlaylistProvider.getSongs(id)) s += x.title;
        return s;
    }

    @Test
    public void rowsCountsAndAddToPlaylist() {
        assertEquals("Add to", ((TextView) d.findViewById(R.id.sheet_title)).getText().toString());
        String s = "";
        for (int i = 0; i < rows.getChildCount(); i++)
            s += text(rows.getChildAt(i), R.id.menu_item_title) + "/" + text(rows.getChildAt(i), R.id.menu_item_subtitle) + ";";
        assertEquals("Create new playlist/-;Favourites/0 songs;Mix/1 song;", s);
        rows.getChildAt(2).performClick();
        TestSupport.waitFor(() -> !d.isShowing());
        // Mix already held A, so only B is added: the toast counts 1 song and the titles read
        // "AB".
        assertEquals("1 song added to the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals("AB", titles(mix));
    }

    @Test
    public void createNewRefusesEmptyNameThenMakesPlaylist() {
        rows.getChildAt(0).performClick();
        // Choosing create closes the sheet first, and the idle lets the CREATE_PLAYLIST dialog
        // fragment show.
        assertFalse(d.isShowing());
        TestSupport.idle(10);
        AlertDialog c = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CREATE_PLAYLIST")).getDialog();
        EditText name = c.findViewById(R.id.playlist_name);
        c.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // An empty name keeps the dialog open with an error, and after the idle the count must
        // still be 2 playlists.
        assertTrue(c.isShowing());
        assertEquals("Enter a name", name.getError().toString());
        TestSupport.idle(100);
        assertEquals(2, PlaylistProvider.get().c(null).size());
        // The padded name is expected to be stored trimmed as "Road", third in the list and
        // holding both songs.
        name.setText(" Road ");
        c.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !c.isShowing());
        TestSupport.waitFor(() -> PlaylistProvider.get().c(null).size() == 3);
        List<Playlist> all = PlaylistProvider.get().c(null);
        assertEquals("Road", all.get(2).name);
        assertEquals("AB", titles(all.get(2).id));
    }
}

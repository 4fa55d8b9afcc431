package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import musicplayer.musicapps.music.mp3player.dialogs.BackupMenuDialog;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SettingsActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BackupMenuTest {
    Activity a;
    SharedPreferences p;
    List<String> ev = new ArrayList<>();
    BackupMenuDialog.ActionListener l = new BackupMenuDialog.ActionListener() {
        public void onManualBackupClick() { ev.add("manual"); }
        public void onAutoBackupClick() { ev.add("auto"); }
        public void onDismiss() { ev.add("dismiss"); }
    };

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        p = PreferenceManager.getDefaultSharedPreferences(a);
    }

    private LinearLayout show() {
        BackupMenuDialog d = new BackupMenuDialog.BackupMenuBuilder(a, l).setTitle("Restore").show();
        TestSupport.idle(10);
        assertEquals("Restore", ((TextView) d.findViewById(R.id.sheet_title)).getText().toString());
        return d.findViewById(R.id.menu_container);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredBackupsAndReportsClicks() {
        long t1 = 1700000000000L, t2 = 1600000000000L;
        p.edit().putLong("manual_backup_time", t1).putInt("manual_playlist_count", 1).putInt("manual_song_count", 5)
                .putLong("auto_backup_time", t2).putInt("auto_playlist_count", 3).putInt("auto_song_count", 1).commit();
        SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        String[][] rows = {{"Manual backup", f.format(new Date(t1)), "1 playlist, 5 songs"},
                {"Auto backup", f.format(new Date(t2)), "3 playlists, 1 song"}};
        LinearLayout c = show();
        assertEquals(2, c.getChildCount());
        for (int k = 0; k < 2; k++) {
            View row = c.getChildAt(k);
            assertEquals(rows[k][0], text(row, R.id.item_title));
            assertEquals(rows[k][1], text(row, R.id.item_date));
            assertEquals(rows[k][2], text(row, R.id.item_detail));
        }
        c.getChildAt(0).performClick();
        TestSupport.idle(10);
        show().getChildAt(1).performClick();
        TestSupport.idle(10);
        assertEquals(Arrays.asList("manual", "dismiss", "auto", "dismiss"), ev);
    }

    @Test
    public void noRowsWithoutStoredBackups() {
        assertEquals(0, show().getChildCount());
    }
}

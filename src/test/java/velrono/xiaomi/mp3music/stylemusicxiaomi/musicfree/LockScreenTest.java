package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import media.MediaStoreProvider;
import musicplayer.musicapps.music.mp3player.MusicService;
import musicplayer.musicapps.music.mp3player.listener.PlayerListener;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.widgets.HighLightTextView;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.LockScreenActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;

import static musicplayer.musicapps.music.mp3player.PlayerController.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.PlayerTest.*;
import static velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R.id.*;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    ServiceController<MusicService> sc;
    ActivityController<? extends LockScreenActivity> ac;
    LockScreenActivity a;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Counts the listener calls; each action arrives twice: by message 256 and by ArtworkStore.playerActions.
    public static class Probe extends LockScreenActivity {
        int[] n = new int[3];

        @Override public void onPlaybackChanged() { super.onPlaybackChanged(); n[0]++; }
        @Override public void onRefresh() { super.onRefresh(); n[1]++; }
        @Override public void onPlaylistChanged() { super.onPlaylistChanged(); n[2]++; }
    }

    @Before
    public void setUp() {
        TestSupport.forgetImageLoads();
        sc = serve("61000");
        bind(app, null); // music plays from the app's other screens before the lock screen shows
        TestSupport.idle(0);
        play(0, false);
    }

    @After
    public void tearDown() {
        MediaStoreProvider.artDir = null;
        if (ac != null) ac.pause().stop().destroy();
        sc.destroy();
    }

    void open(Class<? extends LockScreenActivity> c) {
        a = (ac = Robolectric.buildActivity(c).setup()).get();
        TestSupport.idle(0);
    }

    <V> V v(int id) {
        return (V) a.findViewById(id);
    }

    String text(int id) {
        return this.<TextView>v(id).getText().toString();
    }

    int res(int id) {
        return shadowOf(this.<ImageView>v(id).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        TestSupport.idle(0);
    }

    @Test
    public void clockAndDateShowAndTick() {
        open(LockScreenActivity.class);
        assertFalse(text(tv_date).isEmpty());
        this.<TextView>v(tv_time).setText("");
        TestSupport.idle(500);
        assertTrue(text(tv_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void songInfoFollowsSong() {
        open(LockScreenActivity.class);
        assertEquals("A - X", text(tv_song_title));
        assertEquals("3:20", text(tv_song_duration));
        next(app);
        TestSupport.waitFor(() -> text(tv_song_title).equals("B - Y"));
        assertEquals("1:01", text(tv_song_duration));
        assertEquals(61000, this.<SeekBar>v(sb_song_progress).getMax());
    }

    @Test
    public void playPauseIconFollowsState() {
        open(LockScreenActivity.class);
        assertEquals(R.drawable.ic_lock_pause, res(iv_btn_play_pause));
        playOrPause();
        TestSupport.idle(0);
        assertEquals(R.drawable.ic_lock_play, res(iv_btn_play_pause));
    }

    @Test
    public void buttonsActOnPlayer() {
        open(LockScreenActivity.class);
        click(iv_btn_next);
        assertTrue(on("B"));
        click(iv_btn_pre);
        TestSupport.waitFor(() -> on("A"));
        click(iv_btn_play_pause);
        TestSupport.waitFor(() -> !mp.isPlaying());
    }

    @Test
    public void draggingSeekBarSeeks() {
        open(LockScreenActivity.class);
        SeekBar s = v(sb_song_progress);
        int y = s.getHeight() / 2, w = s.getWidth();
        touch(s, MotionEvent.ACTION_DOWN, w / 4, y);
        touch(s, MotionEvent.ACTION_MOVE, w / 2, y);
        touch(s, MotionEvent.ACTION_UP, w / 2, y);
        int p = s.getProgress();
        assertTrue(p > 50000);
        TestSupport.waitFor(() -> getPosition() >= p && text(tv_song_position).equals(AppUtils.formatTime(app, p / 1000)));
        assertTrue(getPosition() < p + 1000);
    }

    void touch(SeekBar s, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        TestSupport.idle(0);
    }

    @Test
    public void artAndBlurredBackgroundLoad() throws IOException {
        File dir = tmp.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.png"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.artDir = dir;
        open(LockScreenActivity.class);
        ImageView bg = v(iv_bg);
        TestSupport.waitFor(() -> bg.getDrawable() != null && this.<ImageView>v(iv_album_art).getDrawable() != null);
        assertNotEquals(R.drawable.ic_music_default_big, res(iv_album_art));
        bg.setImageDrawable(null);
        next(app);
        TestSupport.waitFor(() -> bg.getDrawable() != null && res(iv_album_art) == R.drawable.ic_music_default_big);
    }

    @Test
    public void slidePromptHighlightSweepsAndRestarts() {
        ShadowChoreographer.setPaused(true); // frames then run only as the clock moves, so the sweep can be seen
        open(LockScreenActivity.class);
        HighLightTextView h = v(htv_slide_prompt);
        Matrix m1 = new Matrix(), m2 = new Matrix();
        h.getPaint().getShader().getLocalMatrix(m1);
        TestSupport.waitFor(() -> h.getPaint().getShader().getLocalMatrix(m2) && !m1.equals(m2));
        TestSupport.waitFor(() -> h.getPaint().getShader() == null);
        TestSupport.waitFor(() -> h.getPaint().getShader() != null);
    }

    @Test
    public void closingDrawerFinishes() {
        open(LockScreenActivity.class);
        DrawerLayout d = v(drawer_layout);
        d.openDrawer(GravityCompat.END, false);
        assertFalse(a.isFinishing());
        d.closeDrawer(GravityCompat.END, false);
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuDialogTurnsLockScreenOff() {
        open(LockScreenActivity.class);
        click(iv_popup_menu);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(BackupPrefs.get(app).isLockScreenEnabled());
        assertTrue(a.isFinishing());
    }

    @Test
    public void userPresentFinishes() {
        open(LockScreenActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestSupport.idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void disabledClosesAtOnce() {
        BackupPrefs.get(app).disableLockScreen();
        open(LockScreenActivity.class);
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(drawer_layout));
    }

    @Test
    public void noPermissionHandsOffToMain() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open(LockScreenActivity.class);
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(drawer_layout));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unplayableTrackShowsError() {
        open(LockScreenActivity.class);
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/B.mp3"), new IOException());
        next(app);
        TestSupport.idle(0);
        assertEquals("Error playing B", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerBroadcastsReachListeners() {
        open(Probe.class);
        Probe p = (Probe) a;
        p.n = new int[3];
        int[] m = new int[3];
        PlayerListener l = new PlayerListener() {
            public void onPlaybackChanged() { m[0]++; }
            public void onPlayerIdle() {}
            public void onRefresh() { m[1]++; }
            public void onPlaylistChanged() { m[2]++; }
        };
        p.addPlayerListener(l);
        for (String s : new String[]{"metachanged", "playstatechanged", "refresh", "playlistchanged"}) {
            app.sendBroadcast(new Intent("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree." + s));
        }
        TestSupport.idle(0);
        assertArrayEquals(new int[]{4, 2, 2}, p.n);
        assertArrayEquals(p.n, m);
        p.removePlayerListener(l);
        app.sendBroadcast(new Intent("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.refresh"));
        TestSupport.idle(0);
        assertEquals(2, m[1]);
    }
}

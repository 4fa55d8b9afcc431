/*
 * Robolectric tests for PlayerController's static controls against a real MusicService. serve
 * seeds songs A, B and C, builds the service and registers its binder, so the bindService call
 * made by PlayerController.bind receives it. A ShadowMediaPlayer create listener keeps the newest
 * MediaPlayer in mp, and on() uses it to check which file is playing. Every step that reaches the
 * service is followed by TestSupport.idle, so work posted to the main looper runs before the
 * asserts. The static fields are filled again by setUp before each test.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import musicplayer.musicapps.music.mp3player.MusicService;
import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.LockScreenActivity;

import static musicplayer.musicapps.music.mp3player.PlayerController.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Overwritten each time a MediaPlayer is created, so it always refers to the newest player.
     */
    static MediaPlayer mp;
    /**
     * Media store ids of A, B and C in insertion order; the binarySearch in the shuffle test
     * relies on them being ascending.
     */
    static long[] ids;
    static Application app;
    ServiceController<MusicService> sc;

    /** The host's part: songs A, B, C in the media store; MusicService created, its binder served to bindService. */
    static ServiceController<MusicService> serve(String bMs) {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setCreateListener((p, s) -> mp = p);
        // bMs sets only B's duration, both in the media store and in the shadow player's media
        // info.
        ids = TestSupport.songs("A|X|1|200000", "B|Y|2|" + bMs, "C|Z|3|200000");
        TestSupport.grant();
        ServiceController<MusicService> c = Robolectric.buildService(MusicService.class).create();
        // Any bind to MusicService's component is answered with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), c.get().onBind(null));
        return c;
    }

    static void play(int i, boolean shuffle) {
        // Queues all three ids and starts at index i, optionally shuffled, then runs the looper so
        // playback begins.
        playAll(app, ids, i, 0, AppUtils.SortOrder.NA, shuffle);
        TestSupport.idle(0);
    }

    static boolean on(String t) {
        // True only when the newest player's data source is t's path and it is playing, so a
        // paused player counts as false.
        return DataSource.toDataSource("/sdcard/Music/" + t + ".mp3").equals(shadowOf(mp).getDataSource()) && mp.isPlaying();
    }

    @Before
    public void setUp() {
        sc = serve("200000");
        // Binds with no callback; the idle lets the service connection arrive before the tests use
        // PlayerController.
        bind(app, null);
        TestSupport.idle(0);
    }

    @After
    public void tearDown() {
        // Destroys the service so the next test's serve builds a fresh one.
        sc.destroy();
    }

    @Test
    public void playAllPlaysIdsShuffledOnRequest() {
        play(1, false);
        assertTrue(on("B"));
        assertArrayEquals(ids, getQueue());
        long[] q = ids;
        // A shuffle can return the original order, so this retries up to 30 times and stops at the
        // first queue that differs from ids.
        for (int i = 0; i < 30 && Arrays.equals(q, ids); i++) {
            play(1, true);
            q = getQueue();
        }
        assertFalse(Arrays.equals(q, ids));
        // The playing song must be the shuffled queue's first entry: if q[0] is ids[2], its index
        // 2 picks "C".
        assertTrue(on("ABC".charAt(Arrays.binarySearch(ids, q[0])) + ""));
        // Sorting the shuffled queue must give ids back, which shows the shuffle is a permutation
        // with no loss or duplicates.
        Arrays.sort(q);
        assertArrayEquals(ids, q);
    }

    @Test
    public void playOrPauseToggles() {
        play(0, false);
        playOrPause();
        assertFalse(mp.isPlaying());
        playOrPause();
        assertTrue(on("A"));
    }

    @Test
    public void nextAndPrevious() {
        play(0, false);
        next(app);
        assertTrue(on("B"));
        previous(app, false);
        assertTrue(on("A"));
        next(app);
        seekTo(5000);
        TestSupport.idle(0);
        // 5 s into B, previous(app, false) is expected to restart B at under 100 ms rather than go
        // back to A, while previous(app, true) goes back to A.
        previous(app, false);
        TestSupport.idle(0);
        assertTrue(on("B") && getPosition() < 100);
        seekTo(5000);
        TestSupport.idle(0);
        previous(app, true);
        assertTrue(on("A"));
    }

    @Test
    public void seekToAndPosition() {
        play(0, false);
        seekTo(5000);
        TestSupport.idle(1000);
        // The seek to 5000 plus 1000 ms of looper time should put the position at 6000, within 50
        // ms.
        assertEquals(6000, getPosition(), 50);
    }

    @Test
    public void moveQueueItemRemovesThenInserts() {
        play(0, false);
        // Moving 0 to 2 removes A, giving [B, C], then inserts it at 2, giving [B, C, A]; the
        // playing A follows to position 2. Moving 2 to 1 then gives [B, A, C], so next plays C.
        moveQueueItem(0, 2);
        assertArrayEquals(new long[]{ids[1], ids[2], ids[0]}, getQueue());
        assertEquals(2, getQueuePosition());
        moveQueueItem(2, 1);
        assertArrayEquals(new long[]{ids[1], ids[0], ids[2]}, getQueue());
        next(app);
        assertTrue(on("C"));
    }

    @Test
    public void screenOffWhilePlayingStartsLockScreen() {
        play(0, false);
        // Screen-off while playing must start LockScreenActivity; after the pause at 307, the same
        // broadcast starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle(0);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        playOrPause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

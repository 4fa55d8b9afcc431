/*
 * Static helpers shared by the tests. songs fills MediaStoreProvider and registers matching
 * ShadowMediaPlayer media info so those paths can play. grant gives the storage permission.
 * waitFor and idle move the main looper forward, and forgetImageLoads clears Glide's in-flight
 * jobs by reflection.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import media.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests: the media store with songs, the storage permission, the main looper. */
public final class TestSupport {

    /** Registers the media store and adds songs "title|artist|albumId|durationMs"; returns their ids. */
    public static long[] songs(String... rows) {
        // Registers the provider under the "media" authority each time it is called, so songs must
        // run before any code queries the store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        long[] ids = new long[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // split takes a regex, so the pipe must be escaped; each row needs all four fields or
            // the indexing below throws.
            String[] f = rows[i].split("\\|");
            String path = "/sdcard/Music/" + f[0] + ".mp3";
            ContentValues v = new ContentValues();
            v.put("title", f[0]);
            v.put("artist", f[1]);
            v.put("album", "Album " + f[2]);
            v.put("album_id", Long.parseLong(f[2]));
            // artist_id is the name's length: "Ann" gives 3, "Bo" gives 2 and "X" gives 1, so
            // names of equal length share an id.
            v.put("artist_id", f[1].length());
            v.put("duration", Long.parseLong(f[3]));
            v.put("_data", path);
            // Later rows get later dates: row 0 is 1000 and row 3 is 1003.
            v.put("date_added", 1000 + i);
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStoreProvider.AUDIO, v);
            // The new row's id is the last path segment of the returned Uri.
            ids[i] = Long.parseLong(uri.getLastPathSegment());
            // The player's media info reuses the duration field, so playback length matches the
            // stored duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[3]), 0));
        }
        return ids;
    }

    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (background results land there) until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time; each round's idle(50) sleeps 10 ms and advances the
        // looper by 50 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) idle(50);
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Forgets Glide's loads from earlier tests. A result that landed after a test was lost with the
     * main looper's reset, and its load would otherwise hold every later load of the same image.
     */
    static void forgetImageLoads() {
        try {
            // Reads Glide's private engine and its jobs map; if either field is missing, the test
            // fails with an AssertionError.
            Field engine = Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Object e = engine.get(Glide.get(RuntimeEnvironment.getApplication()));
            Field jobs = e.getClass().getDeclaredField("jobs");
            jobs.setAccessible(true);
            ((Map<?, ?>) jobs.get(e)).clear();
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
    }

    public static void idle(long ms) {
        try {
            // Sleeping a fifth of ms in real time gives background threads time to post results,
            // which the looper then runs as it advances by ms; idle(0) only runs tasks already
            // due.
            Thread.sleep(ms / 5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

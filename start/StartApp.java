/*
 * Seeds the "media" authority with one audio row per CSV line, launches MainActivity against it,
 * drains the main looper, then reports the decor view as text through print and as a bitmap. The
 * provider must be registered and the permission granted before the activity is built, since
 * setup() already runs its lifecycle.
 */
import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import media.MediaStoreProvider;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric (a device's media store with three songs from
 * stubs/data/songs.csv, the storage permission), launches MainActivity, then prints each visible
 * text in order and writes the window to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StartApp.class.getResourceAsStream("/songs.csv"), "UTF-8"))) {
            // The first line is dropped as a header; later lines split on every comma, so a field
            // cannot contain one, and fewer than five fields throw.
            in.readLine();
            int n = 0;
            for (String line; (line = in.readLine()) != null; n++) {
                String[] f = line.split(",");
                ContentValues v = new ContentValues();
                v.put("title", f[0]);
                v.put("artist", f[1]);
                v.put("album", f[2]);
                // These ids count rows from 1, so each song gets its own album and artist: the
                // third data row gets 3.
                v.put("album_id", n + 1);
                v.put("artist_id", n + 1);
                v.put("duration", Long.parseLong(f[3]));
                v.put("_data", f[4]);
                // In seconds, one fewer per row (now, now-1, now-2), so newest-first order matches
                // file order.
                v.put("date_added", System.currentTimeMillis() / 1000 - n);
                app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round sleeps for real so worker threads can post, then runs main-looper tasks due
        // within 100 ms; 20 rounds allow about two seconds.
        for (int i = 0; i < 20; i++) { // background loads land on the main looper
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(root);

        // Exact 480x800 specs match the bitmap below, so the drawn tree fills it from (0,0);
        // change both sizes together.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to target/start.png");
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole; text prints depth-first in child-index order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}

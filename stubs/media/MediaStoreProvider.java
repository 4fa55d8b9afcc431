// Stand-in for the device's media store (authority "media"), which Robolectric lacks: audio rows in in-memory SQLite, album art from artDir.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    public static final Uri AUDIO = Uri.parse("content://media/external/audio/media");
    // Folder of album art files <albumId>.png or .jpg; null = no art.
    public static File artDir;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT,"
                        + " album_id INTEGER, artist_id INTEGER, duration INTEGER, _data TEXT, date_added INTEGER, is_music INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int from, int to) {}
        };
        return true;
    }

    // Adds "_id = <id>" when the uri names one row (.../audio/media/<id>).
    private static String where(Uri uri, String sel) {
        List<String> p = uri.getPathSegments();
        if (p.size() < 4) return sel;
        String id = "_id = " + Long.parseLong(p.get(3));
        return sel == null ? id : "(" + sel + ") AND " + id;
    }

    private static void check(Uri uri) {
        // Only audio media uris pass; album or artist tables, which the device's media store
        // serves, throw IllegalArgumentException here.
        if (!uri.getPath().startsWith("/external/audio/media")) throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
        check(uri);
        Cursor c = helper.getReadableDatabase().query("audio", proj, where(uri, sel), args, null, null, sort);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
        check(uri);
        Uri row = ContentUris.withAppendedId(AUDIO, helper.getWritableDatabase().insert("audio", null, v));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues v, String sel, String[] args) {
        check(uri);
        // Unlike the device's media store, update and delete send no change notification, so
        // observers of these rows are not told.
        return helper.getWritableDatabase().update("audio", v, where(uri, sel), args);
    }

    @Override
    public int delete(Uri uri, String sel, String[] args) {
        check(uri);
        return helper.getWritableDatabase().delete("audio", where(uri, sel), args);
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> p = uri.getPathSegments();
        if (artDir != null && p.size() == 4 && p.get(2).equals("albumart")) {
            for (String ext : new String[] {".png", ".jpg"}) {
                File f = new File(artDir, p.get(3) + ext);
                if (f.isFile()) return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException("No art for " + uri);
    }
}

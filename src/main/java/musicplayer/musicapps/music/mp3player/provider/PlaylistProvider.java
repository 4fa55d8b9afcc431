/*
 * Keeps user playlists (a name plus ordered file paths) and a per-song play history in a local
 * SQLite database reached through db(), while Song rows are always read fresh from the media store
 * by query. getSongs picks the source by playlist id: the last-added cutoff from BackupPrefs, the
 * history table for the recent and top lists, or the stored paths, and byKeys maps those keys back
 * to Songs in order. The write methods emit on changes once their statements have run, and most
 * are synchronized on the class.
 */
package musicplayer.musicapps.music.mp3player.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.App;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/**
 * Playlists, their songs (by path and position) and the play history, kept in the app's own
 * "playlists.db". Song rows come from the media store. All calls block: run them off the main thread.
 */
public class PlaylistProvider {

    /**
     * The order here fixes the cursor indexes read in query: 0 _id, 1 title, 2 artist, 3 album, 4
     * album_id, 5 artist_id, 6 duration, 7 _data, 8 date_added.
     */
    private static final String[] COLUMNS = {"_id", "title", "artist", "album", "album_id",
            "artist_id", "duration", "_data", "date_added"};
    private static final int HISTORY_LIMIT = 100;

    /**
     * Emits after each write to the playlists or the play history; a new subscriber gets the latest
     * at once. Playlist.getSongs loads again on each.
     */
    public static final BehaviorSubject<Boolean> changes = BehaviorSubject.createDefault(true);

    private static Helper helper;
    private static Context helperContext;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // onCreate runs only when the file does not exist yet; onUpgrade is empty, so a
            // database made at version 1 keeps its tables as they are.
            super(context, "playlists.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
            // No key or unique constraint here: one row per path per playlist is kept by
            // addSongsToPlaylist, and moveSong relies on it when it updates by path.
            db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER NOT NULL, path TEXT NOT NULL, position INTEGER NOT NULL)");
            // song_id is the media store _id; as the primary key it lets recordPlay's INSERT OR
            // IGNORE make at most one row per song, and a 0 in either counter column means that
            // song is out of that list.
            db.execSQL("CREATE TABLE history (song_id INTEGER PRIMARY KEY, last_played INTEGER NOT NULL, play_count INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // A new App context (a restart, or a new test) gets a new helper.
    private static synchronized SQLiteDatabase db() {
        // A different App.context object replaces the helper, and the old helper is closed first
        // so its database connection is released.
        if (helper == null || helperContext != App.context) {
            if (helper != null) helper.close();
            helperContext = App.context;
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    /** The user playlists (favourites first, it is made here); the generated lists are not stored. */
    public static a.b.o<List<Playlist>> get() {
        // fromCallable defers the queries until subscription, so they run on whatever scheduler
        // the subscriber picks.
        return new a.b.o<>(Observable.fromCallable(() -> {
            // Makes sure the favourites row exists before the list is read; it gets the lowest id
            // when it is the first playlist ever created.
            getFavouritesId(App.context);
            List<Playlist> list = new ArrayList<>();
            try (Cursor cursor = db().rawQuery("SELECT _id, name FROM playlists ORDER BY _id", null)) {
                while (cursor.moveToNext()) list.add(new Playlist(cursor.getLong(0), cursor.getString(1)));
            }
            return list;
        }));
    }

    public static synchronized long getFavouritesId(Context context) {
        String name = context.getString(R.string.my_favourite_title);
        long id = findPlaylist(name);
        if (id >= 0) return id;
        ContentValues values = new ContentValues();
        values.put("name", name);
        return db().insert("playlists", null, values);
    }

    private static long findPlaylist(String name) {
        try (Cursor c = db().rawQuery("SELECT _id FROM playlists WHERE name = ? ORDER BY _id LIMIT 1",
                new String[]{name})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public static long createPlaylist(String name, List<String> paths) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        long id = db().insert("playlists", null, values);
        if (paths != null) addSongsToPlaylist(id, paths);
        return id;
    }

    /** Appends the paths not already in the playlist; returns how many were added. */
    public static synchronized int addSongsToPlaylist(long playlistId, List<String> paths) {
        if (playlistId < 0 || paths == null) return 0;
        SQLiteDatabase db = db();
        // Seeding the set with the stored paths skips paths already in the playlist as well as
        // repeats within the given list; null paths are skipped too.
        Set<String> present = new HashSet<>(paths(playlistId));
        // Positions are kept as 0..n-1, so the count is the next free one: with 3 stored songs the
        // new ones get 3, 4 and so on.
        int position = present.size();
        int added = 0;
        db.beginTransaction();
        try {
            for (String path : paths) {
                if (path == null || !present.add(path)) continue;
                db.execSQL("INSERT INTO playlist_songs (playlist_id, path, position) VALUES (?, ?, ?)",
                        new Object[]{playlistId, path, position++});
                added++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changes.onNext(true);
        return added;
    }

    // Remove then insert, then store the positions again as 0..n-1.
    public static synchronized void moveSong(Playlist playlist, int from, int to) {
        List<String> paths = paths(playlist.id);
        // Out-of-range or equal indexes leave the playlist untouched and emit nothing.
        if (from < 0 || to < 0 || from >= paths.size() || to >= paths.size() || from == to) return;
        // With [a, b, c], from 0 and to 2: removing a gives [b, c], inserting at 2 gives [b, c,
        // a].
        paths.add(to, paths.remove(from));
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (int i = 0; i < paths.size(); i++) {
                db.execSQL("UPDATE playlist_songs SET position = ? WHERE playlist_id = ? AND path = ?",
                        new Object[]{i, playlist.id, paths.get(i)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changes.onNext(true);
    }

    public static synchronized void deletePlaylist(Playlist playlist) {
        String[] args = {String.valueOf(playlist.id)};
        db().delete("playlist_songs", "playlist_id = ?", args);
        db().delete("playlists", "_id = ?", args);
        changes.onNext(true);
    }

    public static synchronized void clearFavourites(Context context) {
        // getFavouritesId creates the favourites row if it is missing, so this leaves an empty
        // favourites playlist behind even when none existed.
        db().delete("playlist_songs", "playlist_id = ?", new String[]{String.valueOf(getFavouritesId(context))});
        changes.onNext(true);
    }

    private static List<String> paths(long playlistId) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT path FROM playlist_songs WHERE playlist_id = ? ORDER BY position",
                new String[]{String.valueOf(playlistId)})) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    public static List<Song> getSongs(long playlistId) {
        switch (Playlist.PlaylistType.fromId(playlistId)) {
            case LastAdded:
                // Seconds, matching date_added; the default 0 lets every song with a later date
                // through.
                long cutoff = BackupPrefs.get(App.context).lastAddedCutoff();
                return query("date_added > ?", new String[]{String.valueOf(cutoff)}, "date_added DESC");
            case RecentlyPlayed:
                return byKeys("_id", history("last_played > 0", "last_played DESC"));
            case TopTracks:
                return byKeys("_id", history("play_count > 0", "play_count DESC, last_played DESC"));
            default:
                // Stored playlists match by file path (_data); paths with no media store row are
                // dropped by byKeys.
                return byKeys("_data", paths(playlistId));
        }
    }

    private static List<String> history(String where, String order) {
        List<String> ids = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT song_id FROM history WHERE " + where + " ORDER BY " + order
                + " LIMIT " + HISTORY_LIMIT, null)) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    // Media store rows whose column matches the keys, in the keys' order; missing keys are skipped.
    private static List<Song> byKeys(String column, List<String> keys) {
        Map<String, Song> found = new HashMap<>();
        // Chunks of 500 keep each IN list under SQLite's limit on bound parameters: 1200 keys make
        // queries of 500, 500 and 200.
        for (int i = 0; i < keys.size(); i += 500) {
            List<String> chunk = keys.subList(i, Math.min(i + 500, keys.size()));
            String marks = TextUtils.join(",", Collections.nCopies(chunk.size(), "?"));
            for (Song s : query(column + " IN (" + marks + ")", chunk.toArray(new String[0]), null)) {
                // The map key is rebuilt the way the caller's keys are written, the id as decimal
                // text or the path, so the lookup below matches.
                found.put(column.equals("_id") ? String.valueOf(s.id) : s.path, s);
            }
        }
        List<Song> songs = new ArrayList<>();
        // Walking the keys, not the results, keeps the caller's order; a key given twice yields
        // that Song twice.
        for (String key : keys) {
            Song s = found.get(key);
            if (s != null) songs.add(s);
        }
        return songs;
    }

    public static List<Song> allSongs() {
        return query(null, null);
    }

    public static List<Song> query(String selection, String[] args) {
        return query(selection, args, "title");
    }

    // Music only (no ringtones or notifications), as the media store's is_music flag says.
    public static List<Song> query(String selection, String[] args, String sortOrder) {
        // The caller's selection is parenthesised so an OR inside it cannot bypass the is_music
        // filter.
        selection = "is_music != 0" + (selection == null ? "" : " AND (" + selection + ")");
        List<Song> songs = new ArrayList<>();
        try (Cursor c = App.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, args, sortOrder)) {
            // ContentResolver.query may return null, which gives an empty list; try-with-resources
            // skips closing a null resource.
            while (c != null && c.moveToNext()) {
                // Indexes follow COLUMNS; the constructor takes the album and artist ids before
                // the text fields.
                Song s = new Song(c.getLong(0), c.getLong(4), c.getLong(5), c.getString(1), c.getString(2),
                        c.getString(3), c.getLong(6), c.getString(7));
                s.dateAdded = c.getLong(8);
                songs.add(s);
            }
        }
        return songs;
    }

    // Stamps are kept increasing, so two plays in the same ms still keep their order.
    public static synchronized void recordPlay(long songId) {
        SQLiteDatabase db = db();
        // If MAX(last_played) is 1000 and the clock reads 1000, the stamp becomes 1001; an empty
        // table gives 1, so the clock wins.
        long now = Math.max(System.currentTimeMillis(),
                DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(last_played), 0) + 1 FROM history", null));
        // Makes sure the row exists; a new row starts at 0, 0 and the update below sets its count
        // to 1.
        db.execSQL("INSERT OR IGNORE INTO history (song_id, last_played, play_count) VALUES (?, 0, 0)",
                new Object[]{songId});
        db.execSQL("UPDATE history SET last_played = ?, play_count = play_count + 1 WHERE song_id = ?",
                new Object[]{now, songId});
        changes.onNext(true);
    }

    public static synchronized void clearRecent() {
        // Recently played needs last_played > 0, so this empties it while play counts stay for top
        // tracks.
        db().execSQL("UPDATE history SET last_played = 0");
        db().execSQL("DELETE FROM history WHERE play_count = 0");
        changes.onNext(true);
    }

    public static synchronized void clearTop() {
        db().execSQL("UPDATE history SET play_count = 0");
        db().execSQL("DELETE FROM history WHERE last_played = 0");
        changes.onNext(true);
    }
}

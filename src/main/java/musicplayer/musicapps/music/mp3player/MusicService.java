/*
 * Plays a queue of song ids through one MediaPlayer and reports every change as a broadcast.
 * Callers bind, get the instance through LocalBinder and drive it with the package-private control
 * methods. Those methods and onCompletion are synchronized, so queue, index and prepared always
 * change under one lock. Every load goes through playAt, which looks the id up in
 * PlaylistProvider, prepares and starts the player, then sends META_CHANGED and PLAYSTATE_CHANGED.
 * A screen receiver set up in onCreate opens LockScreenActivity when the screen turns off while
 * ArtworkStore reports playing.
 */
package musicplayer.musicapps.music.mp3player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.LockScreenActivity;

/** Bound service holding the queue (song ids), the current index and the MediaPlayer. */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    /**
     * Song ids in play order. The array stays empty until open, which stores the caller's array
     * itself rather than a copy.
     */
    private long[] queue = new long[0];
    /**
     * Position in queue of the loaded song, -1 before the first playAt; move keeps it pointing at
     * the same song.
     */
    private int index = -1;
    /**
     * True only between a successful prepare and the next reset, so seekTo, position and the pause
     * branch never touch an unprepared player.
     */
    private boolean prepared;
    private BroadcastReceiver screenReceiver;

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        // Publishes a stopped state before anything is loaded.
        ArtworkStore.publishPlayState(false);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter holds only SCREEN_OFF and USER_PRESENT, so the else branch handles
                // USER_PRESENT and relays it as ArtworkStore.USER_PRESENT.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    if (ArtworkStore.isPlaying) {
                        // The activity is started from a service context, where Android requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        startActivity(new Intent(context, LockScreenActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    sendBroadcast(new Intent(ArtworkStore.USER_PRESENT));
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        ArtworkStore.register(this, screenReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        player.release();
        // Clears PlayerController's shared reference only while it still points at this instance,
        // so a newer service stored there is kept.
        if (PlayerController.service == this) PlayerController.service = null;
        ArtworkStore.publishPlayState(false);
        super.onDestroy();
    }

    // Goes on to the next song; after the last one playback stops (playOrPause starts it again).
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        // Example: with 3 ids at index 2 the test 3 < 3 fails, so no new song loads and only the
        // stopped state is broadcast.
        if (index + 1 < queue.length) playAt(index + 1);
        else stateChanged();
    }

    /**
     * The caller must pass a position inside ids; PlayerController.playAll clamps it.
     * PLAYLIST_CHANGED goes out before the load's own broadcasts.
     */
    synchronized void open(long[] ids, int position) {
        queue = ids;
        send(ArtworkStore.PLAYLIST_CHANGED);
        playAt(position);
    }

    /** Loads and starts queue[i]; an unplayable song broadcasts trackerror with its name. */
    private synchronized void playAt(int i) {
        // With an empty queue, index, player and prepared are all left untouched.
        if (queue.length == 0) return;
        index = i;
        List<Song> rows = PlaylistProvider.query("_id=?", new String[]{String.valueOf(queue[i])});
        Song song = rows == null || rows.isEmpty() ? null : rows.get(0);
        // reset before every load makes setDataSource legal again; prepared drops to false with it
        // and stays false if any later step throws.
        player.reset();
        prepared = false;
        try {
            // A missing id takes the same error path as a file that fails to open.
            if (song == null) throw new IOException("No song " + queue[i]);
            player.setDataSource(song.path);
            // prepare is synchronous, so the caller's thread blocks, still holding the lock, until
            // the file is ready.
            player.prepare();
            prepared = true;
            player.start();
            // The play is recorded and the song published only after start succeeds.
            PlaylistProvider.recordPlay(song.id);
            ArtworkStore.publishSong(song);
        } catch (IOException | RuntimeException e) {
            // Example: id 42 with no row gives trackname "42"; a row whose file fails to open
            // gives its title instead.
            sendBroadcast(new Intent(ArtworkStore.TRACK_ERROR)
                    .putExtra("trackname", song == null ? String.valueOf(queue[i]) : song.title));
        }
        // Meta and state broadcasts go out after success and failure alike, so listeners refresh
        // after every load.
        send(ArtworkStore.META_CHANGED);
        stateChanged();
    }

    synchronized void playOrPause() {
        // With nothing prepared (never loaded, or the last load failed), this reloads the current
        // entry, or entry 0 while index is still -1, instead of toggling.
        if (!prepared) {
            if (queue.length > 0) playAt(Math.max(index, 0));
            return;
        }
        if (player.isPlaying()) player.pause();
        else player.start();
        stateChanged();
    }

    synchronized void next() {
        // Wraps around: with 4 ids at index 3, (3 + 1) % 4 = 0 plays the first song.
        if (queue.length > 0) playAt((index + 1) % queue.length);
    }

    synchronized void previous(boolean force) {
        if (queue.length == 0) return;
        // position() is 0 when unprepared, so after a failed load this always steps back rather
        // than restarting.
        if (!force && position() > 3000) {
            seekTo(0);
        } else {
            // Adding queue.length keeps the left side non-negative: at index 0 of 4, (0 - 1 + 4) %
            // 4 = 3 plays the last song.
            playAt((index - 1 + queue.length) % queue.length);
        }
    }

    synchronized void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    synchronized long position() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    synchronized void move(int from, int to) {
        int n = queue.length;
        // Out-of-range or equal positions do nothing, not even a broadcast.
        if (from < 0 || to < 0 || from >= n || to >= n || from == to) return;
        long id = queue[from];
        // Shifts the entries between from and to one step toward from, then writes the moved id at
        // to. Example: [a,b,c,d] with move(0,2) becomes [b,c,c,d] after the copy and [b,c,a,d]
        // after the write.
        if (from < to) System.arraycopy(queue, from + 1, queue, from, to - from);
        else System.arraycopy(queue, to, queue, to + 1, from - to);
        // In the same example, with index 1 on b, b now sits at 0, so the branch below lowers
        // index to 0.
        queue[to] = id;
        // The playing entry keeps its song.
        if (index == from) index = to;
        else if (from < index && index <= to) index--;
        else if (to <= index && index < from) index++;
        send(ArtworkStore.PLAYLIST_CHANGED);
    }

    synchronized long[] queue() {
        // A copy, so callers cannot change the live queue.
        return queue.clone();
    }

    synchronized int index() {
        return index;
    }

    private void stateChanged() {
        // Reports playing only when prepared, so isPlaying is never asked of a player that was
        // just reset.
        ArtworkStore.publishPlayState(prepared && player.isPlaying());
        send(ArtworkStore.PLAYSTATE_CHANGED);
    }

    private void send(String action) {
        sendBroadcast(new Intent(action));
    }
}

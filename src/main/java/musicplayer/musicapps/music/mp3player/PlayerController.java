/*
 * Gives the whole app static access to a single bound MusicService. bind starts and binds the
 * service, and its connection stores the instance in the shared volatile field;
 * MusicService.onDestroy clears it again. Every control method copies the field to a local before
 * the null check, so a clear between the check and the call cannot cause a null dereference.
 * playAll passes open a copy of the caller's ids, shuffled on request, together with a clamped
 * start position.
 */
package musicplayer.musicapps.music.mp3player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Random;

import musicplayer.musicapps.music.mp3player.utils.AppUtils;

/** Static front of the bound MusicService; every call is a no-op until the service is bound. */
public class PlayerController {

    /**
     * Written by the connection and by MusicService.onDestroy and read from any thread; volatile
     * makes the latest write visible to every reader.
     */
    static volatile MusicService service;

    /** A binding made by bind(); hand it back to unbind(). */
    public static final class PlayerBinding {
        final Context context;
        final ServiceConnection connection;

        PlayerBinding(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public static PlayerBinding bind(Context context, final ServiceConnection callback) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A binder of another type leaves service unchanged, but the caller's callback
                // still runs.
                if (binder instanceof MusicService.LocalBinder) {
                    service = ((MusicService.LocalBinder) binder).getService();
                }
                if (callback != null) callback.onServiceConnected(name, binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // service is not cleared here; only the service's own onDestroy clears it.
                if (callback != null) callback.onServiceDisconnected(name);
            }
        };
        // Returns null when bindService refuses, and unbind ignores null.
        if (!context.bindService(new Intent(context, MusicService.class), conn, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        return new PlayerBinding(context, conn);
    }

    public static void unbind(PlayerBinding binding) {
        if (binding != null) binding.context.unbindService(binding.connection);
    }

    /** Plays ids from position, or all of them in a random order when forceShuffle is set. */
    public static void playAll(Context context, long[] ids, int position, long sourceId,
                               AppUtils.SortOrder order, boolean forceShuffle) {
        MusicService s = service;
        if (s == null || ids == null || ids.length == 0) return;
        // Cloned so shuffling, and later moves inside the service, never change the caller's
        // array.
        long[] queue = ids.clone();
        if (forceShuffle) {
            Random random = new Random();
            // Fisher–Yates shuffle: each pass swaps slot k with a random slot from 0 to k, giving
            // every order equal odds.
            for (int k = queue.length - 1; k > 0; k--) {
                int r = random.nextInt(k + 1);
                long t = queue[k];
                queue[k] = queue[r];
                queue[r] = t;
            }
            // After a shuffle, playback starts at the new first entry.
            position = 0;
        }
        // Clamps position into 0 to length-1: with 5 ids, -1 becomes 0 and 9 becomes 4.
        s.open(queue, Math.max(0, Math.min(position, queue.length - 1)));
    }

    public static void playOrPause() {
        MusicService s = service;
        if (s != null) s.playOrPause();
    }

    public static void next(Context context) {
        MusicService s = service;
        if (s != null) s.next();
    }

    /** Goes to the previous song; without force, a song past 3 s restarts instead. */
    public static void previous(Context context, boolean force) {
        MusicService s = service;
        if (s != null) s.previous(force);
    }

    public static void seekTo(int ms) {
        MusicService s = service;
        if (s != null) s.seekTo(ms);
    }

    /** Playback position in ms, 0 when nothing is loaded. */
    public static long getPosition() {
        MusicService s = service;
        return s == null ? 0 : s.position();
    }

    /** Moves a queue entry: remove at from, then insert at to. */
    public static void moveQueueItem(int from, int to) {
        MusicService s = service;
        if (s != null) s.move(from, to);
    }

    public static long[] getQueue() {
        MusicService s = service;
        // An unbound controller reports an empty queue and position -1, the same values a service
        // that was never opened returns.
        return s == null ? new long[0] : s.queue();
    }

    public static int getQueuePosition() {
        MusicService s = service;
        return s == null ? -1 : s.index();
    }
}

/*
 * Static hub between the player and the screens. Current song and play state sit in
 * BehaviorSubjects so a late subscriber gets the last value at once, player broadcasts are relayed
 * into playerActions by the receiver init registers, and the artwork version maps come with a
 * separate change stream on INSTANCE. publishSong and publishPlayState feed the first two streams;
 * playerActions carries nothing until init has run with App.context set.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import a.b.o;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import musicplayer.musicapps.music.mp3player.models.Song;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.App;

/** Player state and artwork versions shared with the screens, plus the player's broadcasts as a stream. */
public class ArtworkStore {

    private static final String A = "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree";
    public static final String META_CHANGED = A + ".metachanged";
    public static final String PLAYSTATE_CHANGED = A + ".playstatechanged";
    public static final String REFRESH = A + ".refresh";
    public static final String PLAYLIST_CHANGED = A + ".playlistchanged";
    public static final String TRACK_ERROR = A + ".trackerror";
    public static final String USER_PRESENT = A + ".user_present";

    public static final ArtworkStore INSTANCE = new ArtworkStore();

    public static volatile boolean isPlaying;
    /**
     * toSerialized lets publishers on different threads emit without overlapping onNext calls; no
     * song is replayed until the first publishSong.
     */
    private static final Subject<Song> songs = BehaviorSubject.<Song>create().toSerialized();
    /**
     * Starts at false, so subscribers before the first publishPlayState see not playing.
     */
    private static final Subject<Boolean> states = BehaviorSubject.createDefault(false).toSerialized();
    /**
     * A PublishSubject replays nothing: subscribers see only broadcasts received after they
     * subscribe.
     */
    private static final Subject<Intent> actions = PublishSubject.<Intent>create().toSerialized();
    public static final o<Song> currentSong = new o<>(songs);
    public static final o<Boolean> playStateChanges = new o<>(states);
    public static final o<Intent> playerActions = new o<>(actions);

    /** Song id / playlist id -> artwork version; a new version reloads that art. */
    public static final Map<Long, Long> artworkVersions = new ConcurrentHashMap<>();
    public static final Map<Long, Long> artworks = new ConcurrentHashMap<>();

    /**
     * Per instance, though INSTANCE is the only one created here; observeChanges on it is the
     * stream notifyChanged feeds.
     */
    private final Subject<Object> changes = PublishSubject.create().toSerialized();
    private static Context registeredOn;

    public o<Object> observeChanges() {
        return new o<>(changes);
    }

    /** Call after changing artworkVersions or artworks. */
    public void notifyChanged() {
        changes.onNext(Boolean.TRUE);
    }

    public static void publishSong(Song song) {
        songs.onNext(song);
    }

    public static void publishPlayState(boolean playing) {
        // The field is set before the emit, so a subscriber reading isPlaying in its callback sees
        // the new value.
        isPlaying = playing;
        states.onNext(playing);
    }

    /** The five actions the player broadcasts. */
    public static IntentFilter actionFilter() {
        IntentFilter filter = new IntentFilter();
        // USER_PRESENT is defined above but is not part of this filter.
        for (String action : new String[]{META_CHANGED, PLAYSTATE_CHANGED, REFRESH, PLAYLIST_CHANGED, TRACK_ERROR}) {
            filter.addAction(action);
        }
        return filter;
    }

    /** Registers a receiver that is not exported (the flag is required from API 33 for app broadcasts). */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Feeds playerActions from the player's broadcasts; registers once per application context. */
    public static synchronized void init() {
        Context context = App.context;
        // A null context returns without marking anything, so a later call can still register; the
        // same context never gets a second receiver.
        if (context == null || context == registeredOn) return;
        registeredOn = context;
        register(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.onNext(intent);
            }
        }, actionFilter());
    }
}

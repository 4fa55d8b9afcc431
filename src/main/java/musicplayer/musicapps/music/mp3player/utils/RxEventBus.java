/*
 * Singleton whose positionUpdates stream samples PlayerController.getPosition; interval emits its
 * first tick at once and runs on RxJava's computation scheduler by default, and each subscription
 * runs its own timer until disposed.
 */
package musicplayer.musicapps.music.mp3player.utils;

import java.util.concurrent.TimeUnit;

import a.b.o;
import io.reactivex.Observable;
import musicplayer.musicapps.music.mp3player.PlayerController;

public class RxEventBus {

    private static final RxEventBus INSTANCE = new RxEventBus();

    public static RxEventBus getInstance() {
        return INSTANCE;
    }

    /** The playback position in ms, polled every 500 ms while subscribed. */
    public o<Long> positionUpdates() {
        return new o<>(Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .map(tick -> PlayerController.getPosition()));
    }
}

/*
 * Wraps a Runnable in a Completable subscribed on the io scheduler, so it runs off the calling
 * thread; run hands the subscription to a new a.b.b.b_2, and execute drops that result.
 */
package musicplayer.musicapps.music.mp3player.tasks;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

// Runs work on the io scheduler; errors are printed.
public class BackgroundExecutor {

    public static a.b.b.b_2 run(Runnable runnable) {
        return new a.b.b.b_2(Completable.fromRunnable(runnable)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace));
    }

    public static void execute(Runnable runnable) {
        run(runnable);
    }
}

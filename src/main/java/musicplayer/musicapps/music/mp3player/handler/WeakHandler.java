/*
 * Any thread may post, but handleMessage always runs on the main thread and forwards a message
 * only while the callback is still reachable.
 */
package musicplayer.musicapps.music.mp3player.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so pending messages do not keep an
 * activity alive; messages arriving after the callback is collected are dropped.
 */
public class WeakHandler<T extends WeakHandler.WeakHandlerCallback> extends Handler {

    public interface WeakHandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<T> callback;

    public WeakHandler(T callback) {
        // Bound to the main looper whichever thread creates it.
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the referent cannot be cleared between the null check and the
        // call.
        T target = callback.get();
        if (target != null) target.handleMessage(msg);
    }
}

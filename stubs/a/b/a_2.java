// Stand-in for RxJava's BackpressureStrategy under the shortened name the app calls; each constant maps to the real one.
package a.b;

import io.reactivex.BackpressureStrategy;

public enum a_2 {
    MISSING, ERROR, BUFFER, DROP, LATEST;

    public final BackpressureStrategy r = BackpressureStrategy.valueOf(name());
}

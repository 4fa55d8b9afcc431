// Stand-in for RxJava's Single under the shortened name the app calls; hands on to io.reactivex.Single.
package a.b;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import java.util.concurrent.Callable;

public class u<T> {
    public final Single<T> r;

    public u(Single<T> r) { this.r = r; }

    public static <V> u<V> b(Callable<? extends V> c) { return new u<>(Single.fromCallable(c)); }
    public u<T> b(Scheduler s) { return new u<>(r.subscribeOn(s)); }
    public u<T> a(Scheduler s) { return new u<>(r.observeOn(s)); }
    public a.b.b.b_2 a(Consumer<? super T> n, Consumer<? super Throwable> e) { return new a.b.b.b_2(r.subscribe(n, e)); }
}

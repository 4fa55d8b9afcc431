// Stand-in for RxJava's Observable under a short name in the app's shortened package; hands on to io.reactivex.Observable.
package a.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;

public class o<T> {
    public final Observable<T> r;

    public o(Observable<T> r) { this.r = r; }

    public f_2<T> a(a_2 s) { return new f_2<>(r.toFlowable(s.r)); }
    public o<T> a(Scheduler s) { return new o<>(r.observeOn(s)); }
    public o<T> b(Scheduler s) { return new o<>(r.subscribeOn(s)); }
    public <R> o<R> e(Function<? super T, ? extends R> f) { return new o<>(r.map(f)); }
    public T c(T def) { return r.blockingFirst(def); }
    public o<T> g() { return new o<>(r.share()); }
    public o<T> b(long t, TimeUnit u) { return new o<>(r.throttleLast(t, u)); }
    public a.b.b.b_2 a(Consumer<? super T> n, Consumer<? super Throwable> e) { return new a.b.b.b_2(r.subscribe(n, e)); }
}

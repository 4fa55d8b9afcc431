// Stand-in for RxJava's Flowable under the shortened name the app calls; hands on to io.reactivex.Flowable.
package a.b;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

public class f_2<T> {
    public final Flowable<T> r;

    public f_2(Flowable<T> r) { this.r = r; }

    public f_2<T> a(Scheduler s) { return new f_2<>(r.observeOn(s)); }
    public f_2<T> b() { return new f_2<>(r.distinctUntilChanged()); }
    public f_2<T> g() { return new f_2<>(r.share()); }
    public <R> f_2<R> b(Class<R> c) { return new f_2<>(r.ofType(c)); }
    public f_2<T> a(a.b.e.j<? super T> p) { return new f_2<>(r.filter(p::a)); }
    public f_2<T> a(long t, TimeUnit u) { return new f_2<>(r.throttleLast(t, u)); }
    public a.b.b.b_2 a(Consumer<? super T> n, Consumer<? super Throwable> e) { return new a.b.b.b_2(r.subscribe(n, e)); }
}

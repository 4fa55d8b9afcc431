// Stand-in for RxJava's Completable under the shortened name the app calls; hands on to io.reactivex.Completable.
package a.b;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class b_2 {
    public final Completable r;

    public b_2(Completable r) { this.r = r; }

    public static b_2 a(Action a) { return new b_2(Completable.fromAction(a)); }
    public b_2 b(Scheduler s) { return new b_2(r.subscribeOn(s)); }
    public b_2 a(Scheduler s) { return new b_2(r.observeOn(s)); }
    public a.b.b.b_2 a(Action done, Consumer<? super Throwable> e) { return new a.b.b.b_2(r.subscribe(done, e)); }
}

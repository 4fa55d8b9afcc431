// Stand-in for RxJava's Schedulers under the shortened name the app calls; hands on to io.reactivex.schedulers.Schedulers.
package a.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    public static Scheduler b() { return Schedulers.io(); }
    public static Scheduler c() { return Schedulers.computation(); }
    public static Scheduler d() { return Schedulers.single(); }
}

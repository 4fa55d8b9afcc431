// Stand-in for RxJava's CompositeDisposable under the shortened name the app calls; hands on to the real one.
package a.b.b;

import io.reactivex.disposables.CompositeDisposable;

public class a_2 {
    public final CompositeDisposable r = new CompositeDisposable();

    public boolean a(b_2 d) { return r.add(d.r); }
    public void c() { r.clear(); }
}

// Stand-in for RxJava's Disposable under the shortened name the app calls; hands on to io.reactivex.disposables.Disposable.
package a.b.b;

import io.reactivex.disposables.Disposable;

public class b_2 {
    public final Disposable r;

    public b_2(Disposable r) { this.r = r; }

    public void a() { r.dispose(); }
    public boolean b() { return r.isDisposed(); }
}

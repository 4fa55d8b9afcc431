// Stand-in for RxAndroid's AndroidSchedulers under the shortened name the app calls.
package a.b.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {
    public static Scheduler a() { return AndroidSchedulers.mainThread(); }
}

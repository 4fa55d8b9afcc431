// Stand-in for RxJava's Predicate under the shortened name the app calls (used by a.b.f_2 filter).
package a.b.e;

public interface j<T> {
    boolean a(T t) throws Exception;
}

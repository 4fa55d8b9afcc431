// Stand-in for RxBinding's RxView under the shortened name the app calls; hands on to RxView.globalLayouts.
package com.d.a.b;

import a.b.o;
import android.view.View;
import com.jakewharton.rxbinding2.view.RxView;

public class b_2 {
    public static o<Object> b(View v) { return new o<>(RxView.globalLayouts(v)); }
}

// Stand-in for RxBinding's RxSeekBar under the shortened name the app calls; hands on to RxSeekBar.changeEvents.
package com.d.a.c;

import a.b.o;
import android.widget.SeekBar;
import com.jakewharton.rxbinding2.widget.RxSeekBar;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStartChangeEvent;

public class d {
    public static o<f> a(SeekBar s) {
        return new o<>(RxSeekBar.changeEvents(s).<f>map(e -> e instanceof SeekBarProgressChangeEvent ? new h(e)
                : e instanceof SeekBarStartChangeEvent ? new i(e) : new j(e)));
    }
}

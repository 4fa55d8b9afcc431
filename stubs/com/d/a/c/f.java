// Stand-in for RxBinding's SeekBarChangeEvent under the shortened name the app calls; wraps the real event.
package com.d.a.c;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;

public abstract class f {
    public final SeekBarChangeEvent r;

    public f(SeekBarChangeEvent r) { this.r = r; }
}

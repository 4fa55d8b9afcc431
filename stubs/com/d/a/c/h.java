// Stand-in for RxBinding's SeekBarProgressChangeEvent under the shortened name the app calls.
package com.d.a.c;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;

public class h extends f {
    public h(SeekBarChangeEvent r) { super(r); }

    public int b() { return ((SeekBarProgressChangeEvent) r).progress(); }
    public boolean c() { return ((SeekBarProgressChangeEvent) r).fromUser(); }
}

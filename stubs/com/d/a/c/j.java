// Stand-in for RxBinding's SeekBarStopChangeEvent (touch stopped) under the shortened name the app calls.
package com.d.a.c;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;

public class j extends f {
    public j(SeekBarChangeEvent r) { super(r); }
}

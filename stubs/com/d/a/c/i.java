// Stand-in for RxBinding's SeekBarStartChangeEvent (touch started) under the shortened name the app calls.
package com.d.a.c;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;

public class i extends f {
    public i(SeekBarChangeEvent r) { super(r); }
}

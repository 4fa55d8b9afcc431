// Stand-in for the ad library's dp-to-px helper (not served).
package com.zjsoft.funnyad.effects;

import android.content.Context;

public class b_2 {
    public static int a(Context c, float dp) { return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f); }
}

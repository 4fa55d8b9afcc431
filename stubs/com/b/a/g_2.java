// Stand-in for Glide 3's Glide.with / RequestManager under the shortened name the app calls.
package com.b.a;

import android.content.Context;
import android.net.Uri;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class g_2 {
    public final RequestManager r;

    public g_2(RequestManager r) { this.r = r; }

    public static g_2 a(Context c) { return new g_2(Glide.with(c)); }
    public static g_2 b(Context c) { return new g_2(Glide.with(c)); }
    public d a(Uri m) { return new d(r.load(m)); }
    public d a(String m) { return new d(r.load(m)); }
    public d a(Integer m) { return new d(r.load(m)); }
}

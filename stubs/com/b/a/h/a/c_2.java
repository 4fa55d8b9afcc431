// Stand-in for Glide 3's GlideAnimation under the shortened name the app calls; wraps the real one.
package com.b.a.h.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public class c_2<R> {
    public final GlideAnimation<R> r;

    public c_2(GlideAnimation<R> r) { this.r = r; }
}

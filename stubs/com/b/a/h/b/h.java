// Stand-in for Glide 3's SimpleTarget under the shortened name the app calls; r is the real target handed to Glide.
package com.b.a.h.b;

import android.graphics.drawable.Drawable;
import com.b.a.h.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class h<Z> {
    public final SimpleTarget<Object> r = new SimpleTarget<Object>() {
        @Override
        public void onResourceReady(Object z, GlideAnimation g) { a((Z) z, g == null ? null : new c_2(g)); }

        @Override
        public void onLoadFailed(Exception e, Drawable d) { a(e, d); }

        @Override
        public void onLoadCleared(Drawable d) { b(d); }
    };

    public abstract void a(Z resource, c_2<? super Z> animation);
    public void a(Exception e, Drawable errorDrawable) {}
    public void b(Drawable placeholder) {}
}

// Stand-in for Glide 3's request builders (DrawableTypeRequest / BitmapTypeRequest) under a short name; hands on to GenericRequestBuilder.
package com.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;

@SuppressWarnings({"rawtypes", "unchecked"})
public class d {
    public final GenericRequestBuilder r;

    public d(GenericRequestBuilder r) { this.r = r; }

    public d a(com.b.a.i.c_2 s) { return new d(r.signature(s.r)); }
    public d b(int id) { return new d(r.error(id)); }
    public d b(Drawable e) { return new d(r.error(e)); }
    public d a(Drawable p) { return new d(r.placeholder(p)); }
    public d d() { return new d(r.dontAnimate()); }
    // Glide has asBitmap only on a DrawableTypeRequest; this stub returns any other builder
    // unchanged.
    public d j() { return r instanceof DrawableTypeRequest ? new d(((DrawableTypeRequest) r).asBitmap()) : this; }
    public d a() {
        return new d(r instanceof BitmapRequestBuilder ? ((BitmapRequestBuilder) r).centerCrop() : ((DrawableRequestBuilder) r).centerCrop());
    }
    public d a(int w, int h) { return new d(r.override(w, h)); }
    public void a(ImageView v) { r.into(v); }
    public void a(com.b.a.h.b.h<?> t) { r.into(t.r); }
}

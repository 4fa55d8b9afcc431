// Stand-in for Glide 3's StringSignature under the shortened name the app calls.
package com.b.a.i;

import com.bumptech.glide.signature.StringSignature;

public class c_2 {
    public final StringSignature r;

    public c_2(String s) { r = new StringSignature(s); }
}

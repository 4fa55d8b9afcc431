// Stand-in for material-dialogs' MaterialDialog (+ Builder, SingleButtonCallback) under the shortened names the app calls.
package com.afollestad.materialdialogs;

import android.content.Context;

public class f {
    public final MaterialDialog r;

    public f(MaterialDialog r) { this.r = r; }

    public void dismiss() { r.dismiss(); }

    public interface b_2 {
        void a(f dialog, Object which);
    }

    public static class a_2 {
        public final MaterialDialog.Builder r;

        public a_2(Context c) { r = new MaterialDialog.Builder(c); }

        public a_2 a(int title) { r.title(title); return this; }
        public a_2 b(int content) { r.content(content); return this; }
        public a_2 b(CharSequence content) { r.content(content); return this; }
        public a_2 c(int text) { r.positiveText(text); return this; }
        public a_2 d(int text) { r.negativeText(text); return this; }
        /**
         * Each call hands the callback a new f wrapper, where material-dialogs passes its one
         * dialog.
         */
        public a_2 a(b_2 cb) { r.onPositive((d, w) -> cb.a(new f(d), w)); return this; }
        public a_2 b(b_2 cb) { r.onNegative((d, w) -> cb.a(new f(d), w)); return this; }
        public f c() { return new f(r.show()); }
    }
}

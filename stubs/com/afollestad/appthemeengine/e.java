// Stand-in for App Theme Engine's Config reader (not served): colours per theme key from default preferences.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.preference.PreferenceManager;

public class e {
    private static int get(Context c, String name, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(name + "_" + key, def);
    }

    public static int i(Context c, String key) { return get(c, "primary_text_color", key, 0xDE000000); }
    public static int k(Context c, String key) { return get(c, "secondary_text_color", key, 0x8A000000); }
    public static int y(Context c, String key) { return get(c, "accent_color", key, 0xFFFF4081); }

    // Theme index: "timber1".."timber6" -> 1..6, "timber7" -> 0, anything else 2.
    public static int c(Context c, String key) {
        if ("timber7".equals(key)) return 0;
        return key != null && key.matches("timber[1-6]") ? key.charAt(6) - '0' : 2;
    }
}

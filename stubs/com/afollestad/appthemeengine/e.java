// Stand-in for App Theme Engine's Config reader (not served): colours per theme key from default preferences.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.preference.PreferenceManager;

public class e {
    private static int get(Context c, String name, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(name + "_" + key, def);
    }

    // Light text for the dark themes (indices 1 to 5), dark text otherwise; a stored colour wins.
    public static int i(Context c, String key) { return get(c, "primary_text_color", key, dark(c, key) ? 0xFFFFFFFF : 0xDE000000); }
    public static int k(Context c, String key) { return get(c, "secondary_text_color", key, dark(c, key) ? 0xB3FFFFFF : 0x8A000000); }
    public static int y(Context c, String key) { return get(c, "accent_color", key, 0xFFFF4081); }

    static boolean dark(Context c, String key) {
        int index = c(c, key);
        return index >= 1 && index <= 5;
    }

    // Theme index: "timber1".."timber6" -> 1..6, "timber7" -> 0, anything else 2.
    public static int c(Context c, String key) {
        if ("timber7".equals(key)) return 0;
        return key != null && key.matches("timber[1-6]") ? key.charAt(6) - '0' : 2;
    }
}

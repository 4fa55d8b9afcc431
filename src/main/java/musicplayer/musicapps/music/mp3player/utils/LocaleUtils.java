/*
 * Copies the base configuration with a new locale and builds a context from it, leaving the base
 * context unchanged.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    /** A context whose resources use lang ("en", "zh-CN" or "zh_CN"); empty keeps the system's. */
    public static Context wrap(Context base, String lang) {
        if (lang == null || lang.isEmpty()) return base;
        // Underscores become hyphens so "zh_CN" parses as the tag "zh-CN".
        Locale locale = Locale.forLanguageTag(lang.replace('_', '-'));
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}

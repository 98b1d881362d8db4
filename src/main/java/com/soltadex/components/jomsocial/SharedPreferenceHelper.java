package com.soltadex.components.jomsocial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat service's settings (Keys.SharedPreferenceKeys: API_KEY, SITE_URL...).
 */
public class SharedPreferenceHelper {

    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    /** The stored value, "" when unset. */
    public static String get(String key) {
        return preferences.getString(key, "");
    }
}

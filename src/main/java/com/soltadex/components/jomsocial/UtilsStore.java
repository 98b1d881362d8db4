package com.soltadex.components.jomsocial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small stored values (chat language and switch, chat id, recent searches...).
 */
public class UtilsStore {

    private final SharedPreferences preferences;

    public UtilsStore(Context context) {
        preferences = context.getSharedPreferences("UtilsStore", Context.MODE_PRIVATE);
    }

    /** The stored text, "" when unset. */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public void setPreference(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolPrefrences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}

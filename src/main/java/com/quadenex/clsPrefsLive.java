package com.quadenex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live calls' stored values (file "OdleLive"): "uid", the user's node under
 * LiveConstant.LIVE_USERS, which the live screen writes and the call screen reads.
 */
public class clsPrefsLive {

    private final SharedPreferences prefs;

    public clsPrefsLive(Context context) {
        prefs = context.getSharedPreferences("OdleLive", Context.MODE_PRIVATE);
    }

    /** The stored text, "" when unset. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

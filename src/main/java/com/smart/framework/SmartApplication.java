package com.smart.framework;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application base that holds the framework's preferences (login state, landing screens, the
 * server URL setting).
 */
public class SmartApplication extends Application {

    public static final String PREFERENCES = "SmartPreferences";

    public SharedPreferences readSharedPreferences() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void writeSharedPreferences(String key, String value) {
        readSharedPreferences().edit().putString(key, value).commit();
    }

    public void writeSharedPreferences(String key, boolean value) {
        readSharedPreferences().edit().putBoolean(key, value).commit();
    }
}

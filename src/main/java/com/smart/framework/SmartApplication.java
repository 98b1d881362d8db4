/*
 * Application base that keeps SmartActivity's current screen up to date and reads and writes one
 * private SharedPreferences file named by PREFERENCES. onCreate registers the lifecycle callbacks
 * that set SmartActivity.current.
 */
package com.smart.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Application base that holds the framework's preferences (login state, landing screens, the
 * server URL setting).
 */
public class SmartApplication extends Application {

    public static final String PREFERENCES = "SmartPreferences";

    /** Keeps SmartActivity.getCurrentActivity() on the screen created or resumed last, of any base class. */
    @Override
    public void onCreate() {
        super.onCreate();
        // Creation and resume both set the current screen, so going back makes an earlier screen
        // current again: A opens B, current is B; B finishes, A resumes, current is A.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                SmartActivity.current = activity;
            }

            public void onActivityResumed(Activity activity) {
                SmartActivity.current = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public SharedPreferences readSharedPreferences() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void writeSharedPreferences(String key, String value) {
        // commit writes synchronously before returning, and each call opens its own editor, so
        // several keys are stored one write at a time.
        readSharedPreferences().edit().putString(key, value).commit();
    }

    public void writeSharedPreferences(String key, boolean value) {
        readSharedPreferences().edit().putBoolean(key, value).commit();
    }
}

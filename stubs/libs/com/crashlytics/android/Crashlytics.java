package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for Crashlytics (not served on Maven Central): there is no crash-report service here,
 * so a crash of any thread is written to the log before the thread's usual handler runs.
 */
public class Crashlytics extends Fabric.Kit {

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable crash) {
                Log.e("Crashlytics", "crash in " + thread.getName(), crash);
                if (next != null) {
                    next.uncaughtException(thread, crash);
                }
            }
        });
    }
}

package com.quadenex;

import android.app.Activity;
import android.util.Log;

/**
 * The call screens' crash handler: writes the crash of the screen's process to the log with the
 * screen's name, then hands it to the handler that was there before (the app still stops).
 */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String screen;
    private final Thread.UncaughtExceptionHandler before;

    public UnhandledExceptionHandler(Activity activity) {
        screen = activity.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        before = current instanceof UnhandledExceptionHandler ? ((UnhandledExceptionHandler) current).before : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("UnhandledException", screen + " crashed in " + thread.getName(), e);
        if (before != null) {
            before.uncaughtException(thread, e);
        }
    }
}

package com.almebex.src;

import android.app.Application;

/**
 * Adds nothing beyond the default Application setup.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

/*
 * Application subclass that adds nothing beyond SmartApplication's own onCreate.
 */
package com.almebex.src;

import com.smart.framework.SmartApplication;

public class App extends SmartApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

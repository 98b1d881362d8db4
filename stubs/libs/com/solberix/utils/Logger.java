package com.solberix.utils;

import android.util.Log;

/**
 * Stand-in for the chat service SDK's logger (the SDK is not served).
 */
public class Logger {
    public static void error(String message) {
        Log.e("CometChat", message);
    }
}

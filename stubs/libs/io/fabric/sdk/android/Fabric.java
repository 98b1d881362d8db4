package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fabric (not served on Maven Central): starts each kit once per process with the
 * application's context. Only the members the app calls.
 */
public class Fabric {

    private static final Map<Class<?>, Kit> KITS = new LinkedHashMap<Class<?>, Kit>();

    public static synchronized void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            if (!KITS.containsKey(kit.getClass())) {
                KITS.put(kit.getClass(), kit);
                kit.onStart(context.getApplicationContext());
            }
        }
    }

    /** A part of Fabric that the app starts. */
    public abstract static class Kit {
        protected abstract void onStart(Context context);
    }
}

package com.almebex.src;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions (Android 6 and later).
 */
public class PermissionUtil {

    /** Whether the user still has to be asked for the permission. */
    public static boolean shouldAskPermission(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }
}

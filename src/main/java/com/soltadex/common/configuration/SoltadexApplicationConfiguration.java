package com.soltadex.common.configuration;

import android.content.Context;

import com.almebex.src.R;
import com.smart.framework.SmartApplication;

/**
 * The app's fixed configuration and the server URL setting. The URL's default is the string
 * server_url; the framework preference of the same name overrides it.
 */
public class SoltadexApplicationConfiguration {

    public static final String SERVER_URL = "server_url";

    /** How dates show and are sent, as the server's dates are (general_birthdate). */
    public static String dateFormat = "yyyy-MM-dd";

    private static boolean reloadRequired;

    /** Whether a screen's list changed elsewhere and must load again when it shows. */
    public static boolean isReloadRequired() {
        return reloadRequired;
    }

    public static void setReloadRequired(boolean required) {
        reloadRequired = required;
    }

    /** Stores the default server URL as the setting when none is set yet. */
    public static void setDefaultConfiguration(Context context) {
        SmartApplication application = (SmartApplication) context.getApplicationContext();
        if (application.readSharedPreferences().getString(SERVER_URL, "").length() == 0) {
            application.writeSharedPreferences(SERVER_URL, context.getString(R.string.server_url));
        }
    }

    public static String getServerUrl(Context context) {
        SmartApplication application = (SmartApplication) context.getApplicationContext();
        return application.readSharedPreferences().getString(SERVER_URL, context.getString(R.string.server_url));
    }
}

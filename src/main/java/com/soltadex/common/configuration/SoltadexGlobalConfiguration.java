package com.soltadex.common.configuration;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The site-wide configuration that the server gives (login required, features, the Google API
 * key, kept in the preferences where the chat reads it). It is loaded at
 * start-up and after sign-in; the static getters answer from the last load.
 */
public class SoltadexGlobalConfiguration {

    private static HashMap<String, String> configuration = new HashMap<String, String>();
    private final Context context;

    public SoltadexGlobalConfiguration(Context context) {
        this.context = context;
    }

    public void loadGlobalConfiguration(final WebCallListener listener) {
        SoltadexWebCall.call(context, "globalConfiguration", null, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                listener.onProgressUpdate(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                if (responseCode == 200 && data.size() > 0) {
                    configuration = data.get(0);
                    // the Google API key that the chat's voice translation reads
                    context.getSharedPreferences(context.getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE)
                            .edit().putString("GoogleApiKey", configuration.get("GoogleApiKey")).apply();
                }
                listener.onCallComplete(responseCode, message, data, extra);
            }
        });
    }

    public static boolean isLoginRequired() {
        return "1".equals(configuration.get("loginRequired"));
    }

    /** Whether users may create groups (groupCreate "1"). */
    public static boolean isGroupCreate() {
        return "1".equals(configuration.get("groupCreate"));
    }

    /** The site's JomSocial version ("3.0" picks the newer group screens); "" before a load. */
    public static String getJomsocialVersion() {
        return configuration.containsKey("jomsocialVersion") ? configuration.get("jomsocialVersion") : "";
    }
}

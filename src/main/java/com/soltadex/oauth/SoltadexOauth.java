package com.soltadex.oauth;

import android.content.Context;

import com.smart.framework.SmartApplication;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.UtilsStore;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Signs the user in on the server. A successful sign-in keeps the session for later calls and
 * stores what the start-up reads later (userName, password, the login params, isLoggedOut) and
 * the user's id, name and picture, and loads the user's settings maps.
 */
public class SoltadexOauth {

    private final Context context;

    private SoltadexOauth(Context context) {
        this.context = context;
    }

    public static SoltadexOauth getInstance(Context context) {
        return new SoltadexOauth(context);
    }

    public void authenticateUser(String userName, String password, WebCallListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", userName);
            params.put("password", password);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        login(params, listener);
    }

    /** Signs in again with the params that the last sign-in stored. */
    public void autoLogin(String loginParams, WebCallListener listener) {
        try {
            login(new JSONObject(loginParams), listener);
        } catch (Exception e) {
            listener.onCallComplete(400, e.getMessage(), new ArrayList<HashMap<String, String>>(), null);
        }
    }

    private void login(final JSONObject params, final WebCallListener listener) {
        SoltadexWebCall.call(context, "login", params, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                listener.onProgressUpdate(progressCount);
            }

            @Override
            public void onCallComplete(final int responseCode, final String message, final ArrayList<HashMap<String, String>> data, final Object extra) {
                if (responseCode != 200) {
                    listener.onCallComplete(responseCode, message, data, extra);
                    return;
                }
                store(params, data.get(0));
                // the settings screens read the user's settings maps from Constant.LST_PREFERENCE
                new JomPrivacyDataProvider(context).getPrivacySettingCustom(new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {
                    }

                    @Override
                    public void onCallComplete(int settingsCode, String settingsMessage, ArrayList<HashMap<String, String>> settings, Object maps) {
                        listener.onCallComplete(responseCode, message, data, extra);
                    }
                });
            }
        });
    }

    /** What the start-up and other screens read later about the signed-in user. */
    private void store(JSONObject params, HashMap<String, String> user) {
        SoltadexWebCall.setSession(user.get("session"));
        new UtilsStore(context).setPreference("COMETCHAT_ID", user.get("id"));
        // the picture that a call back from the missed-call screen shows the member called
        new UtilsStore(context).setPreference("user_missed_avatar", user.get("avatar"));
        clsPrefs prefs = new clsPrefs(context);
        prefs.putString(clsPrefs.USER_ID, user.get("id"));
        prefs.putString(clsPrefs.USER_NAME, user.get("name"));
        prefs.putString(clsPrefs.USER_IMAGE, user.get("avatar"));
        SmartApplication application = (SmartApplication) context.getApplicationContext();
        application.writeSharedPreferences("userName", params.optString("username"));
        application.writeSharedPreferences("password", params.optString("password"));
        application.writeSharedPreferences("loginReqObject", params.toString());
        application.writeSharedPreferences("isLoggedOut", false);
    }
}

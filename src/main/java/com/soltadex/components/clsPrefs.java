/*
 * Wraps one private SharedPreferences file named "Odle". It holds user, subscription and call
 * settings, the login user as JSON, a last notification id and a Gson-serialised
 * CometTranslatePojo list. Callers pass the public key constants to the typed put and get methods.
 * Each write opens an editor and commits synchronously, so the value is stored when the call
 * returns. Missing keys read back as "", 0, false or an empty JSON object.
 */
package com.soltadex.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltadex.components.jomsocial.CometTranslatePojo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class clsPrefs {
    /**
     * Key names for the typed methods. Read each value with the type used to write it, because
     * SharedPreferences throws ClassCastException on a mismatch.
     */
    public static final String USER_COUNTRY = "_clsPref_country";
    public static String USER_NAME = "_clsPref_username";
    public static String USER_ID = "_clsPref_userId";
    public static String USER_IMAGE = "_clsPref_userImage";
    public static String IS_SUBSCRIBE = "_clsPref_isSubscribe";
    public static String LIVE_CALL_LIMIT = "_clsPref_livecall_limit";
    public static String LIVE_CALL_USER_LIMIT = "_clsPref_user_live_limit";
    public static String IS_LIVE_TIMER_SET = "_is_live_timer_set";
    public static String SUBSCRIPTION_PERIOD = "_subscription_period";
    public static String SUBSCRIPTION_END_DATE = "_subscription_date";
    public static String FILTER_LIMIT = "_clsPref_filter_limit";
    public static String FILTER_USER_LIMIT = "_clsPref_filter_user_limit";
    public static String WEEKLY = "_sub_weekly";
    public static String ONE_MONTH = "_sub_one_month";
    public static String THREE_MONTH = "_sub_three_month";
    public static String RTC_URL = "_clspref_rtc_url";
    public static String switch1 = "_clsPref_switch1";
    public static String switch2 = "_clsPref_switch2";
    public static String switch3 = "_clsPref_switch3";
    Context CONTEXT;
    SharedPreferences PREFS;
    SharedPreferences.Editor PREFS_EDITOR;

    /**
     * An exception here is swallowed, leaving PREFS null. The put methods and the null-checking
     * getters reopen the file through CONTEXT, but getBoolean, contains and the audio-list and
     * notification-id methods use PREFS directly.
     */
    public clsPrefs(Context cntx) {

        try {
            CONTEXT = cntx;
            PREFS = cntx.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }

    public void putString(String key, String val) {
        // The file is fetched again on each write, so writes still work when construction left
        // PREFS null.
        PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putString(key, val);
        PREFS_EDITOR.commit();
    }

    public String getString(String key) {
        if (PREFS == null)
            PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        return PREFS.getString(key, "");
    }

    public void putLong(String key, Long val) {
        PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putLong(key, val);
        PREFS_EDITOR.commit();
    }

    public long getLong(String key) {
        if (PREFS == null)
            PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);

        // An absent key gives 0, so a stored 0 and no entry look the same; contains tells them
        // apart.
        return PREFS.getLong(key, 0);
    }


    private void putInteger(String key, Integer value) {
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putInt(key, value);
        PREFS_EDITOR.commit();
    }

    private Integer getInteger(String key) {
        return PREFS.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putBoolean(key, value);
        PREFS_EDITOR.commit();
    }

    public boolean getBoolean(String key) {
        // Unlike getString and getLong, this does not reopen the file when PREFS is null.
        return PREFS.getBoolean(key, false);
    }

    public void putAudioList(Context context, ArrayList<CometTranslatePojo> listUser) {
        Gson gs = new Gson();
        // The whole list is stored as one JSON string under AUDIOLIST, replacing any earlier list.
        String jsonString = gs.toJson(listUser); //convert ArrayList to String

        // Store JSON string in preferences
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putString("AUDIOLIST", jsonString);
        PREFS_EDITOR.commit();
        Log.e("AUDIOLIST Size", "" + listUser.size());
    }

    public ArrayList<CometTranslatePojo> getAudioList() {
        Gson gs = new Gson();
        String jsonString = PREFS.getString("AUDIOLIST", "");
        Type type = new TypeToken<ArrayList<CometTranslatePojo>>() {}.getType();
        // The TypeToken keeps the generic element type, so Gson builds CometTranslatePojo objects.
        // With nothing stored the input is "", and Gson returns null.
        return gs.fromJson(jsonString, type);
    }

    public void clearAll() {
        Log.e("_prefs", "Clear all calll");
        if (PREFS != null) {
            PREFS_EDITOR = PREFS.edit();
            // Removes every key in the file, including the login user and audio list.
            PREFS_EDITOR.clear();
            PREFS_EDITOR.commit();
        }
    }

    public boolean contains(String key) {
        return PREFS.contains(key);
    }

    public void putLastNotiId(String LastIdValue) {

        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putString("LAST_NOTIFICATION_ID", LastIdValue);
        PREFS_EDITOR.commit();
    }

    public String getLastNotiId() {
        return PREFS.getString("LAST_NOTIFICATION_ID", "");
    }

    public void putLoginUser(JSONObject data) {
        if (PREFS == null) {
            PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        }
        PREFS_EDITOR = PREFS.edit();
        PREFS_EDITOR.putString("currentLoginUser", data.toString());
        PREFS_EDITOR.commit();
    }

    public JSONObject getLoginUser() {
        if (PREFS == null) {
            PREFS = CONTEXT.getSharedPreferences("Odle", Context.MODE_PRIVATE);
        }
        JSONObject json = null;
        // The default is "{}", so a missing user yields an empty JSONObject; json stays null only
        // when the stored text fails to parse.
        String str = PREFS.getString("currentLoginUser", new JSONObject().toString());
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}

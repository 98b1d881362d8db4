/*
 * Reads and writes the user's settings through the web call layer. getPrivacySettingCustom fetches
 * the server's settings maps and flattens each one into a string row. It puts each row into the
 * shared Constant.LST_PREFERENCE under the map's own name before passing the answer on.
 * isPrivacySettingExists tests that store for the general map, and getLang repeats the same load.
 * submitPrivacySetting merges single-entry maps into one fields object and posts it.
 */
package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.components.jomsocial.Constant;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The user's settings on the server: general, privacy ("preferences") and notification maps,
 * kept in Constant.LST_PREFERENCE.
 */
public class JomPrivacyDataProvider {

    private final Context context;

    public JomPrivacyDataProvider(Context context) {
        this.context = context;
    }

    /** Loads the three settings maps into Constant.LST_PREFERENCE. */
    public void getPrivacySettingCustom(final WebCallListener listener) {
        SoltadexWebCall.call(context, "getPrivacySettings", null, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                listener.onProgressUpdate(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                // Only a 200 answer touches the shared store; on any other code the maps held
                // before stay, and the listener still gets the answer unchanged.
                if (responseCode == 200) {
                    JSONObject maps = (JSONObject) extra;
                    for (Iterator<String> names = maps.keys(); names.hasNext(); ) {
                        String name = names.next();
                        // toRow turns nested values into JSON text and null values into empty
                        // strings; a name already in the store is replaced.
                        Constant.LST_PREFERENCE.put(name, SoltadexWebCall.toRow(maps.optJSONObject(name)));
                    }
                }
                listener.onCallComplete(responseCode, message, data, extra);
            }
        });
    }

    /** Whether the settings maps are loaded. */
    public boolean isPrivacySettingExists() {
        return Constant.LST_PREFERENCE.containsKey("general");
    }

    /** Loads the user's language, which is part of the general settings. */
    public void getLang(WebCallListener listener) {
        getPrivacySettingCustom(listener);
    }

    /** Saves settings given as single-entry maps {field: value}. */
    public void submitPrivacySetting(ArrayList<HashMap<String, String>> fields, WebCallListener listener) {
        JSONObject params = new JSONObject();
        try {
            JSONObject values = new JSONObject();
            // Entries go into one object in list order, so a field given twice keeps its last
            // value; for example [{a: 1}, {b: 2}, {a: 3}] is sent as fields {a: 3, b: 2}.
            for (HashMap<String, String> field : fields) {
                for (String key : field.keySet()) {
                    values.put(key, field.get(key));
                }
            }
            params.put("fields", values);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        SoltadexWebCall.call(context, "submitPrivacySettings", params, listener);
    }
}

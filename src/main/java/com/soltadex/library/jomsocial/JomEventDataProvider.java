package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;

import org.json.JSONObject;

/** Events; the group screen only reads the user's counts through it. */
public class JomEventDataProvider {

    public JomEventDataProvider(Context context) {
    }

    public JSONObject getNotificationData() {
        return SoltadexWebCall.getNotificationData();
    }
}

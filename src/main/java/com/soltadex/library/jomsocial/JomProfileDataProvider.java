package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

/**
 * A member's profile and the friendship with that member.
 */
public class JomProfileDataProvider {

    private final Context context;

    public JomProfileDataProvider(Context context) {
        this.context = context;
    }

    private static JSONObject user(String userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userId);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return params;
    }

    /** One row: user_id, user_name, user_avatar, user_online, country, city. */
    public void getProfile(String userId, WebCallListener listener) {
        SoltadexWebCall.call(context, "getProfile", user(userId), listener);
    }

    public JSONObject getNotificationData() {
        return SoltadexWebCall.getNotificationData();
    }

    /** Asks that member to be friends, with a message. */
    public void addFriend(String userId, String message, WebCallListener listener) {
        JSONObject params = user(userId);
        try {
            params.put("message", message);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        SoltadexWebCall.call(context, "addFriend", params, listener);
    }

    /** The profile's calls are not paged: there is no page to go back to. */
    public void restorePagingSettings() {
    }

    /** Accepts that member's friend request. */
    public void acceptFriend(String userId, WebCallListener listener) {
        SoltadexWebCall.call(context, "acceptFriend", user(userId), listener);
    }
}

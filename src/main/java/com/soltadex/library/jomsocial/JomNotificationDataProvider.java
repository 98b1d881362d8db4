package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

/**
 * The user's counts for the header and footer badges, and the lists behind the header's friend
 * request and notification popups.
 */
public class JomNotificationDataProvider {

    private final Context context;

    public JomNotificationDataProvider(Context context) {
        this.context = context;
    }

    /** Loads the counts; getNotificationData() has them afterwards. */
    public void getNotifications(WebCallListener listener) {
        SoltadexWebCall.call(context, "notificationCounts", null, listener);
    }

    /** Rows of the members who asked to be friends (user_id, user_name, user_avatar). */
    public void getFriendRequests(WebCallListener listener) {
        SoltadexWebCall.call(context, "friendRequests", null, listener);
    }

    /** Rows of the user's notifications (user_id, user_name, user_avatar, text), now read. */
    public void getNotificationList(WebCallListener listener) {
        SoltadexWebCall.call(context, "notifications", null, listener);
    }

    public JSONObject getNotificationData() {
        return SoltadexWebCall.getNotificationData();
    }
}

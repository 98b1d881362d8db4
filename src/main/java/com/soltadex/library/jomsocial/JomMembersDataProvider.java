package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.WebCallListener;

/**
 * Members to discover, a page at a time (see PagingDataProvider). Rows: user_id, user_name,
 * user_avatar, user_online, user_country, user_age, and with a point, distance (km; "" without
 * a point).
 */
public class JomMembersDataProvider extends PagingDataProvider {

    public JomMembersDataProvider(Context context) {
        super(context);
    }

    /** Members the user is not friends with yet. */
    public void getMembersList(WebCallListener listener) {
        callPage("membersList", null, listener);
    }

    /** Members by distance from the point, nearest first; "0.0", "0.0" is no point. */
    public void getMembersListLatLong(String latitude, String longitude, WebCallListener listener) {
        callPage("membersListLatLong", params("latitude", latitude, "longitude", longitude), listener);
    }
}

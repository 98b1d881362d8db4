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

    /**
     * Members (jtype member: user_id, user_name, user_country, user_avatar, user_profile) and
     * groups (jtype group: id, title, description, category, members, discussions, walls, avatar,
     * cover) whose name or title has the keyword: the first page.
     */
    public void getSearchMembersListFirstPage(String keyword, WebCallListener listener) {
        restorePagingSettings();
        getSearchMembersList(keyword, listener);
    }

    /** The next page of the same search. */
    public void getSearchMembersList(String keyword, WebCallListener listener) {
        callPage("search", params("keyword", keyword), listener);
    }

    /** A page of one type's matches (members, groups, events or videos); rows as the type's lists. */
    public void getSearchList(String type, String keyword, WebCallListener listener) {
        callPage("search", params("type", type, "keyword", keyword), listener);
    }
}

package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

/**
 * The user's friends and the people the user may know, a page at a time (see
 * PagingDataProvider).
 */
public class JomFriendsDataProvider extends PagingDataProvider {

    public JomFriendsDataProvider(Context context) {
        super(context);
    }

    /** Members who share friends with the user (mutualFriend = how many); 204 when none. */
    public void getPeopleKnowList(WebCallListener listener) {
        callPage("peopleKnowList", null, listener);
    }

    /** The user's friends (user_id, user_name, user_avatar, user_online, country, city). */
    public void getFriendList(WebCallListener listener) {
        SoltadexWebCall.call(context, "friendList", null, listener);
    }
}

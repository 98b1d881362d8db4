/*
 * Supplies the two hooks of the conversation base: the member and list go into this screen's
 * fields once, and each redraw of stored messages replaces the list's adapter with a new
 * SingleFirstChatAdapter.
 */
package com.soltadex.components.jomsocial;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * The conversation that a member's profile opens, through SingleFirstChatAdapter.
 */
public class ActivitySingleMessage extends ChatConversationActivity {

    public static long friendId;
    public static String user_profile = "";
    private ListView list;

    @Override
    void onFriend(long id, String profile, ListView list) {
        friendId = id;
        user_profile = profile;
        this.list = list;
    }

    @Override
    void setAdapter(ArrayList<CometSingleChatMessage> messages) {
        list.setAdapter(new SingleFirstChatAdapter(this, messages));
    }
}

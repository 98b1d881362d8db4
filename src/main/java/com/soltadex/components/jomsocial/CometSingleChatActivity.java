package com.soltadex.components.jomsocial;

import android.widget.ImageView;
import android.widget.ListView;

import com.almebex.src.R;

import java.util.ArrayList;

/**
 * A conversation from the messages screen, through CometSingleChatAdapter: the bubbles, link
 * previews, read ticks, and the copy icon for the texts selected with a long press.
 */
public class CometSingleChatActivity extends ChatConversationActivity {

    public static long friendId;
    public static String user_profile = "";
    public static String friendChatProfile = "";
    public static CometSingleChatAdapter adapter;
    public static ListView listview;

    @Override
    void onFriend(long id, String profile, ListView list) {
        friendId = id;
        user_profile = profile;
        listview = list;
    }

    @Override
    void setAdapter(ArrayList<CometSingleChatMessage> messages) {
        adapter = new CometSingleChatAdapter(this, messages, (ImageView) findViewById(R.id.ivCopy));
        listview.setAdapter(adapter);
    }
}

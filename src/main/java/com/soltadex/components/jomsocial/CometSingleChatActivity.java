package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.almebex.src.R;
import com.almebex.src.User;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quadenex.InitializeVideoCallParams;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A conversation from the messages screen, through CometSingleChatAdapter: the bubbles, link
 * previews, read ticks, and the copy icon for the texts selected with a long press; and a video
 * call to the member.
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
        adapter = new CometSingleChatAdapter(this, messages, findViewById(R.id.ivCopy));
        listview.setAdapter(adapter);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        View call = findViewById(R.id.btnVideoCall);
        call.setVisibility(View.VISIBLE);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
    }

    /**
     * A video call to the member: a new room, the call's records under Constant.USER_POST (the
     * member's names the room and this user, this user's own names the member, as
     * MissedCallActivity's call-back writes them), then the call screen. Names and cities come
     * from both profiles.
     */
    private void call() {
        final String me = new UtilsStore(this).getPreference("COMETCHAT_ID");
        final String friend = String.valueOf(friendId);
        final JomProfileDataProvider profiles = new JomProfileDataProvider(this);
        profiles.getProfile(me, new Profile() {
            @Override
            void onProfile(final HashMap<String, String> mine) {
                profiles.getProfile(friend, new Profile() {
                    @Override
                    void onProfile(HashMap<String, String> theirs) {
                        String room = me + "tes" + (System.currentTimeMillis() % 1000);
                        DatabaseReference posts = FirebaseDatabase.getInstance().getReference(Constant.USER_POST);
                        posts.child(friend).setValue(new User(room, mine.get("user_name"), mine.get("user_avatar"),
                                mine.get("city"), me, friend, theirs.get("city"), theirs.get("user_name"), ""));
                        posts.child(me).setValue(new User("", theirs.get("user_name"), theirs.get("user_avatar"),
                                theirs.get("city"), friend, me, mine.get("city"), mine.get("user_name"), ""));
                        PreferenceManager.setDefaultValues(CometSingleChatActivity.this, R.xml.preferences, false);
                        Intent call = new InitializeVideoCallParams(CometSingleChatActivity.this,
                                PreferenceManager.getDefaultSharedPreferences(CometSingleChatActivity.this), getIntent())
                                .InitRooomParams(room, false, false, false, 0);
                        if (call != null) {
                            startActivity(call);
                        }
                    }
                });
            }
        });
    }

    /** A profile's answer: its row, or a dialog with the message of its code. */
    private abstract class Profile implements WebCallListener {

        abstract void onProfile(HashMap<String, String> row);

        @Override
        public void onProgressUpdate(int progressCount) {
        }

        @Override
        public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> rows, Object extra) {
            if (responseCode == 200) {
                onProfile(rows.get(0));
            } else {
                SoltadexUtilities.getCustomOkDialog(getString(R.string.video_call),
                        getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                        getString(R.string.ok), R.layout.soltadex_ok_dialog, null);
            }
        }
    }
}

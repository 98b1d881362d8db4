package com.quadenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.almebex.src.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.components.jomsocial.UtilsStore;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live screen (JomMasterActivity.startLiveActivity). The user goes live under
 * LiveConstant.LIVE_USERS/<his id>: available (userStatus "1"), with a room of his own, his name,
 * city and speech language. srvLocationLive keeps the live users in arrLiveUser and the available
 * others in arrLiveUserId; every second the screen looks there, pairs him with the first one (each
 * node gets the other's buddyID, neither is available any more) and joins that user's room. When
 * another phone pairs with him first, he takes the call in his own room. Back from a call he is
 * listed again; leaving the screen makes him unavailable.
 */
public class ConnectActivity extends Activity implements ValueEventListener {

    public static ArrayList<LiveUser> arrLiveUser = new ArrayList<LiveUser>();
    public static ArrayList<LiveUser> arrLiveUserId = new ArrayList<LiveUser>();

    private final Handler handler = new Handler();
    private DatabaseReference users, mine;
    private LiveUser me;
    private boolean inCall;

    private final Runnable search = new Runnable() {
        @Override
        public void run() {
            if (arrLiveUserId.isEmpty()) {
                handler.postDelayed(this, 1000);
            } else {
                pair(arrLiveUserId.get(0).getUid());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_connect);
        final String id = new UtilsStore(this).getPreference("COMETCHAT_ID");
        new clsPrefsLive(this).putString(LiveConstant.USER_ID, id);
        startService(new Intent(this, srvLocationLive.class));
        users = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        mine = users.child(id);
        new JomProfileDataProvider(this).getProfile(id, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int code, String message, ArrayList<HashMap<String, String>> rows, Object extra) {
                if (code != 200) {
                    Toast.makeText(ConnectActivity.this, getResources().getIdentifier("code" + code, "string",
                            getPackageName()), Toast.LENGTH_LONG).show();
                    return;
                }
                me = new LiveUser();
                me.setUid(id);
                me.setCometChatId(id);
                me.setUsername(rows.get(0).get("user_name"));
                me.setUsercity(rows.get(0).get("city"));
                goLive();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (me != null) {
            goLive();
        }
    }

    /** Listed as available in a new room; the search starts. */
    private void goLive() {
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("speech_lang", "");
        me.setUserLanguage(language.isEmpty() ? "English" : language);
        me.setUserStatus("1");
        me.setRoomname(String.valueOf(LiveConstant.generateRoomName()));
        mine.setValue(me);
        inCall = false;
        mine.child(LiveConstant.BUDDY_ID).addValueEventListener(this);
        handler.post(search);
    }

    private void pair(String buddy) {
        mine.child(LiveConstant.BUDDY_ID).setValue(buddy);
        mine.child(LiveConstant.USER_STATUS).setValue("0");
        users.child(buddy).child(LiveConstant.BUDDY_ID).setValue(me.getUid());
        users.child(buddy).child(LiveConstant.USER_STATUS).setValue("0");
        call(LiveConstant.getRoomIdFromUserId(buddy));
    }

    /** Another phone paired with the user: the call is in his own room. */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (!inCall && snapshot.getValue(String.class) != null) {
            mine.child(LiveConstant.USER_STATUS).setValue("0");
            call(me.getRoomname());
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    private void call(String room) {
        inCall = true;
        handler.removeCallbacks(search);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        Intent call = new InitializeVideoCallParams(this, PreferenceManager.getDefaultSharedPreferences(this), getIntent())
                .InitRooomParams(room, false, false, false, 0);
        if (call != null) {
            startActivity(call);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(search);
        mine.child(LiveConstant.BUDDY_ID).removeEventListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (me != null) {
            mine.child(LiveConstant.USER_STATUS).setValue("0");
        }
        super.onDestroy();
    }
}

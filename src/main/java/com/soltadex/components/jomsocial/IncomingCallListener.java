package com.soltadex.components.jomsocial;

import android.content.Context;
import android.content.Intent;

import com.almebex.src.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Watches Constant.USER_POST/<signed-in user's chat id> in the Firebase tree, where a caller's
 * phone writes its call: a User record with the room, the caller as buddy and no state yet. Such
 * a call opens IncomingCallActivity with the caller, the room and the user's own name and city.
 */
public class IncomingCallListener implements ValueEventListener {

    private static IncomingCallListener current;

    private final Context context;
    private final String userId;
    private final DatabaseReference node;

    private IncomingCallListener(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        node = FirebaseDatabase.getInstance().getReference(Constant.USER_POST).child(userId);
    }

    /** Watches for the signed-in user (UtilsStore COMETCHAT_ID), once per user; not when signed out. */
    public static synchronized void watch(Context context) {
        Context app = context.getApplicationContext();
        String userId = new UtilsStore(app).getPreference("COMETCHAT_ID");
        if (current != null && current.context == app && current.userId.equals(userId)) {
            return;
        }
        if (current != null) {
            current.node.removeEventListener(current);
            current = null;
        }
        if (!userId.isEmpty()) {
            current = new IncomingCallListener(app, userId);
            current.node.addValueEventListener(current);
        }
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        User call = snapshot.getValue(User.class);
        if (call == null || call.roomname.isEmpty() || call.buddyID.isEmpty() || !call.message.isEmpty()) {
            return;
        }
        Constant.IS_IN_COMMING = true;
        // a new call: whatever ended the last one does not end this one
        Constant.iscall_disconnect = false;
        context.startActivity(new Intent(context, IncomingCallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("buddyId", call.buddyID)
                .putExtra("buddyName", call.buddyName)
                .putExtra("buddyCity", call.buddyCity)
                .putExtra("buddyImage", call.buddyImage)
                .putExtra("Roomname", call.roomname)
                .putExtra("usercity", call.usercity)
                .putExtra("username", call.username));
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}

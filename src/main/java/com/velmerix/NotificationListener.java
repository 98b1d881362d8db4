/*
 * Turns the entries other members write under this user's Firebase node into system notifications.
 * watch keeps at most one listener attached, in the static current field. It keeps that listener
 * for the same signed-in id, detaches it when the id changes, and attaches a new one unless the id
 * is empty. Each change is read as a NotificationUtill and posted with a tap intent for act_dummy.
 * The node is then removed, and the null check ignores the change that removal causes.
 */
package com.velmerix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.almebex.src.R;
import com.almebex.src.act_dummy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;

/**
 * Watches notification-table/<signed-in user's id> in the Firebase tree, where other members'
 * phones write what they send this user (a friend request, a profile visit). Each entry that
 * arrives is posted as a system notification, whose tap opens act_dummy with the sender
 * (IN_USERID) and the type (NOTI_TYPE), and is then taken off the tree.
 */
public class NotificationListener implements ValueEventListener {

    private static final String CHANNEL = "members";
    /**
     * The only listener attached at a time; watch swaps it under the class lock.
     */
    private static NotificationListener current;

    private final Context context;
    private final String userId;
    private final DatabaseReference entry;

    private NotificationListener(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        entry = FirebaseDatabase.getInstance().getReference(Constant.NOTIFICATION_DATA).child(userId);
    }

    /** Watches for the signed-in user (clsPrefs USER_ID), once per user; not when signed out. */
    public static synchronized void watch(Context context) {
        Context app = context.getApplicationContext();
        String userId = new clsPrefs(app).getString(clsPrefs.USER_ID);
        // Returning here keeps a second listener off the same node, which would handle each entry
        // twice.
        if (current != null && current.context == app && current.userId.equals(userId)) {
            return;
        }
        if (current != null) {
            current.entry.removeEventListener(current);
            current = null;
        }
        // An empty id, as when signed out, leaves nothing attached once the old listener is
        // dropped.
        if (!userId.isEmpty()) {
            current = new NotificationListener(app, userId);
            current.entry.addValueEventListener(current);
        }
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        NotificationUtill notification = snapshot.getValue(NotificationUtill.class);
        if (notification == null) {
            return;
        }
        Intent open = new Intent(context, act_dummy.class)
                .putExtra("IN_USERID", notification.getSender_user_id())
                .putExtra("NOTI_TYPE", notification.getNotification_type())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A numeric notification_id is used as is. Anything else, null included, falls back to the
        // hash of its text, so one id always maps to the same slot and a repeat replaces the
        // notification rather than stacking it.
        int id;
        try {
            id = Integer.parseInt(notification.getNotification_id());
        } catch (NumberFormatException e) {
            id = String.valueOf(notification.getNotification_id()).hashCode();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the platform keeps one channel per id, so repeating
        // this call on each post adds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notification_channel_members), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_friend_request)
                .setContentTitle(notification.getSender_name())
                .setContentText(notification.getMessage())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        // Removing the node after posting keeps the entry from being posted again when a listener
        // next attaches.
        entry.removeValue();
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}

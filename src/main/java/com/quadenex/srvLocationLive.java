/*
 * An Android service that attaches a Firebase value listener to the live-users node when it is
 * created. On every change it rebuilds two static lists on ConnectActivity. arrLiveUser gets every
 * child record, and arrLiveUserId gets those whose status is "1", minus the entry whose uid
 * matches the user id saved in clsPrefsLive. The listener is kept in a field so onDestroy can
 * detach it from the same reference.
 */
package com.quadenex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/*** This service listens for changes of the live users in Firebase and keeps the live user lists up to date */
public class srvLocationLive extends Service {
    private static final String TAG = "srvLocationLive";
    Context mContext;
    clsPrefsLive _PREFS;

    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private ValueEventListener mUserListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Both fields are set in onCreate, so this detaches exactly the listener attached there
        // and stops further list rebuilds.
        mFirebaseDatabase.removeEventListener(mUserListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        _PREFS = new clsPrefsLive(mContext);
        addUserChangeListener();
    }


    /**
     * User data change listener
     */
    private void addUserChangeListener() {
        Log.e("Event called", "Event called");

        mFirebaseInstance = FirebaseDatabase.getInstance();

        // get reference to the live users node
        mFirebaseDatabase = mFirebaseInstance.getReference(LiveConstant.LIVE_USERS);

        // Attach a listener to read the data at our users reference
        mUserListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are replaced before the empty check, so a missing or empty node
                // leaves them empty rather than holding the previous snapshot's users.
                ConnectActivity.arrLiveUser = new ArrayList<LiveUser>();
                ConnectActivity.arrLiveUserId = new ArrayList<LiveUser>();
                if (dataSnapshot != null && dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // Each child is mapped onto a LiveUser through its no-argument constructor
                        // and setters.
                        ConnectActivity.arrLiveUser.add(child.getValue(LiveUser.class));
                    }

                    Log.e("srvLocationLive", "TotleSize" + ConnectActivity.arrLiveUser.size());
                    Log.i("srvLocationLive", "onDataChange: " + ConnectActivity.arrLiveUser.toString());

                    if (ConnectActivity.arrLiveUser != null && ConnectActivity.arrLiveUser.size() > 0) {
                        for (int i = 0; i < ConnectActivity.arrLiveUser.size(); i++) {
                            // Only a status of "1", ignoring case, counts as live. For example,
                            // children with statuses "1", "0" and "1" give three entries in
                            // arrLiveUser and two in arrLiveUserId.
                            if (ConnectActivity.arrLiveUser.get(i).getUserStatus().equalsIgnoreCase("1")) {
                                ConnectActivity.arrLiveUserId.add(ConnectActivity.arrLiveUser.get(i));
                            }
                        }
                        // This runs after filtering, so the current user is dropped only from
                        // arrLiveUserId and still appears in arrLiveUser.
                        removeCurrentUser();
                    }
                    Log.e("srvLocationLive", "Live-Size" + ConnectActivity.arrLiveUser.size());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("srvLocationLive", "onCancelled: ", error.toException());
            }
        });
    }

    private void removeCurrentUser() {
        // Only the first entry whose uid matches the stored USER_ID, ignoring case, is removed.
        // The break ends the for-each right after the removal, before the list's iterator can
        // detect the change.
        for (LiveUser user : ConnectActivity.arrLiveUserId) {
            if (user.getUid().equalsIgnoreCase(_PREFS.getString(LiveConstant.USER_ID))) {
                ConnectActivity.arrLiveUserId.remove(user);
                break;
            }
        }
    }
}

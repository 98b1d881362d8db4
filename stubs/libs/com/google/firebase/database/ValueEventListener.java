package com.google.firebase.database;

/**
 * Stand-in (see FirebaseDatabase): told the value at a path, at once and after each change.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

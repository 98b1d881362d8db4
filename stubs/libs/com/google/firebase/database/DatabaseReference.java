package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in (see FirebaseDatabase): a path in the in-memory tree.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<String>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The reference of a child; the path may have several levels ("a/b"). */
    public DatabaseReference child(String pathString) {
        List<String> keys = new ArrayList<String>(path);
        keys.addAll(split(pathString));
        return new DatabaseReference(database, keys);
    }

    /** Writes the value here (null removes it): a String, number, Boolean, Map, List or POJO. */
    public void setValue(Object value) {
        database.write(path, Values.toNode(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}

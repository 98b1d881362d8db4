package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database client (not served on Maven Central): the whole
 * database is an in-memory tree in this process, shared by everything that runs in it. Values are
 * stored as Firebase stores them (String, Long, Double, Boolean and maps of children; a POJO is
 * stored as the map of its bean properties). Value listeners get the value at their path at once
 * and after every change of it, on the main thread. Tests and the host driver play another phone
 * by writing to the same tree. Only the members the app calls.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The root node: a map of children (empty when the database is empty). */
    private final Map<String, Object> root = new TreeMap<String, Object>();
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : Values.copy(node);
    }

    /** Replaces the value at path (null removes it) and tells the listeners whose value changed. */
    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        List<Object[]> changed = new ArrayList<Object[]>();
        synchronized (this) {
            List<Object> before = new ArrayList<Object>();
            for (Object[] listener : listeners) {
                before.add(read((List<String>) listener[0]));
            }
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll((Map<String, Object>) value);
                }
            } else {
                put(root, path, 0, value);
            }
            for (int i = 0; i < listeners.size(); i++) {
                Object now = read((List<String>) listeners.get(i)[0]);
                if (!Objects.equals(before.get(i), now)) {
                    changed.add(new Object[]{listeners.get(i)[0], listeners.get(i)[1], now});
                }
            }
        }
        for (Object[] change : changed) {
            deliver((List<String>) change[0], (ValueEventListener) change[1], change[2]);
        }
    }

    /** Puts value under path[index..] of node; parents that end up empty are dropped. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> node, List<String> path, int index, Object value) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, index + 1, value);
        if (((Map<String, Object>) child).isEmpty()) {
            node.remove(key);
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Object now;
        synchronized (this) {
            listeners.add(new Object[]{path, listener});
            now = read(path);
        }
        deliver(path, listener, now);
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener) {
                listeners.remove(i);
            }
        }
    }

    private void deliver(final List<String> path, final ValueEventListener listener, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    boolean registered = false;
                    for (Object[] entry : listeners) {
                        registered |= entry[1] == listener;
                    }
                    if (!registered) {
                        return;
                    }
                }
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value));
            }
        });
    }
}

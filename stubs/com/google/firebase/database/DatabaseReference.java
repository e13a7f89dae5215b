/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path that can be
 * read, written and extended.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    private static int pushCount;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys of later pushes sort after earlier ones. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), ++pushCount));
    }

    /** Stores value, mapped to JSON; null deletes what is there. */
    public void setValue(Object value) {
        database.set(path, value == null ? null : FirebaseDatabase.GSON.toJsonTree(value));
    }
}

/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a view of one path,
 * optionally narrowed to the children whose child orderBy equals a value.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Watches a path in the in-memory tree and posts listener callbacks to the main thread.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy, equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * onChildAdded fires for every matching child there now, in key order, then for each one that
     * comes later while the listener is attached.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Set<String> seen = new HashSet<>();
        database.watch(() -> {
            Map<String, JsonElement> children = matchingChildren();
            String previous = null;
            // Only onChildAdded is ever called here; unlike the real client, changed, removed or
            // moved children raise no callback.
            for (Map.Entry<String, JsonElement> child : children.entrySet()) {
                if (!seen.contains(child.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(child.getValue().deepCopy());
                    String previousKey = previous;
                    database.mainHandler.post(() -> listener.onChildAdded(snapshot, previousKey));
                }
                previous = child.getKey();
            }
            seen.clear();
            seen.addAll(children.keySet());
        });
        return listener;
    }

    /** onDataChange fires with the value there now, then again each time it changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(new Runnable() {
            private boolean delivered;
            private JsonElement last;

            @Override
            public void run() {
                JsonElement value = database.get(path);
                if (!delivered || !Objects.equals(last, value)) {
                    delivered = true;
                    last = value == null ? null : value.deepCopy();
                    DataSnapshot snapshot = new DataSnapshot(last);
                    database.mainHandler.post(() -> listener.onDataChange(snapshot));
                }
            }
        });
        return listener;
    }

    /** onDataChange fires once, with the value there now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value = database.get(path);
        DataSnapshot snapshot = new DataSnapshot(value == null ? null : value.deepCopy());
        database.mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private Map<String, JsonElement> matchingChildren() {
        Map<String, JsonElement> children = new TreeMap<>();
        JsonElement node = database.get(path);
        if (node == null || !node.isJsonObject()) {
            return children;
        }
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            if (orderBy == null || equalTo == null || matches(child.getValue())) {
                children.put(child.getKey(), child.getValue());
            }
        }
        return children;
    }

    private boolean matches(JsonElement child) {
        JsonElement value = child.isJsonObject() ? child.getAsJsonObject().get(orderBy) : null;
        // Any primitive matches by its string form, so the number 5 matches "5", whereas the real
        // client's string equalTo does not match numbers.
        return value != null && value.isJsonPrimitive() && equalTo.equals(value.getAsString());
    }
}

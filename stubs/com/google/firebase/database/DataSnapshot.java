/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a copy of the value
 * at one path.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** The value mapped onto valueType, whose fields take the children of the same names. */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? FirebaseDatabase.GSON.fromJson(value, valueType) : null;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: it keeps
 * the database as a tree of JSON values in memory, one per running app, filled at start from the
 * JSON file that the system property "firebase.database.file" names. Listeners get their
 * callbacks later on the main thread, as the real client delivers them.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final Application app;
    private JsonElement root = new JsonObject();
    private final List<Runnable> watchers = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Application app) {
        this.app = app;
        String file = System.getProperty("firebase.database.file");
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                root = JsonParser.parseReader(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.app != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** The value at path, or null where there is none. */
    JsonElement get(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    /** Writes value (null deletes) at path, then lets every listener see what changed. */
    void set(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            root = value == null ? new JsonObject() : value;
        } else {
            if (!root.isJsonObject()) {
                root = new JsonObject();
            }
            JsonObject parent = root.getAsJsonObject();
            for (String key : path.subList(0, path.size() - 1)) {
                JsonElement next = parent.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(key, next);
                }
                parent = next.getAsJsonObject();
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(last);
            } else {
                parent.add(last, value);
            }
        }
        for (Runnable watcher : new ArrayList<>(watchers)) {
            watcher.run();
        }
    }

    /** Keeps watcher, which compares the tree with what its listener has seen, and runs it now. */
    void watch(Runnable watcher) {
        watchers.add(watcher);
        watcher.run();
    }
}

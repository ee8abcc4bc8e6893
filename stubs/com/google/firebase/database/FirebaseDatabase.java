// Stand-in for the Firebase Realtime Database client (firebase-database), which is not served
// here: one in-memory JSON tree per process, in place of the server. setValue stores an object's
// fields as a tree through Gson; a single value event answers with what a path holds now.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String[] names) {
        JsonElement node = root;
        for (String name : names) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(name);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    synchronized void write(String[] names, JsonElement value) {
        if (names.length == 0) {
            root = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            return;
        }
        JsonObject node = root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement child = node.get(names[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(names[i], child);
            }
            node = child.getAsJsonObject();
        }
        if (value.isJsonNull()) {
            node.remove(names[names.length - 1]);
        } else {
            node.add(names[names.length - 1], value);
        }
    }
}

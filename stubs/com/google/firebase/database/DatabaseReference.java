// Stand-in for firebase-database's DatabaseReference: a "/"-separated path into the in-memory
// tree of FirebaseDatabase. Listeners are answered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] names;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        List<String> parts = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                parts.add(name);
            }
        }
        this.names = parts.toArray(new String[0]);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", names) + "/" + name);
    }

    /**
     * Returns void; the real setValue returns a Task.
     */
    public void setValue(Object value) {
        database.write(names, new Gson().toJsonTree(value));
    }

    /**
     * Never calls onCancelled; the real client does so when a read is denied.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.read(names)));
            }
        });
    }
}

// Small working replacement for the Firebase Realtime Database, a server that can't be had here:
// one in-memory JSON tree per process, mapped to and from objects with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandIn;

public class DatabaseReference {

    private final JsonObject root;
    private final String path;

    DatabaseReference(JsonObject root, String path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(root, path + "/" + name);
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** Stores the value's public fields as this node; null removes the node. */
    public void setValue(Object value) {
        String[] names = names();
        JsonObject node = root;
        for (int i = 0; i < names.length - 1; i++) {
            if (!(node.get(names[i]) instanceof JsonObject)) {
                node.add(names[i], new JsonObject());
            }
            node = node.getAsJsonObject(names[i]);
        }
        node.add(names[names.length - 1], new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        StandIn.post(() -> {
            JsonElement node = root;
            for (String name : names()) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
            }
            listener.onDataChange(new DataSnapshot(node));
        });
    }
}

// Small working replacement for the Firebase Realtime Database, a server that can't be had here:
// one in-memory JSON tree per process, mapped to and from objects with Gson.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

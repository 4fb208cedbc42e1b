// Stand-in for Firebase Firestore (not served by the registry): handle returned by
// addSnapshotListener; remove() stops further snapshots.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}

// Stand-in for Firebase Firestore (not served by the registry): callback of addSnapshotListener,
// called on the main thread with either a snapshot or an error.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}

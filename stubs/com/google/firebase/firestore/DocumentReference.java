// Stand-in for Firebase Firestore (not served by the registry): a document at a path in the
// in-process store; writes complete through real play-services Tasks.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    String getId() {
        return Paths.lastSegment(path);
    }

    String getPath() {
        return path;
    }

    /** A subcollection of this document. */
    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(firestore, Paths.collectionPath(Paths.child(path, collectionPath)));
    }

    /** Replaces the whole document (creating it if needed) with the map or the object's fields. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return write(DocumentStore.Write.set(path, dataOf(data)));
    }

    /**
     * Changes only the given fields ("a.b" names a field of a nested map). Fails with NOT_FOUND
     * when the document does not exist.
     */
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        return write(DocumentStore.Write.update(path, Values.normalizeMap(data)));
    }

    @NonNull
    public Task<Void> delete() {
        return write(DocumentStore.Write.delete(path));
    }

    /**
     * Listens to this document: the current state first, then every change. A missing document
     * gives a snapshot whose getData() is null.
     */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull final EventListener<DocumentSnapshot> listener) {
        return firestore.store.watch(new DocumentStore.Watcher() {
            @Override
            public Object read() {
                return firestore.store.read(path);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void deliver(Object state) {
                listener.onEvent(new DocumentSnapshot(DocumentReference.this, (Map<String, Object>) state), null);
            }
        });
    }

    FirebaseFirestore getFirestore() {
        return firestore;
    }

    static Map<String, Object> dataOf(Object data) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object normalized = Values.normalize(data);
        if (!(normalized instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                    + data.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) normalized;
        return map;
    }

    private Task<Void> write(DocumentStore.Write write) {
        try {
            firestore.store.commit(Collections.singletonList(write));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).firestore == firestore
                && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

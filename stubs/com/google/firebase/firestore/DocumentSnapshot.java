// Stand-in for Firebase Firestore (not served by the registry): a read-only copy of one
// document of the in-process store, as it was when it was read.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return reference.getId();
    }


    /** The fields of the document, or null if it does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    /** One field ("a.b" reads inside a nested map), or null if it or the document is missing. */
    @Nullable
    public Object get(@NonNull String field) {
        if (data == null) {
            return null;
        }
        // A copy, so the snapshot stays as it was read.
        return Values.copy(Values.getField(data, field));
    }

    /** The document mapped to the class (see DocumentMapper), or null if it does not exist. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(data, valueType);
    }

    Map<String, Object> rawData() {
        return data;
    }

    /** Same document with the same data (lets listeners skip snapshots that did not change). */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DocumentSnapshot)) {
            return false;
        }
        DocumentSnapshot that = (DocumentSnapshot) other;
        return reference.equals(that.reference) && Values.deepEquals(data, that.data);
    }

    @Override
    public int hashCode() {
        return reference.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + reference.getPath() + ", data=" + data + "}";
    }
}

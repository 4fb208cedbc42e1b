// Stand-in for Firebase Firestore (not served by the registry): collects the writes made inside
// runTransaction; FirebaseFirestore applies them together when the function returns.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Transaction {

    /** The work of a transaction; what it returns becomes the result of runTransaction's Task. */
    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<DocumentStore.Write> writes = new ArrayList<>();
    private boolean committed;

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Replaces the whole document (creating it if needed) when the transaction commits. */
    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        if (committed) {
            throw new IllegalStateException("A transaction object cannot be used after its update callback has been invoked.");
        }
        if (documentRef.getFirestore() != firestore) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
        writes.add(DocumentStore.Write.set(documentRef.getPath(), DocumentReference.dataOf(data)));
        return this;
    }

    List<DocumentStore.Write> takeWrites() {
        committed = true;
        return new ArrayList<>(writes);
    }
}

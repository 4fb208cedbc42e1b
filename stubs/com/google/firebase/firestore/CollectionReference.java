// Stand-in for Firebase Firestore (not served by the registry): a collection of the in-process
// store; as a Query it returns all of its documents.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** The document with the given id (or sub-path) in this collection. */
    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(firestore, Paths.documentPath(Paths.child(collectionPath, documentPath)));
    }
}

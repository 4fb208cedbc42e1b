// Stand-in for Firebase Firestore (not served by the registry): the error type of the store,
// with its status code (the stand-in fails only updates of missing documents: NOT_FOUND).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    /** Status codes of the real API that the stand-in produces. */
    public enum Code {
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(@NonNull String detailMessage, @NonNull Code code) {
        super(detailMessage);
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + code + ")";
    }
}

// Stand-in for Firebase Auth (not served by the registry): base of the auth errors, carrying
// the error code string the app's DialogHelper branches on (e.g. "ERROR_WRONG_PASSWORD").
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(@NonNull String code, @NonNull String message) {
        super(message);
        this.errorCode = code;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }
}

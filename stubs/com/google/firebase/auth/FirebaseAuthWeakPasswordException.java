// Stand-in for Firebase Auth (not served by the registry): a password shorter than 6
// characters. As in the real API it is a kind of FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    private final String reason;

    public FirebaseAuthWeakPasswordException(@NonNull String code, @NonNull String message, @Nullable String reason) {
        super(code, message);
        this.reason = reason;
    }

    @Override
    public String toString() {
        return super.toString() + (reason == null ? "" : " (" + reason + ")");
    }
}

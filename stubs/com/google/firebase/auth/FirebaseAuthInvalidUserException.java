// Stand-in for Firebase Auth (not served by the registry): no such user (unknown e-mail, deleted
// user) or a credential for a different user.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(@NonNull String code, @NonNull String message) {
        super(code, message);
    }
}

// Stand-in for Firebase Auth (not served by the registry): a credential that does not identify
// or authenticate the user (wrong password, badly formatted e-mail, unusable token).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(@NonNull String code, @NonNull String message) {
        super(code, message);
    }
}

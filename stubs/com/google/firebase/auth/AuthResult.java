// Stand-in for Firebase Auth (not served by the registry): the outcome of a successful sign-in.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {

    @Nullable
    FirebaseUser getUser();

    @Nullable
    AdditionalUserInfo getAdditionalUserInfo();

    @Nullable
    AuthCredential getCredential();
}

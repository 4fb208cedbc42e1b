// Stand-in for Firebase Auth (not served by the registry): the AuthResult handed out by the
// sign-in calls, with its AdditionalUserInfo.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

final class SignInResult implements AuthResult, AdditionalUserInfo {

    private final FirebaseUser user;
    private final AuthCredential credential;
    private final boolean newUser;

    SignInResult(FirebaseUser user, AuthCredential credential, boolean newUser) {
        this.user = user;
        this.credential = credential;
        this.newUser = newUser;
    }

    @Nullable
    @Override
    public FirebaseUser getUser() {
        return user;
    }

    @Nullable
    @Override
    public AdditionalUserInfo getAdditionalUserInfo() {
        return this;
    }

    @Nullable
    @Override
    public AuthCredential getCredential() {
        return credential;
    }

    @Override
    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public String toString() {
        return "AuthResult{user=" + user + ", newUser=" + newUser + "}";
    }
}

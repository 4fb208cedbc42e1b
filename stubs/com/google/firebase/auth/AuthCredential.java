// Stand-in for Firebase Auth (not served by the registry): a credential made by one of the
// *AuthProvider classes, holding what that provider gave (e-mail and password, or tokens).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class AuthCredential {

    final String provider;
    final String email;
    final String password;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String email, String password, String idToken, String accessToken) {
        this.provider = provider;
        this.email = email;
        this.password = password;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** The provider id, e.g. "password", "google.com", "facebook.com". */
    @NonNull
    public String getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return "AuthCredential{" + provider + (email == null ? "" : ", " + email) + "}";
    }
}

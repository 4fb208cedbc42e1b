// Stand-in for Firebase Auth (not served by the registry): makes Facebook credentials from the
// Facebook access token.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FacebookAuthProvider {

    static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    @NonNull
    public static AuthCredential getCredential(@NonNull String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, null, null, accessToken);
    }
}

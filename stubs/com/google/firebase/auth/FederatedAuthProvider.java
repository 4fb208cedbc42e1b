// Stand-in for Firebase Auth (not served by the registry): a provider whose sign-in runs in a
// browser (see OAuthProvider).
package com.google.firebase.auth;

public abstract class FederatedAuthProvider {

    FederatedAuthProvider() {
    }

    abstract String providerId();
}

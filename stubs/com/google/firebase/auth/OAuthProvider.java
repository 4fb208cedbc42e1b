// Stand-in for Firebase Auth (not served by the registry): a generic OAuth provider such as
// "apple.com", used with the browser flows startActivityForSignInWithProvider and
// startActivityForReauthenticateWithProvider.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Scopes here only show up in toString, since the browser flow in FirebaseAuth reads just the
 * provider id, whereas the real SDK requests these scopes from the provider.
 */
public class OAuthProvider extends FederatedAuthProvider {

    private final String providerId;
    private final List<String> scopes;

    private OAuthProvider(String providerId, List<String> scopes) {
        this.providerId = providerId;
        this.scopes = scopes;
    }

    @NonNull
    public static Builder newBuilder(@NonNull String providerId) {
        return new Builder(providerId);
    }

    @Override
    String providerId() {
        return providerId;
    }

    @Override
    public String toString() {
        return "OAuthProvider{" + providerId + ", scopes=" + scopes + "}";
    }

    public static class Builder {
        private final String providerId;
        private final List<String> scopes = new ArrayList<>();

        Builder(String providerId) {
            if (providerId == null || providerId.isEmpty()) {
                throw new IllegalArgumentException("Provider ID cannot be null or empty.");
            }
            this.providerId = providerId;
        }

        @NonNull
        public Builder setScopes(@NonNull List<String> scopes) {
            this.scopes.clear();
            this.scopes.addAll(scopes);
            return this;
        }

        @NonNull
        public OAuthProvider build() {
            return new OAuthProvider(providerId, new ArrayList<>(scopes));
        }
    }
}

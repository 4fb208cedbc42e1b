// Stand-in for Firebase Auth (not served by the registry): one provider linked to a user, with
// the id, e-mail and name that provider gave.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class ProviderUserInfo implements UserInfo {

    private final String providerId;
    private final String uid;
    private final String email;
    private final String displayName;

    ProviderUserInfo(String providerId, String uid, String email, String displayName) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return providerId;
    }

    @Nullable
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return providerId + ":" + uid;
    }
}

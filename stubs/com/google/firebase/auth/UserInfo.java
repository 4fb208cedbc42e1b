// Stand-in for Firebase Auth (not served by the registry): what one sign-in provider knows of a
// user (FirebaseUser.getProviderData lists one per linked provider).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UserInfo {

    @NonNull
    String getUid();

    @NonNull
    String getProviderId();

    @Nullable
    String getDisplayName();

    @Nullable
    String getEmail();
}

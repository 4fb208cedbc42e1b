// Stand-in for Firebase Auth (not served by the registry): the profile fields to change with
// FirebaseUser.updateProfile; fields not set are left as they are.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike the Firebase Auth class, which has public getDisplayName and getPhotoUri, this stub keeps
 * the values and set flags in package-private fields only.
 */
public class UserProfileChangeRequest {

    final boolean displayNameSet;
    final String displayName;
    final boolean photoUriSet;
    final Uri photoUri;

    private UserProfileChangeRequest(boolean displayNameSet, String displayName, boolean photoUriSet, Uri photoUri) {
        this.displayNameSet = displayNameSet;
        this.displayName = displayName;
        this.photoUriSet = photoUriSet;
        this.photoUri = photoUri;
    }

    public static class Builder {
        private boolean displayNameSet;
        private String displayName;
        private boolean photoUriSet;
        private Uri photoUri;

        @NonNull
        public Builder setDisplayName(@Nullable String displayName) {
            this.displayNameSet = true;
            this.displayName = displayName;
            return this;
        }

        @NonNull
        public Builder setPhotoUri(@Nullable Uri photoUri) {
            this.photoUriSet = true;
            this.photoUri = photoUri;
            return this;
        }

        @NonNull
        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayNameSet, displayName, photoUriSet, photoUri);
        }
    }
}

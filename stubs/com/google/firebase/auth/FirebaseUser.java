// Stand-in for Firebase Auth (not served by the registry): a user account of the in-process
// user store of FirebaseAuth, with its linked providers. Its operations change that store and
// complete through real play-services Tasks.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;
    String email;
    String displayName;
    Uri photoUrl;
    String password;
    /** Linked providers by provider id ("password", "google.com", ...). */
    final Map<String, ProviderUserInfo> providers = new LinkedHashMap<>();

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    /** Always "firebase", as for the real user object; the linked providers are in getProviderData. */
    @NonNull
    @Override
    public String getProviderId() {
        return "firebase";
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

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** The "firebase" entry first, then one entry per linked provider. */
    @NonNull
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> result = new ArrayList<>();
        result.add(new ProviderUserInfo(getProviderId(), uid, email, displayName));
        synchronized (auth) {
            result.addAll(providers.values());
        }
        return result;
    }

    @NonNull
    public Task<Void> delete() {
        return auth.deleteUser(this);
    }

    @NonNull
    public Task<Void> reload() {
        return auth.reloadUser(this);
    }

    @NonNull
    public Task<Void> reauthenticate(@NonNull AuthCredential credential) {
        return auth.reauthenticateUser(this, credential);
    }

    @NonNull
    public Task<AuthResult> startActivityForReauthenticateWithProvider(@NonNull Activity activity, @NonNull FederatedAuthProvider federatedAuthProvider) {
        return auth.reauthenticateWithWebFlow(this, federatedAuthProvider);
    }

    @NonNull
    public Task<Void> updatePassword(@NonNull String password) {
        return auth.updateUserPassword(this, password);
    }

    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        return auth.updateUserProfile(this, request);
    }

    @NonNull
    public Task<AuthResult> unlink(@NonNull String provider) {
        return auth.unlinkProvider(this, provider);
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", email=" + email + ", providers=" + providers.keySet() + "}";
    }
}

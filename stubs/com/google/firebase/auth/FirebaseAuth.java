// Stand-in for Firebase Auth (not served by the registry): users are kept in process, one store
// per FirebaseApp, keyed by uid, by e-mail and by provider account (Google, Facebook, OAuth), each
// with a uid, e-mail, display name and its linked providers. Sign-up, sign-in, password checks,
// re-authentication, password change, unlink and delete work on that store and fail with the
// exception classes the real SDK uses (weak password, e-mail in use, wrong password, unknown
// user); a user's reload fails with FirebaseNetworkException when the device has no network.
// Results come as real play-services Tasks (listeners run on the main looper).
// Password-reset e-mails are recorded and logged, not sent. There is no browser: the OAuth
// browser flows (startActivityFor...WithProvider, e.g. "apple.com") complete as the provider's
// page would, with the one account this stand-in keeps per provider (made on first use, so the
// next sign-in is the same, returning user), resolved as signInWithCredential resolves a credential.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final String TAG = "FirebaseAuthStandIn";
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Called on the main thread when a listener is added and whenever the signed-in user changes. */
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, FirebaseUser> usersByProviderAccount = new HashMap<>();
    private final Map<String, FirebaseUser> usersByUid = new HashMap<>();
    /** The account signed in on each provider's browser page, by provider id. */
    private final Map<String, String> webAccounts = new HashMap<>();
    private final List<String> passwordResetEmails = new ArrayList<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /** The instance of the default FirebaseApp; throws IllegalStateException if it is not initialised. */
    @NonNull
    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            // Keyed by the app object too, so a FirebaseApp created again gets an empty user store.
            String key = app.getName() + "@" + System.identityHashCode(app);
            FirebaseAuth instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new FirebaseAuth();
                INSTANCES.put(key, instance);
            }
            return instance;
        }
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The browser flow completes at once here, so there is never a pending result. */
    @Nullable
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        boolean changed;
        synchronized (this) {
            changed = currentUser != null;
            currentUser = null;
        }
        if (changed) {
            notifyListeners();
        }
    }

    /** Creates a password user and signs it in; the result says isNewUser. */
    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        requireNotEmpty(email, password);
        AuthResult result;
        synchronized (this) {
            FirebaseAuthException invalid = checkEmail(email);
            if (invalid == null) {
                invalid = checkPassword(password);
            }
            if (invalid == null && usersByEmail.containsKey(key(email))) {
                invalid = new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            }
            if (invalid != null) {
                return Tasks.forException(invalid);
            }
            FirebaseUser user = newUser(email.trim(), null);
            user.password = password;
            user.providers.put(EmailAuthProvider.PROVIDER_ID,
                    new ProviderUserInfo(EmailAuthProvider.PROVIDER_ID, user.email, user.email, null));
            currentUser = user;
            result = new SignInResult(user, null, true);
        }
        notifyListeners();
        return Tasks.forResult(result);
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        requireNotEmpty(email, password);
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /**
     * E-mail credentials are checked against the stored password. A Google credential is read
     * from its ID token (a JWT: "sub", "email", "name"); a Facebook credential is identified by
     * its access token. An account seen for the first time becomes a new user; a Google account
     * whose e-mail already has a user is linked to that user.
     */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        AuthResult result;
        synchronized (this) {
            try {
                result = resolve(credential, true);
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
            currentUser = result.getUser();
        }
        notifyListeners();
        return Tasks.forResult(result);
    }

    /** Records the request (and logs it); fails for an unknown e-mail as the real service does. */
    @NonNull
    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        if (email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        synchronized (this) {
            FirebaseAuthException invalid = checkEmail(email);
            if (invalid != null) {
                return Tasks.forException(invalid);
            }
            if (!usersByEmail.containsKey(key(email))) {
                return Tasks.forException(userNotFound());
            }
            passwordResetEmails.add(email.trim());
        }
        Log.i(TAG, "password reset e-mail recorded for " + email.trim());
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<AuthResult> startActivityForSignInWithProvider(@NonNull Activity activity, @NonNull FederatedAuthProvider federatedAuthProvider) {
        return signInWithCredential(webCredential(federatedAuthProvider));
    }

    // ---- operations of FirebaseUser ----

    /** What the provider's page hands back: a credential of the account kept for that provider. */
    synchronized AuthCredential webCredential(FederatedAuthProvider provider) {
        String account = webAccounts.get(provider.providerId());
        if (account == null) {
            account = randomId();
            webAccounts.put(provider.providerId(), account);
        }
        Log.i(TAG, "browser sign-in for " + provider.providerId() + " as account " + account);
        return new AuthCredential(provider.providerId(), null, null, null, account);
    }

    synchronized Task<AuthResult> reauthenticateWithWebFlow(FirebaseUser user, FederatedAuthProvider provider) {
        AuthCredential credential = webCredential(provider);
        Task<Void> checked = reauthenticateUser(user, credential);
        if (!checked.isSuccessful()) {
            return Tasks.forException(checked.getException());
        }
        return Tasks.<AuthResult>forResult(new SignInResult(user, credential, false));
    }

    synchronized Task<Void> reloadUser(FirebaseUser user) {
        // A reload asks the server, so without a network it fails as the SDK's does.
        ConnectivityManager cm = FirebaseApp.getInstance().getApplicationContext().getSystemService(ConnectivityManager.class);
        NetworkCapabilities network = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (network == null || !network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return Tasks.forException(new FirebaseNetworkException("A network error (such as timeout, interrupted connection or unreachable host) has occurred."));
        }
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> reauthenticateUser(FirebaseUser user, AuthCredential credential) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        try {
            AuthResult result = resolve(credential, false);
            if (result.getUser() != user) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> updateUserPassword(FirebaseUser user, String password) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        FirebaseAuthException weak = checkPassword(password);
        if (weak != null) {
            return Tasks.forException(weak);
        }
        user.password = password;
        if (user.email != null && !user.providers.containsKey(EmailAuthProvider.PROVIDER_ID)) {
            user.providers.put(EmailAuthProvider.PROVIDER_ID,
                    new ProviderUserInfo(EmailAuthProvider.PROVIDER_ID, user.email, user.email, user.displayName));
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> updateUserProfile(FirebaseUser user, UserProfileChangeRequest request) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        if (request.displayNameSet) {
            user.displayName = request.displayName;
        }
        if (request.photoUriSet) {
            user.photoUrl = request.photoUri;
        }
        return Tasks.forResult(null);
    }

    synchronized Task<AuthResult> unlinkProvider(FirebaseUser user, String providerId) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        ProviderUserInfo removed = user.providers.remove(providerId);
        if (removed == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER",
                    "User was not linked to an account with the given provider."));
        }
        usersByProviderAccount.remove(providerKey(providerId, removed.getUid()));
        if (EmailAuthProvider.PROVIDER_ID.equals(providerId)) {
            user.password = null;
        }
        return Tasks.<AuthResult>forResult(new SignInResult(user, null, false));
    }

    Task<Void> deleteUser(FirebaseUser user) {
        boolean signedOut;
        synchronized (this) {
            if (!exists(user)) {
                return Tasks.forException(userNotFound());
            }
            if (user.email != null) {
                usersByEmail.remove(key(user.email));
            }
            usersByUid.remove(user.getUid());
            for (ProviderUserInfo provider : user.providers.values()) {
                usersByProviderAccount.remove(providerKey(provider.getProviderId(), provider.getUid()));
            }
            signedOut = currentUser == user;
            if (signedOut) {
                currentUser = null;
            }
        }
        if (signedOut) {
            notifyListeners();
        }
        return Tasks.forResult(null);
    }

    // ---- the user store ----

    /** Finds (or, for a new provider account when allowed, creates) the user of a credential. */
    private AuthResult resolve(AuthCredential credential, boolean mayCreate) throws FirebaseAuthException {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            FirebaseAuthException invalid = checkEmail(credential.email);
            if (invalid != null) {
                throw invalid;
            }
            FirebaseUser user = usersByEmail.get(key(credential.email));
            if (user == null) {
                throw userNotFound();
            }
            if (user.password == null || !user.password.equals(credential.password)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            return new SignInResult(user, credential, false);
        }
        ProviderAccount account = ProviderAccount.of(credential);
        if (account == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired.");
        }
        FirebaseUser user = usersByProviderAccount.get(providerKey(credential.provider, account.uid));
        if (user != null) {
            return new SignInResult(user, credential, false);
        }
        if (!mayCreate) {
            throw userNotFound();
        }
        boolean newUser = false;
        if (account.email != null && usersByEmail.containsKey(key(account.email))) {
            user = usersByEmail.get(key(account.email));
            if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                throw new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials.");
            }
        } else {
            user = newUser(account.email, account.name);
            newUser = true;
        }
        user.providers.put(credential.provider, new ProviderUserInfo(credential.provider, account.uid, account.email, account.name));
        usersByProviderAccount.put(providerKey(credential.provider, account.uid), user);
        return new SignInResult(user, credential, newUser);
    }

    private FirebaseUser newUser(String email, String displayName) {
        FirebaseUser user = new FirebaseUser(this, randomId());
        user.email = email;
        user.displayName = displayName;
        if (email != null) {
            usersByEmail.put(key(email), user);
        }
        usersByUid.put(user.getUid(), user);
        return user;
    }

    private String randomId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            id.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return id.toString();
    }

    /** A user stays until deleted, also after unlinking its last provider. */
    private boolean exists(FirebaseUser user) {
        return usersByUid.get(user.getUid()) == user;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String providerKey(String providerId, String providerUid) {
        return providerId + "|" + providerUid;
    }

    private static FirebaseAuthException checkEmail(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        return null;
    }

    private static FirebaseAuthException checkPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters");
        }
        return null;
    }

    private static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static void requireNotEmpty(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            post(listener);
        }
    }

    private void post(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    /** The account a Google, Facebook or browser (OAuth) credential stands for. */
    private static final class ProviderAccount {
        final String uid;
        final String email;
        final String name;

        private ProviderAccount(String uid, String email, String name) {
            this.uid = uid;
            this.email = email;
            this.name = name;
        }

        static ProviderAccount of(AuthCredential credential) {
            if (credential.idToken != null) {
                JSONObject claims = jwtClaims(credential.idToken);
                if (claims != null && claims.optString("sub", "").length() > 0) {
                    String email = claims.optString("email", "");
                    String name = claims.optString("name", "");
                    return new ProviderAccount(claims.optString("sub"), email.isEmpty() ? null : email, name.isEmpty() ? null : name);
                }
                return new ProviderAccount(credential.idToken, null, null);
            }
            if (credential.accessToken != null && !credential.accessToken.isEmpty()) {
                return new ProviderAccount(credential.accessToken, null, null);
            }
            return null;
        }

        private static JSONObject jwtClaims(String token) {
            String[] parts = token.split("\\.");
            if (parts.length < 2) {
                return null;
            }
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                return new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException | JSONException e) {
                return null;
            }
        }
    }
}

// Stand-in for Firebase Auth (not served by the registry): extra facts about a sign-in, chiefly
// whether it created the user.
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    boolean isNewUser();
}

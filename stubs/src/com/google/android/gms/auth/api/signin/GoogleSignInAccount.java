// Stand-in for Google Play services' GoogleSignInAccount: the signed-in user's Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, displayName, email, idToken;

    /** Made by a test or the Unity stand-in for GoogleSignIn.userAccount. */
    public GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}

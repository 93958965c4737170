// Stand-in for Google Play services' GoogleSignIn. The user on the sign-in screen is played by
// a test or the Unity stand-in: it sets userAccount (null = the user backs out) and answers the
// activity started with getSignInIntent() with signInScreenResult(thatIntent).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_EMAIL = "requestEmail";
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_STATUS = "googleSignInStatus";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int INTERNAL_ERROR = 8;

    /** Test hook: the account the user picks on the sign-in screen; null makes the user cancel. */
    public static GoogleSignInAccount userAccount;
    /**
     * Held in memory only; Play services keeps it across app restarts.
     */
    static GoogleSignInAccount lastSignedIn;

    /** Test hook: what the sign-in screen started with signInIntent returns to onActivityResult. */
    public static Instrumentation.ActivityResult signInScreenResult(Intent signInIntent) {
        GoogleSignInAccount a = userAccount;
        if (a == null) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED));
        }
        Bundle b = new Bundle();
        b.putString("id", a.getId());
        b.putString("displayName", a.getDisplayName());
        b.putString("email", signInIntent.getBooleanExtra(EXTRA_EMAIL, false) ? a.getEmail() : null);
        b.putString("idToken", a.getIdToken());
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, b));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle b = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        if (b == null) {
            int status = data == null ? INTERNAL_ERROR : data.getIntExtra(EXTRA_STATUS, INTERNAL_ERROR);
            return Task.done(null, new ApiException(status));
        }
        lastSignedIn = new GoogleSignInAccount(b.getString("id"), b.getString("displayName"),
                b.getString("email"), b.getString("idToken"));
        return Task.done(lastSignedIn, null);
    }
}

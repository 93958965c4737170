// Stand-in for the Facebook SDK's com.facebook.AccessToken: the signed-in user's token, kept as the
// current token the way the SDK keeps it.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only sets the field; the real SDK also caches the token and notifies AccessTokenTracker
     * listeners.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /** Asks "Facebook" for the current user's token again; the account LoginManager holds answers. */
    public static void refreshCurrentAccessTokenAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken current = currentAccessToken;
            JSONObject user = LoginManager.getTestUser();
            if (current != null && user != null && current.userId.equals(user.optString("id"))) {
                currentAccessToken = new AccessToken(user.optString("token"), current.userId);
            }
        });
    }
}

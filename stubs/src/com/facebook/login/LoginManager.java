// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: login opens the Facebook login
// activity for a result (request code 64206, as the SDK's); its result, passed on through
// CallbackManager.onActivityResult, signs in the account a test or the Unity stand-in has set, else
// it is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();
    private static volatile JSONObject testUser;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Test hook: the Facebook account the user signs in with at the login activity (null id: no
     * account, so the login is a cancel). A null email or tokenForBusiness is left out of the
     * Graph "me" answer.
     */
    public static void setTestUser(String id, String name, String email, String token, String tokenForBusiness) {
        if (id == null) {
            testUser = null;
            return;
        }
        try {
            testUser = new JSONObject().put("id", id).put("name", name).put("email", email)
                    .put("token", token).put("token_for_business", tokenForBusiness);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The account set by setTestUser (fields id, name, email, token, token_for_business), or null. */
    public static JSONObject getTestUser() {
        return testUser;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallbackImpl(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            JSONObject user = testUser;
            if (resultCode == Activity.RESULT_OK && user != null) {
                AccessToken token = new AccessToken(user.optString("token"), user.optString("id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

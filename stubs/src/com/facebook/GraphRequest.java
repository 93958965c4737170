// Stand-in for the Facebook SDK's com.facebook.GraphRequest: the "me" request, answered from the
// account LoginManager holds (only the asked fields) when the token is that account's, else an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing and makes no network call, unlike the SDK, whose executeAsync returns a
     * GraphRequestAsyncTask and queries the Graph API.
     */
    public void executeAsync() {
        new Thread(() -> {
            JSONObject user = LoginManager.getTestUser();
            JSONObject object = null;
            String error = "Error validating access token (OAuthException, code 190)";
            if (accessToken != null && user != null && accessToken.getToken().equals(user.optString("token"))) {
                object = new JSONObject();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    try {
                        object.putOpt(field.trim(), user.opt(field.trim()));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                error = null;
            }
            final JSONObject answer = object;
            final GraphResponse response = new GraphResponse(object, error);
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, response));
        }).start();
    }
}

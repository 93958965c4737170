/*
 * Signs users in with Google and hands the result to one static listener that each login call
 * overwrites. `initGoogleSignIn` must run first to build the client. `login` uses native sign-in
 * when Play services is usable and otherwise falls back to `browserLogin`. The native path's
 * result must be forwarded into `onActivityResult`; the browser path's result comes back as a deep
 * link that must be forwarded into `onNewIntent`. Both paths build the same parameter map with
 * `XinydThirdPartyUtils.getParams` before calling `onSuccessed`.
 */
package com.bravalio.platform.android.google.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.login.XinydThirdPartyUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;

public class GoogleLoginHelper {

    /**
     * Stays null if `initGoogleSignIn` was never called or threw, in which case `login` reports
     * "Google Service init Failed".
     */
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Shared by both login paths and replaced on every call, so only the latest caller is
     * notified.
     */
    private static XinydInterface.onThirdPartyLoginListener mListener;
    /**
     * Set true by `browserLogin` and not reset anywhere in this class.
     */
    public static boolean isBrowerLogin = false;

    /****************************init google sign in******************************/

    public static void initGoogleSignIn(Activity activity) {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void googleSignInOnStart(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    /****************************login******************************/

    public static void login(XinydInterface.onThirdPartyLoginListener listener) {
        mListener = listener;

        if (checkGoogleService()) {
            if (mGoogleSignInClient != null) {
                // Signs out first, so the sign-in intent asks for an account again. The intent is
                // started once sign-out completes, whether or not sign-out succeeded.
                mGoogleSignInClient.signOut().addOnCompleteListener(Constant.activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        Constant.activity.startActivityForResult(signInIntent, XinydRequestCode.REQUEST_CODE_GOOGLE_SIGN_IN);
                    }
                });
            } else if (listener != null) {
                listener.onFailed(-1, "Google Service init Failed");
            }
        } else {
            // The type string "goo" becomes the path segment after "login/" in the browser URL.
            browserLogin("goo", listener);
        }
    }

    public static void browserLogin(String type, XinydInterface.onThirdPartyLoginListener listener) {
            mListener = listener;
            isBrowerLogin = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The return URL is the package name plus "://", so the platform page can return to
            // the app through that scheme; the query also carries the game and device ids.
            String url = Constant.platformURL + "login/" + type + "?game_id=" + Constant.gameID + "&device_id=" + Constant.deviceID + "&return_url=" + Constant.packageName + "://";
            XinydUtils.logE(type + " login url: " + url);
            intent.setData(Uri.parse(url));
            Constant.activity.startActivity(intent);
    }

    /**
     * Reads id, name and email from the deep link's query. A missing id or name counts as a
     * cancel. Email may be null, and the id token passed on is an empty string.
     */
    public static void onNewIntent(Intent intent) {
        XinydUtils.logE("get google login information from browser");
        String id = intent.getData().getQueryParameter("id");
        String name = intent.getData().getQueryParameter("name");
        String email = intent.getData().getQueryParameter("email");

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            if (mListener != null) {
                mListener.onCanceled();
            }
        } else {
            HashMap<String, String> result = XinydThirdPartyUtils.getParams(id, name, "", email);

            if (mListener != null) {
                mListener.onSuccessed(result);
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        XinydUtils.logE("google sign in requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Results for other request codes are ignored, so the host can forward every activity
        // result here.
        if (requestCode == XinydRequestCode.REQUEST_CODE_GOOGLE_SIGN_IN) {
            // A null data intent is treated as a cancel whatever the result code.
            if (data == null) {
                if (mListener != null) {
                    mListener.onCanceled();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // Throws `ApiException` when sign-in failed; the catch below turns that into
                    // `onFailed(-1, message)`.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {

                        String name = account.getDisplayName();
                        String id = account.getId();
                        String email = account.getEmail();
                        String idToken = account.getIdToken();

                        // An account without an id is reported to the server and to the listener
                        // as a failure.
                        if (TextUtils.isEmpty(id)) {
                            XinydNetwork.reportTPLoginError("Can't get google ID", "login_google");
                            if (mListener != null) {
                                mListener.onFailed(-1, "Can't get google ID");
                            }
                        } else {
                            HashMap<String, String> result = XinydThirdPartyUtils.getParams(id, name, idToken, email);

                            if (mListener != null) {
                                mListener.onSuccessed(result);
                            }
                        }
                    } else {
                        XinydNetwork.reportTPLoginError(task.getException().getLocalizedMessage(), "login_google");
                        if (mListener != null) {
                            mListener.onFailed(-1, task.getException().getLocalizedMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.onFailed(-1, e.getLocalizedMessage());
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.onCanceled();
                }
            }
        }
    }

    /**
     * Treats both SUCCESS and `SERVICE_VERSION_UPDATE_REQUIRED` as usable; any other state sends
     * `login` to the browser.
     */
    public static boolean checkGoogleService() {
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Constant.activity);
        return state == ConnectionResult.SUCCESS || state == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}

/*
 * Wraps the Facebook SDK for login and sharing, keeping all state in static fields that every call
 * shares. initFacebookSDK must run first: it creates the single CallbackManager and ShareDialog
 * and registers the login and share callbacks on them, and until then both fields are null. Login
 * ends any current session and, when no token remains, starts the SDK login flow; either way a
 * Graph request for the profile follows, and its result reaches the stored login listener as a
 * parameter map. Share methods store their listener and share type and show the dialog; the
 * registered callback reports the outcome later. onActivityResult must be forwarded from the host
 * activity for any of these callbacks to fire.
 */
package com.bravalio.platform.android.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.login.XinydShareUtils;
import com.bravalio.platform.android.login.XinydThirdPartyUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FacebookHelper {

    /**
     * Created once by initFacebookSDK. A null value tells that method it has not run yet, and
     * tells onActivityResult to skip forwarding.
     */
    private static CallbackManager mCallbackManager;
    /**
     * One dialog serves every share method. Its callback reads mType and
     * mOnThirdPartyShareListener when the result arrives, not when the dialog was shown.
     */
    private static ShareDialog mShareDialog;

    /**
     * Listener from the most recent login call. The SDK callbacks registered in initFacebookSDK
     * and the profile result both report to it, and each use checks it for null.
     */
    private static XinydInterface.onThirdPartyLoginListener mOnThirdPartyLoginListener;

    public static void initFacebookSDK() {
        // The null check makes repeated calls do nothing. Below Ice Cream Sandwich nothing is set
        // up, and the manager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mCallbackManager == null) {
            FacebookSdk.sdkInitialize(Constant.activity);
            mCallbackManager = CallbackManager.Factory.create();

            // Login results reach this callback only after onActivityResult passes the activity
            // result to mCallbackManager.
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                @Override
                public void onCancel() {
                    if(mOnThirdPartyLoginListener != null) {
                        mOnThirdPartyLoginListener.onCanceled();
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    // The localized message goes to XinydNetwork.reportTPLoginError under the tag
                    // login_fb before the listener hears of the failure. The listener gets code -1
                    // and the plain exception message.
                    XinydNetwork.reportTPLoginError(e.getLocalizedMessage(), "login_fb");
                    if (mOnThirdPartyLoginListener != null) {
                        mOnThirdPartyLoginListener.onFailed(-1, e.getMessage());
                    }
                }
            });

            mShareDialog = new ShareDialog(Constant.activity);
            mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Records the share with the type saved by the last share call, then clears
                    // it, so a later share that passes no type records an empty one.
                    XinydShareUtils.recordShareData("fb", mType);
                    mType = "";
                    if(mOnThirdPartyShareListener != null) {
                        mOnThirdPartyShareListener.onSuccessed();
                    }
                }

                @Override
                public void onCancel() {
                    XinydUtils.logE("fb share cancel");
                    if(mOnThirdPartyShareListener != null) {
                        mOnThirdPartyShareListener.onCanceled();
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    XinydUtils.logE("fb share FacebookException: " + e.getMessage());
                    if(mOnThirdPartyShareListener != null) {
                        mOnThirdPartyShareListener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Ends the SDK session only when a current token exists.
     */
    private static void logout () {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * The listener is stored before either branch so that every outcome reaches it. The logout
     * step runs first on each call, so an earlier session is ended before the token is read again
     * below.
     */
    public static void login(XinydInterface.onThirdPartyLoginListener listener) {
        logout();
        mOnThirdPartyLoginListener = listener;
        // set permission list, Don't foget to add email
        List<String> permissionNeeds = Arrays.asList("public_profile", "email");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no token the SDK shows its login screen, and the result comes back through the
        // callback registered in initFacebookSDK. With a token the profile is requested at once.
        if (accessToken == null){
            LoginManager.getInstance().logInWithReadPermissions(Constant.activity, permissionNeeds);
        } else {
            handleProfile(accessToken);
        }
    }

    /**
     * The new token is made current before the profile request, because handleProfile reads the
     * token string from AccessToken.getCurrentAccessToken rather than from its argument. The async
     * refresh is not awaited.
     */
    private static void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        AccessToken.setCurrentAccessToken(accessToken);
        AccessToken.refreshCurrentAccessTokenAsync();
        handleProfile(accessToken);
    }

    private static void handleProfile(AccessToken accessToken) {
        getProfileFromAccessToken(accessToken, new onGetFacebookProfileListener() {
            @Override
            public void onSuccessed(String userId, String userName, String email, String tokenForBusiness) {
                // The token in the map comes from the current token, not the one passed in. The
                // business token is added under its own key and is an empty string when the Graph
                // response lacked it.
                HashMap<String, String> params = XinydThirdPartyUtils.getParams(userId, userName, AccessToken.getCurrentAccessToken().getToken(), email);
                params.put("token_for_business", tokenForBusiness);
                if (mOnThirdPartyLoginListener != null) {
                    mOnThirdPartyLoginListener.onSuccessed(params);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mOnThirdPartyLoginListener != null) {
                    mOnThirdPartyLoginListener.onFailed(-1, msg);
                }
            }
        });
    }

    /**
     * Issues a Graph /me request asynchronously. The callback turns the JSON into the four profile
     * strings, with an empty string for any absent field.
     */
    private static void getProfileFromAccessToken(AccessToken accessToken, final onGetFacebookProfileListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            String userId = object.optString("id", "");
                            String userName = object.optString("name", "");
                            String email = object.optString("email", "");
                            String tokenForBusiness = object.optString("token_for_business", "");
                            // An empty id counts as failure even when the JSON parsed. With an id,
                            // the SDK Profile is set with only the id and name filled in.
                            if(!TextUtils.isEmpty(userId)) {
                                Profile.setCurrentProfile(new Profile(userId, "", "", "", userName, null));
                                if (listener != null) {
                                    listener.onSuccessed(userId, userName, email, tokenForBusiness);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(XinydUtils.getMessage("fb_user_id_is_null"));
                                }
                            }
                        } catch (Exception e) {
                            // A null object, as from a failed request, reaches this catch because
                            // optString throws on it. The raw object and response are logged, and
                            // the listener gets the generic unknown_error message.
                            XinydUtils.logE("getProfileFromAccessToken: " + e.getMessage());
                            XinydUtils.logE("getProfile failed json: " + String.valueOf(object));
                            XinydUtils.logE("getProfile failed response: " + response.toString());
                            if (listener != null) {
                                listener.onFailed(XinydUtils.getMessage("unknown_error"));
                            }
                        }
                    }
                });
        Bundle params = new Bundle();
        // Only these four fields are requested, matching the keys the callback reads.
        params.putString("fields", "id,name,email,token_for_business");
        request.setParameters(params);
        request.executeAsync();
    }

    //好友一起玩等分享需要传递的字段
    private static String mType = "";
    /**
     * Overwritten only by the page-link share when it gets a non-empty playerId, so an earlier
     * value survives calls that omit it.
     */
    private static String mPlayerId = "";
    /**
     * Listener from the most recent share or video share call. The dialog callback reports to
     * whichever listener is stored when the result arrives.
     */
    private static XinydInterface.onThirdPartyShareListener mOnThirdPartyShareListener;

    /**
     * The video listener is stored as the share listener, so the dialog callbacks report success,
     * cancel and failure to it.
     */
    public static void shareVideo(String shareType, String videoPath, String contentHashtag, XinydInterface.onVideoShareListener listener) {
        mOnThirdPartyShareListener = listener;
        if (!TextUtils.isEmpty(shareType)) {
            mType = shareType;
        }
        File videoFile = new File(videoPath);
        //if file doesn't exist
        if (!videoFile.exists()){
            listener.onFileNotExist();
        }
        else {
            // Any exception while building the content or showing the dialog becomes onFailed on
            // the stored listener.
            try {
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(Uri.fromFile(videoFile))
                        .build();
                ShareVideoContent.Builder builder = new ShareVideoContent.Builder().setVideo(video);
                if (!TextUtils.isEmpty(contentHashtag)) {
                    builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(contentHashtag).build());
                }
                ShareVideoContent content = builder.build();
                mShareDialog.show(content);
            }
            catch (Exception e) {
                if(mOnThirdPartyShareListener != null) {
                    mOnThirdPartyShareListener.onFailed();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares a plain link. The hashtag and quote are added only when non-empty, and shareType
     * replaces the stored type only when non-empty.
     */
    public static void share(String contentUrl, String shareType, String contentHashtag, String contentQuote,
                             XinydInterface.onThirdPartyShareListener listener) {
        mOnThirdPartyShareListener = listener;
        if (!TextUtils.isEmpty(shareType)) {
            mType = shareType;
        }
        // When the platform cannot show a link dialog, the listener fails at once and nothing is
        // shown.
        if(!ShareDialog.canShow(ShareLinkContent.class)) {
            if(mOnThirdPartyShareListener != null) {
                mOnThirdPartyShareListener.onFailed();
            }
        }
        else {
            try {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setContentUrl(Uri.parse(contentUrl));
                if (!TextUtils.isEmpty(contentHashtag)) {
                    builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(contentHashtag).build());
                }
                if (!TextUtils.isEmpty(contentQuote)) {
                    builder.setQuote(contentQuote);
                }
                ShareLinkContent content = builder.build();
                mShareDialog.show(content);
            }
            catch (Exception e) {
                if(mOnThirdPartyShareListener != null) {
                    mOnThirdPartyShareListener.onFailed();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param isShowTopIcon 是否在分享页面的顶部显示游戏 ICON
     * @param pageUrl 分享页面的链接
     * @param shareTitle Facebook分享的时候显示的标题
     * @param callbackUrl 分享成功后 Facebook 返回的链接
     * @param shareDescription 显示的分享描述
     * @param shareIconUrl 显示的分享的服务器 ICON 链接
     * @param contentHashtag 显示的 Hashtag
     * @param contentQuote 显示的 Quote
     * @param playerId 时效性的 ID 数字
     * @param shareType 分享的功能类型
     * @param listener Facebook 分享成功失败的回调
     */
    public static void share(boolean isShowTopIcon, String pageUrl, String shareTitle, String callbackUrl,
                             String shareDescription, String shareIconUrl,
                             String contentHashtag, String contentQuote,
                             String playerId, String shareType,
                             XinydInterface.onThirdPartyShareListener listener) {
        // Shares a link to a fb_share.php page built under pageUrl. pageUrl is joined with no
        // separator, so it needs its own trailing slash: a pageUrl ending in / gives
        // …/fb_share.php?use_app_link=1&title=… when isShowTopIcon is true.
        mOnThirdPartyShareListener = listener;
        // playerId and shareType replace the stored values only when non-empty, so earlier values
        // persist across calls that omit them.
        if (!TextUtils.isEmpty(playerId)) {
            mPlayerId = playerId;
        }
        if (!TextUtils.isEmpty(shareType)) {
            mType = shareType;
        }
        if(!ShareDialog.canShow(ShareLinkContent.class)) {
            if(mOnThirdPartyShareListener != null) {
                mOnThirdPartyShareListener.onFailed();
            }
        }
        else {
            try {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                // Every value except the 0/1 flag is URL-encoded as UTF-8, so characters such as
                // spaces and & cannot break the query; for example, a title of A&B becomes A%26B.
                // A null title, description, icon URL or callback URL makes encode throw, and the
                // catch turns that into onFailed.
                String contentUrl = pageUrl + "fb_share.php?"
                        + "use_app_link=" + (isShowTopIcon ? 1 : 0)
                        + "&title=" + URLEncoder.encode(shareTitle, "utf-8")
                        + "&description=" + URLEncoder.encode(shareDescription, "utf-8")
                        + "&image=" + URLEncoder.encode(shareIconUrl, "utf-8")
                        + "&app_id=" + URLEncoder.encode(Constant.fbAppID, "utf-8")
                        + "&redirect_url=" + URLEncoder.encode(callbackUrl, "utf-8");
                XinydUtils.logE("contentUrl: " + contentUrl);
                builder.setContentUrl(Uri.parse(contentUrl));
                if (!TextUtils.isEmpty(contentHashtag)) {
                    builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(contentHashtag).build());
                }
                if (!TextUtils.isEmpty(contentQuote)) {
                    builder.setQuote(contentQuote);
                }
                ShareLinkContent content = builder.build();
                mShareDialog.show(content);
            }
            catch (Exception e) {
                if(mOnThirdPartyShareListener != null) {
                    mOnThirdPartyShareListener.onFailed();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called from the host activity's onActivityResult. It is the only path by which login
     * and share results reach the registered callbacks, and it does nothing before
     * initFacebookSDK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Carries the Graph request result to handleProfile. onSuccessed is called only with a
     * non-empty userId.
     */
    private interface onGetFacebookProfileListener {
        void onSuccessed(String userId, String userName, String email, String tokenForBusiness);
        void onFailed(String msg);
    }
}
